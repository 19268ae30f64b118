/*
 * Shows a paged feed in a RecyclerView, with pull-to-refresh, automatic load-more, four tabs that
 * pick which endpoint fills it, and an inline comment box. Tab clicks, refresh and load-more all
 * go through sendRequest with the current pageNo and apiName. On the main thread, its callback
 * clears totalDatas for page 1 and keeps the first item's extras for the next page. It then
 * appends through addDataToTotalList, which also tells XRefreshView whether loading should stop.
 * List rows call back through photoListener to open PhotoActivity, and through commentListener to
 * pick the feed id that sendBtn later posts a comment to. A layout listener hides the comment box
 * once the computed keyboard height falls below a threshold.
 */
package com.fennoro.rainbow_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.ActivitySearchFeedHome;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.MultiItemAdapter;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.CommonUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFirstPage;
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

public class FirstPageFragment6 extends Fragment implements View.OnClickListener{
    RecyclerView recyclerView;//recyclerview
    XRefreshView xRefreshView;//刷新加载更多控件
    RelativeLayout content_layout; //RecyclerView的布局容器
    MultiItemAdapter.SimpleAdapterViewHolder holder;
    TextView tabAll,tabCity,tabMonth,tabFollow; //头部标题
    View taball_indicator,tabcity_indicator,tabmonth_indicator,tabfollow_indicator;//标题下面滑动Line
    WrapContentLinearLayoutManager layoutManager;
    ImageView search_view;//搜索入口
    /**
     * Endpoint path of the selected tab; onRefresh and onLoadMore reuse it, so a tab must set it
     * before resetting pageNo and sending.
     */
    String apiName = "feed/home";
    TextView hintTv; //没有数据显示的字符
    MultiItemAdapter adapter;//适配器
    /**
     * Replaced by each parsed response; extras is read from its first element.
     */
    List<FirstPage> newDatas = new ArrayList<>();//上一次请求回来的List
    List<FirstPage> totalDatas = new ArrayList<>(); //加载更多 汇总的LIst
    /**
     * Sent back as the "extras" request parameter. It is reset to empty for page 1, then taken
     * from the first item of each non-empty page, so page N+1 depends on page N's response.
     */
    String extras;//从请求回来的对象中得到
    /**
     * Set when photoListener opens PhotoActivity and cleared in onResume.
     */
    private boolean preventDoubleClick =  false;//防止重复点击
    //回复框部分
    LinearLayout bodyLayout,sendLayout; //全局布局，露出里面的Layout
    /**
     * Zero until commentListener stores a tapped item's id; sendBtn ignores clicks while it is
     * zero.
     */
    int feedId; //获得当前动态的Id
    EditText editText; //发表评论
    Button sendBtn; //评论
    /**
     * Last keyboard height computed in the layout listener; it starts at 0, and the listener acts
     * only when a new value differs from it.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;
    private int keyboardHeight;
    private boolean isShowKeyboard;
    //NetWork
    int pageNo = 1;
    int pageSize = 5;
    ImageButton floatingActionButton;
    @Override
    public void onClick(View view) {
        // Each tab case sets apiName, moves the indicator and restarts at page 1. The city, month
        // and follow tabs need a login; without one they open LoginActivity and leave apiName and
        // the indicator as they were, so the current feed stays shown.
        switch (view.getId()){
            case R.id.tab_all:
                apiName = "feed/home";
                resetAllIndicator();
                taball_indicator.setBackgroundResource(R.drawable.fragment_line);
                pageNo = 1;
                sendRequest(pageNo,apiName);
                break;
            case R.id.tab_city:
                if(NState.CheckLogin()){
                    apiName = "feed/group/city";
                    resetAllIndicator();
                    tabcity_indicator.setBackgroundResource(R.drawable.fragment_line);
                    pageNo = 1;
                    sendRequest(pageNo,apiName);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.tab_month:
                if(NState.CheckLogin()){
                    apiName = "feed/group/month";
                    resetAllIndicator();
                    tabmonth_indicator.setBackgroundResource(R.drawable.fragment_line);
                    pageNo = 1;
                    sendRequest(pageNo,apiName);
                }else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            case R.id.tab_follow:
                if(NState.CheckLogin()){
                    apiName = "feed/group/follow";
                    resetAllIndicator();
                    tabfollow_indicator.setBackgroundResource(R.drawable.fragment_line);
                    pageNo = 1;
                    sendRequest(pageNo,apiName);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Any other view wired to this listener falls back to the all feed.
            default:
                apiName = "feed/home";
                resetAllIndicator();
                taball_indicator.setBackgroundResource(R.drawable.fragment_line);
                pageNo = 1;
                sendRequest(pageNo,apiName);
                break;
        }
    }

    /**
     * Clears all four underline views so the caller can then highlight exactly one; onCreateView
     * and each tab switch call it first.
     */
    public void resetAllIndicator(){
        taball_indicator.setBackgroundResource(R.color.transparent);
        tabcity_indicator.setBackgroundResource(R.color.transparent);
        tabmonth_indicator.setBackgroundResource(R.color.transparent);
        tabfollow_indicator.setBackgroundResource(R.color.transparent);
    }
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_firstpage,container,false);
        // Only registers a listener; it reads sendLayout when layout happens, by which time
        // initView below has assigned it.
        setViewTreeObserver();
        // initView ends by sending the first request. Its callbacks use xRefreshView, which
        // initXRefresh assigns afterwards, so they rely on being delivered after onCreateView
        // returns.
        initView();
        resetAllIndicator();
        taball_indicator.setBackgroundResource(R.drawable.fragment_line);
        initEvents();
        initXRefresh();
        Log.e("jnghoqwe","FirstPageFragmentCreateView--->");
        return view;
    }

    private void initEvents() {
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero id means no item's comment button has been tapped, so nothing is sent.
                if(feedId!=0){
                    sendCommentRequest(feedId);
                }
            }
        });
        //输入框监听，根据是否有内容切换发送按钮样式
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including the clear after a successful send: empty text
                // gives the inactive send style, any text the active one.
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
        //滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE. Stopping sets the adapter's isSilent flag
                // and rebinds every row. A non-idle state starts a SilentFalseThread only while
                // the flag is still set.
                if(newState == 0){
                    Log.e("123123gggg","静止--->");
                    adapter.isSilent = true;
                    adapter.notifyDataSetChanged();
                }else{
                    Log.e("123123gggg","滑动--->");
                    if(adapter.isSilent)
                        new SilentFalseThread().start();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved towards later items, which hides the
                // button; zero or negative dy shows it.
                if (dy > 0) {
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (layoutManager).scrollToPosition(0);
                floatingActionButton.setVisibility(View.GONE);
            }
        });

        search_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivitySearchFeedHome.class));
            }
        });
    }

    private void initView() {
        sendLayout = (LinearLayout)view.findViewById(R.id.send_item);
        editText = (EditText) view.findViewById(R.id.comment_edit);
        sendBtn = (Button)view.findViewById(R.id.send_comment);
        bodyLayout = (LinearLayout) view.findViewById(R.id.bodyLayout);
        floatingActionButton = (ImageButton) view.findViewById(R.id.fab);
        // Built over totalDatas with photoListener. Afterwards the list is only changed in place
        // and followed by notifyDataSetChanged, never reassigned.
        adapter = new MultiItemAdapter(getActivity(), totalDatas, photoListener, 1);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_test_rv);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        tabAll = (TextView)view.findViewById(R.id.tab_all);
        tabCity = (TextView)view.findViewById(R.id.tab_city);
        tabMonth = (TextView)view.findViewById(R.id.tab_month);
        tabFollow = (TextView)view.findViewById(R.id.tab_follow);
        tabAll.setOnClickListener(this);
        tabCity.setOnClickListener(this);
        tabMonth.setOnClickListener(this);
        tabFollow.setOnClickListener(this);

        taball_indicator = view.findViewById(R.id.taball_indicator);
        tabcity_indicator = view.findViewById(R.id.tabcity_indicator);
        tabmonth_indicator = view.findViewById(R.id.tabmonth_indicator);
        tabfollow_indicator = view.findViewById(R.id.tabfollow_indicator);

        search_view = (ImageView)view.findViewById(R.id.search_im);

        content_layout = (RelativeLayout)view.findViewById(R.id.content_layout);
        hintTv = (TextView)view.findViewById(R.id.hint_tv);

        // Initial load of the default feed, page 1 with empty extras.
        pageNo = 1;
        sendRequest(pageNo,apiName);
    }
    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to
     * pixels. Any failure is printed and returns 0, which makes the keyboard calculation force
     * r.top to 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //初始化刷新加载更多
    private void initXRefresh() {
        xRefreshView = (XRefreshView)view.findViewById(R.id.xrefreshview);
        // Keeps the finished-refresh header shown for 1000 ms.
        xRefreshView.setPinnedTime(1000);//单位毫秒
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        // Lets onLoadMore fire when the end of the list is reached, without a pull gesture.
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more, which an empty page or a request error switched off.
                xRefreshView.setLoadComplete(false);
                pageNo =1;
                sendRequest(pageNo,apiName);
            }
            @Override
            public void onLoadMore(boolean isSlience) {
                // Advances the page before sending; the extras from the last response go with it.
                pageNo++;
                sendRequest(pageNo,apiName);
            }
        });
    }
    //填充数据
    private void addDataToTotalList(List<FirstPage> newdatas) {
        // Example: with pageSize 5, if page 3 returns 0 items, setLoadComplete(true) stops further
        // load-more until onRefresh resets it. An empty first page also lands here, after the hint
        // text is shown.
        if (newdatas.size() == 0) {
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
            adapter.notifyDataSetChanged();
        } else {
            // Appends in response order after the items already loaded.
            for(FirstPage firstPage : newdatas)
                totalDatas.add(firstPage);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            adapter.notifyDataSetChanged();
        }
    }
    //请求接口：首页、城市圈、月嫂圈、关注
    private void sendRequest(final int pageNo, String apiName) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Example: a tab switch sends pageNo=1, pageSize=5, extras="". If 5 items come back,
        // extras becomes the first item's value and is sent with pageNo=2.
        if(pageNo==1){
            extras = "";
            adapter.isSilent = true; //刷新的第一页
        }
        params.put("extras",extras);
        // The URL is built from params by autoApiUrl. onFinish hops to the main thread before
        // touching views or the list.
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), getActivity(), apiName, true, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                NThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared only when the response arrives, so old items stay
                        // visible while page 1 loads.
                        if (pageNo == 1) {
                            totalDatas.clear();
                        }
                        newDatas = JsonDecomposeForFirstPage.getFirstPageList(response);
                        // The empty hint replaces the list only for an empty first page; an empty
                        // later page keeps the list and just ends loading.
                        if (newDatas.size() == 0 && pageNo == 1) {
                            content_layout.setVisibility(View.GONE);
                            hintTv.setVisibility(View.VISIBLE);
                        } else {
                            hintTv.setVisibility(View.GONE);
                            content_layout.setVisibility(View.VISIBLE);
                        }
                        // An empty response keeps the previous extras.
                        if(newDatas.size()!=0)
                            extras = newDatas.get(0).getExtras();
                        addDataToTotalList(newDatas);
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                // A detached fragment has no activity; then nothing runs, not even stopping the
                // refresh view.
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                NetWorkErrorShow.toastShow(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        // Errors also mark loading complete, so automatic load-more stays off
                        // until the next refresh.
                        xRefreshView.setLoadComplete(true);
                    }
                });
            }
        });
    }

    //查看圖片、圈子详情图片
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag stays set until onResume, so further taps before PhotoActivity covers this
            // screen are ignored.
            if(!preventDoubleClick){
                preventDoubleClick = true;
                int index = (int)view.getTag(R.dimen.alert_width);
                // The clicked view's grandparent holds the sibling images. The on-screen rectangle
                // of each of its children is collected in child order and sent as "bounds" with
                // the urls and index.
                ViewGroup parent = (ViewGroup) view.getParent().getParent();
                List<String> imageUrls = (List<String>)view.getTag(R.dimen.common_circle_width);
                int childCount = parent.getChildCount();
                ArrayList<Rect> rects = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    Rect rect = new Rect();
                    View _viewItem = parent.getChildAt(i);
                    _viewItem.getGlobalVisibleRect(rect);
                    rects.add(rect);
                }
                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                String[] imgUrl = new String[imageUrls.size()];
                for (int i = 0; i < imgUrl.length; i++) {
                    imgUrl[i] = imageUrls.get(i);
                }
                intent.putExtra("imgUrls", imgUrl);
                intent.putExtra("index", index);
                intent.putExtra("bounds", rects);
                startActivity(intent);
                // Passing 0 for both animations suppresses the default activity transition.
                getActivity().overridePendingTransition(0, 0);
            }
        }
    };
    //外面点击评论传过来
    public View.OnClickListener commentListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // The user is sent to login only when the stored token is the string "null" and the
            // stored userId is -1. Otherwise the comment box opens with the keyboard.
            if( "null".equals(NKvdb.Get("token",String.class)) && (NKvdb.Get("userId",Integer.class)==-1)){
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                sendLayout.setVisibility(View.VISIBLE);
                sendLayout.requestFocus();
                CommonUtils.showSoftInput(fastDevContext.GetAppContext(), sendLayout);
                // The feed id and view holder come from the tags the adapter set on the comment
                // view; feedId is kept for sendBtn.
                feedId = (int)view.getTag(R.id.tag_first);
                holder = (MultiItemAdapter.SimpleAdapterViewHolder)view.getTag(R.id.tag_second);
            }
        }
    };
    //对一条动态执行“评论”请求
    private void sendCommentRequest(int feedId) {
        // When StringUtils.getRealString rejects the text, a toast is shown and no request or
        // dialog is started.
        if(!StringUtils.getRealString(editText.getText().toString())){
            ToastSimplified.ToastShow("评论不能为空");
            return ;
        }
        // The dialog is dismissed first in both callbacks, before the detach check, so it never
        // outlives the request.
        ProgressDialogUtils.create(getActivity());
        ProgressDialogUtils.customProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        // The feed id is sent as both targetId and feedId, with targetType "1".
        params.put("targetId",""+feedId);
        params.put("feedId",""+feedId);
        params.put("content",editText.getText().toString());
        params.put("targetType","1");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("comment/add",params), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                ProgressDialogUtils.dismiss();
                int code = HttpUtil.getStateCode(response);
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                // Only state code 0 clears the text and closes the box; other codes close the
                // dialog and leave the text in place.
                if(code==0){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("评论发送成功");
                            editText.setText("");
                            updateEditTextBodyVisible(View.GONE);
                        }
                    });
                }
            }
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                final FragmentActivity activity = getActivity();
                if (activity == null) return;
                NetWorkErrorShow.toastShow(activity);
                // On a network error the typed text is discarded and the box closed, like on
                // success.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText("");
                        updateEditTextBodyVisible(View.GONE);
                    }
                });
            }
        });
    }
    @Override
    public void onResume() {
        // Re-enables opening photos after returning from PhotoActivity.
        if(preventDoubleClick)
            preventDoubleClick = false;
        super.onResume();
    }
    //判断键盘高度、发送布局
    private void setViewTreeObserver() {
        bodyLayout = (LinearLayout) view.findViewById(R.id.bodyLayout);
        // Fires on every layout pass, including when the soft keyboard resizes the window.
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH =  getStatusBarHeight();//获取状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // Forcing the top to the status bar height makes the result depend only on the
                // bottom of the visible frame.
                if (r.top != statusBarH ){
                    r.top = statusBarH;
                }
                // Example: with screenH 1920, statusBarH 60 and no keyboard (r.bottom 1920),
                // keyboardH = 1920 - 1860 = 60. With a keyboard and r.bottom 1100, it is 1920 -
                // 1040 = 880.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d("Screen", "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                //获取keyboard的高度
                if (keyboardH != currentKeyboardH){
                    currentKeyboardH = keyboardH;
                    screenHeight = screenH;
                    editTextBodyHeight = sendLayout.getHeight();
                    //没有虚拟按键
                    if(getBottomStatusHeight.hasPermanentKey()){
                       if (keyboardH < 280){
                            updateEditTextBodyVisible(View.GONE);
                       }
                    }else{
                        //有虚拟按键
                        if (keyboardH < 150){
                            updateEditTextBodyVisible(View.GONE);
                        }
                    }
                }
            }
        });
    }

    //更新评论布局
    public void updateEditTextBodyVisible(int visibility) {
        // VISIBLE also focuses the box and shows the keyboard, GONE hides the keyboard, and
        // INVISIBLE only changes visibility.
        sendLayout.setVisibility(visibility);
        if(View.VISIBLE == visibility) {
            sendLayout.requestFocus();
            CommonUtils.showSoftInput(sendLayout.getContext(), sendLayout);
        } else if(View.GONE == visibility) {
            CommonUtils.hideSoftInput(sendLayout.getContext(), sendLayout);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * This waits 1000 ms after scrolling starts, then clears the adapter's silent flag on the
     * main thread if the list is still scrolling. An interrupt leaves the flag set.
     */
    public class SilentFalseThread extends Thread{
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                // The flag and RecyclerView are touched only on the main thread, so the check is
                // posted there after the sleep.
                NThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // If scrolling ended within the second, the flag stays true, since the
                        // idle callback has already set it.
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)
                            adapter.isSilent = false;
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Catches an IndexOutOfBoundsException thrown during LinearLayoutManager's child layout and
     * logs it. That layout pass is abandoned instead of crashing the app.
     */
    public class WrapContentLinearLayoutManager  extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }
}
