/*
 * Draws a fixed-size horizontal scale. It has a coloured bar split into four equal segments when
 * category is 0 and three otherwise, the cut-point values above the segment boundaries, a text
 * label under each segment, and a face bitmap that marks pointerPosition. The caller sets min,
 * max, the cut points, category and pointerPosition. getInterval maps the pointer to a segment
 * index, which both picks the face and tells locatePointer which segment to interpolate across.
 * setHide drops the numbers and the face but keeps the bar and the labels.
 */
package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

public class CustomViewHealthFragment extends View {
    /**
     * 0 gives the four-segment scale using cutPoint1 to cutPoint3; any other value gives three
     * segments using only cutPoint1 and cutPoint2, with a "cm" suffix on the numbers for 1 and
     * "kg" for the rest.
     */
    int category = 0;
    Context context;
    /**
     * Scale values, expected in ascending order: min, cutPoint1, cutPoint2, then cutPoint3 for
     * category 0, then max.
     */
    float min;
    float cutPoint1;
    float cutPoint2;
    float cutPoint3;
    float max;
    /**
     * Value to mark, compared against min, max and the cut points on every draw.
     */
    float pointerPosition;
    int textHeight;
    int numHeight;
    int rectHeight;
    int verticalMargin;
    /**
     * Fixed in the constructor and reported unchanged by onMeasure.
     */
    int viewHeight;
    int viewWidth;
    /**
     * Segment widths in pixels, found by integer division, so the inner boundaries can fall a few
     * pixels short; the last segment is always drawn out to viewWidth.
     */
    int oneThirdViewWidth;
    int oneFourthViewWidth;
    Bitmap smileBitmap;
    Bitmap cryBitmap;
    boolean hide;

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;

        invalidate();
    }

    public float getPointerPosition() {
        return pointerPosition;
    }

    /**
     * Does not call invalidate, unlike setCategory, setMax, setHide and the cut-point setters, so
     * a new value shows only on the next redraw.
     */
    public void setPointerPosition(float pointerPosition) {
        this.pointerPosition = pointerPosition;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
        invalidate();
    }

    public float getMin() {
        return min;
    }

    /**
     * Also skips invalidate, so a new min takes effect on the next redraw.
     */
    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getCutPoint1() {
        return cutPoint1;
    }

    public void setCutPoint1(float cutPoint1) {
        this.cutPoint1 = cutPoint1;
        invalidate();
    }

    public float getCutPoint2() {
        return cutPoint2;
    }

    public void setCutPoint2(float cutPoint2) {
        this.cutPoint2 = cutPoint2;
        invalidate();
    }

    public float getCutPoint3() {
        return cutPoint3;
    }

    public void setCutPoint3(float cutPoint3) {
        this.cutPoint3 = cutPoint3;
        invalidate();
    }

    public CustomViewHealthFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomViewHealthFragment(Context context) {
        this(context, null);
    }

    /**
     * Size comes from the screen width less 14 dp per side, not from the parent. With a 1000 px
     * screen and 14 dp equal to 20 px, viewWidth is 960, a quarter is 240 and a third is 320.
     */
    public CustomViewHealthFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewWidth = NScreen.getWidth(context) - DisplayUtils.dip2px(14, context) * 2;
        oneFourthViewWidth = viewWidth / 4;
        oneThirdViewWidth = viewWidth / 3;
        rectHeight = DisplayUtils.dip2px(5, context);
        numHeight = DisplayUtils.dip2px(11, context);
        textHeight = DisplayUtils.dip2px(11, context);
        verticalMargin = DisplayUtils.dip2px(7, context);
        // Stacks from top to bottom: the number row, a gap, the bar, a gap, the label row, and 2
        // dp below the label baseline.
        viewHeight = numHeight + verticalMargin + rectHeight + verticalMargin + textHeight + DisplayUtils.dip2px(2, context);
        // Both faces are decoded once here and reused by every draw.
        smileBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.healthy_xiaolian, null);
        cryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.healthy_kulian, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes viewWidth by viewHeight,
        // whatever the parent offers.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The bar sits one margin below the number row, whose text baseline is numHeight.
        int top = numHeight + verticalMargin;
        int bottom = top + rectHeight;
        if (category == 0) {
            paint.setColor(Color.parseColor("#6FEAA9"));
            // Each outer segment is a rounded rect covered by a plain rect set 2 dp in from the
            // bar's end, so only the bar's two outer ends show rounded corners.
            canvas.drawRoundRect(new RectF(0, top, oneFourthViewWidth, bottom), 10, 10, paint);
            canvas.drawRect(DisplayUtils.dip2px(2, context), top, oneFourthViewWidth, bottom, paint);
            paint.setColor(Color.parseColor("#12CC99"));
            canvas.drawRect(oneFourthViewWidth, top, oneFourthViewWidth * 2, bottom, paint);
            paint.setColor(Color.parseColor("#FEBA4D"));
            canvas.drawRect(oneFourthViewWidth * 2, top, oneFourthViewWidth * 3, bottom, paint);
            paint.setColor(Color.parseColor("#F57A6B"));
            canvas.drawRoundRect(new RectF(oneFourthViewWidth * 3, top, viewWidth, bottom), 10, 10, paint);
            canvas.drawRect(oneFourthViewWidth * 3, top, viewWidth - DisplayUtils.dip2px(2, context), bottom, paint);
        } else {
            paint.setColor(Color.parseColor("#6FEAA9"));
            canvas.drawRoundRect(new RectF(0, top, oneThirdViewWidth, bottom), 10, 10, paint);
            canvas.drawRect(DisplayUtils.dip2px(2, context), top, oneThirdViewWidth, bottom, paint);
            paint.setColor(Color.parseColor("#12CC99"));
            canvas.drawRect(oneThirdViewWidth, top, oneThirdViewWidth * 2, bottom, paint);
            paint.setColor(Color.parseColor("#FEBA4D"));
            canvas.drawRoundRect(new RectF(oneFourthViewWidth * 3, top, viewWidth, bottom), 10, 10, paint);
            canvas.drawRect(oneThirdViewWidth * 2, top, viewWidth - DisplayUtils.dip2px(2, context), bottom, paint);
        }

        paint.setColor(Color.parseColor("#000000"));
        paint.setTextSize(textHeight);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hide) {
            if (category == 0) {
                // Numbers are centred on the segment boundaries; concatenating a float prints
                // whole values with a trailing .0, such as 24.0.
                canvas.drawText(cutPoint1 + "", oneFourthViewWidth, numHeight, paint);
                canvas.drawText(cutPoint2 + "", oneFourthViewWidth * 2, numHeight, paint);
                canvas.drawText(cutPoint3 + "", oneFourthViewWidth * 3, numHeight, paint);
            } else if (category == 1) {
                canvas.drawText(cutPoint1 + "cm", oneThirdViewWidth, numHeight, paint);
                canvas.drawText(cutPoint2 + "cm", oneThirdViewWidth * 2, numHeight, paint);
            } else {
                canvas.drawText(cutPoint1 + "kg", oneThirdViewWidth, numHeight, paint);
                canvas.drawText(cutPoint2 + "kg", oneThirdViewWidth * 2, numHeight, paint);
            }
        }

        // Labels are centred in their segments, on a baseline 2 dp above the bottom of the view.
        int leaveTop = viewHeight - DisplayUtils.dip2px(2, context);
        if (category == 0) {
            canvas.drawText("过轻", oneFourthViewWidth / 2, leaveTop, paint);
            canvas.drawText("正常", oneFourthViewWidth + oneFourthViewWidth / 2, leaveTop, paint);
            canvas.drawText("超重", oneFourthViewWidth * 2 + oneFourthViewWidth / 2, leaveTop, paint);
            canvas.drawText("肥胖", oneFourthViewWidth * 3 + oneFourthViewWidth / 2, leaveTop, paint);
        } else if (category == 1) {
            canvas.drawText("偏低", oneThirdViewWidth / 2, leaveTop, paint);
            canvas.drawText("正常", oneThirdViewWidth + oneThirdViewWidth / 2, leaveTop, paint);
            canvas.drawText("偏高", oneThirdViewWidth * 2 + oneThirdViewWidth / 2, leaveTop, paint);
        } else {
            canvas.drawText("偏轻", oneThirdViewWidth / 2, leaveTop, paint);
            canvas.drawText("正常", oneThirdViewWidth + oneThirdViewWidth / 2, leaveTop, paint);
            canvas.drawText("偏重", oneThirdViewWidth * 2 + oneThirdViewWidth / 2, leaveTop, paint);
        }

        if (!hide) {
            // The face is picked from pointerPosition even when it is pinned to an edge below.
            Bitmap bitmap = getRightBitmap();
            int bitmapHeight = bitmap.getHeight();
            // In the pinned cases the face is centred on the bar's top edge.
            int bitmapStartHieght = numHeight + verticalMargin - bitmapHeight / 2;
            // Values at or below min pin the face to the left edge, and values at or above max pin
            // it to the right edge; only values strictly between them are interpolated.
            if (pointerPosition <= min) {
                canvas.drawBitmap(bitmap, 0, bitmapStartHieght, paint);
            } else if (pointerPosition >= max) {
                // The right-edge x subtracts the bitmap's height, so the face ends at the right
                // edge when the bitmap is square.
                canvas.drawBitmap(bitmap, viewWidth - bitmapHeight, bitmapStartHieght, paint);
            } else {
                int interval = getInterval(pointerPosition);
                locatePointer(interval, canvas, paint, bitmap);
            }
        }
    }

    private Bitmap getRightBitmap() {
        // Only interval 1, the second segment, gets smileBitmap; every other segment gets
        // cryBitmap.
        int interval = getInterval(pointerPosition);
        if (interval == 1) {
            return smileBitmap;
        } else {
            return cryBitmap;
        }

    }

    /**
     * Puts the face's left edge at a linearly interpolated x. It takes the fraction of the way
     * from the segment's start value to its end value, multiplies it by the segment width, then
     * adds the segment's start x.
     */
    private void locatePointer(int interval, Canvas canvas, Paint paint, Bitmap bitmap) {
        int bitmapHeight = bitmap.getHeight();
        // This centres the face on the bar's midline: the bar top, minus half the bitmap, plus
        // half the bar.
        int bitmapStartHieght = numHeight + verticalMargin - (bitmapHeight / 2 - rectHeight / 2);

        switch (interval) {
            case 0:
                if (category == 0) {
                    int bitmapStart = (int) ((pointerPosition - min) / (cutPoint1 - min) * oneFourthViewWidth);
                    canvas.drawBitmap(bitmap, bitmapStart, bitmapStartHieght, paint);
                } else {
                    int bitmapStart = (int) ((pointerPosition - min) / (cutPoint1 - min) * oneThirdViewWidth);
                    canvas.drawBitmap(bitmap, bitmapStart, bitmapStartHieght, paint);

                }
                break;
            case 1:
                if (category == 0) {
                    // Example with category 0, cutPoint1 18.5, cutPoint2 24, a quarter of 240 and
                    // a pointer of 21.25: the fraction is 2.75 / 5.5 = 0.5, giving 120 px in, so
                    // the face is drawn at x = 360.
                    int bitmapStart = (int) ((pointerPosition - cutPoint1) / (cutPoint2 - cutPoint1) * oneFourthViewWidth);
                    canvas.drawBitmap(bitmap, oneFourthViewWidth + bitmapStart, bitmapStartHieght, paint);
                } else {
                    int bitmapStart = (int) ((pointerPosition - cutPoint1) / (cutPoint2 - cutPoint1) * oneThirdViewWidth);
                    canvas.drawBitmap(bitmap, oneThirdViewWidth + bitmapStart, bitmapStartHieght, paint);
                }
                break;
            case 2:
                if (category == 0) {
                    int bitmapStart = (int) ((pointerPosition - cutPoint2) / (cutPoint3 - cutPoint2) * oneFourthViewWidth);
                    canvas.drawBitmap(bitmap, oneFourthViewWidth * 2 + bitmapStart, bitmapStartHieght, paint);
                } else {
                    // With three segments, the last one runs from cutPoint2 up to max, because no
                    // cutPoint3 is used.
                    int bitmapStart = (int) ((pointerPosition - cutPoint2) / (max - cutPoint2) * oneThirdViewWidth);
                    canvas.drawBitmap(bitmap, oneThirdViewWidth * 2 + bitmapStart, bitmapStartHieght, paint);
                }
                break;
            case 3:
                // Interval 3 only arises for category 0, so only quarter widths are needed here.
                int bitmapStart = (int) ((pointerPosition - cutPoint3) / (max - cutPoint3) * oneFourthViewWidth);
                canvas.drawBitmap(bitmap, oneFourthViewWidth * 3 + bitmapStart, bitmapStartHieght, paint);
                break;
        }
    }

    /**
     * A value equal to a cut point belongs to the lower segment, so exactly cutPoint1 gives 0.
     * Outside category 0, any value above cutPoint2 stays at 2, even above max.
     */
    private int getInterval(float pointerPosition) {
        int interval;
        if (pointerPosition <= cutPoint1) {
            interval = 0;
        } else if (pointerPosition <= cutPoint2) {
            interval = 1;
        } else {
            interval = 2;
        }
        if (category == 0 && pointerPosition > cutPoint3) {
            interval = 3;
        }
        return interval;
    }


    /**
     * Exposes the same segment index that picks the face, with 0 for the lowest segment.
     */
    public int getIntervalResult() {
        return getInterval(pointerPosition);
    }
}
