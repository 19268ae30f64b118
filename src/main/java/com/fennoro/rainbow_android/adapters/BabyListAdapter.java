/*
 * Lists babies by user name in rows inflated from item_pop, with one click listener from the
 * caller shared by every row. Each row's item_layout gets its position as its view id before the
 * listener is attached, so the listener can tell rows apart by the clicked view's id.
 */
package com.fennoro.rainbow_android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.BabyList;

import java.util.List;

public class BabyListAdapter extends BaseRecyclerAdapter<BabyListAdapter.ViewHolder> {


    RecyclerView.LayoutManager manager;

    /**
     * Replaces the list without notifying the adapter, so callers must refresh it themselves. It
     * must also run before the first layout, since getAdapterItemCount reads mData.size().
     */
    public void setData(List<BabyList.Data.BabyItem> data) {
        mData = data;
    }

    private List<BabyList.Data.BabyItem> mData;
    View.OnClickListener clickListener;
    public BabyListAdapter( RecyclerView.LayoutManager manager, View.OnClickListener clickListener, Boolean isMyself) {
        this.manager = manager;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position, boolean isItem) {
        holder.name.setText(mData.get(position).getUserName() );
        // Views are looked up once in the ViewHolder constructor, so overwriting the id here does
        // not stop later binds from reaching item_layout.
        holder.item_layout.setId(position);
        holder.item_layout.setOnClickListener(clickListener);

    }

    @Override
    public int getAdapterItemCount() {
        return  mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        ImageView selectImg;
        FrameLayout item_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            item_layout = (FrameLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
