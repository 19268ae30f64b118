package com.fennoro.rainbow_android.javaBean;

/**
 * One row of a member's health summary (healthItemList): its title, keyword, latest value ("0" when
 * nothing is recorded) and unit.
 */
public class HealthSummaryItem {
    String title;
    String keyword;
    String value;
    String unit;

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
