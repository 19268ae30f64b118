/*
 * Shows one user's feeds for a date passed in the intent, loaded page by page from the
 * "feed/list/filter" endpoint into a RecyclerView, with a comment input bar below. onCreate sets
 * up the XRefreshView, the views and their listeners, then initData sends the first request. Auto
 * load-more raises pageNo and requests the next page. Each successful reply is appended to
 * totalList, the list the adapter was given, and extras carries a paging cursor from one page to
 * the next. A global-layout listener hides the input bar once the soft keyboard closes, and
 * tapping a photo opens PhotoActivity with every image's on-screen bounds.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.PersonalInfoAdapterSearch;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedList;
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

/**
 * Shows a user's feeds filtered by a date.
 */
public class ActivityForTimelineScreen extends BaseActivity {


    RelativeLayout bodyLayout;
    LinearLayout sendLayout;
    EditText editText;
    Button sendBtn;
    RecyclerView personalList;
    RecyclerView.LayoutManager layoutManager;
    ImageView back;
    XRefreshView xRefreshView;
    PersonalInfoAdapterSearch adapter;
    RelativeLayout actionBarLayout;
    /**
     * onActivityResult checks only the result code, so any RESULT_OK coming back triggers a reload
     * whatever request code was used.
     */
    public static final int REQUEST_CODE = 0;
    //Every time a new page is loaded
    List<UserFeed> newList = new ArrayList<UserFeed>();
    //All data at the time to display
    List<UserFeed> totalList = new ArrayList<UserFeed>();
    /**
     * One-based page index sent to the server. Load-more raises it, a failed request lowers it
     * again, and a reload or refresh resets it to 1.
     */
    int pageNo = 1;
    /**
     * Paging cursor sent with each request. It is taken from the first feed of the latest
     * non-empty page and cleared whenever page 1 is requested.
     */
    String extras = "";
    //target user id
    int targetUserId;
    private boolean preventDoubleClick = false;
    SimpleDateFormat SdfYearMonthDay = new SimpleDateFormat("yyyyMMdd");
    String date;
    /**
     * Number of feeds asked for per request.
     */
    int pageSize = 5;
    TextView hintTv;
    TextView titleTv;
    private int statusBarHeight;
    private int feedId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_for_timeline);
        //Get statusbar height
        statusBarHeight = getStatusBarHeight();
        // A missing extra gives 1. This must be read before initView, because initRecyclerView
        // passes it to the adapter.
        targetUserId = getIntent().getIntExtra("targetUserId", 1);
        // Runs before initData because the request callbacks call stopLoadMore and setLoadComplete
        // on xRefreshView.
        initXRefresh();

        initView();

        initEvents();

        // Runs after initView because it writes titleTv and the callbacks change hintTv.
        initData();


        // Runs last because its layout callback reads sendLayout, which initView looks up.
        setViewTreeObserver();
    }

    private void initData() {
        //Get time
        date = getIntent().getStringExtra("date");
        // Without a "date" extra the title keeps its layout text and no request is sent, so the
        // list stays empty.
        if (date != null) {
            titleTv.setText(getTitleDate());
            sendRequestForScreen();
        }

    }


    /**
     * Expects a dash-separated date with a four-digit year and a two-digit month. Characters 0 to
     * 4 become the year with its dash replaced by 年, characters 5 to 7 become the month with 月,
     * and the rest is the day followed by 日. A string shorter than 8 characters throws inside the
     * try, and the preset title is returned instead.
     */
    private String getTitleDate() {
        String returnData = "2017年4月15日";
        try {
            String year = date.substring(0, 5).replace("-", "年");
            String month = date.substring(5, 8).replace("-", "月");
            String day = date.substring(8, date.length()) + "日";
            returnData = year + month + day;

        } catch (Exception e) {

        }
        return returnData;
    }


    /**
     * Sends the filter request for the current pageNo. The "userId" string extra is sent here; it
     * is separate from the int targetUserId given to the adapter.
     */
    private void sendRequestForScreen() {

        //The first page starts without a paging cursor
        if (pageNo == 1) {
            extras = "";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("date", date);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("extras", extras);
        params.put("userId", getIntent().getStringExtra("userId"));
        // Each callback posts its work with runOnUiThread, so the lists, the adapter and the views
        // are changed only on the main thread.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/list/filter", params), new HttpCallbackListener() {
            @Override
            public void onFinish(final String json) {
                // A state code of 0 counts as success. Any other code is handled like a failed
                // load: pageNo goes back and the footer stops loading.
                if (HttpUtil.getStateCode(json) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only page 1 clears the list, so a reload replaces the content while
                            // later pages are appended.
                            if (pageNo == 1) {
                                totalList.clear();
                            }
                            newList = JsonDecomposeForFeedList.getUserFeedList(json);
                            //Some feeds were returned: hide the hint and keep the cursor for the next page
                            if (newList.size() != 0) {
                                hintTv.setVisibility(View.GONE);
                                extras = newList.get(0).getExtras();
                            }
                            //Nothing at all on the first page: show the hint
                            if (pageNo == 1 && newList.size() == 0) {
                                hintTv.setVisibility(View.VISIBLE);
                            }
                            // An empty page still goes through addData, which marks loading
                            // complete so auto load-more stops.
                            addData(newList);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failed page is asked for again by the next load-more.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            xRefreshView.stopLoadMore();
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
                        // A network error rolls back pageNo the same way a non-zero state code
                        // does, after showing a toast.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });

    }

    private void initEvents() {

        //send button clicked
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While feedId is still 0, tapping the button does nothing.
                if (feedId != 0) {
                    sendCommentRequest(feedId);
                }


            }
        });
        //Listening for input box content changes
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the send button between its empty-input and ready styles each time the
                // text changes.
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
        //back to the last page
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private int isShowKeyboard;
    private int editTextBodyHeight;
    private int keyboardHeight;
    /**
     * Keyboard height from the previous layout pass, used to skip passes where it has not changed.
     */
    private int currentKeyboardH;
    private int screenHeight;

    /**
     * send comment
     */
    private void sendCommentRequest(int feedId) {
        // A request is sent only when StringUtils.getRealString accepts the typed text; otherwise
        // a toast is shown.
        if (StringUtils.getRealString(editText.getText().toString())) {
            Map<String, String> param = new HashMap<>();
            // Both targetId and feedId carry the same feed id, with targetType "1".
            param.put("targetId", "" + feedId);
            param.put("feedId", "" + feedId );
            param.put("content", editText.getText().toString());
            param.put("targetType", "1");
            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("comment/add", param), new HttpCallbackListener() {
                @Override
                public void onFinish(String json) {
                    if (HttpUtil.getStateCode(json) == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("评论发送成功");
                            }
                        });
                    }

                    // The input is cleared and the bar hidden after any server reply, even when
                    // the state code is not 0. On onError the typed text stays.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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

        } else {
            ToastSimplified.ToastShow("评论不能为空");
        }


    }

    /**
     * On every global layout, works out the keyboard height as the root view height minus the
     * visible frame height measured from below the status bar. For example, with a 1920 px root
     * and a 72 px status bar, a visible bottom of 1920 gives 1920 - (1920 - 72) = 72, which is
     * taken as no keyboard. A bottom of 1100 gives 892, so the bar stays. This listener only ever
     * hides the bar.
     */
    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//Gets the status bar height
                int screenH = bodyLayout.getRootView().getHeight();

                // When getStatusBarHeight falls back to 0, this sets top to 0 and the whole
                // visible frame is used.
                if (r.top != statusBarH) {
                    //Measure the visible frame from below the status bar
                    r.top = statusBarH;
                }
                // With no keyboard open the result is not 0: it still includes the status bar
                // height and anything else outside the visible frame, which is why the thresholds
                // below are well above 0.
                int keyboardH = screenH - (r.bottom - r.top);


                Log.d("Screen", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {//No change since the last layout
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;
                editTextBodyHeight = sendLayout.getHeight();
                //Hide the input bar once the keyboard is gone
                if (getBottomStatusHeight.hasPermanentKey()) {
                    if (keyboardH < 280) {
                        updateEditTextBodyVisible(View.GONE);
                        return;
                    }
                } else {
                    if (keyboardH < 150) {
                        updateEditTextBodyVisible(View.GONE);
                        return;
                    }
                }

            }
        });
    }


    private void initView() {
        // Runs first so the adapter and list exist before the other views are looked up.
        initRecyclerView();

        actionBarLayout = (RelativeLayout) findViewById(R.id.self_actionbar);
        back = (ImageView) findViewById(R.id.back_im);
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        sendLayout = (LinearLayout) findViewById(R.id.send_item);
        editText = (EditText) findViewById(R.id.comment_edit);
        sendBtn = (Button) findViewById(R.id.send_comment);
        hintTv = (TextView) findViewById(R.id.hint_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
    }


    /**
     * Gets the status bar height
     *
     * @return
     */
    private int getStatusBarHeight() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * VISIBLE also focuses the bar and opens the soft keyboard, and GONE closes the keyboard. Any
     * other value changes only the visibility.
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


    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter is given totalList. addData appends to this same list and then calls
        // notifyDataSetChanged.
        adapter = new PersonalInfoAdapterSearch(this, totalList, photoListener, targetUserId);
        //The default footer
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Activities the adapter opens are started for a result, so a RESULT_OK on return reloads
        // the list through onActivityResult.
        adapter.setListener(new PersonalInfoAdapterSearch.StartActivityListener() {
            @Override
            public void start(Intent intent) {
                startActivityForResult(intent, ActivityForTimelineScreen.REQUEST_CODE);
            }
        });
        personalList = (RecyclerView) findViewById(R.id.personal_info_list);
        personalList.setHasFixedSize(true);
        personalList.setLayoutManager(layoutManager);
        personalList.setAdapter(adapter);
    }


    /**
     * Each tapped image view must carry its index and the group's URL list as tags keyed by the
     * two R.dimen ids; a missing tag fails the cast or list.size(). The children of the view's
     * grandparent are treated as the image group.
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preventDoubleClick) return;
            int index = (Integer) v.getTag(R.dimen.alert_width);
            ViewGroup viewGroup = (ViewGroup) v.getParent().getParent();
            List<String> list = (List<String>) v.getTag(R.dimen.common_circle_width);

            //Collect the on-screen bounds of every image in the group
            int childCount = viewGroup.getChildCount();
            ArrayList<Rect> list2 = new ArrayList<Rect>();
            for (int i = 0; i < childCount; i++) {
                Rect rect = new Rect();
                View view = viewGroup.getChildAt(i);
                // Bounds are in screen coordinates and are passed to PhotoActivity in child order,
                // next to the URLs and the index.
                view.getGlobalVisibleRect(rect);
                list2.add(rect);
            }

            Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
            intent.putExtra("fromWhere", "ActivityPersonInformation");
            String[] imgs = new String[list.size()];
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = list.get(i);
            }
            intent.putExtra("imgUrls", imgs);
            intent.putExtra("index", index);
            intent.putExtra("bounds", list2);
            startActivity(intent);
            // Turns off the default transition between the two activities.
            overridePendingTransition(0, 0);


        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {

            case RESULT_OK:
                //Reload from the first page
                pageNo = 1;
                sendRequestForScreen();
                // Turns load-more back on in case an earlier empty page had marked it complete.
                xRefreshView.setLoadComplete(false);
                break;
            default:
                break;
        }
    }

    private void addData(List<UserFeed> list) {
        // An empty page marks loading complete, so auto load-more stops until
        // setLoadComplete(false) is called again.
        if (list.size() == 0) {
            xRefreshView.setLoadComplete(true);
            adapter.notifyDataSetChanged();
        } else {
            for (UserFeed u : list) {
                totalList.add(u);
            }
            xRefreshView.stopRefresh();
            adapter.notifyDataSetChanged();
            xRefreshView.stopLoadMore();
        }
    }

    private void initXRefresh() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Pull-to-refresh and pull-up loading are disabled, and the next page loads automatically
        // when the list reaches its footer.
        xRefreshView.setPinnedTime(500);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setMoveHeadWhenDisablePullRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and re-enables load-more, but sends no request itself.
                pageNo = 1;
                xRefreshView.setLoadComplete(false);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms before moving to the next page and requesting it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Load the next page
                        pageNo++;
                        sendRequestForScreen();

                    }
                }, 500);
            }
        });

    }
}
