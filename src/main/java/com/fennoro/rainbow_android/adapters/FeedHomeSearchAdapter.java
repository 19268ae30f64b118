/*
 * A RecyclerView adapter for search results. It puts a header row of matched users at adapter
 * position 0, and each later position p shows firstPageList.get(p - 1). getAdapterItemViewType
 * picks type 2 for the header, type 0 for feed categories 0 and 1, and type 1 for other
 * categories. onCreateViewHolder inflates the layout for that type, and
 * SimpleAdapterViewHolder.initView looks up that layout's widgets and attaches its click listeners
 * once per holder. onBindViewHolder fills either the user header or a feed row through
 * initFirstPage. The like and follow callbacks change the SearchBean held in firstPageList and
 * call notifyDataSetChanged so that later binds show the new state.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.ActivityFirstPageDetail;
import com.fennoro.rainbow_android.ActivityFollow;
import com.fennoro.rainbow_android.ActivityPersonInformation;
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
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.SearchBean;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils.User;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.CommentNumberView;
import com.fennoro.rainbow_android.view.LikeNumberView;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The header row makes the adapter one item longer than firstPageList. Every method that maps an
 * adapter position to a list item subtracts 1, including onBindViewHolder, the view holder's
 * listeners and remove.
 */
public class FeedHomeSearchAdapter extends BaseRecyclerAdapter<FeedHomeSearchAdapter.SimpleAdapterViewHolder> {
    /**
     * Read at bind time. When true, head images go through ImageCacheManager.loadImage; when
     * false, they come from BitmapCreateUtils.readBitmapForHeadImg. It is also passed to each new
     * FirstPageGridViewAdapterSearch. The like and dislike callbacks set it to true before
     * refreshing.
     */
    public boolean isSilent = true;
    /**
     * Used to inflate nothing but to start activities and load images. Several click paths cast it
     * to Activity, so it must be an Activity instance.
     */
    Context context;
    /**
     * Shared by every click listener, and each click overwrites it with a fresh Intent before
     * starting the activity.
     */
    Intent intent;
    /**
     * Cleared of focus after a successful follow, like or dislike, so the search box gives up
     * focus when the list refreshes.
     */
    SearchView searchView;
    /**
     * 搜索到的用户列表
     */
    List<User> userList;
    /**
     * Held by reference, not copied. Changes the caller makes to the same list appear after the
     * next notify, and setData swaps in a new list.
     */
    private List<SearchBean> firstPageList;
    /**
     * Only read when the "more users" image in the header is clicked, where it is sent to
     * ActivityFollow. It is null until setKeyword is called.
     */
    private String keyword;


    /**
     * 热点图集点击事件
     **/
    View.OnClickListener photoListener;

    /**
     * 用户头像Bitmap缓存
     */
    public List<Bitmap> userLogoBitmaps;

    /**
     * Rebuilt from scratch on each share click, then serialized into the share intent.
     */
    ShareEntity shareBean;
    public static final String TAG = "dev.log.SearchAdapter";

    /**
     * 构造
     */
    public FeedHomeSearchAdapter(Context context, List<SearchBean> firstPageList, View.OnClickListener
            photoListener, List<User> userList, SearchView searchView) {
        // Both lists are kept as given, so the header reads userList at bind and click time, not
        // at construction.
        Log.e(TAG, "1");
        this.firstPageList = firstPageList;
        this.photoListener = photoListener;
        this.userLogoBitmaps = new ArrayList<>();
        this.context = context;
        this.userList = userList;
        this.searchView = searchView;
    }

    /**
     * Call this before the header's more-users button can be tapped; otherwise the "moreUser"
     * extra is null.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder simpleAdapterViewHolder, int position, boolean isItem) {
        Log.e(TAG, fastDevJson.MarshalToString(userList));
        Log.e(TAG, fastDevJson.MarshalToString(firstPageList));
        Log.e(TAG, position + "position");
        if (position == 0) {
            // The user count picks the header layout. With 0 users the header is hidden and
            // collapsed. With 1 to 3 users, that many slots are filled. With 4 or more, three
            // users are shown and the fourth slot gets the fourth user's logo with a "more" label.
            // No index past 3 is read.
            switch (userList.size()) {
                case 0:
                    simpleAdapterViewHolder.search_user_layout.setVisibility(View.GONE);
                    // Sets the height to 0 as well as GONE. Every non-empty case writes the 110 dp
                    // height back, so a header collapsed by an empty search expands again on a
                    // later bind.
                    simpleAdapterViewHolder.search_user_layout.getLayoutParams().height = 0;
                    break;
                case 1:
                    // Slots 2 and 3 are INVISIBLE rather than GONE, so they keep their layout
                    // space and slot 1 stays where it is when only one user matched.
                    simpleAdapterViewHolder.more_above_layout.setVisibility(View.GONE);
                    simpleAdapterViewHolder.layout_02.setVisibility(View.INVISIBLE);
                    simpleAdapterViewHolder.layout_03.setVisibility(View.INVISIBLE);
                    simpleAdapterViewHolder.layout_01.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.setVisibility(View.VISIBLE);
                    // NScreen.dip2px turns 110 dp into pixels for the current screen, so the
                    // header keeps the same physical height on every density.
                    simpleAdapterViewHolder.search_user_layout.getLayoutParams().height = NScreen.dip2px(context, 110);
                    Glide.with(context).load(userList.get(0).getUserLogo()).into(simpleAdapterViewHolder
                            .user_01);
                    simpleAdapterViewHolder.user_tv_01.setText(userList.get(0).getUserName());
                    break;
                case 2:
                    simpleAdapterViewHolder.more_above_layout.setVisibility(View.INVISIBLE);
                    simpleAdapterViewHolder.layout_02.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_03.setVisibility(View.INVISIBLE);
                    simpleAdapterViewHolder.layout_01.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.getLayoutParams().height = NScreen.dip2px(context, 110);
                    Glide.with(context).load(userList.get(0).getUserLogo()).into(simpleAdapterViewHolder
                            .user_01);
                    Glide.with(context).load(userList.get(1).getUserLogo()).into(simpleAdapterViewHolder
                            .user_02);
                    simpleAdapterViewHolder.user_tv_01.setText(userList.get(0).getUserName());
                    simpleAdapterViewHolder.user_tv_02.setText(userList.get(1).getUserName());
                    break;
                case 3:
                    simpleAdapterViewHolder.more_above_layout.setVisibility(View.INVISIBLE);
                    simpleAdapterViewHolder.layout_02.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_03.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_01.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.getLayoutParams().height = NScreen.dip2px(context, 110);
                    Glide.with(context).load(userList.get(0).getUserLogo()).into(simpleAdapterViewHolder
                            .user_01);
                    Glide.with(context).load(userList.get(1).getUserLogo()).into(simpleAdapterViewHolder
                            .user_02);
                    Glide.with(context).load(userList.get(2).getUserLogo()).into(simpleAdapterViewHolder
                            .user_03);
                    simpleAdapterViewHolder.user_tv_01.setText(userList.get(0).getUserName());
                    simpleAdapterViewHolder.user_tv_02.setText(userList.get(1).getUserName());
                    simpleAdapterViewHolder.user_tv_03.setText(userList.get(2).getUserName());
                    break;
                // Reached for 4 or more users. Entries at index 4 and beyond are never shown here;
                // the fourth slot's text is replaced by a label instead of a name.
                default:
                    simpleAdapterViewHolder.more_above_layout.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_02.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_03.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.layout_01.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.setVisibility(View.VISIBLE);
                    simpleAdapterViewHolder.search_user_layout.getLayoutParams().height = NScreen.dip2px(context, 110);
                    Glide.with(context).load(userList.get(0).getUserLogo()).into(simpleAdapterViewHolder
                            .user_01);
                    Glide.with(context).load(userList.get(1).getUserLogo()).into(simpleAdapterViewHolder
                            .user_02);
                    Glide.with(context).load(userList.get(2).getUserLogo()).into(simpleAdapterViewHolder
                            .user_03);
                    Glide.with(context).load(userList.get(3).getUserLogo()).into(simpleAdapterViewHolder
                            .user_04);
                    simpleAdapterViewHolder.user_tv_01.setText(userList.get(0).getUserName());
                    simpleAdapterViewHolder.user_tv_02.setText(userList.get(1).getUserName());
                    simpleAdapterViewHolder.user_tv_03.setText(userList.get(2).getUserName());
                    simpleAdapterViewHolder.user_tv_04.setText("更多");
                    // The label is recolored to the same green that initFirstPage uses to
                    // highlight feed content.
                    simpleAdapterViewHolder.user_tv_04.setTextColor(Color.parseColor("#12cc99"));
                    break;
            }
        } else {
            Log.e(TAG, "12");
            // Example: adapter position 3 reads list index 2, because position 0 is the header.
            SearchBean firstPage = firstPageList.get(position - 1);
            Log.e(TAG, fastDevJson.MarshalToString(firstPage));
            // Fills the fields common to every category first. The category checks below then
            // adjust the level, name/age and city widgets, which only the type-0 layout fully has.
            initFirstPage(simpleAdapterViewHolder, position - 1, firstPage);
            // Only categories 0 and 1 reach the type-0 layout that owns level and name_age, so
            // touching them in these two branches cannot hit a null field from the type-1 layout.
            if (firstPage.getFeedCategory() == 0) {
                initLevel(firstPage.getUserGrade(), simpleAdapterViewHolder);
                // The server's literal text "null" is treated as no name and hides the name/age
                // line.
                if (firstPage.getMemberName().equals("null")) {
                    simpleAdapterViewHolder.name_age.setVisibility(View.GONE);
                } else {
                    simpleAdapterViewHolder.name_age.setVisibility(View.VISIBLE);
                    // Name and age are joined by an ideographic space, not an ASCII space.
                    simpleAdapterViewHolder.name_age.setText(firstPage.getMemberName() + "　" + firstPage.getMemberAgeNice
                            ());
                }
            } else if (firstPage.getFeedCategory() == 1) {
                simpleAdapterViewHolder.name_age.setVisibility(View.GONE);
                simpleAdapterViewHolder.level.setVisibility(View.GONE);
                simpleAdapterViewHolder.city_name.setVisibility(View.GONE);
                simpleAdapterViewHolder.line.setVisibility(View.GONE);
            }
            // This runs after the category branch, so for category 1 a known city is shown again
            // even though that branch hid city_name; the divider comes with it only for category 0.
            // A city that is empty or the literal string "null" hides both the divider and the city.
            if (!firstPage.getCityName().equals("") && !firstPage.getCityName().equals("null")) {
                simpleAdapterViewHolder.line.setVisibility(firstPage.getFeedCategory() == 0 ? View.VISIBLE : View.GONE);
                simpleAdapterViewHolder.city_name.setVisibility(View.VISIBLE);
                simpleAdapterViewHolder.city_name.setText(firstPage.getCityName());
            } else {
                simpleAdapterViewHolder.line.setVisibility(View.GONE);
                simpleAdapterViewHolder.city_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Levels 1 to 9 each have an icon. Any other value makes the view visible and clears its
     * image.
     */
    private void initLevel(int level, SimpleAdapterViewHolder simpleAdapterViewHolder) {
        // Made visible before the switch, so a holder reused from a row where level was hidden
        // shows it again.
        simpleAdapterViewHolder.level.setVisibility(View.VISIBLE);
        switch (level) {
            case 1:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_1_ic);
                break;
            case 2:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_2_ic);
                break;
            case 3:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_3_ic);
                break;
            case 4:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_4_ic);
                break;
            case 5:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_5_ic);
                break;
            case 6:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_6_ic);
                break;
            case 7:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_7_ic);
                break;
            case 8:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_8_ic);
                break;
            case 9:
                simpleAdapterViewHolder.level.setImageResource(R.mipmap.lv_9_ic);
                break;
            default:
                simpleAdapterViewHolder.level.setImageDrawable(null);
                break;
        }
    }

    /**
     * 首页
     */
    private void initFirstPage(final SimpleAdapterViewHolder simpleAdapterViewHolder, final int position,
                               final SearchBean firstPage) {
        // The creation time is set for every category, before the category split.
        simpleAdapterViewHolder.createTime.setText(firstPage.getCreateTime());
        boolean isCategory0 = firstPage.getFeedCategory() == 0;
        boolean isCategory1 = firstPage.getFeedCategory() == 1;
        // Categories 0 and 1 get the full social row with follow, like, comment and share. Every
        // other category takes the else branch, which sets only the image grid and
        // category-specific text.
        if (isCategory0 | isCategory1) {
            // The follow button shows only for someone else's post that is not already followed.
            // Example: stored userId 7, feed userId 12, followState 0 gives VISIBLE. After a
            // follow sets followState to 1, the next bind hides it.
            if (firstPage.getUserId() != (Integer) NKvdb.Get("userId", Integer.class) && firstPage
                    .getFollowState() != 1) {
                simpleAdapterViewHolder.is_follow.setVisibility(View.VISIBLE);
            } else {
                simpleAdapterViewHolder.is_follow.setVisibility(View.GONE);

            }
            // opState 2 and 3 each show their own badge in state, and any other value hides the
            // badge. The content text is set the same way in all three branches, through
            // NString.matcherSearchTitle with the green color and Constant.mStrings.
            if (firstPage.getOpState() == 2) {
                simpleAdapterViewHolder.state.setImageResource(R.mipmap.zhiding_ic);
                simpleAdapterViewHolder.state.setVisibility(View.VISIBLE);
                simpleAdapterViewHolder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"),
                        firstPage.getFeedContent(), Constant.mStrings));

            } else if (firstPage.getOpState() == 3) {
                simpleAdapterViewHolder.state.setImageResource(R.mipmap.tuijian_ic);
                simpleAdapterViewHolder.state.setVisibility(View.VISIBLE);
                simpleAdapterViewHolder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"),
                        firstPage.getFeedContent(), Constant.mStrings));
            } else {
                simpleAdapterViewHolder.state.setVisibility(View.GONE);
                simpleAdapterViewHolder.feedContent.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"),
                        firstPage.getFeedContent(), Constant.mStrings));
            }
            simpleAdapterViewHolder.userName.setText(firstPage.getUserName());
            // Both counters are set from the bean on each bind. A successful like or dislike
            // changes the bean through setLikeCountAndState, and the following
            // notifyDataSetChanged redraws these numbers.
            simpleAdapterViewHolder.likeLayout.init(firstPage.getLikeState(), firstPage.getLikeCount());
            simpleAdapterViewHolder.commentLayout.init(firstPage.getCommentCount());
            // The listener captures this bind's firstPage, and a rebind of the holder replaces it,
            // so it always shares the item currently shown.
            simpleAdapterViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user counts as logged out only when both the stored token is the text
                    // "null" and the stored userId is -1. Login starts from the application
                    // context, which is why FLAG_ACTIVITY_NEW_TASK is required.
                    if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId",
                            Integer.class) == -1) {
                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(),
                                LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareBean = new ShareEntity();
                        shareBean.setContent(firstPage.getFeedContent());
                        // Content of 100 characters or more is cut to its first 100 characters
                        // plus "...". For example, 150 characters give a 103-character title, and
                        // exactly 100 still gets "...". Shorter or null content is used as is.
                        if (firstPage.getFeedContent() != null && firstPage.getFeedContent().length() >= 100) {
                            shareBean.setTitle(firstPage.getFeedContent().substring(0, 100) + "...");
                        } else {
                            shareBean.setTitle(firstPage.getFeedContent());
                        }
                        shareBean.setUrl(firstPage.getShareUrl());
                        // The first feed image becomes the share picture. With no images, a fixed
                        // image URL is used instead.
                        if (firstPage.getFeedUrlsList().size() != 0) {
                            shareBean.setImgUrl(firstPage.getFeedUrlsList().get(0));
                        } else {
                            shareBean.setImgUrl("http://static.app.example/official/logo/v116/108.png");
                        }
                        shareBean.setFeedId(firstPage.getFeedId());
                        // ActivityShareDialog receives the entity as a JSON string under
                        // "ShareBean", not as a Parcelable.
                        intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                        Log.e("shareBean", fastDevJson.MarshalToString(shareBean));
                        NContext.GetAppContext().startActivity(intent);
                    }
                }
            });
            //初始化热点项图片
            int feedUrlsListSize = firstPage.feedUrlsList.size();
            if (feedUrlsListSize > 0) {
                simpleAdapterViewHolder.contentImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams para;
                para = (LinearLayout.LayoutParams) simpleAdapterViewHolder.contentImg.getLayoutParams();
                // Margins are 10 dp left, 7 dp top, 10 dp right and 0 bottom, converted with the
                // application context.
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px
                        (7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
                // The width comes from setWidthAndHeight and the column count from getNumColumns.
                // Both use the same image count, so, for example, 4 images give a 224 dp grid of 2
                // columns.
                setWidthAndHeight(para, feedUrlsListSize, firstPage.getFeedCategory());
                simpleAdapterViewHolder.contentImg.setLayoutParams(para);
                simpleAdapterViewHolder.contentImg.setNumColumns(getNumColumns(feedUrlsListSize));
                // A new grid adapter is created on every bind and captures isSilent as it is at
                // that moment.
                simpleAdapterViewHolder.contentImg.setAdapter(new FirstPageGridViewAdapterSearch(context, firstPage,
                        photoListener, isSilent));
            } else {
                simpleAdapterViewHolder.contentImg.setVisibility(View.GONE);
            }
            //添加用户头像bitmap
            if (firstPage.getUserLogo() != null && !"null".equals(firstPage.getUserLogo())) {
                if (isSilent) {
                    ImageCacheManager.loadImage(firstPage.getUserLogo(), simpleAdapterViewHolder.headImg);
                } else {
                    simpleAdapterViewHolder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
            } else {
                simpleAdapterViewHolder.headImg.setImageResource(R.drawable.eeeeee);
            }
            //跳转首页项具体内容
            simpleAdapterViewHolder.type0Linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (firstPage.getFeedCategory()) {
                        case 0:
                            intent = new Intent(context, ActivityFirstPageDetail.class);
                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString((firstPage)));
                            if ((((Activity) context).getLocalClassName()).equals("ActivityCollection")) {
                                ((Activity) context).startActivityForResult(intent, 0);
                            } else {
                                context.startActivity(intent);
                            }
                            break;
                        case 1:
                            intent = new Intent(context, ActivityFirstPageDetail.class);
                            intent.putExtra("ItemSelf", fastDevJson.MarshalToString((firstPage)));
                            if ((((Activity) context).getLocalClassName()).equals("ActivityCollection")) {
                                ((Activity) context).startActivityForResult(intent, 0);
                            } else {
                                context.startActivity(intent);
                            }
                            break;
                    }
                }
            });
        } else {
            // Same grid setup as the category 0/1 branch, repeated here for the type-1 layout.
            int feedUrlsListSize = firstPage.feedUrlsList.size();
            if (feedUrlsListSize > 0) {
                simpleAdapterViewHolder.contentImg.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams para;
                para = (LinearLayout.LayoutParams) simpleAdapterViewHolder.contentImg.getLayoutParams();
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), DisplayUtils.dip2px
                        (7, fastDevContext.GetAppContext()), DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), 0);
                setWidthAndHeight(para, feedUrlsListSize, firstPage.getFeedCategory());
                simpleAdapterViewHolder.contentImg.setLayoutParams(para);
                simpleAdapterViewHolder.contentImg.setNumColumns(getNumColumns(feedUrlsListSize));
                simpleAdapterViewHolder.contentImg.setAdapter(new FirstPageGridViewAdapterSearch(context, firstPage,
                        photoListener, isSilent));
            } else {
                simpleAdapterViewHolder.contentImg.setVisibility(View.GONE);
            }
            // Category 2 shows the author block, sets its own badge and labels the action button
            // "查看". The type-1 is_follow listener turns that label into opening the item's link.
            if (firstPage.getFeedCategory() == 2) {
                simpleAdapterViewHolder.user_logo_layout.setVisibility(View.VISIBLE);
                simpleAdapterViewHolder.userName.setText(firstPage.getUserName());
                if (isSilent) {
                    ImageCacheManager.loadImage(firstPage.getUserLogo(), simpleAdapterViewHolder.headImg);
                } else {
                    simpleAdapterViewHolder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
                simpleAdapterViewHolder.state.setImageResource(R.mipmap.huodong_ic);
                simpleAdapterViewHolder.feedContent.setText(firstPage.getFeedContent());
                simpleAdapterViewHolder.is_follow.setText("查看");
            } else if (firstPage.getFeedCategory() == 3) {
                simpleAdapterViewHolder.state.setImageResource(R.mipmap.huati_ic);
                simpleAdapterViewHolder.feedContent.setText(firstPage.getFeedContent());
                simpleAdapterViewHolder.userName.setText("暖阳社区");
                Glide.with(context).load(R.mipmap.ic_launcher).into(simpleAdapterViewHolder.headImg);
                simpleAdapterViewHolder.is_follow.setText("参与");
            } else if (firstPage.getFeedCategory() == 4) {
                simpleAdapterViewHolder.is_follow.setText("查看");
                simpleAdapterViewHolder.user_logo_layout.setVisibility(View.VISIBLE);
                simpleAdapterViewHolder.userName.setText(firstPage.getUserName());
                if (isSilent) {
                    ImageCacheManager.loadImage(firstPage.getUserLogo(), simpleAdapterViewHolder.headImg);
                } else {
                    simpleAdapterViewHolder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(context));
                }
                simpleAdapterViewHolder.state.setImageResource(R.mipmap.guanggao_ic);
                simpleAdapterViewHolder.feedContent.setText(firstPage.getFeedContent());
                // Each URL gets its own POST through HttpUtilFinal.sendPOST. Clearing changes the
                // bean stored in firstPageList, so later binds of this item, for example after
                // notifyDataSetChanged, loop over an empty list.
                for (int i = 0; i < firstPage.getDisplayReportUrls().size(); i++) {
                    HttpUtilFinal.sendPOST(firstPage.getDisplayReportUrls().get(i));
                    Log.e("displayReport", fastDevJson.MarshalToString(firstPage.getDisplayReportUrls()));
                }
                // 展示上报只发送一次
                firstPage.getDisplayReportUrls().clear();
            }

        }
    }

    /**
     * Only the width is set. One image in category 0 or 1 gives 174 dp. Two or four images give
     * 224 dp, so four become a 2x2 block. Every other case, including a single image in category 2
     * to 4, uses MATCH_PARENT.
     */
    private void setWidthAndHeight(LinearLayout.LayoutParams para, int size, int category) {
        if (size == 1 && (category == 0 || category == 1)) {
            para.width = DisplayUtils.dip2px(174, context);
        } else if (size == 2 || size == 4) {
            para.width = DisplayUtils.dip2px(224, context);
        } else {
            para.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Maps the image count to columns: 1, 2 and 3 give the same number, 4 gives 2 for a square
     * layout, and 5 or more give 3. Callers pass only counts above 0.
     */
    private int getNumColumns(int feedUrlsListSize) {
        int numColumns;
        if (feedUrlsListSize > 3) {
            if (feedUrlsListSize == 4) {
                //显示两列
                numColumns = 2;
            } else {
                //显示三列
                numColumns = 3;
            }
        } else {
            numColumns = feedUrlsListSize;
        }
        return numColumns;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        int ViewType = 0;
        if (position == 0) {
            ViewType = 2;
        } else {
            boolean isCategory0 = firstPageList.get(position - 1).getFeedCategory() == 0;
            boolean isCategory1 = firstPageList.get(position - 1).getFeedCategory() == 1;
            if (isCategory0 | isCategory1) {
                ViewType = 0;
            } else {
                ViewType = 1;
            }
        }
        return ViewType;
    }


    @Override
    public int getAdapterItemCount() {
        Log.e(TAG, (firstPageList.size() + 1) + "------getAdapterItemCount");
        return firstPageList.size() + 1;
    }


    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, -1);
    }

    /**
     * Replaces only the feed list; userList is left as is. The full refresh also rebinds the
     * header.
     */
    public void setData(List<SearchBean> firstPageList) {
        this.firstPageList = firstPageList;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        Log.e(TAG, "2");
        View v;
        switch (viewType) {
            case 0:
                Log.e(TAG, "3");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpage_lv01, parent, false);
                return new SimpleAdapterViewHolder(v, 0);
            case 1:
                Log.e(TAG, "4");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mainpage_lv234, parent, false);
                return new SimpleAdapterViewHolder(v, 1);
            case 2:
                Log.e(TAG, "5");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user, parent, false);
                return new SimpleAdapterViewHolder(v, 2);
            default:
                return null;
        }
    }

    /**
     * One holder class serves all three layouts. Only the fields for its own type are assigned,
     * and the rest stay null.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView shareLayout;
        TextView feedContent;
        TextView userName;
        TextView createTime;
        GridView contentImg;
        ImageView headImg;
        CommentNumberView commentLayout;
        LikeNumberView likeLayout;
        ImageView like, comment, state, level;
        RelativeLayout type0Linear, type1Linrear, user_logo_layout;
        TextView topic, name_age, city_name, is_follow;
        View line;

        //搜索到的用户
        LinearLayout layout_01, layout_02, layout_03, more_above_layout;
        LinearLayout search_user_layout;
        ImageView user_01, user_02, user_03, user_04, more_user;
        TextView user_tv_01, user_tv_02, user_tv_03, user_tv_04;


        /**
         * Wiring happens once when the holder is created. Because of that, listeners here look up
         * the current item at click time through getAdapterPosition() - 1 instead of capturing it
         * at bind time.
         */
        public SimpleAdapterViewHolder(View itemView, int ViewType) {
            super(itemView);
            initView(itemView, ViewType);
        }

        private void initView(View itemView, int ViewType) {

            switch (ViewType) {
                case 0:
                    type0Linear = (RelativeLayout) itemView.findViewById(R.id.type0);
                    feedContent = (TextView) itemView.findViewById(R.id.item_mainpage_title);
                    userName = (TextView) itemView.findViewById(R.id.item_mainpage_userName);
                    createTime = (TextView) itemView.findViewById(R.id.item_mainpage_publishTime);
                    contentImg = (WrapHeightGridView) itemView.findViewById(R.id.gridView); // 热点图片列表
                    headImg = (ImageView) itemView.findViewById(R.id.item_mainpage_headImg);//热点用户头像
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
                    line = (View) itemView.findViewById(R.id.line);


                    // Needs a login according to NState.CheckLogin, otherwise it opens
                    // LoginActivity. It calls "user/follow" with the author's id as followUserId.
                    // On success it hides the button, sets followState to 1 and refreshes, and the
                    // check in initFirstPage then keeps the button hidden on later binds.
                    is_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NState.CheckLogin()) {
                                // Captured before the request so the callback updates the item
                                // that was clicked even if the list refreshes meanwhile.
                                final SearchBean followItem = firstPageList.get(getAdapterPosition() - 1);
                                Map<String, String> urlPath = new HashMap<String, String>();
                                urlPath.put("followUserId", firstPageList.get(getAdapterPosition() - 1).getUserId() +
                                        "");
                                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(urlPath), (Activity) context,
                                        "user/follow", false, new HttpCallBackListenerWithoutError() {
                                            @Override
                                            public void onFinish(String response) {
                                                ToastUtil.show("关注成功");
                                                is_follow.setVisibility(View.GONE);
                                                searchView.clearFocus();
                                                followItem.setFollowState(1);
                                                notifyDataSetChanged();
                                            }
                                        });
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    });


                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        // Kept per listener, so per holder. It starts at 0, which lets the first
                        // click through. Example: a click at 10000 ms followed by one at 11500 ms
                        // differs by 1500, which is within 2000, so the second click only shows a
                        // toast.
                        long lastClick;

                        @Override
                        public void onClick(View v) {
                            //判断点击间距
                            if ((System.currentTimeMillis() - lastClick) <= 2000) {
                                ToastSimplified.ToastShow("点击太频繁");
                                return;
                            }
                            // The time is stored before the login check and the request, so a
                            // click that leads to login or a failed request still blocks the next
                            // 2 seconds.
                            lastClick = System.currentTimeMillis();
                            //未登录则跳转登录，否则按点赞状态点赞或取消点赞
                            if ("null".equals(NKvdb.Get("token", String.class)) && (int) NKvdb.Get("userId", Integer
                                    .class) == -1) {
                                NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(),
                                        LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else if (firstPageList.get(getAdapterPosition() - 1).getLikeState() == 0) {
                                final SearchBean likedItem = firstPageList.get(getAdapterPosition() - 1);
                                // autoApiUrl gets the parameter names in params and their values
                                // in data under the same keys. Here that is only feedId.
                                List<String> params = new ArrayList<>();
                                params.add("feedId");
                                Map<String, String> data = new HashMap<>();
                                data.put("feedId", String.valueOf(firstPageList.get(getAdapterPosition() - 1).getFeedId
                                        ()));
                                HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", params, data), new HttpCallbackListener() {
                                    @Override
                                    public void onFinish(String response) {
                                        Log.e("likeResponse", response);
                                        // Only state code 0 changes anything; any other code is
                                        // ignored without a message. The UI changes are posted
                                        // through NThread.RunOnMainThread before the bean is
                                        // changed and the list refreshed.
                                        if (HttpUtil.getStateCode(response) == 0) {
                                            NThread.RunOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The item is taken at click time, not when the
                                                    // response arrives.
                                                    setLikeCountAndState(likedItem, 1);
                                                    // Forces cache-based head images on the refresh that
                                                    // follows, whatever mode was set before.
                                                    isSilent = true;
                                                    notifyDataSetChanged();
                                                    searchView.clearFocus();
                                                    Toast.makeText(fastDevContext.GetAppContext(), "点赞成功", Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // A transport failure shows the network error toast, with
                                        // the context cast to Activity, and leaves likeState and
                                        // the count unchanged.
                                        NetWorkErrorShow.toastShow((Activity) context);
                                    }
                                });
                            } else {
                                final SearchBean likedItem = firstPageList.get(getAdapterPosition() - 1);
                                List<String> params = new ArrayList<>();
                                params.add("feedId");
                                Map<String, String> data = new HashMap<>();
                                data.put("feedId", String.valueOf(firstPageList.get(getAdapterPosition() - 1).getFeedId
                                        ()));
                                HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", params, data), new HttpCallbackListener() {
                                    @Override
                                    public void onFinish(String response) {
                                        // Mirror of the like path: a state code of 0 clears
                                        // likeState and lowers the count by one.
                                        if (HttpUtil.getStateCode(response) == 0) {
                                            NThread.RunOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setLikeCountAndState(likedItem, 0);
                                                    isSilent = true;
                                                    notifyDataSetChanged();
                                                    searchView.clearFocus();
                                                    Toast.makeText(fastDevContext.GetAppContext(), "取消点赞成功", Toast
                                                            .LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        NetWorkErrorShow.toastShow((Activity) context);
                                    }
                                });
                            }
                        }
                    });

                    // Logged-out users go to LoginActivity. Categories 0 and 1 open
                    // ActivityFirstPageDetail with the item's JSON, and only category 0 adds an
                    // empty "fromUserName" extra. The same ActivityCollection rule decides whether
                    // it starts for a result.
                    commentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isLoggedIn = NState.CheckLogin();
                            if (!isLoggedIn) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            } else {
                                switch (firstPageList.get(getAdapterPosition() - 1).getFeedCategory()) {
                                    case 0:
                                        intent = new Intent(context, ActivityFirstPageDetail.class);
                                        intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPageList.get
                                                (getAdapterPosition() - 1)));
                                        intent.putExtra("fromUserName", "");
                                        if ((((Activity) context).getLocalClassName()).equals("ActivityCollection")) {
                                            ((Activity) context).startActivityForResult(intent, 0);
                                        } else {
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case 1:
                                        intent = new Intent(context, ActivityFirstPageDetail.class);
                                        intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPageList.get
                                                (getAdapterPosition() - 1)));
                                        if ((((Activity) context).getLocalClassName()).equals("ActivityCollection")) {
                                            ((Activity) context).startActivityForResult(intent, 0);
                                        } else {
                                            context.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        }
                    });
                    break;
                case 1:
                    // The type-1 layout looks up fewer views. level, name_age, like and comment
                    // stay null here, which holds only because bind code touches them just for
                    // categories 0 and 1.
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
                    line = (View) itemView.findViewById(R.id.line);
                    // Categories 2 and 4 open WebViewActivity with the item's link as "WebURL".
                    // Category 3 opens ActivityTopic with the item's JSON as "topic". Any other
                    // category does nothing.
                    type1Linrear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (firstPageList.get(getAdapterPosition() - 1).getFeedCategory()) {
                                case 2:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition() - 1).getLink());
                                    context.startActivity(intent);

                                    break;
                                case 3:
                                    intent = new Intent(context, ActivityTopic.class);
                                    intent.putExtra("topic", fastDevJson.MarshalToString(firstPageList.get
                                            (getAdapterPosition() - 1)));
                                    context.startActivity(intent);

                                    break;
                                case 4:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition() - 1).getLink());
                                    context.startActivity(intent);

                                    break;
                            }
                        }
                    });
                    // Routes exactly like the row click above, so the button labelled in
                    // initFirstPage leads to the same place as tapping the row.
                    is_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (firstPageList.get(getAdapterPosition() - 1).getFeedCategory()) {
                                case 2:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition() - 1).getLink());
                                    context.startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(context, ActivityTopic.class);
                                    intent.putExtra("topic", fastDevJson.MarshalToString(firstPageList.get
                                            (getAdapterPosition() - 1)));
                                    context.startActivity(intent);
                                    break;
                                case 4:
                                    intent = new Intent(context, WebViewActivity.class);
                                    intent.putExtra("WebURL", firstPageList.get(getAdapterPosition() - 1).getLink());
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    });
                    break;
                // The header layout. Its slot listeners read userList at click time, so they
                // follow later changes to that list.
                case 2:
                    Log.e(TAG, "10");
                    layout_01 = (LinearLayout) itemView.findViewById(R.id.layout_01);
                    layout_02 = (LinearLayout) itemView.findViewById(R.id.layout_02);
                    layout_03 = (LinearLayout) itemView.findViewById(R.id.layout_03);
                    more_above_layout = (LinearLayout) itemView.findViewById(R.id.more_above_layout);
                    search_user_layout = (LinearLayout) itemView.findViewById(R.id.search_user_layout);

                    user_01 = (ImageView) itemView.findViewById(R.id.user_01);
                    user_02 = (ImageView) itemView.findViewById(R.id.user_02);
                    user_03 = (ImageView) itemView.findViewById(R.id.user_03);
                    user_04 = (ImageView) itemView.findViewById(R.id.user_04);

                    user_tv_01 = (TextView) itemView.findViewById(R.id.user_tv_01);
                    user_tv_02 = (TextView) itemView.findViewById(R.id.user_tv_02);
                    user_tv_03 = (TextView) itemView.findViewById(R.id.user_tv_03);
                    user_tv_04 = (TextView) itemView.findViewById(R.id.user_tv_04);

                    more_user = (ImageView) itemView.findViewById(R.id.more_user);


                    // Opens ActivityFollow with the search keyword under "moreUser", using
                    // whatever setKeyword last stored.
                    more_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(context, ActivityFollow.class);
                            intent.putExtra("moreUser", keyword);
                            context.startActivity(intent);
                        }
                    });

                    // Slots 1 to 3 open ActivityPersonInformation with the user's id under
                    // "targetUserId". The index is fixed per slot and matches the order
                    // onBindViewHolder fills them.
                    user_01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(context, ActivityPersonInformation.class);
                            intent.putExtra("targetUserId", userList.get(0).getUserId());
                            context.startActivity(intent);
                        }
                    });

                    user_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(context, ActivityPersonInformation.class);
                            intent.putExtra("targetUserId", userList.get(1).getUserId());
                            context.startActivity(intent);
                        }
                    });

                    user_03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(context, ActivityPersonInformation.class);
                            intent.putExtra("targetUserId", userList.get(2).getUserId());
                            context.startActivity(intent);
                        }
                    });


                    break;

            }
        }

    }

    /**
     * Updates the bean in place, with no bounds check on the count. State 1 adds one and any other
     * value subtracts one. Example: count 5 becomes 6 after a like and 5 again after a dislike.
     */
    private void setLikeCountAndState(SearchBean firstPage, int state) {

        firstPage.setLikeState(state);
        int like = firstPage.getLikeCount();
        if (state == 1) {
            firstPage.setLikeCount(like + 1);
        } else {
            firstPage.setLikeCount(like - 1);
        }

    }

    /**
     * Takes an adapter position and removes the matching list entry. Example: adapter position 3
     * removes list index 2.
     */
    public void remove(int position) {
        this.remove(firstPageList, position - 1);
    }

    public void clear() {
        // Empties only the feed list through the inherited clear. Since the item count is the size
        // plus 1, the header row stays.
        this.clear(firstPageList);
    }

}
