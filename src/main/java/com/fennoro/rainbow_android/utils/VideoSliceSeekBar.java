package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennoro.rainbow_android.ActivityCutVideo;

import java.util.ArrayList;

/**
 * The trimming bar of ActivityCutVideo: a strip of video frames with a left and a right thumb
 * marking the part to keep. Progress values are in the units of setMaxValue (milliseconds in
 * ActivityCutVideo); the least and greatest distance between the thumbs are given in percent of
 * the maximum. While playing, a marker shows the playing position, and the thumbs can be locked.
 * The frame list is filled on a worker thread, which calls updateBitmap when frames are ready.
 */
public class VideoSliceSeekBar extends View implements ActivityCutVideo.UpdateListener {

    private static final int COLOR_THUMB = Color.parseColor("#12cc99");
    private static final int COLOR_OUTSIDE = Color.parseColor("#99000000");
    private static final int COLOR_EMPTY = Color.parseColor("#333333");
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int RIGHT = 2;

    /** Told the thumbs' progress after every change, by the user or by the setters. */
    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private final float density;
    private final int thumbWidth;

    private int stripHeight;
    private Bitmap thumbSlice;
    private ArrayList<Bitmap> bitmapArrayList;
    private int seconds;
    private SeekBarChangeListener listener;

    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress;
    private int progressMinDiff = 0;
    private int progressMaxDiff = 100;
    private boolean sliceBlocked;
    private boolean showPlayingProgress;
    private int playingProgress;
    private int draggedThumb = NONE;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbWidth = Math.round(12 * density);
        setHeight(Math.round(60 * density));
    }

    /**
     * Height in pixels of the frame strip, and so of the thumbs and of the whole bar.
     */
    public void setHeight(int height) {
        stripHeight = Math.max(1, height);
        thumbSlice = createThumb(thumbWidth, stripHeight);
        requestLayout();
        invalidate();
    }

    /** The thumb image; the right thumb is drawn with the same one. */
    public Bitmap getThumbSliceLeft() {
        return thumbSlice;
    }

    /**
     * The list of frames, in time order. It may still be growing on another thread.
     */
    public void setBitmapArrayList(ArrayList<Bitmap> bitmapArrayList) {
        this.bitmapArrayList = bitmapArrayList;
        invalidate();
    }

    /**
     * The video's length in whole seconds. Up to 10 s the strip shows one frame per second,
     * longer videos show 10 frames.
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
        invalidate();
    }

    /** Called on the worker thread when frames are ready. */
    @Override
    public void updateBitmap() {
        postInvalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(1, maxValue);
        leftProgress = clamp(leftProgress);
        rightProgress = clamp(rightProgress);
        invalidate();
    }

    public void setLeftProgress(int progress) {
        leftProgress = clamp(progress);
        notifyChanged();
    }

    public void setRightProgress(int progress) {
        rightProgress = clamp(progress);
        notifyChanged();
    }

    /** Greatest distance between the thumbs, in percent of the maximum value. */
    public void setProgressMaxDiff(int percent) {
        progressMaxDiff = percent;
    }

    /** Least distance between the thumbs, in percent of the maximum value. */
    public void setProgressMinDiff(int percent) {
        progressMinDiff = percent;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /** While blocked the thumbs cannot be dragged. */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
        if (blocked) {
            draggedThumb = NONE;
        }
    }

    /** Hides the playing-position marker. */
    public void removeVideoStatusThumb() {
        showPlayingProgress = false;
        invalidate();
    }

    /** Shows the playing-position marker at the given progress. */
    public void videoPlayingProgress(int progress) {
        playingProgress = clamp(progress);
        showPlayingProgress = true;
        invalidate();
    }

    private int clamp(int progress) {
        return Math.max(0, Math.min(maxValue, progress));
    }

    private void notifyChanged() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private static Bitmap createThumb(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_THUMB);
        float corner = width / 3f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        // A short white grip in the middle.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(Math.max(1f, width / 6f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(width / 2f, height * 0.35f, width / 2f, height * 0.65f, paint);
        return bitmap;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbWidth;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbWidth);
    }

    private float progressToX(int progress) {
        return trackLeft() + trackWidth() * progress / maxValue;
    }

    private int xToProgress(float x) {
        return clamp(Math.round((x - trackLeft()) / trackWidth() * maxValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = stripHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = top + Math.min(stripHeight, getHeight() - getPaddingTop() - getPaddingBottom());
        float left = trackLeft();
        float right = left + trackWidth();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(COLOR_EMPTY);
        canvas.drawRect(left, top, right, bottom, paint);
        drawFrames(canvas, left, top, right, bottom);

        float leftX = progressToX(leftProgress);
        float rightX = progressToX(rightProgress);
        // Parts outside the selection are darkened.
        paint.setColor(COLOR_OUTSIDE);
        canvas.drawRect(left, top, leftX, bottom, paint);
        canvas.drawRect(rightX, top, right, bottom, paint);

        // Top and bottom edges of the selection.
        float edge = 2 * density;
        paint.setColor(COLOR_THUMB);
        canvas.drawRect(leftX, top, rightX, top + edge, paint);
        canvas.drawRect(leftX, bottom - edge, rightX, bottom, paint);

        if (showPlayingProgress) {
            float x = progressToX(playingProgress);
            paint.setColor(Color.WHITE);
            canvas.drawRect(x - density, top, x + density, bottom, paint);
        }

        canvas.drawBitmap(thumbSlice, leftX - thumbWidth, top, null);
        canvas.drawBitmap(thumbSlice, rightX, top, null);
    }

    private void drawFrames(Canvas canvas, float left, float top, float right, float bottom) {
        ArrayList<Bitmap> frames = bitmapArrayList;
        if (frames == null || seconds <= 0) {
            return;
        }
        int cells = Math.min(seconds, 10);
        float cellWidth = (right - left) / cells;
        float cellHeight = bottom - top;
        // The list may grow on the worker thread while this runs, so it is read by index and
        // missing frames are skipped.
        int available = Math.min(cells, frames.size());
        for (int i = 0; i < available; i++) {
            Bitmap frame = frames.get(i);
            if (frame == null || frame.isRecycled()) {
                continue;
            }
            // Centre-crop the frame into its cell.
            float scale = Math.max(cellWidth / frame.getWidth(), cellHeight / frame.getHeight());
            int srcWidth = Math.round(cellWidth / scale);
            int srcHeight = Math.round(cellHeight / scale);
            int srcLeft = (frame.getWidth() - srcWidth) / 2;
            int srcTop = (frame.getHeight() - srcHeight) / 2;
            src.set(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
            dst.set(left + i * cellWidth, top, left + (i + 1) * cellWidth, bottom);
            canvas.drawBitmap(frame, src, dst, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearer thumb is taken if the touch is close enough to it.
                float leftCenter = progressToX(leftProgress) - thumbWidth / 2f;
                float rightCenter = progressToX(rightProgress) + thumbWidth / 2f;
                float toLeft = Math.abs(x - leftCenter);
                float toRight = Math.abs(x - rightCenter);
                float reach = thumbWidth * 2f;
                if (toLeft <= toRight && toLeft <= reach) {
                    draggedThumb = LEFT;
                } else if (toRight < toLeft && toRight <= reach) {
                    draggedThumb = RIGHT;
                } else {
                    draggedThumb = NONE;
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == LEFT) {
                    moveLeftThumb(xToProgress(x + thumbWidth / 2f));
                } else if (draggedThumb == RIGHT) {
                    moveRightThumb(xToProgress(x - thumbWidth / 2f));
                }
                return draggedThumb != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = NONE;
                return true;
            default:
                return draggedThumb != NONE;
        }
    }

    private int minDiff() {
        return (int) ((long) maxValue * progressMinDiff / 100);
    }

    private int maxDiff() {
        return (int) ((long) maxValue * progressMaxDiff / 100);
    }

    private void moveLeftThumb(int progress) {
        int value = Math.min(progress, rightProgress - minDiff());
        value = Math.max(value, rightProgress - maxDiff());
        value = clamp(value);
        if (value != leftProgress) {
            leftProgress = value;
            notifyChanged();
        }
    }

    private void moveRightThumb(int progress) {
        int value = Math.max(progress, leftProgress + minDiff());
        value = Math.min(value, leftProgress + maxDiff());
        value = clamp(value);
        if (value != rightProgress) {
            rightProgress = value;
            notifyChanged();
        }
    }
}
