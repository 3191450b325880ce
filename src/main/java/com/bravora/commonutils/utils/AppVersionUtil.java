/*
 * Gives the package name of the app that the passed context belongs to.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

public class AppVersionUtil {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
