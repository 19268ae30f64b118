/*
 * Shows a health screen for the selected family member and switches between two panels: a member
 * detail panel (oneLayout) and a week-by-week pregnancy guide in a web view (twoLayout).
 * onCreateView builds the binding, wires the click handlers, starts on the guide panel and
 * prepares the member-picker popup. initData runs when the fragment becomes visible, or on resume
 * while visible, and picks a request from the cached "babyid". A successful parse fills the list
 * and the ViewPager, and anything else falls back to the guide. babyInfo, params and totals are
 * shared by every callback and listener, so each action works on whichever member was loaded last.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoro.rainbow_android.ActivityMomCourse;
import com.fennoro.rainbow_android.ActivityMySelfStatistics;
import com.fennoro.rainbow_android.ActivityStatisticalChart;
import com.fennoro.rainbow_android.ActivityUserDetail;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.BabyListAdapter;
import com.fennoro.rainbow_android.adapters.HealthTabAdapter;
import com.fennoro.rainbow_android.adapters.ItemHealthAdapter;
import com.fennoro.rainbow_android.databinding.FragmentHealth111Binding;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.BabyInfo;
import com.fennoro.rainbow_android.javaBean.BabyList;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.TimeCalculation;
import com.fennoro.rainbow_android.view.CustomPopWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:健康孕期版
 */
public class HealthFragment6 extends Fragment implements HttpCallbackListener {

    private static final String TAG = "HealthFragment6";
    FragmentHealth111Binding fragmentHealth111Binding;
    /**
     * Rebuilt from scratch on every initViewPager call.
     */
    List fragmentList;//ViewPager关联的页面集合
    BabyInfo babyInfo;//所要展示的用户信息
    /**
     * Static, so one value is shared by all instances; it holds the hint from the most recent
     * setUserVisibleHint call.
     */
    public static Boolean flag;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        flag = isVisibleToUser;
        // The hint can arrive before onCreateView, while the binding is still null, so the views
        // are touched only once they exist; both panels stay hidden until initData picks one.
        if (isVisibleToUser && fragmentHealth111Binding != null) {
            fragmentHealth111Binding.twoLayout.setVisibility(View.GONE);
            fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
        }
        // Runs on every visibility change, shown or hidden, and empties the "dialogCache" entry.
        NCache.SetLocalCache(NContext.GetAppContext(), "dialogCache", "dialogCache", "");
        Log.e(TAG, "isVisibleToUser---->" + String.valueOf(getUserVisibleHint()));
        // super has already stored the hint, so this reads the same value as isVisibleToUser.
        if (getUserVisibleHint() && fragmentHealth111Binding != null) {
            initData();
        }

    }

    /**
     * Chooses the request from login state and the cached member id, and each outcome shows
     * exactly one of the two panels.
     */
    private void initData() {
        if (NState.CheckLogin()) {
            if (NCache.GetLocalCache(getActivity(), "babyinfo", "babyid").equals("0")) {
                params.clear();
                params.put("memberId", "0");
                // The id "0" goes to "health/home/all" with this fragment as the callback; its
                // onFinish caches the returned member's id, so the next call takes the detail
                // branch instead.
                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), getActivity(), "health/home/all", true, this);
            } else {
                // params is not cleared here, so only memberId is overwritten and any other keys
                // left from earlier calls stay in the map.
                params.put("memberId", NCache.GetLocalCache(getActivity(), "babyinfo", "babyid"));
                HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), getActivity(), "family/member/detail", true, new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        babyInfo = fastDevJson.UnmarshalFromString(response, BabyInfo.class).getData();
                        // Success needs parsed data and a login that is still valid at response
                        // time; otherwise the guide panel is rebuilt.
                        if (babyInfo != null && !babyInfo.equals("null") && NState.CheckLogin()) {
                            NCache.SetLocalCache(getActivity(), "babyinfo", "babyname", babyInfo.getUserName());
                            fragmentHealth111Binding.twoLayout.setVisibility(View.GONE);
                            fragmentHealth111Binding.oneLayout.setVisibility(View.VISIBLE);
                            isTwoItem();

                            fragmentHealth111Binding.setBabyInfo(babyInfo);
                            initViewPager();
                        } else {
                            fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
                            fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
                            // initView runs again before initWeb so that the tab, title and web
                            // view fields point into the current root.
                            initView(fragmentHealth111Binding.getRoot());
                            initWeb();
                        }
                    }

                    // A failed request shows the guide panel without rebuilding it, so the tabs
                    // from the last initWeb call remain.
                    @Override
                    public void onError(Exception e) {
                        fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
                        fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Logged-out users see only the guide panel.
            fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
            fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Members flagged as babies get a height page and a weight page, plus the age line and the
     * course entry; everyone else gets only the weight page. Example: getBabyMember true gives
     * [HeightFragment, WeightFragment] with height shown first; false gives [WeightFragment].
     */
    private void initViewPager() {
        if (babyInfo.getBabyMember()) {
            fragmentHealth111Binding.babyAge.setText(babyInfo.getUserName() + "已经" + babyInfo.getBirthDateNice() + "了");
            fragmentHealth111Binding.jiantou.setVisibility(View.VISIBLE);
            fragmentHealth111Binding.lamaketang.setClickable(true);
            fragmentHealth111Binding.lamaketang.setEnabled(true);
            fragmentHealth111Binding.lamaketang.setVisibility(View.VISIBLE);
        } else {
            fragmentHealth111Binding.babyAge.setText("");
            fragmentHealth111Binding.jiantou.setVisibility(View.GONE);
            fragmentHealth111Binding.lamaketang.setClickable(false);
            fragmentHealth111Binding.lamaketang.setEnabled(false);
            fragmentHealth111Binding.lamaketang.setVisibility(View.GONE);
        }

        fragmentList = new ArrayList<>();
        if (babyInfo.getBabyMember()) {
            HeightFragment heightFragment = HeightFragment.newInstance("", babyInfo);
            fragmentList.add(heightFragment);
        }
        WeightFragment weightFragment = WeightFragment.newInstance("", babyInfo);
        fragmentList.add(weightFragment);

        // A new adapter over the activity's fragment manager is set each time a member is loaded.
        HealthTabAdapter adapter = new HealthTabAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        fragmentHealth111Binding.vpFragment.setAdapter(adapter);
        fragmentHealth111Binding.vpFragment.setCurrentItem(0);
    }

    /**
     * initEvents needs the binding, and initView must come before initWeb because initWeb uses the
     * tabLayout, webView and titleTv fields that initView assigns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentHealth111Binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_health_111, container, false);
        initEvents();
        fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
        fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
        initView(fragmentHealth111Binding.getRoot());
        initWeb();
        // Inflated once with no parent; the same view is reused as the content of every popup that
        // showPopListView opens.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout, null);
        handleListView(contentView);
        return fragmentHealth111Binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment resumes while marked visible, for example after coming
        // back from one of the activities started here.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    /**
     * Shared by the click handlers below, and each click overwrites it.
     */
    Intent intent;

    private void initEvents() {
        // This button is only visible and enabled after initViewPager has loaded a baby member, so
        // babyInfo is set when it runs.
        fragmentHealth111Binding.lamaketang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), ActivityMomCourse.class);
                // The month count comes from TimeCalculation applied to the member's birth date.
                intent.putExtra("monthCount", TimeCalculation.getTimePeriodForMonth(babyInfo.getBirthDate()));
                startActivity(intent);
            }
        });
        fragmentHealth111Binding.statisticalChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Babies open the chart for their id. For other members, a BMI of 0 shows a dialog
                // chosen by role: role 1 gets cancelDialog, any other role gets cancelAdultDialog.
                // A non-zero BMI opens the self statistics screen, e.g. a role 2 member with BMI 0
                // sees only the notice.
                if (babyInfo.getBabyMember()) {
                    intent = new Intent(getActivity(), ActivityStatisticalChart.class);
                    intent.putExtra("memberId", babyInfo.getId());
                    startActivity(intent);
                } else {
                    if (babyInfo.getBmi() == 0) {
                        if (babyInfo.getRoleId() == 1) {
                            cancelDialog();
                        } else {
                            cancelAdultDialog();
                        }
                    } else {
                        intent = new Intent(getActivity(), ActivityMySelfStatistics.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // The button and the image beside it open the same picker.
        fragmentHealth111Binding.changebabyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopListView();
            }
        });
        fragmentHealth111Binding.changebabyIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopListView();
            }
        });
    }

    /**
     * One request map shared by initData, showPopListView and clickListener; it is cleared only in
     * some paths, so its contents carry over between requests.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * Callback for the "health/home/all" request. Unlike the inner callbacks, it also stores the
     * returned member's id as "babyid".
     */
    @Override
    public void onFinish(String response) {
        babyInfo = fastDevJson.UnmarshalFromString(response, BabyInfo.class).getData();
        Log.e("babyInfoJson", fastDevJson.MarshalToString(babyInfo));
        if (babyInfo != null && !babyInfo.equals("null") && NState.CheckLogin()) {
            NCache.SetLocalCache(getActivity(), "babyinfo", "babyid", babyInfo.getId() + "");
            NCache.SetLocalCache(getActivity(), "babyinfo", "babyname", babyInfo.getUserName());
            fragmentHealth111Binding.twoLayout.setVisibility(View.GONE);
            fragmentHealth111Binding.oneLayout.setVisibility(View.VISIBLE);
            isTwoItem();

            fragmentHealth111Binding.setBabyInfo(babyInfo);
            initViewPager();
        } else {
            fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
            fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
            initView(fragmentHealth111Binding.getRoot());
            initWeb();
            fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
            fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list's adapter with a new one built from the current babyInfo.
     */
    private void isTwoItem() {
        fragmentHealth111Binding.listview.setAdapter(new ItemHealthAdapter(babyInfo, getActivity()));
    }

    /**
     * The same list is given to BabyListAdapter in handleListView and to requestForRecyclerView,
     * and clickListener indexes into it.
     */
    List<BabyList.Data.BabyItem> totals = new ArrayList<>();
    private View contentView;
    private CustomPopWindow mListPopWindow;
    BabyListAdapter adapter;

    private void showPopListView() {
        // Cleared first so that members from the previous popup do not stay in the shared list.
        totals.clear();
        params.clear();
        // The shared list and the adapter are passed in with an emptied params map.
        HttpUtilFinal.requestForRecyclerView(params, getActivity(), "health/member/list", "getList", BabyList.class, totals, adapter);
        //处理popWindow 显示内容
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity(), getActivity())
                .setView(contentView)
                .size(NScreen.dip2px(getActivity(), 197), ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(fragmentHealth111Binding.changebabyBtn, 0, 20);
    }

    LinearLayoutManager manager;

    /**
     * Called once from onCreateView, binding the popup's RecyclerView to the totals list that
     * showPopListView refills.
     */
    private void handleListView(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new BabyListAdapter(manager, clickListener, false);
        adapter.setData(totals);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the clicked view's id as an index into totals, so each row's id must equal its position
     * in the list.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Picking the entry named "自己" empties the dialogCache entry.
            if (totals.get(view.getId()).getUserName().equals("自己")){
                NCache.SetLocalCache(NContext.GetAppContext(),"dialogCache","dialogCache","");
            }
            mListPopWindow.dissmiss();
            params.put("memberId", "" + totals.get(view.getId()).getId());
            // The id is cached before the request, so a later initData loads this member even if
            // this request fails.
            NCache.SetLocalCache(getActivity(), "babyinfo", "babyid", totals.get(view.getId()).getId() + "");
            HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(params), getActivity(), "family/member/detail", true, new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    babyInfo = fastDevJson.UnmarshalFromString(response, BabyInfo.class).getData();
                    if (babyInfo != null && !babyInfo.equals("null") && NState.CheckLogin()) {
                        fragmentHealth111Binding.twoLayout.setVisibility(View.GONE);
                        fragmentHealth111Binding.oneLayout.setVisibility(View.VISIBLE);
                        fragmentHealth111Binding.setBabyInfo(babyInfo);
                        isTwoItem();
                        NCache.SetLocalCache(getActivity(), "babyinfo", "babyname", babyInfo.getUserName());
                        initViewPager();
                    } else {
                        fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
                        fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
                        initView(fragmentHealth111Binding.getRoot());
                        initWeb();
                    }
                }

                // Failures are ignored, and both panels keep their current state.
                @Override
                public void onError(Exception e) {

                }
            });
        }
    };

    /**
     * Error path of the "health/home/all" request.
     */
    @Override
    public void onError(Exception e) {
        fragmentHealth111Binding.twoLayout.setVisibility(View.VISIBLE);
        fragmentHealth111Binding.oneLayout.setVisibility(View.GONE);
    }

    /**
     * These three fields are assigned only by initView and stay null until it runs.
     */
    TabLayout tabLayout;
    TextView titleTv;

    NWebView webView;

    /**
     * Builds 40 URLs and 40 tabs, where tab position p loads week p+1; position 4, for example,
     * loads pregnant_5 under the label "第5周". Tabs are removed first so that repeated calls do not
     * append duplicates, and week 1 loads at once.
     */
    private void initWeb() {
        tabLayout.removeAllTabs();
        webView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        titleTv.setText("怀孕指南");
        List<String> datas = new ArrayList<>();
        // i runs from 1 to 40 inclusive, so datas index i-1 holds week i.
        for (int i = 1; i < 41; i++)
            datas.add("http://api.health-guide.example/static/health-data/pregnant_" + i + ".html");
        for (int i = 1; i < 41; i++)
            tabLayout.addTab(tabLayout.newTab().setText("第" + i + "周"));
        webView.loadCacheUrl(datas.get(0), getActivity());

        // Each call sets a new listener that captures the list built by this call.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                webView.loadCacheUrl(datas.get(tab.getPosition()), getActivity());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        webView = (NWebView) view.findViewById(R.id.webview);
    }

    /**
     * Looks up the internal dimen field "status_bar_height" by reflection to get a resource id,
     * then converts it to pixels; any exception along the way returns 0.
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

    /**
     * Shown for role 1 members with a BMI of 0. The positive button opens ActivityUserDetail, and
     * the negative button only closes the dialog.
     */
    private void cancelDialog() {
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("请前往个人资料页面完善资料!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), ActivityUserDetail.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    /**
     * Single-button notice for other roles; pressing it only closes the dialog.
     */
    private void cancelAdultDialog() {
        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("该用户未完善个人资料!!!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    /**
     * Shared by both dialog methods, and each call replaces it.
     */
    android.app.AlertDialog.Builder builder;
}
