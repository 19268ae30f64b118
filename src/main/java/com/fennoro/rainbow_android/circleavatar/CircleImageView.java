package com.fennoro.rainbow_android.circleavatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (used for avatars). The image is drawn as usual, with the
 * view's scale type, into an off-screen layer, and everything outside the largest circle that
 * fits the content area is erased, so any drawable (bitmaps, placeholders, cross-fades) is cut
 * the same way.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsideCircle = new Path();
    private final RectF layerBounds = new RectF();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        outsideCircle.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layerBounds.set(0, 0, w, h);
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        outsideCircle.reset();
        outsideCircle.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.max(0f, Math.min(contentWidth, contentHeight) / 2f), Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int saved = canvas.saveLayer(layerBounds, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The inverse path covers everything outside the circle; DST_OUT clears it.
        canvas.drawPath(outsideCircle, maskPaint);
        canvas.restoreToCount(saved);
    }
}
