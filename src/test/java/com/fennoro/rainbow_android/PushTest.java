package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jpush.android.api.JPushInterface;

/** Push: binding when the main screen resumes, and a pushed message's counters, badge, notification and lock-screen card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class PushTest {

    /**
     * The payload's flags come from kind: "n" sets notification to 1, "c" sets comment to 1, and
     * any other kind (such as "l") leaves both at 0. like is 0 for every kind. For example,
     * push(t, "c") sends {"data":[{"content":{"notification":0,"comment":1,"like":0}}]}.
     */
    private static void push(String title, String kind) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to receivers in this app's own package.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"data\":[{\"content\":{\"notification\":"
                        + (kind.equals("n") ? 1 : 0) + ",\"comment\":" + (kind.equals("c") ? 1 : 0) + ",\"like\":0}}]}"));
        // Callers read counters and views right after push returns, so settling happens here once
        // rather than in each test.
        Phone.settle();
    }

    @Test
    public void aPushedMessageCountsNotifiesAndItsTapOpensTheMessagesTab() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // Pushing before user 1's stored regId matches the id JPush reports would test an unbound
        // device, so the test waits first.
        assertTrue(Phone.waitUntil(() -> JPushInterface.getRegistrationID(app).equals(Phone.store().users.get(1).regId)));

        push("小雨妈妈评论了你", "c");
        push("系统通知", "n");
        String phone = NState.getPhoneNum();
        assertEquals("1", NCache.GetLocalCache(app, phone, "commentCount"));
        assertEquals("1", NCache.GetLocalCache(app, phone, "notificationCount"));
        // totalCount is the sum of the two pushes: 1 comment + 1 notification = 2.
        assertEquals("2", NCache.GetLocalCache(app, phone, "totalCount"));
        android.view.ViewGroup badgeFrame = (android.view.ViewGroup) main.findViewById(R.id.badge_view_layout);
        // The badge number is taken from the frame's last child and must equal totalCount.
        assertEquals("2", ((android.widget.TextView) badgeFrame.getChildAt(badgeFrame.getChildCount() - 1)).getText().toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The PendingIntent's saved intent is replayed with Phone.start, to see where tapping the
        // notification leads.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Activity opened = Phone.start(tap);
        assertTrue(Phone.waitUntil(() -> ((ViewPager) opened.findViewById(R.id.viewpager)).getCurrentItem() == 2));
    }

    @Test
    public void onALockedScreenTheMessageShowsAsACard() throws Exception {
        Phone.launch();
        Phone.signIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        // Restricted input mode makes KeyguardManager report a locked screen when the app asks.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push("豆豆爸爸赞了你", "l");
        Activity card = Phone.next();
        assertTrue(card instanceof ActivityNotificationForLockedScreen);
        assertTrue(Phone.text(card).contains("豆豆爸爸赞了你"));
        assertEquals("1", NCache.GetLocalCache(app, NState.getPhoneNum(), "likeCount"));
    }
}
