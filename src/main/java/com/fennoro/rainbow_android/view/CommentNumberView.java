/*
 * Image view that shows a fixed comment icon and, when given a nonzero count, draws that count
 * near its upper right over a white patch. The icon is loaded once, by name, in the constructor
 * chain. init stores the count and invalidates. onDraw reads the count on every pass and paints
 * the badge on top of the image the superclass has already drawn.
 */
package com.fennoro.rainbow_android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fennoro.rainbow_android.fast.NScreen;

/**
 * 绘制评论数量
 *
 */
public class CommentNumberView extends AppCompatImageView {

    Context mContext;
    BitmapDrawable drawableComment;

    /**
     * Count painted as the badge; 0 means no badge is drawn, and values above 99 show as "99+".
     */
    int numberRightCorner;

    Paint paint = new Paint();

    public int getNumberRightCorner() {
        return numberRightCorner;
    }

    /**
     * Stores the count and calls invalidate so onDraw repaints the badge; the icon itself is not
     * changed.
     */
    public void init(int numberRightCorner) {
        this.numberRightCorner = numberRightCorner;
        invalidate();
    }

    public CommentNumberView(Context context) {
        this(context, null);
    }

    public CommentNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor funnels here, so the icon is loaded and set whichever constructor
     * the inflater or calling code uses.
     */
    public CommentNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initDrawable(context);
        setImageDrawable(drawableComment);
    }

    /**
     * 加载评论图标
     *
     * @param context
     */
    private void initDrawable(Context context) {
        // Resolves the mipmap by its name "comment_0" at runtime through getIdentifier rather than
        // through an R field.
        Bitmap bitmapWithoutComment = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("comment_0", "mipmap", context.getPackageName()), null);

        drawableComment = new BitmapDrawable(getResources(), bitmapWithoutComment);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberRightCorner != 0) {
            String numString = null;
            if (numberRightCorner > 99) {
                numString = "99+";
            } else {
                numString = String.valueOf(numberRightCorner);
            }
            final int margin = NScreen.dip2px(mContext, 5);
            final int marginY = NScreen.dip2px(mContext, 6);
            final int textSize = NScreen.dip2px(mContext, 10);
            // Badge baseline sits 5dp right of and 6dp above the view's centre. For example, in a
            // 48x48px view with dp mapping one-to-one, the text starts at x=29 with its baseline
            // at y=18.
            final int numberStartX = getMeasuredWidth() / 2 + margin;
            final int numberStartY = getMeasuredHeight() / 2 - marginY;

            final int marginWhite = NScreen.dip2px(mContext, 2);
            final int marginWhiteY = NScreen.dip2px(mContext, 2);
            int textWidth = 0;
            // Width reserved behind the text is 5dp for a single digit and 10dp for everything
            // else, including "99+".
            if (numberRightCorner < 10) {
                textWidth = NScreen.dip2px(mContext, 5);
            } else {
                textWidth = NScreen.dip2px(mContext, 5) * 2;
            }

            // Drawn before the text so the digits sit on top of it. The white rectangle runs from
            // the top edge to 2dp below the baseline, and reaches 2dp beyond the text width on
            // each side, masking the icon under the digits. In the 48px example with one digit it
            // covers x 27..36 and y 0..20.
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawRect(numberStartX - marginWhite, 0, numberStartX + textWidth + marginWhite, numberStartY + marginWhiteY,
                    paint);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#1a1a1a"));
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(numString, numberStartX, numberStartY, paint);
        }
    }



}
