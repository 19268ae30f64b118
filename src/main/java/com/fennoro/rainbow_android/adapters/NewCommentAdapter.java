package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.fennoro.rainbow_android.javaBean.NewCommentUnit;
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

/**
 * Rows of comment notices. A click on an unread row lowers the cached comment badge count, then
 * loads the feed detail and opens it.
 */
public class NewCommentAdapter  extends BaseRecyclerAdapter<NewCommentAdapter.NewCommentViewHolder>{
    private LayoutInflater mInflater;
    public List<NewCommentUnit> mDatas;
    private Context mContext;
    LongItemClickListener longItemClickListener;
    BadgeView badgeView;
    FirstPage firstPage;
    private Set<NewCommentUnit> readUnits = new HashSet<>();

    public void setOnLongItemClickListener(LongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public NewCommentAdapter(Context context, List<NewCommentUnit> datas, BadgeView badgeView) {
        this.mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        this.badgeView = badgeView;
    }


    @Override
    public NewCommentViewHolder getViewHolder(View view) {
        return new NewCommentViewHolder(view);
    }

    @Override
    public NewCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = mInflater.inflate(R.layout.item_new_comment, parent,false);
        NewCommentViewHolder viewHolder = new NewCommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NewCommentViewHolder holder, final int position, boolean isItem) {
        NewCommentUnit newCommentUnit = mDatas.get(position);
        // Status 1 marks an unread row. Both branches set visibility because holders are recycled,
        // and INVISIBLE keeps the dot's space so rows stay aligned.
        if (newCommentUnit.getStatus() ==1 && !readUnits.contains(newCommentUnit)){
            holder.newMessageIm.setVisibility(View.VISIBLE);
        }else {
            holder.newMessageIm.setVisibility(View.INVISIBLE);
        }
        holder.createTime.setText(newCommentUnit.getCreateTimeNice());
        holder.content.setText(newCommentUnit.getContent());
        holder.userName.setText(newCommentUnit.getUserName());
        ImageCacheManager.loadImage(newCommentUnit.getUserLogoFake(),holder.headImg);
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }


    /**
     * 定义ItemViewHolder
     */
    class NewCommentViewHolder extends RecyclerView.ViewHolder  {

        TextView createTime,userName,content;
        CircleImageView headImg;
        ImageView newMessageIm;

        public NewCommentViewHolder(View itemView) {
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
                    // getAdapterPosition returns -1 while a layout is pending, and the list can
                    // shrink after the holder was bound. Both bounds are checked before indexing
                    // mDatas.
                    if (getAdapterPosition()<mDatas.size() && getAdapterPosition()>=0 ){
                        // Only unread rows touch the badge counts. The dot is hidden on the view
                        // directly, not through a rebind.
                        if (mDatas.get(getAdapterPosition()).getStatus() == 1 && readUnits.add(mDatas.get(getAdapterPosition()))){
                            newMessageIm.setVisibility(View.INVISIBLE);
                            changeCount();
                        }
                        // The position is passed on so the response handler can read the
                        // commenter's name and the comment id for the detail screen.
                        sendRequestForFeedDetail(mDatas.get(getAdapterPosition()).getFeedId(),mDatas.get(getAdapterPosition()).getFeedCategory(),getAdapterPosition());
                    }
                }
            });
            createTime = (TextView) itemView.findViewById(R.id.time_tv);
            content = (TextView) itemView.findViewById(R.id.comment_content_tv);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            newMessageIm = (ImageView) itemView.findViewById(R.id.new_message_im);
        }

    }
    public interface LongItemClickListener{
        public void onLongItemClick(View v , int position);
    }

    private void sendRequestForFeedDetail(int feedId,int feedCategory,final int position){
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
                        // Only state code 0 opens the detail screen. Any other code is dropped
                        // without a message.
                        if (HttpUtil.getStateCode(response) == 0){
                            firstPage = JsonDecomposeForFeedDetail.getFeedDetail(response);
                            Intent intent = new Intent(mContext,ActivityFirstPageDetail.class);
                            // The position was captured at click time and is read again when the
                            // response arrives.
                            intent.putExtra("fromUserName",mDatas.get(position).getUserName());
                            intent.putExtra("targetId",mDatas.get(position).getCommentId() + "");
                            // The whole feed is passed to the detail screen as a marshalled string
                            // under "ItemSelf".
                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPage));
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Network failures only show a toast, and this also needs mContext to be an
                // Activity.
                NetWorkErrorShow.toastShow((Activity)mContext);
            }
        });

    }

    //处理badgeUtil
    private void changeCount(){
        // Counts are cached as strings, so a non-numeric value throws NumberFormatException. The
        // total is rebuilt from all three counts after the decrement. For example, like 2,
        // notification 1 and comment 3 become comment 2 and total 5.
        int likeCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "likeCount"));
        int privateCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "notificationCount"));
        int commentCount = Integer.parseInt(NCache.GetLocalCacheForCount(mContext, NState.getPhoneNum(), "commentCount"));
        commentCount --;
        int totalCount = privateCount + commentCount + likeCount;
        NCache.SetLocalCache(mContext, NState.getPhoneNum(), "totalCount", totalCount);
        NCache.SetLocalCache(mContext, NState.getPhoneNum(), "commentCount", commentCount);
    }
}
