/*
 * Formats a millisecond timestamp more briefly the closer it is to now. Today gives hour and
 * minute, this month adds the day, this year adds month and day, and any other year gets the full
 * date and time. All formats and Calendar.getInstance use the device's default time zone and
 * locale.
 */
package com.fennoro.rainbow_android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    static SimpleDateFormat sdfDay=new SimpleDateFormat("dd");
    static SimpleDateFormat sdfYear=new SimpleDateFormat("yyyy");
    static SimpleDateFormat sdfMonth=new SimpleDateFormat("MM");
    static SimpleDateFormat sdfFenZhong=new SimpleDateFormat("HH:mm");
    static SimpleDateFormat sdfDayFenzhong=new SimpleDateFormat("dd HH:mm");
    static SimpleDateFormat sdfMonthDayFenzhong=new SimpleDateFormat("MM-dd HH:mm");
    static SimpleDateFormat SdfYearMonthDay=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static String dealWithTime(Long time){
        // Same calendar day is checked by comparing year-month-day strings of the timestamp and
        // the current time.
        if(new SimpleDateFormat("yyyyMMdd").format(time).equals(new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()))){
            return sdfFenZhong.format(time);
        }
        else if(new SimpleDateFormat("yyyyMM").format(time).equals(new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime()))){
            return sdfDayFenzhong.format(time);
        }
        else if(sdfYear.format(time).equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))){
            return sdfMonthDayFenzhong.format(time);
        }
        else if(!sdfYear.format(time).equals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))){
            return SdfYearMonthDay.format(time);
        }
        return "";
    }
}
