package com.fennoro.rainbow_android.XRefreshViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/**
 * The app's load-more footer for the timeline: the com.andview footer, which XRefreshView drives
 * through the IFooterCallBack states. Inside an XRefreshViewForTimeLine that does not load more
 * automatically, tapping it loads the next page.
 */
public class XRefreshViewFooter extends com.andview.refreshview.XRefreshViewFooter implements IFooterCallBack {

    public XRefreshViewFooter(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof XRefreshViewForTimeLine) {
                XRefreshViewForTimeLine xRefreshView = (XRefreshViewForTimeLine) parent;
                if (!xRefreshView.loadsMoreAutomatically()) {
                    callWhenNotAutoLoadMore(xRefreshView);
                }
                break;
            }
        }
    }

    @Override
    public void callWhenNotAutoLoadMore(final XRefreshViewForTimeLine xRefreshView) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshView.loadMoreOnRequest();
            }
        });
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }
}
