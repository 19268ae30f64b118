/*
 * Shows the full detail of one feed item, decoded from a JSON "ItemSelf" extra, as a
 * pull-to-refresh comment list. The list's headers hold either a web page (category 1) or a native
 * post view, the names of users who liked it, and a related-reads list. Below them come comments,
 * loaded 20 per page. initView must run after setContentView, because the list header and
 * related-read views are built from status_detail_info, which initOperate or initDetailHeadNative
 * creates. The fields targetId and targetType are shared between the reply handlers and
 * sendCommentRequest and decide what the next sent comment answers. pageNo and
 * flagForCommentListRequest drive paging.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.CustomView.WrapHeightGridView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.adapters.RelatedReadAdapter;
import com.fennoro.rainbow_android.adapters.StatusCommentAdapter;
import com.fennoro.rainbow_android.adapters.StatusGridImgsAdapter;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.CommentBean;
import com.fennoro.rainbow_android.javaBean.FeedRelated;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.javaBean.UserShortInfo;
import com.fennoro.rainbow_android.listener.KeyboardChangeListener;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.newcode.InitInterface;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.IntToBoolean;
import com.fennoro.rainbow_android.utils.JsonDecomposeForCommentList;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedLike;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedRelated;
import com.fennoro.rainbow_android.utils.ListViewUtility;
import com.fennoro.rainbow_android.utils.MyPopupWindow;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.LikeNumberView;
import com.umeng.analytics.MobclickAgent;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhangtao.com.pulltorefresh.PullToRefreshBase;
import zhangtao.com.pulltorefresh.PullToRefreshListView;

public class ActivityFirstPageDetail extends BaseActivity implements View.OnClickListener, NWebView.SoftInputListener {

    /**
     * tv01 sits in the pinned copy of the like bar in the activity layout, and Htv01 sits in the
     * copy inflated as a list header; loadLikes always gives both the same text.
     */
    TextView tv01, Htv01;
    private PullToRefreshListView plv_status_detail;
    private TextView tv_subhead;
    private TextView tv_caption;
    private CircleImageView iv_avatar;
    private FrameLayout include_status_image;
    private WrapHeightGridView gv_images;
    private View status_detail_tab;
    private View shadow_status_detail_tab;
    private StatusCommentAdapter adapter;
    StatusGridImgsAdapter imagesAdapter;
    private LinearLayout ll_bottom_control;
    private TextView ll_comment_bottom;
    private ImageView ll_share_bottom;
    LikeNumberView iv_like_bottom;
    private ImageView iv_image;
    private View footView;
    View footViewForComplete;
    /**
     * Decoded once in onCreate from the "ItemSelf" extra. Its like state, like count, comment
     * count and favourite state are then changed in place as requests succeed.
     */
    private FirstPage firstPage;
    private List<CommentBean> commentBeanList;
    ListView lv;
    private TextView tv_content;
    private FrameLayout fl_retweeted_imageview;
    private GridView gv_retweeted_images;
    private ImageView iv_retweeted_image;
    /**
     * Raw JSON of the feed item exactly as received in the intent.
     */
    private String itemJsonString;
    private View status_detail_info;
    Intent intent;
    long lastClick;
    /**
     * argsName and args together are the parameter list for sendRequestForMore. Callers clear
     * argsName and overwrite the keys in args before each request.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();
    String req;
    /**
     * Id of the thing a new comment answers. It is the feed id when targetType is 1, or a
     * comment's targetId when targetType is 2.
     */
    private int targetId;
    /**
     * 1 means the comment goes to the feed itself and 2 means it replies to a comment. This is set
     * by the "targetId" extra, by the write-comment button, or by tapping a comment row.
     */
    private int targetType;


    /**
     * While true, reaching the last list item requests the next comment page. addData sets it
     * false once a page comes back empty, and a refresh or a successful send sets it true again.
     */
    boolean flagForCommentListRequest = true;
    //由于软键盘原因，需要使用此handler
    Handler handler = new Handler();

    //操作评论信息
    private boolean isShowKeyboard;
    private LinearLayout sendLayout;
    private int screenHeight;
    private int keyboardHeight;
    private int currentKeyboardH;
    private LinearLayout moreLayout;
    private EditText commentEdit;
    private Button sendComment;
    private LinearLayout bodyLayout;
    ImageView level;
    private int editTextBodyHeight;
    private TextView spot;
    private int statusBarHeight;
    ImageView back;
    /**
     * photoListener opens the photo viewer only while this is false.
     */
    private Boolean preventDoubleClick = false;
    private TextView title_bar;
    /**
     * One-based comment page. It is reset to 1 on refresh or send, and advanced each time the last
     * item becomes visible.
     */
    private int pageNo = 1;
    /**
     * Accumulated comments across all loaded pages. This is the list handed to the adapter and
     * indexed by the tag positions in onClick.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Likers returned by feed/likelist, cut down to at most six entries for display.
     */
    List<UserShortInfo> initLike = new ArrayList<>();

    //first page 相关推荐
    LinearLayout llllll;
    ListView related_read;
    /**
     * Replaced wholesale by each feed/related response. The item click reads from it, so positions
     * match what the adapter was last given.
     */
    List<FeedRelated> feedRelated = new ArrayList<>();
    RelatedReadAdapter relatedReadAdapter;

    public static final int CANCLE_COLLECTION_OK = 0;

    /**
     * Request code checked in onActivityResult. A result with "sendCommentSuccess" set to true
     * reloads the first comment page.
     */
    private static final int REQUEST_CODE_WRITE_COMMENT = 2333;
    ShareEntity shareBean;
    private int position;
    NWebView OperateWebview;
    private int viewHeight;
    /**
     * Kept in a field so popupWindowDismiss can close it from the menu's own click handler.
     */
    MyPopupWindow myPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the feed JSON and the later flag check rely on the "ItemSelf" extra being present
        // and decodable.
        itemJsonString = getIntent().getStringExtra("ItemSelf");
        firstPage = (FirstPage) fastDevJson.UnmarshalFromString(itemJsonString, FirstPage.class);

        // A "targetId" extra marks this screen as opened to reply to a specific comment. That
        // preselects type 2 before any view exists. The string must parse as an int, or
        // Integer.valueOf throws.
        if(getIntent().getStringExtra("targetId") != null){
            targetId = Integer.valueOf(getIntent().getStringExtra("targetId"));
            targetType = 2;
        }
        // A flagged item gets a bare layout with only a working back button. No list, likes or
        // comments are loaded.
        if (firstPage.flag) {
            setContentView(R.layout.activity_no_feed);
            back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            setContentView(R.layout.activity_status);
            statusBarHeight = getStatusBarHeight();

            // Builds headers, list, bottom bar and the async like and related requests, in an
            // order that initView itself depends on.
            initView();

            if (firstPage != null) {
                setData();
            }
            // iv_like_bottom is only assigned inside initControlBar, so this call must come after
            // initView.
            iv_like_bottom.init(firstPage.likeState, firstPage.getLikeCount());
            // Binds the comment adapter created in initListView to the list again after the
            // headers are added.
            plv_status_detail.setAdapter(adapter);
            // First page of comments. pageNo is 1 here, so loadComments clears comments before
            // adding the results.
            loadComments(pageNo);
        }
    }

    /**
     * Closes the more-actions menu if one was ever shown. The null check covers a tap handler
     * running before any popup exists.
     */
    private void popupWindowDismiss() {
        if (myPopupWindow != null)
            myPopupWindow.dismiss();
    }

    /**
     * Fetches likers for the feed and renders up to six of them as tappable names in both like
     * bars. The page size asked for is the feed's own like count, so one page can hold every
     * liker. The like-bar header is added to the list only when the result is non-empty, so
     * nothing shows for a feed nobody liked.
     */
    private void loadLikes(int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "" + firstPage.getFeedId());
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", firstPage.likeCount + "");
        String path = "feed/likelist";
        String serverUrl = HttpUtil.autoApiUrl0406(params);
        HttpUtil.sendHttpRequest0406(serverUrl, path, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A state code of 0 is the success case. Any other code leaves both like
                        // bars and the list headers untouched.
                        if (HttpUtil.getStateCode(response) == 0) {
                            initLike = JsonDecomposeForFeedLike.getLikeList(response);
                            // initListView ran before this response arrived, while initLike was
                            // still empty, so the like-bar header is added here instead.
                            if (initLike.size() != 0) {
                                lv.addHeaderView(status_detail_tab);
                            }
                            // Captures the total number of likers returned before truncation. The
                            // sixth span passes this along in place of a position.
                            final int finalLikeCount = initLike.size();
                            // Only the first six likers are kept. Six or more all fall into case
                            // 6, which shows five names plus a count suffix.
                            if (initLike.size() > 6) {
                                initLike = initLike.subList(0, 6);
                            }

                            // Link movement must be enabled on both TextViews, or the clickable
                            // spans below never receive taps.
                            initSpan();
                            switch (initLike.size()) {
                                // No likers: both the pinned bar and the header copy are hidden.
                                case 0:
                                    shadow_status_detail_tab.setVisibility(View.GONE);
                                    status_detail_tab.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    // Every text starts with two full-width spaces, so the first
                                    // name's span always begins at offset 2 and runs to the end of
                                    // the string.
                                    SpannableString span = new SpannableString("　　" + initLike.get(0).getUserName());
                                    span.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(span);
                                    Htv01.setText(span);

                                    break;
                                case 2:
                                    SpannableStringBuilder spansb2 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName());
                                    spansb2.clearSpans();
                                    spansb2.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // The second name starts after the leading spaces, the first
                                    // name and one separator. That gives the length of the first
                                    // name plus 3.
                                    spansb2.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(1).getUserId(), firstPage.getFeedId(), 2), initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(spansb2);
                                    Htv01.setText(spansb2);
                                    break;
                                case 3:
                                    SpannableStringBuilder spansb3 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName() + "、" + initLike.get(2).getUserName());
                                    spansb3.clearSpans();
                                    spansb3.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb3.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(1).getUserId(), firstPage.getFeedId(), 2), initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // Each later name's start adds one more separator. The third
                                    // starts at len0 + len1 + 4 and ends that far plus its own
                                    // length.
                                    spansb3.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(2).getUserId(), firstPage.getFeedId(), 3), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4 + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(spansb3);
                                    Htv01.setText(spansb3);
                                    break;
                                case 4:
                                    SpannableStringBuilder spansb4 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName() + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName());
                                    spansb4.clearSpans();
                                    spansb4.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb4.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(1).getUserId(), firstPage.getFeedId(), 2), initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb4.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(2).getUserId(), firstPage.getFeedId(), 3), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4 + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb4.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(3).getUserId(), firstPage.getFeedId(), 4), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5 + initLike.get(3).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(spansb4);
                                    Htv01.setText(spansb4);
                                    break;
                                case 5:
                                    SpannableStringBuilder spansb5 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName() + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName() + "、" + initLike.get(4).getUserName());
                                    spansb5.clearSpans();
                                    spansb5.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb5.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(1).getUserId(), firstPage.getFeedId(), 2), initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb5.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(2).getUserId(), firstPage.getFeedId(), 3), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4 + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb5.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(3).getUserId(), firstPage.getFeedId(), 4), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5 + initLike.get(3).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb5.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(4).getUserId(), firstPage.getFeedId(), 5), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + 6, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + 6 + initLike.get(4).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(spansb5);
                                    Htv01.setText(spansb5);
                                    break;
                                case 6:
                                    // With six or more likers only five names are written. They
                                    // are followed by two tab characters and a suffix built from
                                    // firstPage.getLikeCount(), not from the number returned.
                                    SpannableStringBuilder spansb6 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName() + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName() + "、" + initLike.get(4).getUserName() + "\t\t" + "等" + firstPage.getLikeCount() + "人点赞");
                                    spansb6.clearSpans();
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(0).getUserId(), firstPage.getFeedId(), 1), 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(1).getUserId(), firstPage.getFeedId(), 2), initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(2).getUserId(), firstPage.getFeedId(), 3), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + 4 + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(3).getUserId(), firstPage.getFeedId(), 4), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + 5 + initLike.get(3).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(4).getUserId(), firstPage.getFeedId(), 5), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + 6, initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + 6 + initLike.get(4).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    // The last span starts on the second tab, at the sum of the
                                    // five name lengths plus 7, and covers the whole suffix. Its
                                    // fourth argument is finalLikeCount instead of a position.
                                    spansb6.setSpan(new MyClickText(ActivityFirstPageDetail.this, initLike.get(5).getUserId(), firstPage.getFeedId(), finalLikeCount), initLike.get(0).getUserName().length() + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + 7 + initLike.get(4).getUserName().length(), spansb6.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    tv01.setText(spansb6);
                                    Htv01.setText(spansb6);
                                    break;
                            }
                        }
                    }

                    // Uses a transparent highlight colour so a tapped name does not stay tinted.
                    private void initSpan() {
                        tv01.setMovementMethod(LinkMovementMethod.getInstance());
                        tv01.setHighlightColor(Color.TRANSPARENT);

                        Htv01.setMovementMethod(LinkMovementMethod.getInstance());
                        Htv01.setHighlightColor(Color.TRANSPARENT);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);

            }
        });
    }


    /**
     * Wires the header, menu, send bar, keyboard and related reads, then builds the list and
     * bottom bar. The head view is chosen by feed category and must exist before the related-read
     * lookups below.
     */
    private void initView() {
        moreLayout = (LinearLayout) findViewById(R.id.more_layout);
        // The more-actions button is hidden when the feed belongs to the user id stored in NKvdb.
        if(firstPage.getUserId() == NKvdb.Get("userId", Integer.class)){
            moreLayout.setVisibility(View.GONE);
        }

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored token of the string "null" together with a user id of -1 is treated as
                // logged out. This check recurs before every action that needs an account and
                // sends the user to LoginActivity.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    startActivity(new Intent(ActivityFirstPageDetail.this, LoginActivity.class));
                } else {
                    final List<String> mDatas = new ArrayList<>();
                    // Category 1 feeds get only the favourite toggle. Other feeds also get the
                    // block and report entries. The toggle's label follows the current favourite
                    // state.
                    if (firstPage.getFeedCategory() == 1) {
                        if (IntToBoolean.intToboolean(firstPage.getFavoriteState())) {
                            mDatas.clear();
                            mDatas.add("取消收藏");
                        } else {
                            mDatas.clear();
                            mDatas.add("收藏");
                        }
                    } else {
                        if (IntToBoolean.intToboolean(firstPage.getFavoriteState())) {
                            mDatas.clear();
                            mDatas.add("屏蔽");
                            mDatas.add("举报");
                            mDatas.add("取消收藏");
                        } else {
                            mDatas.clear();
                            mDatas.add("屏蔽");
                            mDatas.add("举报");
                            mDatas.add("收藏");
                        }
                    }
                    // A new popup is built on every tap, from the freshly computed mDatas list.
                    myPopupWindow = new MyPopupWindow(ActivityFirstPageDetail.this, mDatas, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindowDismiss();
                            int itemIndex;
                            // The clicked row's view id is used directly as an index into mDatas.
                            // This assumes the popup assigns each row its list position as its id.
                            itemIndex = view.getId();
                            switch (mDatas.get(itemIndex)) {
                                case "收藏":
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        return;
                                    }
                                    // Fills the shared argsName and args with the feed id and
                                    // category before calling sendRequestForMore. A success from
                                    // feed/favorite/add only flips the stored favourite state.
                                    argsName.clear();
                                    argsName.add("feedId");
                                    argsName.add("feedCategory");
                                    args.put("feedId", String.valueOf(firstPage.feedId));
                                    args.put("feedCategory", String.valueOf(firstPage.feedCategory));
                                    sendRequestForMore("feed/favorite/add");
                                    break;
                                case "取消收藏":
                                    argsName.clear();
                                    argsName.add("feedId");
                                    argsName.add("feedCategory");
                                    args.put("feedId", String.valueOf(firstPage.feedId));
                                    args.put("feedCategory", String.valueOf(firstPage.feedCategory));
                                    // On success sendRequestForMore finishes this activity with
                                    // RESULT_OK.
                                    sendRequestForMore("feed/favorite/remove");
                                    break;
                                case "屏蔽":
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        return;
                                    }
                                    // Opens the block screen for the feed author's user id.
                                    Intent intentPingbi = new Intent(ActivityFirstPageDetail.this, ActivityPingbi.class);
                                    intentPingbi.putExtra("userId", firstPage.userId);
                                    startActivity(intentPingbi);
                                    break;
                                case "举报":
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        return;
                                    }
                                    // The report screen receives the feed's content, author logo,
                                    // name, creation time and id as separate extras.
                                    Intent intentReport = new Intent(ActivityFirstPageDetail.this, ActivityReport.class);
                                    intentReport.putExtra("feedContent", firstPage.feedContent);
                                    intentReport.putExtra("userLogo", firstPage.userLogo);
                                    intentReport.putExtra("userName", firstPage.userName);
                                    intentReport.putExtra("createTime", firstPage.createTime);
                                    intentReport.putExtra("feedId", firstPage.feedId);
                                    startActivity(intentReport);
                                    break;
                            }
                        }
                    });
                    // The popup is anchored to the bottom of the popup_layout view.
                    myPopupWindow.showAtLocation((View) findViewById(R.id.popup_layout), Gravity.BOTTOM, 0, 0);
                }
            }

        });

        sendLayout = (LinearLayout) findViewById(R.id.send_item);
        // Shows the send bar while the soft keyboard is up and restores the bottom control bar
        // when it goes down.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Log.e("212333333",isShow + "--->");
                if (isShow) {
                    updateEditTextBodyVisible(View.VISIBLE);
                } else {
                    updateEditTextBodyVisible(View.GONE);
                }
            }
        });
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        title_bar = (TextView) findViewById(R.id.title_bar);
        sendComment = (Button) findViewById(R.id.send_comment);
        // The send bar is hidden first, which also hides the soft keyboard, before the activity
        // finishes.
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateEditTextBodyVisible(View.GONE);
                finish();

            }
        });


        // Clears the reply hint before sending. sendCommentRequest reads targetId and targetType
        // as they stand at this moment.
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentEdit.setHint("");
                sendCommentRequest();
            }
        });

        // Category 1 loads a web page as the list header. Any other category uses the native post
        // layout filled in by setData.
        if (firstPage.getFeedCategory() == 1) {
            initOperate();
        } else {
            initDetailHeadNative();
        }

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Styles the send button by whether the box is empty, using the grey style when it
                // is empty and the filled style otherwise. It does not block sending;
                // sendCommentRequest does its own check.
                if (TextUtils.isEmpty(commentEdit.getText().toString())) {
                    sendComment.setBackgroundResource(R.drawable.send_btn_bg);
                    sendComment.setTextColor(Color.parseColor("#AEAEAE"));
                } else {
                    sendComment.setBackgroundResource(R.drawable.finish_btn);
                    sendComment.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Both header layouts must contain llllll and related_read, since status_detail_info comes
        // from whichever head was inflated above.
        llllll = (LinearLayout) status_detail_info.findViewById(R.id.llllll);
        related_read = (ListView) status_detail_info.findViewById(R.id.related_read);
        relatedReadAdapter = new RelatedReadAdapter(feedRelated, this);
        related_read.setAdapter(relatedReadAdapter);
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "" + firstPage.getFeedId());
        params.put("feedCategory", "" + firstPage.getFeedCategory());
        String path = "feed/related";
        String serverUrl = HttpUtil.autoApiUrl0406(params);
        // Requests related reads for this feed and category without a login check. The reply is
        // applied on the UI thread.
        HttpUtil.sendHttpRequest0406(serverUrl, path, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedRelated = JsonDecomposeForFeedRelated.getFeedRelated(response);
                        // An empty result hides the whole related section.
                        if (feedRelated.size() == 0) {
                            llllll.setVisibility(View.GONE);
                        } else {
                            llllll.setVisibility(View.VISIBLE);
                            relatedReadAdapter.setData(feedRelated);
                            // The related list sits inside a list header. Its height is set to fit
                            // all its rows so it does not scroll on its own.
                            ListViewUtility.setListViewHeightBasedOnChildren(related_read);
                        }
                    }
                });

            }

            @Override
            public void onError(Exception e) {

            }

        });

        // Opens the tapped related item's link in WebViewActivity.
        related_read.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("WebURL", feedRelated.get(i).getLink()));

            }
        });

        // Rows are separated by a 15 dp band drawn from the white colour resource.
        related_read.setDividerHeight(NScreen.dip2px(this, 15));
        related_read.setDivider(getResources().getDrawable(R.color.white));

        // initTab must run before initListView, which reads status_detail_tab. loadLikes(1) comes
        // after, so the like header is added later in its response.
        initTab();
        initListView();
        loadLikes(1);
        initControlBar();

        // A "fromUserName" extra opens the screen in reply mode, with the send bar shown.
        if (getIntent().hasExtra("fromUserName")) {
            Log.e("212333333","1--->");
            // Runs 700 ms after initView rather than at once, then opens the send bar.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only category 0 feeds focus the box and raise the keyboard here. Category 1
                    // pages get it through show(), registered in initOperate.
                    if (firstPage.getFeedCategory() == 0) {
                        Log.e("212333333","20--->");
                        commentEdit.requestFocus();
                        CommonUtils.showSoftInput(sendLayout.getContext(), commentEdit);
                    }
                    updateEditTextBodyVisible(View.VISIBLE);
                    // Opening with fromUserName targets the feed itself (type 1), unless a
                    // "targetId" extra (a reply from the messages screen) set type 2 in onCreate.
                    if (getIntent().getStringExtra("targetId") == null) {
                        targetId = firstPage.feedId;
                        targetType = 1;
                    }
                    // An empty "fromUserName" leaves the hint as it is. Otherwise the hint reads
                    // "回复" plus the name plus a colon.
                    if(!getIntent().getStringExtra("fromUserName").equals(""))
                    commentEdit.setHint("回复" + getIntent().getStringExtra("fromUserName") + ":");
                }
            }, 700);

        }
    }

    /**
     * Sends a favourite add or remove request using the shared argsName and args, with a progress
     * dialog shown until the reply. The req parameter shadows the field of the same name and
     * selects the success handling.
     */
    private void sendRequestForMore(String req) {
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            // Only the two favourite paths are handled. A success for any other
                            // path does nothing visible.
                            switch (req) {
                                case "feed/favorite/add":
                                    Toast.makeText(fastDevContext.GetAppContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                                    firstPage.setFavoriteState(1);
                                    break;
                                case "feed/favorite/remove":
                                    Toast.makeText(fastDevContext.GetAppContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                    firstPage.setFavoriteState(0);
                                    // Removing a favourite reports RESULT_OK to the caller and
                                    // closes the screen. Adding one keeps the screen open.
                                    setResult(RESULT_OK);
                                    finish();
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);

            }
        });
    }


    /**
     * Builds the category 1 head: a web view that loads the feed's link without its own title bar.
     */
    private void initOperate() {
        status_detail_info = View.inflate(this, R.layout.operate_head, null);
        OperateWebview = (NWebView) status_detail_info.findViewById(R.id.operate_webview);

        // The soft-input listener is only registered in reply mode. Then the web view can call
        // show() to focus the comment box.
        if(getIntent().hasExtra("fromUserName")) {
            OperateWebview.setSoftInputListener(this);
        }
        OperateWebview.loadCacheUrlWithoutCreateBar(firstPage.getLink(), this);
    }

    /**
     * Posts the text in the comment box as a comment on targetId, with type targetType. On success
     * it reloads page 1 and clears the box.
     */
    private void sendCommentRequest() {

        // A false result from StringUtils.getRealString means no real text, and only a toast is
        // shown.
        if (!StringUtils.getRealString(commentEdit.getText().toString())) {
            ToastSimplified.ToastShow("评论不能为空");
        } else {
            commentEdit.setHint("");
            Map<String, String> params = new HashMap<>();
            // Both ids and the type are sent as strings. targetId stays 0 if nothing has set it
            // yet.
            params.put("targetId", "" + targetId);
            params.put("feedId", "" + firstPage.feedId);
            params.put("content", commentEdit.getText().toString());
            params.put("targetType", "" + targetType);
            String path = "comment/add";
            String serverUrl = HttpUtil.autoApiUrl0406(params);
            HttpUtil.sendHttpRequest0406(serverUrl, path, new HttpCallbackListener() {
                @Override
                public void onFinish(final String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (HttpUtil.getStateCode(response) == 0) {
                                // The comment count is raised locally rather than re-read from the
                                // server.
                                firstPage.setCommentCount(firstPage.getCommentCount() + 1);
                                ToastUtil.show("评论发送成功");
                                commentEdit.setText("");
                                // Going back to page 1 makes loadComments clear the list, so the
                                // new comment shows in fresh server order. Paging is re-enabled
                                // and the completion footer removed.
                                pageNo = 1;
                                loadComments(pageNo);
                                flagForCommentListRequest = true;
                                removeFootView(plv_status_detail, footViewForComplete);
                            } else {
                                ToastSimplified.ToastShow("评论发送失败");
                                commentEdit.setText("");
                            }

                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);
                }
            }

            );
        }

    }


    /**
     * Inflates the native post head and looks up its views. These fields stay null for category 1
     * feeds, which is why setData checks the category.
     */
    private void initDetailHeadNative() {
        status_detail_info = View.inflate(this, R.layout.item_status, null);
        status_detail_info.setBackgroundResource(R.color.white);

        iv_avatar = (CircleImageView) status_detail_info.findViewById(R.id.iv_avatar);
        tv_subhead = (TextView) status_detail_info.findViewById(R.id.tv_subhead);
        tv_caption = (TextView) status_detail_info.findViewById(R.id.tv_caption);
        include_status_image = (FrameLayout) status_detail_info.findViewById(R.id.include_status_image);
        gv_images = (WrapHeightGridView) status_detail_info.findViewById(R.id.gv_images);

        tv_content = (TextView) status_detail_info.findViewById(R.id.tv_content);

        // View.findViewById matches the view itself first. If include_status_image carries that
        // id, this returns the same frame, and the next two lookups search inside it.
        fl_retweeted_imageview = (FrameLayout) include_status_image.findViewById(R.id.include_status_image);
        gv_retweeted_images = (GridView) fl_retweeted_imageview.findViewById(R.id.gv_images);
        iv_retweeted_image = (ImageView) fl_retweeted_imageview.findViewById(R.id.iv_image);
        spot = (TextView) status_detail_info.findViewById(R.id.spot);
        level = (ImageView) status_detail_info.findViewById(R.id.level);

    }


    /**
     * The pinned like bar is part of the activity layout. A second copy is inflated separately so
     * it can be added as a list header.
     */
    private void initTab() {
        shadow_status_detail_tab = (View) findViewById(R.id.status_detail_tab);
        tv01 = (TextView) shadow_status_detail_tab.findViewById(R.id.tv_01);
        status_detail_tab = View.inflate(this, R.layout.status_comments_top, null);
        Htv01 = (TextView) status_detail_tab.findViewById(R.id.tv_01);
    }

    /**
     * Creates the comment adapter over the shared comments list and adds the post head as the
     * first header. It also wires refresh, paging and the pinned like bar.
     */
    private void initListView() {
        plv_status_detail = (PullToRefreshListView) findViewById(R.id.plv_status_detail);
        adapter = new StatusCommentAdapter(this, comments, this);
        plv_status_detail.setAdapter(adapter);

        //添加动态footview的正在加载与已加载完
        footView = View.inflate(this, R.layout.footview_loading, null);
        // The finished footer is added or removed only through addFootView and removeFootView.
        footViewForComplete = View.inflate(this, R.layout.footview_finish, null);

        //添加动态header到listview，按照状态详情，评论，然后才是具体评论
        lv = plv_status_detail.getRefreshableView();

        // The post head is always added first, so the like bar, when added later, follows it.
        lv.addHeaderView(status_detail_info);
        // At this point initLike is still the empty initial list, so this only adds the bar if
        // likes were somehow already set.
        if (initLike.size() != 0) {
            lv.addHeaderView(status_detail_tab);
        }


        // Turns off the over-scroll pull, so refreshing requires the normal pull gesture.
        plv_status_detail.setPullToRefreshOverScrollEnabled(false);
        // A pull refresh re-binds the header from firstPage, restarts at page 1 and re-enables
        // paging.
        plv_status_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setData();
                pageNo = 1;
                loadComments(pageNo);
                flagForCommentListRequest = true;
                removeFootView(plv_status_detail, footViewForComplete);
            }
        });
        // Fires when the user scrolls to the end. It is the only place later comment pages are
        // requested.
        plv_status_detail.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                //拖到最后一个时自动加载
                pageNo++;
                // pageNo advances on every call, but a request is only made while paging is still
                // enabled.
                if (flagForCommentListRequest) {
                    loadComments(pageNo);
                }
            }
        });
        plv_status_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With likers present, the pinned bar shows once the first visible row index is 2
                // or more and hides above that.
                if (initLike.size() != 0) {
                    shadow_status_detail_tab.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    /**
     * Wires the bottom bar's share, like and write-comment controls to this activity's onClick.
     */
    private void initControlBar() {
        ll_bottom_control = (LinearLayout) findViewById(R.id.send_comment_layout);
        ll_share_bottom = (ImageView) ll_bottom_control.findViewById(R.id.share);
        iv_like_bottom = (LikeNumberView) ll_bottom_control.findViewById(R.id.like);
        ll_comment_bottom = (TextView) ll_bottom_control.findViewById(R.id.write_comment);
        ll_bottom_control.setBackgroundResource(R.color.white);
        ll_share_bottom.setOnClickListener(this);
        ll_comment_bottom.setOnClickListener(this);
        iv_like_bottom.setOnClickListener(this);

    }

    /**
     * Fills the native post head from firstPage. Category 1 feeds are skipped because their native
     * views were never created.
     */
    private void setData() {
        if (firstPage != null && firstPage.getFeedCategory() != 1) {
            ImageCacheManager.loadImage(firstPage.getUserLogo(), iv_avatar);
            tv_subhead.setText(firstPage.getUserName());
            // A member name stored as the string "null" counts as absent. Otherwise the caption is
            // the member name, two full-width spaces, then the age text.
            if (firstPage.getMemberName() != null && !firstPage.getMemberName().equals("null")) {
                tv_caption.setText(firstPage.getMemberName() + "　　" + firstPage.getMemberAgeNice());
            } else {
                tv_caption.setText("");
            }
            // With no usable city the line shows only the creation time. Otherwise it shows the
            // creation time, " | ", then the city, for example "2 hours ago | Paris".
            if (firstPage.getCityName() == null || firstPage.getCityName().equals("") || (firstPage.getCityName()).equals("null")) {
                spot.setText(firstPage.getCreateTime());
            } else {
                spot.setText(firstPage.getCreateTime() + " | " + firstPage.getCityName());
            }

            // The URL list decides the grid's width and column count. The original-URL list goes
            // to the adapter for the full-size viewer.
            setImages(firstPage.getFeedUrlsList(), firstPage.getResType(), include_status_image, gv_images, firstPage.getOriginalFeedUrlsListFake());


            if (TextUtils.isEmpty(firstPage.getFeedContent())) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                // Text matching any entry in Constant.mStrings is highlighted in the colour
                // #12cc99.
                tv_content.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), firstPage.getFeedContent(), Constant.mStrings));
            }
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), ActivityPersonInformation.class);
                    intent.putExtra("targetUserId", firstPage.getUserId());
                    startActivity(intent);
                }
            });
            // The level icon is looked up by name, so grade 3 loads the resource "lv_3_ic".
            InitInterface.setImgByName(level, "lv_" + firstPage.getUserGrade() + "_ic");
        }

    }

    /**
     * Only the width is set, by image count. One image uses 174 dp, two or four use 224 dp, and
     * any other count fills the parent.
     */
    private void setWidthAndHeight(FrameLayout.LayoutParams para, int size) {
        if (size == 1) {
            para.width = (int) DisplayUtils.dip2px(174, this);
        } else if (size == 2 || size == 4) {
            para.width = (int) DisplayUtils.dip2px(224, this);

        } else {
            para.width = FrameLayout.LayoutParams.MATCH_PARENT;

        }

    }

    /**
     * Up to three images keep one column each. Four use 2 columns for a 2×2 grid, and five or more
     * use 3. For example, 7 images give 3 columns and 3 rows.
     */
    private int getNumColumns(int numColumns) {
        if (numColumns > 3) {
            if (numColumns == 4) {
                numColumns = 2;
            } else {
                numColumns = 3;
            }
        }
        return numColumns;
    }

    /**
     * Lays out the image grid for the given URLs and attaches an adapter that opens photos through
     * photoListener. It returns early on an empty list, leaving the grid as inflated.
     */
    private void setImages(List<String> pictureUrls, List<Integer> resType, ViewGroup vgContainer, GridView gvImgs, List bigPhotoList) {

        if (firstPage == null || pictureUrls.size() == 0) {
            return;
        } else {
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) gvImgs.getLayoutParams();
            // Margins are 10, 15, 10 and 12 dp for left, top, right and bottom, converted to
            // pixels with the app context.
            para.setMargins((int) DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), (int) DisplayUtils.dip2px(15, fastDevContext.GetAppContext()), (int) DisplayUtils.dip2px(10, fastDevContext.GetAppContext()), (int) DisplayUtils.dip2px(12, fastDevContext.GetAppContext()));

            setWidthAndHeight(para, pictureUrls.size());

            gvImgs.setLayoutParams(para);
            // Pairs with setWidthAndHeight. Four images become 2 columns in a 224 dp wide grid.
            gvImgs.setNumColumns(getNumColumns(pictureUrls.size()));

            imagesAdapter = new StatusGridImgsAdapter(this, pictureUrls, photoListener, bigPhotoList, resType);
            gvImgs.setAdapter(imagesAdapter);
        }
    }

    /**
     * Opens PhotoActivity at the tapped image. It passes every URL and each sibling thumbnail's
     * on-screen bounds.
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!preventDoubleClick) {
                // The adapter must have tagged each thumbnail with its index under
                // R.dimen.alert_width and the full URL list under R.dimen.common_circle_width.
                // Otherwise these casts fail.
                int index = (Integer) view.getTag(R.dimen.alert_width);
                // The grandparent is taken as the grid whose children are the thumbnails, so
                // bounds line up with the indexes.
                ViewGroup root = (ViewGroup) view.getParent().getParent();
                List<String> imgUrls = (List<String>) view.getTag(R.dimen.common_circle_width);

                int childCount = root.getChildCount();

                ArrayList<Rect> bounds = new ArrayList<>();
                // Records each thumbnail's global visible rectangle. An off-screen child gets an
                // empty or partial rect.
                for (int i = 0; i < childCount; i++) {
                    Rect bound = new Rect();
                    View childAt = root.getChildAt(i);
                    childAt.getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }

                Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
                String[] imgs = new String[imgUrls.size()];
                for (int i = 0; i < imgs.length; i++) {
                    imgs[i] = imgUrls.get(i);
                }
                intent.putExtra("imgUrls", imgs);
                intent.putExtra("index", index);
                intent.putExtra("bounds", bounds);
                startActivity(intent);
                // Passing 0 for both animations turns off the default activity transition.
                overridePendingTransition(0, 0);

            }


        }
    };


    /**
     * Requests one page of 20 comments with a progress dialog shown. On page 1 it replaces the
     * shared comments list, and on other pages it appends.
     */
    private void loadComments(int pageNo) {
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "" + firstPage.feedId);
        params.put("pageNo", "" + pageNo);
        // The page size is fixed at 20.
        params.put("pageSize", "20");
        String path = "comment/list";
        String serverUrl = HttpUtil.autoApiUrl0406(params);
        HttpUtil.sendHttpRequest0406(serverUrl, path, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This pageNo is the method parameter captured by the callback, not the
                        // field. Only a request for page 1 clears the list.
                        if (pageNo == 1) {
                            comments.clear();
                        }
                        commentBeanList = JsonDecomposeForCommentList.getCommentList(response);
                        // The page is appended only when firstPage exists. The list is cleared
                        // even if it does not.
                        if (firstPage != null) {

                            addData(commentBeanList);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);
            }
        });

    }


    /**
     * Appends a page to comments and refreshes the adapter. An empty page stops further paging
     * requests.
     */
    private void addData(List<CommentBean> newdata) {
        for (CommentBean comment : newdata) {
            comments.add(comment);
        }


        adapter.setCommentsData(comments);
        plv_status_detail.onRefreshComplete();
        // On page 1 with no comments the completion footer is removed. An empty later page adds
        // the footer instead. Both paths disable paging.
        if (newdata.size() == 0) {//没有新数据
            if (pageNo == 1) {
                removeFootView(plv_status_detail, footViewForComplete);
                flagForCommentListRequest = false;
            } else {
                addFootView(plv_status_detail, footViewForComplete);
                flagForCommentListRequest = false;

            }
        }

    }

    /**
     * 加载已经全部加载完成
     */
    private void addFootView(PullToRefreshListView plv, View footView) {
        // The footer is added only when exactly one footer is already present, so repeated calls
        // don't add a second copy.
        ListView lv = plv.getRefreshableView();
        if (lv.getFooterViewsCount() == 1) {
            lv.addFooterView(footView);
        }
    }

    /**
     * 移除已经全部加载完成
     */
    private void removeFootView(PullToRefreshListView plv, View footView) {
        // Only removes when more than one footer is present, so the list's original footer is
        // kept.
        ListView lv = plv.getRefreshableView();
        if (lv.getFooterViewsCount() > 1) {
            lv.removeFooterView(footView);


        }
    }

    /**
     * Handles the bottom bar buttons and the comment-row taps forwarded by the adapter. Each
     * action that needs an account first runs the logged-out check and sends the user to
     * LoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.write_comment:
                // Starting from the app context requires FLAG_ACTIVITY_NEW_TASK, since that
                // context is not an activity.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                commentEdit.setHint("");
                sendLayout.setVisibility(View.VISIBLE);
                sendLayout.requestFocus();
                ll_bottom_control.setVisibility(View.GONE);
                CommonUtils.showSoftInput(fastDevContext.GetAppContext(), commentEdit);
                // Writing from the bottom bar always targets the feed itself, replacing any
                // earlier reply target.
                targetType = 1;
                targetId = firstPage.feedId;
                break;
            case R.id.like:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                // Taps within 2000 ms of the last accepted one are refused. A tap at 11,500 ms
                // after one at 10,000 ms is refused, and lastClick keeps 10,000.
                if (System.currentTimeMillis() - lastClick <= 2000) {
                    ToastSimplified.ToastShow("点击太频繁");
                    return;
                }
                lastClick = System.currentTimeMillis();

                ProgressDialogUtils.create(this);
                ProgressDialogUtils.customProgressDialog.show();
                // Like state 0 sends feed/like and stops at the break inside this block. Any other
                // state falls through to feed/dislike below.
                if (firstPage.getLikeState() == 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("feedId", String.valueOf(firstPage.getFeedId()));
                    String path = "feed/like";
                    String serverUrl = HttpUtil.autoApiUrl0406(params);
                    HttpUtil.sendHttpRequest0406(serverUrl, path, new HttpCallbackListener() {
                        @Override
                        public void onFinish(final String response) {

                            ProgressDialogUtils.dismiss();
                            Log.e("response", response);
                            if (HttpUtil.getStateCode(response) == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The state and count are updated only after a success
                                        // code, and the like view is redrawn from them.
                                        firstPage.setLikeState(1);
                                        firstPage.setLikeCount(firstPage.getLikeCount() + 1);
                                        iv_like_bottom.init(firstPage.likeState, firstPage.getLikeCount());
                                        Toast.makeText(fastDevContext.GetAppContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            ProgressDialogUtils.dismiss();

                            NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);
                        }
                    });
                    break;
                }

                // Same logged-out check as above, now guarding the dislike path.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("feedId", String.valueOf(firstPage.getFeedId()));
                // The progress dialog is created and shown again for the dislike request.
                ProgressDialogUtils.create(this);
                ProgressDialogUtils.customProgressDialog.show();
                HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(params), "feed/dislike", new HttpCallbackListener() {
                    @Override
                    public void onFinish(final String response) {
                        ProgressDialogUtils.dismiss();
                        if (HttpUtil.getStateCode(response) == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the like state and lowers the stored count by one,
                                    // mirroring the like branch.
                                    firstPage.setLikeState(0);
                                    firstPage.setLikeCount(firstPage.getLikeCount() - 1);
                                    iv_like_bottom.init(firstPage.likeState, firstPage.getLikeCount());
                                    Toast.makeText(fastDevContext.GetAppContext(), "点赞取消成功", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismiss();
                        NetWorkErrorShow.toastShow(ActivityFirstPageDetail.this);
                    }
                });
                break;
            //收藏的操作与活动的分开,moreLayout
            case R.id.share:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareBean = new ShareEntity();
                shareBean.setContent(firstPage.getFeedContent());
                // Content of 100 characters or more is cut to the first 100 plus "...". A
                // 150-character post gives a 103-character title, and null content passes through
                // as is.
                if (firstPage.getFeedContent() != null && firstPage.getFeedContent().length() >= 100) {
                    shareBean.setTitle(firstPage.getFeedContent().substring(0, 100) + "...");
                } else {
                    shareBean.setTitle(firstPage.getFeedContent());
                }
                shareBean.setUrl(firstPage.shareUrl);
                // The first feed image is shared when there is one. Otherwise a fixed logo URL is
                // used.
                if (firstPage.getFeedUrlsList().size() != 0) {
                    shareBean.setImgUrl(firstPage.getFeedUrlsList().get(0));
                } else {
                    shareBean.setImgUrl("http://static.appmaker.example/official/logo/v116/108.png");

                }
                shareBean.setFeedId(firstPage.getFeedId());
                Log.e("vfkggbbf", fastDevJson.MarshalToString(shareBean));
                // The share entity travels as a JSON string under "ShareBean".
                intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                NContext.GetAppContext().startActivity(intent);
                break;

            case R.id.iv_avatar:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }

                // The adapter tags the avatar with its row position under R.id.tag_user. That
                // position indexes the shared comments list.
                position = (Integer) view.getTag(R.id.tag_user);
                intent = new Intent(this, ActivityPersonInformation.class);
                intent.putExtra("targetUserId", comments.get(position).getUserId());
                startActivity(intent);
                break;

            case R.id.ll_comments:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                // The comment row's position is read from its R.dimen.middle tag.
                position = (Integer) view.getTag(R.dimen.middle);

                // Records the height of the row's parent view at the time of the tap.
                viewHeight = ((View) view.getParent()).getHeight();

                sendLayout.setVisibility(View.VISIBLE);
                sendLayout.requestFocus();
                ll_bottom_control.setVisibility(View.GONE);

                // Replying to a comment uses that comment's targetId with type 2. The hint becomes
                // "回复" plus the author's name and a colon.
                targetId = comments.get(position).getTargetId();
                targetType = 2;
                commentEdit.setHint("回复" + comments.get(position).getUserName() + ":");
                Log.e("commentsSSSS", fastDevJson.MarshalToString(comments.get(position)));
                CommonUtils.showSoftInput(fastDevContext.GetAppContext(), commentEdit);
                break;

            default:
                break;
        }
    }


    /**
     * Cancelled results are ignored. A comment written elsewhere with "sendCommentSuccess" set to
     * true reloads comment page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case REQUEST_CODE_WRITE_COMMENT:
                // data is dereferenced directly, so a non-cancelled result is expected to carry an
                // intent.
                boolean sendCommentSuccess = data.getBooleanExtra("sendCommentSuccess", false);
                if (sendCommentSuccess) {
                    loadComments(1);
                }
                break;
        }
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. It returns 0 when the resource
     * is not found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Toggles the send bar and the bottom control bar so exactly one of them shows. Hiding also
     * dismisses the soft keyboard; INVISIBLE changes only the send bar.
     */
    public void updateEditTextBodyVisible(int visibility) {

        sendLayout.setVisibility(visibility);

        // Showing the send bar hides the bottom controls but does not raise the keyboard. Callers
        // do that themselves.
        if (View.VISIBLE == visibility) {
            ll_bottom_control.setVisibility(View.GONE);
        } else if (View.GONE == visibility) {
            Log.e("212333333","11--->");
            CommonUtils.hideSoftInput(sendLayout.getContext(), commentEdit);
            ll_bottom_control.setVisibility(View.VISIBLE);
            Log.e("212333333","12--->");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // JPush and Umeng analytics are told about each resume and pause so their session tracking
        // follows this screen.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback from NWebView.SoftInputListener, registered in initOperate only in reply mode. It
     * focuses the comment box and raises the keyboard.
     */
    @Override
    public void show() {
        commentEdit.requestFocus();
        CommonUtils.showSoftInput(this, commentEdit);
    }
}
