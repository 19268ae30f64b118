package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.jauker.widget.BadgeView;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.NewCommentAdapter;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.javaBean.NewCommentUnit;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForNewComment;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of comment messages, filled by load-more only, since pull-to-refresh is off.
 * Long-press deletes an item. Hiding the fragment clears the comment count.
 */
public class MessageCommentFragment extends BaseFragment {
    View view;
    List<NewCommentUnit> totalData = new ArrayList<>();
    List<NewCommentUnit> newData = new ArrayList<>();
    RecyclerView recyclerView;
    public BadgeView badgeView;
    NewCommentAdapter newCommentAdapter;
    /**
     * Page 1 means a fresh load: the dialog is shown, the list cleared and extras reset.
     */
    int pageNo = 1;
    int pageSize = 15;
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();
    /**
     * Cursor sent back to the server. It comes from the first item of the last non-empty page and
     * is empty for page 1.
     */
    String extras;
    XRefreshView xRefreshView;
    public CommentViewListener commentViewListener;

    public MessageCommentFragment() {
    }

    public void setCommentViewListener(CommentViewListener commentViewListener) {
        this.commentViewListener = commentViewListener;
    }

    @Override
    public void initData() {
        pageNo = 1;
        sendRequest(pageNo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_messages_center_new_like, container, false);
        initView();
        initEvent();
        initXRefreshView();
        // Runs last. It relies on the adapter from initView and on xRefreshView from
        // initXRefreshView, which addDataToTotalList uses.
        initData();
        return view;
    }

    private void initEvent() {
        newCommentAdapter.setOnLongItemClickListener(new NewCommentAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, int position) {
                DeleteDialog(position);
            }
        });
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        //设置能否加载更多
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        //自定义FooterView
        newCommentAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        //设置下拉刷新是否可见
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(final boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the response arrives and is moved back if that
                        // request fails. For example, the first load-more requests page 2.
                        pageNo = pageNo + 1;
                        sendRequest(pageNo);
                    }
                }, 500);
            }

        });
    }

    /**
     * The parameter shadows the field. Callbacks use this captured value, so dismissing the dialog
     * and clearing the list apply to the page this request asked for.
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
        args.put("pageNo", "" + pageNo);
        args.put("pageSize", "" + pageSize);
        if (pageNo == 1) {
            extras = "";
            xRefreshView.setLoadComplete(false);
        }
        args.put("extras", extras);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/comment/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // For page 1 the dialog closes on any response, success or not, and also in
                // onError.
                if (pageNo == 1) {
                    ProgressDialogUtils.customProgressDialog.dismiss();
                }
                // Only state code 0 changes the list. Any other code leaves it as it was and, for a
                // later page, only ends the load-more.
                final Activity activity = getActivity();
                if (HttpUtil.getStateCode(response) == 0 && activity != null) {
                    // The list and adapter are changed only on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData.clear();
                            newData = JsonDecomposeForNewComment.getNewCommentList(response);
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
                    ProgressDialogUtils.customProgressDialog.dismiss();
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

    /**
     * An empty page marks loading as complete. Otherwise only items not already present (by
     * equals) are appended, so entries that overlap between pages are skipped.
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            newCommentAdapter.notifyDataSetChanged();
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

    private void initView() {
        // The adapter receives badgeView as it is right now. Nothing in this class assigns it.
        newCommentAdapter = new NewCommentAdapter(getActivity(), totalData, badgeView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newCommentAdapter);
    }

    private void DeleteDialog(final int position) {
        final NewCommentUnit newCommentUnit = totalData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定删除这条消息?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int currentPosition = totalData.indexOf(newCommentUnit);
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


    private void sendRequestForDelete(final int position) {
        // Clears the shared parameter collections so that list parameters are not sent with the
        // delete.
        argsName.clear();
        args.clear();
        argsName.add("ids");
        // position is the item's index when the user confirms. The same item is removed once the
        // server confirms.
        final NewCommentUnit newCommentUnit = totalData.get(position);
        args.put("ids", "" + newCommentUnit.getId());
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/comment/delete", argsName, args),
                new HttpCallbackListener() {
                    @Override
                    public void onFinish(String response) {
                        final Activity activity = getActivity();
                        if (HttpUtil.getStateCode(response) == 0 && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                    totalData.remove(newCommentUnit);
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


    public interface CommentViewListener {
        void updateCommentView();
    }

    /**
     * Showing the fragment reloads page 1. Hiding it marks comments read.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
        if (hidden && commentViewListener != null) {
            // Must run before the parent callback, so the parent reads the zeroed count.
            changeCount();
            commentViewListener.updateCommentView();
        }
    }

    private void changeCount() {
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "commentCount", "0");
        int notificationCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "notificationCount"));
        int likeCount = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "likeCount"));
        // The comment count was just set to 0, so it is left out of the total. For example,
        // notification 2 and like 3 store a totalCount of 5.
        int totalCount = notificationCount + likeCount;
        NCache.SetLocalCache(getActivity(), NState.getPhoneNum(), "totalCount", totalCount);
    }

}
