package com.fennoro.rainbow_android.utils;

import android.app.Activity;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Sets up a paged list's XRefreshView the way the app's list screens do: pull down to refresh,
 * automatic load-more at the end with the load-more footer on the adapter, and the given listener.
 */
public class XRefreshViewUtils {

    public static void initXRefreshView(Activity activity, XRefreshView xRefreshView,
                                        BaseRecyclerAdapter adapter,
                                        XRefreshView.SimpleXRefreshListener listener) {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(activity));
        xRefreshView.setXRefreshViewListener(listener);
    }
}
