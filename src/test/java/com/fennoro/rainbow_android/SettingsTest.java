/*
 * Robolectric tests of the Settings screen. Every test starts with settings(), which signs user 1
 * in, opens the Mine tab and then the settings icon, and stores the main activity in main.
 * latestDialog waits for a showing AlertDialog. tapText clicks a clickable label found by its
 * text. The tests cover cache size and clearing, the about and contact pages, the version check,
 * feedback with a discard prompt, changing the phone number with an SMS code, and signing out.
 */
package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.rainbow_android.fast.NState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, reached from the Mine tab of a signed-in user: pages, cache, feedback, phone number, sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningPhone.class)
public class SettingsTest {
    /**
     * settings() sets this field; signOutLeavesMineSignedOut reads it after leaving Settings to
     * check the Mine tab.
     */
    private Activity main;

    private Activity settings() throws Exception {
        Phone.launch();
        main = Phone.signIn("13800000001");
        Phone.tap(main, R.id.tab_5);
        Phone.tap(main, R.id.setting_im);
        Activity s = Phone.next();
        // Failing here means the settings icon started some other screen, which makes the rest of
        // the test meaningless.
        assertTrue(s instanceof ActivitySetting);
        return s;
    }

    /**
     * Asserts that a dialog appears and is showing, then returns it. Being static, other tests can
     * reuse it.
     */
    static AlertDialog latestDialog() {
        assertTrue(Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Searches depth-first in child order and clicks the first TextView whose text equals text
     * exactly and that has a click listener. A matching label without a listener is passed over
     * and the search goes on. Returns false when nothing matches, so callers can assert on the
     * result.
     */
    static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            v.performClick();
            Phone.settle();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aboutContactVersionAndCache() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The junk file goes into the external cache directory when external storage is mounted,
        // otherwise into the internal cache directory.
        File junk = new File(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
                ? app.getExternalCacheDir() : app.getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 300 × 1024 = 307200 bytes, which the screen should show as 300KB. Spaces are
            // stripped so that "300 KB" also passes.
            out.write(new byte[300 * 1024]);
        }
        Activity s = settings();
        assertEquals("300KB", ((TextView) s.findViewById(R.id.data_cache_size)).getText().toString().replace(" ", ""));
        Phone.tap(s, R.id.clean_layout);
        // Confirming the clean dialog must delete the file and reset the label. Unlike the check
        // above, "0 MB" is compared with its space.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertFalse(junk.exists());
        assertEquals("0 MB", ((TextView) s.findViewById(R.id.data_cache_size)).getText().toString());

        Phone.tap(s, R.id.family_layout);
        Activity about = Phone.next();
        assertTrue(about instanceof WebViewActivity);
        assertTrue(Phone.text(about).contains("关于我们"));
        // The about page is still open, but the tap goes to the Settings activity s.
        Phone.tap(s, R.id.contact_layout);
        assertTrue(Phone.text(Phone.next()).contains("联系客服"));

        Phone.tap(s, R.id.current_version_layout);
        assertTrue(Phone.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackIsSentAndLeavingWithTextAsksFirst() throws Exception {
        Activity s = settings();
        Phone.tap(s, R.id.feed_back);
        Activity fb = Phone.next();
        // Commit stays disabled until some feedback text has been typed.
        assertFalse(fb.findViewById(R.id.commit).isEnabled());
        Phone.type(fb, R.id.feedback_content, "希望增加夜间模式");
        // Going back with text opens a separate confirmation activity, not a dialog, so it is
        // taken from Phone.next.
        fb.onBackPressed();
        Activity ask = Phone.next();
        assertTrue(Phone.text(ask).contains("是否放弃反馈？"));
        assertTrue(tapText(ask.getWindow().getDecorView(), "取消"));
        Phone.back(ask);
        // Choosing 取消 must leave the feedback screen open, so the commit below can still run.
        assertFalse(fb.isFinishing());

        Phone.tap(fb, R.id.commit);
        assertTrue(Phone.waitUntil(fb::isFinishing));
        assertTrue(Phone.store().feedbacks.contains("希望增加夜间模式"));

        Phone.tap(s, R.id.feed_back);
        Activity fb2 = Phone.next();
        Phone.type(fb2, R.id.feedback_content, "x");
        fb2.onBackPressed();
        Activity ask2 = Phone.next();
        // 确定 discards the text, so this time the feedback screen itself must finish.
        assertTrue(tapText(ask2.getWindow().getDecorView(), "确定"));
        Phone.back(ask2);
        assertTrue(fb2.isFinishing());
    }

    @Test
    public void changeOfPhoneNumber() throws Exception {
        Activity s = settings();
        Phone.tap(s, R.id.update_layout);
        Activity num = Phone.next();
        // The number screen loads and shows the current number before editing.
        assertTrue(Phone.waitUntil(() -> Phone.text(num).contains("13800000001")));
        // A number that has an account is refused.
        Phone.type(num, R.id.update_num_et, "13800000002");
        Phone.tap(num, R.id.next_tv);
        // 13800000002 already has an account in the store, so the server refuses it and the app
        // shows this dialog.
        assertTrue(Phone.waitUntil(() -> latestDialog().isShowing() && Phone.text(latestDialog().getWindow().getDecorView()).contains("该手机号已经存在")));
        // The refusal dialog is dismissed so the retry's confirmation dialog can be recognised by
        // its own text.
        latestDialog().dismiss();

        Phone.type(num, R.id.update_num_et, "13911112222");
        Phone.tap(num, R.id.next_tv);
        // A free number brings up a confirmation dialog quoting it. Its positive button leads on
        // to code entry.
        assertTrue(Phone.waitUntil(() -> Phone.text(latestDialog().getWindow().getDecorView()).contains("13911112222")));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitUntil(num::isFinishing));
        // The number screen finishes and hands over to the code screen.
        Activity verify = Phone.next();
        assertTrue(verify instanceof ActivityUpdateNumForVerifyCode);
        Phone.type(verify, R.id.code_et, "x");
        Phone.tap(verify, R.id.submit_bt);
        // A wrong code must be rejected with a toast. The right one is then read from the store's
        // SMS code for the new number.
        assertTrue(Phone.waitUntil(() -> ShadowToast.showedToast("验证码不正确")));
        Phone.type(verify, R.id.code_et, Phone.store().smsCodes.get("13911112222"));
        Phone.tap(verify, R.id.submit_bt);
        assertTrue(Phone.waitUntil(verify::isFinishing));
        // The store holds the new number for user 1 only after the correct code is submitted.
        assertEquals("13911112222", Phone.store().users.get(1).mobile);
    }

    @Test
    public void signOutLeavesMineSignedOut() throws Exception {
        Activity s = settings();
        // Setting regId to "old" means an empty regId afterwards proves that sign-out cleared the
        // push binding.
        Phone.store().users.get(1).regId = "old";
        // Moving openTime back by 60 makes the session at least 60 seconds long, which the
        // onlineSeconds check below relies on.
        BaseApplication.openTime -= 60;
        Phone.tap(s, R.id.log_out_layout);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.waitUntil(s::isFinishing));
        assertFalse(NState.CheckLogin());
        assertEquals("", Phone.store().users.get(1).regId);
        // the time in use is reported as the session ends
        assertTrue(Phone.waitUntil(() -> Phone.store().users.get(1).onlineSeconds >= 60));
        Phone.back(s);
        // After sign-out, the main screen's Mine tab shows the sign-in prompt again.
        assertTrue(Phone.text(main).contains("请点击登录"));
    }
}
