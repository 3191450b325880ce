/*
 * Opens a camera's settings, follows the about row to the about page, and checks each row against
 * what the server's camera reports: model, device id, firmware, Wi-Fi name, signal and IP address.
 * The about page is started by hand from the intent the settings page sends, as Robolectric only
 * records that intent.
 */
package com.bravora.modulemain.x350;

import static com.bravora.modulemain.x350.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravora.modulemain.x350.view.X35DevSettingAboutActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About a camera, opened from its settings as the app does. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingAboutTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Checks that the about page shows the model, id, firmware and network rows with the server
     * camera's values.
     */
    @Test
    public void aboutShowsModelIdFirmwareAndNetwork() throws Exception {
        X35DevSettingSingleActivity settings = start(X35DevSettingSingleActivity.class, "JA1000001", 0);
        String about = string(SrcStringManager.SRC_deviceSetting_About_this_machine);
        // The settings rows can take up to 10 s to load before the about row shows.
        until(() -> find(root(settings), about) != null, 10000);
        tap(root(settings), about);
        // The tap only records the intent; the page is started from it below.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(X35DevSettingAboutActivity.class.getName(), opened.getComponent().getClassName());

        X35DevSettingAboutActivity screen = Robolectric.buildActivity(X35DevSettingAboutActivity.class, opened).setup().get();
        String ip = string(SrcStringManager.SRC_deviceSetting_IP_address);
        // Waits for the IP row, so the rows are read only after the camera's answer has arrived.
        until(() -> row(screen, ip) != null, 5000);
        assertEquals("C5", row(screen, string(SrcStringManager.SRC_deviceSetting_Camera_model)));
        assertEquals("JA1000001", row(screen, string(SrcStringManager.SRC_device_id)));
        assertEquals("W9.1.11", row(screen, string(SrcStringManager.SRC_devSetting_firmware_version)));
        // The camera reports its SSID in base64 ("SG9tZVdpRmk=").
        assertEquals("HomeWiFi", row(screen, string(SrcStringManager.SRC_deviceSetting_Connected_WiFi)));
        // The signal level text is followed by the percentage in brackets.
        assertEquals(string(SrcStringManager.SRC_signal_strong) + " (78%)",
                row(screen, string(SrcStringManager.SRC_deviceSetting_WiFi_signal_strength)));
        assertEquals("192.168.1.23", row(screen, ip));
    }
}
