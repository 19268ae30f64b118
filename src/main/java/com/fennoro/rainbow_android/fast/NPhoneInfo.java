/*
 * Static helpers that read the device model, OS release and SDK version from Build, and the line-1
 * phone number from TelephonyManager through the context held by fastDevContext.
 */
package com.fennoro.rainbow_android.fast;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NPhoneInfo {
    //手机型号
    public static String GetPhoneModel() {
        return android.os.Build.MODEL;
    }

    //系统版本
    public static String GetSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    //SDK版本
    public static String GetSDKVersion() {
        return android.os.Build.VERSION.SDK;
    }

    //手机号码
    public static String GetPhoneNumber() {
        //实例化TelephonyManager对象
        TelephonyManager tm = (TelephonyManager) fastDevContext.GetAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        //获取手机号码
        String phoneNumber = tm.getLine1Number();
        return phoneNumber;
    }

}
