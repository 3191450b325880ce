/*
 * Drives the network mode screen against a camera held by JAConnectorV2. It checks that a chosen
 * mode reaches the camera's settings only once the screen is left. It also checks that picking
 * Wi-Fi with no SSID set asks the user to set it up first. The start helper waits for the device,
 * resets and connects the camera, applies optional JSON changes and runs one settings fetch
 * through the device's Options before it builds the screen. cameraMode reads the mode straight
 * from the camera side.
 */
package com.bravora.modulemain.activity.setting;

import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The network mode screen: the choice reaches the camera as the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class NetworkModeActivityTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Route key that the tip dialog's set-up button leads to; the second test maps it to
     * WifiSetUpScreen in the router's table.
     */
    private static final String WIFI_SET_UP_ROUTE = "com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2";

    /** The Wi-Fi set-up screen's class is not in the tree: its route key opens this one here. */
    public static class WifiSetUpScreen extends Activity {
    }

    /**
     * Puts the camera back as it came, with these changes (JSON, or null), fetches its settings as
     * the device's settings screen does, then opens the screen.
     */
    private static NetworkModeActivity start(String cameraChanges) throws Exception {
        // The device list arrives from the server after the Application starts, so the device must
        // be listed before its Options can be reached.
        until(() -> DeviceListManager.getDefault().findDevice("JA1000001") != null, 5000);
        // The first test in this class moves the mode to Gsm; resetting first means each start,
        // and any cameraChanges, build on the camera's initial settings.
        JAConnectorV2.getInstance().reset("JA1000001");
        JAConnectorV2.getInstance().connect("JA1000001", 1);
        if (cameraChanges != null) {
            // Puts the given JSON on channel 0 of the camera's settings, e.g. an empty Wireless
            // SSID for the Wi-Fi test.
            JAConnectorV2.getInstance().getCamera("JA1000001").putSettings(0, cameraChanges);
        }
        Options options = DeviceListManager.getDefault().findDevice("JA1000001").getDevice().getOptions(0);
        // A one-element array so the lambda can write it; it starts at 1, so the wait below ends
        // only once the listener reports status 0.
        int[] result = {1};
        options.newGetSession().usePassword().appendV2Status().addListener((d, status, id, a) -> result[0] = status).commit();
        until(() -> result[0] == 0, 5000);
        // Explicit intent with uid_key and channel, the extras by which the screen picks its
        // device and channel.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), NetworkModeActivity.class.getName())
                .putExtra("uid_key", "JA1000001").putExtra("channel", 0);
        return Robolectric.buildActivity(NetworkModeActivity.class, intent).setup().get();
    }



    private static String cameraMode() {
        // Read from the camera, not from the screen, so the value shows what the camera actually
        // received.
        return JAConnectorV2.getInstance().getCamera("JA1000001").getSettings(0).optJSONObject("Network").optString("Mode");
    }

    @Test
    public void choosing4gThenLeavingSendsGsmToTheCamera() throws Exception {
        NetworkModeActivity screen = start(null);
        assertEquals("Auto", cameraMode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.auto_mode_iv).getVisibility());

        // Tapping 4G moves the check mark at once, but the camera still reports Auto: nothing is
        // sent while the screen is open.
        tap(screen.findViewById(R.id.gsm_mode_ll));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gsm_mode_iv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.auto_mode_iv).getVisibility());
        assertEquals("Auto", cameraMode());

        // Leaving through the back button finishes with RESULT_OK and sends the choice; the send
        // completes later, so the test polls for Gsm.
        tap(screen.findViewById(R.id.common_title_back_fl));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        until(() -> "Gsm".equals(cameraMode()), 5000);
    }

    @Test
    public void wifiWithNoNetworkSetUpAsksAndItsSetUpButtonOpensTheWifiScreen() throws Exception {
        // Added before start, so the route exists by the time the dialog's button fires.
        Router.addRouteTable(routes -> routes.put(WIFI_SET_UP_ROUTE, WifiSetUpScreen.class));
        // An empty SSID gives a camera without Wi-Fi set up, so tapping the Wi-Fi option prompts
        // instead of switching.
        NetworkModeActivity screen = start("{\"Wireless\":{\"SSID\":\"\"}}");

        tap(screen.findViewById(R.id.wifi_mode_ll));
        CommonTipDialog tip = (CommonTipDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(screen.getString(SrcStringManager.SRC_Devicesetting_WiFi_not_setup), tip.mTitleTv.getText().toString());

        // On this dialog the cancel button is the set-up action: it starts the routed screen
        // through the application, carrying the uid.
        tap(tip.mCancelBtn);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WifiSetUpScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("JA1000001", next.getStringExtra("uid_key"));
    }
}
