/*
 * Builds a paged, pull-to-refresh list screen entirely in code: an XRefreshView wraps a vertical
 * RecyclerView and sits inside a TopBar, which becomes the content view. Subclasses supply the
 * adapter and the loading logic through initAdapter(), onCreate() and initData(). The refresh
 * listener sets pageNo to 1 on pull-down and raises it on load-more, then calls initData() again.
 * sendRequest adds pageNo and the extras value to the shared params map and passes them, the
 * adapter, the refresh view and the totals list to HttpUtilFinal, which hands back the extras to
 * use for the next page.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.utils.HttpCallBackListenerWithoutError;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;
import com.fennoro.rainbow_android.utils.XRefreshViewUtils;
import com.fennoro.rainbow_android.view.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * D types the items collected in the totals list, and T is the class that sendRequest parses each
 * response into.
 */
public abstract class BaseListActivity<D, T> extends BaseActivity {

    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    BaseRecyclerAdapter adapter;
    /**
     * The page that initData should fetch; onRefresh sets it to 1 and onLoadMore raises it before
     * initData runs.
     */
    int pageNo = 1;
    int pageSize = 20;

    TopBar topBar;
    Bundle savedInstanceState;
    /**
     * The value returned by the previous page's request, which is sent with the next one;
     * sendRequest clears it when pageNo is 1.
     */
    String extras = "";
    /**
     * Shared by every request: pageSize is put once in onCreate, while pageNo and extras are
     * overwritten on each sendRequest.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        xRefreshView = new XRefreshView(this);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundResource(R.color.white);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        xRefreshView.addView(recyclerView);
        topBar = new TopBar(this);
        topBar.addView(xRefreshView);
        topBar.setBackgroundResource(R.color.white);
        setContentView(topBar);
        // The adapter must exist before initXRefreshView, which attaches it to recyclerView, and
        // before the subclass hook runs.
        adapter = initAdapter();
        onCreate();
        // This is put after the subclass hook, so a subclass that changes pageSize in onCreate()
        // still has its value sent.
        params.put("pageSize", pageSize + "");

        initXRefreshView();
        // First load, with pageNo still 1.
        initData();
    }

    public abstract void onCreate();

    public abstract BaseRecyclerAdapter initAdapter();

    public abstract void initData();

    public void initXRefreshView() {
        recyclerView.setAdapter(adapter);
        XRefreshViewUtils.initXRefreshView(this, xRefreshView, adapter
                ,
                new XRefreshView.SimpleXRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resets the load-complete state, so load-more works again after a refresh
                        // even if an earlier page ended the list.
                        xRefreshView.setLoadComplete(false);
                        pageNo = 1;
                        initData();
                    }

                    @Override
                    public void onLoadMore(boolean isSilence) {
                        // For example, after page 1 has loaded, a load-more asks for page 2.
                        pageNo++;
                        initData();
                    }
                });
    }

    /**
     * @param apiName  请求后面接的参数
     * @param clazz    json转化后的类的javabean，用于解析json
     * @param totals   已加载的数据集合
     * @param listener 请求回调
     */
    public void sendRequest(String apiName, Class<T> clazz, List<D> totals, HttpCallbackListener listener) {
        // A first-page request, whether the initial load or a refresh, must not carry the previous
        // list's extras.
        if (pageNo == 1) {
            extras = "";
        }
        params.put("pageNo", pageNo + "");
        params.put("extras", extras);

        HttpUtilFinal.requestForXRefreshView(params, this, apiName, pageNo, "getList", clazz, totals
                , adapter, xRefreshView, listener, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(String extrasFormLastPage) {
                // Kept so the next load-more sends it back with the next page number.
                BaseListActivity.this.extras = extrasFormLastPage;
            }
        });
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
