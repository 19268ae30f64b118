package com.fennoro.rainbow_android.javaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of health/baby/meal/today: the baby's meals of today (data.list). MealUnit is also the food
 * row of an adult's meal (FoodRecord).
 */
public class MealListToday {
    Datas data;

    /**
     * The meals of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Datas.MealUnit> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The data object of the reply.
     */
    public static class Datas implements Serializable {
        List<MealUnit> list;

        /**
         * One food eaten: when (epoch ms), what, how much (g), its energy (kcal) and its small and
         * large image URLs. mealtype (1 breakfast, 2 lunch, 3 supper, 4 extra) is set on the client
         * to tell the meals apart.
         */
        public static class MealUnit implements Serializable {
            long mealTime;
            String foodName;
            int amount;
            int energy;
            String foodImage;
            String foodLargeImage;
            int mealtype;

            public long getMealTime() {
                return mealTime;
            }

            public String getFoodName() {
                return foodName;
            }

            public int getAmount() {
                return amount;
            }

            public int getEnergy() {
                return energy;
            }

            public String getFoodImage() {
                return foodImage;
            }

            public String getFoodLargeImage() {
                return foodLargeImage;
            }

            public int getMealtype() {
                return mealtype;
            }

            public void setMealtype(int mealtype) {
                this.mealtype = mealtype;
            }
        }
    }
}
