package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

/**
 * Turning animations for the centre button of the publish menu: it turns by 45 degrees ("+"
 * becomes "x") when the menu opens, and back when it closes. Both keep their end position.
 */
public class SatelliteAnimationCreator {
    private static final float OPEN_DEGREES = -45f;
    private static final long DURATION_MS = 300;

    /**
     * Turns the button from 0 to -45 degrees (to the left) around its centre.
     */
    public static Animation createMainButtonAnimation(Context context) {
        return createRotation(context, 0f, OPEN_DEGREES);
    }

    /**
     * Turns the button from -45 back to 0 degrees (to the right) around its centre.
     */
    public static Animation createMainButtonInverseAnimation(Context context) {
        return createRotation(context, OPEN_DEGREES, 0f);
    }

    private static Animation createRotation(Context context, float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION_MS);
        animation.setFillAfter(true);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.anim.anticipate_overshoot_interpolator));
        return animation;
    }
}
