/*
 * Shows a paged list of new like messages with pull-to-refresh, load-more, clear-all and
 * delete-one actions. onCreate creates the views and adapter, attaches handlers, configures the
 * refresh view and fetches page 1. sendRequest hands its result to the UI thread, where the page
 * is parsed into newData and merged into totalData, the list the adapter renders. argsName and
 * args are shared by all requests and rebuilt before each URL is made. The clear and delete calls
 * update totalData only once the server returns state code 0.
 */
package com.fennoro.rainbow_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.adapters.NewLikeAdapter;
import com.fennoro.rainbow_android.javaBean.NewLikeUnit;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNewLikeUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNewLike extends BaseActivity {
    RecyclerView recyclerView;
    ImageView back;
    NewLikeAdapter newLikeAdapter;
    RelativeLayout clearLayout;
    XRefreshView xRefreshView;
    /**
     * Shared with the adapter from initView; it is the list shown on screen, so edits here need
     * notifyDataSetChanged.
     */
    List<NewLikeUnit> totalData = new ArrayList<>();
    /**
     * Last page parsed from a response; its size decides whether addDataToTotalList appends or
     * ends loading.
     */
    List<NewLikeUnit> newData = new ArrayList<>();
    /**
     * Next page to request: onRefresh sets it to 1 and each load-more adds one.
     */
    int pageNo = 1;
    /**
     * Parameter names and values shared by every request; each sender clears and refills both
     * before autoApiUrl builds the URL from them.
     */
    List<String> argsName = new ArrayList<>();
    Map<String,String> args = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_like);
        // Views and the adapter must exist before initEvent and initXRefreshView attach listeners
        // and the footer to them.
        initView();
        initEvent();
        initXRefreshView();
        sendRequest(pageNo);
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView)findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        newLikeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-data flag set after an empty page, so scrolling can trigger
                // load-more again.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Delays the next fetch by 500 ms; after two load-mores from a fresh start, pageNo
                // is 3 and the request asks for five items of page 3.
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
     * Final so the UI-thread callback compares the page this request carried, not the field's
     * possibly newer value.
     */
    private void sendRequest(final int pageNo) {
        args.clear();
        argsName.clear();
        argsName.add("pageNo");
        argsName.add("pageSize");
        args.put("pageNo", "" + pageNo);
        args.put("pageSize", "5");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces what was shown, so a refresh does not stack onto old
                            // entries.
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData.clear();
                            // Reassigns newData to the freshly parsed list; clearing first only
                            // empties the earlier list object.
                            newData = JsonDecomposeForNewLikeUnit.getNewLikeLikst(response);
                            addDataToTotalList();
                        }
                    });


                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request shows a toast and stops both the refresh and the load-more
                // animations.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityNewLike.this, "加载失败", Toast.LENGTH_SHORT).show();
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Appends entries from newData not already in totalData by equals, e.g. [X, Y] plus page [Y,
     * Z] becomes [X, Y, Z]. An empty page marks loading complete, which blocks further load-more
     * until a refresh.
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            newLikeAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
        } else {
            for (NewLikeUnit newLikeUnit : newData) {
                if (!totalData.contains(newLikeUnit)) {
                    totalData.add(newLikeUnit);
                }
            }
            newLikeAdapter.notifyDataSetChanged();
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
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendRequestForClear reads totalData.get(0), so it is only reached when the list
                // has at least one entry.
                if (totalData.size() == 0)
                    Toast.makeText(ActivityNewLike.this, "您没有新的赞", Toast.LENGTH_SHORT).show();
                else DialogUtils.dialogShow(ActivityNewLike.this, "确定清空所有赞吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequestForClear();
                    }
                });
            }
        });
        // A long press passes the adapter position, which indexes totalData directly because the
        // adapter holds that same list.
        newLikeAdapter.setOnLongItemClickListener(new NewLikeAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View v, int position) {
                DeleteDialog(position);
            }
        });
    }

    private void sendRequestForClear() {
        args.clear();
        argsName.clear();
        argsName.add("extras");
        // The clear request carries only the first entry's extra value.
        args.put("extras", totalData.get(0).getExtra());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/clear", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNewLike.this, "清空成功", Toast.LENGTH_SHORT).show();
                            totalData.clear();
                            newLikeAdapter.notifyDataSetChanged();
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
        newLikeAdapter = new NewLikeAdapter(this, totalData, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newLikeAdapter);
        back = (ImageView)findViewById(R.id.back_im);
        clearLayout = (RelativeLayout)findViewById(R.id.delete_layout);
    }

    /**
     * Confirming sends the delete request for position; cancelling just closes the dialog.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendRequestForDelete(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * The id is read at position when the request is sent. On state code 0, that entry is removed
     * and the adapter refreshed.
     */
    private void sendRequestForDelete(final int position) {
        argsName.clear();
        args.clear();
        argsName.add("ids");
        // Capturing the object lets the success callback remove this exact entry by equals, even
        // if positions shift before the reply.
        final NewLikeUnit unit = totalData.get(position);
        args.put("ids", ""+unit.getId());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/delete", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Log.e("asdfghh", response);
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNewLike.this, "删除成功", Toast.LENGTH_SHORT).show();
                            totalData.remove(unit);
                            newLikeAdapter.notifyDataSetChanged();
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
