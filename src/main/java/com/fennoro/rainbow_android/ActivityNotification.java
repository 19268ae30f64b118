/*
 * Shows the user's notifications page by page in a RecyclerView with pull-to-refresh and automatic
 * load-more, and lets the user clear all of them or long-press to delete one. onCreate must run
 * initView before initEvent and initXRefreshView, because both use the adapter and views that
 * initView creates; it then requests page 1. Each HTTP callback hands its work to runOnUiThread
 * before touching totalData or any view. argsName and args are shared scratch parameters that
 * every request builder empties and refills before calling HttpUtil.autoApiUrl.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.NotificationAdapter;
import com.fennoro.rainbow_android.javaBean.NotificationUnit;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNotificationUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNotification extends BaseActivity {


    NotificationAdapter notificationAdapter;
    RecyclerView recyclerView;
    ImageView back;
    RelativeLayout clearLayout;
    /**
     * The list the adapter was built with; it is cleared, added to and removed from in place,
     * never replaced, so the adapter keeps rendering it.
     */
    List<NotificationUnit> totalData = new ArrayList<NotificationUnit>();
    /**
     * Is reassigned to the parsed list of each successful page response.
     */
    List<NotificationUnit> newData = new ArrayList<NotificationUnit>();
    XRefreshView xRefreshView;
    /**
     * Last page asked for, starting at 1: refresh resets it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    int pageNo = 1;
    /**
     * Parameter names in the order they are passed to autoApiUrl, with args holding the value for
     * each name.
     */
    List<String> argsName = new ArrayList<String>();
    Map<String, String> args = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_notification);
        initView();
        initEvent();
        initXRefreshView();
        sendRequest(pageNo);
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Keeps the header pinned for 1000 ms and lets load-more fire on its own when the list
        // reaches its end.
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        // The load-more footer is set on the adapter, which renders it as part of the list.
        notificationAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the "no more data" state that addDataToTotalList sets on an empty page,
                // so load-more works again after a refresh.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms before bumping the page and requesting it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageNo++;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }

    /**
     * The parameter shadows the field. The callbacks compare the captured value with the field: if
     * page 3 fails while the field is still 3, the field drops to 2 so the next load-more asks for
     * page 3 again; if a refresh has reset the field to 1 meanwhile, it is left alone.
     */
    private void sendRequest(final int pageNo) {
        args.clear();
        argsName.clear();
        argsName.add("pageNo");
        argsName.add("pageSize");
        args.put("pageNo", "" + pageNo);
        // Every page holds five items.
        args.put("pageSize", "5");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response)==0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 means a first load or a refresh, so old rows are dropped
                            // before the new ones are merged in.
                            if (pageNo==1){
                                totalData.clear();
                            }
                            newData.clear();
                            newData=JsonDecomposeForNotificationUnit.getNotificationList(response);
                            addDataToTotalList();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pageNo > 1 && ActivityNotification.this.pageNo == pageNo) {
                            ActivityNotification.this.pageNo--;
                        }
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });
    }

    /**
     * An empty page marks loading as complete, so no further pages are requested until a refresh.
     * A non-empty page appends only items that contains() does not already find, so rows that
     * reappear on a later page are not shown twice.
     */
    private void addDataToTotalList() {
        if (newData.size()==0){
            notificationAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
        }else {
            for (NotificationUnit notificationUnit:newData) {
                if (!totalData.contains(notificationUnit)){
                    totalData.add(notificationUnit);
                }
            }
            notificationAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list it only shows a "no new notifications" toast; otherwise it
                // asks for confirmation before sending the clear request.
                if (totalData.size()==0){
                    Toast.makeText(ActivityNotification.this,"您没有新的通知",Toast.LENGTH_SHORT).show();
                }else {
                    DialogUtils.dialogShow(ActivityNotification.this,"确定清空所有通知吗?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequestForClear();
                        }
                    });

                }
            }
        });
        notificationAdapter.setOnLongItemClickListener(new NotificationAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                DeleteDialog(position);
            }
        });
    }

    /**
     * Sends only the extra value of the first item. On a state code of 0 it empties the whole
     * local list.
     */
    private void sendRequestForClear() {
        args.clear();
        argsName.clear();
        argsName.add("extras");
        args.put("extras",totalData.get(0).getExtra());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/clear",argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (HttpUtil.getStateCode(response)==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNotification.this,"清空成功",Toast.LENGTH_SHORT).show();
                            totalData.clear();
                            notificationAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void initView() {
        // The adapter gets totalData itself, so changing that list plus notifyDataSetChanged is
        // how the screen updates.
        notificationAdapter=new NotificationAdapter(this,totalData);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notificationAdapter);
        back=(ImageView)findViewById(R.id.back_im);
        clearLayout=(RelativeLayout)findViewById(R.id.delete_layout);
    }

    /**
     * Keeps the item pressed and looks its index up again on confirm. If a refresh changed the
     * list meanwhile, the same item is still deleted, or nothing is sent if it is gone.
     */
    private void DeleteDialog(final int position) {
        final NotificationUnit unit = totalData.get(position);
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(ActivityNotification.this);
        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int current = totalData.indexOf(unit);
                if (current >= 0) {
                    sendRequestForDelete(current);
                }
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * The index picks the item whose id is sent, and that same item is removed after success even
     * if totalData changed in between.
     */
    private void sendRequestForDelete(final int position) {
        argsName.clear();
        args.clear();
        argsName.add("ids");
        final NotificationUnit unit = totalData.get(position);
        args.put("ids",""+unit.getId());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/delete",argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (HttpUtil.getStateCode(response)==0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNotification.this,"删除成功",Toast.LENGTH_SHORT).show();
                            // Removes the item itself, not whatever row now sits at the old
                            // index.
                            totalData.remove(unit);
                            notificationAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
