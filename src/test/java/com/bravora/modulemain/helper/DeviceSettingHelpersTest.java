/*
 * Checks three helpers against the server rule. DeviceListHelper changes a device password and
 * reports the outcome as a ListViewListener command. ModelUploadHelper sends a device's model
 * once, and again when the model changes. SettingLogger and ChangeWifiLogger upload log records.
 * The rule here is a per-test Rule, so each test starts with its own server. Results reach the
 * tests through the main looper, which they idle while waiting, and server.await reads what the
 * server has received.
 */
package com.bravora.modulemain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.listenner.ListViewListener;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.log.collector.ChangeWifiLogger;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingHelpersTest {

    @Rule
    public CloudServerRule server = new CloudServerRule();

    private static DeviceWrapper wrapper(String json) {
        // Gson's fromJson on a string reads leniently, which is what lets the single-quoted JSON
        // in these tests parse.
        return new DeviceWrapper(new Gson().fromJson(json, DeviceInfo.class));
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, about five seconds in all, idling the main looper
        // after each sleep so posted callbacks run; on timeout it returns quietly and leaves the
        // following asserts to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void passwordChangeIsKeptAndReportedAsType17() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceWrapper device = wrapper("{'device_id':104,'eseeid':'JA4000001','channel_count':1}");
        List<ListViewListener.Command> commands = new ArrayList<>();
        DeviceListHelper helper = new DeviceListHelper();
        // commands::add is the helper's default listener, which receives the result of any call
        // that passes null as its own.
        helper.init(activity, activity.getSupportFragmentManager(), commands::add);

        helper.modifyDevicePassword(device, "secret1", null);
        idleUntil(() -> !commands.isEmpty());
        assertEquals(1, commands.size());
        assertEquals(ListViewListener.TYPE_PASSWORD_CHANGED, commands.get(0).type);
        // Result 1 marks success, and the wrapper's own info now holds the new password.
        assertEquals(1, commands.get(0).result);
        assertEquals("secret1", device.getInfo().getDevice_password());
        String kept = null;
        // The server's device list is scanned for this eseeid to confirm the password was stored
        // there too.
        for (JsonElement d : server.await("devices", 1)) {
            JsonObject o = d.getAsJsonObject();
            if (o.get("eseeid").getAsString().equals("JA4000001")) {
                kept = o.get("device_password").getAsString();
            }
        }
        assertEquals("secret1", kept);

        // An unknown device fails, and after destroy nothing more is reported.
        List<ListViewListener.Command> failed = new ArrayList<>();
        // Device 999 is not on the server, so the change fails with result 0, reported to the
        // listener passed in.
        helper.modifyDevicePassword(wrapper("{'device_id':999,'eseeid':'JA9'}"), "x", failed::add);
        idleUntil(() -> !failed.isEmpty());
        assertEquals(0, failed.get(0).result);
        // After destroy a further change must report nothing: the 500 ms sleep and one idle give a
        // stray report time to arrive, and failed must still hold one entry.
        helper.destroy();
        helper.modifyDevicePassword(device, "secret2", failed::add);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed.size());
    }

    @Test
    public void modelGoesToTheServerOnce() throws Exception {
        ModelUploadHelper helper = ModelUploadHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.uploadDeviceModel("JA1000001", "C5");
        // await waits for the first upload before its model is read.
        assertEquals("C5", server.await("model_uploads", 1).get(0).getAsJsonObject().get("model").getAsString());
        Thread.sleep(300);
        // The same model again after a pause must not add a request; the sleeps give any extra
        // send time to arrive before counting.
        helper.uploadDeviceModel("JA1000001", "C5");
        Thread.sleep(300);
        assertEquals(1, server.await("model_uploads", 1).size());
        // A changed model is sent, making two uploads.
        helper.uploadDeviceModel("JA1000001", "C5-4G");
        assertEquals(2, server.await("model_uploads", 2).size());
    }

    @Test
    public void settingRecordIsSharedAndSentOnEachAction() throws Exception {
        SettingLogger logger = new SettingLogger();
        // restoreFromMemory returns the logger just built, so later calls add to the same record.
        assertSame(logger, SettingLogger.restoreFromMemory());
        logger.upgradeFirmware();
        JsonObject first = server.await("logs", 1).get(0).getAsJsonObject();
        assertEquals("Setting", first.get("Source").getAsString());
        assertEquals(1, first.get("UpgradeFirmware").getAsInt());
        // The second action is sent on the same record, so the second log carries both counters at
        // 1.
        SettingLogger.restoreFromMemory().changeWifi();
        JsonObject second = server.await("logs", 2).get(1).getAsJsonObject();
        assertEquals(1, second.get("ChangeWifi").getAsInt());
        assertEquals(1, second.get("UpgradeFirmware").getAsInt());
        assertTrue(logger.isUploaded());

        ChangeWifiLogger wifi = new ChangeWifiLogger();
        // Of three uploads only one log arrives, and it holds Change = 1: the upload before Change
        // sends nothing, and the repeat after it sends nothing new.
        wifi.upload();
        wifi.Change();
        wifi.upload();
        wifi.upload();
        JsonObject change = server.await("logs", 3).get(2).getAsJsonObject();
        assertEquals("ChangeWifi", change.get("Source").getAsString());
        assertEquals(1, change.get("Change").getAsInt());
        // The pause lets any extra log arrive before the count of three is checked.
        Thread.sleep(300);
        assertEquals(3, server.await("logs", 3).size());
    }
}
