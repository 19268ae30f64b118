/*
 * A paged list of group-buy items from "shop/groupbuy/list", shown in a RecyclerView inside an
 * XRefreshView with pull-to-refresh and automatic load-more. onCreate builds the adapter, then the
 * RecyclerView, then the refresh view, and then fetches page 1. getData adds the paging parameters
 * to the RequestSturct list and map and sends the request. On the UI thread it parses the page
 * into saleItems and merges it into totals through RefreshUtil.addDataToTotalList before handing
 * totals to the adapter. pageNo is the activity's page counter: refresh resets it, load-more
 * advances it, and a failed request rolls it back.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.SaleAdapter;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.SaleItem;
import com.fennoro.rainbow_android.utils.DividerItemDecoration;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.RecyclerViewUtils;
import com.fennoro.rainbow_android.utils.RefreshUtil;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivitySalePage extends BaseActivity {




    LinearLayout back_im;
    RecyclerView recyclerView;//销售列表
    XRefreshView xRefreshView;
    SaleAdapter saleAdapter;

    List<SaleItem> saleItems=new ArrayList<SaleItem>();
    List<SaleItem> totals=new ArrayList<>();
    /**
     * The highest page requested so far; refresh resets it to 1.
     */
    int pageNo=1;
    int pageSize=10;

    /**
     * Holds getExtras() of the first item on the latest non-empty page, and stays null until such
     * a page arrives.
     */
    String extras;

    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);

        back_im= (LinearLayout) findViewById(R.id.back_im);
        back_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter must exist first, because initRecyclerView attaches it and initXRefreshView
        // sets its load-more footer.
        initAdapter();
        initRecyclerView();
        initXRefreshView();
        getData(extras, 1);
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        saleAdapter = new SaleAdapter(this);

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtils.setLinearManagerAndAdapter(recyclerView, saleAdapter);
        recyclerView.addItemDecoration(DividerItemDecoration.newVertical(this, R.dimen.item_divide, R.color.item_divide));

    }

    /**
     * 初始化刷新
     */
    private void initXRefreshView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);//设置置顶时间
        xRefreshView.setPullLoadEnable(true);//上拉加载开启
        xRefreshView.setMoveForHorizontal(true);//横向阻尼
        xRefreshView.setAutoLoadMore(true);//自动加载更多
        saleAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ActivitySalePage.this));//自定义footer

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears any load-complete state before reloading from page 1.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;

                getData(extras, 1);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Fetches the next page after a 500 ms delay, and pageNo is incremented inside the
                // delayed runnable, so the counter changes only when that request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;

                        getData(extras, pageNo);
                    }
                }, 500);

            }
        });

    }



    /**
     * The request completes asynchronously, so the returned saleItems is whatever list the field
     * holds at call time (the previous page's items, if any); the calls here ignore the return
     * value.
     */
    public List<SaleItem> getData(String extra,final int pageNo){
        RequestSturct.getListInstance().add("pageSize");
        RequestSturct.getListInstance().add("pageNo");
        // The page size is sent as "5", and the requested page number as a string, through the
        // RequestSturct list and map passed to HttpUtil.autoApiUrl.
        RequestSturct.getMapInstance().put("pageSize", "5");
        RequestSturct.getMapInstance().put("pageNo", pageNo + "");

        String addr = HttpUtil.autoApiUrl("shop/groupbuy/list", RequestSturct.getListInstance(), RequestSturct.getMapInstance());

        HttpUtil.sendHttpRequest(addr, new HttpCallbackListener() {
            @Override
            public void onFinish(final String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a nonzero state code, the raw response is shown in a toast and both
                        // refresh indicators are stopped, leaving the list as it was.
                        if (HttpUtil.getStateCode(s) != 0) {
                            //解析错误
                            ToastUtil.show("请求错误" + "" + s);
                            xRefreshView.stopRefresh();
                            xRefreshView.stopLoadMore();

                        } else {
                            // A page-1 response clears the accumulated totals, so a refresh
                            // replaces the list instead of appending to it.
                            if (pageNo == 1) {
                                totals.clear();
                            }
                            if (saleItems.size() != 0) {
                                saleItems.clear();
                            }
                            saleItems = fastDevJson.UnmarshalFromString(s,
                                    SaleItem.class).getData().getList();
                            if (saleItems.size() != 0) {
                                // extras is updated only from a non-empty page, so an empty last
                                // page keeps the previous value.
                                extras = saleItems.get(0).getExtras();
                            }
                            // The merged list returned by RefreshUtil.addDataToTotalList replaces
                            // totals; if that result is null, the adapter keeps its current data.
                            totals = RefreshUtil.addDataToTotalList(xRefreshView,
                                    saleAdapter, saleItems, totals);
                            if (totals != null) {
                                saleAdapter.setData(totals);
                            }

                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("请求错误");
                        // Rolls the counter back only when the failed page is the latest one
                        // requested and above 1; for example, load-more moves pageNo from 2 to 3,
                        // page 3 fails, pageNo returns to 2, and the next load-more asks for page
                        // 3 again.
                        if (pageNo > 1 && ActivitySalePage.this.pageNo == pageNo) {
                            ActivitySalePage.this.pageNo--;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });
        return saleItems;
    }

}
