/*
 * Binds system notification entries to RecyclerView rows. Each row shows the creation time, the
 * content text, a new marker for status 1, and an icon looked up among the mipmap resources by
 * message category. Long presses go to an optional LongItemClickListener, and taps have no handler
 * in this adapter.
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
import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.javaBean.NotificationUnit;

import java.util.List;

public class NotificationAdapter extends BaseRecyclerAdapter<NotificationAdapter.NotificationViewHolder>{
    private LayoutInflater mInflater;
    public List<NotificationUnit> mDatas;
    private Context mContext;
    LongItemClickListener longItemClickListener;

    public void setOnLongItemClickListener(LongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public NotificationAdapter(Context context, List<NotificationUnit> datas) {
        this.mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public NotificationViewHolder getViewHolder(View view) {
        return new NotificationViewHolder(view);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_notification, parent,false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position, boolean isItem) {
        NotificationUnit notificationUnit = mDatas.get(position);
        // Unlike the like list, the marker here depends on status alone. Both branches run because
        // recycled holders keep their old visibility.
        if (notificationUnit.getStatus() ==1 ){
            holder.newMessageIm.setVisibility(View.VISIBLE);
        }else {
            holder.newMessageIm.setVisibility(View.INVISIBLE);
        }
        holder.createTime.setText(notificationUnit.getCreateTime());
        holder.notificationContent.setText(notificationUnit.getNotificationContent());
        // Builds a mipmap name from the category, so category 3 looks up notice_3. getIdentifier
        // returns 0 when no resource has that name, and the eeeeee drawable is Glide's fallback
        // when a load fails.
        int resourceId = mContext.getResources().getIdentifier("notice_" + notificationUnit.getMsgCategory(), "mipmap", mContext.getPackageName());
        Glide.with(mContext).load(resourceId).error(R.drawable.eeeeee).into(holder.notificationImg);
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }


    /**
     * 定义ItemViewHolder
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder  {

        TextView createTime,notificationContent;
        CircleImageView notificationImg;
        ImageView newMessageIm;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The listener receives getAdapterPosition() with no bounds check against
                    // mDatas.
                    if (longItemClickListener != null){
                        longItemClickListener.onLongItemClick(v,getAdapterPosition());
                    }
                    // Returning false leaves the long press unconsumed, so click handling on the
                    // item view may still follow when the finger lifts.
                    return false;
                }
            });
            createTime = (TextView) itemView.findViewById(R.id.time_tv);
            notificationContent = (TextView) itemView.findViewById(R.id.content_tv);
            notificationImg = (CircleImageView) itemView.findViewById(R.id.notification_img);
            newMessageIm = (ImageView) itemView.findViewById(R.id.new_message_im);
        }
    }
    public interface LongItemClickListener{
        public void onLongItemClick(View v ,int position);
    }
}
