/*
 * Shows the user's feed from "feed/list" five items at a time, marking the first item of each
 * calendar day, and opens a photo viewer when an image is tapped. Loading from page 1 starts each
 * time the fragment becomes visible to the user, and again when a started activity returns
 * RESULT_OK. Each load-more waits 500 ms and then asks for the next page. Request parameters are
 * put into the list and map returned by RequestSturct. Responses are handled on the UI thread and
 * merged into totalList, which backs the adapter. The user category read from fastDevKvdb is given
 * to the adapter on creation and again on every resume.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.RecordFragmentAdapter;
import com.fennoro.rainbow_android.fast.fastDevKvdb;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedList;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecordFragment6 extends Fragment {
    View view;
    /**
     * Used for activities the adapter starts; onActivityResult checks only the result code, not
     * this value.
     */
    public static final int REQUEST_CODE = 0x00;
    RecyclerView recordListView;
    XRefreshView xRefreshView;
    RecordFragmentAdapter adapter;
    List<UserFeed> newList = new ArrayList<>();
    List<UserFeed> totalList = new ArrayList<>();
    /**
     * Last requested page, starting at 1; loadFailed may lower it after a failed later page.
     */
    int pageNo = 1;
    int pageSize = 5;
    WrapContentLinearLayoutManager layoutManager;
    /**
     * Read from fastDevKvdb under "personalInfoType" and passed to the adapter.
     */
    private int USER_CATEGORY;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("dddsfgg", String.valueOf(getUserVisibleHint()));
        // Each time the fragment becomes visible, the feed is loaded again from page 1.
        if (getUserVisibleHint()){
            initData();
            Log.e("dddsfgg", "initData---->");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);
        USER_CATEGORY = fastDevKvdb.Get("personalInfoType", Integer.class);
        Log.e("jnghoqwe", "recordCreateView--->");
        initView();
        initEvent();
        initXRefresh();
        Log.e("doglgn", "recordCreateView---->");
        return view;
    }

    private void initEvent() {
        adapter.setListener(new RecordFragmentAdapter.StartActivityListener() {
            @Override
            public void start(Intent intent) {
                // Starting through the fragment sends the result to this fragment's
                // onActivityResult.
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
    }

    private void initView() {
        setBar();
        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The adapter keeps totalList and photoListener, so image taps on rows reach this
        // fragment.
        adapter = new RecordFragmentAdapter(USER_CATEGORY, getActivity(), totalList, photoListener);
        recordListView = (RecyclerView) view.findViewById(R.id.record_listView);
        recordListView.setLayoutManager(layoutManager);
        recordListView.setAdapter(adapter);

    }

    private void initData() {
        pageNo = 1;
        sendRequest(pageNo);
    }

    /**
     * From API 19 the status bar is made translucent, and linear_bar is shown at the status bar's
     * height so the layout leaves room for it.
     */
    private void setBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.linear_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar
                    .getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Sends pageSize, pageNo and the stored userId. A zero state code merges the parsed page; any
     * other code, or a network error, goes to loadFailed.
     */
    public void sendRequest(final int pageNo) {

        RequestSturct.getListInstance().add("pageSize");
        RequestSturct.getListInstance().add("pageNo");
        RequestSturct.getListInstance().add("userId");

        RequestSturct.getMapInstance().put("pageSize", "" + pageSize);
        RequestSturct.getMapInstance().put("pageNo", "" + pageNo);
        RequestSturct.getMapInstance().put("userId", "" + fastDevKvdb.Get("userId", Integer.class));

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/list", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // A detached fragment has no activity, so the response is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (HttpUtil.getStateCode(response) == 0) {
                            // Page 1 replaces the list and turns load-more back on, because an
                            // earlier empty page may have marked loading complete.
                            if (pageNo == 1) {
                                totalList.clear();
                                xRefreshView.setLoadComplete(false);
                            }
                            if (newList != null) {
                                newList.clear();
                            }
                            newList = JsonDecomposeForFeedList.getUserFeedList(response);
                            addData(newList);
                        } else {
                            loadFailed(pageNo);
                        }
                    }
                });
            }
            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(getActivity());
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed(pageNo);
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty page marks loading complete. Otherwise new items not already in totalList are
     * appended, and the day header flag is worked out again for the whole list. Example: two items
     * from the same day followed by one from the day before get true, false, true.
     */
    private void addData(List<UserFeed> newData) {
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            adapter.notifyDataSetChanged();
        } else {
            for (UserFeed userFeed : newData) {
                if (!totalList.contains(userFeed)) {
                    totalList.add(userFeed);
                }
            }
            if (totalList.size() != 0) {
                for (int i = 0; i < totalList.size(); i++) {
                    UserFeed userFeed = totalList.get(i);
                    if (i == 0) {
                        userFeed.setWithTimeBar(true);
                    } else {
                        // Two items share a day when their yyyyMMdd strings match, so the time of
                        // day is ignored.
                        if (SdfYearMonthDay.format(userFeed.getCreateTime()).equals(SdfYearMonthDay.format(totalList.get(i - 1).getCreateTime()))) {
                            userFeed.setWithTimeBar(false);
                            Log.e("fsdfsdf","1");
                        } else {
                            userFeed.setWithTimeBar(true);
                            Log.e("fsdfsdf","2");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                xRefreshView.stopLoadMore();
            }
        }
    }

    /**
     * Only pages after the first need handling. pageNo is lowered only if it still equals the
     * failed page, so a newer request is not undone. Example: page 4 fails while pageNo is 4, so
     * pageNo becomes 3 and the footer stops.
     */
    private void loadFailed(int failedPage) {
        if (failedPage > 1) {
            if (pageNo == failedPage) {
                pageNo = failedPage - 1;
            }
            xRefreshView.stopLoadMore();
        }
    }

    private void initXRefresh() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        recordListView.setHasFixedSize(true);

        // Only bottom loading is used, with automatic load-more; pull-to-refresh is off.
        xRefreshView.setPinnedTime(500);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setPullRefreshEnable(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms, then requests the next page. pageNo steps back if that request
                // fails.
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

    /**
     * Reads the platform's status_bar_height resource id by reflection and turns it into pixels.
     * Any exception is logged and gives 0, so the bar gets no height.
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

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a category that changed while the fragment was paused.
        USER_CATEGORY = fastDevKvdb.Get("personalInfoType", Integer.class);
        adapter.setUSER_CATEGORY(USER_CATEGORY);
        // Allows photo taps again after coming back from the viewer.
        preventDoubleClick = false;
    }

    /**
     * Day key used to compare neighbouring feed items.
     */
    SimpleDateFormat SdfYearMonthDay = new SimpleDateFormat("yyyyMMdd");
    /**
     * Set when the photo viewer is started and cleared in onResume, so extra taps before returning
     * open nothing.
     */
    private boolean preventDoubleClick = false;

    /**
     * Needs two tags on the tapped view: an int under R.dimen.alert_width and a List<String> of
     * image URLs under R.dimen.common_circle_width. It collects the on-screen bounds of every
     * child of the view's grandparent, in child order, and passes the URLs, the index and these
     * bounds to PhotoActivity with no transition animation.
     */
    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!preventDoubleClick) {
                int index = (int) v.getTag(R.dimen.alert_width);
                ViewGroup parent = (ViewGroup) v.getParent().getParent();
                List<String> imageUrls = (List<String>) v.getTag(R.dimen.common_circle_width);
                int childCount = parent.getChildCount();
                ArrayList<Rect> rects = new ArrayList<>();
                for (int i = 0; i < childCount; i++) {
                    Rect rect = new Rect();
                    View child = parent.getChildAt(i);
                    child.getGlobalVisibleRect(rect);
                    rects.add(rect);
                }
                Intent intent = new Intent(getActivity(), PhotoActivity.class);
                String[] imageArray = new String[imageUrls.size()];
                for (int i = 0; i < imageArray.length; i++) {
                    imageArray[i] = imageUrls.get(i);
                    Log.e("imageUrl", imageArray[i]);
                }
                intent.putExtra("imgUrls", imageArray);
                intent.putExtra("index", index);
                intent.putExtra("bounds", rects);
                preventDoubleClick = true;
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * Any started activity that returns RESULT_OK reloads the feed from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            pageNo = 1;
            sendRequest(pageNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pooled row views when the fragment is destroyed.
        recordListView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Catches IndexOutOfBoundsException during layout and only logs it, so that layout pass does
     * not crash the app.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e("probe", "meet a IOOBE in RecyclerView");
            }
        }
    }

}
