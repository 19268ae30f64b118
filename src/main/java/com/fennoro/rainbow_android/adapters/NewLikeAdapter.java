/*
 * Binds a list of like notifications to RecyclerView rows and opens the liked feed when a row is
 * tapped. onBindViewHolder draws each row from mDatas and the readUnits set. The row click
 * listener first records the unit in readUnits and lowers the cached badge counts through
 * changeCount. It then calls sendRequestForFeedDetail, which starts ActivityFirstPageDetail on the
 * UI thread. mContext has to be an Activity, because the request callbacks cast it to one.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jauker.widget.BadgeView;
import com.fennoro.rainbow_android.ActivityFirstPageDetail;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.javaBean.NewLikeUnit;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedDetail;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewLikeAdapter extends BaseRecyclerAdapter<NewLikeAdapter.NewLikeViewHolder>{
    private LayoutInflater mInflater;
    public List<NewLikeUnit> mDatas;
    private Context mContext;
    LongItemClickListener longItemClickListener;
    BadgeView badgeView;
    FirstPage firstPage;
    /**
     * Holds the units tapped during this adapter's lifetime; they lose their new marker even
     * though their status stays 1. The result of add keeps the same unit from being counted twice,
     * and the set is never cleared.
     */
    private Set<NewLikeUnit> readUnits = new HashSet<>();

    public void setOnLongItemClickListener(LongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public NewLikeAdapter(Context context, List<NewLikeUnit> datas, BadgeView badgeView) {
        this.mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        this.badgeView = badgeView;
    }

    @Override
    public NewLikeViewHolder getViewHolder(View view) {
        return new NewLikeViewHolder(view);
    }

    @Override
    public NewLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_new_like, parent,false);
        NewLikeViewHolder viewHolder = new NewLikeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NewLikeViewHolder holder, int position, boolean isItem) {
        NewLikeUnit newLikeUnit = mDatas.get(position);
        // A row shows the new marker only when the server status is 1 and the unit has not been
        // tapped here. Both branches set visibility because recycled holders would otherwise keep
        // the previous row's marker.
        if (newLikeUnit.getStatus() ==1 && !readUnits.contains(newLikeUnit)){
            holder.newMessage.setVisibility(View.VISIBLE);
        }else {
            holder.newMessage.setVisibility(View.INVISIBLE);
        }
        holder.createTime.setText(newLikeUnit.getCreateTimeNice());
        holder.userName.setText(newLikeUnit.getUserName());
        // A null logo, or one equal to the bare thumbnail query suffix, falls back to the default
        // head image built locally by BitmapCreateUtils.
        if (newLikeUnit.getUserLogoFake() != null && !newLikeUnit.getUserLogoFake().equals("?imageMogr2/thumbnail/200x200")) {
            ImageCacheManager.loadImage(newLikeUnit.getUserLogoFake(), holder.headImg);
        }else {
            Bitmap bitmap = BitmapCreateUtils.readBitmapForHeadImg(mContext);
            holder.headImg.setImageBitmap(bitmap);
        }

        // The feed preview follows the same rule with the frame-grab suffix. INVISIBLE hides the
        // image but keeps its space in the row layout.
        if (newLikeUnit.getFeedUrl() != null && !newLikeUnit.getFeedUrl().equals("?vframe/jpg/offset/2/w/100/h/100")){
            holder.feedImg.setVisibility(View.VISIBLE);
            ImageCacheManager.loadImage(newLikeUnit.getFeedUrl(),holder.feedImg);
        }else {
            holder.feedImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }


    /**
     * 定义ItemViewHolder
     */
    class NewLikeViewHolder extends RecyclerView.ViewHolder {
        TextView createTime,userName;
        CircleImageView headImg;
        ImageView feedImg,newMessage;

        public NewLikeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed, so lifting the finger does not also click.
                    if (getAdapterPosition()<mDatas.size() && longItemClickListener != null){
                        longItemClickListener.onLongItemClick(v,getAdapterPosition());
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects NO_POSITION (-1) and any position past the end of mDatas, so the
                    // list is never indexed out of range.
                    if (getAdapterPosition()<mDatas.size() && getAdapterPosition()>=0){
                        // add returns false for a unit already in readUnits, so the marker is
                        // hidden and the like count lowered at most once per unit. Later taps only
                        // reopen the feed.
                        if (mDatas.get(getAdapterPosition()).getStatus() == 1 && readUnits.add(mDatas.get(getAdapterPosition()))){
                            newMessage.setVisibility(View.INVISIBLE);
                            changeCount();
                        }
                        // The detail request is sent on every valid tap, whether or not the unit
                        // was already read.
                        sendRequestForFeedDetail(mDatas.get(getAdapterPosition()).getFeedId(),mDatas.get(getAdapterPosition()).getFeedCategory());
                    }
                }
            });
            createTime = (TextView) itemView.findViewById(R.id.time_tv);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            feedImg = (ImageView) itemView.findViewById(R.id.feed_img);
            newMessage = (ImageView) itemView.findViewById(R.id.new_message_im);
        }

    }
    /**
     * Receives the pressed view and its adapter position. It is called only when a listener is set
     * and the position is below mDatas.size().
     */
    public interface LongItemClickListener{
        public void onLongItemClick(View v ,int position);
    }
    //处理badgeUtil
    private void changeCount(){
        // Reads all three cached counts as integers and rebuilds the total from them, so the
        // stored total stays their sum. For example, like 3, notification 2 and comment 1 store
        // like 2 and total 5.
        int likeCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "likeCount"));
        int privateCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "notificationCount"));
        int commentCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "commentCount"));
        likeCount --;
        int totalCount = privateCount + commentCount + likeCount;
        NCache.SetLocalCache(mContext, NState.getPhoneNum(), "totalCount", totalCount);
        NCache.SetLocalCache(mContext, NState.getPhoneNum(), "likeCount", likeCount);
    }

    private void sendRequestForFeedDetail(int feedId,int feedCategory){
        // argsName lists the parameter names and args maps each name to its value as a string.
        // Both go to HttpUtil.autoApiUrl with the feed/detail path.
        List<String> argsName = new ArrayList<>();
        Map<String,String> args = new HashMap<>();
        argsName.add("feedId");
        argsName.add("feedCategory");
        args.put("feedId",feedId + "");
        args.put("feedCategory",feedCategory + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/detail",argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only state code 0 opens the detail screen; any other code is dropped
                        // without a message.
                        if (HttpUtil.getStateCode(response) == 0){
                            // The parsed detail is kept in firstPage and handed to
                            // ActivityFirstPageDetail as a JSON string under the ItemSelf extra.
                            firstPage = JsonDecomposeForFeedDetail.getFeedDetail(response);
                            Intent intent = new Intent(mContext,ActivityFirstPageDetail.class);
                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPage));
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // A network failure shows a toast and opens nothing.
                NetWorkErrorShow.toastShow((Activity)mContext);
            }
        });

    }
}
