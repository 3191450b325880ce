package com.bravora.commonutils.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ready-made property animations.
 */
public class AnimatorUtil {

    /**
     * A spin of the view from one angle to another that repeats until end() or cancel(), at an
     * even speed (a refresh icon). It is returned unstarted.
     *
     * @param from     start angle in degrees
     * @param to       end angle in degrees
     * @param duration one turn in milliseconds
     */
    public static ObjectAnimator getRotateTransactionAni(float from, float to, long duration, View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The spin never stops by itself. Without end() or cancel(), for example when the view
        // goes away, it keeps running and keeps the view.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each turn jumps back to from. With 0 to 360 degrees the jump cannot be seen.
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }
}
