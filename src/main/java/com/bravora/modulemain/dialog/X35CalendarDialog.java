/*
 * Builds in code a dialog with a month header, a seven-column grid of day cells, hour and minute
 * pickers, and a Play button. All day arithmetic uses GMT calendars and plain second or
 * millisecond counts. today() shifts the current time by the device zone offset, so the local date
 * counts as a GMT day. setSelectedTime sets the selected day, the shown month and the pickers.
 * drawDays rebuilds the grid whenever the month, the schedule or the selection changes. Tapping a
 * day up to today, or pressing Play, dismisses the dialog and reports; every dismissal also
 * reports onDismiss.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.R;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The playback page's calendar: a month of days, those with recordings marked (the record
 * schedule), days after today not selectable; a tap on a day picks that day, and the hour and
 * minute below with "Play" pick a time of the selected day. Days are in the page's clock (the
 * wall clock shown as GMT).
 */
public class X35CalendarDialog extends Dialog {

    public interface OnCalendarTimeSelectListener {

        /** A day was tapped (its start). */
        void onCalendarSelect(Calendar calendar);

        /** A time of the selected day was picked (ms). */
        void onCalendarSelectTime(long time);

        /**
         * Called from the dialog's dismiss listener, so it also fires after a day tap and after
         * Play, since both dismiss.
         */
        void onDismiss();
    }

    /**
     * 86,400 seconds.
     */
    private static final int DAY_IN_SEC = 24 * 60 * 60;
    private static final int MARKED_COLOR = Color.parseColor("#4D8FE8");
    private static final int SELECTED_COLOR = Color.parseColor("#F5A623");

    private final TextView mMonthTv;
    private final GridLayout mDaysGl;
    private final NumberPicker mHourNp;
    private final NumberPicker mMinuteNp;
    private OnCalendarTimeSelectListener mListener;
    /** Starts (seconds) of the days with recordings. */
    private final Set<Integer> mRecordDays = new HashSet<>();
    /** The month shown (its first day) and the selected day, as GMT calendars. */
    private final java.util.Calendar mShownMonth = gmt();
    /**
     * Always holds a day start (GMT midnight), set either floored by setSelectedTime or from a
     * cell's start; drawDays finds the selected cell by exact equality with it.
     */
    private final java.util.Calendar mSelectedDay = gmt();
    /**
     * Read only in show(), so a change takes effect the next time the dialog is shown.
     */
    private boolean mLandMode;

    public X35CalendarDialog(@NonNull Context context) {
        super(context);
        // Called before setContentView, as Android requires window features to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = text("<");
        // Moves the month by one in either direction without limit; days in months after today are
        // drawn disabled.
        previous.setOnClickListener(v -> showMonth(-1));
        mMonthTv = text("");
        TextView next = text(">");
        next.setOnClickListener(v -> showMonth(1));
        header.addView(previous, new LinearLayout.LayoutParams(dp(40), dp(40)));
        header.addView(mMonthTv, new LinearLayout.LayoutParams(0, dp(40), 1));
        header.addView(next, new LinearLayout.LayoutParams(dp(40), dp(40)));
        root.addView(header);

        mDaysGl = new GridLayout(context);
        mDaysGl.setColumnCount(7);
        root.addView(mDaysGl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout timeRow = new LinearLayout(context);
        timeRow.setGravity(Gravity.CENTER);
        mHourNp = picker(23);
        mMinuteNp = picker(59);
        TextView play = text(context.getString(R.string.main_event_calendar_play));
        play.setTextColor(MARKED_COLOR);
        play.setOnClickListener(v -> {
            // Adds the picker hour and minute to the selected day's start in seconds, then
            // converts to ms. For example, a day start of 86,400 s at 13:05 gives (86,400 + 46,800
            // + 300) × 1000 = 133,500,000 ms.
            long time = (mSelectedDay.getTimeInMillis() / 1000 + mHourNp.getValue() * 3600L
                    + mMinuteNp.getValue() * 60L) * 1000L;
            dismiss();
            if (mListener != null) {
                mListener.onCalendarSelectTime(time);
            }
        });
        timeRow.addView(mHourNp);
        timeRow.addView(text(":"));
        timeRow.addView(mMinuteNp);
        timeRow.addView(play, new LinearLayout.LayoutParams(dp(72), dp(40)));
        root.addView(timeRow);

        setContentView(root);
        setOnDismissListener(dialog -> {
            if (mListener != null) {
                mListener.onDismiss();
            }
        });
        // Starts on today, so the pickers read 00:00 and today's month is shown.
        setSelectedTime((int) (today() / 1000));
    }

    /**
     * Keeping every calendar in GMT makes their fields agree with the shifted day starts from
     * today() and setSelectedTime.
     */
    private static java.util.Calendar gmt() {
        return java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /** Today's start (ms) in the page's clock. */
    private static long today() {
        long day = DAY_IN_SEC * 1000L;
        long now = System.currentTimeMillis();
        // With an offset of 28,800,000 ms and now = 64,800,000 (18:00 GMT on day 0), the sum is
        // 93,600,000. floorDiv by 86,400,000 gives 1, so the result is 86,400,000, the start of
        // the local date. floorDiv also floors negative sums correctly.
        return Math.floorDiv(now + TimeZone.getDefault().getOffset(now), day) * day;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private NumberPicker picker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Pads to two digits, so 5 is shown as "05".
        picker.setFormatter(value -> String.format(Locale.ENGLISH, "%02d", value));
        return picker;
    }

    public void setOnCalendarTimeSelectListener(OnCalendarTimeSelectListener listener) {
        mListener = listener;
    }

    /** Marks the days of the schedule (each entry spans one day); null clears the marks. */
    public void loadRecordSchedule(List<EventProperty> records) {
        mRecordDays.clear();
        if (records != null) {
            for (EventProperty record : records) {
                // Floors each start to its day start in seconds, e.g. 90,000 becomes 86,400;
                // drawDays looks days up by start/1000 in the same unit.
                mRecordDays.add(Math.floorDiv(record.getStartTime(), DAY_IN_SEC) * DAY_IN_SEC);
            }
        }
        drawDays();
    }

    /** In landscape the calendar stands at the right; in portrait at the bottom. */
    public void enableLandMode(boolean landMode) {
        mLandMode = landMode;
    }

    /** Selects the day and the time of day of a second, and shows its month. */
    public void setSelectedTime(int timeInSec) {
        // Floors to the day start, then converts to ms with long arithmetic; e.g. 133,500 s gives
        // 86,400 s, which is 86,400,000 ms.
        mSelectedDay.setTimeInMillis(Math.floorDiv(timeInSec, DAY_IN_SEC) * (long) DAY_IN_SEC * 1000L);
        mShownMonth.setTimeInMillis(mSelectedDay.getTimeInMillis());
        // Pinning the shown month to its first day lets drawDays count leading blanks from that
        // day's weekday.
        mShownMonth.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // floorMod keeps the time of day non-negative; 133,500 gives 47,100 s, which is hour 13
        // and minute 785 % 60 = 5.
        int secondOfDay = Math.floorMod(timeInSec, DAY_IN_SEC);
        mHourNp.setValue(secondOfDay / 3600);
        mMinuteNp.setValue(secondOfDay / 60 % 60);
        drawDays();
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = mLandMode ? Gravity.END : Gravity.BOTTOM;
            params.width = mLandMode ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        super.show();
    }

    private void showMonth(int step) {
        mShownMonth.add(java.util.Calendar.MONTH, step);
        drawDays();
    }

    private void drawDays() {
        mMonthTv.setText(String.format(Locale.ENGLISH, "%04d-%02d", mShownMonth.get(java.util.Calendar.YEAR),
                mShownMonth.get(java.util.Calendar.MONTH) + 1));
        // The whole grid, week-name row included, is rebuilt on each call.
        mDaysGl.removeAllViews();
        String[] week = getContext().getResources().getStringArray(R.array.main_event_calendar_week);
        for (String day : week) {
            addCell(text(day));
        }
        java.util.Calendar day = (java.util.Calendar) mShownMonth.clone();
        // Sunday is the first column; a month whose first day is a Wednesday (4) gets 4 − 1 = 3
        // blank cells.
        int blanks = day.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            addCell(text(""));
        }
        long today = today();
        int days = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            day.set(java.util.Calendar.DAY_OF_MONTH, i);
            // mShownMonth always sits at a GMT midnight, so each start is a day start and can be
            // compared exactly with mSelectedDay and the record days.
            final long start = day.getTimeInMillis();
            // java.util.Calendar counts MONTH from 0, so one is added before the value is passed
            // on.
            final Calendar calendar = new Calendar(day.get(java.util.Calendar.YEAR),
                    day.get(java.util.Calendar.MONTH) + 1, i);
            TextView cell = text(String.valueOf(i));
            if (start == mSelectedDay.getTimeInMillis()) {
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(SELECTED_COLOR);
            } else if (mRecordDays.contains((int) (start / 1000))) {
                cell.setTextColor(MARKED_COLOR);
            }
            // Only days whose start is after today's start are disabled; today itself stays
            // tappable.
            if (start > today) {
                cell.setEnabled(false);
                cell.setAlpha(0.4f);
            } else {
                // Stores the tapped day's start in mSelectedDay, then dismisses and reports the
                // day's Calendar.
                cell.setOnClickListener(v -> {
                    mSelectedDay.setTimeInMillis(start);
                    dismiss();
                    if (mListener != null) {
                        mListener.onCalendarSelect(calendar);
                    }
                });
            }
            addCell(cell);
        }
    }

    private void addCell(View cell) {
        // A width of 0 with column weight 1f gives the seven columns equal widths; with UNDEFINED
        // positions, cells fill left to right and wrap after seven.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = dp(36);
        mDaysGl.addView(cell, params);
    }
}
