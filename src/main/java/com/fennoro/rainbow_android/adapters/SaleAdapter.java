/*
 * Shows group-buy sales in a refreshable list, each row data-bound from a SaleItem.
 * onCreateViewHolder inflates the row through data binding and hands the binding to the holder,
 * which attaches its click handler once. onBindViewHolder then runs bindData, loadImg and
 * loadTagAndText in that order. The list field feeds binding, the item count and the click
 * handlers; setData replaces it and the append methods grow it, and each redraws all rows when it
 * changes the list.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityGroupBuyDetail;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.databinding.ItemSaleBinding;
import com.fennoro.rainbow_android.javaBean.FeedResource;
import com.fennoro.rainbow_android.javaBean.SaleItem;
import com.fennoro.rainbow_android.listener.BuyListListener;
import com.fennoro.rainbow_android.utils.Countdown;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaleAdapter extends BaseRecyclerAdapter<SaleAdapter.SaleListViewHolder> {

    Context mContext;
    List<SaleItem> list = new ArrayList<>();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    protected LayoutInflater inflater;

    public SaleAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public SaleListViewHolder getViewHolder(View view) {
        return new SaleListViewHolder(view);
    }


    public class SaleListViewHolder extends RecyclerView.ViewHolder {

        ItemSaleBinding binding;

        /**
         * Called once per holder, right after construction in onCreateViewHolder, so the listener
         * is attached a single time and stays through recycling.
         */
        public void setBinding(ItemSaleBinding binding) {
            this.binding = binding;
            initEvent();
        }

        /**
         * The buy button and a tap on the row both open the group-buy detail screen with the sale
         * id, as a string, under "pid". getAdapterPosition is read at click time, so the id
         * follows the row's current position, not the one it was bound at.
         */
        private void initEvent() {
            binding.setEvent(new BuyListListener() {
                @Override
                public void Buy(View view) {
                    Intent intent = new Intent(mContext, ActivityGroupBuyDetail.class);
                    intent.putExtra("pid", list.get(getAdapterPosition()).getId() + "");
                    mContext.startActivity(intent);
                }

                @Override
                public void ItemClick(View view) {
                    Intent intent = new Intent(mContext, ActivityGroupBuyDetail.class);
                    intent.putExtra("pid", list.get(getAdapterPosition()).getId() + "");
                    mContext.startActivity(intent);
                }
            });
        }


        public ItemSaleBinding getBinding() {
            return binding;
        }

        public SaleListViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public SaleListViewHolder onCreateViewHolder(ViewGroup parent, int headerViewType, boolean isItem) {
        // attachToRoot is false, so the RecyclerView adds the row to the parent rather than the
        // inflater.
        ItemSaleBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.item_sale,
                parent, false);
        SaleListViewHolder holder = new SaleListViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(SaleListViewHolder holder, int i, boolean isItem) {
        SaleItem saleItem = bindData(i, holder);
        loadImg(holder, saleItem);
        loadTagAndText(holder, saleItem);

    }

    /**
     * 填充标签和文本
     *
     * @param holder
     * @param saleItem
     */
    private void loadTagAndText(SaleListViewHolder holder, SaleItem saleItem) {
        // setFlags replaces the paint's flags instead of adding to them, leaving only
        // strike-through and anti-aliasing on the original-price text. It runs on every bind
        // because holders are reused.
        holder.binding.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        long startTime = saleItem.getStartTime();
        long endTime = saleItem.getEndTime();
        long currentTime = saleItem.getCurrentTime();
        // A start later than now means the sale has not begun, so the countdown runs from now to
        // the start and the button turns grey.
        if (startTime > currentTime) {    //未开始
            Countdown countdown = new Countdown(currentTime, startTime);
            holder.binding.endtimeHintTv.setText("距开始");
            // A day value of "00" is left out: day "02", hour "05", minute "03", second "09" shows
            // as 02天05:03:09, while day "00" shows only 05:03:09.
            if (countdown.getDay().equals("00"))
                holder.binding.endTime.setText(countdown.getHour() + ":" + countdown.getMin() + ":" + countdown.getSec());
            else
                holder.binding.endTime.setText(countdown.getDay() + "天" + countdown.getHour() + ":" + countdown.getMin() + ":" + countdown.getSec());
            holder.binding.buy.setText("未开始");
            holder.binding.buy.setBackgroundResource(R.drawable.buy_btn_huise);
        } else if (startTime == currentTime || endTime >= currentTime) {   //已开始
            Countdown countdown = new Countdown(currentTime, endTime);
            holder.binding.endtimeHintTv.setText("距结束");
            if (countdown.getDay().equals("00"))
                holder.binding.endTime.setText(countdown.getHour() + ":" + countdown.getMin() + ":" + countdown.getSec());
            else
                holder.binding.endTime.setText(countdown.getDay() + "天" + countdown.getHour() + ":" + countdown.getMin() + ":" + countdown.getSec());

            // Only a buy status of exactly 2 gets the grey joined label; every other value shows
            // the join label on the sale background.
            if (saleItem.getBuyStatus() == 2) {  //已参与
                holder.binding.buy.setText("已团");
                holder.binding.buy.setBackgroundResource(R.drawable.buy_btn_huise);
            } else {   //未参与
                holder.binding.buy.setText("我要团");
                holder.binding.buy.setBackgroundResource(R.drawable.sale_btn);
            }
        } else {   //已结束
            holder.binding.endtimeHintTv.setText("已结束");
            holder.binding.endTime.setText("00:00:00");
            holder.binding.buy.setBackgroundResource(R.drawable.buy_btn_huise);
            holder.binding.buy.setText("已结束");
        }


    }

    /**
     * 装载图片
     *
     * @param holder
     * @param saleItem
     */
    private void loadImg(SaleListViewHolder holder, SaleItem saleItem) {
        // Only the first resource is used. It is cast to FeedResource, and its content URL gets a
        // query asking for a 400x400 thumbnail.
        ImageCacheManager.loadImage(((FeedResource) saleItem.getResList().get(0)).getContent() + "?imageMogr2/thumbnail/400x400", holder.binding.imageView);
        if (saleItem.getStatus().equals("1"))
            holder.binding.todayTag.setImageResource(R.mipmap.td_img);
        else {
            holder.binding.todayTag.setImageResource(R.mipmap.yg_img);
        }
    }

    /**
     * 绑定数据
     *
     * @param i
     * @param holder
     * @return
     */
    private SaleItem bindData(int i, SaleListViewHolder holder) {
        SaleItem saleItem = list.get(i);
        // data-binding variable id of the item model
        holder.getBinding().setVariable(8, saleItem);
        // Applies the model to the views now instead of on the next frame, so the bound values are
        // in place before loadImg and loadTagAndText set views directly.
        holder.getBinding().executePendingBindings();
        return saleItem;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    /**
     * 为列表添加一堆数据
     *
     * @param items
     */
    public void appendItems(List items) {
        // Null or empty input is ignored without a refresh. Otherwise the items go on the end,
        // unchecked for duplicates or type because the parameter is a raw List.
        if (items == null || items.isEmpty()) {
            return;
        }
        list.addAll(items);

        notifyDataSetChanged();
    }


    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List list) {
        // Keeps the caller's list itself, not a copy, so later appends add into that same object.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 为列表添加单条数据
     *
     * @param item
     */
    public void appendItem(SaleItem item) {
        if (item == null) {
            return;
        }
        // Wraps the item in a one-element list, so a single add also redraws every row.
        appendItems(Arrays.asList(item));
    }

}
