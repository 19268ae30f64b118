/*
 * Supplies a number picker wheel with labels. Item i is minValue + i followed by a one-character
 * date or time unit, which labelFlag selects from the five constants. indexOf reverses this by
 * dropping the last character. The no-argument constructor gives 0 through 9 with the YEAR suffix.
 */
package com.fennoro.rainbow_android.adapters;

import com.bigkoo.pickerview.adapter.WheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class MyWheelAdapter implements WheelAdapter<String> {
    /**
     * 日期模式
     */
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MIN = 4;

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;
    /**
     * 日期单位标志，决定显示的后缀
     */
    private int labelFlag=0;
    // Values
    private int minValue;
    private int maxValue;

    /**
     * Default constructor
     */
    public MyWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, 0);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public MyWheelAdapter(int minValue, int maxValue,int labelFlag) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.labelFlag = labelFlag;
    }

    @Override
    public String getItem(int index) {
        // An index out of range, or a labelFlag that matches none of the five constants, returns
        // the empty string.
        if (index >= 0 && index < getItemsCount()) {
            // With minValue 1 and labelFlag MONTH, index 0 gives 1 followed by the month suffix.
            int value = minValue + index;
            switch (labelFlag) {
                case YEAR:
                    return value + "年";
                case MONTH:
                    return value + "月";
                case DAY:
                    return value + "日";
                case HOUR:
                    return value + "时";
                case MIN:
                    return value + "分";
            }

        }
        return "";
    }

    @Override
    public int indexOf(String o) {
        String str = o;
        // Assumes a suffix of exactly one character, so a month label for 12 parses as 12, and
        // with minValue 1 that is index 11. Text without a numeric prefix throws
        // NumberFormatException.
        int o1 = Integer.parseInt(str.substring(0, str.length() - 1));
       return o1 - minValue;

    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items, and a maxValue below minValue gives zero
        // or a negative count.
        return maxValue - minValue + 1;
    }
}
