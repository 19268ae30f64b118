/*
 * Drives a RecyclerView for a topic page. Position 0 is a header showing the topic's content,
 * description, participant count and logo, plus a join button. Every later position shows one
 * TopicFeed from the list given to the constructor. The header data arrives separately through
 * setData, which stores it and rebinds everything. Until setData is called, the header stays
 * unfilled and feed rows get no topic prefix. Each view holder looks up only the child views of
 * its own layout, and each feed row may lay out an image grid sized by its image count.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityJoinTopic;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.javaBean.TopicFeed;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoAdapterTopic extends BaseRecyclerAdapter<PersonalInfoAdapterTopic.PersonalInfoViewHolder> {

    /**
     * Distinct view-type codes returned by getAdapterItemViewType and compared in
     * onCreateViewHolder, onBindViewHolder and the view holder.
     */
    private static int HEADER_VIEW = 272;
    private static int BODY_LIST = 288;

    Context mContext;
    FirstPage personalInfo;
    int memberCount;
    View.OnClickListener photoListener;
    View.OnClickListener commentListener;
    int targetUserId;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * the caller makes to that list show up in this adapter.
     */
    List<TopicFeed> mDatas = new ArrayList<>();

    public PersonalInfoAdapterTopic(Context context, List<TopicFeed> feedDetailBeen, View.OnClickListener photoListener, int targetUserId, View.OnClickListener commentListener) {
        this.mContext = context;
        this.photoListener = photoListener;
        this.targetUserId = targetUserId;
        this.commentListener = commentListener;
        mDatas=feedDetailBeen;

    }

    @Override
    public int getAdapterItemCount() {
        Log.e("DataSize", mDatas.size() + "");
        // The extra one is the header row, so an empty feed list still yields a count of 1 (header
        // only).
        return mDatas.size() + 1;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return position == 0 ? HEADER_VIEW : BODY_LIST;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public PersonalInfoViewHolder getViewHolder(View view) {
        // The -1 matches neither view type, so a holder built here looks up no child views and all
        // its view fields stay null.
        return new PersonalInfoViewHolder(view, -1);
    }

    @Override
    public PersonalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View contentView = null;
        if (viewType == HEADER_VIEW) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_topic, parent, false);
        } else if (viewType == BODY_LIST) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_person_info, parent, false);
        }
        // The view type is passed on so the holder looks up the views belonging to the layout just
        // inflated.
        return new PersonalInfoViewHolder(contentView, viewType);
    }


    @Override
    public void onBindViewHolder(PersonalInfoViewHolder holder, int position, boolean isItem) {
        int viewType = getAdapterItemViewType(position);
        if (viewType == HEADER_VIEW) {
            // personalInfo is null until setData runs; binding skips the header until then.
            if (personalInfo != null) {
                holder.content_tv.setText(personalInfo.getFeedContent());
                holder.content_description.setText(personalInfo.getDescription());
                holder.memberCount.setText(memberCount + "人参与讨论");
                // The first feed URL is used as the topic logo, so the header needs at least one
                // URL in that list.
                ImageCacheManager.loadImage((String) personalInfo.getFeedUrlsList().get(0), holder.topic_logo);
            }
        } else if (viewType == BODY_LIST) {
            // Shifts by one because the header occupies position 0; for example, adapter position
            // 3 shows mDatas index 2.
            TopicFeed feed = mDatas.get(position - 1);

            ///这里是头部的几个TextView和ImageView
            if (feed != null) {
                ImageCacheManager.loadImage(feed.getUserLogo(), holder.userlogo_infodetail);
                holder.username_info_detail.setText(feed.getUserName());
            }

            // With no header data, the prefix is empty and the row shows only the feed's own
            // content.
            String topicText = personalInfo != null ? personalInfo.getFeedContent() : "";
            holder.record_content_tv.setText(topicText + feed.getContent());
            // The builder is made from the combined plain text so that the first
            // topicText.length() characters can be colored. For example, a 5-character topic plus
            // the content "hello" colors characters 0 to 4.
            SpannableStringBuilder style = new SpannableStringBuilder(holder.record_content_tv.getText().toString());
            ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#12cc99"));
            if (personalInfo != null) {
                style.setSpan(cs, 0, topicText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.record_content_tv.setText(style);

            holder.time_info_detail.setText(feed.getPubTimeNice());

            // The grid is hidden explicitly when there are no images, because a recycled holder
            // may still show a previous row's grid.
            if (feed.getOriginalFeedUrlsListFake() != null && feed.getOriginalFeedUrlsListFake().size() != 0) {
                int dataNum = feed.getOriginalFeedUrlsListFake().size();
                holder.gridView.setVisibility(View.VISIBLE);
                //通过LayoutParams设置GridView的边距和宽度
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
                // Sets 10dp margins on the left and right and 7dp on top, converted to pixels,
                // before the width is chosen.
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px(7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
                setWidthAndHeight(para, dataNum);
                holder.gridView.setLayoutParams(para);
                holder.gridView.setNumColumns(getNumColumns(dataNum));
                // A fresh grid adapter is created on every bind, and the photo click listener is
                // passed through to it.
                holder.gridView.setAdapter(new TopicGridViewAdapter(mContext, feed, photoListener));
            } else {
                holder.gridView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Call this once the topic data has loaded. It refreshes the whole list so the header and
     * every feed prefix pick up the new topic.
     */
    public void setData(FirstPage model, int memberCount) {
        this.personalInfo = model;
        this.memberCount = memberCount;
        notifyDataSetChanged();
    }

    public class PersonalInfoViewHolder extends RecyclerView.ViewHolder {
        CircleImageView topic_logo;
        TextView memberCount;
        ImageView back;
        TextView content_tv, content_description;
        TextView join_topic;
        CircleImageView userlogo_infodetail;
        TextView username_info_detail;
        TextView time_info_detail;
        TextView record_content_tv;
        GridView gridView;
        ImageView iv_like_bottom;

        /**
         * Only the views for the given type are looked up; fields belonging to the other layout
         * remain null in this holder.
         */
        public PersonalInfoViewHolder(View itemView, int Viewtype) {
            super(itemView);
            if (Viewtype == HEADER_VIEW) {
                Log.e("TestSSSSSS", "4");
                topic_logo = (CircleImageView) itemView.findViewById(R.id.topic_logo);
                content_tv = (TextView) itemView.findViewById(R.id.content_tv);
                memberCount = (TextView) itemView.findViewById(R.id.memberCount);
                content_description = (TextView) itemView.findViewById(R.id.content_description);
                join_topic = (TextView) itemView.findViewById(R.id.join_topic);
                join_topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The user counts as logged out when the stored token is the string "null"
                        // and the stored userId is -1. The login screen is then started from the
                        // application context, which needs FLAG_ACTIVITY_NEW_TASK. Otherwise, once
                        // topic data exists, the join screen opens with the topic id for a result
                        // with request code 1. That path requires mContext to be an Activity.
                        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else if (personalInfo != null) {
                            Intent intent = new Intent(mContext, ActivityJoinTopic.class);
                            intent.putExtra("topicId", personalInfo.getFeedId());
                            ((Activity) mContext).startActivityForResult(intent, 1);
                        }
                    }
                });
            } else if (Viewtype == BODY_LIST) {
                Log.e("gride", "Ssssssss");
                record_content_tv = (TextView) itemView.findViewById(R.id.record_content_tv);
                userlogo_infodetail = (CircleImageView) itemView.findViewById(R.id.userlogo_info_detail);
                username_info_detail = (TextView) itemView.findViewById(R.id.username_info_detail);
                time_info_detail = (TextView) itemView.findViewById(R.id.time_info_detail);
                gridView = (GridView) itemView.findViewById(R.id.gridview);
                iv_like_bottom = (ImageView) itemView.findViewById(R.id.iv_like_bottom);
            }
        }
    }

    /**
     * 根据图片的张数来确定GridView的列数
     */
    private int getNumColumns(int dataNum) {
        // Up to three images give one column per image. Four images give 2 columns, forming a 2x2
        // grid. Five or more give 3 columns; for example, 7 images fill three rows.
        int num = 0;
        if (dataNum <= 3) {
            num = dataNum;
        } else if (dataNum == 4) {
            num = 2;
        } else {
            num = 3;
        }
        return num;
    }

    /**
     * 判断图片的张数，设置gridView的宽度
     */
    private void setWidthAndHeight(LinearLayout.LayoutParams para, int dataNum) {
        // One image gets a 174dp-wide grid, and two or four images get 224dp to fit the 2-column
        // layout from getNumColumns. Three images, or five or more, fill the parent's width.
        if (dataNum == 1) {
            para.width = DisplayUtils.dip2px(174, mContext);
        } else if (dataNum == 2 || dataNum == 4) {
            para.width = DisplayUtils.dip2px(224, mContext);
        } else {
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

    }

}
