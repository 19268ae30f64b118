/*
 * Shows feeding records in data-bound RecyclerView rows, each showing its meal time as hours and
 * minutes. While binding a row, the adapter compares the record's calendar day with the one before
 * it. It stores the result as a flag on the record, so a day heading is written only on the first
 * record of each day. The record then goes to the row's binding.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.databinding.ItemTimeTitleBinding;
import com.fennoro.rainbow_android.javaBean.BabyFeed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BabyFeedAdapter extends BaseRecyclerAdapter<BabyFeedAdapter.BabyFeedViewHolder> {

    /**
     * Held by reference from the constructor, so positions index straight into the caller's list.
     */
    List<BabyFeed.Data.BabyFeedUnit> list = new ArrayList<>();
    Context mContext;
    protected LayoutInflater inflater;
    /**
     * Both formatters read mealTime as epoch milliseconds parsed with Long.valueOf, so a
     * non-numeric mealTime throws NumberFormatException during bind.
     */
    SimpleDateFormat SdfYearMonthDay = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");

    public BabyFeedAdapter(Context context, List<BabyFeed.Data.BabyFeedUnit> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public BabyFeedViewHolder getViewHolder(View view) {
        return new BabyFeedViewHolder(view);
    }

    @Override
    public BabyFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ItemTimeTitleBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_time_title, parent, false);
        BabyFeedViewHolder babyFeedViewHolder = new BabyFeedViewHolder(binding.getRoot());
        babyFeedViewHolder.setBinding(binding);
        return babyFeedViewHolder;
    }

    @Override
    public void onBindViewHolder(BabyFeedViewHolder holder, int position, boolean isItem) {
        BabyFeed.Data.BabyFeedUnit babyFeedUnit = list.get(position);
        // The first row always starts a new day; later rows compare their formatted day with the
        // previous record's, so meals at 08:00 and 19:30 on one day give the second no heading.
        // Only mealTime values are compared, never the previous flag, so bind order does not
        // matter.
        if (position == 0) {
            babyFeedUnit.setWithTimeBar(true);
        } else {
            boolean flag = SdfYearMonthDay.format(Long.valueOf(babyFeedUnit.getMealTime())).equals(
                    SdfYearMonthDay.format(Long.valueOf(list.get(position - 1).getMealTime())));
            if (flag) {
                babyFeedUnit.setWithTimeBar(false);
                Log.e("fsdfsdf","1");
            } else {
                babyFeedUnit.setWithTimeBar(true);
                Log.e("fsdfsdf","2");
            }
        }
        if (babyFeedUnit.isWithTimeBar()) {
            holder.getBinding().timeBar.setText(SdfYearMonthDay.format(Long.valueOf(babyFeedUnit.getMealTime())));
        }
        holder.getBinding().itemTime.setText(simpleDateFormat.format(Long.valueOf(babyFeedUnit.getMealTime())));
        // executePendingBindings applies the record at once, so a recycled row does not show the
        // old record until the next frame.
        holder.getBinding().setVariable(2, babyFeedUnit);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    public class BabyFeedViewHolder extends RecyclerView.ViewHolder {
        ItemTimeTitleBinding binding;

        public void setBinding(ItemTimeTitleBinding binding) {
            this.binding = binding;
        }

        public ItemTimeTitleBinding getBinding() {
            return binding;
        }

        public BabyFeedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
