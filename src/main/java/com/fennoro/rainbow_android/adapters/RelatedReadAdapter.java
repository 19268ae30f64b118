package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.FeedRelated;

import java.util.List;

/**
 * The "related reading" list under a feed detail: one row per related article, showing its
 * title. Row clicks are handled by the list's item click listener, which opens the link.
 */
public class RelatedReadAdapter extends BaseAdapter {

    private List<FeedRelated> mDatas;
    private final LayoutInflater mInflater;

    public RelatedReadAdapter(List<FeedRelated> datas, Context context) {
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<FeedRelated> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public FeedRelated getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_related_read, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(mDatas.get(position).getTitle());
        return convertView;
    }
}
