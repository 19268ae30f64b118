/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.fennoro.rainbow_android.utils;

public class JsonDecomposeForUserFollowFollowerList {
}
