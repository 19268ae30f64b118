/*
 * Models a meal list response: an outer wrapper holds a Data object with an extras string and a
 * list of per-day adult meal summaries, each giving energy per meal and a meal time. The outer
 * getters delegate straight to data, so they throw NullPointerException while data is null.
 * Nothing in this class assigns data.
 */
package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class MealListUnit extends BaseObservable implements Serializable {

    Data data;

    public String getExtras() {
        return data.getExtras();
    }
    public List<Data.AdultMealSummary> getList() {
        return data.getList();
    }

    /**
     * Data and AdultMealSummary are inner, non-static classes, so each instance holds a reference
     * to its enclosing object, and serializing one also serializes that enclosing object.
     */
    public class Data extends BaseObservable implements Serializable {

        String extras;

        public List<AdultMealSummary> list;

        public String getExtras() {
            return extras;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }

        public List<AdultMealSummary> getList() {
            return list;
        }

        public void setList(List<AdultMealSummary> list) {
            this.list = list;
        }

        /**
         * totalEnergy is stored on its own; nothing here sums breakfast, lunch, supper and extra
         * energy into it.
         */
        public class AdultMealSummary extends BaseObservable implements Serializable {
            int memberId;
            int totalEnergy;
            int lunchEnergy;
            int breakfastEnergy;
            long mealTime;

            /**
             * Passes mealTime to SimpleDateFormat.format as a Long, which takes it as milliseconds
             * since the epoch, and renders year-month-day in the default time zone; for example 0
             * gives 1970-01-01 in UTC. The stored mealTimeNice field is never read here, so
             * setMealTimeNice has no effect on this result.
             */
            public String getMealTimeNice() {
                return new SimpleDateFormat("yyyy-MM-dd").format(getMealTime());
            }

            public void setMealTimeNice(String mealTimeNice) {
                this.mealTimeNice = mealTimeNice;
            }

            String mealTimeNice;
            int extraEnergy;
            int supperEnergy;

            public int getTotalEnergy() {
                return totalEnergy;
            }

            public void setTotalEnergy(int totalEnergy) {
                this.totalEnergy = totalEnergy;
            }

            public int getBreakfastEnergy() {
                return breakfastEnergy;
            }

            public void setBreakfastEnergy(int breakfastEnergy) {
                this.breakfastEnergy = breakfastEnergy;
            }

            public int getLunchEnergy() {
                return lunchEnergy;
            }

            public void setLunchEnergy(int lunchEnergy) {
                this.lunchEnergy = lunchEnergy;
            }

            public int getSupperEnergy() {
                return supperEnergy;
            }

            public void setSupperEnergy(int supperEnergy) {
                this.supperEnergy = supperEnergy;
            }

            public int getExtraEnergy() {
                return extraEnergy;
            }

            public void setExtraEnergy(int extraEnergy) {
                this.extraEnergy = extraEnergy;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public long getMealTime() {
                return mealTime;
            }

            public void setMealTime(long mealTime) {
                this.mealTime = mealTime;
            }

        }
    }
}
