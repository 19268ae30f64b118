/*
 * Holds one gift store entry as plain mutable fields with getters and setters. equals and hashCode
 * compare only id, so a changed remain or userStatus does not stop two copies of the same gift
 * from matching.
 */
package com.fennoro.rainbow_android.javaBean;

/**
 * One gift of the gift store (shop/gift/list). giftType 1 is exchanged for score; the times are
 * epoch ms of the server clock.
 */
public class GiftUnit {
    String requirement;
    int giftType;
    int id;
    String logo;
    int score;
    int price;
    String title;
    String description;
    int total;
    int remain;
    int minUserGrade;
    String startTimeNice;
    String endTimeNice;
    int userStatus;
    /**
     * startTime, endTime and currentTime are on one clock, so a difference such as endTime -
     * currentTime measures time against the server rather than the device. They are longs because
     * epoch milliseconds exceed the int range.
     */
    long startTime;
    long endTime;
    long currentTime;

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getMinUserGrade() {
        return minUserGrade;
    }

    public void setMinUserGrade(int minUserGrade) {
        this.minUserGrade = minUserGrade;
    }

    public String getStartTimeNice() {
        return startTimeNice;
    }

    public void setStartTimeNice(String startTimeNice) {
        this.startTimeNice = startTimeNice;
    }

    public String getEndTimeNice() {
        return endTimeNice;
    }

    public void setEndTimeNice(String endTimeNice) {
        this.endTimeNice = endTimeNice;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Two GiftUnit objects are equal when their id matches, so a row fetched again on an
     * overlapping page is recognised by List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means a subclass object never compares equal to a GiftUnit with the
        // same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // A reloaded gift with id 12 equals the one already listed even if remain dropped from 5
        // to 4; gifts whose id is left at 0 all equal one another.
        return id == ((GiftUnit) o).id;
    }

    @Override
    public int hashCode() {
        // Uses id as the hash so equal gifts land in the same HashMap bucket; changing id after
        // insertion hides the object from its set.
        return id;
    }
}
