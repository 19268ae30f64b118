/*
 * Carries one gift order as plain mutable fields, each read or written through its own accessor
 * with no checks or conversions between them. Identity in lists comes from id alone: equals and
 * hashCode both use only that field, so the status, money and delivery fields can differ between
 * two objects that still count as the same order.
 */
package com.fennoro.rainbow_android.javaBean;

/**
 * One order from user/gift/list: a redeemed or applied-for gift (orderType 1, 2) or a group-buy
 * order (orderType 3), with its status, money lines and delivery details. expressNum holds the
 * reply's expressNo.
 */
public class GiftOrderUnit {
    /**
     * The only field that identity depends on; changing it on an object already stored in a
     * HashSet or used as a HashMap key leaves the object filed under its old hash.
     */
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
    int giftId;
    int addressId;
    int userId;
    String address;
    int status;
    int orderType;
    /**
     * cost, discount and postage are whole numbers kept side by side with no arithmetic between
     * them here, so any total shown has to be worked out by the caller.
     */
    int cost;
    int discount;
    int postage;
    String expressNum;
    String expressDetailUrl;
    String expressCompany;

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

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public String getExpressDetailUrl() {
        return expressDetailUrl;
    }

    public void setExpressDetailUrl(String expressDetailUrl) {
        this.expressDetailUrl = expressDetailUrl;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Two GiftOrderUnit objects are equal when their id matches, so a row fetched again on an
     * overlapping page is recognised by List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an object of a subclass never equals a plain
        // GiftOrderUnit, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only id is compared: a row with id 7 and status 1 equals a later copy with id 7 and
        // status 3, and any two rows whose id was never set (0) also equal each other.
        return id == ((GiftOrderUnit) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id unchanged, so objects that equal each other share a hash as HashSet and
        // HashMap require; for example, id 42 hashes to 42.
        return id;
    }
}
