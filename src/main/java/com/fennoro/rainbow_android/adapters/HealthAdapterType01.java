/*
 * Binds a list of Beiyun items to RecyclerView rows with an image and a title, and opens each
 * item's link in WebViewActivity when its row is tapped. setData swaps the list and rebinds every
 * row.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.WebViewActivity;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.javaBean.Beiyun;

import java.util.List;

public class HealthAdapterType01 extends BaseRecyclerAdapter<HealthAdapterType01.HealthAdapterType01ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Public list read by position in onBindViewHolder; its size is the row count.
     */
    public List<Beiyun> mDatas;

    /**
     * Holds the image, title and tappable layout found once per inflated item_beiyun_real row.
     */
    class HealthAdapterType01ViewHolder extends RecyclerView.ViewHolder {

        ImageView userlogo;
        TextView title;
        LinearLayout item_layout;

        public HealthAdapterType01ViewHolder(View itemView) {
            super(itemView);
            userlogo = (ImageView) itemView.findViewById(R.id.userlogo);
            title = (TextView) itemView.findViewById(R.id.title);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    public HealthAdapterType01(Context context, List<Beiyun> Datas) {
        this.mContext = context;
        this.mDatas = Datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public HealthAdapterType01ViewHolder getViewHolder(View view) {
        return new HealthAdapterType01ViewHolder(view);
    }

    @Override
    public HealthAdapterType01ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_beiyun_real, parent, false);
        HealthAdapterType01ViewHolder viewHolder = new HealthAdapterType01ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HealthAdapterType01ViewHolder holder, int position, boolean isItem) {
        // position must be below getAdapterItemCount.
        final Beiyun beiyun = mDatas.get(position);
        // The image goes through ImageCacheManager with the item's image URL.
        ImageCacheManager.loadImage(beiyun.getImgUrl(), holder.userlogo);
        holder.title.setText(beiyun.getTitle());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which has no activity task
                // of its own, so FLAG_ACTIVITY_NEW_TASK is required; without it startActivity
                // throws.
                Intent intent = new Intent(NContext.GetAppContext(), WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The link is passed under the key WebURL.
                intent.putExtra("WebURL",beiyun.getLink());
                NContext.GetAppContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to that list appear on the
     * next bind.
     */
    public void setData(List<Beiyun> list) {
        mDatas = list;
        notifyDataSetChanged();
    }
}
