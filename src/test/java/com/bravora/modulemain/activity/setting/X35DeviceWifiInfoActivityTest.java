/*
 * Exercises the camera Wi-Fi screen against a camera held by JAConnectorV2: the networks it lists,
 * sending a chosen SSID and password, and refusing an empty password. It also covers what the
 * screen does after the change, depending on the shouldCallback extra. Each test calls start and
 * waits for the three networks; send then taps a row, types the password and confirms. The
 * camera's Wireless settings hold SSID and password Base64-encoded, so expected values go through
 * base64. advance moves only the looper clock, which runs the screen's delayed steps at once.
 */
package com.bravora.modulemain.activity.setting;

import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The camera's Wi-Fi screen: its networks, the password and the change sent to the camera. */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceWifiInfoActivityTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /** Starts the screen on the camera as it came (its Wi-Fi as the profile has it). */
    private static X35DeviceWifiInfoActivity start(boolean shouldCallback) {
        // The device list arrives from the server after the Application starts, so the device must
        // be listed before the screen can find it.
        until(() -> DeviceListManager.getDefault().findDevice("JA1000001") != null, 5000);
        // Reset so each test starts from the original Wireless settings, not the network an
        // earlier test sent.
        JAConnectorV2.getInstance().reset("JA1000001");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), X35DeviceWifiInfoActivity.class.getName())
                .putExtra("uid_key", "JA1000001").putExtra("channel", 0)
                .putExtra(X35DeviceWifiInfoActivity.BUNDLE_SHOULD_CALLBACK, shouldCallback);
        return Robolectric.buildActivity(X35DeviceWifiInfoActivity.class, intent).setup().get();
    }


    /** Moves the main looper's clock on (its delayed tasks run), without waiting in real time. */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list laid out, so that each network has its row. */
    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.ssid_list_rv);
        // Lays out the list alone, 1080 px wide and up to 4000 px tall, so each of the three
        // networks gets a child view to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static String rowSsid(RecyclerView list, int position) {
        // Reads the row by child index, which matches the adapter position only while the list is
        // unscrolled at the top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.item_wifi_ssid_tv)).getText().toString();
    }


    /**
     * Channel 0 of the camera's settings, read on each call so it reflects what the screen sent.
     */
    private static JSONObject wireless() {
        return JAConnectorV2.getInstance().getCamera("JA1000001").getSettings(0).optJSONObject("Wireless");
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoding on one line, as the camera's stored value is compared whole;
        // e.g. "Guest" becomes "R3Vlc3Q=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Picks the network in row position, types the password and confirms. */
    private static void send(X35DeviceWifiInfoActivity screen, int position, String password) {
        // The list is laid out afresh before the tap, and the title bar's right button confirms.
        tap(list(screen).getChildAt(position));
        ((EditText) screen.findViewById(R.id.password_edt)).setText(password);
        tap(screen.findViewById(R.id.common_title_right_fl));
    }

    @Test
    public void listsTheCamerasNetworksAndSendsTheChosenOneThenReportsOnceTheCameraIsBack() {
        X35DeviceWifiInfoActivity screen = start(true);
        // The list fills after the screen queries the camera, so the count is polled.
        until(() -> list(screen).getAdapter().getItemCount() == 3, 5000);
        RecyclerView list = list(screen);
        assertEquals("HomeWiFi", rowSsid(list, 0));
        assertEquals("Office-2G", rowSsid(list, 1));
        assertEquals("Guest", rowSsid(list, 2));

        send(screen, 1, "office-pass-1");
        // Tapping a row copies its SSID into the SSID field.
        assertEquals("Office-2G", ((EditText) screen.findViewById(R.id.ssid_edt)).getText().toString());
        // The send reaches the camera later, so the encoded SSID is polled before the password is
        // checked.
        until(() -> base64("Office-2G").equals(wireless().optString("SSID")), 5000);
        assertEquals(base64("office-pass-1"), wireless().optString("Password"));
        // Right after the send the screen stays open; it finishes only after the 10 s step below.
        assertFalse(screen.isFinishing());

        // The screen dropped the connection and asks the camera again after 10 s: it is back on the new network.
        advance(10_000);
        // The camera check after the delay completes later, so finishing is polled; RESULT true in
        // the result intent reports success to the caller.
        until(screen::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("RESULT", false));
    }

    @Test
    public void withoutCallbackGoesBackToTheMainScreenAndTellsTheApp() throws Exception {
        X35DeviceWifiInfoActivity screen = start(false);
        until(() -> list(screen).getAdapter().getItemCount() == 3, 5000);
        // A one-element array so the anonymous receiver can set it.
        boolean[] changed = new boolean[1];
        // Registered before sending, so the DEVICE_WIFI_CHANGED local broadcast cannot be missed.
        LocalBroadcastManager.getInstance(screen).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = true;
            }
        }, new IntentFilter("DEVICE_WIFI_CHANGED"));

        send(screen, 2, "guest-pass-1");
        until(() -> base64("Guest").equals(wireless().optString("SSID")), 5000);
        // A 4G camera is dropped first and the screen leaves 3 s later.
        advance(3_000);
        // The broadcast marks the end of the change; the success toast has been shown by then.
        until(() -> changed[0], 5000);
        assertEquals(screen.getString(SrcStringManager.SRC_deviceSetting_Change_WIFI_modified_success),
                ShadowToast.getTextOfLatestToast());
        // It ends on the main screen: the home screen, listing the account's devices.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X35MainActivity.class.getName(), main.getComponent().getClassName());
        // Robolectric only records the started intent, so the main screen is built from it by
        // hand.
        X35MainActivity home = Robolectric.buildActivity(X35MainActivity.class, main).setup().get();
        RecyclerView devices = home.findViewById(R.id.home_device_rv);
        until(() -> devices.getAdapter().getItemCount() == 4, 5000);
        boolean logged = false;
        // Scans what server.await returns for the logs path; an entry mentioning ChangeWifi in any
        // of them is enough.
        for (JsonElement log : server.await("logs", 1)) {
            logged |= log.toString().contains("ChangeWifi");
        }
        assertTrue(logged);
    }

    @Test
    public void anEmptyPasswordOnAnEncryptedNetworkIsRefused() {
        X35DeviceWifiInfoActivity screen = start(true);
        until(() -> list(screen).getAdapter().getItemCount() == 3, 5000);
        String before = wireless().optString("SSID");

        // Row 1, Office-2G, is an encrypted network, so an empty password must bring a tip dialog
        // instead of a send.
        send(screen, 1, "");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowTipCommonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(() -> true, 200);
        // Moving the clock on 3 s runs any delayed steps; the SSID must still be the earlier one
        // and the screen still open.
        advance(3_000);
        assertEquals(before, wireless().optString("SSID"));
        assertFalse(screen.isFinishing());
    }
}
