/*
 * Shows a paged list of like messages in a RecyclerView and lets the user delete one by
 * long-pressing it. onCreateView builds the adapter over totalData, wires the long-press and
 * load-more listeners, then requests page 1. Each further page is fetched when the XRefreshView
 * footer triggers load-more, and it is appended to totalData. List and delete requests share the
 * argsName and args fields, and their responses are applied on the UI thread only when the server
 * code is 0 and the fragment still has an activity. When hidden, the fragment zeroes the cached
 * like count, recomputes the cached total and notifies a LikeViewListener; when shown again, it
 * reloads from page 1.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.jauker.widget.BadgeView;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.NewLikeAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.javaBean.NewLikeUnit;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNewLikeUnit;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageLikeFragment extends BaseFragment {

    /**
     * The reference is handed to NewLikeAdapter in initView, so it must be assigned before
     * onCreateView runs; a later assignment does not reach the adapter.
     */
    public BadgeView badgeView;
    RecyclerView recyclerView;
    ImageView back;
    View view;
    NewLikeAdapter newLikeAdapter;
    XRefreshView xRefreshView;
    /**
     * Sent as the extras parameter of every list request; reset to empty for page 1 and replaced
     * after each non-empty page.
     */
    String extras;

    public void setLikeViewListener(LikeViewListener likeViewListener) {
        this.likeViewListener = likeViewListener;
    }

    public LikeViewListener likeViewListener;

    /**
     * totalData is the same list object the adapter renders, so clearing, appending or removing
     * here, followed by notifyDataSetChanged, updates the screen.
     */
    List<NewLikeUnit> totalData = new ArrayList<>();
    List<NewLikeUnit> newData = new ArrayList<>();
    List<UserFeed> newList = new ArrayList<>();
    List<UserFeed> totalList = new ArrayList<>();
    /**
     * Holds the last page requested; onLoadMore increments it before each request and initData
     * resets it to 1.
     */
    int pageNo = 1;
    int pageSize = 15;
    /**
     * Shared query-builder state: sendRequest and sendRequestForDelete both clear and refill these
     * before building a URL, so the most recent caller's parameters are the ones used.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();


    @Override
    public void initData() {
        pageNo = 1;
        sendRequest(pageNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initEvent and initXRefreshView use newLikeAdapter, which initView
        // creates, and a page-1 request in initData calls xRefreshView.setLoadComplete, so
        // initXRefreshView must come first.
        view = inflater.inflate(R.layout.fragment_messages_center_new_comment, container, false);
        initView();
        initEvent();
        initXRefreshView();
        initData();
        return view;
    }

    private void initEvent() {
        newLikeAdapter.setOnLongItemClickListener(new NewLikeAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                DeleteDialog(position);
            }
        });
    }

    /**
     * position is the adapter index captured at the long press. It is resolved to its item, which
     * is looked up again in totalData when the user confirms.
     */
    private void DeleteDialog(final int position) {
        final NewLikeUnit newLikeUnit = totalData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int currentPosition = totalData.indexOf(newLikeUnit);
                if (currentPosition >= 0) {
                    sendRequestForDelete(currentPosition);
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

    /**
     * Sends the id of the entry at this index in totalData as the single ids parameter to
     * msg/like/delete. The item is captured before the request, so the success path removes that
     * object even if positions shift in the meantime.
     */
    private void sendRequestForDelete(final int position) {
        argsName.clear();
        args.clear();
        argsName.add("ids");
        final NewLikeUnit newLikeUnit = totalData.get(position);
        args.put("ids", newLikeUnit.getId() + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/delete", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                int code = HttpUtil.getStateCode(response);
                Activity activity = getActivity();
                // A null activity means the fragment is no longer attached, and the response is
                // dropped.
                if (code == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            // The entry that was sent is removed. Any server code other than 0
                            // leaves the list unchanged.
                            totalData.remove(newLikeUnit);
                            newLikeAdapter.notifyDataSetChanged();
                        }
                    });
                }


            }

            @Override
            public void onError(Exception e) {
                // A network failure only shows a toast; the list is left as it is.
                NetWorkErrorShow.toastShow(getActivity());
            }
        });
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        // 设置上拉加载更多是否自动加载
        xRefreshView.setAutoLoadMore(true);
        // 设置自定义的底部布局
        newLikeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));

        // Pull-to-refresh is off, so onRefresh stays empty and load-more is the only way this
        // listener fetches data.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
            }


            @Override
            public void onLoadMore(boolean isSlience) {
                // After a 500 ms delay, the field pageNo is advanced and that page is requested.
                // For example, after page 1 loads, the first load-more asks for page 2, which is
                // appended rather than replacing totalData.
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

    /**
     * The parameter shadows the field, so the callbacks below see the page this call was made for.
     * Page 1 shows a progress dialog, clears extras and re-enables load-more, and its response
     * replaces totalData; any later page appends.
     */
    private void sendRequest(final int pageNo) {
        if (pageNo == 1) {
            ProgressDialogUtils.create(getActivity());
            ProgressDialogUtils.customProgressDialog.show();
        }

        argsName.clear();
        args.clear();
        argsName.add("pageNo");
        argsName.add("pageSize");
        argsName.add("extras");
        args.put("pageNo", pageNo + "");
        args.put("pageSize", pageSize + "");
        if (pageNo == 1) {
            extras = "";
            xRefreshView.setLoadComplete(false);
        }
        // 后续页带上最近一次返回的第一条数据的 extra
        args.put("extras", extras);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // For page 1 the dialog is dismissed whatever the server code, and also in
                // onError, so a first-page response or failure always closes it.
                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();

                }

                int code = HttpUtil.getStateCode(response);
                Activity activity = getActivity();
                if (code == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            // Empties the previous list object before the reference is replaced by
                            // the freshly parsed result.
                            newData.clear();
                            newData = JsonDecomposeForNewLikeUnit.getNewLikeLikst(response);
                            if (newData.size()!=0){
                                extras = newData.get(0).getExtra();
                            }
                            addDataToTotalList();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {

                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();
                }
                NetWorkErrorShow.toastShow(getActivity());
            }
        });

    }

    /**
     * An empty page marks loading complete, which the page-1 path undoes with
     * setLoadComplete(false). A non-empty page is appended, and both the refresh and load-more
     * indicators are stopped.
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            newLikeAdapter.notifyDataSetChanged();
        } else {
            for (NewLikeUnit newLikeUnit : newData) {
                totalData.add(newLikeUnit);
            }
            Log.e("asdasdasdqweqwe", "1------>");
            newLikeAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }

    }

    private void initView() {
        newLikeAdapter = new NewLikeAdapter(getActivity(), totalData,badgeView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newLikeAdapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment restarts at page 1, which clears totalData once that response
        // arrives.
        if (!hidden) {
            initData();
        }
        if (hidden && likeViewListener != null) {
            changeCount();
            likeViewListener.updateLikeView();
        }
    }

    /**
     * Writes "0" as the cached like count and stores the sum of the cached notification and
     * comment counts as the total. For example, 3 notifications and 2 comments store 5, whatever
     * the like count was.
     */
    private void changeCount() {
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "likeCount", "0");
        int nCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "notificationCount"));
        int cCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "commentCount"));
        int totalCount = nCount + cCount;
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "totalCount", totalCount);
    }

    /**
     * Called after changeCount when the fragment is hidden, so the host can refresh its like
     * indicator.
     */
    public interface LikeViewListener {
        void updateLikeView();
    }
}
