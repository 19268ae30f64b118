/*
 * Image view that shows one of two icons according to a like state and, for a nonzero count,
 * paints that count over a white patch near its upper right. init stores the state and the count,
 * then invalidates. onDraw picks the icon from the state and also colours the digits by it: state
 * 0 gives the like_0 icon and the first text colour, while any other value gives like_1 and the
 * second colour. Both bitmaps are decoded once in the constructor chain, and the view starts on
 * the like_0 icon.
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
 * 绘制赞的数量
 *
 */
public class LikeNumberView extends AppCompatImageView {

    Context mContext;
    BitmapDrawable drawableWithLike;
    BitmapDrawable drawableWithoutLike;


    /**
     * 0 selects the like_0 icon and the first text colour; every other value selects like_1 and
     * the second colour.
     */
    int state;
    /**
     * Count drawn as the badge; 0 hides it and anything over 99 reads "99+".
     */
    int numberRightCorner;

    Paint paint = new Paint();

    public int getNumberRightCorner() {
        return numberRightCorner;
    }

    /**
     * Both values are read only in onDraw, so the invalidate call is what makes a change visible.
     */
    public void init(int state, int numberRightCorner) {
        this.state = state;
        this.numberRightCorner = numberRightCorner;
        invalidate();
    }

    public LikeNumberView(Context context) {
        this(context, null);
    }

    public LikeNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain here, so the view shows the like_0 icon before any init call.
     */
    public LikeNumberView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initDrawable(context);
        setImageDrawable(drawableWithoutLike);
    }

    /**
     * 加载已赞和未赞两种图标
     *
     * @param context
     */
    private void initDrawable(Context context) {
        // Both mipmaps are resolved by name at runtime with getIdentifier.
        Bitmap bitmapWithoutLike = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("like_0", "mipmap", context.getPackageName()), null);
       Bitmap bitmapWithLike = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("like_1", "mipmap", context.getPackageName()), null);

        drawableWithoutLike = new BitmapDrawable(getResources(), bitmapWithoutLike);
        drawableWithLike = new BitmapDrawable(getResources(), bitmapWithLike);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is swapped after super.onDraw has already painted the previous one, so a state
        // change shows its icon on a later pass. setImageDrawable with a different drawable
        // requests that redraw.
        if (state == 0) {
            setImageDrawable(drawableWithoutLike);
        } else {
            setImageDrawable(drawableWithLike);
        }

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
            // Baseline starts 5dp right of and 6dp above the view's centre.
            final int numberStartX = getMeasuredWidth() / 2 + margin;
            final int numberStartY = getMeasuredHeight() / 2 - marginY;

            final int marginWhite = NScreen.dip2px(mContext, 2);
            final int marginWhiteY = NScreen.dip2px(mContext, 2);
            int textWidth = 0;
            // Backing width is 4dp for one digit and 10dp for two digits or "99+". For example, a
            // count of 7 in a 48px view with dp mapping one-to-one gives a patch from x 27 to 35.
            if (numberRightCorner < 10) {
                textWidth = NScreen.dip2px(mContext, 4);
            } else {
                textWidth = NScreen.dip2px(mContext, 5) * 2;
            }

            // Painted before the text so the digits sit on the white patch that hides the icon
            // beneath them. The patch spans from the top edge to 2dp below the baseline.
            paint.setColor(Color.parseColor("#ffffff"));
            canvas.drawRect(numberStartX - marginWhite, 0, numberStartX + textWidth + marginWhite, numberStartY + marginWhiteY,
                    paint);
            paint.setAntiAlias(true);
            if (state == 0) {
                paint.setColor(Color.parseColor("#1a1a1a"));
            } else {
                paint.setColor(Color.parseColor("#12cc99"));
            }
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(numString, numberStartX, numberStartY, paint);
        }
    }


}
