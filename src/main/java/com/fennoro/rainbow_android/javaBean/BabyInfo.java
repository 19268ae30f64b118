/*
 * Holds one family member's profile and health figures as a serialisable data-binding bean, which
 * WeightFragment passes around as JSON. Setters of bound properties call notifyPropertyChanged
 * with a fixed id so bound views refresh. The setters for weight, bmi, health index, head size,
 * logo, birth date and baby flag only store the value. The Format and Xiaoshu getters split a
 * float into its whole part and first decimal digit for separate display.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fennoro.rainbow_android.utils.StringToDate;
import com.fennoro.rainbow_android.utils.TimeCalculation;

import java.io.Serializable;
import java.util.List;

public class BabyInfo extends BaseObservable implements Serializable {
    int id;

    int familyId;
    int roleId;
    float weight;
    float height;
    float bmi;
    HealthDataIndex healthIndex;
    float headSize;
    String gender;
    long birthDate;
    String birthDateNice;
    String userName;
    String userLogo;
    float heightFormat;
    float weightFormat;
    String heightXiaoshu;
    String weightXiaoshu;
    String monthCount;
    /**
     * Chooses weight mode (true) or BMI mode (false) in WeightFragment.
     */
    Boolean babyMember;
    int state;

    @Bindable
    public List<HealthSummaryItem> getHealthItemList() {
        return healthItemList;
    }

    public void setHealthItemList(List<HealthSummaryItem> healthItemList) {
        this.healthItemList = healthItemList;
        // Each setter passes its own fixed binding id, and the same property names use the same
        // ids across these beans: state 68, data 27, id 47, userName 81.
        notifyPropertyChanged(45);
    }

    public List<HealthSummaryItem> healthItemList;

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    @Bindable
    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    @Bindable
    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }
    @Bindable
    public HealthDataIndex getHealthDataIndex() {
        return healthIndex;
    }

    public void setHealthDataIndex(HealthDataIndex healthIndex) {
        this.healthIndex = healthIndex;
    }

    public void setBabyMember(Boolean babyMember) {
        this.babyMember = babyMember;
    }

    @Bindable
    public Boolean getBabyMember() {
        return babyMember;
    }
    /**
     * First decimal digit of weight, truncated rather than rounded: 62.57f times 10 is about
     * 625.7, cast to 625, and mod 10 gives "5".
     */
    public String getWeightXiaoshu(){
        return String.valueOf((int)(weight*10)%10);
    }

    /**
     * Uses the same truncated digit rule as getWeightXiaoshu, applied to height.
     */
    public String getHeightXiaoshu(){
        return String.valueOf((int)(height*10)%10);
    }

    @Bindable
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        notifyPropertyChanged(68);
    }

    @Bindable
    public BabyInfo getData() {
        return data;
    }

    public void setData(BabyInfo data) {
        this.data = data;
        notifyPropertyChanged(27);
    }

    public BabyInfo data;

    @Bindable
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
        notifyPropertyChanged(47);
    }

    @Bindable
    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
        notifyPropertyChanged(64);
    }

    @Bindable
    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
        notifyPropertyChanged(37);
    }
    @Bindable
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
        notifyPropertyChanged(46);
    }

    public float getWeight() {
        return weight;
    }

    public String getWeightFormat(){
        // This is the whole part, truncated toward zero: 62.5f and 62.25f give "62", and 0f gives
        // "0".
        return String.valueOf((int)weight);
    }

    public String getHeightFormat(){
        return String.valueOf((int)height);
    }

    /**
     * Whole part of bmi, truncated: 21.9f gives "21", and paired with getBMIXiaoshu the display
     * reads "21" and ".9".
     */
    public String getBMIFormat(){
        return String.valueOf((int)bmi);
    }

    public String getBMIXiaoshu(){
        return String.valueOf((int)(bmi*10)%10);
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeadSize() {
        return headSize;
    }

    public void setHeadSize(float headSize) {
        this.headSize = headSize;
    }
    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(81);
    }
    /**
     * Returns a computed text instead of the stored string: the stored value is parsed by
     * StringToDate.getDate and passed to TimeCalculation.getTimePeriodForMom.
     */
    @Bindable
    public String getBirthDateNice() {
        return TimeCalculation.getTimePeriodForMom(StringToDate.getDate(birthDateNice));
    }

    public void setBirthDateNice(String birthDateNice) {
        this.birthDateNice = birthDateNice;
        notifyPropertyChanged(15);
    }
    @Bindable
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        notifyPropertyChanged(40);
    }
}
