/*
 * Shows one feed entry: a header with author, text, images, related reading and liker names, above
 * a paged pull-to-refresh comment list, plus a bottom bar for share, comment and like and a
 * slide-in comment input panel. onCreate parses the UserFeed from the intent and builds the views,
 * then starts requests whose callbacks return to the UI thread through runOnUiThread. Like,
 * comment, favorite and privacy actions change the shared userFeed and call setResult(RESULT_OK)
 * on success. getDatas must run first, since almost every later step reads userFeed.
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
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennoro.rainbow_android.CustomView.WrapHeightGridView;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.adapters.RelatedReadAdapter;
import com.fennoro.rainbow_android.adapters.StatusCommentAdapter;
import com.fennoro.rainbow_android.adapters.StatusGridImgsAdapter;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.constant_selector.Constant;
import com.fennoro.rainbow_android.fast.NAlert;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NString;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.CommentBean;
import com.fennoro.rainbow_android.javaBean.FeedComment;
import com.fennoro.rainbow_android.javaBean.FeedRelated;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.javaBean.UserShortInfo;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.newcode.InitInterface;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.IntToBoolean;
import com.fennoro.rainbow_android.utils.JsonDecomposeForCommentList;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedLike;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedRelated;
import com.fennoro.rainbow_android.utils.ListViewUtility;
import com.fennoro.rainbow_android.utils.MyPopupWindow;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils.getBottomStatusHeight;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.fennoro.rainbow_android.view.LikeNumberView;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhangtao.com.pulltorefresh.PullToRefreshBase;
import zhangtao.com.pulltorefresh.PullToRefreshListView;

/**
 * Implements View.OnClickListener so one onClick switch serves the back button, the bottom bar and
 * any other view handed this activity as its click listener. It also implements
 * PullToRefreshBase.OnSizeChangedListener so the comment list can be repositioned in
 * onSizeChanged.
 */
public class ActivityRecordDetail extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnSizeChangedListener {
    /**
     * Htv01 is the like-names text inside the tab that scrolls with the list as a header. tv01 is
     * the same text in the pinned copy that onScroll shows once the list is scrolled down.
     * loadLikes always writes both together.
     */
    TextView Htv01;
    TextView tv01;

    ImageView back;
    ListView lv;

    /**
     * Each request that uses this replaces it with a fresh map before filling it: related reading,
     * comment send and privacy update.
     */
    Map<String, String> params;
    /**
     * Key names and values for sendRequestForMore. The favorite menu cases add feedId and
     * feedCategory here before calling it, and HttpUtil.autoApiUrl receives both.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();
    /**
     * Created on each tap of the more button and null until then, which is why popupWindowDismiss
     * checks it.
     */
    MyPopupWindow myPopupWindow;
    Intent intent;

    //传递用户信息对象
    UserFeed userFeed;
    FeedComment feedComment;
    /**
     * Starts on the empty feedRelated list and is handed the parsed list when feed/related
     * answers.
     */
    RelatedReadAdapter relatedReadAdapter;

    LinearLayout llllll;
    /**
     * Request code matched in onActivityResult. A result for it with sendCommentSuccess true
     * reloads the first comment page.
     */
    private static final int REQUEST_CODE_WRITE_COMMENT = 2333;
    private PullToRefreshListView plv_status_detail;
    private StatusCommentAdapter adapter;
    /**
     * Backing list for StatusCommentAdapter. addData appends each page to it, and loadComments
     * clears it before page 1. onClick reads it by the indexes stored in view tags, so those tags
     * must index into this list.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * While true, photoListener ignores taps on images.
     */
    Boolean preventDoubleClick = false;
    //尾部View
    private View footView;
    /**
     * End-of-comments footer. addData adds it when a later page comes back empty, and refresh or a
     * sent comment removes it.
     */
    View footViewForComplete;
    /**
     * Shown only to the feed's owner, in place of moreLayout.
     */
    RelativeLayout delete_feed;
    //是否继续加载评论
    boolean flagForCommentListRequest = true;
    //初始化点赞
    List<UserShortInfo> initLike = new ArrayList<>();
    /**
     * Page of comments last requested. onLastItemVisible raises it, and startup, refresh and a
     * sent comment set it to 1. addData reads this field to tell an empty first page from an empty
     * later one.
     */
    private int pageNo = 1;
    //相关阅读
    List<FeedRelated> feedRelated = new ArrayList<>();

    //处理重复点击功能
    long lastClick;

    RelativeLayout moreLayout;
    private TextView title_bar;
    ListView related_read;
    private Button sendComment;
    private EditText commentEdit;
    private LinearLayout ll_bottom_control;
    private TextView ll_comment_bottom;
    private ImageView ll_share_bottom;
    LikeNumberView iv_like_bottom;
    private TextView tv_subhead;
    private TextView tv_caption;
    private TextView spot;
    private TextView tv_content;
    private WrapHeightGridView gv_images;
    private FrameLayout include_status_image;
    private TextView tv_retweeted_content;
    private FrameLayout fl_retweeted_imageview;
    private GridView gv_retweeted_images;

    private ImageView iv_retweeted_image;
    /**
     * Inflated detail header (author, text, images, related reading), added as the first header of
     * the comment list.
     */
    private View status_detail_info;
    /**
     * Like-names tab, added as a list header once loadLikes finds likes. shadow_status_detail_tab
     * is its pinned twin from the activity layout.
     */
    private View status_detail_tab;
    private View include_retweeted_status;
    private View shadow_status_detail_tab;
    //选中的id
    private int targetId;
    /**
     * 1 when commenting on the feed itself, with targetId the feed id. 2 when replying to a
     * comment, with targetId taken from that comment. sendCommentRequest sends both unchanged.
     */
    private int targetType;
    private CircleImageView iv_avatar;
    /**
     * Height of the tapped comment row's parent, recorded when a reply starts and used by
     * onSizeChanged. It stays 0 before any reply.
     */
    private int viewHeight;
    /**
     * Index into comments of the row last tapped. onSizeChanged scrolls to it after adding the
     * header count.
     */
    private int position;
    private RelativeLayout rg_status_detail;

    TextView privateType;
    private boolean scroll2Comment;

    private boolean isShowKeyboard;
    /**
     * 软键盘高度
     */
    private int keyboardHeight;
    /**
     * 当前键盘的高度
     */
    private int currentKeyboardH;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 编辑框高度
     */
    private int editTextBodyHeight;

    private String itemJsonString;
    ImageView level;
    /**
     * Last parsed comment page, handed to addData.
     */
    private List<CommentBean> commentBeanList;
    private ImageView iv_image;
    private LinearLayout bodyLayout;
    private LinearLayout sendLayout;
    /**
     * Used only to delay opening the input panel when the activity is started with a fromUserName
     * extra.
     */
    Handler handler = new Handler();

    public Boolean flag = true;

    /**
     * Null-safe close of the more-menu popup, which exists only after the more button has been
     * tapped once.
     */
    private void popupWindowDismiss() {
        if (myPopupWindow != null) {
            myPopupWindow.dismiss();
        }
    }

    /**
     * Order matters here. getDatas fills userFeed, which initView, setData and loadComments all
     * read. initView must run before setData because it inflates the header views setData fills.
     * It also creates the like button that is initialised below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDatas();
        setContentView(R.layout.activity_record_detail);
        statusBarHeight = getStatusBarHeight();
        initView();
        initMoreLayout();
        setViewTreeObserver();
        if (userFeed != null) {
            setData();
        }
        // Draws the bottom like button from the stored like state and count. The like handlers
        // call init again with updated values after each successful request.
        iv_like_bottom.init(userFeed.getLikeState(), userFeed.getLikeCount());
        // pageNo is still 1 here, so this fetches the first 20 comments and clears the list before
        // adding them.
        loadComments(pageNo);

    }

    /**
     * Wires the more button. Logged-out users go to LoginActivity; others get a bottom popup whose
     * options depend on the feed category and the current favorite state.
     */
    private void initMoreLayout() {

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The user counts as logged out only when the stored token is the text "null" and
                // the stored userId is -1. The same test repeats in several handlers in this
                // class.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    //...跳转至登录
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Built fresh on every tap, so the labels match the favorite state at that
                    // moment, including a change made by an earlier menu action.
                    List<String> mDatas = new ArrayList<>();
                    // Category 1 feeds offer only the favorite toggle. Every other category also
                    // offers block and report, listed before it. Example: a category-2 feed that
                    // is already favorited shows block, report and unfavorite, in that order.
                    switch (userFeed.getFeedCategory()) {
                        case 1:
                            //该文章判断是否被收藏
                            if (IntToBoolean.intToboolean(userFeed.getFavoriteState())) {
                                //被收藏
                                mDatas.clear();
                                mDatas.add("取消收藏");
                            } else {
                                //没有被收藏
                                mDatas.clear();
                                mDatas.add("收藏");
                            }
                            break;
                        default:
                            if (IntToBoolean.intToboolean(userFeed.getFavoriteState())) {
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
                            break;
                    }

                    // The listener picks the action by the clicked view's id, used as an index
                    // into mDatas. MyPopupWindow must therefore give each item view an id equal to
                    // its position in that list.
                    myPopupWindow = new MyPopupWindow(ActivityRecordDetail.this, mDatas, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The popup is closed before dispatch, so it is gone while a request
                            // runs or another activity opens.
                            popupWindowDismiss();
                            int i = view.getId();
                            // Switches on the label text, so these case strings must match the
                            // labels added to mDatas above exactly.
                            switch (mDatas.get(i)) {
                                case "收藏":
                                    // 用户登录验证
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        //...跳转至登录
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        // Key names go into argsName and values into args, and
                                        // sendRequestForMore builds the URL from both.
                                        argsName.add("feedId");
                                        argsName.add("feedCategory");
                                        args.put("feedId", String.valueOf(userFeed.getFeedId()));
                                        args.put("feedCategory", String.valueOf(userFeed.getFeedCategory()));
                                        //没有被收藏
                                        sendRequestForMore("feed/favorite/add");
                                    }
                                    break;
                                case "取消收藏":
                                    argsName.add("feedId");
                                    argsName.add("feedCategory");
                                    args.put("feedId", String.valueOf(userFeed.getFeedId()));
                                    args.put("feedCategory", String.valueOf(userFeed.getFeedCategory()));
                                    //该文章被收藏
                                    sendRequestForMore("feed/favorite/remove");
                                    break;
                                case "屏蔽":
                                    // 用户登录验证
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        //...跳转至登录
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        // Opens ActivityPingbi for the feed's author, passing the
                                        // author's user id as userId.
                                        Intent intentPingbi = new Intent(ActivityRecordDetail.this, ActivityPingbi.class);
                                        intentPingbi.putExtra("userId", userFeed.getUserId());
                                        startActivity(intentPingbi);
                                    }
                                    break;
                                case "举报":
                                    // 用户登录验证
                                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                                        //...跳转至登录
                                        NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } else {
                                        // ActivityReport receives the content, author name,
                                        // creation time, feed id and author logo of this feed.
                                        Intent intentReport = new Intent(ActivityRecordDetail.this, ActivityReport.class);
                                        intentReport.putExtra("feedContent", userFeed.getContent());
                                        intentReport.putExtra("userName", userFeed.getUserName());
                                        intentReport.putExtra("createTime", userFeed.getCreateTime());
                                        intentReport.putExtra("feedId", userFeed.getFeedId());
                                        intentReport.putExtra("userLogo", userFeed.getUserLogo());
                                        startActivity(intentReport);
                                    }
                                    break;

                            }


                        }

                    });
                    // bodyLayout only supplies the window here. Gravity.BOTTOM with zero offsets
                    // places the popup at the window's bottom edge.
                    myPopupWindow.showAtLocation((View) findViewById(R.id.bodyLayout), Gravity.BOTTOM, 0, 0);
                }

            }
        });


    }

    /**
     * initDetailHeadNative must run before initListView, which adds status_detail_info as a list
     * header, and before setData, which fills its views. initControlBar must run before onCreate
     * calls init on the like button.
     */
    private void initView() {
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        sendLayout = (LinearLayout) findViewById(R.id.send_item);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        delete_feed = (RelativeLayout) findViewById(R.id.delete_feed);
        moreLayout = (RelativeLayout) findViewById(R.id.more_layout);
        title_bar = (TextView) findViewById(R.id.title_bar);
        sendComment = (Button) findViewById(R.id.send_comment);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // The viewer owns the feed when its userId equals the stored userId. Owners get the delete
        // button instead of the more menu, and everyone else gets the reverse.
        if (userFeed.getUserId() == NKvdb.Get("userId", Integer.class)) {
            delete_feed.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shows a confirmation alert through NAlert. The delete request lives in the
                    // Runnable passed to it.
                    NAlert.ShowAlertView("删除记录", "确定要删除记录吗?", ActivityRecordDetail.this,
                            new Runnable() {
                                @Override
                                public void run() {
                                    //...删除记录

                                    RequestSturct.getListInstance().add("feedId");
                                    // feedId is the only key for feed/delete. The name goes to the
                                    // shared list and the value to the shared map, which
                                    // HttpUtil.autoApiUrl combines.
                                    RequestSturct.getMapInstance().put("feedId", userFeed.getFeedId() + "");
                                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/delete", RequestSturct.getListInstance(), RequestSturct.getMapInstance())
                                            , new HttpCallbackListener() {
                                                @Override
                                                public void onFinish(String response) {
                                                    // Only state code 0 closes the screen. Any other
                                                    // code, or a network error, leaves it open with no
                                                    // message.
                                                    if (HttpUtil.getStateCode(response) == 0) {
                                                        ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.show("删除成功");
                                                                // setResult comes before finish, so the result is
                                                                // delivered to the activity that started this one.
                                                                setResult(RESULT_OK);
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {

                                                }
                                            });


                                }
                            },
                            null);

                }

            });
        } else {
            delete_feed.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        }
        sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送评论请求

                sendCommentRequest();
            }


        });
        // Recolours the send button on every edit. It shows grey text on send_btn_bg while the box
        // is empty, and white text on finish_btn once it holds any character, even just spaces.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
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
        initDetailHeadNative();
        // llllll wraps the related-reading section, so the whole block hides when there are no
        // related items.
        llllll = (LinearLayout) status_detail_info.findViewById(R.id.llllll);
        related_read = (ListView) status_detail_info.findViewById(R.id.related_read);
        relatedReadAdapter = new RelatedReadAdapter(feedRelated, this);
        related_read.setAdapter(relatedReadAdapter);
        params = new HashMap<>();

        params.put("feedId", userFeed.getFeedId() + "");
        params.put("feedCategory", userFeed.getFeedCategory() + "");

        // Related-reading request. params carry feedId and feedCategory, and the path is passed
        // separately to sendHttpRequest0406.
        HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(params), "feed/related", new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the field with the parsed list, so the item click handler below
                        // indexes the same list the adapter shows.
                        feedRelated = JsonDecomposeForFeedRelated.getFeedRelated(response);
                        if (feedRelated.size() == 0) {
                            llllll.setVisibility(View.GONE);
                        } else {
                            llllll.setVisibility(View.VISIBLE);
                            //...为ListView添加相关阅读
                            relatedReadAdapter.setData(feedRelated);

                            //动态设置listview高度
                            ListViewUtility.setListViewHeightBasedOnChildren(related_read);
                        }

                    }
                });


            }

            @Override
            public void onError(Exception e) {

            }
        });

        related_read.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the tapped related item's link in WebViewActivity under the WebURL extra.
                startActivity(new Intent(getApplicationContext(), WebViewActivity.class).putExtra("WebURL", feedRelated.get(i).getLink()));
            }
        });
        // Rows are separated by a 15 dp white divider, converted to pixels for the current screen
        // density.
        related_read.setDividerHeight(NScreen.dip2px(this, 15));
        related_read.setDivider(getResources().getDrawable(R.color.white));
        // initTab creates the two like tabs that loadLikes' callback writes into. initListView
        // sets lv, which that callback adds a header to. The callback is posted with
        // runOnUiThread, so a response arriving on a worker thread is handled after onCreate
        // returns, when lv exists.
        initTab();
        loadLikes(1);
        initListView();
        initControlBar();
        // A fromUserName extra opens the input panel automatically, aimed at the feed itself with
        // targetType 1. The work is posted 700 ms later on handler, so it runs after onCreate has
        // returned.
        if (getIntent().hasExtra("fromUserName")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateEditTextBodyVisible(View.VISIBLE);
                    targetId = userFeed.getFeedId();
                    targetType = 1;
                    // An empty name keeps the default hint. Otherwise the hint reads as a reply to
                    // that name, followed by a colon.
                    if (!getIntent().getStringExtra("fromUserName").equals("")) {
                        commentEdit.setHint("回复" + getIntent().getStringExtra("fromUserName") + ":");
                    }
                }
            }, 700);
        }

    }

    /**
     * 发送回复请求
     */
    private void sendCommentRequest() {
        // StringUtils.getRealString decides whether the text counts as content. When it returns
        // false, only a toast appears and nothing is sent.
        if (!StringUtils.getRealString(commentEdit.getText().toString())) {
            ToastSimplified.ToastShow("评论不能为空");
        } else {
            // Sends the current targetId and targetType, which write_comment, ll_comments or the
            // fromUserName path set beforehand. Both hold 0 if none of those has run.
            params = new HashMap<>();
            params.put("targetId", targetId + "");
            params.put("feedId", userFeed.getFeedId() + "");
            params.put("content", commentEdit.getText().toString());
            params.put("targetType", targetType + "");
            HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(params), "comment/add", new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the local comment count rises by one, the box is cleared
                            // and the panel closes. The list then reloads from page 1, with paging
                            // re-enabled and the end footer removed.
                            if (HttpUtil.getStateCode(response) == 0) {
                                setResult(RESULT_OK);
                                userFeed.setCommentCount(userFeed.getCommentCount() + 1);

                                ToastUtil.show("评论发送成功");
                                commentEdit.setText("");

                                updateEditTextBodyVisible(View.GONE);
                                pageNo = 1;
                                loadComments(pageNo);

                                flagForCommentListRequest = true;
                                removeFootView(plv_status_detail, footViewForComplete);
                            } else {
                                // On a non-zero state code the typed text is also discarded and
                                // the panel closed, as on success.
                                ToastSimplified.ToastShow("评论发送失败");
                                commentEdit.setText("");
                                updateEditTextBodyVisible(View.GONE);
                            }
                        }
                    });

                }

                @Override
                public void onError(Exception e) {
                    // A network failure leaves the text and panel as they are and only shows the
                    // error toast.
                    NetWorkErrorShow.toastShow(ActivityRecordDetail.this);
                }
            });
        }
    }

    /**
     * 初始化详情头部
     */
    private void initDetailHeadNative() {
        // Inflated with no parent because initListView attaches it later with
        // ListView.addHeaderView.
        status_detail_info = View.inflate(this, R.layout.item_status, null);
        status_detail_info.setBackgroundResource(R.color.white);
        LinearLayout user_info = (LinearLayout) status_detail_info.findViewById(R.id.user_info);
        iv_avatar = (CircleImageView) status_detail_info.findViewById(R.id.iv_avatar);
        tv_subhead = (TextView) status_detail_info.findViewById(R.id.tv_subhead);
        tv_caption = (TextView) status_detail_info.findViewById(R.id.tv_caption);
        spot = (TextView) status_detail_info.findViewById(R.id.spot);
        include_status_image = (FrameLayout) status_detail_info.findViewById(R.id.include_status_image);
        gv_images = (WrapHeightGridView) status_detail_info.findViewById(R.id.gv_images);
        tv_content = (TextView) status_detail_info.findViewById(R.id.tv_content);
        // Looked up by the same include_status_image id, so gv_retweeted_images and
        // iv_retweeted_image come from the same image frame as the main grid.
        fl_retweeted_imageview = (FrameLayout) status_detail_info.findViewById(R.id.include_status_image);
        gv_retweeted_images = (GridView) fl_retweeted_imageview.findViewById(R.id.gv_images);
        iv_retweeted_image = (ImageView) fl_retweeted_imageview.findViewById(R.id.iv_image);
        level = (ImageView) status_detail_info.findViewById(R.id.level);
        privateType = (TextView) status_detail_info.findViewById(R.id.privateType);
        // Picks the grade badge by resource name. For grade 3 the name is lv_3_ic.
        InitInterface.setImgByName(level, "lv_" + userFeed.getUserGrade() + "_ic");
        // Only the owner sees the privacy label and can change it. Values 0, 1 and 2 map to
        // public, self-only and friends-and-family; any other value leaves the label as inflated.
        if (userFeed.getUserId() == NKvdb.Get("userId", Integer.class)) {
            privateType.setVisibility(View.VISIBLE);
            switch (userFeed.getPrivateType()) {
                case 0:
                    InitInterface.setDrawableForTextView(privateType, R.mipmap.public_ic);
                    privateType.setText("公开");
                    break;
                case 1:
                    InitInterface.setDrawableForTextView(privateType, R.mipmap.private_ic);
                    privateType.setText("自己");
                    break;
                case 2:
                    InitInterface.setDrawableForTextView(privateType, R.mipmap.protected_ic);
                    privateType.setText("亲友");
                    break;
            }
            // Each tap advances the privacy type one step in the cycle 0 to 1 to 2 to 0. The label
            // and userFeed change at once, before the server answers, and a later success only
            // sets RESULT_OK and shows a toast. Example: a public feed tapped twice ends as
            // friends-and-family, sending privateType 1 and then 2.
            privateType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (userFeed.getPrivateType()) {
                        case 0:
                            InitInterface.setDrawableForTextView(privateType, R.mipmap.private_ic);
                            privateType.setText("自己");
                            userFeed.setPrivateType(1);
                            //发送请求
                            params = new HashMap<>();
                            params.put("feedId", userFeed.getFeedId() + "");
                            params.put("privateType", "1");
                            // The request carries the new value, so the server receives the state
                            // the label already shows.
                            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityRecordDetail.this, "feed/private/update", true, new HttpCallBackListenerWithoutError() {
                                @Override
                                public void onFinish(String response) {
                                    setResult(RESULT_OK);
                                    ToastUtil.show("修改成功");
                                }
                            });
                            break;
                        case 1:
                            InitInterface.setDrawableForTextView(privateType, R.mipmap.protected_ic);
                            privateType.setText("亲友");
                            userFeed.setPrivateType(2);
                            //发送请求
                            params = new HashMap<>();
                            params.put("feedId", userFeed.getFeedId() + "");
                            params.put("privateType", "2");

                            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityRecordDetail.this, "feed/private/update", true, new HttpCallBackListenerWithoutError() {
                                @Override
                                public void onFinish(String response) {
                                    setResult(RESULT_OK);
                                    ToastUtil.show("修改成功");
                                }
                            });
                            break;
                        case 2:
                            InitInterface.setDrawableForTextView(privateType, R.mipmap.public_ic);
                            privateType.setText("公开");
                            userFeed.setPrivateType(0);
                            //发送请求
                            params = new HashMap<>();
                            params.put("feedId", userFeed.getFeedId() + "");
                            params.put("privateType", "0");

                            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityRecordDetail.this, "feed/private/update", true, new HttpCallBackListenerWithoutError() {
                                @Override
                                public void onFinish(String response) {
                                    setResult(RESULT_OK);
                                    ToastUtil.show("修改成功");
                                }
                            });
                            break;
                    }
                }
            });
        } else {
            privateType.setVisibility(View.GONE);
        }
    }

    /**
     * 从Json解析中获取所有数据
     */
    private void getDatas() {
        // The intent must carry the feed as JSON under the UserFeed extra. fastDevJson turns it
        // into the UserFeed every other method reads.
        Log.e("dasdsadsa", getIntent().getStringExtra("UserFeed"));
        userFeed = fastDevJson.UnmarshalFromString(getIntent().getStringExtra("UserFeed"), UserFeed.class);
        Log.e("dasdsadsa", fastDevJson.MarshalToString(userFeed));
        // Starts false. onActivityResult sets it after a comment written elsewhere succeeds.
        scroll2Comment = false;
    }

    /**
     * 初始化点赞评论列表
     */
    private void initTab() {

        // shadow_status_detail_tab is part of the activity layout and stays in place above the
        // list. status_detail_tab is a separately inflated status_comments_top, meant for the list
        // header. Both hold a tv_01 text view that loadLikes fills with the same text.
        shadow_status_detail_tab = findViewById(R.id.status_detail_tab);
        tv01 = (TextView) shadow_status_detail_tab.findViewById(R.id.tv_01);
        status_detail_tab = View.inflate(this, R.layout.status_comments_top, null);
        Htv01 = (TextView) status_detail_tab.findViewById(R.id.tv_01);

    }

    /**
     * 初始化listview
     */
    private void initListView() {
        // Registers this activity for size changes, which calls onSizeChanged.
        plv_status_detail = (PullToRefreshListView) findViewById(R.id.plv_status_detail);
        plv_status_detail.setOnSizeChangedListener(this);
        // The adapter gets the comments field, and addData later hands it the same list through
        // setCommentsData.
        adapter = new StatusCommentAdapter(this, comments, this);
        plv_status_detail.setAdapter(adapter);
        footView = View.inflate(this, R.layout.footview_loading, null);
        // footViewForComplete is the end-of-comments footer that addData and removeFootView
        // manage.
        footViewForComplete = View.inflate(this, R.layout.footview_finish, null);
        lv = plv_status_detail.getRefreshableView();
        // The detail header goes in first, so it sits above the like tab that loadLikes adds
        // later.
        lv.addHeaderView(status_detail_info);


        // initLike is still its empty initial list on a first run, so the tab header normally
        // comes from loadLikes' callback instead.
        if (initLike.size() == 0) {

        } else {
            lv.addHeaderView(status_detail_tab);

        }
        plv_status_detail.setPullToRefreshOverScrollEnabled(false);
        // Pull-down refresh re-renders the header from the current userFeed and reloads the first
        // page. It also re-enables paging and drops the end footer, so reaching the bottom can
        // load more again.
        plv_status_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                setData();
                pageNo = 1;
                loadComments(pageNo);

                flagForCommentListRequest = true;
                removeFootView(plv_status_detail, footViewForComplete);
            }
        });
        plv_status_detail.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // pageNo advances on every bottom hit, but a request goes out only while
                // flagForCommentListRequest is true. addData clears that flag when a page comes
                // back empty.
                ++pageNo;
                if (flagForCommentListRequest) {
                    loadComments(pageNo);
                } else {

                }
            }
        });

        plv_status_detail.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (initLike.size() == 0) {
                } else {
                    // The pinned tab shows once the first visible list position is 2 or higher,
                    // and hides below that. With no likes it is left alone here. Example:
                    // firstVisibleItem 1 hides it and 2 shows it.
                    shadow_status_detail_tab.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 分享和直接评论以及点赞
     */
    private void initControlBar() {
        // Share, write_comment and like all route to this activity's onClick, which dispatches
        // them by view id.
        ll_bottom_control = (LinearLayout) findViewById(R.id.send_comment_layout);
        ll_share_bottom = (ImageView) ll_bottom_control.findViewById(R.id.share);
        ll_comment_bottom = (TextView) ll_bottom_control.findViewById(R.id.write_comment);
        ll_bottom_control.setBackgroundResource(R.color.white);
        ll_share_bottom.setOnClickListener(this);
        ll_comment_bottom.setOnClickListener(this);
        iv_like_bottom = (LikeNumberView) ll_bottom_control.findViewById(R.id.like);
        iv_like_bottom.setOnClickListener(this);

    }

    /**
     * 填充数据
     */
    private void setData() {
        // Category 1 feeds leave the header unfilled. All others get avatar, name, caption, time
        // and place, images and text. This runs at startup and on each pull-down refresh,
        // rebuilding the image adapter each time.
        if (userFeed != null) {
            if (userFeed.getFeedCategory() == 1) {
            } else {
                ImageCacheManager.loadImage(userFeed.getUserLogo(), iv_avatar);
                tv_subhead.setText(userFeed.getUserName());
                // A member name stored as the text "null" blanks the caption. Otherwise the
                // caption shows the member name, two full-width spaces and the age text.
                if (userFeed.getMemberName().equals("null")) {
                    tv_caption.setText("");
                } else {
                    tv_caption.setText(userFeed.getMemberName() + "　　" + userFeed.getMemberAgeNice());
                }

                // The city is used only when it is non-null, non-empty and not the text "null",
                // giving creation time, a bar and the city. Without it, feeds opened with the
                // recorddetail extra show creation time and others show publish time.
                if (userFeed.getCityName() != null && !userFeed.getCityName().equals("") && !userFeed.getCityName().equals("null")) {
                    spot.setText(userFeed.getCreateTime() + " | " + userFeed.getCityName());
                } else {
                    if (!getIntent().hasExtra("recorddetail")) {
                        spot.setText(userFeed.getPublishTime());
                    } else {
                        spot.setText(userFeed.getCreateTime());
                    }
                }
                //...从记录来
                if (getIntent().hasExtra("recorddetail")) {
                    // Copying the record fields into imgUrl and originalImgUrl lets setImages and
                    // the share handler read the same fields for every source.
                    userFeed.setImgUrl(userFeed.getFeedUrlsList());
                    userFeed.setOriginalImgUrl(userFeed.getOriginalFeedUrlsListFake());
                }
                setImages(userFeed.getImgUrl(), userFeed.getResType(), gv_images, userFeed.getOriginalImgUrl());

                // The text hides only when both content and feedContent are empty. The
                // recorddetail extra then selects which of the two is shown.
                if (TextUtils.isEmpty(userFeed.getContent()) && TextUtils.isEmpty(userFeed.getFeedContent())) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    if (!getIntent().hasExtra("recorddetail")) {
                        // NString.matcherSearchTitle builds the displayed text from the content, a
                        // #12cc99 colour and the words in Constant.mStrings.
                        tv_content.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), userFeed.getContent(), Constant.mStrings));
                    } else {
                        tv_content.setText(NString.matcherSearchTitle(Color.parseColor("#12cc99"), userFeed.getFeedContent(), Constant.mStrings));
                    }

                }
                // The header avatar gets its own listener, which opens the author's profile with
                // targetUserId.
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), ActivityPersonInformation.class);
                        intent.putExtra("targetUserId", userFeed.getUserId());
                        startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * One dispatcher for the back button, the bottom bar and comment-row views. Comment-row views
     * are told apart by id and carry their index in comments in view tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                CommonUtils.hideSoftInput(back.getContext(), back);
                finish();
                break;
            case R.id.write_comment:

                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    //设置显示
                    sendLayout.setVisibility(View.VISIBLE);
                    //设置获得焦点
                    sendLayout.requestFocus();
                    ll_bottom_control.setVisibility(View.GONE);
                    // Clears any reply hint left from an earlier reply, since this path targets
                    // the feed itself.
                    commentEdit.setHint("");
                    CommonUtils.showSoftInput(fastDevContext.GetAppContext(), sendLayout);
                    // targetType 1 with the feed id makes the next send a comment on the feed.
                    targetType = 1;
                    targetId = userFeed.getFeedId();

                }

                break;
            case R.id.like:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    //点赞
                    if (System.currentTimeMillis() - lastClick <= 2000) {
                        ToastSimplified.ToastShow("点击太频繁");
                        return;
                    }
                    // lastClick moves only on accepted taps, so any tap within 2000 ms of the last
                    // accepted one is refused. Example: after a tap accepted at 10000 ms, a tap at
                    // 11500 ms is refused and one at 12100 ms goes through. lastClick starts at 0,
                    // so the first tap passes.
                    lastClick = System.currentTimeMillis();
                    // The progress dialog is closed in both callbacks: on success, on a non-zero
                    // state code and on network error.
                    ProgressDialogUtils.create(this);
                    ProgressDialogUtils.customProgressDialog.show();

                    // likeState 0 means not yet liked, so feed/like is sent. Any other value sends
                    // feed/dislike.
                    if (userFeed.getLikeState() == 0) {
                        //发送请求点赞
                        RequestSturct.getListInstance().add("feedId");
                        RequestSturct.getMapInstance().put("feedId", String.valueOf(userFeed.getFeedId()));
                        Log.e("feedididid", userFeed.getFeedId() + "");
                        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", RequestSturct.getListInstance(), RequestSturct.getMapInstance())
                                , new HttpCallbackListener() {
                                    @Override
                                    public void onFinish(String response) {
                                        ProgressDialogUtils.dismiss();
                                        // Local state changes only on state code 0. The like flag
                                        // becomes 1, the count rises by one and the button redraws
                                        // from the new values; other codes change nothing.
                                        if (HttpUtil.getStateCode(response) == 0) {
                                            ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setResult(RESULT_OK);
                                                    userFeed.setLikeState(1);
                                                    userFeed.setLikeCount(userFeed.getLikeCount() + 1);
                                                    iv_like_bottom.init(userFeed.getLikeState(), userFeed.getLikeCount());
                                                    ToastSimplified.ToastShow("点赞成功");

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        ProgressDialogUtils.dismiss();
                                        NetWorkErrorShow.toastShow(ActivityRecordDetail.this);
                                    }
                                });

                    } else {
                        if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                            NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            //发送请求取消点赞
                            RequestSturct.getListInstance().add("feedId");
                            RequestSturct.getMapInstance().put("feedId", String.valueOf(userFeed.getFeedId()));
                            ProgressDialogUtils.create(this);
                            ProgressDialogUtils.customProgressDialog.show();
                            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", RequestSturct.getListInstance(), RequestSturct.getMapInstance())
                                    , new HttpCallbackListener() {
                                        @Override
                                        public void onFinish(String response) {
                                            ProgressDialogUtils.dismiss();
                                            // Mirror of the like path. On state code 0 the flag
                                            // returns to 0 and the count drops by one.
                                            if (HttpUtil.getStateCode(response) == 0) {
                                                ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setResult(RESULT_OK);
                                                        userFeed.setLikeState(0);
                                                        userFeed.setLikeCount(userFeed.getLikeCount() - 1);
                                                        iv_like_bottom.init(userFeed.getLikeState(), userFeed.getLikeCount());
                                                        ToastSimplified.ToastShow("取消点赞成功");

                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            ProgressDialogUtils.dismiss();
                                            NetWorkErrorShow.toastShow(ActivityRecordDetail.this);
                                        }
                                    });

                        }
                    }
                }

                break;
            case R.id.share:
                // 用户登录验证
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    //...跳转至登录
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // The share dialog is started from the application context, which requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareBean = new ShareEntity();
                    // The recorddetail extra selects feedContent as the text source, matching
                    // setData. Otherwise content is used.
                    if (getIntent().hasExtra("recorddetail")) {
                        shareBean.setContent(userFeed.getFeedContent());
                        // Texts of 100 or more characters are cut to the first 100 plus "...".
                        // Example: a 150-character text becomes 100 characters and "...", a text
                        // of exactly 100 also gains the ellipsis, and a 99-character text is used
                        // whole.
                        if (userFeed.getFeedContent() != null && userFeed.getFeedContent().length() >= 100) {
                            shareBean.setTitle(userFeed.getFeedContent().substring(0, 100) + "..."); // **标题**
                        } else {
                            shareBean.setTitle(userFeed.getFeedContent());// **标题**
                        }
                        shareBean.setUrl(userFeed.getShareUrl());

                        // The first thumbnail URL becomes the share image. With no images, a fixed
                        // default image address is used.
                        if (userFeed.getImgUrl().size() != 0) {
                            shareBean.setImgUrl(userFeed.getImgUrl().get(0));
                        } else {
                            shareBean.setImgUrl("http://static.app.example/official/logo/nlogo_108.png");
                        }
                        shareBean.setFeedId(userFeed.getFeedId());
                        // The entity travels to the share dialog as a JSON string under ShareBean.
                        intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                        NContext.GetAppContext().startActivity(intent);
                    } else {
                        shareBean.setContent(userFeed.getContent());
                        if (userFeed.getContent().length() >= 100) {
                            shareBean.setTitle(userFeed.getContent().substring(0, 100) + "...");// **标题**
                        } else {
                            shareBean.setTitle(userFeed.getContent());// **标题**
                        }
                        shareBean.setUrl(userFeed.getShareUrl());

                        if (userFeed.getImgUrl().size() != 0) {
                            shareBean.setImgUrl(userFeed.getImgUrl().get(0));
                        } else {
                            shareBean.setImgUrl("http://static.app.example/official/logo/nlogo_108.png");
                        }
                        shareBean.setFeedId(userFeed.getFeedId());
                        intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                        NContext.GetAppContext().startActivity(intent);
                    }
                }

                break;
            case R.id.iv_avatar:
                // This case checks login with NState.CheckLogin rather than the token test used
                // elsewhere.
                if (!NState.CheckLogin()) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    Intent intent1 = new Intent(this, ActivityPersonInformation.class);
                    // The row index is stored under the R.id.tag_user key and selects the comment
                    // whose author's profile opens.
                    position = (int) v.getTag(R.id.tag_user);
                    targetId = comments.get(position).getUserId();
                    intent1.putExtra("targetUserId", targetId);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_comments:
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    //直接回复的是评论
                    position = (int) v.getTag(R.dimen.middle);
                    // The tag under R.dimen.middle holds the comment's index. The height of the
                    // row's parent is kept for onSizeChanged, which uses both to scroll that row
                    // into place.
                    viewHeight = ((View) v.getParent()).getHeight();
                    //设置显示
                    sendLayout.setVisibility(View.VISIBLE);
                    //设置获得焦点
                    sendLayout.requestFocus();
                    ll_bottom_control.setVisibility(View.GONE);
                    // targetType 2 sends the reply against the comment's own targetId, and the
                    // hint names the comment's author.
                    targetId = comments.get(position).getTargetId();
                    targetType = 2;
                    commentEdit.setHint("回复" + comments.get(position).getUserName() + ":");
                    CommonUtils.showSoftInput(fastDevContext.GetAppContext(), sendLayout);
                }

                break;
        }
    }


    /**
     * 获取点赞列表
     *
     * @param pageNo 页码
     */
    private void loadLikes(int pageNo) {
        // pageSize is the feed's like count, so page 1 asks for every like in one response.
        RequestSturct.getListInstance().add("feedId");
        RequestSturct.getListInstance().add("pageNo");
        RequestSturct.getListInstance().add("pageSize");
        RequestSturct.getMapInstance().put("feedId", userFeed.getFeedId() + "");
        RequestSturct.getMapInstance().put("pageNo", pageNo + "");
        RequestSturct.getMapInstance().put("pageSize", userFeed.getLikeCount() + "");
        Log.e("likeUrl", HttpUtil.autoApiUrl("feed/likelist", RequestSturct.getListInstance(), RequestSturct.getMapInstance()));
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/likelist", RequestSturct.getListInstance(), RequestSturct.getMapInstance()),
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HttpUtil.getStateCode(response) == 0) {
                                    // Parsing happens only on state code 0. Any other code leaves
                                    // both tabs unchanged.
                                    initLike = JsonDecomposeForFeedLike.getLikeList(response);
                                    if (initLike.size() == 0) {

                                    } else {
                                        // Adds the like tab as a list header only when someone has
                                        // liked the feed.
                                        lv.addHeaderView(status_detail_tab);
                                    }
                                    // finalLikeCount keeps the full number of likers before the
                                    // list is cut to six, and is passed to the last span.
                                    final int finalLikeCount = initLike.size();
                                    // At most six entries are rendered. The sixth entry stands for
                                    // the rest and is not written by name.
                                    if (initLike.size() > 6) {
                                        initLike = initLike.subList(0, 6);
                                    }
                                    initSpan();
                                    // The text is two full-width spaces followed by names joined
                                    // by single-character separators, and each name gets a span
                                    // covering exactly its characters. Example with Ann, Bo, Cy:
                                    // Ann spans 2 to 5, Bo 6 to 8 and Cy 9 to 11, ends exclusive,
                                    // which is what len0 + 3 and len0 + len1 + 4 give.
                                    switch (initLike.size()) {
                                        case 0:
                                            // With no likes, both copies of the tab are hidden.
                                            shadow_status_detail_tab.setVisibility(View.GONE);
                                            status_detail_tab.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            // One liker: the span starts at 2, just past the two
                                            // leading spaces, and runs to the end of the text.
                                            SpannableString weiboContent = new SpannableString("　　" + initLike.get(0).getUserName());
                                            // Each MyClickText receives the activity, a liker's
                                            // user id, the feed id and a number: that liker's
                                            // 1-based position, or finalLikeCount for the sixth.
                                            MyClickText myClickText = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            weiboContent.setSpan(myClickText, 2, weiboContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            tv01.setText(weiboContent);
                                            Htv01.setText(weiboContent);
                                            break;
                                        case 2:
                                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName());
                                            spannableStringBuilder.clearSpans();
                                            MyClickText myClickText1 = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            spannableStringBuilder.setSpan(myClickText1, 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText myClickText2 = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(1).getUserId(), userFeed.getFeedId(), 2);
                                            // The second name starts after the first name, the two
                                            // spaces and one separator, hence len0 + 3.
                                            spannableStringBuilder.setSpan(myClickText2, initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length()
                                                    + (initLike.get(1).getUserName().length() + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            tv01.setText(spannableStringBuilder);
                                            Htv01.setText(spannableStringBuilder);
                                            break;
                                        case 3:
                                            SpannableStringBuilder spannableStringBuilder03 = new SpannableStringBuilder(
                                                    "　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName() + "、" + initLike.get(2).getUserName());
                                            spannableStringBuilder03.clearSpans();
                                            MyClickText myClickText3 = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            spannableStringBuilder03.setSpan(myClickText3, 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText myClickText4 = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(1).getUserId(), userFeed.getFeedId(), 2);
                                            spannableStringBuilder03.setSpan(myClickText4, initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length()
                                                    + (initLike.get(1).getUserName().length() + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText myClickText5 = new MyClickText(ActivityRecordDetail.this,
                                                    initLike.get(2).getUserId(), userFeed.getFeedId(), 3);
                                            // Each further name adds its predecessor's length and
                                            // one more separator to its start, so the third starts
                                            // at len0 + len1 + 4.
                                            spannableStringBuilder03.setSpan(myClickText5, initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            tv01.setText(spannableStringBuilder03);
                                            Htv01.setText(spannableStringBuilder03);
                                            break;
                                        case 4:
                                            SpannableStringBuilder spannableStringBuilder04 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName()
                                                    + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName());
                                            spannableStringBuilder04.clearSpans();
                                            MyClickText clearSpansTemp = new MyClickText(ActivityRecordDetail.this, initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            spannableStringBuilder04.setSpan(clearSpansTemp, 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            MyClickText clearSpansTemp1 = new MyClickText(ActivityRecordDetail.this, initLike.get(1).getUserId(), userFeed.getFeedId(), 2);
                                            spannableStringBuilder04.setSpan(clearSpansTemp1, initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length()
                                                    + (initLike.get(1).getUserName().length() + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText clearSpansTemp2 = new MyClickText(ActivityRecordDetail.this, initLike.get(2).getUserId(), userFeed.getFeedId(), 3);
                                            spannableStringBuilder04.setSpan(clearSpansTemp2, initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText clearSpansTemp3 = new MyClickText(ActivityRecordDetail.this, initLike.get(3).getUserId(), userFeed.getFeedId(), 4);
                                            // The fourth name starts at the sum of the first three
                                            // lengths plus 5.
                                            spannableStringBuilder04.setSpan(clearSpansTemp3, initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length()
                                                            + initLike.get(2).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            tv01.setText(spannableStringBuilder04);
                                            Htv01.setText(spannableStringBuilder04);
                                            break;
                                        case 5:
                                            SpannableStringBuilder spannableStringBuilder05 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName()
                                                    + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName() + "、" + initLike.get(4).getUserName());
                                            spannableStringBuilder05.clearSpans();
                                            MyClickText mClickText = new MyClickText(ActivityRecordDetail.this, initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            spannableStringBuilder05.setSpan(mClickText, 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            MyClickText mClickText1 = new MyClickText(ActivityRecordDetail.this, initLike.get(1).getUserId(), userFeed.getFeedId(), 2);
                                            spannableStringBuilder05.setSpan(mClickText1, initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length()
                                                    + (initLike.get(1).getUserName().length() + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText mClickText2 = new MyClickText(ActivityRecordDetail.this, initLike.get(2).getUserId(), userFeed.getFeedId(), 3);
                                            spannableStringBuilder05.setSpan(mClickText2, initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText mClickText3 = new MyClickText(ActivityRecordDetail.this, initLike.get(3).getUserId(), userFeed.getFeedId(), 4);
                                            spannableStringBuilder05.setSpan(mClickText3, initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length()
                                                            + initLike.get(2).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText mClickText4 = new MyClickText(ActivityRecordDetail.this, initLike.get(4).getUserId(), userFeed.getFeedId(), 5);
                                            // The fifth name starts at the sum of the first four
                                            // lengths plus 6.
                                            spannableStringBuilder05.setSpan(mClickText4, initLike.get(0).getUserName().length() + 6 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length()
                                                            + initLike.get(3).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 6 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + initLike.get(4).getUserName().length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            tv01.setText(spannableStringBuilder05);
                                            Htv01.setText(spannableStringBuilder05);
                                            break;
                                        case 6:
                                            Log.e("adnsandwgd", initLike.get(5).getUserName());
                                            // Six or more likers: only five names are written,
                                            // followed by two tab characters and the like count
                                            // taken from userFeed rather than from the list size.
                                            SpannableStringBuilder spannableStringBuilder06 = new SpannableStringBuilder("　　" + initLike.get(0).getUserName() + "、" + initLike.get(1).getUserName()
                                                    + "、" + initLike.get(2).getUserName() + "、" + initLike.get(3).getUserName() + "、" + initLike.get(4).getUserName() +
                                                    "\t\t等" + userFeed.getLikeCount() + "人点赞");
                                            spannableStringBuilder06.clearSpans();
                                            MyClickText nClickText = new MyClickText(ActivityRecordDetail.this, initLike.get(0).getUserId(), userFeed.getFeedId(), 1);
                                            spannableStringBuilder06.setSpan(nClickText, 2, initLike.get(0).getUserName().length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            MyClickText nClickText1 = new MyClickText(ActivityRecordDetail.this, initLike.get(1).getUserId(), userFeed.getFeedId(), 2);
                                            spannableStringBuilder06.setSpan(nClickText1, initLike.get(0).getUserName().length() + 3, initLike.get(0).getUserName().length()
                                                    + (initLike.get(1).getUserName().length() + 3), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText nClickText2 = new MyClickText(ActivityRecordDetail.this, initLike.get(2).getUserId(), userFeed.getFeedId(), 3);
                                            spannableStringBuilder06.setSpan(nClickText2, initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 4 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText nClickText3 = new MyClickText(ActivityRecordDetail.this, initLike.get(3).getUserId(), userFeed.getFeedId(), 4);
                                            spannableStringBuilder06.setSpan(nClickText3, initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length()
                                                            + initLike.get(2).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 5 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText nClickText4 = new MyClickText(ActivityRecordDetail.this, initLike.get(4).getUserId(), userFeed.getFeedId(), 5);
                                            spannableStringBuilder06.setSpan(nClickText4, initLike.get(0).getUserName().length() + 6 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length()
                                                            + initLike.get(3).getUserName().length(),
                                                    initLike.get(0).getUserName().length() + 6 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length() + initLike.get(3).getUserName().length() + initLike.get(4).getUserName().length(),
                                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            MyClickText nClickText5 = new MyClickText(ActivityRecordDetail.this, initLike.get(5).getUserId(), userFeed.getFeedId(), finalLikeCount);
                                            // The fifth name ends at the sum of five lengths plus
                                            // 6. Plus 7 is therefore the second tab character, so
                                            // this span covers the count phrase to the end. It
                                            // carries the sixth liker's id and finalLikeCount.
                                            spannableStringBuilder06.setSpan(nClickText5, initLike.get(0).getUserName().length() + 7 + initLike.get(1).getUserName().length() + initLike.get(2).getUserName().length()
                                                            + initLike.get(3).getUserName().length() + initLike.get(4).getUserName().length(),
                                                    spannableStringBuilder06.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                            tv01.setText(spannableStringBuilder06);
                                            Htv01.setText(spannableStringBuilder06);
                                            break;
                                    }

                                }
                            }

                            // LinkMovementMethod lets the spans on both tab texts receive taps.
                            // Highlight colour 0x00000000 is fully transparent, so a tapped name
                            // shows no highlight box.
                            private void initSpan() {

                                tv01.setMovementMethod(LinkMovementMethod.getInstance());
                                tv01.setHighlightColor(0x00000000);
                                Htv01.setMovementMethod(LinkMovementMethod.getInstance());
                                Htv01.setHighlightColor(0x00000000);

                            }
                        });

                    }

                    @Override
                    public void onError(Exception e) {
                        // A network failure only shows the error toast, and the tabs keep their
                        // inflated state.
                        NetWorkErrorShow.toastShow(ActivityRecordDetail.this);
                    }
                });

    }

    /**
     * 添加尾部
     */
    private void addFootView(PullToRefreshListView plv, View footView) {
        // Treats one footer as the baseline. The end footer is added only when the count is
        // exactly 1, so repeated calls add it once.
        ListView lv = plv.getRefreshableView();
        if (lv.getFooterViewsCount() == 1) {
            lv.addFooterView(footView);
        }
    }

    /**
     * 移除尾部ListView
     */
    private void removeFootView(PullToRefreshListView plv, View footView) {
        ListView lv = plv.getRefreshableView();
        // Removes the footer only when more than the baseline one is present.
        if (lv.getFooterViewsCount() > 1) {
            lv.removeFooterView(footView);
        }
    }

    private void addData(List<CommentBean> newdata) {

        // Appends in arrival order. The adapter then gets the whole list, and the pull-refresh
        // spinner is stopped.
        for (CommentBean comment : newdata) {
            comments.add(comment);
        }
        adapter.setCommentsData(comments);
        plv_status_detail.onRefreshComplete();
        // An empty page stops paging either way. On page 1 it means there are no comments, so no
        // end footer is shown. On a later page it means all comments are loaded, so the end footer
        // appears.
        if (newdata.size() == 0) {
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
     * 设置image宽度
     *
     * @param para
     * @param size
     */
    private void setWidthAndHeight(FrameLayout.LayoutParams para, int size) {
        // Sets only the width: 174 dp for one image, 224 dp for two or four (a two-column grid),
        // and full parent width for three or for five and more.
        if (size == 1) {
            para.width = DisplayUtils.dip2px(174, this);
        } else if (size == 2) {
            para.width = DisplayUtils.dip2px(224, this);
        } else if (size == 4) {
            para.width = DisplayUtils.dip2px(224, this);
        } else {
            para.width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Replaced with a new adapter on each setImages call.
     */
    StatusGridImgsAdapter imagesAdapter;

    /**
     * 设置列数
     *
     * @param numColumns
     * @return
     */
    private int getNumColumns(int numColumns) {
        // Maps image count to columns. 1, 2 and 3 images keep their count, 4 makes a 2 by 2 grid,
        // and 5 or more use 3 columns. Example: 7 images give 3 columns over 3 rows.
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
     * 设置图片
     *
     * @param pictureUrls 缩略图地址
     * @param resType     资源类型
     */
    private void setImages(List<String> pictureUrls, List<Integer> resType, GridView gvImgs, List bigPhotoList) {
        if (userFeed != null) {
            // With no images the grid keeps its inflated state. Otherwise margins of 10, 15, 10
            // and 12 dp (left, top, right, bottom) are set, and the width and column count follow
            // the image count. A new adapter then binds thumbnails, originals and resource types,
            // with photoListener for taps.
            if (pictureUrls.size() == 0) {
            } else {
                FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) gvImgs.getLayoutParams();
                para.setMargins(DisplayUtils.dip2px(10, fastDevContext.GetAppContext()),
                        DisplayUtils.dip2px(15, fastDevContext.GetAppContext()),
                        DisplayUtils.dip2px(10, fastDevContext.GetAppContext()),
                        DisplayUtils.dip2px(12, fastDevContext.GetAppContext()));
                setWidthAndHeight(para, pictureUrls.size());
                gvImgs.setLayoutParams(para);
                gvImgs.setNumColumns(getNumColumns(pictureUrls.size()));
                imagesAdapter = new StatusGridImgsAdapter(this, pictureUrls, photoListener, bigPhotoList, resType);
                gvImgs.setAdapter(imagesAdapter);

            }
        }
    }


    /**
     * 记录点击图片为查看图片
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!preventDoubleClick) {
                // The image's index is read from the R.dimen.alert_width tag, and its grid's URL
                // list from the R.dimen.common_circle_width tag. These keys must match the ones
                // the tagging code uses.
                int index = (int) v.getTag(R.dimen.alert_width); // 获取图片下标
                // 通过v获得gridview
                ViewGroup vParent = (ViewGroup) v.getParent().getParent();
                final List<String> imageUrls = (List<String>) v.getTag(R.dimen.common_circle_width); // 获取当前grid绑定的数据
                ArrayList<Rect> bounds = new ArrayList<>();
                // vParent, two levels above the tapped view, is treated as the grid. Each child's
                // global visible rectangle is recorded, so PhotoActivity receives the on-screen
                // bounds of every cell.
                int cCount = vParent.getChildCount();
                for (int i = 0; i < cCount; i++) {
                    Rect bound = new Rect();
                    View img = vParent.getChildAt(i);
                    img.getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
                Intent intent = new Intent(ActivityRecordDetail.this, PhotoActivity.class);
                // The fromWhere extra is added only when the viewer owns the feed.
                if (userFeed.getUserId() == (int) NKvdb.Get("userId", Integer.class)) {
                    intent.putExtra("fromWhere", "ActivityRecordDetail");

                }
                // Copies the URL list into an array for the imgUrls extra.
                String[] imgUrls = new String[imageUrls.size()];
                for (int i = 0; i < imgUrls.length; i++) {
                    imgUrls[i] = imageUrls.get(i);
                }
                intent.putExtra("imgUrls", imgUrls);
                intent.putExtra("index", index);
                intent.putExtra("bounds", bounds);
                startActivity(intent);
                // Zero animation resources suppress the default transition between the two
                // activities.
                overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * 获取当前的状态栏高度 顶部
     *
     * @return
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status_bar_height dimension by name. Returns 0 when the resource id
        // is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Checks every layout pass of bodyLayout to estimate the keyboard height, and closes the input
     * panel when the keyboard goes away.
     */
    private void setViewTreeObserver() {
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//获取状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Keyboard height is the root view height minus the visible frame height measured
                // from the status bar. Example: root 1920, status bar 72 and visible bottom 1100
                // give 1920 - 1028 = 892, keyboard open. A visible bottom of 1920 gives 72.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d("Screen", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);


                if (keyboardH == currentKeyboardH) {
                    //有变化时才处理
                    return;
                }

                // Remembered so later passes with the same height return early. It starts at 0, so
                // the first pass always continues.
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = sendLayout.getHeight();

                // With the keyboard closed the estimate is not zero: it still holds the status bar
                // and, with on-screen keys, the navigation bar, hence the larger threshold.
                // Example: root 1920, status bar 72 and navigation bar 144 give 1920 - (1776 - 72)
                // = 216. That is under 280, so the panel closes.
                if (getBottomStatusHeight.hasPermanentKey()) {//虚拟按键情况下
                    if (keyboardH < 280) {
                        updateEditTextBodyVisible(View.GONE);
                    }
                } else {//无虚拟按键情况下
                    if (keyboardH < 150) {
                        updateEditTextBodyVisible(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Swaps the input panel and the bottom bar. VISIBLE shows the panel, focuses it and opens the
     * keyboard; GONE closes the keyboard and brings the bar back. Other values such as INVISIBLE
     * only change the panel.
     */
    public void updateEditTextBodyVisible(int visibility) {
        sendLayout.setVisibility(visibility);

        if (View.VISIBLE == visibility) {
            sendLayout.requestFocus();
            ll_bottom_control.setVisibility(View.GONE);
            CommonUtils.showSoftInput(sendLayout.getContext(), sendLayout);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(sendLayout.getContext(), sendLayout);
            ll_bottom_control.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Recreated on each share tap and sent as JSON.
     */
    ShareEntity shareBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is RESULT_CANCELED, so cancelled results are ignored.
        if (resultCode == 0) {
            return;
        } else {
            switch (requestCode) {
                case REQUEST_CODE_WRITE_COMMENT:
                    // For a write-comment result, a true sendCommentSuccess extra reloads page 1.
                    // A missing extra counts as false.
                    boolean sendCommentSuccess = data.getBooleanExtra("sendCommentSuccess", false);

                    if (sendCommentSuccess) {
                        scroll2Comment = true;
                        loadComments(1);

                    }
                    break;
            }
        }

    }

    /**
     * 加载评论并显示
     */
    private void loadComments(int pageNo) {
        // Shows the progress dialog for every page load, and both callbacks close it.
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        RequestSturct.getListInstance().add("feedId");
        RequestSturct.getListInstance().add("pageNo");
        RequestSturct.getListInstance().add("pageSize");
        RequestSturct.getMapInstance().put("feedId", userFeed.getFeedId() + "");
        RequestSturct.getMapInstance().put("pageNo", pageNo + "");
        // Pages hold 20 comments each.
        RequestSturct.getMapInstance().put("pageSize", "20");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("comment/list", RequestSturct.getListInstance(), RequestSturct.getMapInstance()),
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        ProgressDialogUtils.dismiss();
                        ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This pageNo is the parameter, not the field, so a call for page
                                // 1 clears the list before appending even if the field holds
                                // another value.
                                if (pageNo == 1) {
                                    comments.clear();
                                }
                                commentBeanList = JsonDecomposeForCommentList.getCommentList(response);
                                if (userFeed != null) {
                                    addData(commentBeanList);
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismiss();
                        NetWorkErrorShow.toastShow(ActivityRecordDetail.this);

                    }
                });
    }

    @Override
    public void onSizeChanged() {
        // Places the tapped comment row so its top lies viewHeight above the list's bottom, making
        // the row end at the list's lower edge. The header count is added because list positions
        // include headers, while position counts only comments. Example: bottom 1000, viewHeight
        // 150, two headers and position 4 put list item 6 at 850.
        plv_status_detail.getRefreshableView().setSelectionFromTop(position + plv_status_detail.getRefreshableView().getHeaderViewsCount(), (plv_status_detail.getBottom() - viewHeight));

    }

    private void sendRequestForMore(String req) {
        // Builds the URL from req with the argsName and args filled by the menu handler.
        myPopupWindow.dismiss();
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args),
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        ProgressDialogUtils.dismiss();
                        // Only state code 0 updates local state. Other codes close the dialog and
                        // nothing else.
                        if (HttpUtil.getStateCode(response) == 0) {
                            ActivityRecordDetail.this.runOnUiThread(new Runnable() {
                                @Override

                                public void run() {
                                    switch (req) {
                                        case "feed/favorite/add":
                                            Toast.makeText(fastDevContext.GetAppContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                                            // Storing the new favorite state makes the next menu
                                            // offer the opposite option.
                                            userFeed.setFavoriteState(1);
                                            break;
                                        case "feed/favorite/remove":
                                            Toast.makeText(fastDevContext.GetAppContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                            userFeed.setFavoriteState(0);
                                            // A successful removal also closes the screen.
                                            finish();
                                            break;

                                    }
                                }

                            });
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ProgressDialogUtils.dismiss();
                        NetWorkErrorShow.toastShow(ActivityRecordDetail.this);
                    }

                });
    }

}
