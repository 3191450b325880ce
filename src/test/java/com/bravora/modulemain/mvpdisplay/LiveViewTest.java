/*
 * Opens X35CommonDisplayActivity with a uid extra and drives the portrait live view. The tests
 * cover function-bar keys found by their labels, the definition popup, the PTZ pad, the siren with
 * its confirm dialog, the settings menu and the play-error prompt. Results are read from toasts,
 * files in the download folders, the text over each cell, and the JAConnectorV2 camera's last PTZ
 * command and settings. The open, cell and files helpers are package-visible, so the landscape and
 * cloud playback tests reuse them. Every test ends by pausing, stopping and destroying its host.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.bravora.modulemain.x350.Screens.find;
import static com.bravora.modulemain.x350.Screens.root;
import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The portrait live view on the stand-in camera, from the display host as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /** Opens the host on the device and waits until its first channel plays. */
    static ActivityController<X35CommonDisplayActivity> open(String uid) {
        // The host is built only once the device list holds the uid.
        until(() -> DeviceListManager.getDefault().findDevice(uid) != null, 5000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class)
                .putExtra("uid_key", uid);
        // setup takes the activity through create, start and resume, so its fragments exist on
        // return.
        ActivityController<X35CommonDisplayActivity> host =
                Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup();
        // The cell text gains a colon only once the time is shown, which is taken as the stream
        // playing.
        until(() -> cell(host.get(), 0).contains(":"), 5000);
        return host;
    }

    /** The text over a cell of the surface: channel, stream and time once it plays. */
    static String cell(Activity host, int index) {
        View cells = root(host).findViewById(R.id.display_cells_gl);
        // Returns an empty string while the grid is absent or has too few children, so callers can
        // poll with contains without a null check.
        if (cells == null || ((android.view.ViewGroup) cells).getChildCount() <= index) {
            return "";
        }
        return ((TextView) ((android.view.ViewGroup) cells).getChildAt(index)).getText().toString();
    }

    static File[] files(String path) {
        // listFiles returns null for a folder that does not exist, which becomes an empty array
        // here.
        File[] files = new File(path).getParentFile().listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void playsWithItsFunctionBarAndSnapshotAndRecordWriteFiles() throws IOException {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        View root = root(host.get());
        // Channel 0 is labelled CH1 in its cell.
        assertTrue(cell(host.get(), 0).startsWith("CH1 "));
        RecyclerView top = root.findViewById(R.id.display_control_function_top_rv);
        assertTrue(top.getAdapter().getItemCount() >= 4);

        // The count is taken first so the snapshot must add exactly one file.
        int pictures = files(FileUtil.getDownloadImage("x")).length;
        tap(find(root(host.get()), "Snapshot"));
        until(() -> files(FileUtil.getDownloadImage("x")).length == pictures + 1, 3000);
        assertEquals(host.get().getString(R.string.live_capture_saved), ShadowToast.getTextOfLatestToast());
        // Every picture in the folder must decode as a bitmap, not only the new one.
        for (File picture : files(FileUtil.getDownloadImage("x"))) {
            try (FileInputStream in = new FileInputStream(picture)) {
                assertNotNull(BitmapFactory.decodeStream(in));
            }
        }

        tap(find(root(host.get()), "Record"));
        until(() -> files(FileUtil.getDownloadVideo("x")).length > 0, 3000);
        long started = SystemClock.uptimeMillis();
        // The recording runs at least 2.5 seconds of uptime before the second tap stops it.
        until(() -> SystemClock.uptimeMillis() - started >= 2500, 5000);
        tap(find(root(host.get()), "Record"));
        String done = host.get().getString(SrcStringManager.SRC_preview_record_completed);
        // The completion toast starts with the completed string and also carries the duration in
        // whole seconds. For a 2600 ms track it must contain 2.
        until(() -> ShadowToast.getTextOfLatestToast().startsWith(done), 3000);
        File video = files(FileUtil.getDownloadVideo("x"))[0];
        long duration = MediaUtil.getVideoTrackDuration(video.getPath());
        assertTrue(duration >= 2000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(duration / 1000 + ""));
        host.pause().stop().destroy();
    }

    @Test
    public void definitionSwitchChangesTheStreamType() {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        // The current stream is read from the cell text, so the test switches to the other
        // definition whichever one it started in.
        boolean hd = cell(host.get(), 0).contains(" HD ");
        tap(find(root(host.get()), "Definition"));
        // The definition key opens a popup window, and the wanted option is tapped inside its
        // content view.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        tap(find(window.getContentView(), hd ? "SD" : "HD"));
        until(() -> cell(host.get(), 0).contains(hd ? " SD " : " HD "), 3000);
        host.pause().stop().destroy();
    }

    @Test
    public void ptzPadPressMovesAndReleaseStops() {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        View pad = root(host.get()).findViewById(R.id.display_control_ptz_control_sensor);
        long now = SystemClock.uptimeMillis();
        // A press on the pad's centre line, a tenth of its height down, is expected to send up.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                pad.getWidth() / 2f, pad.getHeight() / 10f, 0));
        JAConnectorV2.Camera camera = JAConnectorV2.getInstance().getCamera("JA1000001");
        // getLastPtz(0) is null until a command has been sent; element 0 holds the command.
        until(() -> camera.getLastPtz(0) != null && camera.getLastPtz(0)[0] == JAConnectorV2.PTZ_UP, 3000);
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP,
                pad.getWidth() / 2f, pad.getHeight() / 10f, 0));
        // Releasing the press sends stop.
        until(() -> camera.getLastPtz(0)[0] == JAConnectorV2.PTZ_STOP, 3000);
        host.pause().stop().destroy();
    }

    @Test
    public void sirenAsksOnceThenSoundsAndIsCancelled() throws Exception {
        ActivityController<X35CommonDisplayActivity> host = open("JA4000001");
        tap(find(root(host.get()), "Siren"));
        until(() -> ShadowDialog.getLatestDialog() instanceof CommonTipDialog, 3000);
        CommonTipDialog tip = (CommonTipDialog) ShadowDialog.getLatestDialog();
        tap(tip.mConfirmBtn);
        JAConnectorV2.Camera camera = JAConnectorV2.getInstance().getCamera("JA4000001");
        until(() -> camera.getSettings(0).optJSONObject("Alarm").optBoolean("ManualAlarm"), 3000);

        // A second tap cancels with no dialog, and the flag returns to false.
        tap(find(root(host.get()), "Siren"));
        until(() -> !camera.getSettings(0).optJSONObject("Alarm").optBoolean("ManualAlarm"), 3000);
        host.pause().stop().destroy();
    }

    @Test
    public void settingsKeyOpensTheSettingsOfThisDeviceAndChannel() {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        shadowOf(host.get()).clickMenuItem(R.id.display_menu_setting);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        // A single-camera device opens the single settings screen for its uid.
        assertEquals(X35DevSettingSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JA1000001", next.getStringExtra("uid_key"));
        host.pause().stop().destroy();

        ActivityController<X35CommonDisplayActivity> recorder = open("JA2000001");
        shadowOf(recorder.get()).clickMenuItem(R.id.display_menu_setting);
        next = shadowOf(recorder.get()).getNextStartedActivity();
        assertEquals(X35DevSettingNvrActivity.class.getName(), next.getComponent().getClassName());
        // A recorder device opens the NVR settings screen on channel 0; the -1 default makes a
        // missing extra fail.
        assertEquals(0, next.getIntExtra("channel", -1));
        recorder.pause().stop().destroy();
    }

    @Test
    public void anUnknownPlayErrorShowsTheDefaultPrompt() {
        ActivityController<X35CommonDisplayActivity> host = open("JA1000001");
        List<Bundle> toFloat = new ArrayList<>();
        // A bridge tagged float records each bundle the live page sends it while registered;
        // unregistering right after showPlayError stops it from collecting later messages.
        ContactBridge.Bridge overlay = new ContactBridge.Bridge() {
            @Override
            public String bridgeTag() {
                return "float";
            }

            @Override
            public Object onContactAvailable(Bundle bundle) {
                toFloat.add(bundle);
                return null;
            }
        };
        ContactBridge.register(overlay);
        com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment live =
                (com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment)
                        host.get().getSupportFragmentManager().findFragmentByTag("live");
        // Code -999 has no prompt of its own, so the default network prompt is expected.
        live.showPlayError(-999, 0);
        ContactBridge.unregister(overlay);
        String prompt = null;
        for (Bundle bundle : toFloat) {
            // The last bundle with a play_error key wins; bundles without it leave the prompt
            // unchanged.
            prompt = bundle.containsKey("play_error") ? bundle.getString("play_error") : prompt;
        }
        assertEquals(host.get().getString(SrcStringManager.SRC_Preview_fail_check_network), prompt);
        host.pause().stop().destroy();
    }
}
