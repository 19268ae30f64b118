/*
 * Holds the score detail reply as mutable fields with plain accessors and no derived values:
 * nothing here computes percent or the next level, it only stores what it is given.
 */
package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user/score/detail: the user's score, level and growth progress, and the ways to earn
 * score (list, never null).
 */
public class MyScore {
    int userId;
    int totalScore;
    int growValue;
    String level;
    String nextLevel;
    int maxGrowValue;
    int percent;
    int nextLevelMinValue;
    /**
     * Starts as an empty ArrayList so getList returns a list when none was set; setList stores the
     * reference it gets, so passing null makes getList return null.
     */
    List<MyScoreUnit> list = new ArrayList<>();

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getGrowValue() {
        return growValue;
    }

    public void setGrowValue(int growValue) {
        this.growValue = growValue;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public void setMaxGrowValue(int maxGrowValue) {
        this.maxGrowValue = maxGrowValue;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getNextLevelMinValue() {
        return nextLevelMinValue;
    }

    public void setNextLevelMinValue(int nextLevelMinValue) {
        this.nextLevelMinValue = nextLevelMinValue;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object's list.
     */
    public List<MyScoreUnit> getList() {
        return list;
    }

    public void setList(List<MyScoreUnit> list) {
        this.list = list;
    }
}
