package com.fennoro.rainbow_android.utils;

/**
 * Checks on text typed by the user before it is sent.
 */
public class StringUtils {

    /**
     * True when the text holds at least one character that is not white space. Null, "" and
     * text made only of spaces, tabs, line breaks or full-width spaces give false.
     */
    public static boolean getRealString(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
