/*
 * Shows one user's profile: a header fetched from "user/detail", followed by that user's feed. The
 * feed comes from "feed/list" five items per page, and more pages are appended as the list reaches
 * its bottom. onCreate sets up the refresh view before the list because the adapter is built with
 * it. The header's success callback starts the first feed request, so no feed page loads unless
 * the header succeeds. Paging state lives in pageNo and totalList, shared by the load-more
 * listener, sendRequest and addData, and each network callback returns to the UI thread before
 * touching it.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.fennoro.rainbow_android.XRefreshViewUtils.XRefreshViewFooter;
import com.fennoro.rainbow_android.XRefreshViewUtils.XRefreshViewForTimeLine;
import com.fennoro.rainbow_android.adapters.PersonalInfoAdapter;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.javaBean.UserDetail;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedList;
import com.fennoro.rainbow_android.utils.JsonDecomposeForUserDetail;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils.getBottomStatusHeight;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPersonInformation extends BaseActivity {
    RecyclerView personalList;
    RecyclerView.LayoutManager layoutManager;
    PersonalInfoAdapter adapter;
    ImageView back;
    RelativeLayout actionBarLayout;
    /**
     * True while the action bar shows its opaque style, so the transparent style is restored once
     * rather than on every scroll stop.
     */
    boolean shouldChangeActionBar;
    XRefreshViewForTimeLine xRefreshViewForTimeLine;
    /**
     * Items parsed from the latest feed reply; replaced on each successful response.
     */
    List<UserFeed> newList = new ArrayList<>();
    /**
     * Every feed item loaded so far, in page order; cleared when page 1 succeeds again, and handed
     * to the adapter in getHeadInfo.
     */
    List<UserFeed> totalList = new ArrayList<>();
    /**
     * Last page requested; load-more increments it before sending, and a failed page steps it back
     * by one.
     */
    int  pageNo = 1;
    private boolean preventDoubleClick = false;
    SimpleDateFormat SdfYearMonthDay = new SimpleDateFormat("yyyyMMdd");
    /**
     * Items per page, sent as the "pageSize" parameter.
     */
    int pageSize = 5;
    //评论
    Button sendBtn;
    EditText editText;
    LinearLayout sendLayout;
    RelativeLayout bodyLayout;
    /**
     * Last keyboard height seen by the layout listener; it starts at 0, so a pass computing 0 is
     * treated as unchanged.
     */
    private int currentKeyboardH;
    private int editTextBodyHeight;
    private int statusBarHeight;
    private int screenHeight;
    private int keyboardHeight;
    private int isShowKeyboard;
    /**
     * Feed the comment bar posts to; the send button does nothing while it is 0.
     */
    private int feedId;
    /**
     * Passed to startActivityForResult for launches from the adapter; onActivityResult reacts to
     * RESULT_OK without checking it.
     */
    public static final int REQUEST_CODE = 0;
    ImageView searchIm;
    UserDetail personalInfo;
    /**
     * Profile owner's id from the "targetUserId" extra, defaulting to 1.
     */
    int targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        statusBarHeight = getStatusBarHeight();
        targetUserId = getIntent().getIntExtra("targetUserId", 1);
        // initXRefresh must run before initView, since initRecyclerView passes
        // xRefreshViewForTimeLine to the adapter and would otherwise pass null.
        initXRefresh();
        initView();
        initEvents();
        // Loads the header only; the first feed page is requested from the header's success
        // callback.
        initData();

        // The layout listener reads sendLayout, so it is attached after initView has looked that
        // view up.
        setViewTreeObserver();
    }

private void initData() {
    getHeadInfo();
}

    private void initEvents() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(feedId!=0){
                    sendCommentRequest(feedId);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Grey style while the field is empty, white text on the filled style once it
                // holds any character; the check runs on every change, so clearing the field
                // restores the grey style.
                if(TextUtils.isEmpty(editText.getText().toString())){
                    sendBtn.setBackgroundResource(R.drawable.send_btn_bg);
                    sendBtn.setTextColor(Color.parseColor("#AEAEAE"));
                }else{
                    sendBtn.setBackgroundResource(R.drawable.finish_btn);
                    sendBtn.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPersonInformation.this, ActivitySearchFeedHome.class);
                // Adds "personal" only when the profile belongs to the user whose id is stored
                // under "userId"; the stored Integer is unboxed for the comparison.
                if (targetUserId == NKvdb.Get("userId", Integer.class).intValue()) {
                    intent.putExtra("personal", "is");
                }
                // The search screen gets its endpoint and the user id as strings.
                intent.putExtra("apiName", "search/user/feed");
                intent.putExtra("userId", targetUserId + "");
                ActivityPersonInformation.this.startActivity(intent);

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout)findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every layout pass of the window, including when the soft keyboard opens or
        // closes, and derives the keyboard height from the visible frame.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // The frame's top is replaced by the reflected status bar height, so the
                // subtraction below always uses that value.
                if (r.top != statusBarH ){
                    //以getStatusBarHeight获取的状态栏高度为准
                    r.top = statusBarH;
                }
                // Example: root height 1920, top 60 and visible bottom 1200 give 1920 - (1200 -
                // 60) = 780, an open keyboard; with the keyboard closed the bottom is 1920, giving
                // 60.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d("Screen", "screenH＝ "+ screenH +" &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                // If the height matches the last pass, nothing is stored or hidden.
                if (keyboardH == currentKeyboardH){//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = sendLayout.getHeight();
                // The closed-keyboard threshold is 280 where hasPermanentKey is true and 150
                // otherwise; a height below it hides the comment bar and its keyboard, while
                // larger heights leave the bar as it is.
                if (getBottomStatusHeight.hasPermanentKey()){
                    if (keyboardH<280){
                        updateEditTextBodyVisible(View.GONE);
                        return;
                    }
                }else{
                    if (keyboardH<150){//说明是隐藏键盘的情况
                        updateEditTextBodyVisible(View.GONE);
                        return;
                    }
                }

            }
        });

    }
    private void initView() {
        initRecyclerView();
        actionBarLayout=(RelativeLayout) findViewById(R.id.self_actionbar);
        back=(ImageView) findViewById(R.id.back_im);
        bodyLayout=(RelativeLayout)findViewById(R.id.bodyLayout);
        sendLayout=(LinearLayout)findViewById(R.id.send_item);
        editText=(EditText) findViewById(R.id.comment_edit);
        sendBtn=(Button) findViewById(R.id.send_comment);
        searchIm=(ImageView) findViewById(R.id.search_im);
    }



    /**
     * The adapter gets photoListener for image taps, the owner id and the refresh view, and its
     * activity launches go through startActivityForResult so a returning RESULT_OK reloads the
     * feed.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new PersonalInfoAdapter(this,photoListener,targetUserId,xRefreshViewForTimeLine);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        adapter.setListener(new PersonalInfoAdapter.StartActivityListener() {
            @Override
            public void start(Intent intent) {
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
        personalList = (RecyclerView) findViewById(R.id.personal_info_list);
        personalList.setHasFixedSize(true);
        personalList.setLayoutManager(layoutManager);

        personalList.setAdapter(adapter);

    }


    /**
     * Posts the text in editText as a comment on feedId; text that StringUtils.getRealString
     * rejects only shows a toast. The same id is sent as both targetId and feedId.
     */
    private void sendCommentRequest(int feedId) {
        if(!StringUtils.getRealString(editText.getText().toString())){
            ToastSimplified.ToastShow("评论不能为空");
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("targetId", "" + feedId);
            params.put("feedId", "" + feedId);
            params.put("content", editText.getText().toString());
            params.put("targetType", "1");
            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("comment/add", params), new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    if (HttpUtil.getStateCode(response) == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("评论发送成功");
                            }
                        });
                    }
                    // Clearing the field and hiding the bar happen for any reply, while the
                    // success toast needs state code 0.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //马上隐藏软键盘
                            editText.setText("");
                            updateEditTextBodyVisible(View.GONE);
                        }
                    });
                }
                @Override
                public void onError(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("网络错误");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A RESULT_OK reloads from page 1; totalList is cleared only when that page succeeds, and
        // the footer is re-enabled for load-more.
        if(resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            sendRequest(pageNo);
            xRefreshViewForTimeLine.setLoadComplete(false);

        }
    }

    /**
     * The parameter shadows the field, so each callback works with the page that call asked for.
     * On success page 1 replaces totalList and later pages append to it; on failure the field is
     * set one below that page, e.g. a failed page 3 sets pageNo to 2.
     */
    public void sendRequest(final int pageNo) {
        Map<String,String> params = new HashMap<>();
        params.put("pageSize",""+pageSize);
        params.put("pageNo", "" + pageNo);
        params.put("userId",""+targetUserId);
            HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(params), "feed/list", new HttpCallbackListener() {
                @Override
                public void onFinish(final String response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (HttpUtil.getStateCode(response) == 0) {
                                // Empties the previous reply's list before it is replaced;
                                // totalList holds its own references to the items, so it keeps
                                // them.
                                if (newList != null) {
                                    newList.clear();
                                }
                                if(pageNo == 1){
                                    totalList.clear();
                                }
                                newList = JsonDecomposeForFeedList.getUserFeedList(response);
                                addData(newList);
                            } else {
                                // The failed page is asked for again by the next load-more.
                                if (pageNo > 1) {
                                    ActivityPersonInformation.this.pageNo = pageNo - 1;
                                }
                                xRefreshViewForTimeLine.stopLoadMore();
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("网络错误");
                            // Same rollback as for a non-zero state code, plus a toast; a failed
                            // page 1 leaves pageNo at 1.
                            if (pageNo > 1) {
                                ActivityPersonInformation.this.pageNo = pageNo - 1;
                            }
                            xRefreshViewForTimeLine.stopLoadMore();
                        }
                    });
                }
            });

    }
    /**
     * An empty page marks loading complete so the footer stops asking for more; a non-empty page
     * is appended to totalList and both indicators are stopped. The adapter is notified in either
     * case.
     */
    private void addData(List<UserFeed> newData) {
        if (newData.size() == 0) {
            xRefreshViewForTimeLine.setLoadComplete(true);
            adapter.notifyDataSetChanged();
        } else {
            for (UserFeed e : newData) {
                totalList.add(e);
            }
            adapter.notifyDataSetChanged();
            xRefreshViewForTimeLine.stopRefresh();
            xRefreshViewForTimeLine.stopLoadMore();
        }
    }

    /**
     * Pull-to-refresh and pull-up loading are both off, but auto load-more is on, so reaching the
     * bottom calls onLoadMore; the header still moves when pulled, and the scroll listener drives
     * the action bar style.
     */
    private void initXRefresh() {
        xRefreshViewForTimeLine = (XRefreshViewForTimeLine) findViewById(R.id.xrefreshview);
        xRefreshViewForTimeLine.setPinnedTime(500);

        xRefreshViewForTimeLine.setPullLoadEnable(false);
        xRefreshViewForTimeLine.setMoveForHorizontal(true);
        xRefreshViewForTimeLine.setAutoLoadMore(true);

        xRefreshViewForTimeLine.setPullRefreshEnable(false);
        xRefreshViewForTimeLine.setMoveHeadWhenDisablePullRefresh(true);

        xRefreshViewForTimeLine.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true when the list can still scroll up, i.e. it has
                // moved away from its first row.
                boolean isTop = recyclerView.canScrollVertically(-1);
                changeActionBarLayout(isTop);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        xRefreshViewForTimeLine.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets to page 1 and re-enables load-more; no request is sent here.
                pageNo = 1;
                xRefreshViewForTimeLine.setLoadComplete(false);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore(boolean isSilence) {
                // 滑动到底部自动加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances only when the delayed task runs 500 ms later;
                        // sendRequest steps it back if that page fails.
                        pageNo++;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Away from the top the bar turns opaque #f0f0f0 with the dark back arrow; back at the top it
     * turns transparent with the white arrow, once, as guarded by shouldChangeActionBar.
     */
    private void changeActionBarLayout(boolean isTop) {
        if (isTop) {
            actionBarLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
            back.setImageResource(R.drawable.ic_arrow_back);
            shouldChangeActionBar = true;
        } else if (shouldChangeActionBar) {
            actionBarLayout.setBackgroundColor(0x00000000);
            back.setImageResource(R.drawable.ic_arrow_w_back);
            shouldChangeActionBar = false;
        }
    }
    /**
     * Reads the status bar height by reflection: the internal dimen class's "status_bar_height"
     * field holds a resource id, which is converted to pixels. Any exception is printed and 0 is
     * returned.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The field is static, so this instance only serves as the receiver passed to
            // field.get.
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * VISIBLE also focuses the bar and opens the soft keyboard, GONE also closes it; any other
     * value only changes visibility.
     */
    public void updateEditTextBodyVisible(int visibility) {
        sendLayout.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            //请求焦点
            sendLayout.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(sendLayout.getContext(), sendLayout);

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(sendLayout.getContext(), sendLayout);
        }

    }


    /**
     * 图片点击事件
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preventDoubleClick) {

            } else {
                //point 图片数组中图片的位置
                int point = (int) v.getTag(R.dimen.alert_width);
                // The tapped image's grandparent holds the item's image cells; each child's
                // on-screen rectangle is sent to PhotoActivity with the URLs and the tapped index.
                ViewGroup parent = (ViewGroup) v.getParent().getParent();

                //imgUrls 图片URL数组(图片的原始地址)
                List<String> imageUrls = (List) v.getTag(R.dimen.common_circle_width);
                int childCount = parent.getChildCount();
                ArrayList<Rect> bounds = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    Rect rect = new Rect();
                    View itemView = parent.getChildAt(i);
                    itemView.getGlobalVisibleRect(rect);
                    bounds.add(rect);

                }
                Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
                // "fromWhere" is set only on the signed-in user's own profile, compared against
                // the Integer stored under "userId".
                if (targetUserId == NKvdb.Get("userId", Integer.class)) {
                    intent.putExtra("fromWhere", "ActivityPersonInformation");
                }
                //数组转换
                String[] tempImgUrl = new String[imageUrls.size()];

                // Copies the URL list into an array for the "imgUrls" extra.
                for (int i = 0; i < tempImgUrl.length; i++) {
                    tempImgUrl[i] = imageUrls.get(i);
                }
                intent.putExtra("imgUrls", tempImgUrl);
                intent.putExtra("index", point);
                intent.putExtra("bounds", bounds);
                startActivity(intent);
                // Zero for both animations replaces the default transition into PhotoActivity.
                overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * On state code 0 the header is parsed, totalList and the detail are handed to the adapter,
     * and the current page is requested. A non-zero code does nothing, so neither header nor feed
     * is shown.
     */
    public void getHeadInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("targetUserId", "" + targetUserId);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/detail", params), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            personalInfo = JsonDecomposeForUserDetail.getUserDetail(response);
                            adapter.setData(totalList,personalInfo);
                            sendRequest(pageNo);
                        }
                    });
                }
            }
            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("网络错误");
                    }
                });
            }
        });
    }

}
