/*
 * Orders MealListToday.Datas.MealUnit objects by ascending mealTime, returning zero for equal
 * times. As a raw Comparator it casts both arguments, so any other type throws ClassCastException.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.MealListToday;

import java.util.Comparator;

public class MyComparatorForMealList implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        MealListToday.Datas.MealUnit mealUnit1=(MealListToday.Datas.MealUnit)lhs;
        MealListToday.Datas.MealUnit mealUnit2=(MealListToday.Datas.MealUnit)rhs;
        if(mealUnit1.getMealTime()>mealUnit2.getMealTime()){
            return 1;
        }else {
            if(mealUnit1.getMealTime()<mealUnit2.getMealTime()){
                return -1;
            }else {
                return 0;
            }
        }
    }
}
