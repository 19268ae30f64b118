/*
 * Shows one of three health content views, chosen by the stored "personalInfoType" value. Type 1
 * shows a paged list from "health/prepare/list" in a pull-to-refresh RecyclerView. Type 2 shows 40
 * weekly tabs, and any other value shows 47 monthly tabs; in both, each tab loads a cached web
 * page. onCreateView inflates and wires the views, resets the static flag, and replays
 * setUserVisibleHint when the page is already visible. That call picks the branch, and the init
 * methods build content only while flag is true. For the list, the pageNo field is shared by the
 * refresh listener and the request callbacks. Results are merged on the UI thread into totalDatas,
 * which the adapter displays.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.HealthAdapterType01;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.fast.fastDevKvdb;
import com.fennoro.rainbow_android.javaBean.Beiyun;
import com.fennoro.rainbow_android.utils.DividerItemDecoration;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForBeiyun;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthFrgament extends Fragment{
    // 为 true 时，页面可见时才初始化内容
    public static Boolean flag = true;

    TabLayout tabLayout;
    NWebView webView;
    TextView titleTv, hintTv;
    View view;
    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    HealthAdapterType01 healthAdapterType01;

    /**
     * Last page asked for by load-more. onRefresh resets it to 1, and onError rolls back a failed
     * increment.
     */
    int pageNo = 1;

    /**
     * Every page loaded so far. It is cleared when page 1 arrives and appended to for later pages.
     */
    List<Beiyun> totalDatas = new ArrayList<>();
    /**
     * Parsed items of the latest response only. They are copied into totalDatas by
     * addDataToTotalList.
     */
    List<Beiyun> newDatas = new ArrayList<>();

    public HealthFrgament() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("DSWAAA", "isVisibleToUser---->" + getUserVisibleHint());
        Log.e("DSWAAA", "1---->");
        // Content is built only when the page becomes visible. The init methods check flag, and
        // flag is cleared after the first build and set again each time the view is created.
        if (getUserVisibleHint() && view != null) {
            Log.e("DSWAAA", "2---->");
            // The stored value is read again for the second test. Any value other than 1 or 2
            // falls through to the third branch.
            if (fastDevKvdb.Get("personalInfoType", Integer.class) == 1) {
                //备孕
                initType01Fragment();
                // Clearing flag stops later visibility changes from rebuilding tabs or repeating
                // the request until the view is created again.
                flag = false;
                Log.e("DSWAAA", "3---->");
            } else if (fastDevKvdb.Get("personalInfoType", Integer.class) == 2) {
                //孕期
                initType02Fragment();
                flag = false;
                Log.e("DSWAAA", "4---->");
            } else {
                //育儿
                initType03Fragment();
                flag = false;
                Log.e("DSWAAA", "7---->");
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The view field must be set before initView and setBar, which look up children through
        // it. setUserVisibleHint also does nothing while view is null.
        view = inflater.inflate(R.layout.fragment_health, container, false);

        initView();
        setBar();

        // flag is static and was cleared by the previous build, so it must be set again before the
        // content is built for a new view.
        flag = true;
        // The pager may call setUserVisibleHint before the view exists, and that call does
        // nothing. Replaying it here builds the content for a page that is already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        Log.e("jnghoqwe", "HealthFragmentCreateView--->");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initType03Fragment() {
        if (flag) {
            // Removing old tabs keeps them from piling up if this branch runs again on the same
            // view.
            tabLayout.removeAllTabs();
            Log.e("DSWAAA", "5---->");
            hintTv.setVisibility(View.GONE);
            xRefreshView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            titleTv.setText("有宝宝");
            Log.e("DSWAAA", "6---->");
            // The selected tab's position is used as an index into this list, so both loops must
            // keep the same order. The first loop adds pages 1 to 35. The second adds every third
            // month from 36 to 69 (12 pages), for 47 entries in total.
            final List<String> datas = new ArrayList<>();
            for (int i = 1; i < 36; i++) {
                datas.add("http://api.app-host.example/static/health-data/baby_" + i + ".html");
            }
            for (int i = 36; i <70; i++) {
                if (i % 3 == 0) {
                    datas.add("http://api.app-host.example/static/health-data/baby_" + i + ".html");
                }
            }

            // The same conditions as the URL loops keep tab positions aligned with datas. For
            // example, the tab at position 35 reads "36个月", and datas.get(35) is baby_36.
            for (int i = 1; i < 70; i++) {
                if (i < 36) {
                    tabLayout.addTab(tabLayout.newTab().setText(i + "个月"));
                } else if (i > 35 && i % 3 == 0){
                    tabLayout.addTab(tabLayout.newTab().setText(i + "个月"));
                }
            }
            // The listener is attached only after the tabs are added, so the first page is loaded
            // here directly.
            webView.loadCacheUrl(datas.get(0), getActivity());

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // position indexes datas as built above. A change to one loop without the
                    // other would load the wrong month or go past the end of the list.
                    webView.loadCacheUrl(datas.get(position), getActivity());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private void initType02Fragment() {
        if (flag) {
            tabLayout.removeAllTabs();
            hintTv.setVisibility(View.GONE);
            xRefreshView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            titleTv.setText("怀孕中");
            // 40 URLs and 40 tabs, so position 0 shows week 1 with pregnant_1, and position 39
            // shows week 40.
            final List<String> datas = new ArrayList<>();
            for (int i = 1; i < 41; i++) {
                datas.add("http://api.app-host.example/static/health-data/pregnant_" + i + ".html");
            }
            for (int i = 1; i < 41; i++) {
                tabLayout.addTab(tabLayout.newTab().setText("第" + i + "周"));
            }
            webView.loadCacheUrl(datas.get(0), getActivity());

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    webView.loadCacheUrl(datas.get(position), getActivity());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    private void initType01Fragment() {
        if (flag) {
            hintTv.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            xRefreshView.setVisibility(View.VISIBLE);

            titleTv.setText("备孕中");

            // Requesting page 1 makes the callback clear totalDatas before adding the results.
            sendRequest(1);
        }
    }

    private void initView() {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        hintTv = (TextView) view.findViewById(R.id.hint_tv);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        webView = (NWebView) view.findViewById(R.id.webview);

        // The adapter is given totalDatas. Later code only clears and appends to that list, never
        // reassigns it, and calls notifyDataSetChanged after each change.
        healthAdapterType01 = new HealthAdapterType01(getActivity(), totalDatas);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The custom manager catches IndexOutOfBoundsException during layout and logs it instead
        // of letting it propagate.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(),  LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(healthAdapterType01);

        // This must run after the adapter exists, because it sets the load-more footer on the
        // adapter.
        initXrefreshView();
    }

    private void initXrefreshView() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        healthAdapterType01.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on in case an earlier empty page switched it off through
                // setLoadComplete(true).
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }


            @Override
            public void onLoadMore(boolean isSilence) {
                // After a 500 ms delay the field is advanced and that page is requested. For
                // example, after page 1 the next load-more asks for page 2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo ++;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }

    /**
     * The parameter shadows the field. Inside the callbacks, pageNo is the page that was
     * requested, and HealthFrgament.this.pageNo is the shared counter.
     */
    private void sendRequest(final int pageNo) {
        List<String> argsName = new ArrayList<>();
        argsName.add("pageNo");
        argsName.add("pageSize");
        Map<String, String> args = new HashMap<>();
        args.put("pageNo", String.valueOf(pageNo));
        // A fixed page size of 10 is sent with every request.
        args.put("pageSize", "10");

        String url = HttpUtil.autoApiUrl("health/prepare/list",argsName, args);
        HttpUtil.sendHttpRequest(url, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("response", response);
                // Only state code 0 is handled. For other codes, the refresh and load-more
                // indicators are left as they are.
                final Activity activity = getActivity();
                // getActivity is null once the fragment is detached, and then the response is
                // dropped. The lists and views are changed only on the UI thread.
                if (HttpUtil.getStateCode(response) == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newDatas.size() != 0) {
                                newDatas.clear();
                            }
                            // Page 1 replaces the list, while higher pages are appended to it.
                            if (pageNo == 1) {
                                totalDatas.clear();
                            }

                            newDatas.clear();
                            // newDatas now refers to the freshly parsed list rather than the one
                            // just cleared.
                            newDatas = JsonDecomposeForBeiyun.getBeiyun(response);

                            addDataToTotalList();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. For example, if page 3 fails, the field goes back to 2,
                        // and the next attempt requests 3. A failed page 1 leaves the field
                        // unchanged.
                        if (pageNo > 1) {
                            HealthFrgament.this.pageNo--;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });
    }

    private void addDataToTotalList() {
        // An empty page means there is nothing more to load, so load-more is turned off.
        if (newDatas.size() == 0) {
            xRefreshView.setLoadComplete(true);
            healthAdapterType01.notifyDataSetChanged();
            xRefreshView.stopRefresh();
        } else {
            // Items that equal an entry already in totalDatas, as judged by Beiyun's equals, are
            // skipped, so overlapping pages add no duplicates.
            for (Beiyun giftUnit : newDatas) {
                if (!totalDatas.contains(giftUnit)) {
                    totalDatas.add(giftUnit);
                }
            }

            healthAdapterType01.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void setBar()
    {
        // From API 19 on, the translucent status bar lets content draw under the status bar. The
        // linear_bar spacer is then sized to the bar's height to fill that space.
        if(Build.VERSION.SDK_INT>=19)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout)view.findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            // If the height lookup fails, it returns 0 and the spacer gets no height.
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    //利用反射获取状态栏的高度
    private int getStatusBarHeight() {
        // Stays 0 when any reflective step throws.
        int result=0;
        try {
            // Reads the platform's resource id for status_bar_height from its dimen class, then
            // resolves that id to pixels through this fragment's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o=c.newInstance();
            Field field =c.getField("status_bar_height");
            int x =Integer.parseInt(field.get(o).toString());
            result=getResources().getDimensionPixelSize(x);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // A blank page is loaded and the history cleared before the WebView is detached from
            // its parent and destroyed. Setting webView to null makes a later onDestroy skip this
            // block.
            webView.loadDataWithBaseURL(null,"","text/html", "utf-8",null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown while laying out
     * children is logged under "probe" instead of propagating.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {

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
