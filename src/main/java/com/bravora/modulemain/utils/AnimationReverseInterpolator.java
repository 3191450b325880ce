package com.bravora.modulemain.utils;

import android.animation.TimeInterpolator;

/**
 * Plays an animator backwards when started forwards: used on devices without
 * {@code AnimatorSet.reverse()} (before API 26) to undo an animation. It mirrors the animators'
 * default accelerate-decelerate curve, so the way back looks like {@code reverse()}.
 */
public class AnimationReverseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        // Maps input 0 to 1, 0.5 to 0.5 and 1 to 0, so a forward run ends where the animation
        // began.
        float reversed = 1f - input;
        // cos((2 - x)π) equals cos(xπ), so this is the accelerate-decelerate curve, cos((x + 1)π)
        // / 2 + 0.5, played from its end.
        return (float) (Math.cos((reversed + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
