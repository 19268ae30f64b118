/*
 * ViewPager whose paging can be switched off. When isCanScroll is false, both touch handlers
 * return false before the pager sees the event, so swipes neither start a drag nor get
 * intercepted, and touches stay with the pages' children.
 */
package com.fennoro.rainbow_android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止滑动的ViewPager
 */

public class FirstPagePager extends ViewPager {


    /**
     * Public and true by default; both setCanScroll and direct writes take effect on the next
     * touch event.
     */
    public boolean isCanScroll = true;

    public FirstPagePager(Context context) {
        this(context, null);
    }

    public FirstPagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isCanScroll){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!isCanScroll){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
