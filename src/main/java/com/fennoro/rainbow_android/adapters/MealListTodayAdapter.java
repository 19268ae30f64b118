/*
 * Today's meals as RecyclerView rows, each showing a meal time, food name, amount, energy and
 * image. A row hides its time when the previous row has the same meal time, so the time reads as a
 * group header. initView fills every field and makes the time visible; onBindViewHolder then hides
 * the time for repeated meal times.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.MealListToday;

import java.text.SimpleDateFormat;
import java.util.List;

public class MealListTodayAdapter extends  BaseRecyclerAdapter<MealListTodayAdapter.ViewHolder> {

    private Context mContext;
    private List<MealListToday.Datas.MealUnit> mDatas;
    public MealListTodayAdapter(Context context, List<MealListToday.Datas.MealUnit> datas) {
        mContext = context;
        mDatas = datas;

    }
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meal_lsit_today, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }
    /**
     * The time is made visible on every bind, because a recycled holder may still have it hidden
     * from a previous position.
     */
    private void initView(ViewHolder holder,MealListToday.Datas.MealUnit mealUnit ){
        holder.timeTv.setVisibility(View.VISIBLE);
        holder.timeTv.setText(getHHmmTime(mealUnit.getMealTime()));
        holder. foodNameTv.setText( mealUnit.getFoodName());
        holder.  foodAmountTv.setText("("+mealUnit.getAmount()+"克"+")");
        holder. foodEnergyTv.setText( mealUnit.getEnergy()+"大卡");
        // The image is loaded only for URLs starting with "http". Other values show the layout's
        // grey placeholder.
        if (mealUnit.getFoodImage().startsWith("http"))
        ImageCacheManager.loadImage(mealUnit.getFoodImage(), holder.foodImg);
        else
        holder.foodImg.setImageResource(R.drawable.eeeeee);
    }
    /**
     * Converts epoch milliseconds to a 24-hour "HH:mm" string in the default time zone.
     */
    private String getHHmmTime(long mills){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return  format.format(mills);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        final MealListToday.Datas.MealUnit mealUnit =  mDatas.get(position);
        // Must run before the visibility check, since initView turns the time back on.
        initView(holder,mealUnit);
        // 与上一条时间相同时不再显示时间
        if(position>=1&&mealUnit.getMealTime() ==(mDatas.get(position-1).getMealTime())) {
            // The raw meal time values are compared, not the formatted text. Two meals 1000 ms
            // apart in the same minute therefore both show the same time text. Position 0 always
            // shows its time.
            holder.timeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Read directly from the list passed in, which must not be null.
        return mDatas.size();
    }


    /**
     * Caches the five row views once, at holder creation, so each bind skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView foodNameTv;
        TextView foodAmountTv;
        TextView foodEnergyTv;
        ImageView foodImg;
        public ViewHolder(View itemView) {
            super(itemView);
           timeTv=(TextView) itemView.findViewById(R.id.time_tv);
            foodNameTv=(TextView) itemView.findViewById(R.id.food_name_tv);
            foodAmountTv=(TextView) itemView.findViewById(R.id.food_amount_tv);
            foodEnergyTv=(TextView) itemView.findViewById(R.id.food_energy_tv);
            foodImg=(ImageView) itemView.findViewById(R.id.food_im);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }

    }
}
