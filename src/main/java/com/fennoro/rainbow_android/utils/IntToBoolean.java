/*
 * Maps integer flags to booleans: intToboolean is true only for 1, and intTobooleanForPermission
 * is true for every other value.
 */
package com.fennoro.rainbow_android.utils;

public class IntToBoolean {
    public static boolean intToboolean(int i) {
        return (i == 1) ? true : false;
    }

    /**
     * 权限获取
     */
    public static boolean intTobooleanForPermission(int i) {
        return (i != 1) ? true : false;
    }

}
