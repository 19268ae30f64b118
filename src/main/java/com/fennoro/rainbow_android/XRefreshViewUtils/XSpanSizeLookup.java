/*
 * Grid span lookup that stretches header and footer rows across the given span count while every
 * item row takes one span.
 */
package com.fennoro.rainbow_android.XRefreshViewUtils;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with spanSize 3, a header or footer takes 3 spans and an item takes 1.
        boolean isFooterOrHeader = adapter.isFooter(position) || adapter.isHeader(position);
        return isFooterOrHeader ? mSpanSize : 1;
    }
}
