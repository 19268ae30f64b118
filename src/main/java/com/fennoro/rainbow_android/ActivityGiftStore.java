/*
 * Shows a gift list that loads page by page and grows as the user scrolls down. Pulling to refresh
 * starts it again from the first page. Each request asks the server for eight gifts. A successful
 * reply is parsed on the UI thread and merged into the list the adapter displays, skipping gifts
 * already present. Refresh and load-more share the pageNo counter, and a failure steps it back so
 * that page can be requested again. Tapping the score area opens either login or the score screen,
 * depending on the stored session values.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.GiftListAdapter;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.javaBean.GiftUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForGiftList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityGiftStore extends BaseActivity {
    TextView myScoreLayout, exchange;
    ImageView back;
    /**
     * Backing list handed to the adapter in initView; it is changed in place, only on the UI
     * thread, and each change is followed by notifyDataSetChanged.
     */
    List<GiftUnit> totalDatas = new ArrayList<>();
    /**
     * Holds the most recently parsed page; each successful response replaces it before it is
     * merged into totalDatas.
     */
    List<GiftUnit> newDatas = new ArrayList<>();
    GiftListAdapter giftListAdapter;
    RecyclerView recyclerView;
    XRefreshView xRefreshView;
    /**
     * Last page requested: starts at 1, is reset to 1 on refresh, goes up by one on load-more and
     * is stepped back by onRequestFailed.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_store);
        // initView must run before initXrefreshView, because initXrefreshView attaches the footer
        // to the giftListAdapter created in initView.
        initView();
        initEvent();
        initXrefreshView();
        sendRequest(pageNo);
    }

    private void initXrefreshView() {
        xRefreshView = findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        giftListAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the all-loaded state that an empty page sets, so load-more works again
                // after a refresh.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms before moving on to the next page; pageNo only changes when the
                // delayed task runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens login only when the stored token is the string "null" and the stored
                // userId is also -1; any other combination opens the score screen.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1)
                    startActivity(new Intent(ActivityGiftStore.this, LoginActivity.class));
                else
                    startActivity(new Intent(ActivityGiftStore.this, ActivityMyScore.class));
            }
        });
    }

    private void initView() {
        myScoreLayout = findViewById(R.id.my_score_layout);
        exchange = findViewById(R.id.score_exchange);
        back = findViewById(R.id.back_im);

        giftListAdapter = new GiftListAdapter(this, totalDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(giftListAdapter);
    }

    /**
     * The parameter shadows the field and is captured by the callbacks, so each reply is handled
     * against the page it asked for, even if the field has moved on since.
     */
    private void sendRequest(final int pageNo) {
        // argsName gives the order of the query parameters for the URL, and args supplies their
        // values.
        List<String> argsName = new ArrayList<>();
        argsName.add("pageNo");
        argsName.add("pageSize");

        Map<String, String> args = new HashMap<>();
        args.put("pageNo", String.valueOf(pageNo));
        args.put("pageSize", "8");

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/gift/list", argsName, args),
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(final String response) {
                        Log.e("asdasASQWWEdasd", response);
                        // Only state code 0 changes the list. Other codes and network errors leave
                        // the list as it was, stop the refresh indicators and step pageNo back so
                        // the next load-more asks for the failed page again.
                        if (HttpUtil.getStateCode(response) == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newDatas.clear();
                                    // A reply for page 1 replaces the list, so a refresh drops the
                                    // old entries before the new page is merged in.
                                    if (pageNo == 1)
                                        totalDatas.clear();
                                    newDatas = JsonDecomposeForGiftList.getGiftList(response);
                                    addDataToTotalList();
                                }
                            });
                        } else {
                            onRequestFailed(pageNo);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onRequestFailed(pageNo);
                    }
                });
    }

    private void onRequestFailed(final int failedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back only when a page after the first failed and no other request has
                // changed pageNo since. Example: page 3 fails while pageNo is still 3, so pageNo
                // becomes 2 and the next load-more asks for page 3 again. A failed page 1 leaves
                // pageNo at 1.
                if (failedPage > 1 && pageNo == failedPage)
                    pageNo = failedPage - 1;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }

    private void addDataToTotalList() {
        // An empty page is taken as the end of the list, so load-more stays marked complete until
        // the next refresh.
        if (newDatas.size() == 0) {
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
            giftListAdapter.notifyDataSetChanged();
            return;
        }
        for (GiftUnit giftUnit : newDatas) {
            // contains relies on GiftUnit equality, so a gift that comes back on more than one
            // page is listed once.
            if (!totalDatas.contains(giftUnit)) {
                totalDatas.add(giftUnit);
            }
        }
        giftListAdapter.notifyDataSetChanged();
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }
}
