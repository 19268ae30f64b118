/*
 * Generic RecyclerView adapter that inflates one data-binding layout per row and puts the row's
 * item from a list into one binding variable. onCreateViewHolder inflates the layout and attaches
 * the binding to a DatabindingViewHolder. onBindViewHolder first runs the subclass hook
 * bindViewHolder, then sets the item and executes the bindings at once. The item count comes
 * straight from the list, which is held by reference, so changes to the caller's list appear once
 * the adapter is notified.
 */
package com.fennoro.rainbow_android.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DatabindingAdapter<T> extends BaseRecyclerAdapter<DatabindingViewHolder> {
    List<T> data = new ArrayList<>();
    Context mContext;
    protected LayoutInflater inflater;
    int layoutId;
    /**
     * Generated binding-variable id that receives each row's item.
     */
    int BRId;

    public DatabindingAdapter(Context context, List<T> data, int layoutId, int BR_ID) {
        super();
        mContext = context;
        this.data = data;
        this.layoutId = layoutId;
        BRId = BR_ID;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public DatabindingViewHolder getViewHolder(View view) {
        return new DatabindingViewHolder(view);
    }
    @Override
    public DatabindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        DatabindingViewHolder viewholder = new DatabindingViewHolder(binding.getRoot());
        viewholder.setBinding(binding);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(DatabindingViewHolder holder, int position, boolean isItem) {
        bindViewHolder(holder, position, isItem);
        // executePendingBindings applies the new item immediately rather than on the next frame,
        // so the row is measured with current data.
        holder.getBinding().setVariable(BRId, data.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }


    public abstract void bindViewHolder(DatabindingViewHolder holder, int position, boolean isItem);
}
