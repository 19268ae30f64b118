package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

/**
 * Divider lines between RecyclerView rows. Built with a context and an orientation it draws the
 * theme's list divider (as the support library's DividerItemDecoration does); newVertical
 * instead draws, between the rows of a vertical list, a line of a given thickness and colour.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    /**
     * A divider for a vertical list: a line heightRes (a dimension resource) thick, in colorRes
     * (a colour resource).
     */
    public static DividerItemDecoration newVertical(Context context, int heightRes, int colorRes) {
        DividerItemDecoration decoration = new DividerItemDecoration(context, VERTICAL);
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        line.setColor(ContextCompat.getColor(context, colorRes));
        line.setSize(0, context.getResources().getDimensionPixelSize(heightRes));
        decoration.setDrawable(line);
        return decoration;
    }
}
