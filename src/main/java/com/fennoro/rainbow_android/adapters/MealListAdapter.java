/*
 * Data-binding adapter for the list of meal dates. Only the first row shows the title bar. Tapping
 * a row opens ActivityMealDetail and passes the date text that row displays.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennoro.rainbow_android.ActivityMealDetail;
import com.fennoro.rainbow_android.databinding.ItemMealListBinding;
import com.fennoro.rainbow_android.view.DatabindingAdapter;
import com.fennoro.rainbow_android.view.DatabindingViewHolder;

import java.util.List;

public class MealListAdapter extends DatabindingAdapter{
    Intent intent;
    Context mContext;
    public MealListAdapter(Context context, List items, int layoutId, int BRId) {
        super(context, items, layoutId, BRId);
        mContext=context;
    }

    /**
     * The title bar visibility is set on every bind, so a recycled first row and later rows always
     * get the right state.
     */
    @Override
    public void bindViewHolder(final DatabindingViewHolder holder, int position, boolean isItem) {
        ((ItemMealListBinding)holder.getBinding()).titleBar.setVisibility(position!=0 ? View.GONE : View.VISIBLE);
        ((ItemMealListBinding) holder.getBinding()).itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent(mContext, ActivityMealDetail.class);
                // The date is read from the row's itemTime01 text at tap time and sent as a
                // CharSequence under "mealDate", so the extra follows what is on screen.
                intent.putExtra("mealDate",((ItemMealListBinding) holder.getBinding()).itemTime01.getText());
                mContext.startActivity(intent);
            }
        });

    }
}
