/*
 * Supplies a ListView with exactly one row, a placeholder message saying no records exist yet and
 * inviting a tap on the button.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;

public class BelowListViewAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    Context mContext;
    String  text="您还没有记录，戳一下按钮试试";
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return text;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public BelowListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Inflates a new no_record_below view on every call and writes the message into
        // below_record_tv; the position and convertView are not used.
        View view=mInflater.inflate(R.layout.no_record_below, null);
        TextView textView=(TextView)view.findViewById(R.id.below_record_tv);
        textView.setText(text);
        return view;
    }





}
