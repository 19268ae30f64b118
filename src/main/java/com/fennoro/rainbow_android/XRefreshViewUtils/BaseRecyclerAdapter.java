package com.fennoro.rainbow_android.XRefreshViewUtils;

import android.support.v7.widget.RecyclerView;

/**
 * The app's copy of the refresh view's adapter, used by the personal timeline. It is the
 * com.andview adapter (data rows plus a load-more footer row), so it works with both refresh views,
 * and adds the header test that XSpanSizeLookup asks for.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<VH> {

    /**
     * Whether position is a separate header row. This adapter adds none: a screen's own header is
     * one of its data rows, so this is always false.
     */
    public boolean isHeader(int position) {
        return false;
    }
}
