/*
 * Backs the search suggestion list: each row shows a food's name and, when its image value begins
 * with "http", that image loaded through the image cache. Rows report taps to the hosting search
 * screen by position. The constructor's context must therefore be an ActivitySearchFood, because
 * the click handler casts it to one.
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
import com.fennoro.rainbow_android.ActivitySearchFood;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 搜索建议适配器
 */
public class SearchSuggestionAdapter extends BaseRecyclerAdapter<SearchSuggestionAdapter.ViewHolder> {

    /**
     * Used as given, not copied; its size is the row count.
     */
    private List<SearchFoodList.Datas.FoodUnit> mDatas;

    private Context mContext;

    public SearchSuggestionAdapter(Context context, List<SearchFoodList.Datas.FoodUnit> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int headerViewType, boolean isItem) {
        // Inflates with the constructor's context and does not attach the row to the parent; the
        // RecyclerView adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_food, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Formats a millisecond time as hour and minute in the default time zone, building a new
     * formatter on each call.
     */
    private String getHHmmTime(long mills) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(mills);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position, boolean isItem) {
        SearchFoodList.Datas.FoodUnit unit =mDatas.get(position);
        vh.foodNameTv.setText(unit.getName());
        // An image load is started only for URLs beginning with "http". For other values no load
        // is started and the row shows the layout's placeholder again.
        if(mDatas.get(position).getImage().startsWith("http"))
        ImageCacheManager.loadImage(unit.getImage(), vh.foodImg);
        else
        vh.foodImg.setImageResource(R.drawable.eeeeee);
    }




    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView foodNameTv;
        ImageView foodImg;

        public ViewHolder(View itemView) {
            super(itemView);
            foodNameTv = (TextView) itemView.findViewById(R.id.food_name_tv);
            foodImg = (ImageView) itemView.findViewById(R.id.food_im);
            // Set once per holder. getAdapterPosition is read at click time, so the activity
            // receives the row's current position rather than the one it was first bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivitySearchFood) mContext).itemClick(getAdapterPosition());
                }
            });
        }
    }
}
