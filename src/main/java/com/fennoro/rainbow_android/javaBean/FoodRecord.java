/*
 * Food record bean for data binding: total and per-meal energies with a limit for each, plus food
 * lists for breakfast, lunch, supper and extra. Each setter notifies its binding id. The list
 * setters ignore a null argument but still notify, so the existing list stays in place. extraFoods
 * starts as an empty list, while the other three lists stay null until a non-null list is set.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodRecord extends BaseObservable implements Serializable {

    int totalEnergy;
    int breakfastEnergy;
    int lunchEnergy;
    int supperEnergy;
    int extraEnergy;
    /**
     * Limits are stored separately from the energies, one for each meal plus a total.
     */
    int totalEnergyLimit;
    int breakfastEnergyLimit;
    int lunchEnergyLimit;
    int supperEnergyLimit;
    int extraEnergyLimit;

    List<MealListToday.Datas.MealUnit> breakfastFoods;
    List<MealListToday.Datas.MealUnit> lunchFoods;
    List<MealListToday.Datas.MealUnit> supperFoods;
    List<MealListToday.Datas.MealUnit> extraFoods;

    int state;
    FoodRecord data;

    /**
     * Only extraFoods gets an initial list; after construction, the null check in setExtraFoods
     * keeps it non-null through this class's setters.
     */
    public FoodRecord() {
        extraFoods = new ArrayList<>();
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
    public FoodRecord getData() {
        return data;
    }

    public void setData(FoodRecord data) {
        this.data = data;
        notifyPropertyChanged(27);
    }
    /**
     * Returns the total as text, unlike the other energy getters which return int; 0 gives "0".
     */
    @Bindable
    public String getTotalEnergy() {
        return totalEnergy+"";
    }
    public void setTotalEnergy(int totalEnergy) {
        this.totalEnergy = totalEnergy;
        notifyPropertyChanged(76);
    }
    @Bindable
    public int getBreakfastEnergy() {
        return breakfastEnergy;
    }
    public void setBreakfastEnergy(int breakfastEnergy) {
        this.breakfastEnergy = breakfastEnergy;
        notifyPropertyChanged(17);
    }
    @Bindable
    public int getLunchEnergy() {
        return lunchEnergy;
    }
    public void setLunchEnergy(int lunchEnergy) {
        this.lunchEnergy = lunchEnergy;
        notifyPropertyChanged(51);
    }
    @Bindable
    public int getSupperEnergy() {
        return supperEnergy;
    }
    public void setSupperEnergy(int supperEnergy) {
        this.supperEnergy = supperEnergy;
        notifyPropertyChanged(70);
    }
    @Bindable
    public int getExtraEnergy() {
        return extraEnergy;
    }
    public void setExtraEnergy(int extraEnergy) {
        this.extraEnergy = extraEnergy;
        notifyPropertyChanged(33);
    }
    @Bindable
    public int getTotalEnergyLimit() {
        return totalEnergyLimit;
    }
    public void setTotalEnergyLimit(int totalEnergyLimit) {
        this.totalEnergyLimit = totalEnergyLimit;
        notifyPropertyChanged(77);
    }
    @Bindable
    public int getBreakfastEnergyLimit() {
        return breakfastEnergyLimit;
    }
    public void setBreakfastEnergyLimit(int breakfastEnergyLimit) {
        this.breakfastEnergyLimit = breakfastEnergyLimit;
        notifyPropertyChanged(18);
    }
    @Bindable
    public int getLunchEnergyLimit() {
        return lunchEnergyLimit;
    }
    public void setLunchEnergyLimit(int lunchEnergyLimit) {
        this.lunchEnergyLimit = lunchEnergyLimit;
        notifyPropertyChanged(52);
    }
    @Bindable
    public int getSupperEnergyLimit() {
        return supperEnergyLimit;
    }
    public void setSupperEnergyLimit(int supperEnergyLimit) {
        this.supperEnergyLimit = supperEnergyLimit;
        notifyPropertyChanged(71);
    }
    @Bindable
    public int getExtraEnergyLimit() {
        return extraEnergyLimit;
    }
    public void setExtraEnergyLimit(int extraEnergyLimit) {
        this.extraEnergyLimit = extraEnergyLimit;
        notifyPropertyChanged(34);
    }
    @Bindable
    public List<MealListToday.Datas.MealUnit> getBreakfastFoods() {
        return breakfastFoods;
    }
    /**
     * A null list is ignored, but the change is still notified, so a binding re-reads the old
     * list.
     */
    public void setBreakfastFoods(List<MealListToday.Datas.MealUnit> breakfastFoods) {
        if(breakfastFoods!=null)
        this.breakfastFoods = breakfastFoods;
        notifyPropertyChanged(19);
    }
    @Bindable
    public List<MealListToday.Datas.MealUnit> getSupperFoods() {
        return supperFoods;
    }
    public void setSupperFoods(List<MealListToday.Datas.MealUnit> supperFoods) {
        if(supperFoods!=null)
        this.supperFoods = supperFoods;
        notifyPropertyChanged(72);
    }
    @Bindable
    public List<MealListToday.Datas.MealUnit> getLunchFoods() {
        return lunchFoods;
    }
    public void setLunchFoods(List<MealListToday.Datas.MealUnit> lunchFoods) {
        if(lunchFoods!=null)
        this.lunchFoods = lunchFoods;
        notifyPropertyChanged(53);
    }
    @Bindable
    public List<MealListToday.Datas.MealUnit> getExtraFoods() {
        return extraFoods;
    }
    public void setExtraFoods(List<MealListToday.Datas.MealUnit> extraFoods) {
        if(extraFoods!=null)
            this.extraFoods = extraFoods;
        notifyPropertyChanged(35);
    }
}
