/*
 * Robolectric tests that open a camera's live view, switch it to card playback and check the
 * overlay: pausing, seeking with the time bar, calendar marks, the channel badge, the download
 * hand-off, the cloud prompt, the battery and record timer, and play-error retry. recordDay and
 * openCardPlayback give most tests the same starting point, a record of a known day playing in
 * cell 0. osdSecond reads back the second shown in that cell. Each test drives the main looper
 * through until while waiting and ends by pausing, stopping and destroying its activity.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.bravora.modulemain.mvpdisplay.LiveViewTest.cell;
import static com.bravora.modulemain.mvpdisplay.LiveViewTest.open;
import static com.bravora.modulemain.x350.Screens.find;
import static com.bravora.modulemain.x350.Screens.root;
import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Card and cloud playback pages under the overlay, opened from live view. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * One server runs around the whole class, so every test meets the same cameras and records.
     */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /** The start (UTC s) of the latest day whose hour of continuous recording (08:00 GMT) is on the card. */
    private static int recordDay() {
        // Subtracting nine hours moves the rollover to 09:00 GMT, once the 08:00 hour is complete.
        // For example, at day D + 10 h this gives D + 1 h, which floors to D. At D + 8.5 h it
        // gives D − 0.5 h, which floors to D − 1 day.
        return (int) ((System.currentTimeMillis() / 1000 - 9 * 3600) / 86400 * 86400);
    }

    /**
     * Opens live view of the first camera, then its card playback on the record day (a day before
     * today is tapped in the date row), and waits until a record plays.
     */
    private static ActivityController<X35CommonDisplayActivity> openCardPlayback() {
        // Live view of the first camera, opened through the live-view test's helper.
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        tap(find(root(host.get()), "Playback"));
        // In milliseconds, for the date formatters and the comparison below.
        long day = recordDay() * 1000L;
        // Compares with today's GMT midnight: only an earlier record day needs a tap in the date
        // row.
        if (day < System.currentTimeMillis() / 86400000 * 86400000) {
            SimpleDateFormat item = new SimpleDateFormat("MM/dd", Locale.US);
            // GMT matches the UTC day boundaries recordDay works in, so the label names the same
            // day.
            item.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Waits for the label first, because tap fails on a null view.
            until(() -> find(root(host.get()), item.format(day)) != null, 3000);
            tap(find(root(host.get()), item.format(day)));
        }
        String shown = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
        // The OSD carrying the record day's date shows that a record of that day is playing.
        until(() -> cell(host.get(), 0).contains(shown), 5000);
        return host;
    }

    /** The UTC second the cell's OSD shows. */
    private static long osdSecond(X35CommonDisplayActivity host) throws Exception {
        // "yyyy-MM-dd HH:mm:ss" is exactly 19 characters, so the timestamp is taken from the end
        // of the cell text. Text shorter than that throws, which is why the drag test treats any
        // exception as not yet.
        String text = cell(host, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .parse(text.substring(text.length() - 19)).getTime() / 1000;
    }

    /**
     * Checks which record of the day plays, then that the overlay's play button freezes the OSD
     * clock.
     */
    @Test
    public void cardPlaybackPlaysTodaysLastRecordAndTheOverlayPlayButtonPausesIt() throws Exception {
        ActivityController<X35CommonDisplayActivity> host = openCardPlayback();
        X35DateTimeBarView bar = root(host.get()).findViewById(R.id.view_event_ctrl_end_picture);
        // The time bar holds at least one recorded block for the day.
        assertFalse(bar.isBlockEmpty());
        // Opening playback shows no toast (the play-mode switch's device id is not a text).
        assertNull(ShadowToast.getLatestToast());

        long now = System.currentTimeMillis() / 1000;
        int dayStart = recordDay();
        // Searches channel 0 over the whole record day; 86399 is its last second. Each entry is
        // read as a pair: start second at index 0, end second at index 1.
        JSONArray records = new JSONArray(JAConnectorV2.getInstance().searchRecords("JA1000001", 0, dayStart, dayStart + 86399));
        // Today plays its last record, an earlier day its first.
        JSONArray played = records.getJSONArray(dayStart == now - now % 86400 ? records.length() - 1 : 0);
        long shown = osdSecond(host.get());
        // The shown second must lie within the chosen record, ends included.
        assertTrue(shown >= played.getInt(0) && shown <= played.getInt(1));

        View play = root(host.get()).findViewById(R.id.display_float_play_iv);
        boolean pressed = play.isSelected();
        tap(play);
        // The button's selected state flips on each tap.
        assertNotEquals(pressed, play.isSelected());
        long paused = osdSecond(host.get());
        long started = System.currentTimeMillis();
        // Runs the looper for 2.5 s of real time; a playing stream would advance the OSD by then.
        until(() -> System.currentTimeMillis() - started > 2500, 5000);
        assertEquals(paused, osdSecond(host.get()));
        // Tears the activity down so it does not carry into the next test.
        host.pause().stop().destroy();
    }

    /**
     * Drags the time bar to 08:30 on the record day, then waits for playback to follow.
     */
    @Test
    public void draggingTheTimeBarSeeksToTheTimeDraggedTo() throws Exception {
        ActivityController<X35CommonDisplayActivity> host = openCardPlayback();
        X35DateTimeBarView bar = root(host.get()).findViewById(R.id.view_event_ctrl_end_picture);
        // 08:30 GMT lies inside the hour of continuous recording on the card.
        int target = recordDay() + 8 * 3600 + 1800;
        long down = SystemClock.uptimeMillis();
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Dragging right goes back in time, left on, a few pixels at a time, to half past eight.
        int dx = bar.getCurrentTimeInSecond() > target ? 2 : -2;
        // Stops on the step that crosses the target, or after 5000 steps of 2 px each.
        for (int step = 0; (bar.getCurrentTimeInSecond() - target) * dx > 0 && step < 5000; step++) {
            x += dx;
            // Each move carries a later event time than the one before.
            bar.dispatchTouchEvent(MotionEvent.obtain(down, down + step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts the finger after every move's time, since moves end at most at down + 4999.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 6000, MotionEvent.ACTION_UP, x, y, 0));
        int dragged = bar.getCurrentTimeInSecond();
        // The drag must land within ten minutes of 08:30.
        assertTrue(Math.abs(dragged - target) < 600);
        until(() -> {
            try {
                // Playback has followed once the OSD is within 10 s of the dragged time.
                return Math.abs(osdSecond(host.get()) - dragged) < 10;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        host.pause().stop().destroy();
    }

    /** The calendar's cell of this day of the shown month, or null. */
    private static TextView dayCell(View view, int dayOfMonth) {
        // Inside a grid every child is cast to a TextView and matched on text equal to the day
        // number. The first match in child order wins, and a grid's own children are not searched
        // further down.
        if (view instanceof GridLayout) {
            for (int i = 0; i < ((GridLayout) view).getChildCount(); i++) {
                TextView cell = (TextView) ((GridLayout) view).getChildAt(i);
                if (cell.getText().toString().equals(String.valueOf(dayOfMonth))) {
                    return cell;
                }
            }
        } else if (view instanceof ViewGroup) {
            // Other view groups are searched depth first; a plain view yields null.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayCell(((ViewGroup) view).getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks that the calendar dialog marks a day with card records and leaves a day without them
     * unmarked.
     */
    @Test
    public void theCalendarMarksTheDaysWithRecords() {
        ActivityController<X35CommonDisplayActivity> host = openCardPlayback();
        tap(find(root(host.get()), "Calendar"));
        until(() -> ShadowDialog.getLatestDialog() instanceof X35CalendarDialog, 3000);
        X35CalendarDialog calendar = (X35CalendarDialog) ShadowDialog.getLatestDialog();
        // The calendar's views are searched from its own window.
        View window = calendar.getWindow().getDecorView();
        // The day before yesterday has card recordings; three and four days from it, in its month,
        // none (the later ones lie ahead).
        long day = 86400;
        long record = System.currentTimeMillis() / 1000 / day * day - 2 * day;
        Calendar shown = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        shown.setTimeInMillis(record * 1000);
        int recordDay = shown.get(Calendar.DAY_OF_MONTH);
        // Keeps both the selected day and the checked day in the record day's month. For example,
        // day 3 gives step 1, so day 6 is selected and day 7 is checked. Day 20 gives step −1, so
        // day 17 is selected and day 16 is checked.
        int step = recordDay > 4 ? -1 : 1;
        // Selecting a day three days away keeps the month in view but moves the selection off the
        // record day.
        calendar.setSelectedTime((int) (record + 3 * step * day));
        // A marked day is drawn in any colour but dark grey.
        until(() -> dayCell(window, recordDay).getCurrentTextColor() != Color.DKGRAY, 3000);
        shown.add(Calendar.DAY_OF_MONTH, 4 * step);
        // The day four away from the record day has no records and stays dark grey.
        assertEquals(Color.DKGRAY, dayCell(window, shown.get(Calendar.DAY_OF_MONTH)).getCurrentTextColor());
        host.pause().stop().destroy();
    }

    @Test
    public void aRecordersPlaybackShowsTheChannelBadge() {
        // JA2000001 is the recorder whose channels the settings tests use.
        ActivityController<X35CommonDisplayActivity> host = open("JA2000001");
        tap(find(root(host.get()), "Playback"));
        View badge = root(host.get()).findViewById(R.id.float_chn_ll);
        TextView channel = root(host.get()).findViewById(R.id.float_chn_tv);
        // The badge shows and its text ends with the channel number, 1.
        until(() -> badge.isShown() && channel.getText().toString().endsWith(" 1"), 3000);
        host.pause().stop().destroy();
    }

    /**
     * Checks that Download starts the card download page for this camera at the bar's time.
     */
    @Test
    public void downloadOpensTheCardDownloadPageAtTheBarTime() {
        ActivityController<X35CommonDisplayActivity> host = openCardPlayback();
        X35DateTimeBarView bar = root(host.get()).findViewById(R.id.view_event_ctrl_end_picture);
        tap(find(root(host.get()), "Download"));
        // The next activity intent is only recorded, not launched.
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(TFCardVideoDownloadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JA1000001", next.getStringExtra("uid_key"));
        // The time extra is in milliseconds and is 0 when absent.
        long asked = next.getLongExtra("key_select_info_time", 0);
        // Within 5 s of the bar's time, allowing for playback moving on after the tap.
        assertTrue(Math.abs(asked - bar.getCurrentTimeInMillis()) < 5000);
        host.pause().stop().destroy();
    }

    /**
     * Checks that the cloud tab shows the not-activated prompt for a camera without a cloud
     * service.
     */
    @Test
    public void cloudWithoutAServiceShowsTheNotActivatedPrompt() {
        ActivityController<X35CommonDisplayActivity> host = openCardPlayback();
        tap(find(root(host.get()), "Cloud"));
        String prompt = host.get().getString(R.string.playback_Cloud_not_activated);
        // The prompt is matched on the resource's exact text.
        until(() -> find(root(host.get()), prompt) != null, 5000);
        host.pause().stop().destroy();
    }

    /**
     * Checks the battery text, the record timer, and the play-error view with its retry button in
     * live view.
     */
    @Test
    public void theOverlayShowsTheBatteryAndTheRecordTimer() {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        TextView battery = root(host.get()).findViewById(R.id.display_float_battery_tv);
        // The battery reads as whole digits followed by a percent sign.
        until(() -> battery.getText().toString().matches("\\d+%"), 3000);

        tap(find(root(host.get()), "Record"));
        TextView timer = root(host.get()).findViewById(R.id.display_float_record_total_time_tv);
        // The timer must show and count between 1 and 9 seconds within 4 s.
        until(() -> timer.isShown() && timer.getText().toString().matches("00:00:0[1-9]"), 4000);
        tap(find(root(host.get()), "Record"));
        // A second tap stops recording and hides the timer.
        until(() -> !timer.isShown(), 3000);

        // The live fragment is looked up by the tag "live".
        X35LiveControlFragment live = (X35LiveControlFragment) host.get().getSupportFragmentManager().findFragmentByTag("live");
        // Error code −999 is expected to fall to the check-network message.
        live.showPlayError(-999, 0);
        until(() -> root(host.get()).findViewById(R.id.display_float_play_error_tv) != null, 3000);
        TextView error = root(host.get()).findViewById(R.id.display_float_play_error_tv);
        assertEquals(host.get().getString(SrcStringManager.SRC_Preview_fail_check_network), error.getText().toString());
        View retry = root(host.get()).findViewById(R.id.display_float_play_error_btn);
        assertTrue(retry.isShown());
        tap(retry);
        // Retry hides the error, and the cell text gains a colon again as the OSD time returns.
        until(() -> !error.isShown() && cell(host.get(), 0).contains(":"), 3000);
        host.pause().stop().destroy();
    }
}
