package com.fennoro.rainbow_android.utils;

/**
 * Splits the time left between two instants into days, hours, minutes and seconds, each as a
 * two-digit string ("00", "05", "23"). Both instants are epoch milliseconds (the server's
 * startTime/endTime/currentTime); an end before the start counts as no time left.
 */
public class Countdown {
    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final long day;
    private final long hour;
    private final long min;
    private final long sec;

    public Countdown(long from, long to) {
        long left = Math.max(0, to - from);
        day = left / DAY;
        hour = left % DAY / HOUR;
        min = left % HOUR / MINUTE;
        sec = left % MINUTE / SECOND;
    }

    /**
     * Whole days left; more than 99 days keep all digits.
     */
    public String getDay() {
        return twoDigits(day);
    }

    public String getHour() {
        return twoDigits(hour);
    }

    public String getMin() {
        return twoDigits(min);
    }

    public String getSec() {
        return twoDigits(sec);
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
