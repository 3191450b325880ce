package com.bravora.modulemain.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.dalvafen.bussiness.device.talk.TalkingCallback;

/**
 * Builds the voice-wave animation shown around the talk button while the user speaks. A screen
 * subclasses it, registers it as the talking callback and, for each voice sample from
 * {@link #show(int, float, float)}, plays {@link #transformAnimation(float, float, int)}: the wave
 * grows with the voice level. When such a step ends without a newer one replacing it,
 * {@link #animationEnd(Animation)} is called so the screen can fall back to the calm, endlessly
 * repeating {@link #startDefaultAnimation()}. Each step starts from where the last one stopped,
 * so the wave moves smoothly between samples.
 */
public abstract class TalkingAnimationManager implements TalkingCallback {

    /** Scale of the wave with no voice. */
    private static final float MIN_SCALE = 1.0f;
    /** Scale of the wave at full voice. */
    private static final float MAX_SCALE = 1.6f;
    /** Scale the calm wave breathes out to. */
    private static final float DEFAULT_SCALE = 1.15f;
    /**
     * Milliseconds per voice step. It should be no longer than the gap between samples, or the
     * steps queue up behind each other.
     */
    private static final long STEP_DURATION = 200;
    /**
     * Milliseconds per half breath: REVERSE makes one full grow-and-shrink take 1600 ms.
     */
    private static final long DEFAULT_DURATION = 800;

    private float mLastScale = MIN_SCALE;

    /**
     * Called when a voice-level step has run to its end (no newer sample replaced it). Called on
     * the animation's thread, which is the main thread.
     */
    protected abstract void animationEnd(Animation animation);

    /**
     * One step of the wave for a voice sample: it scales from the last step's size to the size for
     * this level and fades a little as it grows. A level at or under the floor shrinks the wave
     * back to its rest size.
     *
     * @param volMin     the floor under which the sample counts as silence
     * @param volPercent the sample's level, 0..1
     * @param devType    the talking device's type; every type is drawn the same way
     */
    public AnimationSet transformAnimation(float volMin, float volPercent, int devType) {
        // Example: volMin 0.2 and volPercent 0.6 give level 0.5, target scale 1.3 and alpha 0.75.
        float level = normalise(volMin, volPercent);
        float target = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * level;
        float from = mLastScale;
        // Recorded when the step is built, not when it ends, so the next step starts from this
        // target even if this one is cut short.
        mLastScale = target;

        // true shares the set's interpolator with both children; the set's duration applies to
        // both too.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(new ScaleAnimation(from, target, from, target,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(alphaFor(from), alphaFor(target)));
        set.setDuration(STEP_DURATION);
        // Keeps the last size and alpha after the step ends, so the wave does not snap back to
        // rest between samples.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }

    /**
     * The calm wave: it grows a little and shrinks back, over and over, until another animation
     * replaces it. It starts from the rest size, and the next voice step starts from there too.
     */
    public AnimationSet startDefaultAnimation() {
        // Reset so the first voice step after the calm wave starts from rest and not from a stale
        // size.
        mLastScale = MIN_SCALE;

        ScaleAnimation scale = new ScaleAnimation(MIN_SCALE, DEFAULT_SCALE, MIN_SCALE, DEFAULT_SCALE,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The repeat is set on each child; the set only gives them their shared duration and
        // interpolator.
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatMode(Animation.REVERSE);

        AlphaAnimation alpha = new AlphaAnimation(alphaFor(MIN_SCALE), alphaFor(DEFAULT_SCALE));
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(DEFAULT_DURATION);
        return set;
    }

    /** The level above the floor, stretched to 0..1. */
    private static float normalise(float volMin, float volPercent) {
        // NaN and any level at or under the floor count as silence.
        if (Float.isNaN(volPercent) || volPercent <= volMin) {
            return 0f;
        }
        float span = 1f - volMin;
        // With a floor of 1 or more the span is not positive, so any level above the floor counts
        // as full voice.
        float level = span > 0 ? (volPercent - volMin) / span : 1f;
        return Math.max(0f, Math.min(1f, level));
    }

    /** Fully opaque at rest, down to 0.5 at full size. */
    private static float alphaFor(float scale) {
        // Example: scale 1.15 gives share 0.25 and alpha 0.875. A scale outside 1..1.6 is held at
        // the nearest end.
        float share = (scale - MIN_SCALE) / (MAX_SCALE - MIN_SCALE);
        return 1f - 0.5f * Math.max(0f, Math.min(1f, share));
    }
}
