/*
 * Shows a camera's PIR settings and sends each edit to it through mDeviceOption. onCreate builds
 * the day tabs and the hour grid, paints what the device options already hold, then starts a get
 * session that repaints on success. mSchedule is the shared state: the grid adapter reads the row
 * of mDay, the drag listener and the whole-day buttons write it, and saveSchedule sends all seven
 * rows. Every edit updates the screen first and then commits a set session through save; when the
 * camera refuses, save toasts and repaints from mDeviceOption. Session results are handed to
 * runOnUiThread before any view is touched.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.widget.DragRecyclerView;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * PIR 布防时间设置: the hours of each weekday in which the camera's PIR sensor is armed (dragged
 * across in a grid of hour cells under the day tabs), how long a recording lasts and how long the
 * sensor then waits, its sensitivity, the alarm push and the dim-red ("anhong") light. The values
 * come from the camera; each change is sent to it at once.
 */
public class PIRScheduleActivity extends BaseSettingActivity {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(R2.id.prompt3_tv)
    TextView mPrompt3Tv;
    @BindView(R2.id.prompt4_tv)
    TextView mPrompt4Tv;
    @BindView(R2.id.schedule_cv)
    CardView mScheduleCv;
    @BindView(R2.id.hour_indicate_rv)
    DragRecyclerView mHourRecyclerView;
    @BindView(R2.id.hour_indicate_left_tv)
    TextView mHourDicateLeftTv;
    @BindView(R2.id.hour_indicate_right_tv)
    TextView mHourDicateRightTv;
    @BindView(R2.id.record_time_rl)
    RelativeLayout mRecordTimeRl;
    @BindView(R2.id.record_time_tv)
    TextView mRecordTimeTv;
    @BindView(R2.id.record_delay_rl)
    RelativeLayout mRecordDelayRl;
    @BindView(R2.id.record_delay_tv)
    TextView mRecordDelayTv;
    @BindView(R2.id.day_tab_tl)
    TabLayout mDayTabTl;
    @BindView(R2.id.anhong_checkbox_cb)
    SwitchButton switchButton;
    @BindView(R2.id.anhongLayout)
    LinearLayout anhongLayout;
    @BindView(R2.id.content_sv)
    ScrollView mContentSv;
    @BindView(R2.id.push_cb)
    SwitchButton mPushCb;
    @BindView(R2.id.push_rl)
    RelativeLayout mPushRl;
    @BindView(R2.id.level_tv)
    TextView mLevelTv;
    @BindView(R2.id.level_text)
    TextView mLevelText;
    @BindView(R2.id.level_rl)
    RelativeLayout mLevelRl;
    @BindView(R2.id.arming_rl)
    RelativeLayout mArmingRl;
    @BindView(R2.id.btn_container_ll)
    LinearLayout mBtnContainerLl;

    /**
     * HOURS is both the grid's item count and the length of each mSchedule row, so a cell's
     * position is its hour; hours outside 0..23 from the camera are dropped in showOptions.
     */
    private static final int HOURS = 24;
    private static final int DAYS = 7;
    /** Hour cells per grid row. */
    private static final int HOUR_COLUMNS = 6;

    /** Record times offered, in seconds; a value the camera has besides these is offered too. */
    private static final int[] RECORD_TIMES = {10, 20, 30, 60};
    /** Record delays offered, in seconds. */
    private static final int[] RECORD_DELAYS = {0, 10, 30, 60};
    /** Sensitivity levels, low to high. */
    private static final int[] LEVELS = {1, 2, 3};

    /** The armed hours of each weekday (0 Monday), as last read from or sent to the camera. */
    private final boolean[][] mSchedule = new boolean[DAYS][HOURS];
    /** The weekday shown. */
    private int mDay;
    /**
     * Null until the camera reports a value; null gives a blank label, no checked item in the
     * picker, and any pick is then sent.
     */
    private Integer mRecordTime;
    private Integer mRecordDelay;
    private Integer mLevel;
    private HourAdapter mHourAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pir_schedule);
        ButterKnife.bind(this);
        // initView must run before showOptions, because showOptions calls mHourAdapter, which is
        // created in initView.
        initView();
        // What an earlier fetch brought shows at once; the camera's own values follow.
        showOptions();
        loadOptions();
    }

    private void initView() {
        setBaseTitle(getString(R.string.pir_schedule_title));
        mHourDicateLeftTv.setText(R.string.pir_schedule_hour_start);
        mHourDicateRightTv.setText(R.string.pir_schedule_hour_end);

        // One tab per string in the array; mDay indexes mSchedule's seven rows.
        String[] days = getResources().getStringArray(R.array.pir_schedule_days);
        for (String day : days) {
            mDayTabTl.addTab(mDayTabTl.newTab().setText(day), false);
        }
        // Calendar counts from Sunday (1); the tabs from Monday (0).
        mDay = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % DAYS;
        // The offset maps Sunday (1) to (1 + 5) % 7 = 6 and Monday (2) to 0. getTabAt returns null
        // when the array has too few entries, and then no tab is selected, though mDay still names
        // today.
        TabLayout.Tab today = mDayTabTl.getTabAt(mDay);
        if (today != null) {
            today.select();
        }
        // The listener is added only after today's tab is selected, so that select() does not
        // reach onTabSelected while mHourAdapter is still null.
        mDayTabTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching days only repaints the grid; nothing is sent.
                mDay = tab.getPosition();
                mHourAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mHourAdapter = new HourAdapter();
        // Six columns lay the 24 hour cells out as four rows.
        mHourRecyclerView.setLayoutManager(new GridLayoutManager(this, HOUR_COLUMNS));
        mHourRecyclerView.setNestedScrollingEnabled(false);
        mHourRecyclerView.setAdapter(mHourAdapter);
        // isSelected and onSelect read and write the shown day's row cell by cell; the whole week
        // is sent once, when the drag finishes, not on each cell.
        mHourRecyclerView.setOnDragSelectListener(new DragRecyclerView.OnDragSelectListener() {
            @Override
            public boolean isSelected(int position) {
                return mSchedule[mDay][position];
            }

            @Override
            public void onSelect(int position, boolean selected) {
                mSchedule[mDay][position] = selected;
                mHourAdapter.notifyItemChanged(position);
            }

            @Override
            public void onDragFinished() {
                saveSchedule();
            }
        });
        findViewById(R.id.pir_schedule_all_day_tv).setOnClickListener(v -> setWholeDay(true));
        findViewById(R.id.pir_schedule_clear_tv).setOnClickListener(v -> setWholeDay(false));

        // Only changes flagged as from the user are committed; a change without the flag, such as
        // setChecked in showOptions, sends nothing.
        mPushCb.setOnCheckedChangeListener((view, isChecked, fromUser) -> {
            if (fromUser) {
                save(mDeviceOption.newSetSession().enablePIRPush(isChecked));
            }
        });
        switchButton.setOnCheckedChangeListener((view, isChecked, fromUser) -> {
            if (fromUser) {
                save(mDeviceOption.newSetSession().enablePIRAnhong(isChecked));
            }
        });
    }

    /** Fetches the PIR settings from the camera, then shows them. */
    private void loadOptions() {
        mDeviceOption.newGetSession()
                .appendPIRSetting()
                .usePassword()
                .closeAfterFinish()
                .addListener((device, result, sessionId, extra) -> runOnUiThread(() -> {
                    // The reply can arrive after the screen has closed; its views are then left
                    // alone.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // On success the screen is repainted from mDeviceOption's getters; on failure
                    // the values already shown stay.
                    if (result == OptionSession.RESULT_OK) {
                        showOptions();
                    } else {
                        JAToast.show(this, R.string.pir_schedule_load_failed);
                    }
                }))
                .commit();
    }

    /** Shows the PIR settings the device's options hold; rows the camera has no value for stay as they are. */
    private void showOptions() {
        // A day whose hour list is null keeps its current row, while an empty list clears it. For
        // example, hours [8, 9, 30] arm cells 8 and 9 and drop 30.
        for (int day = 0; day < DAYS; day++) {
            List<Integer> hours = mDeviceOption.getPIRScheduleHours(day);
            if (hours == null) {
                continue;
            }
            // The row is cleared first, so hours the camera no longer lists are unarmed.
            Arrays.fill(mSchedule[day], false);
            for (int hour : hours) {
                if (hour >= 0 && hour < HOURS) {
                    mSchedule[day][hour] = true;
                }
            }
        }
        mHourAdapter.notifyDataSetChanged();

        // These fields are overwritten even with null, which blanks the label and leaves the
        // picker with nothing checked.
        mRecordTime = mDeviceOption.getPIRRecordTime();
        mRecordDelay = mDeviceOption.getPIRRecordDelay();
        mLevel = mDeviceOption.getPIRLevel();
        mRecordTimeTv.setText(mRecordTime == null ? "" : seconds(mRecordTime));
        mRecordDelayTv.setText(mRecordDelay == null ? "" : seconds(mRecordDelay));
        mLevelTv.setText(mLevel == null ? "" : levelName(mLevel));

        Boolean push = mDeviceOption.isPIRPushEnabled();
        if (push != null) {
            mPushCb.setChecked(push);
        }
        Boolean anhong = mDeviceOption.isPIRAnhongEnabled();
        // The anhong row is hidden while the option has no value, and shown once it has one.
        anhongLayout.setVisibility(anhong == null ? View.GONE : View.VISIBLE);
        if (anhong != null) {
            switchButton.setChecked(anhong);
        }
    }

    private void setWholeDay(boolean armed) {
        // The whole row changes in one step and the week is sent once.
        Arrays.fill(mSchedule[mDay], armed);
        mHourAdapter.notifyDataSetChanged();
        saveSchedule();
    }

    /** Sends the whole week's schedule to the camera. */
    private void saveSchedule() {
        // Every day is sent, changed or not, and a day with no armed hour is sent as an empty list
        // rather than left out. For example, Monday armed at 8 and 9 alone gives [[8, 9], [], [],
        // [], [], [], []].
        List<List<Integer>> week = new ArrayList<>();
        for (boolean[] day : mSchedule) {
            List<Integer> hours = new ArrayList<>();
            for (int hour = 0; hour < HOURS; hour++) {
                if (day[hour]) {
                    hours.add(hour);
                }
            }
            week.add(hours);
        }
        save(mDeviceOption.newSetSession().setPIRSchedule(week));
    }

    /** Commits a change; where the camera refuses it, says so and shows the camera's values again. */
    private void save(SetOptionSession session) {
        session.usePassword()
                .closeAfterFinish()
                .addListener((device, result, sessionId, extra) -> {
                    // The screen already shows the new value, so success needs no further step.
                    if (result == OptionSession.RESULT_OK) {
                        return;
                    }
                    runOnUiThread(() -> {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        JAToast.show(this, R.string.pir_schedule_save_failed);
                        // The local edit is replaced by whatever mDeviceOption then holds,
                        // including mRecordTime, mRecordDelay and mLevel.
                        showOptions();
                    });
                })
                .commit();
    }

    @OnClick(R2.id.record_time_rl)
    void onRecordTimeClicked() {
        // withValue adds the camera's own value when it is not offered, so it can still show as
        // checked.
        pick(R.string.pir_schedule_record_time, withValue(RECORD_TIMES, mRecordTime), mRecordTime, false, value -> {
            mRecordTime = value;
            mRecordTimeTv.setText(seconds(value));
            save(mDeviceOption.newSetSession().setPIRRecordTime(value));
        });
    }

    @OnClick(R2.id.record_delay_rl)
    void onRecordDelayClicked() {
        pick(R.string.pir_schedule_record_delay, withValue(RECORD_DELAYS, mRecordDelay), mRecordDelay, false, value -> {
            mRecordDelay = value;
            mRecordDelayTv.setText(seconds(value));
            save(mDeviceOption.newSetSession().setPIRRecordDelay(value));
        });
    }

    @OnClick(R2.id.level_rl)
    void onLevelClicked() {
        // Levels are labelled by name rather than in seconds, so the levels flag is true here.
        pick(R.string.pir_schedule_level, LEVELS, mLevel, true, value -> {
            mLevel = value;
            mLevelTv.setText(levelName(value));
            save(mDeviceOption.newSetSession().setPIRLevel(value));
        });
    }

    @OnClick(R2.id.common_title_back_fl)
    void onBackClicked() {
        finish();
    }

    private interface OnPicked {
        void picked(int value);
    }

    /** A single-choice list of the values, the current one checked; picking one closes it. */
    private void pick(int titleRes, int[] values, Integer current, boolean levels, OnPicked onPicked) {
        String[] labels = new String[values.length];
        // Stays -1, leaving no item checked, when current is null or not among the values.
        int checked = -1;
        for (int i = 0; i < values.length; i++) {
            labels[i] = levels ? levelName(values[i]) : seconds(values[i]);
            // The null check comes first because the comparison unboxes current.
            if (current != null && current == values[i]) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Picking the item already checked only closes the dialog; nothing is sent.
                    if (current == null || current != values[which]) {
                        onPicked.picked(values[which]);
                    }
                })
                .show();
    }

    /** The values offered, with the camera's own where it is not among them, in order. */
    private static int[] withValue(int[] values, Integer value) {
        // With no camera value the offered array itself is returned, and likewise when the value
        // is already in it.
        if (value == null) {
            return values;
        }
        for (int v : values) {
            if (v == value) {
                return values;
            }
        }
        // The new value goes into a copy, so the constant arrays stay unchanged. For example,
        // RECORD_TIMES with a value of 45 gives {10, 20, 30, 45, 60}.
        int[] all = Arrays.copyOf(values, values.length + 1);
        all[values.length] = value;
        Arrays.sort(all);
        return all;
    }

    private String seconds(int value) {
        return getString(R.string.pir_schedule_seconds, value);
    }

    /**
     * Levels 1 to 3 have names; any other level is shown as its number.
     */
    private String levelName(int level) {
        switch (level) {
            case 1:
                return getString(R.string.pir_schedule_level_low);
            case 2:
                return getString(R.string.pir_schedule_level_medium);
            case 3:
                return getString(R.string.pir_schedule_level_high);
            default:
                return String.valueOf(level);
        }
    }

    /** The 24 hour cells of the weekday shown, filled where the sensor is armed. */
    private class HourAdapter extends RecyclerView.Adapter<HourAdapter.HourHolder> {

        @NonNull
        @Override
        public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, because onBindViewHolder casts itemView
            // to one.
            return new HourHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pir_schedule_hour, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HourHolder holder, int position) {
            // mDay is read at bind time, so notifyDataSetChanged after a tab change paints the new
            // day's row.
            boolean armed = mSchedule[mDay][position];
            TextView hourTv = (TextView) holder.itemView;
            // Locale.US keeps the two-digit label in ASCII digits, so hour 8 shows as "08".
            hourTv.setText(String.format(Locale.US, "%02d", position));
            hourTv.setSelected(armed);
            // An armed cell takes the accent background with the card colour for its text, and an
            // unarmed cell the other pair; the selected state is set as well.
            hourTv.setBackgroundColor(ContextCompat.getColor(PIRScheduleActivity.this,
                    armed ? R.color.pir_schedule_accent : R.color.pir_schedule_hour_off));
            hourTv.setTextColor(ContextCompat.getColor(PIRScheduleActivity.this,
                    armed ? R.color.pir_schedule_card_bg : R.color.pir_schedule_text));
        }

        @Override
        public int getItemCount() {
            // The grid always has 24 cells, whatever day is shown.
            return HOURS;
        }

        class HourHolder extends RecyclerView.ViewHolder {
            HourHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
