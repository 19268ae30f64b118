package com.fennoro.rainbow_android.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * A child's age from its birth date, as text for the screens and in whole months for the mom course.
 */
public class TimeCalculation {

    /**
     * The age today as text: "N天" in the first month, "N个月" or "N个月M天" in the first year,
     * then "N岁" or "N岁M个月". A future date gives "0天", an unknown one "".
     */
    public static String getTimePeriodForMom(Date birth) {
        if (birth == null) {
            return "";
        }
        Calendar from = dayOf(birth.getTime());
        Calendar today = dayOf(System.currentTimeMillis());
        if (from.after(today)) {
            return "0天";
        }
        int months = wholeMonths(from, today);
        Calendar monthDay = (Calendar) from.clone();
        monthDay.add(Calendar.MONTH, months);
        int days = (int) Math.round((today.getTimeInMillis() - monthDay.getTimeInMillis()) / 86400000.0);
        if (months == 0) {
            return days + "天";
        }
        if (months < 12) {
            return days == 0 ? months + "个月" : months + "个月" + days + "天";
        }
        int years = months / 12;
        int restMonths = months % 12;
        return restMonths == 0 ? years + "岁" : years + "岁" + restMonths + "个月";
    }

    /**
     * Whole months from the birth date (epoch ms) to today; 0 for a date not yet reached.
     */
    public static long getTimePeriodForMonth(long birthMillis) {
        Calendar from = dayOf(birthMillis);
        Calendar today = dayOf(System.currentTimeMillis());
        if (from.after(today)) {
            return 0;
        }
        return wholeMonths(from, today);
    }

    /**
     * Full months from from to to (to not before from); a month ends on the same day of month,
     * or on the month's last day when it is shorter.
     */
    private static int wholeMonths(Calendar from, Calendar to) {
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        Calendar check = (Calendar) from.clone();
        check.add(Calendar.MONTH, months);
        if (check.after(to)) {
            months--;
        }
        return months;
    }

    private static Calendar dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
