package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.NotificationAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.javaBean.NotificationUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNotificationUnit;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of notifications. Pull-up loads the next page; a long press deletes one entry after
 * confirmation.
 */
public class MessageNotificationFragment extends BaseFragment{
    View view;
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    XRefreshView xRefreshView;

    public void setNotificationViewListener(NotificationViewListener notificationViewListener) {
        this.notificationViewListener = notificationViewListener;
    }

    public NotificationViewListener notificationViewListener;

    List<NotificationUnit> totalData = new ArrayList<>();
    List<NotificationUnit> newData = new ArrayList<>();
    String extras;

    int pageNo = 1;
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();

    @Override
    public void initData() {
        pageNo = 1;
        sendRequest(pageNo);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because initEvent and initXRefreshView both use the adapter it
        // creates. initData runs last.
        view = inflater.inflate(R.layout.fragment_messages_center_notification,container,false);
        initView();
        initEvent();
        initXRefreshView();
        initData();
        return view;
    }

    private void initEvent() {
        notificationAdapter.setOnLongItemClickListener(new NotificationAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                DeleteDialog(position);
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
        notificationAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));

        // Pull-down refresh is off. Page 1 is reloaded only on create and each time the fragment
        // is shown.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
            }


            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNo is advanced before the request and is rolled back if that
                        // request fails.
                        pageNo++;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }
    /**
     * The parameter shadows the field, so the callbacks compare against the page this request was
     * sent for. pageSize is fixed at 15.
     */
    private void sendRequest(final int pageNo) {
        // The progress dialog is used for the first page only. onFinish and onError both dismiss
        // it under the same condition.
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
        args.put("pageSize", "15");
        if (pageNo == 1) {
            // A fresh list starts without a cursor.
            extras = "";
        }
        // 后续页带上最近一次返回的第一条数据的 extra
        args.put("extras", extras);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();
                    // For page 1 the list is emptied here, before the status code check, so it
                    // stays empty if the code is not 0.
                    totalData.clear();
                }
                int code = HttpUtil.getStateCode(response);
                if (code == 0) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData.clear();
                            newData = JsonDecomposeForNotificationUnit.getNotificationList(response);
                            // An empty page keeps the previous extras, which are sent again with
                            // the next page.
                            if (newData.size()!=0){
                                extras = newData.get(0).getExtra();
                            }

                            addDataToTotalList();
                        }
                    });
                } else {
                    stopLoadMoreOnFailure(pageNo);
                }
            }

            @Override
            public void onError(Exception e) {
                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();
                }
                NetWorkErrorShow.toastShow(getActivity());
                stopLoadMoreOnFailure(pageNo);
            }
        });

    }

    private void stopLoadMoreOnFailure(final int failedPageNo) {
        final Activity activity = getActivity();
        if (failedPageNo == 1 || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageNo = failedPageNo - 1;
                xRefreshView.stopLoadMore();
            }
        });
    }
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            // An empty page tells the refresh view there is nothing more to load.
            xRefreshView.setLoadComplete(true);
            notificationAdapter.notifyDataSetChanged();
        } else {
            for (NotificationUnit notificationUnit : newData) {
                // Entries already in the list, as judged by equals, are skipped, so overlapping
                // pages do not duplicate rows.
                if(!totalData.contains(notificationUnit))
                    totalData.add(notificationUnit);
            }
            notificationAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void initView() {
        // The adapter holds totalData itself, so changes to that list appear after
        // notifyDataSetChanged.
        notificationAdapter = new NotificationAdapter(getActivity(),totalData);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notificationAdapter);
    }

    /**
     * position is the adapter index captured at the long press. It is resolved to its item, which
     * is looked up again in totalData when the user confirms.
     */
    private void DeleteDialog(final int position) {
        final NotificationUnit notificationUnit = totalData.get(position);
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int currentPosition = totalData.indexOf(notificationUnit);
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
    private void sendRequestForDelete(final int position) {
        // argsName and args are shared with sendRequest, so they are emptied before the delete
        // query is built.
        argsName.clear();
        args.clear();
        argsName.add("ids");
        final NotificationUnit notificationUnit = totalData.get(position);
        args.put("ids",notificationUnit.getId()+"");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/delete", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                int code = HttpUtil.getStateCode(response);
                final Activity activity = getActivity();
                if(code==0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            // The entry that was sent is removed. Any server code other than 0
                            // leaves the list unchanged.
                            totalData.remove(notificationUnit);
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initData();
        }
        // Hiding the fragment clears the notification counter before the listener is told to
        // refresh.
        if (hidden && notificationViewListener != null) {
            changeCount();
            notificationViewListener.updateNotificationView();
        }
    }

    private void changeCount() {
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "notificationCount", "0");
        // parseInt throws NumberFormatException if a cached value is not numeric. With
        // commentCount 2 and likeCount 4, totalCount becomes 6.
        int cCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "commentCount"));
        int lCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "likeCount"));
        int totalCount = cCount + lCount;
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "totalCount", totalCount);
    }

    /**
     * Implemented by the host to redraw its notification indicator after the counters are
     * rewritten.
     */
    public interface NotificationViewListener {
        void updateNotificationView();
    }
}
