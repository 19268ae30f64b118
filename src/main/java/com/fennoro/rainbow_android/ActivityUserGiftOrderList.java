/*
 * Shows the user's gift orders in a RecyclerView inside an XRefreshView, fetched four at a time
 * from "user/gift/list". Each response is parsed into newDatas and merged without duplicates into
 * totalDatas, the list the adapter displays. pageNo tracks the last requested page:
 * pull-to-refresh and order cancellation reset it to 1, auto load-more raises it after a 500 ms
 * delay, and a failed later page rolls it back. An empty first page shows no_gift_layout. The
 * adapter's cancel button calls `refresh`, which cancels the order and reloads from page 1.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.GiftOrderListAdapter;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.javaBean.GiftOrderUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForGiftOrderList;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUserGiftOrderList extends BaseActivity {
    ImageView back;
    Button to_store;
    RecyclerView recyclerView;
    XRefreshView xRefreshView;
    GiftOrderListAdapter giftOrderListAdapter;
    /**
     * Last requested page, 1-based; read and written only on the main thread by the listeners and
     * callbacks below.
     */
    int pageNo = 1;
    /**
     * Passed to the adapter in initView and never reassigned, so it is changed in place and
     * notifyDataSetChanged redraws it.
     */
    List<GiftOrderUnit> totalDatas = new ArrayList<>();
//本次请求新得到的Data
    List<GiftOrderUnit> newDatas = new ArrayList<>();
    FrameLayout no_gift_layout ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_gift_list);
        // initView must run before initXrefreshView, because that method uses
        // giftOrderListAdapter, which initView creates.
        initView();
        initXrefreshView();
        initEvent();
        sendRequest(pageNo);
    }
    private void initXrefreshView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        giftOrderListAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(
                  new XRefreshView.SimpleXRefreshListener() {
                      @Override
                      public void onRefresh() {
                          pageNo=1;
                          sendRequest(1);
                          // Clears any earlier "all loaded" mark so load-more works again after a
                          // refresh.
                          xRefreshView.setLoadComplete(false);
                      }
                      @Override
                      public void onLoadMore(boolean isSlience) {
                          // Waits 500 ms, then requests the next page; with pageNo 2, load-more
                          // asks for page 3.
                          new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  pageNo=pageNo+1;
                                  sendRequest(pageNo);
                              }
                          }, 500);
                      }
                  });
    }
    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUserGiftOrderList.this.finish();
                ActivityUserGiftOrderList.this.startActivity(new Intent(ActivityUserGiftOrderList.this,ActivityMain.class));
            }
        });
    }
    private void initView() {
        to_store = (Button) findViewById(R.id.to_store);
        no_gift_layout = (FrameLayout)findViewById(R.id.no_gift_layout);
        back = (ImageView) findViewById(R.id.back_im);
        giftOrderListAdapter = new GiftOrderListAdapter(this, totalDatas,refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(giftOrderListAdapter);
        to_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext() , ActivityGiftStore.class));

            }
        });
    }

    /**
     * The parameter shadows the field, so the callbacks below see the page that was requested, not
     * the current field value.
     */
    private void sendRequest(int pageNo){
        List<String> argsName = new ArrayList<>();
        argsName.add("pageNo");
        argsName.add("pageSize");
        Map<String, String> args = new HashMap<>();
        args.put("pageNo" , String.valueOf(pageNo));
        args.put("pageSize" , "4");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/gift/list" ,
                  argsName , args)
                , new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("ppppppqqqqq",response);
                if((HttpUtil.getStateCode(response) == 0)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a page-1 result replaces the list; later pages are appended.
                            if(pageNo == 1){
                                totalDatas.clear();
                            }
                            newDatas.clear();
                            newDatas = JsonDecomposeForGiftOrderList.getGiftOderList(response);
                            // An empty first page shows the empty layout and redraws the cleared
                            // list. An empty later page goes to addDataToTotalList, which marks
                            // loading complete.
                            if((newDatas.size() == 0) && (pageNo == 1) ) {
                                no_gift_layout.setVisibility(View.VISIBLE);
                                giftOrderListAdapter.notifyDataSetChanged();
                                xRefreshView.stopRefresh();
                            }else{
                                no_gift_layout.setVisibility(View.GONE);
                                addDataToTotalList();
                            }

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
    /**
     * Rolls pageNo back only when a later page failed and nothing has moved pageNo since. For
     * example, if page 3 fails while pageNo is still 3, pageNo becomes 2 and the next load-more
     * asks for page 3 again. If a refresh has reset pageNo to 1 meanwhile, it is left alone.
     */
    private void onRequestFailed(final int requestedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }
    private void addDataToTotalList() {
    //当没有任何数据返回，则说明已经全部加载完，应禁止再加载
        if (newDatas.size() == 0) {
            xRefreshView.setLoadComplete(true);
        }else{
            for (GiftOrderUnit giftOrderUnit:newDatas){
                // contains uses GiftOrderUnit.equals, so an entry equal to one already listed is
                // not added twice.
                if (! totalDatas.contains(giftOrderUnit))
                    totalDatas.add(giftOrderUnit);
            }
            giftOrderListAdapter.notifyDataSetChanged();
            // 数据加载完成后，一定要记得停止刷新及加载
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }
    /**
     * Click handler given to the adapter. The view's tag must hold an Integer order id, or the
     * cast throws. The id is added to the list and map held by RequestSturct and sent to
     * "shop/order/cancel". Only state code 0 gets a reaction: a toast and a reload from page 1 on
     * the main thread. Other codes and network errors are ignored.
     */
    public View.OnClickListener refresh = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int orderId = (int) v.getTag();
            RequestSturct.getListInstance().add("orderId");
            RequestSturct.getMapInstance().put("orderId" , orderId + "");
            HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(
                      "shop/order/cancel" , RequestSturct.getListInstance() , RequestSturct.getMapInstance()), new HttpCallbackListener() {
                @Override
                public void onFinish(String response) {
                    if(HttpUtil.getStateCode(response) == 0) {
                        NThread.RunOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("您已取消该订单");
                                refreshPage();
                            }
                        });
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    };
    /**
     * Reloads from page 1 and clears the "all loaded" mark so paging can continue.
     */
    private void refreshPage() {
        pageNo = 1;
        sendRequest(pageNo);
        xRefreshView.setLoadComplete(false);

    }

    /**
     * Back finishes this screen and starts ActivityMain, as the back arrow does; super is not
     * called.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(ActivityUserGiftOrderList.this,ActivityMain.class));
    }
}
