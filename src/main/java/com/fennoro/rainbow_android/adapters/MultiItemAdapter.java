/*
 * Shows a RecyclerView feed of FirstPage items in two row layouts. Categories 0 and 1 use a layout
 * with follow, like, comment and share controls, and categories 2, 3 and 4 use a layout with a
 * single open action. getAdapterItemViewType picks the layout, onCreateViewHolder inflates it, and
 * SimpleAdapterViewHolder finds its views and attaches click listeners that look up the item by
 * adapter position when clicked. onBindViewHolder then fills each row through initFirstPage and
 * the level, name and city steps. Follow, like and dislike callbacks change the item in place and
 * call notifyDataSetChanged, so the next bind shows the new state.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.ActivityFirstPageDetail;
import com.fennoro.rainbow_android.ActivityRecordDetail;
import com.fennoro.rainbow_android.ActivityShareDialog;
import com.fennoro.rainbow_android.ActivityTopic;
import com.fennoro.rainbow_android.CustomView.WrapHeightGridView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.WebViewActivity;
import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.CommentNumberView;
import com.fennoro.rainbow_android.view.LikeNumberView;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the hooks of BaseRecyclerAdapter that take an extra boolean flag. The flag is ignored
 * here: view type and position alone decide what is built and bound.
 */
public class MultiItemAdapter extends BaseRecyclerAdapter<MultiItemAdapter.SimpleAdapterViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes to it are seen on the
     * next bind or count.
     */
    private List<FirstPage> firstPageList;
    /**
     * Passed unchanged to every FirstPageGridViewAdapter created for a row's picture grid.
     */
    View.OnClickListener photoListener;
    /**
     * Many click paths cast this to Activity, so those paths need an Activity here or the cast
     * throws ClassCastException.
     */
    Context context;
    /**
     * Shared by all click handlers. Each handler builds a new Intent into it right before starting
     * it, so nothing carries over between clicks.
     */
    Intent intent;
    public List<Bitmap> userLogoBitmaps;
    /**
     * Chooses the detail screen for category 0 items. A value of 1 opens ActivityFirstPageDetail,
     * and any other value opens ActivityRecordDetail.
     */
    int type;
    /**
     * When true, head images and grid images are loaded from their URLs. When false, head images
     * come from BitmapCreateUtils and the flag is passed on to each grid adapter. A successful
     * like or dislike sets it back to true before rebinding.
     */
    public boolean isSilent = true;
    /**
     * Rebuilt on every share click that passes the login check, then sent as JSON to the share
     * screen.
     */
    ShareEntity shareBean;

    public MultiItemAdapter(Context context, List<FirstPage> list, View.OnClickListener photoListener, int type) {
        this.firstPageList = new ArrayList<>();
        // Replaces the empty list made on the line above, so the adapter uses the caller's list
        // from the start.
        firstPageList = list;
        this.photoListener = photoListener;
        userLogoBitmaps = new ArrayList<>();
        this.context = context;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItemViewType) {
        // The common views are filled first. The steps below then show or hide level, name/age and
        // city according to category.
        FirstPage firstPage = firstPageList.get(position);
        initFirstPage(holder, position, firstPage);
        // Only category 0 shows the grade icon and the member name with age. Categories 2 to 4
        // bind with the second layout, which has no level or name_age views, so those views are
        // never touched for them.
        if (firstPage.getFeedCategory() == 0) {
            initLevel(firstPage.getUserGrade(), holder);
            // The literal text "null" marks a missing member name and hides the name/age line.
            if(firstPage.getMemberName().equals("null")){
                holder.name_age.setVisibility(View.GONE);
            }else {
                holder.name_age.setVisibility(View.VISIBLE);
                holder.name_age.setText(firstPage.getMemberName() + "　" + firstPage.getMemberAgeNice());
            }
        } else if (firstPage.getFeedCategory() == 1) {
            // Category 1 hides all four views here. The city check below can still make city_name
            // and line visible again when the item has a city.
            holder.name_age.setVisibility(View.GONE);
            holder.level.setVisibility(View.GONE);
            holder.city_name.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        // Runs for every category. An empty city or the text "null" hides both the city and its
        // separator line, so the two are always shown or hidden together.
        if (!firstPage.getCityName().equals("") && !firstPage.getCityName().equals("null")) {
            holder.city_name.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.city_name.setText(firstPage.getCityName());
        } else {
            holder.line.setVisibility(View.GONE);
            holder.city_name.setVisibility(View.GONE);
        }
    }


    /**
     * Grades 1 to 9 each select an icon. Any other grade leaves level visible and clears its
     * image.
     */
    private void initLevel(int userGrade, SimpleAdapterViewHolder holder) {
        holder.level.setVisibility(View.VISIBLE);
        switch (userGrade) {
            case 1:
                holder.level.setImageResource(R.mipmap.lv_1_ic);
                break;
            case 2:
                holder.level.setImageResource(R.mipmap.lv_2_ic);
                break;
            case 3:
                holder.level.setImageResource(R.mipmap.lv_3_ic);
                break;
            case 4:
                holder.level.setImageResource(R.mipmap.lv_4_ic);
                break;
            case 5:
                holder.level.setImageResource(R.mipmap.lv_5_ic);
                break;
            case 6:
                holder.level.setImageResource(R.mipmap.lv_6_ic);
                break;
            case 7:
                holder.level.setImageResource(R.mipmap.lv_7_ic);
                break;
            case 8:
                holder.level.setImageResource(R.mipmap.lv_8_ic);
                break;
            case 9:
                holder.level.setImageResource(R.mipmap.lv_9_ic);
                break;
            default:
                holder.level.setImageDrawable(null);
                break;
        }
    }

    /**
     * Fills the views both layouts share: time, content, head image and picture grid. For
     * categories 0 and 1 it also sets the follow button, badges, like/comment counts and the share
     * and row click listeners. Those listeners capture this position's firstPage, so they act on
     * the item that was bound even if the list changes later. The remaining categories set a badge
     * icon and button label and, for category 4, send the display reports.
     */
    private void initFirstPage(SimpleAdapterViewHolder holder, final int position, final FirstPage firstPage) {
        // When the time is empty or the text "null", createTime is cleared.
        if (!TextUtils.isEmpty(firstPage.getCreateTime())&&!firstPage.getCreateTime().equals("null")) {
            holder.createTime.setText(firstPage.getCreateTime());
        } else {
            holder.createTime.setText("");
        }

        // The non-short-circuit `|` calls getFeedCategory twice, but the result is the same as
        // `||`.
        if (firstPage.getFeedCategory() == 0 | firstPage.getFeedCategory() == 1) {
            // The follow button is hidden for the viewer's own items, checked first, and for items
            // already followed (followState 1). Only other users not yet followed see it.
            if (firstPage.getUserId() == ((Integer) NKvdb.Get("userId", Integer.class)).intValue()) {
                holder.is_follow.setVisibility(View.GONE);
            } else if(firstPage.getFollowState() == 1){
                holder.is_follow.setVisibility(View.GONE);
            }else {
                holder.is_follow.setVisibility(View.VISIBLE);
            }
            // opState 2 and 3 each show a badge icon. In all three branches the content text is
            // built the same way, with the words in Constant.mStrings highlighted in one fixed
            // color by NString.matcherSearchTitle.
            if (firstPage.getOpState() == 2) {
                holder.state.setImageResource(R.mipmap.zhiding_ic);
                holder.state.setVisibility(View.VISIBLE);
                holder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), firstPage.getFeedContent(), Constant.mStrings));
            } else if (firstPage.getOpState() == 3) {
                holder.state.setImageResource(R.mipmap.tuijian_ic);
                holder.state.setVisibility(View.VISIBLE);
                holder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), firstPage.getFeedContent(), Constant.mStrings));
            } else {
                holder.state.setVisibility(View.GONE);
                holder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), firstPage.getFeedContent(), Constant.mStrings));
            }
            holder.userName.setText(firstPage.getUserName());
            // Reads likeState and likeCount from the item, so the in-place changes made by
            // setLikeCountAndState show up here after notifyDataSetChanged.
            holder.likeLayout.init(firstPage.getLikeState(), firstPage.getLikeCount());
            holder.commentLayout.init(firstPage.getCommentCount());
            // A new share listener is attached on every bind, replacing the one set for the item
            // this recycled holder showed before.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user counts as logged out only when both the stored token is the text
                    // "null" and the stored userId is -1. The login screen is started from the
                    // application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required.
                    if ("null".equals(NKvdb.Get("token", String.class)) && ((Integer) NKvdb.Get("userId", Integer.class)).intValue() == -1) {
                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        shareBean = new ShareEntity();
                        shareBean.setContent(firstPage.getFeedContent());
                        // Content of 100 or more characters becomes a 100-character title plus
                        // "...". For example, 150 characters give the first 100 plus "...", and
                        // exactly 100 characters also get "...". Shorter or null content is used
                        // as it is.
                        if (firstPage.getFeedContent() != null && firstPage.getFeedContent().length() >= 100) {
                            shareBean.setTitle(firstPage.getFeedContent().substring(0, 100) + "...");
                        } else {
                            shareBean.setTitle(firstPage.getFeedContent());
                        }
                        shareBean.setUrl(firstPage.getShareUrl());

                        // The first picture of the item becomes the share image. When the item has
                        // no pictures, a fixed logo URL is used instead.
                        if (firstPage.getFeedUrlsList().size() != 0) {
                            shareBean.setImgUrl(firstPage.getFeedUrlsList().get(0));
                        } else {
                            shareBean.setImgUrl("http://static.app-host.example/official/logo/v116/108.png");
                        }
                        shareBean.setFeedId(firstPage.getFeedId());
                        // ActivityShareDialog receives the entity as a JSON string under the key
                        // "ShareBean".
                        intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                        Log.e("shareBean", fastDevJson.MarshalToString(shareBean));
                        NContext.GetAppContext().startActivity(intent);
                    }
                }
            });
            // Sizes the picture grid from the picture count. Margins are 10dp left and right and
            // 7dp on top. Width comes from setWidthAndHeight and the column count from
            // getNumColumns. For example, 4 pictures give a 224dp-wide grid with 2 columns, which
            // lays them out as two rows of two.
            int size = firstPage.feedUrlsList.size();
            if (size > 0) {
                holder.contentImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.contentImg.getLayoutParams();
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px(7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
                setWidthAndHeight(para, size, firstPage.getFeedCategory());
                holder.contentImg.setLayoutParams(para);
                holder.contentImg.setNumColumns(getNumColumns(size));
                // A new grid adapter is made on every bind. It takes the isSilent value current at
                // bind time, so toggling the flag only affects grids bound after the change.
                holder.contentImg.setAdapter(new FirstPageGridViewAdapter(context, firstPage, photoListener, isSilent));
            } else {
                holder.contentImg.setVisibility(View.GONE);
            }
            if (firstPage.getUserLogo() != null&&!"null".equals(firstPage.getUserLogo())) {

                // When isSilent is false, the head image comes from BitmapCreateUtils instead of
                // the logo URL. A null or "null" logo puts back the placeholder.
                if (isSilent) {
                    ImageCacheManager.loadImage(firstPage.getUserLogo(), holder.headImg);
                } else {
                    holder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
            } else {
                holder.headImg.setImageResource(R.drawable.eeeeee);
            }
            // The row click routes by category. Category 0 opens ActivityFirstPageDetail when type
            // is 1 and ActivityRecordDetail otherwise. Category 1 always opens
            // ActivityFirstPageDetail. Each screen receives the item as JSON.
            holder.type0Linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (firstPage.getFeedCategory()) {
                        case 0:
                            if (type == 1) {
                                intent = new Intent(context, ActivityFirstPageDetail.class);
                                intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPage));
                                // getLocalClassName drops the app package prefix, so this matches
                                // only an ActivityCollection in the package root. That host is
                                // started for a result with request code 0, and other hosts start
                                // the screen normally.
                                if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                    ((Activity) context).startActivityForResult(intent, 0);
                                }else {
                                    context.startActivity(intent);
                                }
                            } else {
                                // The record screen is always started for a result: request code 0
                                // from ActivityCollection and 1 from any other host.
                                intent = new Intent(context, ActivityRecordDetail.class);
                                intent.putExtra("UserFeed", fastDevJson.MarshalToString(firstPage));
                                intent.putExtra("recorddetail", "recorddetail");
                                if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                    ((Activity) context).startActivityForResult(intent, 0);
                                }else {
                                    ((Activity) context).startActivityForResult(intent, 1);
                                }
                            }
                            break;
                        case 1:
                            intent = new Intent(context, ActivityFirstPageDetail.class);
                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPage));
                            if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                ((Activity) context).startActivityForResult(intent, 0);
                            }else {
                                context.startActivity(intent);
                            }
                            break;
                    }
                }
            });
        } else {
            // Categories 2 to 4 size the picture grid the same way. setWidthAndHeight gives them
            // full width for a single picture, unlike the 174dp used for categories 0 and 1.
            int size = firstPage.feedUrlsList.size();
            if (size > 0) {
                holder.contentImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.contentImg.getLayoutParams();
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px(7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
                setWidthAndHeight(para, size, firstPage.getFeedCategory());
                holder.contentImg.setLayoutParams(para);
                holder.contentImg.setNumColumns(getNumColumns(size));
                holder.contentImg.setAdapter(new FirstPageGridViewAdapter(context, firstPage, photoListener, isSilent));
            } else {
                holder.contentImg.setVisibility(View.GONE);
            }
            // Category 2 shows the poster's name and head image, loaded with Glide when isSilent
            // is true, plus its own badge and button label.
            if (firstPage.getFeedCategory() == 2) {
                holder.user_logo_layout.setVisibility(View.VISIBLE);
                holder.userName.setText(firstPage.getUserName());
                if (isSilent) {
                    Glide.with(context)
                            .load(firstPage.getUserLogo())
                            .into(holder.headImg);
                } else {
                    holder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
                holder.state.setImageResource(R.mipmap.huodong_ic);
                holder.feedContent.setText(firstPage.getFeedContent());
                holder.is_follow.setText("查看");

            } else if (firstPage.getFeedCategory() == 3) {
                // Category 3 uses a fixed name and the launcher icon as its head image, with no
                // per-item user data.
                holder.state.setImageResource(R.mipmap.huati_ic);
                holder.feedContent.setText(firstPage.getFeedContent());
                holder.userName.setText("家乐活");
                Glide.with(context)
                        .load(R.mipmap.ic_launcher)
                        .into(holder.headImg);
                holder.is_follow.setText("参与");
            } else if (firstPage.getFeedCategory() == 4) {
                // Category 4 loads the head image through ImageCacheManager, as categories 0 and 1
                // do, rather than through Glide.
                holder.is_follow.setText("查看");
                holder.user_logo_layout.setVisibility(View.VISIBLE);
                holder.userName.setText(firstPage.getUserName());
                if (isSilent) {
                    ImageCacheManager.loadImage(firstPage.getUserLogo(), holder.headImg);
                } else {
                    holder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
                holder.state.setImageResource(R.mipmap.guanggao_ic);
                holder.feedContent.setText(firstPage.getFeedContent());
                //读取数据后即使清空，防止重复赋值。
                for (int i = 0; i < firstPage.getDisplayReportUrls().size(); i++) {
                    HttpUtilFinal.sendPOST(firstPage.getDisplayReportUrls().get(i));
                    Log.e("displayReport",fastDevJson.MarshalToString(firstPage.getDisplayReportUrls()));
                }
                firstPage.getDisplayReportUrls().clear();
            }
        }
    }

    /**
     * Sets only the width of the grid; height is left to the layout. With 1 picture, categories 0
     * and 1 get 174dp and other categories get -1 (MATCH_PARENT). With 2 or 4 pictures the width
     * is 224dp, and 3 or more than 4 pictures get -1. The feed category matters only when there is
     * one picture.
     */
    private void setWidthAndHeight(LinearLayout.LayoutParams para, int size, int feedCategory) {
        int s = 224;
        if (size == 1 && (feedCategory == 0 || feedCategory == 1)) {
            para.width = DisplayUtils.dip2px(174, context);
        } else if (size == 1) {
            para.width = -1;
        } else if (size == 2 || size == 4) {
            para.width = DisplayUtils.dip2px(s, context);
        } else {
            para.width = -1;
        }
    }

    /**
     * Maps the picture count to columns: 1, 2 and 3 stay as they are, 4 becomes 2 and 5 or more
     * becomes 3. A count of 0 would return 0, but callers only reach here when size is above 0.
     */
    private int getNumColumns(int size) {
        if (size > 3) {
            if (size == 4) {
                size = 2;
            } else {
                size = 3;
            }
        }
        return size;
    }


    /**
     * The value returned here is the viewType given to onCreateViewHolder, which inflates
     * item_mainpage_lv01 for 0 and item_mainpage_lv234 for 1.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // user feeds (categories 0 and 1) use layout type 0, the rest type 1
        if (firstPageList.get(position).getFeedCategory() == 0 | firstPageList.get(position).getFeedCategory() == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts whichever list was set last, either the constructor's list or the one from
        // setData.
        return firstPageList.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Passes -1, which matches no case in initView, so a holder made here has no views found
        // and no listeners attached.
        return new SimpleAdapterViewHolder(view, -1);
    }

    /**
     * Which fields are filled depends on viewType. A type 1 holder leaves like, comment,
     * commentLayout, likeLayout, shareLayout, level, name_age and type0Linear null. Binding code
     * only uses those fields for categories 0 and 1, which always map to type 0.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView feedContent;
        TextView is_follow;
        TextView userName;
        TextView name_age;
        TextView city_name;
        TextView createTime;
        WrapHeightGridView contentImg;
        ImageView headImg;
        ImageView like;
        ImageView state;
        ImageView level;
        ImageView comment;
        CommentNumberView commentLayout;
        LikeNumberView likeLayout;
        RelativeLayout type0Linear;
        RelativeLayout type1Linrear;
        RelativeLayout user_logo_layout;
        ImageView shareLayout;
        View line;

        public SimpleAdapterViewHolder(View itemView, int viewType) {
            super(itemView);
            initView(itemView, viewType);
        }

        /**
         * Listeners here are attached once per holder. They resolve the item with
         * getAdapterPosition at click time, unlike the listeners set during binding, which capture
         * the item bound at that moment.
         */
        private void initView(View itemView, int viewType) {
            switch (viewType) {
                case 0:
                    type0Linear = (RelativeLayout) itemView.findViewById(R.id.type0);
                    feedContent = (TextView) itemView.findViewById(R.id.item_mainpage_title);
                    userName = (TextView) itemView.findViewById(R.id.item_mainpage_userName);
                    createTime = (TextView) itemView.findViewById(R.id.item_mainpage_publishTime);
                    contentImg = (WrapHeightGridView) itemView.findViewById(R.id.gridView);
                    headImg = (ImageView) itemView.findViewById(R.id.item_mainpage_headImg);
                    like = (ImageView) itemView.findViewById(R.id.like_im);
                    comment = (ImageView) itemView.findViewById(R.id.comment_im);
                    state = (ImageView) itemView.findViewById(R.id.state_im);
                    shareLayout = (ImageView) itemView.findViewById(R.id.share_layout);
                    commentLayout = (CommentNumberView) itemView.findViewById(R.id.comment_layout);
                    likeLayout = (LikeNumberView) itemView.findViewById(R.id.zan_layout);
                    user_logo_layout = (RelativeLayout) itemView.findViewById(R.id.user_logo_layout);
                    level = (ImageView) itemView.findViewById(R.id.level);
                    name_age = (TextView) itemView.findViewById(R.id.name_age);
                    city_name = (TextView) itemView.findViewById(R.id.city_name);
                    is_follow = (TextView) itemView.findViewById(R.id.is_follow);
                    line = itemView.findViewById(R.id.line);
                    is_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Follow needs NState.CheckLogin, while like and share check the
                            // stored token and userId instead.
                            if (NState.CheckLogin()) {
                                Map<String, String> param = new HashMap<String, String>();
                                // The item is taken before the request, so the callback updates
                                // the row that was clicked even if positions shift before the
                                // reply arrives.
                                final FirstPage followItem = firstPageList.get(getAdapterPosition());
                                param.put("followUserId", "" + followItem.getUserId());

                                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(param), (Activity) context, "user/follow", true, new HttpCallBackListenerWithoutError() {
                                    @Override
                                    public void onFinish(String responseBody) {
                                        ToastUtil.show("关注成功");
                                        // The item marked as followed is the one captured when
                                        // the click happened.
                                        followItem.setFollowState(1);//关注后数据源将关注置1
                                        // The rebind hides the button through the followState
                                        // check in initFirstPage. Hiding is_follow directly also
                                        // updates this holder before the rebind runs.
                                        notifyDataSetChanged();
                                        is_follow.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                    // lastClick belongs to this listener, and so to this holder. A recycled holder
                    // therefore shares its cooldown across the items it shows.
                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        long lastClick = 0;

                        @Override
                        public void onClick(View v) {
                            // A click within 2000 ms of the last accepted click is rejected, and
                            // lastClick is left unchanged. For example, clicks at 0 ms, 1500 ms
                            // and 2500 ms are accepted, rejected and accepted.
                            if (System.currentTimeMillis() - lastClick <= 2000) {
                                ToastSimplified.ToastShow("点击太频繁");
                                return;
                            }
                            lastClick = System.currentTimeMillis();
                            if ("null".equals(NKvdb.Get("token", String.class)) && ((Integer) NKvdb.Get("userId", Integer.class)).intValue() == -1) {
                                NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                final FirstPage likeItem = firstPageList.get(getAdapterPosition());
                                // A likeState of 0 sends feed/like. Any other state sends
                                // feed/dislike. Both requests carry the feedId of the item at the
                                // clicked position.
                                if (likeItem.getLikeState() == 0) {
                                    List<String> fieldList = new ArrayList<>();
                                    fieldList.add("feedId");
                                    Map<String, String> mapParams = new HashMap<>();
                                    mapParams.put("feedId", String.valueOf(firstPageList.get(getAdapterPosition()).getFeedId()));
                                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", fieldList, mapParams), new HttpCallbackListener() {
                                        @Override
                                        public void onFinish(String response) {
                                            Log.e("likeResponse", response);
                                            // Only state code 0 changes anything. Other codes
                                            // leave the item and the view as they were, with no
                                            // message shown.
                                            switch (HttpUtil.getStateCode(response)) {
                                                case 0:
                                                    // The item update and notifyDataSetChanged are
                                                    // posted to the main thread, where adapter and view
                                                    // changes have to run.
                                                    NThread.RunOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            setLikeCountAndState(likeItem, 1);
                                                            // Resetting isSilent makes every rebound row load
                                                            // head images from URLs again.
                                                            isSilent = true;
                                                            notifyDataSetChanged();
                                                            Toast.makeText(fastDevContext.GetAppContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            NetWorkErrorShow.toastShow((Activity) context);
                                        }
                                    });
                                } else {
                                    List<String> fieldList = new ArrayList<>();
                                    fieldList.add("feedId");
                                    Map<String, String> mapParams = new HashMap<>();
                                    mapParams.put("feedId", String.valueOf(firstPageList.get(getAdapterPosition()).getFeedId()));
                                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", fieldList, mapParams), new HttpCallbackListener() {
                                        @Override
                                        public void onFinish(String response) {
                                            switch (HttpUtil.getStateCode(response)) {
                                                case 0:
                                                    NThread.RunOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // State 0 lowers the count by one, which undoes the
                                                            // increase made by a successful like.
                                                            setLikeCountAndState(likeItem, 0);
                                                            isSilent = true;
                                                            notifyDataSetChanged();
                                                            Toast.makeText(fastDevContext.GetAppContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            NetWorkErrorShow.toastShow((Activity) context);
                                        }
                                    });
                                }
                            }

                        }
                    });
                    // A comment click opens the same detail screens as a row click, with the extra
                    // "ShowCommentLayout" set to "show" and an empty "fromUserName". Other
                    // categories do nothing here.
                    commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NState.CheckLogin()) {
                                switch (firstPageList.get(getAdapterPosition()).getFeedCategory()) {
                                    case 0:
                                        if (type == 1) {
                                            intent = new Intent(context, ActivityFirstPageDetail.class);
                                            intent.putExtra("ShowCommentLayout", "show");
                                            intent.putExtra("fromUserName", "");
                                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPageList.get(getAdapterPosition())));
                                            if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                                ((Activity) context).startActivityForResult(intent, 0);
                                            }else {
                                                context.startActivity(intent);
                                            }
                                        } else {
                                            intent = new Intent(context, ActivityRecordDetail.class);
                                            intent.putExtra("ShowCommentLayout", "show");
                                            intent.putExtra("fromUserName", "");
                                            intent.putExtra("recorddetail", "recorddetail");
                                            intent.putExtra("UserFeed", fastDevJson.MarshalToString(firstPageList.get(getAdapterPosition())));
                                            // Outside ActivityCollection the record screen is
                                            // started with request code -1. A negative request
                                            // code makes startActivityForResult return no result,
                                            // as with startActivity.
                                            if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                                ((Activity) context).startActivityForResult(intent, 0);
                                            }else {
                                                ((Activity) context).startActivityForResult(intent, -1);
                                            }
                                        }
                                        break;
                                    case 1:
                                        intent = new Intent(context, ActivityFirstPageDetail.class);
                                        intent.putExtra("ShowCommentLayout", "show");
                                        intent.putExtra("fromUserName", "");
                                        intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPageList.get(getAdapterPosition())));
                                        if (((Activity) context).getLocalClassName().equals("ActivityCollection")){
                                            ((Activity) context).startActivityForResult(intent, 0);
                                        }else {
                                            context.startActivity(intent);
                                        }
                                }
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });
                    break;
                case 1:
                    type1Linrear = (RelativeLayout) itemView.findViewById(R.id.type1);
                    feedContent = (TextView) itemView.findViewById(R.id.item_mainpage_title);
                    userName = (TextView) itemView.findViewById(R.id.item_mainpage_userName);
                    createTime = (TextView) itemView.findViewById(R.id.item_mainpage_publishTime);
                    contentImg = (WrapHeightGridView) itemView.findViewById(R.id.gridView);
                    headImg = (ImageView) itemView.findViewById(R.id.item_mainpage_headImg);
                    state = (ImageView) itemView.findViewById(R.id.state_im);
                    user_logo_layout = (RelativeLayout) itemView.findViewById(R.id.user_logo_layout);
                    city_name = (TextView) itemView.findViewById(R.id.city_name);
                    is_follow = (TextView) itemView.findViewById(R.id.is_follow);
                    line = itemView.findViewById(R.id.line);

                    // Categories 2 and 4 open WebViewActivity with the item's link. Category 3
                    // opens ActivityTopic with the item as JSON. The is_follow button below routes
                    // the same way.
                    type1Linrear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (firstPageList.get(getAdapterPosition()).getFeedCategory()) {
                                case 2:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition()).getLink());
                                    context.startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(context, ActivityTopic.class);
                                    intent.putExtra("topic", fastDevJson.MarshalToString(firstPageList.get(getAdapterPosition())));
                                    context.startActivity(intent);
                                    break;
                                case 4:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition()).getLink());
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    });
                    is_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (firstPageList.get(getAdapterPosition()).getFeedCategory()) {
                                case 2:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition()).getLink());
                                    context.startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(context, ActivityTopic.class);
                                    intent.putExtra("topic", fastDevJson.MarshalToString(firstPageList.get(getAdapterPosition())));
                                    context.startActivity(intent);
                                    break;
                                case 4:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition()).getLink());
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Replaces the list reference rather than copying into the old list, then rebinds every row.
     */
    public void setData(List<FirstPage> list) {
        this.firstPageList = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        SimpleAdapterViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpage_lv01, parent, false);
                holder = new SimpleAdapterViewHolder(view, 0);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpage_lv234, parent, false);
                holder = new SimpleAdapterViewHolder(view, 1);
                break;
        }
        return holder;
    }

    /**
     * State 1 adds one to the count, and any other state subtracts one. For example, a count of 5
     * becomes 6 after a like and 5 again after a dislike.
     */
    private void setLikeCountAndState(FirstPage firstPage, int state) {
        firstPage.setLikeState(state);
        int likeCount = firstPage.getLikeCount();
        if (state == 1 ? true : false) {
            firstPage.setLikeCount(likeCount + 1);
        } else {
            firstPage.setLikeCount(likeCount - 1);
        }
    }

    public void remove(int position) {
        // Delegates to the inherited remove, passing the adapter's current list.
        remove(firstPageList, position);
    }

    public void clear() {
        clear(firstPageList);
    }

    public FirstPage getItem(int pos) {
        // A position at or past the end returns null instead of throwing. A negative position
        // still reaches List.get, which throws IndexOutOfBoundsException.
        return (pos < firstPageList.size()) ? firstPageList.get(pos) : null;
    }
}
