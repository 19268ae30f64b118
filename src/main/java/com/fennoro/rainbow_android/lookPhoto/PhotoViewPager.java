/*
 * A MyViewPager variant that turns damping on in both constructors and absorbs
 * IllegalArgumentException thrown while intercepting touch events.
 */
package com.fennoro.rainbow_android.lookPhoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fennoro.rainbow_android.view.MyViewPager;

public class PhotoViewPager extends MyViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSupportDamping(true);
    }

    public PhotoViewPager(Context context) {
        super(context);
        setSupportDamping(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
