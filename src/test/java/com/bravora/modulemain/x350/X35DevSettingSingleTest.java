package com.bravora.modulemain.x350;

import static com.bravora.modulemain.x350.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonElement;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen of one camera, its header and what the header changes. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingSingleTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    private static String serverNick(String uid) throws InterruptedException {
        // The server's device records, matched on eseeid. Null when the camera is not listed.
        for (JsonElement device : server.await("devices", 1)) {
            if (device.getAsJsonObject().get("eseeid").getAsString().equals(uid)) {
                return device.getAsJsonObject().get("nickname").getAsString();
            }
        }
        return null;
    }

    /** Types the name into the rename sheet and confirms it. */
    private static void rename(Dialog sheet, String name) {
        ((EditText) root(sheet).findViewById(R.id.et_dev_name)).setText(name);
        // Confirm is tapped even for refused names, so the sheet must stay open after them.
        tap(root(sheet).findViewById(R.id.tv_confirm));
    }

    @Test
    public void headerShowsTheCameraAndRenamesChecksFirmwareAndSwitchesNetwork() throws Exception {
        X35DevSettingSingleActivity screen = start(X35DevSettingSingleActivity.class, "JA1000001", 0);
        until(() -> find(root(screen), "Front door") != null, 10000);
        assertEquals(string(SrcStringManager.SRC_text_ID_1) + "JA1000001", text(root(screen), R.id.tv_dev_id));
        assertEquals(string(SrcStringManager.SRC_deviceSetting_firmware) + "W9.1.11",
                text(root(screen), R.id.tv_dev_firmware_version));

        // The server knows W9.1.12 for this model: the firmware gets the red dot.
        TextView firmware = root(screen).findViewById(R.id.tv_dev_firmware_version);
        // Index 2 of the relative drawables is the end one, after the text.
        until(() -> firmware.getCompoundDrawablesRelative()[2] != null, 5000);
        Drawable dot = firmware.getCompoundDrawablesRelative()[2];
        assertEquals(R.drawable.x35_dev_setting_red_dot, shadowOf(dot).getCreatedFromResId());

        // Rename: refused names say why and change nothing; a good one reaches the server and the header.
        tap(root(screen).findViewById(R.id.tv_dev_name));
        Dialog sheet = dialog();
        // A name with an emoji is refused with the empty-name message.
        rename(sheet, "Porch \uD83D\uDE00");
        assertEquals(string(SrcStringManager.SRC_devicelist_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // 26 characters, over the limit of 15.
        rename(sheet, "A name of twenty-six chars");
        assertEquals(string(SrcStringManager.SRC_devSetting_name_length_not_more_than_15), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // The server still has the old name.
        assertEquals("Front door", serverNick("JA1000001"));

        rename(sheet, "Porch");
        until(() -> !sheet.isShowing(), 5000);
        assertEquals("Porch", serverNick("JA1000001"));
        assertEquals("Porch", text(root(screen), R.id.tv_dev_name));
        // The list the home shows takes the new name when it is loaded again.
        DeviceListManager.getDefault().refresh(0, null);
        until(() -> "Porch".equals(DeviceListManager.getDefault().findDevice("JA1000001").getNickname()), 5000);

        // 4G in the header's radio group reaches the camera; the header then follows the camera (no Auto reminder).
        assertEquals("Auto", camera("JA1000001", 0).getJSONObject("Network").getString("Mode"));
        tap(root(screen).findViewById(R.id.rb_network_4g));
        // The camera stores 4G as "Gsm".
        until(() -> "Gsm".equals(camera("JA1000001", 0).optJSONObject("Network").optString("Mode")), 5000);
        // 15 s for the header to read the camera's mode back.
        until(() -> root(screen).findViewById(R.id.tv_network_remind).getVisibility() == View.GONE, 15000);
        assertTrue(((RadioButton) root(screen).findViewById(R.id.rb_network_4g)).isChecked());
        assertFalse(((RadioButton) root(screen).findViewById(R.id.rb_network_auto)).isChecked());
    }
}
