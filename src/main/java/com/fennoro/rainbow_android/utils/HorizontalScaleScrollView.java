/*
 * Draws a ruler whose position is a single pixel offset, and lets the user drag or fling it. Touch
 * moves, fling frames from the OverScroller and settling all pass through setOffset, which keeps
 * the offset inside the ruler's ends, reports the nearest step through onScaleChanged and redraws.
 * On release the ruler either flings or settles. computeScroll feeds each scroller frame back in
 * and settles once the scroller stops. moveToScale instead jumps straight to a step without
 * reporting it.
 */
package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * A horizontal ruler: ticks one scale step apart (taller every 5 and 10 steps, labelled every
 * 10) slide under a fixed pointer in the middle. It can be dragged and flung, always comes to
 * rest on a whole step, and reports the value under the pointer through onScaleScroll.
 */
public class HorizontalScaleScrollView extends BaseScaleView {

    private static final int COLOR_TICK = Color.parseColor("#cccccc");
    private static final int COLOR_LABEL = Color.parseColor("#999999");
    private static final int COLOR_POINTER = Color.parseColor("#12cc99");

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs fling and settle animations in whole pixels of offset; computeScroll reads its position
     * on every frame.
     */
    private final OverScroller scroller;
    private final float density;
    /** Distance between two neighbouring steps, in pixels. */
    private final float stepWidth;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /** How far the ruler is scrolled: 0 puts mMin under the pointer. */
    private float offset;
    /**
     * lastX gives the delta of each move; downX is used only for the touch-slop test.
     */
    private float lastX;
    private float downX;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // At density 2, for example, one step is 16 px apart from the next.
        stepWidth = 8 * density;
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        tickPaint.setColor(COLOR_TICK);
        tickPaint.setStrokeWidth(1 * density);
        labelPaint.setColor(COLOR_LABEL);
        labelPaint.setTextSize(12 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(COLOR_POINTER);
        pointerPaint.setStrokeWidth(3 * density);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void moveToScale(int scale) {
        // The running animation is stopped first, or computeScroll would overwrite the new offset
        // on its next frame; the offset is taken as given, without clamping.
        scroller.forceFinished(true);
        offset = (scale - getMinScale()) * stepWidth;
        invalidate();
    }

    private float maxOffset() {
        return (getMaxScale() - getMinScale()) * stepWidth;
    }

    /** Moves the ruler, kept inside its ends, and reports the step now under the pointer. */
    private void setOffset(float newOffset) {
        offset = Math.max(0f, Math.min(maxOffset(), newOffset));
        // The reported value is the nearest step: offset 37 with a 16 px step gives 37 / 16 =
        // 2.31, which rounds to min + 2.
        onScaleChanged(getMinScale() + Math.round(offset / stepWidth));
        invalidate();
    }

    /** Scrolls smoothly to the nearest whole step. */
    private void settle() {
        // Offset 37 with a 16 px step gives target round(2.31) * 16 = 32, so the ruler scrolls -5
        // px over 200 ms.
        int target = Math.round(Math.round(offset / stepWidth) * stepWidth);
        int start = Math.round(offset);
        if (start != target) {
            scroller.startScroll(start, 0, target - start, 0, 200);
            postInvalidate();
        } else {
            // Already on a step; this still reports the value, and ends the settle loop because
            // computeScroll finds no running animation.
            setOffset(target);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                downX = lastX;
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                // Small jitter does not move the ruler. lastX is updated on every move, so the
                // distance covered before crossing the slop is never applied.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger right lowers the offset, which brings smaller values under
                    // the pointer.
                    setOffset(offset - (x - lastX));
                }
                lastX = x;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // The velocity is negated because the offset grows opposite to the finger's
                    // motion; the limits 0 and maxOffset stop the fling at the ruler's ends.
                    scroller.fling(Math.round(offset), 0, -velocity, 0, 0, Math.round(maxOffset()), 0, 0);
                    postInvalidate();
                } else {
                    settle();
                }
                releaseVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle();
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrX());
            if (scroller.isFinished()) {
                // A finished fling is snapped to a step here; a finished settle already sits on
                // its target, so settle only reports it.
                settle();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 70 dp of content plus padding; the width is whatever the parent allows.
        int wantedHeight = (int) (70 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float longTick = contentHeight * 0.45f;
        float middleTick = contentHeight * 0.32f;
        float shortTick = contentHeight * 0.2f;

        canvas.drawLine(0, top, getWidth(), top, tickPaint);

        int min = getMinScale();
        int max = getMaxScale();
        // Only the steps between the two edges of the view are drawn.
        int first = Math.max(min, min + (int) Math.floor((offset - centerX) / stepWidth) - 1);
        int last = Math.min(max, min + (int) Math.ceil((offset + getWidth() - centerX) / stepWidth) + 1);
        for (int scale = first; scale <= last; scale++) {
            float x = centerX + (scale - min) * stepWidth - offset;
            float length;
            // Long ticks fall on multiples of 10 of the value itself, not of its distance from
            // min; without mScaleWithOneUnit the value 120 is labelled "12".
            if (scale % 10 == 0) {
                length = longTick;
                String label = String.valueOf(mScaleWithOneUnit ? scale : scale / 10);
                canvas.drawText(label, x, top + longTick + labelPaint.getTextSize() * 1.3f, labelPaint);
            } else if (scale % 5 == 0) {
                length = middleTick;
            } else {
                length = shortTick;
            }
            canvas.drawLine(x, top, x, top + length, tickPaint);
        }

        // The pointer is drawn last so it lies over the ticks.
        canvas.drawLine(centerX, top, centerX, top + contentHeight * 0.55f, pointerPaint);
    }
}
