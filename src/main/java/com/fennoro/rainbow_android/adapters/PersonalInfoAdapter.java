/*
 * Fills a RecyclerView with one user's profile page. Adapter position 0 is a header built from a
 * UserDetail, and every later position is a feed card built from a UserFeed list. setData supplies
 * both the list and the profile and redraws everything; until a profile arrives, the header binds
 * nothing. One view holder class inflates either layout by view type, looks up only that layout's
 * views, and for headers wires the follow, follower-list, following-list and date-filter clicks.
 * Follow and like toggles send an HTTP request, then on success change the model objects on the
 * main thread and refresh the whole list.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.ActivityFollow;
import com.fennoro.rainbow_android.ActivityFollower;
import com.fennoro.rainbow_android.ActivityForTimelineScreen;
import com.fennoro.rainbow_android.ActivityRecordDetail;
import com.fennoro.rainbow_android.ActivityShareDialog;
import com.fennoro.rainbow_android.CustomView.WrapHeightGridView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.XRefreshViewUtils.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.XRefreshViewUtils.XRefreshViewForTimeLine;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈友个人信息页
 */
public class PersonalInfoAdapter extends BaseRecyclerAdapter<PersonalInfoAdapter.PersonalInfoViewHolder> {

    /**
     * View type codes: getAdapterItemViewType returns HEADER_VIEW for position 0 and BODY_LIST for
     * every other position, and onCreateViewHolder and the holder constructor branch on the same
     * two values.
     */
    private static int HEADER_VIEW = 0x110;
    private static int BODY_LIST = 0x120;
    private static int TIME_BAR = 0x130;

    /**
     * Passed to each header holder when it is built, so the refresh view can track the header's
     * flexible layout and avatar; when it is null that step is skipped.
     */
    XRefreshViewForTimeLine xRefreshViewForTimeLine;

    /**
     * Callback the host supplies to decide how screens are started; the date-filter dialog and the
     * feed card's detail and comment clicks route their intents through it.
     */
    public interface StartActivityListener {
        /**
         * @param intent 传入意图
         */
        void start(final Intent intent);
    }

    /**
     * Set by setListener; the date dialog's confirm button and both detail-page clicks call start
     * on it, so it has to be set before any of those clicks can happen.
     */
    private StartActivityListener startActivityListener;

    public void setListener(StartActivityListener startActivityListener) {
        this.startActivityListener = startActivityListener;
    }

    Context mContext;
    /**
     * Holds the caller's list itself, since setData assigns the reference. It starts empty, so
     * getAdapterItemCount returns 1 (header only) before any data arrives.
     */
    List<UserFeed> mDatas = new ArrayList<>();

    SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
    SimpleDateFormat sdfFenZhong = new SimpleDateFormat("HH:mm");

    /**
     * Reused by every share click, which overwrites both intent and shareBean before starting the
     * share screen.
     */
    Intent intent;
    ShareEntity shareBean;

    View.OnClickListener photoListener;

    /**
     * Profile shown in the header, set by setData and null until then. A successful follow or
     * unfollow changes this object in place and then rebinds, so the header reflects the new state
     * without a reload.
     */
    UserDetail personalInfo;
    /**
     * -1 stops initEvents from attaching any header click handler; any other value is sent as the
     * target to the follower, following and date-filter screens.
     */
    int targetUserId;

    public PersonalInfoAdapter(Context mContext, View.OnClickListener photoListener, int targetUserId, XRefreshViewForTimeLine xRefreshViewForTimeLine) {
        this.mContext = mContext;
        this.photoListener = photoListener;
        this.targetUserId = targetUserId;
        this.xRefreshViewForTimeLine = xRefreshViewForTimeLine;
    }


    /**
     * Only position 0 is the header; with three feeds the types are HEADER_VIEW, BODY_LIST,
     * BODY_LIST, BODY_LIST.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return position == 0 ? HEADER_VIEW : BODY_LIST;
    }

    /**
     * Builds a holder with view type -1, which matches neither branch of the holder constructor,
     * so no child views are looked up and no click handlers are attached for it.
     */
    @Override
    public PersonalInfoViewHolder getViewHolder(View view) {
        return new PersonalInfoViewHolder(view, -1);
    }

    /**
     * The view type is passed on to the holder so it looks up the ids that belong to the layout
     * just inflated.
     */
    @Override
    public PersonalInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = null;
        if (viewType == HEADER_VIEW) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_personal_header, parent, false);
        } else if (viewType == BODY_LIST) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mainpage_lv01, parent, false);
        }
        return new PersonalInfoViewHolder(view, viewType);

    }


    //绑定View
    @Override
    public void onBindViewHolder(PersonalInfoViewHolder holder, final int position, boolean isItem) {
        // The type is worked out again from the position, so it always agrees with the type used
        // when the holder was created.
        int type = getAdapterItemViewType(position);
        if (type == HEADER_VIEW) {
            // The header keeps its inflated defaults until setData supplies a profile; after that,
            // notifyDataSetChanged binds it again.
            if (personalInfo == null) {
                return;
            }

            //圈主资料
            holder.genderIm.setImageResource(getGenderResource(personalInfo));

            holder.feedNumTv.setText("(" + personalInfo.getFeedCount() + ")");

            holder.userNameTvTop.setText(personalInfo.getName());

            holder.follower_personal_tv.setText(String.valueOf(personalInfo.getFollowerCount()));

            holder.follow_personal_tv.setText(String.valueOf(personalInfo.getFollowCount()));

            //等级
            initLevel(personalInfo.getGrade(), holder);
            //头像
            ImageCacheManager.loadImage(personalInfo.getLogo(), holder.user_logo_personal_iv);

            //如果是自己，隐藏关注按钮
            if (personalInfo.getUserId() == (int) NKvdb.Get("userId", Integer.class)) {
                // Viewing one's own profile: the stored userId equals the profile's userId, so the
                // follow button is hidden.
                holder.followerActionTv.setVisibility(View.GONE);
            } else {
                holder.followerActionTv.setVisibility(View.VISIBLE);
                // Another user's profile: the button's label and colours come from followState,
                // and the click handler later reads the label back to choose follow or unfollow.
                initFollowActionTv(holder.followerActionTv);
            }
        } else if (type == BODY_LIST) {
            // Row 0 is the header, so feed rows are shifted by one: adapter position 3 shows
            // mDatas[2]. The shifted index is also what bodyListBind receives.
            final UserFeed userFeed = mDatas.get(position - 1);

            bodyListBind(holder, position-1, userFeed);

        }

    }

    /**
     * Gender "F" gives the female icon and any other value gives the male icon; equals is called
     * on the gender, so it must not be null.
     */
    private int getGenderResource(UserDetail personalInfo) {
        return personalInfo.getGender().equals("F") ? R.mipmap.female_ic : R.mipmap.male_ic;

    }

    /**
     * 设置关注按钮状态
     *
     * @param followActionTv
     */
    private void initFollowActionTv(TextView followActionTv) {
        // followState 0 gives the hollow "关注" style and any other value gives "已关注". The click
        // handler in initEvents compares against the exact text "关注", so the label here and the
        // string there must stay identical.
        if (personalInfo.getFollowState() == 0) {//0 未关注
            followActionTv.setBackgroundResource(R.drawable.shape_follower);
            followActionTv.setText("关注");
            followActionTv.setTextColor(Color.parseColor("#12cc99"));
        } else {
            followActionTv.setBackgroundResource(R.drawable.shape_follow);
            followActionTv.setText("已关注");
            followActionTv.setTextColor(Color.parseColor("#ffffff"));

        }
    }

    /**
     * One holder class serves both row kinds: fields for the other kind stay null, so a header
     * holder has no gridView and a card holder has no followerActionTv.
     */
    public class PersonalInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView levelItem;
        CircleImageView headIv;
        LikeNumberView likeNumberView;
        CommentNumberView commentNumberView;

        TextView record_content_tv;
        TextView time_info_detail;
        TextView userNameTvItem;

        ImageView ll_share_bottom;

        WrapHeightGridView gridView;        //九宫格
        RelativeLayout record_layout;
        View verticalLine;
        TextView memberNameAgeTv;

        ImageView genderIm;     //性别
        TextView feedNumTv;     //feedCount
        TextView screenTv;      //按日期筛选动态
        TextView userNameTvTop;   //用户名
        TextView followerActionTv;  //关注、已关注
        FrameLayout flexibleLayout;  //透明布局

        ImageView level;        //等级图标
        CircleImageView user_logo_personal_iv;   //圈主头像

        TextView follower_personal_tv;      //圈主粉丝数
        TextView follow_personal_tv;        //圈主关注数

        LinearLayout followers_layout;      //关注者layout
        LinearLayout follow_layout;         //被关注者layout

        public PersonalInfoViewHolder(View itemView, int Viewtype) {
            super(itemView);

            // Header branch: the views are looked up and listeners attached once per created
            // holder, not on every bind; the listeners read personalInfo when clicked, so they
            // always see the latest profile.
            if (Viewtype == HEADER_VIEW) {
                genderIm = (ImageView) itemView.findViewById(R.id.gender_im);
                feedNumTv = (TextView) itemView.findViewById(R.id.feed_num_tv);
                screenTv = (TextView) itemView.findViewById(R.id.screen_tv);
                followerActionTv = (TextView) itemView.findViewById(R.id.follow_action_tv);

                userNameTvTop = (TextView) itemView.findViewById(R.id.user_name_tv);
                flexibleLayout = (FrameLayout) itemView.findViewById(R.id.flexible_layout);

                level = (ImageView) itemView.findViewById(R.id.level);
                follower_personal_tv = (TextView) itemView.findViewById(R.id.follower_personal_tv);
                follow_personal_tv = (TextView) itemView.findViewById(R.id.follow_personal_tv);
                user_logo_personal_iv = (CircleImageView) itemView.findViewById(R.id.user_logo_personal_iv);

                followers_layout = (LinearLayout) itemView.findViewById(R.id.followers_layout);
                follow_layout = (LinearLayout) itemView.findViewById(R.id.follow_layout);

                // Lets the refresh view animate the header's flexible area and avatar; it is
                // pointed at whichever header holder was created most recently.
                if (xRefreshViewForTimeLine != null) {
                    xRefreshViewForTimeLine.setTargetView(flexibleLayout, user_logo_personal_iv);
                }

                initEvents();

            } else if (Viewtype == BODY_LIST) {
                // Card branch: only views used by bodyListBind are looked up. Here the level id
                // maps to levelItem, while the header stores the same id in level.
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

        private void initEvents() {
            // All four header listeners depend on having a target user; with targetUserId -1 the
            // follower, following, follow-button and date-filter taps do nothing.
            if (targetUserId != -1) {
                followers_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user counts as logged out here only when the stored token is the
                        // literal string "null" and the stored userId is -1. In that case the
                        // login screen starts from the app context with FLAG_ACTIVITY_NEW_TASK;
                        // otherwise the follower list opens for targetUserId.
                        if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId", Integer.class) == -1) {
                            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            Intent intent = new Intent(mContext, ActivityFollower.class);
                            intent.putExtra("targetUserId", targetUserId);
                            mContext.startActivity(intent);
                        }
                    }
                });

                follow_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId", Integer.class) == -1) {
                            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            Intent intent = new Intent(mContext, ActivityFollow.class);
                            intent.putExtra("targetUserId", targetUserId);
                            mContext.startActivity(intent);
                        }
                    }
                });

                followerActionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler checks login with NState.CheckLogin instead of the token
                        // test above. The current label picks the endpoint, and its string must
                        // match a case in sendRequest's switch.
                        if (NState.CheckLogin()) {
                            if (followerActionTv.getText().toString().equals("关注")) {
                                sendRequest("user/follow");
                            } else {
                                sendRequest("user/unfollow");
                            }
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                });

                screenTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh date picker is inflated for each tap, and its calendar view is
                        // hidden so only the year/month/day fields show.
                        View view = LayoutInflater.from(mContext).inflate(R.layout.item_datepicker, null);
                        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
                        datePicker.setCalendarViewShown(false);

                        showAlertDialog(datePicker, view);

                    }
                });
            }
    }

        /**
         * On confirm the picker becomes a year-MM-dd string for the timeline filter screen; cancel
         * just closes the dialog. For example, month index 8 and day 7 give the "-09-07" part.
         */
        private void showAlertDialog(final DatePicker datePicker, View view) {
            new AlertDialog.Builder(mContext).setCancelable(true).setTitle("请选择日期").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String year = String.valueOf(datePicker.getYear());
                    String month = initMonth(datePicker);
                    String day = initDay(datePicker);
                    String date = year + "-" + month + "-" + day;

                    Intent intent = new Intent(mContext, ActivityForTimelineScreen.class);
                    intent.putExtra("date", date);
                    // The user id goes as a String extra here, unlike the int targetUserId extra
                    // given to the follower screens, so the receiving screen has to read it as a
                    // string.
                    intent.putExtra("userId", "" + targetUserId);
                    startActivityListener.start(intent);
                }
            }).setNegativeButton("取消", null).show();
        }

        /**
         * Zero-pads the day to two digits: 7 becomes "07" and 12 stays "12".
         */
        private String initDay(DatePicker datePicker) {
            return datePicker.getDayOfMonth() < 10 ? String.valueOf("0" + datePicker.getDayOfMonth()) : String.valueOf(datePicker.getDayOfMonth());
        }

        /**
         * DatePicker months count from 0, so one is added before padding: index 0 becomes "01" and
         * index 11 becomes "12".
         */
        private String initMonth(DatePicker datePicker) {
            return datePicker.getMonth() + 1 < 10 ? "0" + String.valueOf(datePicker.getMonth() + 1) : String.valueOf(datePicker.getMonth() + 1);
        }

        /**
         * Shows a progress dialog, then calls the given endpoint with the profile's userId as
         * followUserId. The dialog is closed on both success and error.
         */
        private void sendRequest(final String req) {
            ProgressDialogUtils.create(mContext);
            ProgressDialogUtils.customProgressDialog.show();
            Map<String, String> params = new HashMap<>();
            params.put("followUserId", "" + personalInfo.getUserId());
            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, params), new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    ProgressDialogUtils.dismiss();
                    // State code 0 means success; any other code only closes the dialog and leaves
                    // the follow state and counts as they were.
                    if (HttpUtil.getStateCode(response) == 0) {
                        NThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread because it changes personalInfo and
                                // redraws the list. Follow sets state 1 and adds one follower;
                                // unfollow sets state 0 and takes one away. The rebind then
                                // relabels the button through initFollowActionTv.
                                switch (req) {
                                    case "user/follow":
                                        personalInfo.setFollowState(1);
                                        personalInfo.setFollowerCount(personalInfo.getFollowerCount() + 1);
                                        notifyDataSetChanged();
                                        ToastSimplified.ToastShow("关注成功");
                                        break;
                                    case "user/unfollow":
                                        personalInfo.setFollowState(0);
                                        // The follower count never drops below zero: 5 becomes 4,
                                        // and 0 stays 0.
                                        personalInfo.setFollowerCount(personalInfo.getFollowerCount() > 0 ? personalInfo.getFollowerCount() - 1 : 0);
                                        notifyDataSetChanged();
                                        ToastSimplified.ToastShow("取消关注成功");
                                        break;
                                }
                            }
                        });
                    }

                }

                @Override
                public void onError(Exception e) {
                    ProgressDialogUtils.dismiss();
                    // Casts mContext to Activity, so the adapter has to be built with an Activity
                    // context for this error path to work.
                    NetWorkErrorShow.toastShow((Activity) mContext);
                }
            });
        }
    }
    /**
     * 设置等级标签
     *
     * @param userGrade int类型的等级
     * @param holder    view类
     */
    private void initLevel(int userGrade, PersonalInfoViewHolder holder) {
        // Grades outside 1..9 clear the level icon.
        switch (userGrade) {
            // Writes to holder.level, which only header holders look up. Feed cards get their
            // level icon through the name lookup in bodyListBind instead.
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
     * 列表绑定
     *
     * @param position
     * @param userFeed
     */
    private void bodyListBind(PersonalInfoViewHolder holder, final int position, final UserFeed userFeed) {

        //隐藏纵向时间线
        holder.verticalLine.setVisibility(View.GONE);

        //设置名字年龄
        if (userFeed.getMemberName().equals("null")) {
            // A member name equal to the literal string "null" hides the name-and-age line;
            // otherwise it shows the name, a full-width space, then the age text.
            holder.memberNameAgeTv.setVisibility(View.GONE);
        } else {
            holder.memberNameAgeTv.setVisibility(View.VISIBLE);
            holder.memberNameAgeTv.setText(userFeed.getMemberName() + "　" + userFeed.getMemberAgeNice());
        }

        //用户名
        holder.userNameTvItem.setText(userFeed.getUserName());

        //高亮显示标题里的匹配关键字
        holder.record_content_tv.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), userFeed.getContent(), Constant.mStrings));
        // Publish time is shown exactly as the feed supplies it.
        holder.time_info_detail.setText(userFeed.getPublishTime());
        //设置等级图标
        int resourceId = mContext.getResources().getIdentifier("lv_" + userFeed.getUserGrade() + "_ic", "mipmap", mContext.getPackageName());
        // The icon id is found by name, so grade 3 looks up lv_3_ic. getIdentifier returns 0 when
        // no resource has that name (for example grade 10), and the error drawable covers a failed
        // load.
        Glide
                .with(mContext)
                .load(resourceId)
                .error(R.drawable.eeeeee)
                .into(holder.levelItem);

        //设置赞数
        holder.likeNumberView.init(userFeed.getLikeState(), userFeed.getLikeCount());

        //设置评论数
        holder.commentNumberView.init(userFeed.getCommentCount());

        ImageCacheManager.loadImage(userFeed.getUserLogo(), holder.headIv);

        //配置gridView
        final int urlSize = userFeed.getImgUrl().size();
        // The grid shows only when the feed has images, and getImgUrl must not be null. Widths and
        // columns by count: 1 image is 174dp wide with 1 column; 2 images are 224dp with 2
        // columns; 4 images are 224dp in a 2x2 grid; 3 or 5 and more are full width with 3
        // columns.
        if (urlSize > 0) {
            holder.gridView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.gridView.getLayoutParams();
            // Margins of 10dp at left and right and 7dp at top are set on every bind, because
            // recycled holders keep the params object changed by earlier binds.
            para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px(7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
            setWidthAndHeight(para, urlSize);
            holder.gridView.setLayoutParams(para);
            holder.gridView.setNumColumns(getNumColumns(urlSize));
            // A new grid adapter is built on every bind, so a recycled grid never shows another
            // feed's images.
            holder.gridView.setAdapter(new RecordGridViewAdapter(mContext, userFeed, photoListener, userFeed.getResType()));
        } else {
            // With no images the grid is hidden, but its old adapter and size stay until the next
            // bind with images.
            holder.gridView.setVisibility(View.GONE);
        }

        //分享
        holder.ll_share_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logged-out users are sent to login instead of sharing; the same token and userId
                // test as the header's follower links.
                if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {

                    intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    shareBean = new ShareEntity();

                    shareBean.setContent(userFeed.getContent());

                    // Content of 100 or more characters is cut to its first 100 with "..." added,
                    // so 150 characters give a 103-character title and exactly 100 give the full
                    // text plus "..."; shorter content is used as it is.
                    if (userFeed.getContent().length() >= 100) {
                        shareBean.setTitle(userFeed.getContent().substring(0, 100) + "...");
                    } else {
                        shareBean.setTitle(userFeed.getContent());
                    }

                    shareBean.setUrl(userFeed.getShareUrl());

                    // The share image is the feed's first image, or a fixed logo address when the
                    // feed has none.
                    if (userFeed.getImgUrl().size() != 0) {
                        shareBean.setImgUrl(userFeed.getImgUrl().get(0));
                    } else {
                        shareBean.setImgUrl("http://static.example/official/logo/nlogo_108.png");
                    }
                    shareBean.setFeedId(userFeed.getFeedId());

                    // The share entity travels to the share screen as a JSON string under
                    // "ShareBean".
                    intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                    NContext.GetAppContext().startActivity(intent);
                }
            }
        });

        //点赞或取消赞
        holder.likeNumberView.setOnClickListener(new View.OnClickListener() {
            // lastClick belongs to this listener object, and a new listener is attached on every
            // bind, so rebinding a card resets its throttle.
            long lastClick;

            @Override
            public void onClick(final View v) {
                if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                } else {
                    // Taps within 2000 ms of the last accepted one are rejected: a tap at t+1500
                    // shows the toast, and one at t+2500 goes ahead. The time is recorded before
                    // the request is sent, so a failed request still counts.
                    if (System.currentTimeMillis() - lastClick <= 2000) {
                        ToastSimplified.ToastShow("点击太频繁");
                        return;
                    } else {
                        lastClick = System.currentTimeMillis();
                        //未赞过则点赞
                        ProgressDialogUtils.create(mContext);
                        ProgressDialogUtils.customProgressDialog.show();
                        // The current like state picks the request: 0 sends feed/like, and any
                        // other value sends feed/dislike.
                        if (userFeed.getLikeState() == 0) {
                            // Parameters are staged in RequestSturct's shared list and map, which
                            // autoApiUrl reads to build the request address.
                            RequestSturct.getListInstance().add("feedId");
                            RequestSturct.getMapInstance().put("feedId", "" + userFeed.getFeedId());

                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                                @Override
                                public void onFinish(final String response) {
                                    ProgressDialogUtils.dismiss();
                                    NThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The update goes to the captured userFeed, so a
                                            // setData swap in between does not change which item
                                            // is updated.
                                            if (HttpUtil.getStateCode(response) == 0) {
                                                // On success the captured feed is marked liked and
                                                // its count goes up by one; the rebind then passes
                                                // both values back into likeNumberView.init.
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
                                    NetWorkErrorShow.toastShow((Activity) mContext);
                                }
                            });
                        } else {
                            //已赞过则取消赞
                            RequestSturct.getListInstance().add("feedId");
                            RequestSturct.getMapInstance().put("feedId", "" + userFeed.getFeedId());
                            ProgressDialogUtils.create(mContext);
                            ProgressDialogUtils.customProgressDialog.show();

                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
                                @Override
                                public void onFinish(final String response) {
                                    ProgressDialogUtils.dismiss();
                                    NThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (HttpUtil.getStateCode(response) == 0) {
                                                // On success the captured feed is marked not liked
                                                // and its count goes down by one; other state codes
                                                // leave the card as it was.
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

        //点击进入详情页
        holder.record_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card body opens the detail screen without a login check, passing the
                // whole feed as JSON and the flag value 100.
                final Intent intent = new Intent(mContext, ActivityRecordDetail.class);
                intent.putExtra("UserFeed", fastDevJson.MarshalToString(userFeed));
                intent.putExtra("flagForXiangQing", 100);
                startActivityListener.start(intent);

            }
        });
        //点击进入详情页评论
        holder.commentNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment count needs a login. It opens the same detail screen with
                // the same feed JSON and flag, plus an empty fromUserName.
                if (NState.CheckLogin()) {
                    final Intent intent = new Intent(mContext, ActivityRecordDetail.class);
                    intent.putExtra("UserFeed", fastDevJson.MarshalToString(userFeed));
                    intent.putExtra("fromUserName", "");
                    intent.putExtra("flagForXiangQing", 100);
                    startActivityListener.start(intent);
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Swaps in the new list and profile, then redraws every row. The list must not be null,
     * because getAdapterItemCount calls size on it.
     */
    public void setData(List<UserFeed> list, UserDetail personalInfo) {
        mDatas = list;
        this.personalInfo = personalInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // One extra row for the header: an empty feed list gives 1 and five feeds give 6.
        return mDatas.size() + 1;
    }

    /**
     * 设置gridview的宽
     *
     * @param para
     * @param urlSize
     */
    private void setWidthAndHeight(LinearLayout.LayoutParams para, int urlSize) {
        // Sets only the grid's width: 1 image gets 174dp, 2 or 4 images get 224dp, and any other
        // count fills the parent. The height is left to the grid itself.
        if (urlSize == 1) {
            para.width = DisplayUtils.dip2px(174, mContext);
        } else if (urlSize == 2 || urlSize == 4) {
            para.width = DisplayUtils.dip2px(224, mContext);
        } else {
            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 设置列数
     *
     * @param urlSize
     * @return 列数
     */
    private int getNumColumns(int urlSize) {
        // Counts up to 3 are used as the column count. 4 gives 2 columns for a 2x2 grid, and 5 or
        // more give 3. The only caller passes counts above zero.
        if (urlSize > 3) {
            if (urlSize == 4) {
                urlSize = 2;
            } else {
                urlSize = 3;
            }
        }
        return urlSize;
    }


}
