/*
 * Checks that PTZ controllers reach their camera: JA cameras through the simulated cameras of
 * JAConnectorV2, OneNet cameras as commands recorded by the cloud server rule. Each test commits a
 * move, speed or preset, then reads it back from the camera, the channel options or a second
 * controller bound to the same camera, which shows what a new controller restores.
 */
package com.dalvafen.bussiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.base.JAPTZController;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.onenet.moduleonenet.device.OneNetPTZController;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PTZTest {

    /**
     * A Rule rather than a ClassRule: each test gets its own server, so awaiting one OneNet
     * command sees only this test's.
     */
    @Rule
    public CloudServerRule server = new CloudServerRule();

    private final MonitorDevice device = new MonitorDevice("JA1000001", "JA1000001", 1, Collections.emptyMap());

    @Test
    public void moveAndSpeedReachTheCamera() throws Exception {
        PTZ ptz = device.getCamera(0).getPTZ();
        CountDownLatch set = new CountDownLatch(1);
        // The latch counts down only on result 0, so a failed set leaves the await to time out.
        ptz.setSpeed(3, (d, result, id, extra) -> {
            if (result == 0) {
                set.countDown();
            }
        });
        assertTrue(set.await(5, TimeUnit.SECONDS));
        assertEquals(3, ptz.getSpeed());
        assertEquals(Integer.valueOf(3), device.getOptions(0).getPTZSpeed());

        // The simulated camera records the last PTZ call of channel 0 as its action and the speed,
        // here the 3 set above.
        ptz.moveLeft();
        assertArrayEquals(new int[]{JAConnectorV2.PTZ_LEFT, 3},
                JAConnectorV2.getInstance().getCamera("JA1000001").getLastPtz(0));
    }

    @Test
    public void addedPresetIsFoundAgain() throws Exception {
        MonitorCamera camera = device.getCamera(0);
        camera.getOptions().newGetSession().commit();
        PTZ ptz = camera.getPTZ();
        ptz.loadPresets(available -> { });
        ptz.genNextNotExistPosition();
        PTZPreset added = ptz.addPreset("Gate");

        // A second controller bound to the same camera loads the presets anew and must find
        // exactly the one added, at the position addPreset gave it.
        PTZ again = new JAPTZController();
        again.bindCamera(camera);
        CountDownLatch loaded = new CountDownLatch(1);
        again.loadPresets(available -> loaded.countDown());
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals("Gate", again.getPreset(added.getPosition()).getName());
        assertEquals(1, again.getPresets().size());
    }

    @Test
    public void oneNetMoveReachesTheServerAndItsReverseIsRestored() throws Exception {
        // The OneNet id and master key come from the device's extra map; the command sent to the
        // server carries both.
        MonitorDevice oneNet = new MonitorDevice("ON3000001", "ON3000001", 1,
                Map.of("key_onenet_id", "onenet-301", "key_master_key", "mk-301"));
        OneNetPTZController ptz = new OneNetPTZController();
        oneNet.getCamera(0).setPTZ(ptz);

        ptz.moveUp();

        JsonObject command = server.await("onenet_commands", 1).get(0).getAsJsonObject();
        assertEquals("onenet-301", command.get("onenet_id").getAsString());
        assertEquals("mk-301", command.get("master_key").getAsString());
        assertEquals(OneNetPTZController.PTZ_UP, command.get("control").getAsInt());

        // A new controller bound to the same camera reads the vertical reverse back as set.
        ptz.reverseVertical(true);
        OneNetPTZController again = new OneNetPTZController();
        again.bindCamera(oneNet.getCamera(0));
        assertTrue(again.isVerticalReverse());

        // The same check on a second OneNet device with its own id and key.
        MonitorDevice second = new MonitorDevice("ON3000002", "ON3000002", 1,
                Map.of("key_onenet_id", "onenet-302", "key_master_key", "mk-302"));
        OneNetPTZController secondPtz = new OneNetPTZController();
        second.getCamera(0).setPTZ(secondPtz);
        secondPtz.reverseVertical(true);
        OneNetPTZController secondAgain = new OneNetPTZController();
        secondAgain.bindCamera(second.getCamera(0));
        assertTrue(secondAgain.isVerticalReverse());
    }
}
