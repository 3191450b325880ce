/*
 * Drives the settings of channel 1 of recorder JA2000001. A PTZ speed picked in the dialog is
 * saved to that channel alone and shown in its row. The cloud service row shows a refusal toast
 * without opening any page.
 */
package com.bravora.modulemain.x350;

import static com.bravora.modulemain.x350.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings of one channel of a recorder. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingNvrTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Checks the channel rows, a PTZ speed change reaching only channel 1, and the cloud row's
     * refusal.
     */
    @Test
    public void channelRowsPtzSpeedAndCloudRow() throws Exception {
        // Opens the settings of channel 1 once the device list holds the recorder.
        X35DevSettingNvrActivity screen = start(X35DevSettingNvrActivity.class, "JA2000001", 1);
        String speed = string(SrcStringManager.SRC_deviceSetting_PTZ_speed);
        until(() -> row(screen, speed) != null, 10000);
        // Channel index 1 is titled with the number 2.
        assertNotNull(find(root(screen), string(SrcStringManager.SRC_channel) + " 2"));
        // The channel's speed starts at centre.
        assertEquals(string(SrcStringManager.SRC_centre), row(screen, speed));
        assertNotNull(find(root(screen), string(SrcStringManager.SRC_deviceSetting_Zoom_and_focus_button)));

        // The speed chosen in the dialog reaches the camera's channel, and the row shows it.
        tap(root(screen), speed);
        // The speed choices appear in the last dialog shown.
        Dialog speeds = dialog();
        tap(root(speeds), string(SrcStringManager.SRC_high));
        // The row reads high once the camera has taken the change.
        until(() -> string(SrcStringManager.SRC_high).equals(row(screen, speed)), 5000);
        assertFalse(speeds.isShowing());
        // Channel 1 gets speed 8 while channel 0 keeps 6, so the write touches only the open
        // channel.
        assertEquals(8, camera("JA2000001", 1).getJSONObject("PTZ").getInt("Speed"));
        assertEquals(6, camera("JA2000001", 0).getJSONObject("PTZ").getInt("Speed"));

        // No service bought: "not activated"; the server answers that this recorder may not buy.
        String cloud = string(SrcStringManager.SRC_cloud_cloud_service_management);
        assertEquals(string(SrcStringManager.SRC_Nonactivated), row(screen, cloud));
        tap(root(screen), cloud);
        String refused = string(SrcStringManager.SRC_device_bound_unbindAndRetry);
        // The refusal arrives as a toast with the unbind-and-retry text.
        until(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000);
        // No activity is started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
