/*
 * Finds the first index whose element equals the given Integer, with null matching null, and
 * returns 1000 when nothing matches.
 */
package com.fennoro.rainbow_android.utils;

import java.util.List;

public class GetArrayListPosition {
    public static int getPosition(List<Integer> list, Integer object) {
        for (int i = 0; i < list.size(); i++) {
            // equals compares the boxed values by value, not by reference.
            if (object == null ? list.get(i) == null : object.equals(list.get(i))) {
                return i;
            }
        }
        return 1000;
    }
}
