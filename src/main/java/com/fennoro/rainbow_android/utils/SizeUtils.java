package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures text and sets a view's size in code.
 */
public class SizeUtils {

    /**
     * Width in pixels of the text drawn at the given size in sp (rounded up); 0 for null text.
     */
    public static int getTextWidth(Context context, String text, int sp) {
        if (text == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Sets the view's width and height in pixels, keeping its other layout parameters (margins,
     * gravity) when it already has some.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
