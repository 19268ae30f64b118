/*
 * Shows one topic as a header (the topic passed in the intent's "topic" extra plus its member
 * count), a paged list of feeds and a bottom bar for commenting on a feed. getHeadInfo fetches the
 * topic detail and, on success, resets pageNo and calls sendRequest(1). Each page's results go
 * through addData into totalList, the list the adapter holds. Pull-to-refresh repeats that chain,
 * load-more raises pageNo, and the failure paths step pageNo back. Tapping a comment button stores
 * the feed id and opens the bar, and a global layout listener shifts the bar when the keyboard
 * height changes.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.PersonalInfoAdapterTopic;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.javaBean.TopicFeed;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForTopicList;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTopic extends BaseActivity {

    public static final int JOIN_TOPIC_REQUEST_CODE = 0;

    LinearLayout bodyLayout;
    /**
     * Last keyboard height computed by the layout listener; layouts that yield the same height are
     * ignored.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;

    XRefreshView xRefreshView;
    ImageView back;//toolbar返回键
    /**
     * Holds only the most recent page parsed from the server; it is copied into totalList by
     * addData.
     */
    List<TopicFeed> newList = new ArrayList<>();//用于存放newData
    /**
     * Same list instance handed to the adapter, so clearing or appending here plus
     * notifyDataSetChanged is how the screen updates.
     */
    List<TopicFeed> totalList = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    PersonalInfoAdapterTopic adapter;
    RecyclerView personalList;
    /**
     * Page the list has loaded up to; written by load-more, the failure paths, getHeadInfo and
     * onActivityResult.
     */
    int pageNo = 1;
    /**
     * Set by the first photo tap so further taps are ignored until onResume clears it after
     * returning from the viewer.
     */
    private boolean preventDoubleClick = false;
    /**
     * Sent as pageSize; a page with no items is what ends load-more in addData.
     */
    int pageSize = 5;
    int targetUserId;

    LinearLayout sendLayout;
    EditText editText;
    Button sendBtn;
    private FirstPage firstPage;
    /**
     * Member count from the topic detail reply, passed to the adapter with firstPage for the
     * header.
     */
    private int memberCount;
    //需要发送评论到feedID
    private int feedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views from initView must exist before initEvents attaches listeners
        // and before setViewTreeObserver reads sendLayout, and the adapter from initRecyclerView
        // must exist before the initData callbacks call adapter.setData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_layout);
        initXRefresh();
        initView();
        initRecyclerView();
        initEvents();
        initData();
        setViewTreeObserver();

    }

    private void initEvents() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (feedId != 0) {//不等于0，才能执行发送评论的操作。
                    sendCommentRequest(feedId);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityTopic.this.finish();
            }
        });
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // photoListener and commentListener are field initializers, so they are already assigned
        // when this runs inside onCreate.
        adapter = new PersonalInfoAdapterTopic(this, totalList, photoListener, targetUserId, commentListener);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        personalList = (RecyclerView) findViewById(R.id.personal_info_list);
        personalList.setHasFixedSize(true);
        personalList.setLayoutManager(layoutManager);
        personalList.setAdapter(adapter);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_im);
        sendLayout = (LinearLayout) findViewById(R.id.send_item);
        editText = (EditText) findViewById(R.id.comment_edit);
        sendBtn = (Button) findViewById(R.id.send_comment);
    }


    /**
     * 发送评论请求
     */
    private void sendCommentRequest(int feedId) {
        Map<String, String> params = new HashMap<>();

        // The same feed id is sent as both targetId and feedId.
        params.put("targetId", feedId + "");
        params.put("feedId", feedId + "");
        // Text is read when the request is built, so edits made while it is in flight are not
        // sent.
        params.put("content", editText.getText().toString());
        params.put("targetType", "1");//1：动态，2：留言

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("comment/add", params), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // A state code of 0 counts as success; any other code shows the raw response text
                // in the toast.
                if (HttpUtil.getStateCode(response) == 0) {
                    ActivityTopic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("评论发送成功");
                        }
                    });
                } else {
                    ActivityTopic.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("发送失败 :" + response);
                        }
                    });
                }
                // The input is cleared and the bar hidden after any server reply, success or not.
                // On a network error only a toast is shown, so the typed text stays.
                ActivityTopic.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText("");
                        updateEditTextBodyVisible(View.GONE);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Only a toast is shown here; the bar stays open and feedId keeps its value, so
                // pressing send again retries.
                NetWorkErrorShow.toastShow(ActivityTopic.this);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getHeadInfo();
    }

    /**
     * 获取话题下的动态列表
     */
    public void sendRequest(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        // Needs firstPage from getHeadInfo; this method is only reached after that has run.
        params.put("feedId", firstPage.getFeedId() + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("topic/feed/list", params), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("response123123123a", response);
                ActivityTopic.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The pageNo used below is the parameter, captured for this request, not
                        // the field, which may have moved on.
                        if (HttpUtil.getStateCode(response) == 0) {
                            if (pageNo == 1) {
                                // Page 1 replaces the whole list, so a refresh does not duplicate
                                // entries.
                                totalList.clear();
                            }
                            //把动态内容扔进去。
                            newList = JsonDecomposeForTopicList.getTopicList(response);
                            addData(newList);
                        } else {
                            // The failed page is asked for again by the next load-more.
                            if (pageNo > 1) {
                                ActivityTopic.this.pageNo = pageNo - 1;
                            }
                            xRefreshView.stopLoadMore();
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityTopic.this);
                ActivityTopic.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: load-more moves the field from 2 to 3; if page 3 fails the
                        // field goes back to 2, and the next load-more asks for 3 again.
                        if (pageNo > 1) {
                            ActivityTopic.this.pageNo = pageNo - 1;
                        }
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });
    }


    /**
     * 请求数据成功后将请求到的数据加入到totalList中
     *
     * @param newData 新数据，有若干条目
     */
    private void addData(List<TopicFeed> newData) {
        // An empty page marks loading complete, so XRefreshView stops offering load-more until
        // setLoadComplete(false) is called again by a non-empty page or onActivityResult.
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            xRefreshView.stopRefresh();
            adapter.notifyDataSetChanged();
        } else {
            xRefreshView.setLoadComplete(false);
            for (TopicFeed userFeed : newData) {
                totalList.add(userFeed);
            }
            xRefreshView.stopRefresh();
            adapter.notifyDataSetChanged();
            xRefreshView.stopLoadMore();
        }
    }

    /**
     * @功能描述 初始化下拉刷新
     */
    private void initXRefresh() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Pull-down, load-more on scroll to the end, and horizontal moves are all enabled here
        // before the listener is attached.
        xRefreshView.setPinnedTime(500);
        xRefreshView.setPullLoadEnable(true);//开启上拉加载
        xRefreshView.setMoveForHorizontal(true);//解决与Viewpager的冲突
        xRefreshView.setAutoLoadMore(true);


        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh re-reads the topic detail, which then resets pageNo to 1 and
                // reloads the first page.
                getHeadInfo();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more waits 500 ms and then bumps the shared pageNo before requesting. A
                // failed request steps it back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = pageNo + 1;
                        sendRequest(pageNo);
                    }
                }, 500);
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        preventDoubleClick = false;
    }


    /**
     * 获取话题详情，成功后加载第一页动态
     */
    public void getHeadInfo() {
        // Parsed again from the intent extra on every call, so firstPage is always the topic the
        // activity was started with.
        firstPage = fastDevJson.UnmarshalFromString(getIntent().getStringExtra("topic"), FirstPage.class);
        Map<String, String> params = new HashMap<>();
        // A missing or unparsable extra leaves firstPage null and sends the detail request without
        // a feedId.
        if (firstPage != null) {
            params.put("feedId", firstPage.getFeedId() + "");
        }

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("topic/detail", params), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ActivityTopic.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A reply without data or memberCount throws JSONException, which
                                // is printed, and the first page is then not requested.
                                memberCount = data.getInt("memberCount");
                                adapter.setData(firstPage, memberCount);
                                pageNo = 1;
                                // The feed list is only loaded after the detail succeeds; a failed
                                // detail leaves the list as it was.
                                sendRequest(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityTopic.this);
            }
        });
    }


    //获取当前状态栏的高度
    private int getStatusBarHeight() {
        int sbar = 0;
        try {
            // Looks up the platform's internal status_bar_height dimension id by reflection and
            // converts it to pixels; any failure along the way returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    //设置监听屏幕键盘变化
    private void setViewTreeObserver() {
        bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every global layout of bodyLayout, including the ones caused by the bar's own
        // setLayoutParams below.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                ActivityTopic.this.bodyLayout.getWindowVisibleDisplayFrame(r);
                // Computed again on each layout pass, since it is needed for the margin below.
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();//屏幕高度
                if (r.top != statusBarH) {
                    r.top = 0;
                }
                //键盘高度
                int keyboardH = screenH - (r.bottom - NScreen.dip2px(ActivityTopic.this, 80));//转化为主动设置
                Log.e("Screen", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = sendLayout.getHeight();
                // Heights under 150 px are treated as keyboard closed, which hides the bar and the
                // keyboard.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE);
                    return;
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    //19就是4.4
                    //键盘弹出的情况
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    int topMargin = getStatusBarHeight();
                    //边界处理
                    params.setMargins(0, -(keyboardH + statusBarH), 0, 0);//重点
                    Log.e("Screen", "" + topMargin * 11);
                    sendLayout.setLayoutParams(params);
                }
            }
        });
    }

    //控制键盘试图的显示
    public void updateEditTextBodyVisible(int visibility) {
        sendLayout.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            sendLayout.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(sendLayout.getContext(), sendLayout);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(sendLayout.getContext(), sendLayout);
        }
    }


    /**
     * 结果成功后回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code returning RESULT_OK reloads page 1 and reopens load-more.
        if (resultCode == Activity.RESULT_OK) {
            //刷新请求
            pageNo = 1;
            sendRequest(1);
            xRefreshView.setLoadComplete(false);

        }
    }

    /**
     * 点击看图触发的事件
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!preventDoubleClick) {
                preventDoubleClick = true;
                // Each photo view carries its position under the R.dimen.alert_width tag key and
                // the full URL list under the R.dimen.common_circle_width tag key; both must be
                // set by the adapter or the casts fail.
                int index = (int) v.getTag(R.dimen.alert_width);
                // The grandparent holds all the photo views of one feed; their on-screen
                // rectangles go to the viewer in child order, matching the indexes of the URLs.
                ViewGroup viewGroup = (ViewGroup) v.getParent().getParent();
                List<String> imgUrls = (List<String>) v.getTag(R.dimen.common_circle_width);
                int count = viewGroup.getChildCount();
                ArrayList<Rect> bounds = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Rect bound = new Rect();
                    View view = viewGroup.getChildAt(i);
                    view.getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
                Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
                String[] urls = new String[imgUrls.size()];
                //将imgUrls中的每个URL转移到urls数组中
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = imgUrls.get(i);
                }
                intent.putExtra("imgUrls", urls);
                intent.putExtra("index", index);
                intent.putExtra("bounds", bounds);
                startActivity(intent);
                // Turns off the default activity transition when the viewer opens.
                overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * 点击评论的监听
     */
    public View.OnClickListener commentListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //弹出软键盘
            sendLayout.setVisibility(View.VISIBLE);
            sendLayout.requestFocus();
            // The view's tag must hold the feed id as an Integer, or the cast below throws.
            CommonUtils.showSoftInput(fastDevContext.GetAppContext(), sendLayout);
            //把view提交过来的ID拿到
            feedId = (int) view.getTag();
        }
    };
}
