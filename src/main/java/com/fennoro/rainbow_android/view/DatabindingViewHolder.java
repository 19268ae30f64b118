/*
 * RecyclerView holder that carries its row's data binding, which the adapter that inflated the row
 * sets after construction.
 */
package com.fennoro.rainbow_android.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通用ViewHolder
 *
 */

public class DatabindingViewHolder extends RecyclerView.ViewHolder {

    ViewDataBinding binding;

    public void setBinding(ViewDataBinding binding){
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public DatabindingViewHolder(View itemView) {
        super(itemView);
    }
}
