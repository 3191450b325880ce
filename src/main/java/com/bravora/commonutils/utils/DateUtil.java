package com.bravora.commonutils.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /** Whether two times (milliseconds) fall on the same day in the time zone named. */
    public static boolean isTheSameDay(long time1, long time2, String timeZone) {
        // An unknown zone id falls back to GMT.
        Calendar c1 = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** The seconds part of a duration in seconds (0 to 59). */
    public static int parseSecond(int totalSeconds) {
        // Negative input gives negative parts. For example, 3725 s is 1 h, 2 min, 5 s.
        return totalSeconds % 60;
    }

    /** The minutes part of a duration in seconds (0 to 59). */
    public static int parseMinute(int totalSeconds) {
        return totalSeconds / 60 % 60;
    }

    /** The whole hours of a duration in seconds. */
    public static int parseHour(int totalSeconds) {
        return totalSeconds / 3600;
    }

    /** Whole days from now until the end time (seconds), a begun day counting as one; 0 once it has passed. */
    public static int remainDay(long endTimeSeconds) {
        // A begun day counts as a whole day. For example, 1 ms left gives 1 and 1.5 days left
        // gives 2.
        long left = endTimeSeconds * 1000L - System.currentTimeMillis();
        long day = 24L * 60 * 60 * 1000;
        return left <= 0 ? 0 : (int) ((left + day - 1) / day);
    }

    /** The GMT day of a time in seconds, as "yyyy-MM-dd" (the day the device's records are kept under). */
    public static String longToYMdDate(long seconds) {
        // A new format is made per call, since SimpleDateFormat is not safe to share between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(seconds * 1000L);
    }

    /** Milliseconds of 00:00 GMT of the day the time falls on (the bar keeps wall-clock times as GMT). */
    public static long getTheDateStartTime(long millis) {
        // floorDiv keeps times before 1970 on their own day. For example, -1 gives -86400000, not
        // 0.
        return Math.floorDiv(millis, 24 * 3600 * 1000L) * 24 * 3600 * 1000L;
    }
}
