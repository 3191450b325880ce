/*
 * Opens a camera's privacy area page, adds an area and checks that it reaches the camera's Cover
 * settings only on confirm. It then reopens the page and checks that delete first asks, and that
 * answering removes the area from the screen while the camera still holds it. cameraAreas reads
 * channel 0's saved areas straight from the connector's camera.
 */
package com.bravora.modulemain.x350;

import static com.bravora.modulemain.x350.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.jagles.connect.JAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingPrivacyAreaActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privacy areas of a camera. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingPrivacyAreaTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Reads the Areas array of the Cover object in channel 0's settings.
     */
    private static JSONArray cameraAreas() {
        // Uses the opt getters, which yield null for a missing key.
        return camera("JA1000001", 0).optJSONObject("Cover").optJSONArray("Areas");
    }

    /**
     * Checks that an added area is saved on confirm, and that deleting one asks before removing
     * it.
     */
    @Test
    public void addedAreaIsSavedOnConfirmAndDeleteAsksFirst() throws Exception {
        X35DevSettingPrivacyAreaActivity screen = start(X35DevSettingPrivacyAreaActivity.class, "JA1000001", 0);
        // Waits until the connector knows the camera before areas are read.
        until(() -> JAConnectorV2.getInstance().getCamera("JA1000001") != null, 5000);
        idle(500); // the camera's (no) areas arrive
        // The first area's title is built from the format resource with index 1.
        String area1 = screen.getString(R.string.x35_setting_screen_privacy_area_name, 1);
        tap(root(screen).findViewById(R.id.privacy_add_btn));
        assertNotNull(find(root(screen), area1));
        // Adding only changes the screen; the camera still has no areas.
        assertEquals(0, cameraAreas().length());

        // The title bar's right button confirms and saves the areas to the camera.
        tap(root(screen).findViewById(R.id.tv_title_right));
        until(() -> cameraAreas().length() == 1, 5000);
        JSONArray middle = cameraAreas().getJSONArray(0); // a new area: 0.3 wide, in the middle
        for (int i = 0; i < 4; i++) {
            // The first two values are 0.35 and the last two 0.65: 0.5 ∓ 0.15 for an area 0.3
            // wide, centred.
            assertEquals(i < 2 ? 0.35 : 0.65, middle.getDouble(i), 1e-6);
        }
        assertTrue(camera("JA1000001", 0).getJSONObject("Cover").getBoolean("Enabled"));
        // Saving also closes the page.
        assertTrue(screen.isFinishing());

        // Opened again it shows the camera's area; delete asks, and only the answer removes it.
        X35DevSettingPrivacyAreaActivity again = start(X35DevSettingPrivacyAreaActivity.class, "JA1000001", 0);
        // The reopened page loads the saved area from the camera.
        until(() -> find(root(again), area1) != null, 5000);
        tap(root(again).findViewById(R.id.privacy_area_delete_tv));
        Dialog ask = dialog();
        assertNotNull(find(root(ask), string(SrcStringManager.SRC_devicesetting_delete_area)));
        // Before the answer the area is still listed.
        assertNotNull(find(root(again), area1));
        tap(root(ask), string(SrcStringManager.SRC_delete));
        assertNull(find(root(again), area1));
        // Delete removes the area from the page only; the camera keeps its one saved area, as
        // nothing is confirmed.
        assertEquals(1, cameraAreas().length());
    }
}
