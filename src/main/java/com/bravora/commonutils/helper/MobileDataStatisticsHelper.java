package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.bravora.commonutils.utils.NetworkUtil;

/**
 * Counts the mobile data the app's device uses: a mobile period starts when the network turns
 * mobile and ends when it turns to Wi-Fi, and its bytes are added to the total.
 */
public class MobileDataStatisticsHelper {

    private static final String PREFS = "mobile_data_statistics";
    private static final String KEY_START = "mobile_start_bytes";
    private static final String KEY_TOTAL = "mobile_total_bytes";

    public static void initialize(Context context) {
        int type = NetworkUtil.getNetWorkType(context);
        // Only these network type codes open a period at start-up. Any other type leaves no start
        // mark, so the next noteOnceValue adds nothing.
        if (type == 0 || type == 2 || type == 3 || type == 4) {
            noteMobileValue(context);
        }
    }

    /** Starts a mobile period at the current mobile byte count. */
    public static void noteMobileValue(Context context) {
        prefs(context).edit().putLong(KEY_START, mobileBytes()).apply();
    }

    /** Ends the open mobile period, adding what it used to the total. */
    public static void noteOnceValue(Context context) {
        SharedPreferences prefs = prefs(context);
        // -1 means no open period. A call with no noteMobileValue before it, or a second call
        // after the mark was removed, changes nothing.
        long start = prefs.getLong(KEY_START, -1);
        if (start < 0) {
            return;
        }
        // The counters restart at boot, so the current count can be below the start. That case
        // adds 0, and the total never drops. For example, a start of 5000 and a current count of
        // 1200 adds 0.
        long used = Math.max(0, mobileBytes() - start);
        prefs.edit().putLong(KEY_TOTAL, prefs.getLong(KEY_TOTAL, 0) + used).remove(KEY_START).apply();
    }

    private static long mobileBytes() {
        // Each counter reports -1 where it is unsupported. Clamping to 0 keeps that from lowering
        // the sum.
        return Math.max(0, TrafficStats.getMobileRxBytes()) + Math.max(0, TrafficStats.getMobileTxBytes());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
