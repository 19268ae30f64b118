/*
 * Data-binding adapter for meal detail rows whose binding type is ItemMealDetailBinding.
 * bindViewHolder fills in only the meal type label. setDatas replaces the list and notifies.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.View;

import com.fennoro.rainbow_android.databinding.ItemMealDetailBinding;
import com.fennoro.rainbow_android.javaBean.MealDetailUnit;
import com.fennoro.rainbow_android.view.DatabindingAdapter;
import com.fennoro.rainbow_android.view.DatabindingViewHolder;

import java.util.List;

public class MealDetailAdapter extends DatabindingAdapter {
    /**
     * bindViewHolder reads entries from this field, so setDatas changes which entries get
     * labelled.
     */
    List<MealDetailUnit> list;
    public MealDetailAdapter(Context context, List items, int layoutId, int BRId) {
        super(context, items, layoutId, BRId);
        list=items;
    }

    @Override
    public void bindViewHolder(DatabindingViewHolder holder, final int position, boolean isItem) {
        // Final so the entry can be captured by code that needs it.
        final MealDetailUnit mealDetailUnit = list.get(position);
        ItemMealDetailBinding binding=(ItemMealDetailBinding) holder.getBinding();
       // Meal type codes map to labels: 1 breakfast, 2 lunch, 3 dinner, 4 snack. For example, 3
       // shows "晚餐".
       switch (mealDetailUnit.getMealType()){
            case 1:
                binding.mealType.setVisibility(View.VISIBLE);
                binding.mealType.setText("早餐");
                break;
            case 2:
                binding.mealType.setVisibility(View.VISIBLE);
                binding.mealType.setText("午餐");
                break;
            case 3:
                binding.mealType.setVisibility(View.VISIBLE);
                binding.mealType.setText("晚餐");
               break;
            case 4:
                binding.mealType.setVisibility(View.VISIBLE);
                binding.mealType.setText("加餐");
                break;
            // Any other code, including 0, hides the label, so a recycled row cannot keep the
            // previous row's meal type.
            default:
                binding.mealType.setVisibility(View.GONE);
                break;
        }
    }
    public void setDatas(List<MealDetailUnit> mealDetaillist){
        list=mealDetaillist;
        notifyDataSetChanged();
    }
}
