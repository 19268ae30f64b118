/*
 * Lists the users in a like list, showing each one's name, a timestamp from getCreatTime and an
 * avatar. Taps on a row and on its avatar do different things. A row tap opens
 * ActivityPersonInformation with the user's id. An avatar tap only reports the row position to the
 * PressStateListener set through setUserImgListener. setData swaps the list and notifies; the
 * constructor just stores it.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityPersonInformation;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.javaBean.UserShortInfo;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class LikeListAdapter extends BaseRecyclerAdapter<LikeListAdapter.LikeListListHolder> {
    private Context mContext;
    protected List<UserShortInfo> mDatas;
    private LayoutInflater mInflater;
    /**
     * One formatter per adapter, reused for every row; timestamps render like "yyyy-MM-dd
     * HH:mm:ss" in the default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Optional; while it is null, avatar taps are ignored.
     */
    private PressStateListener pressStateListener;
    public LikeListAdapter(Context context, List<UserShortInfo> datas) {
        mContext = context;
        mDatas = datas;
        mInflater=LayoutInflater.from(mContext);
    }
    public interface PressStateListener{
        /**
         * Receives the position captured when the row was bound.
         */
        void setStateTrue(int position);
    }
    public void setUserImgListener(PressStateListener listener){
        pressStateListener=listener;
    }

    @Override
    public LikeListListHolder getViewHolder(View view)
    {

        return new LikeListListHolder(view);
    }

    @Override
    public LikeListListHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_like,parent, false);
        LikeListAdapter.LikeListListHolder viewHolder = new LikeListListHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LikeListListHolder holder, final int position, boolean isItem) {
        // Final so both click listeners capture the entry bound to this row.
        final UserShortInfo userFollowUnit = mDatas.get(position);
        holder.userName.setText(userFollowUnit.getUserName());
        holder.tv_caption.setText(simpleDateFormat.format(userFollowUnit.getCreatTime()));
        // A URL equal to the bare thumbnail query suffix gets the local default head image instead
        // of a network load. The constant is the receiver of equals, so a null URL does not throw
        // here.
        if (!("?imageMogr2/thumbnail/300x300".equals(userFollowUnit.getUrl()))){
            ImageCacheManager.loadImage(userFollowUnit.getUrl(),holder.userImg);
        }else {
            holder.userImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(mContext));
        }

        // Rebound on every bind, so the row opens the profile of the user it currently shows,
        // passed as the "targetUserId" extra.
        holder.followStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPersonInformation.class);
                intent.putExtra("targetUserId", userFollowUnit.getUserId());
                Log.e("targetUserId1638","" + userFollowUnit.getUserId());
                mContext.startActivity(intent);
            }
        });
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. If the list changes without a
                // rebind, the listener receives an out-of-date index.
                if (pressStateListener!=null){
                    pressStateListener.setStateTrue(position);
                }
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }
    public void setData(List<UserShortInfo> datas){
        // Replaces the list and triggers a full redraw; the new list must not be null, since the
        // count reads it.
        this.mDatas=datas;
        notifyDataSetChanged();
    }
    /**
     * Looks up the row layout, caption, circular avatar and name views once per holder.
     */
    class LikeListListHolder extends RecyclerView.ViewHolder {
        RelativeLayout followStateLayout;
        TextView tv_caption;
        CircleImageView userImg;
        TextView userName;


        public LikeListListHolder(View itemView) {
            super(itemView);
            followStateLayout = (RelativeLayout) itemView.findViewById(R.id.likelist_layout);
            tv_caption=(TextView) itemView.findViewById(R.id.tv_caption);
            userImg = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_subhead);

        }

    }

}
