package com.fennoro.rainbow_android.fast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the app and the device for the request parameters and app/device/init. Device
 * values that can't be read (missing permission, no radio) come back as "", never null, because
 * a null parameter would void the whole signed request.
 */
public class NApp {

    private static PackageInfo packageInfo;

    /**
     * This app's own package info (versionCode is sent as bno).
     */
    public static PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            Context context = NContext.GetAppContext();
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The running app's own package is always installed.
                throw new IllegalStateException(e);
            }
        }
        return packageInfo;
    }

    public static String getOSVersion() {
        return text(Build.VERSION.RELEASE);
    }

    public static String getDeviceName() {
        return text(Build.MODEL);
    }

    public static String getDeviceBrand() {
        return text(Build.BRAND);
    }

    /**
     * The Wi-Fi MAC address as the system reports it (needs ACCESS_WIFI_STATE).
     */
    public static String getMac() {
        try {
            WifiManager wifi = (WifiManager) NContext.GetAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? "" : text(info.getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The phone's device id (needs READ_PHONE_STATE).
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : text(tm.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
