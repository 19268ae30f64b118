package com.fennoro.rainbow_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** app/version/check at start: an optional and a forced upgrade (Settings' up-to-date answer is in SettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private static void newVersion(int upgradeType) {
        JsonObject v = Phone.store().catalog.getAsJsonObject("version");
        v.addProperty("versionCode", 2);
        v.addProperty("upgradeType", upgradeType);
    }

    private static AlertDialog dialog() {
        // The check answers asynchronously, so the dialog must both exist and be showing before
        // its buttons are used.
        assertTrue(Phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    @Config(application = ReturningPhone.class)
    public void anOptionalUpgradeOffersTheDownload() throws Exception {
        newVersion(1);
        Phone.launch();
        AlertDialog d = dialog();
        assertEquals("修复了一些问题", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://files.appvendor.example/rainbow.apk", browser.getDataString());
    }

    /** Signed in, the start also checks in: the version check must still reach its own path. */
    @Test
    @Config(application = AppStartTest.SignedInPhone.class)
    public void aForcedUpgradeClosesTheAppWhenRefused() throws Exception {
        newVersion(2);
        Activity main = Phone.launch();
        AlertDialog d = dialog();
        // With a forced upgrade, the only way to refuse is to cancel the dialog, which must close
        // the app.
        assertFalse(d.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        d.cancel();
        assertTrue(Phone.waitUntil(main::isFinishing));
    }
}
