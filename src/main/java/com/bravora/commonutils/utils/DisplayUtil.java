package com.bravora.commonutils.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions for the screen.
 */
public class DisplayUtil {

    /** Dips to whole pixels, rounded. */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds halves up for positive values. For example, 1.5 dp at density 3 gives
        // 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /** Pixels to dips. */
    public static float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /** The screen's size and density. */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Scaled pixels (text sizes) to whole pixels, rounded. */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity follows the user's font-size setting, so text sizes grow with it.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
