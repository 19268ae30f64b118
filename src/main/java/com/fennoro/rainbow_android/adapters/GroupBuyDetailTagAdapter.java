/*
 * Supplies tag views for a flow layout, one per item in mDataList, and tracks which tag is
 * highlighted. A String item equal to tabValue is drawn highlighted and reported to
 * getValueListener while its view is built. Tapping a String tag reports its text, resets every
 * tracked view to the unselected colours and highlights the tapped one. Items that are not Strings
 * get the inflated view with no text and no click handler.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Tag切换拼团状态
 * @param <T>
 */
public class GroupBuyDetailTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    /**
     * Holds the latest tag view for each position, so a click can reset all of them to the unselected
     * colours before highlighting one.
     */
    private List<TextView> textViewList;
    /**
     * Starts empty; items arrive only through addDatas, which appends.
     */
    private List<T> mDataList = new ArrayList<>();
    private Context mContext;
    Intent intent;
    public GroupBuyDetailTagAdapter(Context context,String value) {
        this.textViewList = new ArrayList<>();
        this.mContext = context;
        // tabValue is the tag text drawn as selected when views are built.
        tabValue = value;
    }
    String tabValue ="";
    public interface GetValueListener{
        void getValue(String value);
    }

    /**
     * Must be set before a tag equal to tabValue is built or any tag is tapped, since both paths
     * call it without a null check.
     */
    public GetValueListener getValueListener;

    public void setGetValueListener(GetValueListener getValueListener){
        this.getValueListener = getValueListener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is never reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_group_buy_detail, null);
        final TextView textView = (TextView) view.findViewById(R.id.tag_tv);
        // Each position keeps only its newest view, so a reset affects the views currently shown.
        while (textViewList.size() <= position) {
            textViewList.add(textView);
        }
        textViewList.set(position, textView);
        T t = mDataList.get(position);
        if (t instanceof String) {
            final String tab = (String) t;
            if(tab.equals(tabValue)){
                // Called from getView, so the listener hears the preselected value again each time
                // that tag is rebuilt.
                getValueListener.getValue(tab);
                textView.setBackgroundColor(Color.parseColor("#ff6000"));
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
            textView.setText(tab);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getValueListener.getValue(tab);
                    // Resetting before highlighting leaves the tapped tag as the only highlighted
                    // one among the tracked views.
                    resetTextVIewcolor();
                    textView.setBackgroundColor(Color.parseColor("#ff6000"));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
            });
        }
        return view;
    }

    private void resetTextVIewcolor() {
        for(int i = 0 ; i < textViewList.size() ; i++){
            textViewList.get(i).setBackgroundColor(Color.parseColor("#f6f6f6"));
            textViewList.get(i).setTextColor(Color.parseColor("#484848"));
        }
    }

    @Override
    public boolean isSelectedPosition(int position) {
        if (position % 2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends rather than replaces, so repeated calls grow the list.
     */
    public void addDatas(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

}
