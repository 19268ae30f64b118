/*
 * Shows a paged list of new comment messages and lets the user clear all of them or delete one.
 * onCreate builds the views, wires the click and long-click handlers, sets up pull-to-refresh and
 * load-more, then fetches page 1. Each fetch goes through sendRequest, whose callback moves to the
 * UI thread, parses the response into newData and merges it into totalData, the list the adapter
 * displays. The args fields are shared scratch space: every request clears and refills them before
 * building its URL. The clear and delete requests change totalData only after the server answers
 * with state code 0.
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
import com.fennoro.rainbow_android.adapters.NewCommentAdapter;
import com.fennoro.rainbow_android.javaBean.NewCommentUnit;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNewComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityNewComment extends BaseActivity {

    RecyclerView recyclerView;
    ImageView back;
    NewCommentAdapter newCommentAdapter;
    RelativeLayout clearLayout;
    XRefreshView xRefreshView;
    /**
     * Backing list handed to the adapter in initView, so every change here must be followed by
     * notifyDataSetChanged before it shows on screen.
     */
    List<NewCommentUnit> totalData = new ArrayList<>();
    /**
     * Holds only the most recently parsed page; addDataToTotalList reads it to choose between
     * appending and marking the end of data.
     */
    List<NewCommentUnit> newData = new ArrayList<>();
    /**
     * Page the next fetch asks for; onRefresh resets it to 1 and each load-more increments it
     * before sending.
     */
    int pageNo = 1;
    /**
     * Query parameter names and values reused by every request; autoApiUrl builds the URL from
     * them, so each sender clears both first.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        // initView must run first, because initEvent and initXRefreshView use the adapter and
        // views it creates.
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
        newCommentAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Undoes the end-of-data state set when an empty page arrived, so load-more works
                // again after a refresh.
                xRefreshView.setLoadComplete(false);
                pageNo = 1;
                sendRequest(pageNo);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms on the UI thread before asking for the next page; starting from
                // page 1, the third load-more requests pageNo 4 with pageSize 5.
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
     * The parameter is final so the callbacks see the page this request was for, which may differ
     * from the field by the time the answer arrives.
     */
    private void sendRequest(final int pageNo) {
        argsName.clear();
        args.clear();
        argsName.add("pageNo");
        argsName.add("pageSize");
        args.put("pageNo", "" + pageNo);
        args.put("pageSize", "5");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/comment/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("responseforsend", response);
                // Only state code 0 reaches the list; any other code leaves totalData unchanged.
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A first page replaces the list rather than extending it, which is
                            // how pull-to-refresh shows fresh data.
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData.clear();
                            // newData now points at the parsed list; the clear above only emptied
                            // the previous page's list object.
                            newData = JsonDecomposeForNewComment.getNewCommentList(response);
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
                        // A failed load-more asks for the same page next time.
                        if (pageNo > 1) ActivityNewComment.this.pageNo = pageNo - 1;
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        Toast.makeText(ActivityNewComment.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Merges the latest page into totalData, skipping entries already present by equals: totalData
     * [A, B] and a page [B, C] give [A, B, C]. An empty page instead marks loading complete, which
     * stops further load-more until onRefresh resets it.
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            newCommentAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
        } else {
            for (NewCommentUnit newCommentUnit : newData) {
                if (!totalData.contains(newCommentUnit)) {
                    totalData.add(newCommentUnit);
                }
            }
            newCommentAdapter.notifyDataSetChanged();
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
            public void onClick(View view) {
                // Guards sendRequestForClear, which reads totalData.get(0) and needs at least one
                // entry.
                if (totalData.size() == 0) {
                    Toast.makeText(ActivityNewComment.this,"您没有新的评论", Toast.LENGTH_SHORT).show();
                } else
                    DialogUtils.dialogShow(ActivityNewComment.this, "确定清空所有评论吗?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequestForClear();
                        }
                    });
            }
        });
        // The adapter reports a position that is used as an index into totalData, the list the two
        // share.
        newCommentAdapter.setOnLongItemClickListener(new NewCommentAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View v, int position) {
                DeleteDialog(position);
            }
        });
    }

    private void initView() {
        newCommentAdapter = new NewCommentAdapter(this, totalData, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newCommentAdapter);
        back = (ImageView)findViewById(R.id.back_im);
        clearLayout = (RelativeLayout)findViewById(R.id.delete_layout);
    }

    private void sendRequestForClear() {
        args.clear();
        argsName.clear();
        argsName.add("extras");
        // Only the first entry's extra value is sent as the extras parameter for the clear
        // request.
        args.put("extras", totalData.get(0).getExtra());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/comment/clear", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // On success the whole local list is emptied; errors and other state codes leave
                // it as it is.
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNewComment.this, "清空成功", Toast.LENGTH_SHORT).show();
                            totalData.clear();
                            newCommentAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Asks for confirmation before deleting the entry at position; the cancel button does nothing
     * beyond dismissing the dialog.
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
     * Sends the id at position. On state code 0, that same entry is removed locally.
     */
    private void sendRequestForDelete(final int position) {
        argsName.clear();
        args.clear();
        argsName.add("ids");
        // The unit is captured now, so the success callback removes this same object even if a
        // refresh has changed the list's order meanwhile.
        final NewCommentUnit unit = totalData.get(position);
        args.put("ids", ""+unit.getId());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/comment/delete", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                Log.e("asdfghh", response);
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityNewComment.this, "删除成功", Toast.LENGTH_SHORT).show();
                            totalData.remove(unit);
                            newCommentAdapter.notifyDataSetChanged();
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
