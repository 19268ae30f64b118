/*
 * Adds one rule on top of the data-binding base adapter: only the row at position 0 shows its
 * title bar.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.View;

import com.fennoro.rainbow_android.databinding.ItemWeightBinding;
import com.fennoro.rainbow_android.view.DatabindingAdapter;
import com.fennoro.rainbow_android.view.DatabindingViewHolder;

import java.util.List;

public class WeightListAdapter extends DatabindingAdapter {
    public WeightListAdapter(Context mContext, List list, int layoutResId, int variableId) {
        super(mContext, list, layoutResId, variableId);

    }

    @Override
    public void bindViewHolder(DatabindingViewHolder holder, int position, boolean isItem) {

        // Both branches set visibility because holders are reused; without the explicit VISIBLE, a
        // recycled first row could keep a hidden bar.
        if (position != 0) {
            ((ItemWeightBinding) holder.getBinding()).titleBar.setVisibility(View.GONE);
        } else {
            ((ItemWeightBinding) holder.getBinding()).titleBar.setVisibility(View.VISIBLE);
        }
    }
}
