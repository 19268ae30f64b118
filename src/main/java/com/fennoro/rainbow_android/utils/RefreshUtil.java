package com.fennoro.rainbow_android.utils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * Adds a loaded page to a paged list shown in an XRefreshView.
 */
public class RefreshUtil {

    /**
     * An empty page marks the data as complete (no more load-more until the next refresh) and
     * updates the adapter. Otherwise the page is appended to totals and the refresh and load-more
     * indicators stop; the caller hands the returned list to its adapter.
     *
     * @return totals itself, with the page added
     */
    public static <T> List<T> addDataToTotalList(XRefreshView xRefreshView, BaseRecyclerAdapter adapter,
                                                 List<T> newData, List<T> totals) {
        if (newData == null || newData.isEmpty()) {
            xRefreshView.stopRefresh();
            xRefreshView.setLoadComplete(true);
            adapter.notifyDataSetChanged();
            return totals;
        }
        totals.addAll(newData);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        return totals;
    }
}
