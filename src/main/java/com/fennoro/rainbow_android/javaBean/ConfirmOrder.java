/*
 * Holds the order-confirmation screen's values as observable string properties. Each getter
 * carries @Bindable, which makes the data-binding compiler generate the BR id that the matching
 * setter passes to notifyPropertyChanged. Each setter stores the value first and notifies second,
 * so when the binding reacts it reads the new value through the getter. No property depends on
 * another, and nothing is converted or checked, so a null simply reaches the view.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fennoro.rainbow_android.BR;

/**
 * What the order-confirmation screen shows: the product, the chosen spec, the money lines and the
 * delivery address. The activity_confirmorder binding observes each property, so every setter
 * notifies its binding id (the address arrives after the screen is bound).
 */
public class ConfirmOrder extends BaseObservable {
    String title;
    String spec;
    String price;
    String buyCount;
    String postage;
    String discount;
    String needMoneyCalculate;
    String addressName;
    String phoneNum;
    String address;

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    @Bindable
    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
        notifyPropertyChanged(BR.spec);
    }

    @Bindable
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
        notifyPropertyChanged(BR.price);
    }

    @Bindable
    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
        notifyPropertyChanged(BR.buyCount);
    }

    @Bindable
    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
        notifyPropertyChanged(BR.postage);
    }

    @Bindable
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
        notifyPropertyChanged(BR.discount);
    }

    @Bindable
    public String getNeedMoneyCalculate() {
        return needMoneyCalculate;
    }

    /**
     * The payable total is stored as given: nothing here adds up price, count, postage or
     * discount, so a caller that changes those must set this too.
     */
    public void setNeedMoneyCalculate(String needMoneyCalculate) {
        this.needMoneyCalculate = needMoneyCalculate;
        notifyPropertyChanged(BR.needMoneyCalculate);
    }

    @Bindable
    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
        notifyPropertyChanged(BR.addressName);
    }

    @Bindable
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        notifyPropertyChanged(BR.phoneNum);
    }

    @Bindable
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        notifyPropertyChanged(BR.address);
    }
}
