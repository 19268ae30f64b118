/*
 * Lists, page by page, the users who liked one feed item, which is identified by the "feedId"
 * extra, and shows the like count from the "zan_count" extra in the header. onCreate builds the
 * adapter over totalData and wires XRefreshView so that a pull-down reloads page 1 and scrolling
 * to the end loads the next page, then it fetches page 1. Each reply is handled on the UI thread
 * and appended to totalData without duplicates. A failed page rolls pageNo back so the next
 * load-more retries it, and an empty page marks loading complete.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.LikeListAdapter;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.UserShortInfo;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForFeedLike;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.RequestSturct;

import java.util.ArrayList;
import java.util.List;

public class ActivityLikeList extends BaseActivity {
    RecyclerView recyclerView;
    XRefreshView xRefreshView;
    LikeListAdapter likeListAdapter;
    WrapContentLinearLayoutManager layoutManager;
    /**
     * Holds only the last parsed page; totalData is the list the adapter shows and that row
     * positions index into.
     */
    List<UserShortInfo> newData = new ArrayList<>();
    List<UserShortInfo> totalData = new ArrayList<>();
    /**
     * Highest page requested so far: onLoadMore advances it before sending, onRefresh resets it to
     * 1, and onRequestFailed may step it back.
     */
    int pageNo = 1;
    int feedId;
    RelativeLayout back_Re_layout;
    TextView zan_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        // -1 when the extra is missing; it is sent to the server as is.
        feedId = getIntent().getIntExtra("feedId", -1);
        zan_count = (TextView)findViewById(R.id.zan_count);
        back_Re_layout = (RelativeLayout) findViewById(R.id.back_Re_layout);
        back_Re_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zan_count.setText(getIntent().getIntExtra("zan_count",0) + "人点赞");
        // Order matters: initView creates recyclerView and likeListAdapter, which initXRefresh and
        // the listener below use, so swapping these calls would hit null fields.
        initView();
        initXRefresh();
        sendRequest(1);

        // position indexes totalData, the same list the adapter was given, so the tapped row's
        // user id is sent as "targetUserId".
        likeListAdapter.setUserImgListener(new LikeListAdapter.PressStateListener() {
            @Override
            public void setStateTrue(int position) {
                Intent intent = new Intent(ActivityLikeList.this, ActivityPersonInformation.class);
                intent.putExtra("targetUserId", totalData.get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * initializeView
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        likeListAdapter = new LikeListAdapter(this, totalData);
        recyclerView.setAdapter(likeListAdapter);
        likeListAdapter.setData(totalData);

    }

    private void initXRefresh() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likeListAdapter);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        likeListAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Re-enables load-more, which addDataToTotalList turns off when a page comes back
                // empty.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(1);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Advanced before the request, and wound back if it fails. Example: pageNo is 2,
                // load-more asks for 3, the request fails, pageNo returns to 2, and the next
                // load-more asks for 3 again.
                pageNo = pageNo + 1;
                sendRequest(pageNo);
            }
        });
    }

    /**
     * Send Request to Server!!
     *
     * @param pageNo 1 refresh 2,3,4,5 ...loadmore
     */
    private void sendRequest(final int pageNo) {
        // A progress dialog is shown for each request and dismissed in both onFinish and onError.
        ProgressDialogUtils.create(ActivityLikeList.this); //创建ProgressDialog
        ProgressDialogUtils.customProgressDialog.show();
        // Keys and values go into RequestSturct's shared list and map, which autoApiUrl turns into
        // the "feed/likelist" URL; pageSize is fixed at 10.
        RequestSturct.getListInstance().add("feedId");
        RequestSturct.getListInstance().add("pageNo");
        RequestSturct.getListInstance().add("pageSize");
        RequestSturct.getMapInstance().put("feedId", "" + feedId);
        RequestSturct.getMapInstance().put("pageNo", "" + pageNo);
        RequestSturct.getMapInstance().put("pageSize", "10");
        Log.e("likeUrl", HttpUtil.autoApiUrl("feed/likelist",RequestSturct.getListInstance(), RequestSturct.getMapInstance()));
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/likelist", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("ddds1", response);
                ProgressDialogUtils.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here pageNo is the method parameter, not the field. A state code of 0
                        // means success, and page 1 clears totalData so that a refresh replaces
                        // the list rather than extending it.
                        if (HttpUtil.getStateCode(response) == 0) {
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData = JsonDecomposeForFeedLike.getLikeList(response);
                            Log.e("dskahdkef", fastDevJson.MarshalToString(newData));
                            addDataToTotalList(newData, pageNo);
                        } else {
                            onRequestFailed(pageNo);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                //提醒网络错误
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityLikeList.this);
                onRequestFailed(pageNo);
            }
        });
    }

    /**
     * Rolls back only for pages past 1, and only if the field still names the failed page: if a
     * refresh set pageNo to 1 meanwhile, a late failure of page 3 leaves it at 1. Both indicators
     * are stopped because the caller may be either a refresh or a load-more.
     */
    private void onRequestFailed(final int failedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedPage > 1 && pageNo == failedPage) {
                    pageNo = failedPage - 1;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }

    private void addDataToTotalList(List<UserShortInfo> newdatas, int pageNo) {
        // An empty page means the end of the list: setLoadComplete(true) stops further load-more
        // until onRefresh re-enables it.
        if (newdatas.size() == 0) {
            likeListAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
        } else {
            // Users already present are skipped through List.contains, which relies on
            // UserShortInfo's equals, so overlapping pages add no repeated rows.
            for (UserShortInfo user : newdatas)
                if (!totalData.contains(user)) {
                    totalData.add(user);
                }
            likeListAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }


    /**
     * Swallows the IndexOutOfBoundsException RecyclerView may throw during layout.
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
