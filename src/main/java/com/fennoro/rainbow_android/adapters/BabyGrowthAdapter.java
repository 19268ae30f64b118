/*
 * Extends the generic data-binding adapter for growth records with one extra step per bind: the
 * touwei view is hidden or shown from the record's head size.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.View;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.BabyGrowthList;
import com.fennoro.rainbow_android.view.DatabindingAdapter;
import com.fennoro.rainbow_android.view.DatabindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BabyGrowthAdapter<T> extends DatabindingAdapter {

    List<BabyGrowthList.Data.BabyGrowthItem> totals = new ArrayList<>();

    public BabyGrowthAdapter(Context context, List list, int layout, int BRId) {
        super(context, list, layout, BRId);
        // Same list the superclass received, kept with its element type so bindViewHolder can call
        // getHeadSize; the raw List must hold growth items or that call throws ClassCastException.
        totals = list;
    }

    @Override
    public void bindViewHolder(DatabindingViewHolder holder, int position, boolean isItem) {
        // A head size of 0 removes touwei from the layout; any other value shows it.
        if (totals.get(position).getHeadSize() == 0) {
            holder.itemView.findViewById(R.id.touwei).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.touwei).setVisibility(View.VISIBLE);
        }
    }

}
