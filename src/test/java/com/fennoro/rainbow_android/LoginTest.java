/*
 * Tests sign-in by SMS code from the Mine tab. The app writes a code into Store.smsCodes, and the
 * test reads it back and types it in. A successful sign-in shows in NState, in the token and
 * userId in NKvdb, and in NCache. A number with no account goes to the invite screen
 * (ActivityShareCode) and then to WXEntryActivity. The test chooses the WeChat answer by setting
 * WXAPIFactory's static authErrCode through reflection.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by SMS code from the Mine tab, and a new number's way through the invite code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class LoginTest {

    /**
     * tab_5 and then user_layout reach LoginActivity, and the assert makes sure later typing goes
     * into that screen.
     */
    private static Activity loginFromMine() throws Exception {
        Activity main = Phone.launch();
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.user_layout);
        Activity login = Phone.next();
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void sendCode(Activity login, String mobile) {
        Phone.type(login, R.id.phoneNumber_et, mobile);
        Phone.tap(login, R.id.vcode_tv);
        // The code request is asynchronous, so the test waits until the number shows up as a key
        // in smsCodes before reading its code.
        assertTrue(Phone.waitUntil(() -> Phone.store().smsCodes.containsKey(mobile)));
    }

    @Test
    public void signInWithTheTextedCodeOpensTheMainScreenSignedIn() throws Exception {
        Activity login = loginFromMine();
        sendCode(login, "13800000001");
        // After a send, the button shows the resend label and can't be clicked until its wait is
        // over.
        assertTrue(Phone.waitUntil(() -> Phone.text(login).contains("重新发送")));
        assertFalse(login.findViewById(R.id.vcode_tv).isClickable());
        Phone.type(login, R.id.vcode_et, Phone.store().smsCodes.get("13800000001"));
        Phone.tap(login, R.id.finish_button);
        assertTrue(Phone.waitUntil(login::isFinishing));
        Activity main = Phone.next();
        assertTrue(main instanceof ActivityMain);
        assertTrue(NState.CheckLogin());
        // The number 13800000001 belongs to Store user 1, so the stored token and userId must be
        // that user's.
        assertEquals(Phone.store().users.get(1).token, NKvdb.Get("token", String.class));
        assertEquals(1, (int) NKvdb.Get("userId", Integer.class));
        // user/detail and health/member/list were read.
        assertTrue(Phone.waitUntil(() -> !NCache.GetLocalCache(main, "babyinfo", "babyid").equals("")));
    }

    @Test
    public void aWrongCodeAndAMalformedNumberAreRefused() throws Exception {
        Activity login = loginFromMine();
        // A seven-digit number must not request a code. settle() lets any queued work finish
        // before the test checks that smsCodes is still empty.
        Phone.type(login, R.id.phoneNumber_et, "1380000");
        Phone.tap(login, R.id.vcode_tv);
        Phone.settle();
        assertTrue(Phone.store().smsCodes.isEmpty());

        sendCode(login, "13800000002");
        // With a wrong code, the test expects a toast, the login screen stays open, and no session
        // is created.
        Phone.type(login, R.id.vcode_et, "x9x9");
        Phone.tap(login, R.id.finish_button);
        assertTrue(Phone.waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(NState.CheckLogin());
    }

    @Test
    public void anUnknownNumberGoesThroughTheInviteCodeToWeChatSignIn() throws Exception {
        Activity login = loginFromMine();
        sendCode(login, "13900000009");
        // 13900000009 belongs to no Store user, so a correct code leads to the invite screen and
        // leaves the user signed out.
        Phone.type(login, R.id.vcode_et, Phone.store().smsCodes.get("13900000009"));
        Phone.tap(login, R.id.finish_button);
        Activity invite = Phone.next();
        assertTrue(invite instanceof ActivityShareCode);
        assertFalse(NState.CheckLogin());

        Phone.type(invite, R.id.edit_yaoqingma, "NOSUCHCODE");
        Phone.tap(invite, R.id.next_step);
        assertTrue(Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));

        // Any key in the catalog's inviteCodes map is a valid code. The first key is used, and
        // success is seen as an invitorId written to NCache.
        String code = Phone.store().catalog.getAsJsonObject("inviteCodes").keySet().iterator().next();
        Phone.type(invite, R.id.edit_yaoqingma, code);
        Phone.tap(invite, R.id.next_step);
        assertTrue(Phone.waitUntil(() -> !NCache.GetLocalCache(invite, "invitorId", "invitorId").equals("")));
        Activity wx = Phone.next();
        assertTrue(wx instanceof WXEntryActivity);
        // The WeChat stand-in answers "not signed in": its answer screen closes.
        Activity answer = Phone.next();
        assertTrue(answer.isFinishing());
        assertEquals("未登录微信，注册未完成", ShadowToast.getTextOfLatestToast());

        // Signed in to WeChat: the main screen opens on the home tab.
        java.lang.reflect.Field f = com.tencent.mm.sdk.openapi.WXAPIFactory.class.getDeclaredField("authErrCode");
        f.setAccessible(true);
        f.setInt(null, 0);
        try {
            Phone.type(invite, R.id.edit_yaoqingma, "");
            Phone.tap(invite, R.id.next_step);
            // The first next() is WXEntryActivity and the second is the answer screen. After
            // those, the intent for ActivityMain carries WXFlag 2.
            Phone.next();
            assertTrue(Phone.next().isFinishing());
            Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
            assertEquals(2, main.getIntExtra("WXFlag", -1));
        } finally {
            f.setInt(null, -2);
        }

        // With no code the invite screen goes straight on.
        Phone.type(invite, R.id.edit_yaoqingma, "");
        Phone.tap(invite, R.id.next_step);
        // This intent is only read from the shadow application and not opened, so no Phone.next()
        // call is used for it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
    }
}
