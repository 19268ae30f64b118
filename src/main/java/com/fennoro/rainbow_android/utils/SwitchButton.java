package com.fennoro.rainbow_android.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn in code: a rounded track (green when on, grey when off) with a white
 * knob. A tap asks the OnStateChangedListener to turn it on or off, and the listener decides by
 * calling toggleSwitch; with no listener set, a tap simply flips the switch.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#12cc99");
    private static final int COLOR_OFF = Color.parseColor("#e5e5e5");
    private static final int COLOR_KNOB = Color.WHITE;
    private static final long ANIMATION_MS = 200;

    /**
     * Told when the user taps the switch. The switch does not move by itself: the listener calls
     * toggleSwitch with the state it accepts.
     */
    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private final float density;
    private boolean opened;
    /** 0 draws the off position, 1 the on position. */
    private float position;
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state at once, without animation and without telling the listener.
     */
    public void setOpened(boolean opened) {
        if (animator != null) {
            animator.cancel();
        }
        this.opened = opened;
        position = opened ? 1f : 0f;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Moves the switch to the given state with a short animation. The listener is not told.
     */
    public void toggleSwitch(boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        opened = open;
        animator = ValueAnimator.ofFloat(position, open ? 1f : 0f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (51 * density) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (31 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The track keeps a 51:31 shape centred in the content area.
        float trackHeight = Math.min(height, width * 31f / 51f);
        float trackWidth = trackHeight * 51f / 31f;
        float trackLeft = left + (width - trackWidth) / 2f;
        float trackTop = top + (height - trackHeight) / 2f;
        float corner = trackHeight / 2f;
        track.set(trackLeft, trackTop, trackLeft + trackWidth, trackTop + trackHeight);

        paint.setColor((Integer) argb.evaluate(position, COLOR_OFF, COLOR_ON));
        canvas.drawRoundRect(track, corner, corner, paint);

        float inset = 1.5f * density;
        float knobRadius = corner - inset;
        float knobX = trackLeft + corner + position * (trackWidth - 2 * corner);
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(knobX, trackTop + corner, knobRadius, paint);
    }
}
