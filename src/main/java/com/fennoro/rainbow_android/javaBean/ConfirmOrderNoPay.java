/*
 * Order confirmation bean for data binding. Money fields are stored as integer hundredths, and
 * their getters return two-decimal strings with a ¥ prefix. The recipient getters return prompt
 * text while no recipient name is set. Each setter stores the raw value and notifies its binding
 * id so bound views refresh.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ConfirmOrderNoPay extends BaseObservable implements Serializable {
    String logo;
    String title;
    String description;
    int id;
    int state;

    int addressId;
    int userId;
    String userName;
    String userAddress;
    String userMobile;
    /**
     * postage, cost, price and discount hold integer hundredths; their getters return formatted
     * strings while their setters take the raw int.
     */
    int postage;
    int cost;
    int price;
    int discount;
    int giftId;
    ConfirmOrderNoPay data;

    String productProperty;
    @Bindable
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
        notifyPropertyChanged(68);
    }

    @Bindable
    public ConfirmOrderNoPay getData() {
        return data;
    }
    public void setData(ConfirmOrderNoPay data) {
        this.data = data;
        notifyPropertyChanged(27);
    }
    @Bindable
    public String getProductProperty() {
        return productProperty;
    }
    public void setProductProperty(String productProperty) {
        this.productProperty = productProperty;
        notifyPropertyChanged(59);
    }
    @Bindable
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
        notifyPropertyChanged(47);
    }
    /**
     * Divides by 100.0 so the division is floating point: 12345 gives "¥ 123.45" and 5 gives "¥
     * 0.05", where integer division would drop the fraction.
     */
    @Bindable
    public String getPrice() {
        return "¥ "+DoubleWithTowDecimal(price/100.0);
    }
    public void setPrice(int price) {
        this.price = price;
        notifyPropertyChanged(57);
    }
    @Bindable
    public int getGiftId() {
        return giftId;
    }
    public void setGiftId(int giftId) {
        this.giftId = giftId;
        notifyPropertyChanged(41);
    }
    @Bindable
    public int getAddressId() {
        return addressId;
    }
    public void setAddressId(int addressId) {
        this.addressId = addressId;
        notifyPropertyChanged(10);
    }
    @Bindable
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
        notifyPropertyChanged(79);
    }
    /**
     * Uses the same conversion as getPrice with a longer prefix, so cost 9900 gives the prefix
     * followed by "99.00".
     */
    @Bindable
    public String getCost() {
        return "实付价格 ¥ "+DoubleWithTowDecimal(cost/100.0);
    }
    public void setCost(int cost) {
        this.cost = cost;
        notifyPropertyChanged(23);
    }
    @Bindable
    public String getUserMobile() {
        // An empty userName means no address has been chosen, so mobile, name and address fall
        // back to prompt text. A null userName is treated the same way in all three getters.
        return (userName == null || userName.equals(""))?"收货人联系方式":userMobile;
    }
    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
        notifyPropertyChanged(80);
    }
    @Bindable
    public String getDiscount() {
        return "¥ "+DoubleWithTowDecimal(discount/100.0);
    }
    public void setDiscount(int discount) {
        this.discount = discount;
        notifyPropertyChanged(30);
    }
    @Bindable
    public String getPostage() {
        return "¥ "+DoubleWithTowDecimal(postage/100.0);
    }

    public void setPostage(int postage) {
        this.postage = postage;
        notifyPropertyChanged(56);
    }
    @Bindable
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
        notifyPropertyChanged(50);
    }
    @Bindable
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(73);
    }
    @Bindable
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(28);
    }
    @Bindable
    public String getUserName() {
        return (userName == null || userName.equals(""))?"收货人姓名":userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(81);
    }
    @Bindable
    public String getUserAddress() {
        return (userName == null || userName.equals(""))?"请添加收货地址":userAddress;
    }
    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
        notifyPropertyChanged(78);
    }
    /**
     * Always prints two decimals and at least one integer digit, with no grouping: 150 hundredths
     * become 1.5 and print "1.50". The decimal separator comes from the default locale.
     */
    private String DoubleWithTowDecimal(double data){

        DecimalFormat df = new DecimalFormat("#####0.00");
        return String.valueOf(df.format(data));
    }
}
