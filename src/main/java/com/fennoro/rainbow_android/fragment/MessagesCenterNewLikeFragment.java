/*
 * Shows a paged list of new-like messages in a RecyclerView inside an XRefreshView, fetching
 * fifteen items per request from msg/like/list, and lets the user delete an entry after a
 * long-press and confirmation. onCreateView creates the adapter over totalData, wires the
 * long-press and load-more callbacks, then requests page 1; later pages come from the auto
 * load-more callback after a short delay. HTTP callbacks hand their work to the UI thread before
 * totalData or the adapter is touched. The pageNo and extras fields carry paging state between
 * requests, while argsName and args are cleared and refilled by both the list and delete requests.
 * On detach the like count is removed from the app-wide total and a listener is notified.
 */
package com.fennoro.rainbow_android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.NewLikeAdapter;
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

public class MessagesCenterNewLikeFragment extends Fragment {
    /*
     * XRefreshView
     */
    XRefreshView xRefreshView;
    /*
     * 调取数据
     */
    List<NewLikeUnit> totalData = new ArrayList<>();
    /**
     * Latest parsed page only; replaced by the parser's list on every successful response and
     * merged into totalData, which the adapter displays.
     */
    List<NewLikeUnit> newData = new ArrayList<>();
    List<UserFeed> newList = new ArrayList<>();
    List<UserFeed> totalList = new ArrayList<>();
    /*
     * 显示数据
     */
    NewLikeAdapter newLikeAdapter;
    /*
     * 显示控件
     */
    RecyclerView recyclerView;
    View view;
    /*
     * 角标
     */
    public BadgeView badgeView;

    /**
     * Page to request next; raised before each load-more request and moved back by loadFailed when
     * that request fails.
     */
    int pageNo = 1;
    int pageSize = 15;
    ImageView back;
    /**
     * Cursor for the extras parameter: reset to empty for page 1, then taken from the first item
     * of the latest non-empty page.
     */
    String extras;
    /**
     * Shared by the list and delete requests; each one clears both before adding its own names and
     * values, so only the last request's parameters remain.
     */
    List<String> argsName = new ArrayList<>();
    Map<String, String> args = new HashMap<>();

    /**
     * Supplied by the host; when null, onDetach leaves the counts untouched.
     */
    private OnDetachListener onDetachListener;

    public void setOnDetachListener(OnDetachListener onDetachListener) {
        this.onDetachListener = onDetachListener;
    }

    /**
     * Invoked from onDetach once the like count has been removed from BaseApplication.totalCount,
     * letting the host refresh its badges.
     */
    public interface OnDetachListener {
        void setLikeAndTotalCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is needed by initView and initXRefreshView, and the adapter made in initView is
        // used by initEvent and initXRefreshView, so these calls must run in this order.
        view = inflater.inflate(R.layout.fragment_messages_center_new_comment, container, false);
        initView();
        initEvent();
        initXRefreshView();
        // Resets paging for a new view; earlier rows are dropped only when the page-1 response
        // succeeds.
        pageNo = 1;
        sendRequest(pageNo);
        Log.e("doglgn", "likeCreateView---->");
        Log.e("doglgn", "likePageNo--->" + String.valueOf(pageNo));
        return view;
    }

    private void initEvent() {
        newLikeAdapter.setOnLongItemClickListener(new NewLikeAdapter.LongItemClickListener() {
            @Override
            public void onLongItemClick(View view, final int position) {
                DeleteDialog(position);
            }
        });
    }

    /**
     * Builds the confirmation dialog; only the positive button triggers the delete request, and
     * cancelling just closes it.
     */
    private void DeleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Clears the shared name list and map so the delete URL carries only "ids". position refers to
     * totalData as it stood when the row was long-pressed; the item there is the one removed.
     */
    private void sendRequestForDelete(final int position) {
        argsName.clear();
        args.clear();
        argsName.add("ids");
        final NewLikeUnit unit = totalData.get(position);
        args.put("ids", unit.getId() + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/delete", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                Log.e("asdfghh", response);
                final Activity activity = getActivity();
                // Both conditions must hold: a non-zero state code or a detached fragment leaves
                // the list unchanged with no message.
                if (HttpUtil.getStateCode(response) == 0 && activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                            // Removal is by the captured object, so the right row goes even if
                            // positions shifted during the request.
                            totalData.remove(unit);
                            newLikeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            // A network failure on delete is ignored; the row stays.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void initXRefreshView() {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        newLikeAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        // Pull-to-refresh is off and auto load-more is on, so only the load-more path ever fetches
        // after the first page.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Waits 500 ms, then increments pageNo before requesting, so the field and the
                // request agree. A failed request moves it back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = pageNo + 1;
                        sendRequest(pageNo);
                    }
                }, 500);
            }
        });
    }

    /**
     * The parameter shadows the pageNo field; the callbacks read this captured copy, so each
     * response is handled for the page it requested. Example: page 1 sends pageNo=1, pageSize=15
     * and empty extras; if it returns items, the next call sends pageNo=2 with extras set to the
     * first item's extra.
     */
    private void sendRequest(final int pageNo) {
        // Only page 1 shows the blocking progress dialog; load-more pages rely on the list footer
        // instead.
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
        }
        args.put("extras", extras);
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("msg/like/list", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if (pageNo == 1) {
                    ProgressDialogUtils.dismiss();
                }
                Log.e("psklrenj", "newLikeResponse-->" + response);
                // A non-zero state code leaves the list as it is; a later page can be requested again.
                final Activity activity = getActivity();
                // A response arriving after detach has no activity to post to, so it is dropped.
                if (activity == null) {
                    return;
                }
                if (HttpUtil.getStateCode(response) == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Old rows are replaced only after a successful first page, keeping
                            // the current list if page 1 fails.
                            if (pageNo == 1) {
                                totalData.clear();
                            }
                            newData.clear();
                            newData = JsonDecomposeForNewLikeUnit.getNewLikeLikst(response);
                            // An empty page keeps the previous cursor, and addDataToTotalList then
                            // marks loading complete.
                            if (newData.size() != 0) {
                                extras = newData.get(0).getExtra();
                            }
                            addDataToTotalList();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed(pageNo);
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
                final Activity activity = getActivity();
                // loadFailed runs only while attached; otherwise the raised pageNo is kept.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed(pageNo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves the counter back one page and stops the footer spinner. Example: page 4 fails, pageNo
     * returns to 3, and the next load-more asks for page 4 again. Page 1 failures are left alone.
     */
    private void loadFailed(int failedPage) {
        if (failedPage > 1) {
            pageNo = failedPage - 1;
            xRefreshView.stopLoadMore();
        }
    }

    /**
     * An empty page calls setLoadComplete(true) so no further pages are requested; a non-empty
     * page is appended, the adapter refreshed and both indicators stopped.
     */
    private void addDataToTotalList() {
        if (newData.size() == 0) {
            xRefreshView.setLoadComplete(true);
            newLikeAdapter.notifyDataSetChanged();
        } else {
            for (NewLikeUnit newLikeUnit : newData) {
                // contains relies on the unit's equals, so items already shown from an earlier
                // page are not added twice.
                if (!totalData.contains(newLikeUnit)) {
                    totalData.add(newLikeUnit);
                }
            }
            newLikeAdapter.notifyDataSetChanged();
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    private void initView() {
        // The adapter receives badgeView as it is now; the host must assign the field before the
        // view is created for the adapter to see it.
        newLikeAdapter = new NewLikeAdapter(getActivity(), totalData, badgeView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(newLikeAdapter);
    }

    /**
     * This override and the following lifecycle ones only call the superclass and log a tag,
     * except onDetach, which also updates counts.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("doglgn", "likePause---->");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("doglgn", "likeStop---->");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("doglgn", "likeDestroyView---->");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("doglgn", "likeDestroy---->");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("doglgn", "likeResume---->");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("doglgn", "likeStart---->");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (onDetachListener != null) {
            // Example: totalCount 9 and likeCount 5 become 4 and 0, then the listener is told.
            BaseApplication.totalCount -= BaseApplication.likeCount;
            BaseApplication.likeCount = 0;
            onDetachListener.setLikeAndTotalCount();
        }
        Log.e("doglgn", "likeDetach---->");
    }
}
