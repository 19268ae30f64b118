package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennoro.rainbow_android.fast.NApp;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NKvdb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class AppStartTest {

    @Test
    public void firstRunShowsTheFourGuidePagesThenTheMainScreenWithItsFourTabs() throws Exception {
        Activity guide = Phone.launch();
        assertTrue(guide instanceof ActivityGuide);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        Phone.tap(guide, R.id.to_choose_state);

        Activity main = Phone.next();
        assertTrue(main instanceof ActivityMain);
        String text = Phone.text(main);
        for (String tab : new String[]{"首页", "健康", "消息", "我的"}) {
            assertTrue(text, text.contains(tab));
        }
        // The first start registered the device with the server.
        assertTrue(Phone.waitUntil(() -> !Phone.store().devices.isEmpty()));
    }

    @Test
    @Config(application = ReturningPhone.class)
    public void laterRunsOpenTheMainScreenAndTheHomeFeed() throws Exception {
        Activity main = Phone.launch();
        assertTrue(main instanceof ActivityMain);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("宝宝辅食添加的顺序")));
        assertFalse(guideStarted());
        // The phone's OS version differs from the one last registered: the device is registered again.
        assertTrue(Phone.waitUntil(() -> !Phone.store().devices.isEmpty()));
        String text = Phone.text(main);
        for (String tab : new String[]{"首页", "健康", "消息", "我的"}) {
            assertTrue(text, text.contains(tab));
        }
    }

    /** A phone on which user 1 is signed in with token "tok", on the OS version last registered. */
    public static class SignedInPhone extends StandInApplication {
        @Override
        public void onCreate() {
            NCache.SetLocalCache(this, "cacheSSS", "cacheSSS", "1");
            NCache.SetLocalCache(this, "isLogin", "isLogin", "1");
            NCache.SetLocalCache(this, "os", "os_version", NApp.getOSVersion());
            NKvdb.Set("token", "tok");
            NKvdb.Set("userId", 1);
            super.onCreate();
            Phone.store().users.get(1).token = "tok";
        }
    }

    @Test
    @Config(application = SignedInPhone.class)
    public void aSignedInStartChecksInAndLeavingReportsTheTimeInUse() throws Exception {
        Store.User me = Phone.store().users.get(1);
        Activity main = Phone.launch();
        assertTrue(Phone.waitUntil(() -> !me.scoreRecords.isEmpty()));
        assertEquals("每日签到", me.scoreRecords.get(0).categoryTitle);
        assertTrue(Phone.store().devices.isEmpty());

        BaseApplication.openTime -= 60;
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        assertTrue(Phone.waitUntil(() -> me.onlineSeconds >= 60));
        assertEquals(1, me.scoreRecords.size());
    }

    private static boolean guideStarted() {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith("ActivityGuide");
    }
}
