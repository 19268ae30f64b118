package com.fennoro.rainbow_android.utils;

import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Tells whether the device shows an on-screen navigation bar (virtual Back/Home keys) at the
 * bottom, which the comment bars allow for when they judge whether the keyboard is open.
 */
public class getBottomStatusHeight {

    /**
     * True when the navigation keys are drawn on the screen. The system's
     * config_showNavigationBar setting decides; without it, a device lacking hardware Back and
     * Home keys counts as having the on-screen bar.
     */
    public static boolean hasPermanentKey() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            try {
                return system.getBoolean(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        return !(hasBackKey && hasHomeKey);
    }
}
