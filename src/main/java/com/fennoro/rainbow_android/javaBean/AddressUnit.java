package com.fennoro.rainbow_android.javaBean;

/**
 * One saved delivery address from user/address/list. It is also passed between screens as JSON
 * (ActivityAdress hands it back to ActivityConfirmOrder), so field names follow the reply keys.
 * status 1 marks the default address.
 */
public class AddressUnit {
    int id;
    int userId;
    String name;
    String address;
    String postCode;
    String mobile;
    int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
