/*
 * Holds one way to earn score as mutable fields with getters and setters and no logic between
 * them.
 */
package com.fennoro.rainbow_android.javaBean;

/**
 * One way to earn score (a record of user/score/detail): its title, description, score per time
 * (dailyLimit), limit and condition texts, and icon.
 */
public class MyScoreUnit {
    String categoryTitle;
    String description;
    /**
     * An int count, while dailyLimitDesc carries the text shown for it; setting one does not
     * update the other, so the two must be set together to stay in step.
     */
    int dailyLimit;
    String dailyLimitDesc;
    String conditionDesc;
    /**
     * Stored as given, with no check that it is a URL.
     */
    String iconUrl;

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(int dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getDailyLimitDesc() {
        return dailyLimitDesc;
    }

    public void setDailyLimitDesc(String dailyLimitDesc) {
        this.dailyLimitDesc = dailyLimitDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
