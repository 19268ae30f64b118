/*
 * Taps rows on the Mine tab (tab_5) and checks which screen each one asks for. opened() takes the
 * started intent from the shadow application without launching it, and screen() cuts it down to a
 * simple class name. When signed out, most rows lead to LoginActivity. A save-and-restore then
 * checks that the tab choice survives. When signed in, the tests compare counts and extras with
 * Store user 1, read the share panel's log entry, and edit the nickname.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: signed out and signed in, its rows, the invite share panel and the nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class MineTest {

    /** Taps a row and returns the screen it asks for, without opening it. */
    private static Intent opened(Activity main, int row) {
        Phone.tap(main, row);
        // getNextStartedActivity takes the intent off the queue, so each tap is checked against
        // the intent that tap started. If a row starts nothing, this returns null and screen()
        // throws.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i;
    }

    private static String screen(Intent i) {
        // The regex removes everything up to the last dot. For example, ".ui.LoginActivity"
        // becomes "LoginActivity", and a fully qualified name gives the same result.
        return i.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
    }

    @Test
    public void signedOutRowsAskForSignInExceptGiftStoreAndGroupBuy() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_5);
        assertTrue(Phone.text(main).contains("请点击登录"));
        // These ten rows need a signed-in user. The gift store and group-buy rows that follow open
        // their own screens anyway.
        for (int row : new int[]{R.id.follow_layout, R.id.follower_layout, R.id.collection_layout, R.id.order_layout,
                R.id.score_layout, R.id.timeline_layout, R.id.address_layout, R.id.setting_im, R.id.invite_layout,
                R.id.family_layout}) {
            assertEquals("LoginActivity", screen(opened(main, row)));
        }
        assertEquals("ActivityGiftStore", screen(opened(main, R.id.exchange_store_layout)));
        assertEquals("ActivitySalePage", screen(opened(main, R.id.group_buy_layout)));

        // Turning the phone: the screen is made anew from its saved state, on the same tab.
        Bundle saved = new Bundle();
        // The saved Bundle is fed to a new ActivityMain built with the same intent, so
        // setup(saved) goes through the restore path.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);
        Activity turned = Robolectric.buildActivity(ActivityMain.class, main.getIntent()).setup(saved).get();
        // tab_5 maps to pager page 3. Its label must be the highlight colour and the tab4 label
        // the plain grey.
        assertEquals(3, ((ViewPager) turned.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Color.parseColor("#12cc99"), ((TextView) turned.findViewById(R.id.tab5_tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#8c8c8c"), ((TextView) turned.findViewById(R.id.tab4_tv)).getCurrentTextColor());
    }

    @Test
    public void signedInShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("小雨妈妈")));
        // The follow and collection counts must equal the sizes of user 1's follows and favorites
        // in the Store.
        assertEquals(String.valueOf(Phone.store().users.get(1).follows.size()),
                ((TextView) main.findViewById(R.id.follow_num_tv)).getText().toString());
        assertEquals(String.valueOf(Phone.store().users.get(1).favorites.size()),
                ((TextView) main.findViewById(R.id.collection_num_tv)).getText().toString());

        assertEquals("ActivityFollow", screen(opened(main, R.id.follow_layout)));
        assertEquals("ActivityFollower", screen(opened(main, R.id.follower_layout)));
        // Some rows are told apart by extras and not by screen name: the collection row by its
        // req, the timeline by targetUserId 1, and the address row by flag "0".
        assertEquals("feed/favorite/list", opened(main, R.id.collection_layout).getStringExtra("req"));
        assertEquals("ActivityUserGiftOrderList", screen(opened(main, R.id.order_layout)));
        assertEquals("ActivityMyScore", screen(opened(main, R.id.score_layout)));
        assertEquals(1, opened(main, R.id.timeline_layout).getSerializableExtra("targetUserId"));
        assertEquals("0", opened(main, R.id.address_layout).getStringExtra("flag"));
        assertEquals("ActivitySetting", screen(opened(main, R.id.setting_im)));
        assertEquals("ActivityFamilyMemberList", screen(opened(main, R.id.family_layout)));
        assertEquals("ActivityUserDetail", screen(opened(main, R.id.user_layout)));
    }

    @Test
    public void theInviteRowHandsTheInvitePageToTheSharePanel() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        assertTrue(Phone.waitUntil(() -> Phone.text(main).contains("小雨妈妈")));
        Phone.tap(main, R.id.invite_layout);
        Activity share = Phone.next();
        assertTrue(share instanceof ActivityShareDialog);
        Phone.tap(share, R.id.wechat);
        assertTrue(share.isFinishing());
        // The first ShareUtil log entry must name the WeChat friend channel and user 1's invite
        // path.
        String log = ShadowLog.getLogsForTag("ShareUtil").get(0).msg;
        assertTrue(log, log.contains("wechat_friend") && log.contains("/invite/1"));
    }

    @Test
    public void nicknameIsEditedFromTheUserDetailScreen() throws Exception {
        Phone.launch();
        Activity main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.user_layout);
        Activity detail = Phone.next();
        Phone.tap(detail, R.id.user_name_layout);
        Activity edit = Phone.next();
        assertTrue(edit instanceof ActivityEditUserName);
        // A name made only of spaces is refused with a toast, and the edit screen stays open.
        Phone.type(edit, R.id.name_et, "  ");
        Phone.tap(edit, R.id.save_tv);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        Phone.type(edit, R.id.name_et, "雨后彩虹");
        Phone.tap(edit, R.id.save_tv);
        assertTrue(Phone.waitUntil(edit::isFinishing));
        assertEquals("雨后彩虹", Phone.store().users.get(1).name);
        // After going back, the detail screen must show the new name, which it only gets by
        // reading it again.
        Phone.back(edit);
        assertTrue(Phone.waitUntil(() -> Phone.text(detail).contains("雨后彩虹")));
    }
}
