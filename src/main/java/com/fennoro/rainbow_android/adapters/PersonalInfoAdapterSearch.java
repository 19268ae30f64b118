/*
 * Turns a list of UserFeed records into search-result rows in a RecyclerView, with one view type,
 * so every row inflates item_mainpage_lv01. onBindViewHolder takes the feed at the position, and
 * bodyListBind fills in the texts, level icon, avatar and image grid, then attaches click handlers
 * for share, comment, like and opening the detail screen. Detail screens open through the
 * StartActivityListener given to setListener, so it must be set before a comment or body click. A
 * successful like or unlike changes the bound UserFeed in place and calls notifyDataSetChanged, so
 * the row is rebound from that object. The grid's width and column count come from
 * setWidthAndHeight and getNumColumns, and RecordGridViewAdapter draws its cells.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.ActivityRecordDetail;
import com.fennoro.rainbow_android.ActivityShareDialog;
import com.fennoro.rainbow_android.CustomView.WrapHeightGridView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.UserDetail;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.CommentNumberView;
import com.fennoro.rainbow_android.view.LikeNumberView;
import com.xyzlf.share.library.bean.ShareEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PersonalInfoAdapterSearch extends BaseRecyclerAdapter<PersonalInfoAdapterSearch.PersonalInfoViewHolder> {
    /**
     * Sole view type: getAdapterItemViewType always returns it, and onCreateViewHolder and the
     * holder constructor inflate and look up views only when viewType matches it.
     */
    private static int BODY_LIST = 0x110;
    Context mContext;
    private StartActivityListener startActivityListener;
    /**
     * The empty list from this initializer is replaced in the constructor by the caller's list.
     * The item count is always this list's size.
     */
    List<UserFeed> mDatas = new ArrayList<>();
    View.OnClickListener photoListener;
    UserDetail personalInfo;
    SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
    SimpleDateFormat sdfFenZhong = new SimpleDateFormat("HH:mm");
    int targetUserId;
    /**
     * shareBean and intent are overwritten on every share click, so they only ever hold the values
     * from the last share.
     */
    ShareEntity shareBean;
    Intent intent;

    /**
     * The list is stored by reference, not copied, so the caller's later changes to it appear once
     * the adapter is notified.
     */
    public PersonalInfoAdapterSearch(Context ctx, List<UserFeed> mDatas, View.OnClickListener photoListener, int targetUserId) {
        this.mContext = ctx;
        this.photoListener = photoListener;
        this.targetUserId = targetUserId;
        this.mDatas = mDatas;
    }

    public void setListener(StartActivityListener startActivityListener) {
        this.startActivityListener = startActivityListener;
    }


    @Override
    public int getAdapterItemViewType(int position) {
        return BODY_LIST;
    }

    @Override
    public PersonalInfoViewHolder getViewHolder(View view) {
        // Holders that the base adapter builds from a ready view are always treated as BODY_LIST
        // rows.
        return new PersonalInfoViewHolder(view, BODY_LIST);
    }

    @Override
    public PersonalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Only BODY_LIST reaches this method, because getAdapterItemViewType returns nothing else,
        // so the branch below always inflates a view.
        View view = null;
        if (viewType == BODY_LIST) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mainpage_lv01, parent, false);
            return new PersonalInfoViewHolder(view, viewType);
        }
        return new PersonalInfoViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(PersonalInfoViewHolder holder, int position, boolean isItem) {
        // position indexes straight into mDatas and must be below getAdapterItemCount.
        final UserFeed userFeed = mDatas.get(position);
        bodyListBind(holder, position, userFeed);
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    private void bodyListBind(PersonalInfoViewHolder holder, final int position, final UserFeed userFeed) {
        // The divider line is hidden on every bind, so a recycled row never keeps it visible.
        holder.verticalLine.setVisibility(View.GONE);
        // A member name equal to the text "null" hides the name-and-age line. Because the line is
        // set to VISIBLE again otherwise, a recycled row that hid it shows it for the next feed.
        if (userFeed.getMemberName().equals("null")) {
            holder.memberNameAgeTv.setVisibility(View.GONE);
        } else {
            holder.memberNameAgeTv.setVisibility(View.VISIBLE);
            // Name and age are joined by a full-width space.
            holder.memberNameAgeTv.setText(userFeed.getMemberName() + "　" + userFeed.getMemberAgeNice());
        }
        Resources resource = mContext.getResources();
        // The icon name is built from the grade: grade 3 gives "lv_3_ic", which is looked up among
        // the mipmap resources. getIdentifier returns 0 when no such resource exists, and the
        // error drawable covers a failed load.
        String imageName = "lv_" + userFeed.getUserGrade() + "_ic";
        int resId = resource.getIdentifier(imageName, "mipmap", mContext.getPackageName());
        Glide.with(mContext).load(resId).error(R.drawable.eeeeee).into(holder.levelItem);
        holder.userNameTvItem.setText(userFeed.getUserName());
        holder.record_content_tv.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), userFeed.getContent(), Constant.mStrings));
        holder.time_info_detail.setText(userFeed.getPublishTime());
        holder.likeNumberView.init(userFeed.getLikeState(), userFeed.getLikeCount());
        holder.commentNumberView.init(userFeed.getCommentCount());
        ImageCacheManager.loadImage(userFeed.getUserLogo(), holder.headIv);
        // flag is the image count. It decides whether the grid shows, its width and its column
        // count.
        int flag = userFeed.getImgUrl().size();
        if (flag > 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
            // The margins are 10 dp left and right, 7 dp on top and none below. They are set on
            // the same params object that setWidthAndHeight changes, and then set back on the
            // grid.
            para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px(7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
            setWidthAndHeight(para, flag);
            holder.gridView.setLayoutParams(para);
            holder.gridView.setNumColumns(getNumColumns(flag));
            // A new grid adapter is made on every bind, so recycled rows never show the previous
            // feed's images.
            holder.gridView.setAdapter(new RecordGridViewAdapter(mContext, userFeed, photoListener, userFeed.getResType()));
        } else {
            holder.gridView.setVisibility(View.GONE);
        }
        holder.ll_share_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out only when the stored token is the text "null" and
                // the stored userId is -1. The application context is not an Activity, so the
                // login screen needs FLAG_ACTIVITY_NEW_TASK.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class).intValue() == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareBean = new ShareEntity();
                    shareBean.setContent(userFeed.getContent());
                    // Titles are cut to 100 characters: a 150-character text becomes its first 100
                    // plus "...". Because the test is >=, a text of exactly 100 characters also
                    // gets "...".
                    if (userFeed.getContent().length() >= 100) {
                        shareBean.setTitle(userFeed.getContent().substring(0, 100) + "...");
                    } else {
                        shareBean.setTitle(userFeed.getContent());
                    }
                    shareBean.setUrl(userFeed.getShareUrl());
                    // The first image becomes the share picture, and a feed without images uses
                    // the fixed logo URL instead.
                    if (userFeed.getImgUrl().size() != 0) {
                        shareBean.setImgUrl(userFeed.getImgUrl().get(0));
                    } else {
                        shareBean.setImgUrl("http://static.rainbow.example/official/logo/nlogo_108.png");
                    }
                    shareBean.setFeedId(userFeed.getFeedId());
                    // The share data goes to ActivityShareDialog as a JSON string under the key
                    // "ShareBean".
                    intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                    NContext.GetAppContext().startActivity(intent);
                }
            }
        });
        holder.commentNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button uses NState.CheckLogin, unlike the token-and-userId test that
                // the share and like buttons use.
                if (NState.CheckLogin()) {
                    Intent intent = new Intent(mContext, ActivityRecordDetail.class);
                    intent.putExtra("UserFeed", fastDevJson.MarshalToString(userFeed));
                    intent.putExtra("fromUserName", "");
                    intent.putExtra("flagForXiangQing", 100);
                    // startActivityListener is not null-checked here, so setListener must have
                    // been called first.
                    startActivityListener.start(intent);
                } else {
                    // mContext starts the login screen directly, without the new-task flag, so it
                    // must be able to start activities on its own.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }

            }
        });
        holder.likeNumberView.setOnClickListener(new View.OnClickListener() {
            // A new listener is made on every bind, so the throttle time is kept per bound row. It
            // starts at 0, so the first click always passes.
            long lastClick;

            @Override
            public void onClick(View v) {
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class).intValue() == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Clicks within 2000 ms of the last accepted one are rejected: a click at
                    // t+1500 after one at t only shows a toast. lastClick moves only on an
                    // accepted click.
                    if (System.currentTimeMillis() - lastClick <= 2000) {
                        ToastSimplified.ToastShow("点击太频繁");
                    } else {
                        lastClick = System.currentTimeMillis();
                        // The progress dialog is built on mContext and dismissed in both the
                        // finish and error callbacks of the request.
                        ProgressDialogUtils.create(mContext);
                        ProgressDialogUtils.customProgressDialog.show();
                        // A like state of 0 sends feed/like, and any other value sends
                        // feed/dislike.
                        if (userFeed.getLikeState() == 0) {
                            // "feedId" is added to the shared RequestSturct list and map instances
                            // before autoApiUrl builds the request URL from them.
                            RequestSturct.getListInstance().add("feedId");
                            RequestSturct.getMapInstance().put("feedId", "" + userFeed.getFeedId());
                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", RequestSturct.getListInstance(), RequestSturct.getMapInstance())
                                    , new HttpCallbackListener() {
                                        @Override
                                        public void onFinish(final String response) {
                                            // The dialog is dismissed before the result is
                                            // handled. The feed and the adapter are then changed
                                            // only inside the block posted to the main thread.
                                            ProgressDialogUtils.dismiss();
                                            NThread.RunOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only status code 0 counts as success. Any other
                                                    // code leaves the feed unchanged and shows no
                                                    // message.
                                                    if (HttpUtil.getStateCode(response) == 0) {
                                                        // The feed captured at bind time is updated.
                                                        // notifyDataSetChanged rebinds, so
                                                        // likeNumberView.init shows the new state and count.
                                                        userFeed.setLikeState(1);
                                                        userFeed.setLikeCount(userFeed.getLikeCount() + 1);
                                                        notifyDataSetChanged();
                                                        ToastSimplified.ToastShow("点赞成功");
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            ProgressDialogUtils.dismiss();
                                            // Casting to Activity requires the adapter to have
                                            // been built with an Activity context.
                                            NetWorkErrorShow.toastShow((Activity) mContext);
                                        }
                                    });

                        } else {
                            RequestSturct.getListInstance().add("feedId");
                            RequestSturct.getMapInstance().put("feedId", "" + userFeed.getFeedId());
                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", RequestSturct.getListInstance(), RequestSturct.getMapInstance())
                                    , new HttpCallbackListener() {
                                        @Override
                                        public void onFinish(final String response) {
                                            ProgressDialogUtils.dismiss();
                                            NThread.RunOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On a successful unlike the state returns to 0 and
                                                    // the count drops by one, for example from 5 to 4,
                                                    // before the rebind shows it.
                                                    if (HttpUtil.getStateCode(response) == 0) {
                                                        userFeed.setLikeState(0);
                                                        userFeed.setLikeCount(userFeed.getLikeCount() - 1);
                                                        notifyDataSetChanged();
                                                        ToastSimplified.ToastShow("取消点赞成功");
                                                    }
                                                }
                                            });

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            ProgressDialogUtils.dismiss();
                                            NetWorkErrorShow.toastShow((Activity) mContext);
                                        }
                                    });
                        }
                    }
                }
            }
        });
        // Tapping the row body opens the detail screen without any login check and without the
        // "fromUserName" extra that the comment button adds.
        holder.record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityRecordDetail.class);
                intent.putExtra("UserFeed", fastDevJson.MarshalToString(userFeed));
                intent.putExtra("flagForXiangQing", 100);
                startActivityListener.start(intent);
            }
        });
    }

    /**
     * Widths by image count: 1 gives 174 dp, 2 or 4 give 224 dp, and anything else, including 3,
     * fills the parent.
     */
    private void setWidthAndHeight(LinearLayout.LayoutParams para, int flag) {
        if (flag == 1) {
            para.width = DisplayUtils.dip2px(174, mContext);
        } else if (flag == 2 || flag == 4) {
            para.width = DisplayUtils.dip2px(224, mContext);
        } else {
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Columns by image count: 1, 2 and 3 keep their own value, 4 becomes 2 for a 2×2 block, and 5
     * or more becomes 3.
     */
    private int getNumColumns(int flag) {
        if (flag > 3) {
            if (flag == 4) {
                flag = 2;
            } else {
                flag = 3;
            }
        }
        return flag;
    }

    /**
     * Its fields are filled only for BODY_LIST and stay null for any other view type.
     */
    public class PersonalInfoViewHolder extends RecyclerView.ViewHolder {
        CircleImageView headIv;
        ImageView levelItem;
        View verticalLine;
        TextView memberNameAgeTv, userNameTvItem;
        LikeNumberView likeNumberView;
        CommentNumberView commentNumberView;
        ImageView ll_share_bottom;
        RelativeLayout record_layout;
        TextView record_content_tv;
        TextView time_info_detail;
        WrapHeightGridView gridView;

        public PersonalInfoViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == BODY_LIST) {

                levelItem = (ImageView) itemView.findViewById(R.id.level);
                verticalLine = itemView.findViewById(R.id.line);
                memberNameAgeTv = (TextView) itemView.findViewById(R.id.name_age);
                userNameTvItem = (TextView) itemView.findViewById(R.id.item_mainpage_userName);
                commentNumberView = (CommentNumberView) itemView.findViewById(R.id.comment_layout);
                likeNumberView = (LikeNumberView) itemView.findViewById(R.id.zan_layout);
                record_content_tv = (TextView) itemView.findViewById(R.id.item_mainpage_title);
                time_info_detail = (TextView) itemView.findViewById(R.id.item_mainpage_publishTime);
                gridView = (WrapHeightGridView) itemView.findViewById(R.id.gridView);
                ll_share_bottom = (ImageView) itemView.findViewById(R.id.share_layout);
                record_layout = (RelativeLayout) itemView.findViewById(R.id.type0);
                headIv = (CircleImageView) itemView.findViewById(R.id.item_mainpage_headImg);
            }
        }
    }


    /**
     * Receives each Intent that the adapter builds for the detail screen, so the host decides how
     * that screen is started.
     */
    public interface StartActivityListener {
        public void start(Intent intent);
    }

}
