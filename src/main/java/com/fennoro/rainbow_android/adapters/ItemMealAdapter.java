/*
 * RecyclerView adapter, built on refreshview's BaseRecyclerAdapter, that binds a list of MealUnit
 * entries to food record rows. Each row shows the food name, image, amount in grams and energy in
 * kilocalories. The list comes from the constructor or setDatas, and the count is read straight
 * from it.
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

public class ItemMealAdapter extends  BaseRecyclerAdapter<ItemMealAdapter.ViewHolder> {

    private Context mContext;
    private List<MealListToday.Datas.MealUnit> mDatas;
    public ItemMealAdapter(Context context, List<MealListToday.Datas.MealUnit> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Only swaps the reference and does not notify; the caller must refresh the adapter, or the
     * count and rows can disagree with the new list.
     */
    public void setDatas(List<MealListToday.Datas.MealUnit> datas){
        mDatas=datas;
    }

    /**
     * Wraps a view the base class already has in the same holder type, so the four child lookups
     * run on it as well.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent with attach set to false, so the item's layout params apply
        // and RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_food_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    /**
     * Formats epoch milliseconds as a 24-hour hour:minute string in the default time zone, with a
     * new formatter per call.
     */
    private String getHHmmTime(long mills){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return  format.format(mills);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        MealListToday.Datas.MealUnit mealUnit =  mDatas.get(position);

        holder. foodNameTv.setText( mealUnit.getFoodName());
       // The image is loaded only when the URL starts with "http". Otherwise foodImg shows
       // the placeholder. getFoodImage must not return null.
       if (mDatas.get(position).getFoodImage().startsWith("http"))
        ImageCacheManager.loadImage(mealUnit.getFoodImage(), holder.foodImg);
       else
        holder.foodImg.setImageResource(R.drawable.eeeeee);
        // An amount of 150 is shown as "(150克)" and an energy of 200 as "200大卡"; both values are
        // joined as given, without rounding.
        holder.  foodWeightTv.setText("("+mealUnit.getAmount()+"克"+")");
        holder.  foodEnergyTv.setText( mealUnit.getEnergy()+"大卡");


    }

    @Override
    public int getAdapterItemCount() {
        // Counts the current list, so it must not be null.
        return mDatas.size();
    }


    /**
     * Caches the row's four views once, at holder creation, for reuse on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView foodNameTv;
        ImageView foodImg;
        TextView foodWeightTv;
        TextView foodEnergyTv;

        public ViewHolder(View itemView) {
            super(itemView);
            foodNameTv=(TextView) itemView.findViewById(R.id.food_name_tv);
            foodImg=(ImageView) itemView.findViewById(R.id.food_im);
            foodWeightTv=(TextView) itemView.findViewById(R.id.food_weight_tv);
            foodEnergyTv=(TextView) itemView.findViewById(R.id.food_energy_tv);

        }

    }
}
