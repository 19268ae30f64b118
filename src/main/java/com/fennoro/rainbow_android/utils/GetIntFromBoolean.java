/*
 * Maps true to 1 and false to 0.
 */
package com.fennoro.rainbow_android.utils;

public class GetIntFromBoolean {
    public static int getIntFromBoolean(boolean bool) {
        if (bool) {
            return 1;
        } else {
            return 0;
        }
    }
}
