/*
 * Shows a paged list of notifications from "msg/notify/list" and lets a long-press delete one
 * through "msg/notify/delete". onCreateView builds the list, wires the long-press, sets up
 * XRefreshView for bottom loading only, and requests page 1. Each load-more waits 500 ms, advances
 * pageNo and requests again. Responses are handled on the UI thread and merged into totalData, the
 * list the adapter draws. The extras value from the first item of each non-empty page is sent with
 * the next request. On detach, the notification count is taken out of the application-wide total.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.NotificationAdapter;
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

public class MessagesCenterNotificationFragment extends Fragment {

    View view;
    /**
     * Backs the adapter and is only changed in place, never reassigned, so notifyDataSetChanged
     * sees every change.
     */
    List<NotificationUnit> totalData = new ArrayList<>();
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Holds the most recently parsed page and is replaced on each successful list response.
     */
    List<NotificationUnit> newData = new ArrayList<>();
    XRefreshView xRefreshView;
    /**
     * Last requested page, starting at 1; load-more raises it and a failed later page lowers it
     * again.
     */
    int pageNo = 1;
    /**
     * Taken from getExtra() of the first item of the last non-empty page and sent as the extras
     * parameter; page 1 always sends an empty string.
     */
    String extras;
    /**
     * Shared by the list and delete requests. Both paths clear them before using them.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();
    /**
     * Optional; when null, onDetach only adjusts the counters.
     */
    private OnDetachListener onDetachListener;
    /**
     * Called from onDetach after the counters in BaseApplication have been updated.
     */
    public interface OnDetachListener{
        void setNotificationAndTotalCount();
    }
    public void setOnDetachListener(OnDetachListener onDetachListener){
        this.onDetachListener = onDetachListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.fragment_messages_center_notification, container, false);
        initView();
        initEvent();
        initXRefreshView();
        // Resets paging so a view rebuilt on the same fragment instance starts over; the page 1
        // response then clears totalData.
        pageNo = 1;
        sendRequest(pageNo);
        Log.e("doglgn", "notificationCreateView---->");
        Log.e("doglgn", "notificationPageNo--->" + String.valueOf(pageNo));
        return view;
    }

    private void initEvent() {
        // The adapter position of the pressed row goes to the confirmation dialog.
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
        // Only bottom loading is used: load-more is on and starts automatically, while
        // pull-to-refresh is turned off below.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        // The footer is set on the adapter, not on XRefreshView.
        notificationAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms, then advances the page. pageNo is moved back if that request
                // later fails.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo += 1;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }

    /**
     * Page 1 is the only request that shows the progress dialog and clears the list. Example: page
     * 1 sends extras "" and, if items arrive, stores item 0's extra; a later load-more sends page
     * 2 with that value.
     */
    private void sendRequest(final int pageNo) {

        if (pageNo == 1) {
            ProgressDialogUtils.create(getActivity());
            ProgressDialogUtils.customProgressDialog.show();
        }
        argsName.clear();
        args.clear();
        // Each name put in argsName has a matching key in args, and autoApiUrl gets both.
        argsName.add("pageNo");
        argsName.add("pageSize");
        argsName.add("extras");
        args.put("pageNo", "" + pageNo);
        // Fixed page size of 15 items.
        args.put("pageSize", "15");
        if (pageNo == 1) {
            extras = "";
        }
        args.put("extras", extras);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // Dismissed before the state check, so a nonzero state code still closes the
                // dialog. Such a response shows no toast and, for later pages, only ends the
                // load-more.
                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();
                }
                if (HttpUtil.getStateCode(response) == 0) {
                    // A fragment no longer attached has no activity, so the response is dropped.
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
                            // An empty page leaves extras as it was.
                            if (newData.size() != 0) {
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
                // The network error toast is shown for every page, but only later pages also end
                // the load-more.
                NetWorkErrorShow.toastShow(getActivity());
                stopLoadMoreOnFailure(pageNo);
            }
        });
    }

    /**
     * Rolls pageNo back after a later page fails, so the next load-more asks for the same page
     * again. Example: page 3 fails, pageNo becomes 2, and the next load-more raises it to 3. Page
     * 1 failures and detached fragments return at once; the rest runs on the UI thread because it
     * touches the view.
     */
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

    /**
     * An empty page marks loading as complete, so the footer stops asking for more. Otherwise
     * items already in totalData (by equals) are skipped. Example: totalData [a, b] plus page [b,
     * c] gives [a, b, c].
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            notificationAdapter.notifyDataSetChanged();
        } else {
            for (NotificationUnit notificationUnit : newData) {
                if (!totalData.contains(notificationUnit)) {
                    totalData.add(notificationUnit);
                }
            }
            notificationAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void initView(){
        // The adapter gets the totalData reference itself, which is why that list is never
        // reassigned.
        notificationAdapter = new NotificationAdapter(getActivity(),totalData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notificationAdapter);
    }
    /**
     * The position is captured at long-press time, resolved to its item, and looked up again
     * when the user confirms.
     */
    private void DeleteDialog(final int position){
        final NotificationUnit notificationUnit = totalData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A result below zero means the item has left the list since the press, so no
                // request is sent.
                int currentPosition = totalData.indexOf(notificationUnit);
                if (currentPosition >= 0) {
                    sendRequestForDelete(currentPosition);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    /**
     * Sends the item's id as "ids". On success the item is removed and a toast confirms it; a
     * failed or nonzero response changes nothing and shows no message.
     */
    private void sendRequestForDelete(final int position){
        argsName.clear();
        args.clear();
        argsName.add("ids");
        final NotificationUnit notificationUnit = totalData.get(position);
        args.put("ids",""+notificationUnit.getId());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/notify/delete",argsName,args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (HttpUtil.getStateCode(response) == 0){
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
                            // Removes by object, not by position, so the right item goes even if
                            // the list changed while the request was pending.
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
    public void onPause() {
        super.onPause();
        Log.e("doglgn", "notificationPause---->");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("doglgn", "notificationStop---->");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("doglgn", "notificationDestroyView---->");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("doglgn", "notificationDestroy---->");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("doglgn", "notificationResume---->");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("doglgn", "notificationStart---->");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The subtraction must come before zeroing. Example: totalCount 7 and notificationCount 3
        // give 4 and 0; in the other order nothing would be subtracted.
        BaseApplication.totalCount -= BaseApplication.notificationCount;
        BaseApplication.notificationCount = 0;
        if(onDetachListener!=null){
            onDetachListener.setNotificationAndTotalCount();
        }
        Log.e("doglgn", "notificationDetach---->");
    }
}
