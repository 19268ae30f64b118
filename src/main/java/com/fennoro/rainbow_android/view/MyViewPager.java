package com.fennoro.rainbow_android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

/**
 * A ViewPager that can give damped resistance at its ends: with damping on, dragging past the
 * first or the last page moves the pages by a fraction of the finger's travel instead of
 * stopping them, and they spring back when the finger lifts.
 */
public class MyViewPager extends ViewPager {

    /** Share of the finger's travel the pages follow while pulled past an end. */
    private static final float DAMPING = 0.35f;
    private static final long SPRING_BACK_MS = 250;

    private boolean supportDamping;
    private float lastX;
    private float pullOffset;
    private ValueAnimator springBack;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the damped pull at both ends on or off. With it on, the edge glow is not drawn.
     */
    public void setSupportDamping(boolean supportDamping) {
        this.supportDamping = supportDamping;
        if (supportDamping) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            setPullOffset(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!supportDamping || getAdapter() == null || getAdapter().getCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (springBack != null) {
                    springBack.cancel();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float dx = x - lastX;
                lastX = x;
                if (pullOffset == 0) {
                    // A drag to the right at the first page, or to the left at the last one,
                    // starts a pull; otherwise the pager handles the move.
                    boolean pastStart = dx > 0 && !canScrollHorizontally(-1);
                    boolean pastEnd = dx < 0 && !canScrollHorizontally(1);
                    if (!pastStart && !pastEnd) {
                        break;
                    }
                }
                float offset = pullOffset + dx * DAMPING;
                // Coming back across the resting point ends the pull.
                if (pullOffset != 0 && Math.signum(offset) != Math.signum(pullOffset)) {
                    offset = 0;
                }
                setPullOffset(offset);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullOffset != 0) {
                    animateBack();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void animateBack() {
        springBack = ValueAnimator.ofFloat(pullOffset, 0f);
        springBack.setDuration(SPRING_BACK_MS);
        springBack.setInterpolator(new DecelerateInterpolator());
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullOffset((Float) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
