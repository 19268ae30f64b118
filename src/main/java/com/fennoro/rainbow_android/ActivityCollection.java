/*
 * Shows one paged list screen of the personal center, chosen by the "req" intent extra, and lets
 * the user comment on an item or open its photos. onCreate builds the views, sets the title from
 * the suffix of req, wires pull-to-refresh and load-more, and requests page 1. sendRequest fetches
 * ten items per page. Pages are merged into totalDatas, which the adapter renders, while the
 * shared pageNo field tracks the current page and is rolled back when a load fails. A global
 * layout listener measures the soft keyboard and hides the comment bar once the keyboard closes.
 */
package com.fennoro.rainbow_android;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.MultiItemAdapter;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.JsonDecomposeForCollectionList;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.StringUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;
import com.fennoro.rainbow_android.utils.getBottomStatusHeight;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 个人中心的各项
 * 描述: 1我的收藏list   2同城的人    3同月的人     4我的关注    5我的粉丝
 */
public class ActivityCollection extends BaseActivity {
    XRefreshView xRefreshView;
    /**
     * Backing list handed to the adapter in initView; it is cleared only when page 1 arrives and
     * otherwise only grows.
     */
    List<FirstPage> totalDatas = new ArrayList<>();
    /**
     * Items parsed from the latest response; replaced on every successful request.
     */
    List<FirstPage> newDatas = new ArrayList<>();
    RecyclerView recyclerView;
    MultiItemAdapter adapter;
    String req;  //接口路径，按结尾区分页面
    FrameLayout hint;
    TextView hint_tv;
    TextView title_bar;//通用标题
    ImageView back;
    /**
     * One-based page counter shared by refresh, load-more and the failure rollback in
     * onPageFailed.
     */
    int pageNo = 1;

    //评论部分
    LinearLayout bodyLayout;
    LinearLayout sendLayout;
    EditText editText;
    Button sendBtn;
    private int keyboardHeight;
    private boolean isShowKeyboard;
    private int editTextBodyHeight;
    /**
     * Last keyboard height measured in onGlobalLayout, so layout passes that leave it unchanged
     * are skipped.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int statusBarHeight;
    /**
     * Id of the item being commented on; it stays 0 until a comment icon is tapped, and the send
     * button does nothing while it is 0.
     */
    int feedId;
    MultiItemAdapter.SimpleAdapterViewHolder holder;
    Map<String, String> params;
    //防止多点
    private Boolean preventDoubleClick=false;
    //点击评论图标 弹出键盘-输入框
    public View.OnClickListener commentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // A "null" token string together with userId -1 is treated as logged out, so login
                // opens instead of the input bar; the app context needs FLAG_ACTIVITY_NEW_TASK to
                // start an activity.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    sendLayout.setVisibility(View.VISIBLE);
                    sendLayout.requestFocus();
                    CommonUtils.showSoftInput(fastDevContext.GetAppContext(), sendLayout);
                    // The adapter stores the item id under tag_first and its view holder under
                    // tag_second on the comment icon.
                    feedId = (int) v.getTag(R.id.tag_first);//item的id
                    holder = (MultiItemAdapter.SimpleAdapterViewHolder) v.getTag(R.id.tag_second);
                }
        }
    };

    //点击图片 charge当前哪个图片
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs only while preventDoubleClick is false.
            if(!preventDoubleClick){
                int clickIndex = (int) v.getTag(R.dimen.alert_width);
                // The grandparent of the clicked image holds all image views of the item, so every
                // sibling's on-screen rectangle is collected for the photo viewer.
                ViewGroup linearLayout = (ViewGroup) v.getParent().getParent();// 图片所在的容器
                List<String> charge = (List<String>) v.getTag(R.dimen.common_circle_width);
                int count = linearLayout.getChildCount();
                ArrayList<Rect> rects = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Rect bounds = new Rect();
                    View imgView = linearLayout.getChildAt(i);
                    imgView.getGlobalVisibleRect(bounds);
                    rects.add(bounds);
                }

                Intent intent = new Intent(ActivityCollection.this,PhotoActivity.class);
                // The tagged URL list is copied into a String array so it can go into the intent
                // as an array extra.
                String[] parts = new String[charge.size()];
                for(int i = 0;i<parts.length;i++){
                    parts[i] = charge.get(i);
                }
                intent.putExtra("imgUrls",parts);
                intent.putExtra("index",clickIndex);
                intent.putExtra("bounds",rects);
                startActivity(intent);
                // Zero animation ids turn off the default transition, leaving the opening
                // animation to PhotoActivity, which gets the bounds.
                overridePendingTransition(0,0);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        statusBarHeight = getStatusBarHeight();
        // initView must run first: it creates title_bar, hint and the adapter, which the branches
        // below and initXRefreshView use.
        initView();

        // req must be non-null, since endsWith is called on it; if no suffix matches, the title
        // keeps its layout text.
        req = getIntent().getStringExtra("req");

        if (req.endsWith("list")) {
            title_bar.setText("我的收藏");
        } else if (req.endsWith("city")) {
            title_bar.setText("同城");
            hint.setVisibility(View.GONE);
        } else if (req.endsWith("month")) {
            title_bar.setText("同月");
            hint.setVisibility(View.GONE);
        } else if (req.endsWith("follower")) {
            title_bar.setText("粉丝");
            hint.setVisibility(View.GONE);
        } else if (req.endsWith("follow")) {
            title_bar.setText("关注");
            hint.setVisibility(View.GONE);
        }

        initEvent();
        initXRefreshView();

        sendRequest(pageNo);
        setViewTreeObserver();
    }

    /**
     * The listener fires on every layout pass of the window, so it must stay cheap and return
     * early when nothing changed.
     */
    private void setViewTreeObserver() {
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()    {
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH ) {
                    //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Height of the screen not covered by the visible frame. For example, with screenH
                // 1920, top 72 and bottom 1920, keyboardH is 72, so the keyboard is taken as
                // hidden; with bottom 1100 it is 892, so the keyboard is taken as shown.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d("Screen", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度,包括虚拟功能键高度
                editTextBodyHeight = sendLayout.getHeight();
                // When hasPermanentKey() is true the threshold is 280 instead of 150, because the
                // bottom key bar also adds to keyboardH.
                if (getBottomStatusHeight.hasPermanentKey()) {
                    if (keyboardH < 280) {
                        updateEditTextBodyVisible(View.GONE);
                    }
                } else {
                    if (keyboardH < 150) {//说明是隐藏键盘的情况
                        updateEditTextBodyVisible(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Keeps the comment bar and the soft keyboard in step: showing it focuses the bar and opens
     * the keyboard, hiding it closes the keyboard.
     */
    public void updateEditTextBodyVisible(int visibility) {
        sendLayout.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            sendLayout.requestFocus();
            CommonUtils.showSoftInput(sendLayout.getContext(), sendLayout);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(sendLayout.getContext(), sendLayout);
        }
    }

    //获取顶部状态栏高度
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the resource id of the platform's status_bar_height dimension by reflection
            // and converts it to pixels; any failure leaves the result 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    //click 返回按钮finish
    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Keeps the refresh header pinned for 1000 ms; auto load-more triggers onLoadMore when the
        // list nears its end.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the "no more data" state set by addDataToTotalList so load-more works
                // again after a refresh.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // pageNo is incremented inside the delayed runnable, so the page number only
                // advances when the request is actually sent.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        pageNo ++;
                        sendRequest(pageNo);
                    }
                };
                // 延迟0.5秒加载下一页
                handler.postDelayed(r, 500);
            }
        });
    }

    private void initView() {
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        back = (ImageView) findViewById(R.id.back_im);

        hint = (FrameLayout) findViewById(R.id.hint_layout);
        hint_tv = (TextView) findViewById(R.id.hint_tv);
        title_bar = (TextView) findViewById(R.id.title_bar);
        hint.setVisibility(View.GONE);

        // The adapter keeps a reference to totalDatas, so later changes to that list only appear
        // after notifyDataSetChanged.
        adapter = new MultiItemAdapter(this, totalDatas, photoListener,1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 当rv状态改变时 主要执行一些动作
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle scroll state. The adapter is marked silent and redrawn; once
                // scrolling starts again, a thread clears the flag after 1 second if the list is
                // still scrolling.
                if (newState == 0) {
                    adapter.isSilent = true;
                    adapter.notifyDataSetChanged();
                } else {
                    if (adapter.isSilent) {
                        new SilentFalseThread().start();
                    }
                }
            }
        });

        //评论栏
        sendLayout = (LinearLayout) findViewById(R.id.send_item);
        editText = (EditText) findViewById(R.id.comment_edit);
        sendBtn = (Button) findViewById(R.id.send_comment);
        //发送评论
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedId is checked so that no comment is sent before a comment icon has set a
                // target.
                if (feedId != 0) {
                    sendCommentRequest(feedId);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change arguments; an empty field gets the
                // grey send style and any text gets the active white style.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    sendBtn.setBackgroundResource(R.drawable.send_btn_bg);
                    sendBtn.setTextColor(Color.parseColor("#AEAEAE"));
                } else {
                    sendBtn.setBackgroundResource(R.drawable.finish_btn);
                    sendBtn.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //发送评论
    private void sendCommentRequest(int feedId) {
        params = new HashMap<>();
        // When StringUtils.getRealString rejects the text, only a toast is shown and no request is
        // made.
        if (!StringUtils.getRealString(editText.getText().toString())) {
            ToastSimplified.ToastShow("评论不能为空");
        } else {
            // The item id goes out both as targetId and as feedId.
            params.put("targetId", feedId+"");
            params.put("feedId", feedId+"");
            params.put("content", editText.getText().toString());
            params.put("targetType", "1");//作为feed的评论
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), ActivityCollection.this, "comment/add", true, new HttpCallBackListenerWithoutError() {
                @Override
                public void onFinish(String response) {
                    ToastUtil.show("评论发送成功");
                    // Only a successful response hides the bar and the keyboard; the text below is
                    // cleared as soon as the request is dispatched.
                    updateEditTextBodyVisible(View.GONE);
                }
            });
            editText.setText("");
        }
    }


    /**
     * The pageNo parameter shadows the field, so each callback works with the page it requested
     * even if the field changes meanwhile.
     */
    private void sendRequest(final int pageNo) {
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        //网络请求
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        argsName.add("pageNo");
        argsName.add("pageSize");
        args.put("pageNo", String.valueOf(pageNo));
        // Fixed page size of 10, sent as query arguments in the order given by argsName.
        args.put("pageSize", "10");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                //解析返回值
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the list, so a refresh or a reload from
                            // onActivityResult does not append to stale items.
                            if (pageNo == 1) {
                                totalDatas.clear();
                            }
                            if (newDatas.size() != 0) {
                                newDatas.clear();
                            }
                            newDatas = JsonDecomposeForCollectionList.getCollectionList(response);
                            // An empty first page shows the empty-state hint; an empty later page
                            // is passed on to addDataToTotalList, which marks loading as complete.
                            if(newDatas.size()==0&&pageNo == 1){
                                adapter.notifyDataSetChanged();
                                hint.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            }else {
                                hint.setVisibility(View.GONE);
                                addDataToTotalList();
                            }
                        }
                    });
                } else {
                    onPageFailed(pageNo);
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityCollection.this);
                onPageFailed(pageNo);
            }
        });
    }

    private void onPageFailed(final int failedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rolls the shared counter back only when it still equals the failed page and that
                // page is above 1. For example, a failed page 3 returns pageNo from 3 to 2, so the
                // next load-more asks for page 3 again, while page 1 is never lowered to 0.
                if (failedPage > 1 && pageNo == failedPage) {
                    pageNo--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }

    private void addDataToTotalList() {
        // An empty page means the end of the list, so load-more is turned off until the next
        // refresh.
        if (newDatas.size() == 0) {
            xRefreshView.setLoadComplete(true);
        } else {
            for (FirstPage firstPage : newDatas) {
                // Duplicates are skipped using FirstPage equality. For example, with A and B
                // loaded and a new page of B and C, the list becomes A, B, C.
                if (!totalDatas.contains(firstPage)) {
                    totalDatas.add(firstPage);
                }
            }
            adapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //返回成功时重新加载第一页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity returning RESULT_OK reloads page 1, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            this.pageNo = 1;
            sendRequest(pageNo);
        }
    }
    // 静默的通知adpter不要刷新，notifyDataSetChange时，设为true，
    // 开始滚动后，这边执行一个计时任务，1秒后再把这个属性赋值为false
    public class SilentFalseThread extends Thread{
        /**
         * Sleeps on its own thread so the UI thread is not blocked, then checks the scroll state
         * on the UI thread; if the list went idle again in that second, isSilent stays true.
         */
        public void run() {
            try {
                Thread.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            adapter.isSilent = false;
                        }
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
