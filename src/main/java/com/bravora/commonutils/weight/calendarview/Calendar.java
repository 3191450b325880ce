package com.bravora.commonutils.weight.calendarview;

import java.util.TimeZone;

/**
 * A day the calendar shows: year, month (1 to 12) and day of month, taken in GMT (the clock the
 * playback pages show their days in).
 */
public class Calendar {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public Calendar(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /** The day's start, 00:00 GMT, in milliseconds. */
    public long getTimeInMillis() {
        java.util.Calendar calendar = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() drops the current time, so hours, minutes, seconds and milliseconds are zero.
        calendar.clear();
        // java.util.Calendar counts months from 0, so month 1 is set as 0.
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar.getTimeInMillis();
    }
}
