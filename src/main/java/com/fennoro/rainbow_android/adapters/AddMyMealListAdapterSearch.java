/*
 * Binds food search results to RecyclerView rows that show only a name and an image, hiding the
 * energy label, and sends row taps to the hosting ActivityAddMyMeal. It keeps the caller's list by
 * reference and reports its size as the item count. Click listeners are attached once per holder
 * and resolve the row's adapter position at tap time, so a recycled holder reports the row it
 * currently shows.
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
import com.fennoro.rainbow_android.ActivityAddMyMeal;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 搜索结果列表
 */
public class AddMyMealListAdapterSearch extends BaseRecyclerAdapter<AddMyMealListAdapterSearch.ViewHolder> {

    private Context mContext;
    private List<SearchFoodList.Datas.FoodUnit> mDatas;

    public AddMyMealListAdapterSearch(Context context, List<SearchFoodList.Datas.FoodUnit> datas) {
        super();
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false: the parent supplies layout params and RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_food, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    private String getHHmmTime(long mills) {
        // Uses the default time zone; a time of 18:30 formats as "18:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(mills);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        SearchFoodList.Datas.FoodUnit foodUnit = mDatas.get(position);
        holder.foodNameTv.setText(foodUnit.getName());
        // Only http or https URLs are loaded; otherwise the ImageView shows the layout's
        // placeholder again. getImage() must not be null.
        if (mDatas.get(position).getImage().startsWith("http")) {
            ImageCacheManager.loadImage(foodUnit.getImage(), holder.foodImg);
        } else {
            holder.foodImg.setImageResource(R.drawable.eeeeee);
        }
        // Every bound row hides the label and none shows it again, so recycled rows stay
        // consistent.
        holder.food_extra_tv.setVisibility(View.GONE);
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    /**
     * Caches the row's views from item_search_food so binding skips repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView foodNameTv;
        ImageView foodImg;
        TextView food_extra_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            foodNameTv=(TextView)itemView.findViewById(R.id.food_name_tv);
            foodImg=(ImageView) itemView.findViewById(R.id.food_im);
            // mContext must be an ActivityAddMyMeal; getAdapterPosition() yields -1 (NO_POSITION)
            // when adapter updates are pending.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ActivityAddMyMeal)mContext).itemClick(getAdapterPosition());
                }
            });
            food_extra_tv = (TextView) itemView.findViewById(R.id.food_extra_tv);
        }
    }

}
