package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the ruler views: holds the range of whole scale values (mMin to mMax), the value under
 * the ruler's pointer, and the listener told whenever that value changes. Subclasses draw the
 * ruler and move it; they call {@link #onScaleChanged(int)} as the pointer passes values and
 * implement {@link #moveToScale(int)}.
 */
public abstract class BaseScaleView extends View {

    /**
     * Told the value under the pointer: on every change while scrolling, and once for the
     * initial value.
     */
    public interface OnScrollListener {
        void onScaleScroll(int scale);
    }

    protected int mMin;
    protected int mMax;
    /**
     * True when one scale step is one whole unit (labels show the value itself); false when a
     * step is a tenth of a unit (labels show value / 10).
     */
    protected boolean mScaleWithOneUnit = true;
    protected int mCurrentScale;
    private OnScrollListener mListener;

    public BaseScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public void setmMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setmMin(int min) {
        mMin = min;
        invalidate();
    }

    public void setScaleWithOneUnit(boolean scaleWithOneUnit) {
        mScaleWithOneUnit = scaleWithOneUnit;
        invalidate();
    }

    /**
     * Puts the pointer on the given value, brought into the range first, and reports it through
     * onScaleScroll even when it equals the current value.
     */
    public void setInitialValue(int value) {
        int scale = Math.max(getMinScale(), Math.min(getMaxScale(), value));
        moveToScale(scale);
        mCurrentScale = scale;
        if (mListener != null) {
            mListener.onScaleScroll(scale);
        }
    }

    /** The lowest value; a range given the wrong way round is read from mMin alone. */
    protected int getMinScale() {
        return mMin;
    }

    protected int getMaxScale() {
        return Math.max(mMin, mMax);
    }

    /**
     * Records the value now under the pointer and tells the listener if it changed.
     */
    protected void onScaleChanged(int scale) {
        if (scale == mCurrentScale) {
            return;
        }
        mCurrentScale = scale;
        if (mListener != null) {
            mListener.onScaleScroll(scale);
        }
    }

    /**
     * Shows the ruler with the pointer resting on the given value, without animation.
     */
    protected abstract void moveToScale(int scale);
}
