package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The days of the playback page's date row: today first (the row is laid out from the right),
 * then the days before it, and last a "more" item (no day) that opens the calendar. The selected
 * day is the one the page shows. Days are in the page's clock: the wall clock shown as GMT.
 */
public class X35PlayDateRecyclerAdapter extends RecyclerView.Adapter<X35PlayDateRecyclerAdapter.DateHolder> {

    /** A day of the row; its start is 0 for the "more" item. */
    public static class DateInfo {

        private final long mStartTimeInMillis;

        DateInfo(long startTimeInMillis) {
            mStartTimeInMillis = startTimeInMillis;
        }

        public long getStartTimeInMillis() {
            return mStartTimeInMillis;
        }
    }

    public interface OnItemClickListener {

        /** True when the tapped day became the selected one. */
        boolean onDateItemClicked(View view, DateInfo date, int position);
    }

    /** Days in the row, today included. */
    private static final int DAY_COUNT = 7;
    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    private final Context mContext;
    private final List<DateInfo> mData = new ArrayList<>();
    private final SimpleDateFormat mFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
    private OnItemClickListener mListener;
    private int mSelectIndex = -1;

    public X35PlayDateRecyclerAdapter(Context context) {
        mContext = context;
        mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Fills the row with the last days up to today and the "more" item; today is selected. */
    public void appendData() {
        mData.clear();
        long now = System.currentTimeMillis();
        // Adding the local offset moves "now" onto the wall clock, and then the GMT day is
        // floored. At UTC+8 (offset 28,800,000 ms), 20:00 UTC is 04:00 the next day, so today is
        // the next GMT day.
        long today = dayStart(now + TimeZone.getDefault().getOffset(now));
        for (int i = 0; i < DAY_COUNT; i++) {
            // GMT has no daylight saving, so the days are always exactly 24 h apart here.
            mData.add(new DateInfo(today - i * DAY_IN_MILLIS));
        }
        // The "more" item always sits last, at position DAY_COUNT (7).
        mData.add(new DateInfo(0));
        mSelectIndex = 0;
        notifyDataSetChanged();
    }

    /** The start (00:00 GMT) of the day of a time, ms. */
    private static long dayStart(long timeInMillis) {
        // floorDiv rounds times before 1970 down, not toward zero.
        return Math.floorDiv(timeInMillis, DAY_IN_MILLIS) * DAY_IN_MILLIS;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Selects the day holding the time (ms) and returns its position; -1 when the row does not
     * hold that day (the "more" item stands for it).
     */
    public int notifyLastItem(long time) {
        // The time must be in the page clock, the wall clock shown as GMT; otherwise a
        // neighbouring day may match.
        long day = dayStart(time);
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            // A time within the first day of 1970 matches the "more" item's start of 0.
            if (mData.get(i).getStartTimeInMillis() == day) {
                index = i;
                break;
            }
        }
        // A result of -1 is stored too, so no day is shown selected while the row lacks that day.
        if (index != mSelectIndex) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
        return index;
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // Padding is 10 dp left and right and 5 dp top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new DateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        DateInfo date = mData.get(position);
        TextView view = (TextView) holder.itemView;
        if (date.getStartTimeInMillis() <= 0) {
            view.setText(R.string.main_event_date_more);
        } else if (position == 0) {
            view.setText(R.string.main_event_date_today);
        } else {
            // The formatter is in GMT, so the page-clock start prints the wall-clock date.
            view.setText(mFormat.format(date.getStartTimeInMillis()));
        }
        boolean selected = position == mSelectIndex;
        view.setSelected(selected);
        view.setTextColor(selected ? Color.parseColor("#4D8FE8") : Color.parseColor("#80848A"));
        view.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION || mListener == null) {
                return;
            }
            DateInfo info = mData.get(at);
            // The selection moves only when the listener accepts the day, never onto the "more"
            // item, and not when the day is already selected.
            if (mListener.onDateItemClicked(v, info, at) && info.getStartTimeInMillis() > 0
                    && at != mSelectIndex) {
                mSelectIndex = at;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {

        DateHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
