/*
 * Holds one meal's type, energy text and name as a serializable data-binding observable. The
 * setters only assign fields and never call notifyChange or notifyPropertyChanged, so bound views
 * are not refreshed by them.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;

import java.io.Serializable;

public class MealDetailUnit extends BaseObservable implements Serializable {

    public int mealType = 0;
    public String energy;
    public String mealName;

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }


    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }
}
