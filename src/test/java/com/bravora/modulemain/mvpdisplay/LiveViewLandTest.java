/*
 * Turns the display host to landscape by switching Robolectric's qualifiers and sending a
 * configuration change, then drives the landscape live page through the keys of its function bar.
 * Each test opens through openLand, which waits for the page tagged live_land and for its digital
 * zoom ruler to become enabled. The tests cover the full-screen habit, snapshot and recording
 * files and the back key's request for portrait. They also cover a siren stopped by destroying the
 * host and a drag on the zoom ruler raising the camera's zoom.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.bravora.modulemain.mvpdisplay.LiveViewTest.files;
import static com.bravora.modulemain.mvpdisplay.LiveViewTest.open;
import static com.bravora.modulemain.x350.Screens.root;
import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.dalvafen.http.CloudServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The landscape live page the host shows when the phone turns. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewLandTest {

    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    private static ActivityController<X35CommonDisplayActivity> openLand() {
        // open returns only once the portrait view is playing, so the turn happens over a running
        // stream.
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange hands the landscape configuration to the host, as turning the phone
        // would.
        host.configurationChange();
        Fragment land = host.get().getSupportFragmentManager().findFragmentByTag("live_land");
        // land is looked up once, right after the change, and only its visibility is polled; if
        // the fragment is not added by then, land stays null and the wait times out.
        until(() -> land != null && land.isVisible() && land.getView() != null, 3000);
        // The landscape page's keys work once it shows the stream playing.
        View ruler = root(host.get()).findViewById(R.id.ruleView_digital_zoom_src);
        until(() -> ruler.isEnabled(), 3000);
        return host;
    }

    /** Taps the landscape bar's key. */
    private static void tapKey(X35CommonDisplayActivity host, int key) {
        // The key is found by getKey in the adapter's data, and that position's holder is tapped.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the key
        // must be on screen. A missing key fails with an AssertionError naming it.
        RecyclerView bar = root(host).findViewById(R.id.display_function_control_one_rv);
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) bar.getAdapter()).getData();
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getKey() == key) {
                tap(bar.findViewHolderForAdapterPosition(i).itemView);
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    @Test
    public void fullScreenIsSavedRecordAndSnapshotWriteFilesAndBackAsksForPortrait() {
        ActivityController<X35CommonDisplayActivity> host = openLand();
        Fragment live = host.get().getSupportFragmentManager().findFragmentByTag("live");
        // In landscape the portrait page tagged live is hidden.
        assertFalse(live.isVisible());

        // The habit is read before the tap, so the assert checks a flip in either direction.
        boolean fullScreen = HabitCache.isEnableLandFullScreen();
        tapKey(host.get(), 145);
        assertEquals(!fullScreen, HabitCache.isEnableLandFullScreen());

        // files lists the folder a download image would be saved in; the name x only selects that
        // folder.
        int pictures = files(FileUtil.getDownloadImage("x")).length;
        tapKey(host.get(), 25);
        until(() -> files(FileUtil.getDownloadImage("x")).length == pictures + 1, 3000);
        // The snapshot puts the keys away; a tap on the video brings them back.
        View row = root(host.get()).findViewById(R.id.display_function_control_one_rv);
        until(() -> row.getVisibility() == View.GONE, 3000);
        tap(root(host.get()).findViewById(R.id.display_cell_tv));
        until(() -> row.getVisibility() == View.VISIBLE, 3000);

        tapKey(host.get(), 31);
        // Exactly one video means the video folder is expected to start empty.
        until(() -> files(FileUtil.getDownloadVideo("x")).length == 1, 3000);
        long started = SystemClock.uptimeMillis();
        // The recording runs at least 1.5 seconds of uptime before the same key stops it; the
        // finished file must then exceed 1024 bytes.
        until(() -> SystemClock.uptimeMillis() - started >= 1500, 3000);
        tapKey(host.get(), 31);
        until(() -> files(FileUtil.getDownloadVideo("x"))[0].length() > 1024, 3000);

        tap(root(host.get()).findViewById(R.id.fl_live_back));
        // Back in landscape asks for portrait instead of leaving the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.get().getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        host.configurationChange();
        // After the portrait change the live page shows again and the orientation request is
        // released to unspecified.
        assertTrue(live.isVisible());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.get().getRequestedOrientation());
        host.pause().stop().destroy();
    }

    @Test
    public void aSirenSoundedHereStopsWhenThePageCloses() {
        ActivityController<X35CommonDisplayActivity> host = openLand();
        // Key 148 asks before sounding; confirming the dialog sets ManualAlarm in channel 0's
        // settings.
        tapKey(host.get(), 148);
        until(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog, 3000);
        tap(((CommonTipDialog) ShadowDialog.getLatestDialog()).mConfirmBtn);
        JAConnectorV2.Camera camera = JAConnectorV2.getInstance().getCamera("JA1000001");
        until(() -> camera.getSettings(0).optJSONObject("Alarm").optBoolean("ManualAlarm"), 3000);
        host.pause().stop().destroy();
        // The alarm must clear on its own once the host is destroyed, so the check runs after
        // destroy.
        until(() -> !camera.getSettings(0).optJSONObject("Alarm").optBoolean("ManualAlarm"), 3000);
    }

    @Test
    public void draggingTheZoomRulerSetsTheCameraZoom() {
        ActivityController<X35CommonDisplayActivity> host = openLand();
        View ruler = root(host.get()).findViewById(R.id.ruleView);
        // The drag is sent only once the zoom source view is visible.
        until(() -> root(host.get()).findViewById(R.id.ruleView_digital_zoom_src).getVisibility() == View.VISIBLE, 3000);
        long now = SystemClock.uptimeMillis();
        // The drag starts at the ruler's centre and moves 10 px left every 50 ms for ten steps,
        // 100 px in all.
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, MotionEvent.ACTION_MOVE, x - step * 10, y, 0));
        }
        // Held still before lifting, so the ruler settles where it is rather than flinging on.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 1500, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x - 100, y, 0));
        JAConnectorV2.Camera camera = JAConnectorV2.getInstance().getCamera("JA1000001");
        // optDouble falls back to 1 while the value is missing, so only a real rise above 1 ends
        // the wait; the next line checks it stays at or under 4.
        until(() -> camera.getSettings(0).optJSONObject("Zoom").optDouble("Current", 1) > 1, 5000);
        assertTrue(camera.getSettings(0).optJSONObject("Zoom").optDouble("Current") <= 4);
        host.pause().stop().destroy();
    }
}
