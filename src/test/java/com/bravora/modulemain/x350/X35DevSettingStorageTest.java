package com.bravora.modulemain.x350;

import static com.bravora.modulemain.x350.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.CloudServerRule;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The memory card and cloud storage of a camera. */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingStorageTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    @Test
    public void cardRowsFormatAndCloudPrice() throws Exception {
        X35DevSettingStorageActivity screen = start(X35DevSettingStorageActivity.class, "JA1000001", 0);
        String card = string(SrcStringManager.SRC_deviceSetting_Local_storage_space);
        String used = string(SrcStringManager.SRC_Devicesetting_Used_capacity) + ": ";
        until(() -> row(screen, card) != null, 10000);
        // The camera's card: 30436 in all, 21032 left.
        assertEquals(string(SrcStringManager.SRC_deviceSetting_good_condition), row(screen, card));
        // Used share is rounded to the nearest percent: (30436 - 21032) / 30436 = 9404 / 30436 ≈
        // 30.9%, shown as 31%.
        assertNotNull(find(root(screen), used + "31%"));

        // The cheapest goods this camera may buy (4.99; the 2.99 one is for iOS, the 3.49 one sold out).
        until(() -> !text(root(screen), R.id.tv_time).isEmpty(), 5000);
        // The price only has to lead the text, so whatever follows it may change; the text itself
        // is the failure message.
        assertTrue(text(root(screen), R.id.tv_time), text(root(screen), R.id.tv_time).startsWith("4.99"));

        // Format, asked first, reaches the camera; the poll ends once the card reports it done.
        tap(root(screen), string(SrcStringManager.SRC_deviceSetting_Format_memory_card));
        tap(root(dialog()), string(R.string.x35_setting_screen_format));
        // The camera's own state is polled, not the screen, so the wait ends once the format
        // command has arrived.
        until(() -> "formatting".equals(camera("JA1000001", 0).optJSONObject("TFCard").optString("Status")), 5000);
        // Taken only after the camera reports formatting, so this is the loading dialog and not
        // the confirmation.
        Dialog loading = dialog();
        assertNotNull(find(root(loading), string(SrcStringManager.SRC_Devicesetting_Formatting)));
        String done = string(SrcStringManager.SRC_Devicesetting_Format_succeeded);
        until(() -> done.equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertFalse(loading.isShowing());
        JSONObject tf = camera("JA1000001", 0).getJSONObject("TFCard");
        assertEquals("ok", tf.getString("Status"));
        // A formatted card has as much left as in all, which is why the screen then shows 0% used.
        assertEquals(tf.getString("Total"), tf.getString("Leave"));
        assertNotNull(find(root(screen), used + "0%"));
    }
}
