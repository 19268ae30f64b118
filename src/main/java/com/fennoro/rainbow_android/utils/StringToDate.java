package com.fennoro.rainbow_android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the server's plain date strings ("yyyy-MM-dd", e.g. a member's birthDateNice) into a
 * Date.
 */
public class StringToDate {

    /**
     * Returns the start of that day in the default time zone, or null when the text is null or
     * not a "yyyy-MM-dd" date (the failure is printed).
     */
    public static Date getDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(dateString.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
