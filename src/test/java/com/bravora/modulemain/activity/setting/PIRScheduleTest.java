/*
 * Opens the PIR schedule screen on a camera held by JAConnectorV2 and checks it against the
 * camera's PIR object in three steps. First come the shown times, level and push switch, then the
 * armed hours of Monday's grid. Last, a drag across three hours and a pick in the sensitivity list
 * must be written back. The local until helper polls while advancing the main looper, so callbacks
 * posted to it run between checks. layOut and touch together give the hour cells real positions,
 * so synthetic touch events land on them.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The PIR schedule screen shows the camera's PIR settings and sends changes back to it. */
@RunWith(RobolectricTestRunner.class)
public class PIRScheduleTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    private static final String UID = "JA1000001";

    /**
     * Polls every 50 ms of real time and also moves the main looper clock 50 ms, so both
     * background work and posted main-thread tasks progress. It fails once waited passes millis:
     * with 5000, the check fails on the 102nd poll, after 101 sleeps.
     */
    private static void until(BooleanSupplier done, long millis) {
        for (long waited = 0; !done.getAsBoolean(); waited += 50) {
            if (waited > millis) {
                fail("waited " + millis + " ms in vain");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption becomes an assertion failure rather than being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Read afresh from channel 0 of the camera on each call, so later calls see what the screen
     * wrote.
     */
    private static JSONObject pir() {
        return JAConnectorV2.getInstance().getCamera(UID).getSettings(0).optJSONObject("PIR");
    }

    /**
     * Measures the whole window 1080 px wide and up to 8000 px tall, then lays it out at the
     * measured height, so the hour cells get view holders and real bounds to aim touches at.
     */
    private static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /**
     * The point is the cell's centre in its parent's coordinates, which is where the RecyclerView
     * reads it; sharing one down time makes DOWN, MOVE and UP a single gesture.
     */
    private static MotionEvent touch(long down, int action, View cell) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0);
    }

    @Test
    public void loadsTheCameraScheduleAndPickersAndWritesChangesBack() throws Exception {
        until(() -> DeviceListManager.getDefault().findDevice(UID) != null, 5000);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), PIRScheduleActivity.class.getName())
                .putExtra("uid_key", UID).putExtra("channel", 0);
        PIRScheduleActivity screen = Robolectric.buildActivity(PIRScheduleActivity.class, intent).setup().get();
        // The record time text fills only once the settings arrive from the camera, so it marks
        // the screen as loaded.
        until(() -> screen.mRecordTimeTv.getText().length() > 0, 10000);

        // The pickers and switches show the camera's values.
        JSONObject pir = pir();
        // Times show as the seconds, a space and s, e.g. 30 becomes "30 s".
        assertEquals(pir.getInt("RecordTime") + " s", screen.mRecordTimeTv.getText().toString());
        assertEquals(pir.getInt("RecordDelay") + " s", screen.mRecordDelayTv.getText().toString());
        // Level is 1-based: 1 maps to Low, 2 to Medium, 3 to High.
        assertEquals(new String[]{"Low", "Medium", "High"}[pir.getInt("Level") - 1], screen.mLevelTv.getText().toString());
        assertEquals(pir.getBoolean("PushEnabled"), screen.mPushCb.isChecked());

        // Monday's cells are those the camera arms.
        screen.mDayTabTl.getTabAt(0).select();
        // Selecting the tab posts work to the main looper; idling lets the grid show Monday before
        // it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        layOut(screen.mHourRecyclerView);
        // Schedule holds one array per day, index 0 for Monday, each listing its armed hours.
        JSONArray monday = pir.getJSONArray("Schedule").getJSONArray(0);
        for (int hour = 0; hour < 24; hour++) {
            boolean armed = false;
            // An hour is armed if it appears anywhere in Monday's list.
            for (int i = 0; i < monday.length(); i++) {
                armed |= monday.getInt(i) == hour;
            }
            View cell = screen.mHourRecyclerView.findViewHolderForAdapterPosition(hour).itemView;
            assertEquals("hour " + hour, armed, cell.isSelected());
        }

        // Dragging from 08 over 09 to 10 (all clear on a weekday) arms them on the camera.
        View from = screen.mHourRecyclerView.findViewHolderForAdapterPosition(8).itemView;
        View over = screen.mHourRecyclerView.findViewHolderForAdapterPosition(9).itemView;
        View to = screen.mHourRecyclerView.findViewHolderForAdapterPosition(10).itemView;
        // The growth of exactly 3 awaited below relies on all three hours starting clear.
        assertTrue(!from.isSelected() && !over.isSelected() && !to.isSelected());
        long down = SystemClock.uptimeMillis();
        screen.mHourRecyclerView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, from));
        screen.mHourRecyclerView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, over));
        screen.mHourRecyclerView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, to));
        screen.mHourRecyclerView.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, to));
        // Waits until Monday has exactly three more entries than before, e.g. 10 armed hours
        // become 13.
        until(() -> pir().optJSONArray("Schedule").optJSONArray(0).length() == monday.length() + 3, 5000);
        String mondayNow = pir().getJSONArray("Schedule").getJSONArray(0).toString();
        // The commas on both sides need at least one armed hour before 8 and one after 10 in the
        // written list.
        assertTrue(mondayNow, mondayNow.contains(",8,9,10,"));
        // Tuesday, index 1, must be unchanged, so the drag wrote only the selected day.
        assertEquals(pir.getJSONArray("Schedule").getJSONArray(1).toString(),
                pir().getJSONArray("Schedule").getJSONArray(1).toString());

        // Picking "High" in the sensitivity list sets level 3 on the camera.
        screen.mLevelRl.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The checked position is Level minus 1, the same 1-based mapping as the label.
        ListView levels = dialog.getListView();
        assertEquals(pir.getInt("Level") - 1, levels.getCheckedItemPosition());
        // Position 2 is High; idling runs the dialog's click handling before the test waits for
        // the camera to report level 3.
        levels.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> pir().optInt("Level") == 3, 5000);
        assertEquals("High", screen.mLevelTv.getText().toString());
    }
}
