/*
 * Adapts a list of food units to tag views for a flow layout, showing each name and passing taps
 * to a ShowRulerListener with the unit and its position. Each getView call inflates a fresh tag.
 * While fewer TextViews are recorded than there are data items, it appends the tag to
 * textViewList, which the updateTextViewForSelected methods index by position to color chosen
 * tags. addTag appends to the shared list and clears the recorded views so the next layout pass
 * records them again.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoro.rainbow_android.FlowLayout.OnInitSelectedPosition;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.SearchFoodList;

import java.util.ArrayList;
import java.util.List;

public class AddFoodTagAdapter extends BaseAdapter implements OnInitSelectedPosition{

    private Context mContext;
    private List<SearchFoodList.Datas.FoodUnit> mDatas;
    Intent intent;
    /**
     * Indexes match positions only if getView ran once per position, in order, since the last
     * clear.
     */
    private List<TextView> textViewList = new ArrayList<>();
    private ShowRulerListener showRulerListener;

    public void setShowRulerListener(ShowRulerListener showRulerListener) {
        this.showRulerListener = showRulerListener;
    }

    public AddFoodTagAdapter(Context mContext, List<SearchFoodList.Datas.FoodUnit> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SearchFoodList.Datas.FoodUnit getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        view = LayoutInflater.from(mContext).inflate(R.layout.tag_add_food, null);
        final TextView tv = (TextView) view.findViewById(R.id.tag_tv);
        if (textViewList.size() != mDatas.size()) {
            textViewList.add(tv);
        }
        tv.setText(mDatas.get(position).getName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setShowRulerListener must have been called before any tag is tapped.
                showRulerListener.showRuler(mDatas.get(position), position);
            }
        });
        return view;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Even positions start selected: position 4 gives true, position 3 gives false.
        return position % 2 == 0;
    }

    public void updateTextViewForSelected(int position) {
        textViewList.get(position).setTextColor(Color.parseColor("#12cc99"));
    }

    public void addTag(SearchFoodList.Datas.FoodUnit foodUnit) {
        mDatas.add(foodUnit);
        // Clearing lets the rebind after notifyDataSetChanged record one TextView per item again.
        textViewList.clear();
        notifyDataSetChanged();
    }

    public void updateTextViewForSelected(List<Integer> positionList) {
        for (int i = 0; i < positionList.size(); i++) {
            textViewList.get(positionList.get(i)).setTextColor(Color.parseColor("#12cc99"));
        }
    }

    public interface ShowRulerListener {
        void showRuler(SearchFoodList.Datas.FoodUnit foodUnits, int position);
    }

}
