/*
 * Shows the user's score records as a paged list that grows as the user scrolls and starts over on
 * pull-to-refresh. onCreate wires the views, the refresh control and the back button, then asks
 * for page 1. The refresh and load-more listeners move the shared pageNo and call sendRequest. Its
 * callback parses the reply on the UI thread and merges it into totalDatas through
 * addDataToTotalList. Failed or non-zero replies go to onPageFailed, which stops the indicators
 * and rewinds the page counter.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.ScoreDetailAdapter;
import com.fennoro.rainbow_android.javaBean.ScoreListBean;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForScoreList;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;

import java.util.ArrayList;
import java.util.List;

public class ActivityScoreDetail extends BaseActivity {
    ImageView back;
    RecyclerView recyclerView;
    WrapContentLinearLayoutManager layoutManager;

    ScoreDetailAdapter mySoreAdapter;
    List<ScoreListBean> list=new ArrayList<>();
    List<ScoreListBean> newDatas;
    List<ScoreListBean> totalDatas;
    /**
     * Page most recently requested: it starts at 1, a refresh resets it and each load-more adds
     * one.
     */
    int pageNo=1;
    XRefreshView xRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);

        mySoreAdapter=new ScoreDetailAdapter(list);
        newDatas=new ArrayList<>();
        totalDatas=new ArrayList<>();

        // The adapter is built with list but then handed totalDatas, and totalDatas is the list
        // that addDataToTotalList fills before notifying the adapter.
        mySoreAdapter.setData(totalDatas);

        // initView must run first because initXRefresh configures the recyclerView it looks up;
        // initData comes last, so the first reply finds the adapter and listener already in place.
        initView();
        initXRefresh();
        initEvent();
        initData();
    }

    private void initXRefresh() {
        xRefreshView=(XRefreshView)findViewById(R.id.xrefreshview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mySoreAdapter);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        mySoreAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the load-complete flag lets load-more fire again after an earlier empty
                // page ended the list.
                xRefreshView.setLoadComplete(false);
                pageNo=1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Example: with pages 1 and 2 shown, reaching the end sets pageNo to 3 and asks
                // for page 3.
                pageNo=pageNo+1;
                sendRequest(pageNo);
            }
        });
    }

    /**
     * An empty page means the server has no more records, so load-more is switched off until the
     * next refresh. Otherwise the new records are appended and both indicators are stopped.
     */
    private void addDataToTotalList(List<ScoreListBean> newdatas,int pageNo) {
        if (newdatas.size() == 0) {
            mySoreAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
        } else {
            for (ScoreListBean firstPage : newdatas){
                // contains skips records already in the list, so a page that overlaps an earlier
                // one adds no repeats.
                if (!totalDatas.contains(firstPage)){
                    totalDatas.add(firstPage);
                }
            }

            mySoreAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.back_im);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mySoreAdapter);
    }

    private void initData() {
        sendRequest(pageNo);
    }

    /**
     * The parameters go into the shared RequestSturct list and map, which autoApiUrl turns into
     * the score-records URL with a page size of 10.
     */
    public void sendRequest(int pageNo) {
        RequestSturct.getListInstance().add("pageNo");
        RequestSturct.getListInstance().add("pageSize");

        RequestSturct.getMapInstance().put("pageNo",pageNo+"");
        RequestSturct.getMapInstance().put("pageSize","10");

        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/score/records"
                ,RequestSturct.getListInstance(),RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // Only state code 0 changes the list; other codes leave the list untouched, stop the
                // refresh indicators and step the page counter back.
                if (HttpUtil.getStateCode(response)==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newDatas.size()!=0){
                                newDatas.clear();
                            }

                            // Inside the callback pageNo is the method parameter, not the field. A
                            // reply to page 1 therefore replaces the whole list, while replies to
                            // later pages append to it.
                            if (pageNo==1){
                                totalDatas.clear();
                            }

                            newDatas= JsonDecomposeForScoreList.getScoreListBean(response);
                            addDataToTotalList(newDatas,pageNo);
                        }
                    });
                } else {
                    onPageFailed(pageNo);
                }
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityScoreDetail.this);
                onPageFailed(pageNo);
            }
        });
    }

    /** A failed request stops the refresh indicators; a failed later page is asked for again next time. */
    private void onPageFailed(final int failedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only later pages rewind: a failed load of page 3 sets pageNo back to 2, so the
                // next load-more asks for page 3 again. A failed page 1 leaves pageNo at 1.
                if (failedPage > 1) {
                    pageNo = failedPage - 1;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }

    /**
     * Catches an IndexOutOfBoundsException thrown while children are laid out and logs it, so the
     * exception does not propagate out of onLayoutChildren.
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
