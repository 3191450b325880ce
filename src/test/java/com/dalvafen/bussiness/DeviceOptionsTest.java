/*
 * Checks that option sessions from a device's Options carry reads and writes to the simulated
 * cameras behind JAConnectorV2 and fill the Options getters with what came back. Each test builds
 * a MonitorDevice, takes the Options of one channel, chains append or set calls onto a new get or
 * set session and hands it to run, which commits it and blocks until the listener reports a
 * status. Getters read afterwards see the state that commit left. newCameras resets the three
 * camera ids before every test, so each test starts from the cameras' reset state.
 */
package com.dalvafen.bussiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsTest {

    /**
     * The set sessions below change network mode, alarm, cover areas and the card on these
     * cameras, so each id is reset before every test.
     */
    @Before
    public void newCameras() {
        for (String key : new String[]{"JA1000001", "JA2000001", "JA4000001"}) {
            JAConnectorV2.getInstance().reset(key);
        }
    }

    /**
     * Commits the session and waits up to 5 s for its listener, returning the status it reported;
     * 0 means the session succeeded.
     */
    private static int run(OptionSession<?> session) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Integer.MIN_VALUE stands for no status yet; if the listener never fires, the await
        // assertion fails before this value can be returned.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        // The listener is added before commit, so a status delivered while commit is still running
        // is not missed.
        session.addListener((device, status, id, extra) -> {
            result.set(status);
            done.countDown();
        });
        // commit itself returns 0 when the session is accepted; after close it returns -1, as the
        // format test shows.
        assertEquals(0, session.commit());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void theCameraReportsItselfGroupByGroup() throws Exception {
        MonitorDevice device = new MonitorDevice("JA1000001", "JA1000001", 1, Collections.emptyMap());
        Options options = device.getOptions(0);
        assertEquals(0, run(options.newGetSession().appendDeviceInfo()));
        // Channel -1 reads the device itself: the recorder test gets N4 for -1 but C1 for channel
        // 1.
        assertEquals("C5", options.getChannelModel(-1));
        assertEquals("W9.1.11", options.getChannelFWVersion(-1));
        assertEquals("JA-C5", options.getChannelFWMagic(-1));
        assertEquals("JA1000001", options.getDeviceId());
        assertNull("not asked for", options.getTFCardStatus());

        // Several groups chained on one session are all read in a single commit.
        assertEquals(0, run(options.newGetSession().appendChannelStatus().appendLTE().appendTFCardManager(false)
                .appendV2System().appendV2Status().appendWirelessStationWithoutAps()));
        assertEquals(85, options.getChannelBattery(0));
        assertEquals("discharging", options.getChannelBatteryStatus(0));
        assertEquals(Integer.valueOf(78), options.getChannelSignal(0));
        assertEquals("89860000000000000001", options.getLTEICCID());
        assertEquals("ok", options.getTFCardStatus());
        assertEquals("30436", options.getTFCardTotalSpace());
        assertEquals(Boolean.TRUE, options.supportMultiNet());
        assertEquals("Auto", options.getNetworkModeV2(false));
        assertEquals(Arrays.asList("Auto", "Wifi", "Gsm"), options.getNetworkModesV2());
        assertEquals("Wifi", options.getCurNetworkV2());
        // The SSID is compared exactly as the camera reports it, without decoding.
        assertEquals("SG9tZVdpRmk=", options.getWirelessSSID());
        assertEquals("connected", options.getWirelessState());
        assertEquals("192.168.1.23", options.getIpAddress());
        assertNull("without APs", options.getWirelessAPs());
        // The reply object collected by the sessions stays on the Options; the recorder test saves
        // it as a cache.
        assertNotNull(options.getGettingOptionObj());
    }

    @Test
    public void formatReportsFormattingThenAFormattedCard() throws Exception {
        MonitorDevice device = new MonitorDevice("JA4000001", "JA4000001", 1, Collections.emptyMap());
        Options options = device.getOptions(0);
        // holdSession keeps the session reusable, so the same reads can be committed again and
        // again, as a poll does.
        GetOptionSession tf = options.newGetSession().appendTFCardManager(false).holdSession();
        assertEquals(0, run(tf));
        assertEquals("21032", options.getTFCardLeaveSpace());

        assertEquals(0, run(options.newSetSession().formatTFCard()));
        // The camera reports formatting on the first read after the format and a finished card on
        // the next, with free space back to the total, 30436.
        assertEquals(0, run(tf));
        assertEquals("formatting", options.getTFCardStatus());
        assertEquals(0, run(tf));
        assertEquals("ok", options.getTFCardStatus());
        assertEquals("30436", options.getTFCardLeaveSpace());
        // After close the held session no longer runs: commit returns -1 at once.
        tf.close();
        assertEquals(-1, tf.commit());
    }

    @Test
    public void networkSwitchUpgradeAndPushReachTheCamera() throws Exception {
        MonitorDevice device = new MonitorDevice("JA1000001", "JA1000001", 1, Collections.emptyMap());
        Options options = device.getOptions(0);
        // One set session carries three changes; each is checked on the camera's channel-0
        // settings below.
        assertEquals(0, run(options.newSetSession().switchNetworkMode("Gsm")
                .enableMotionPush(true).enableMotionDetection(true)));
        // The Options already show the new mode without a fresh get session.
        assertEquals("Gsm", options.getNetworkModeV2(false));
        JSONObject camera = JAConnectorV2.getInstance().getCamera("JA1000001").getSettings(0);
        assertEquals("Gsm", camera.getJSONObject("Network").getString("Mode"));
        assertEquals("Gsm", camera.getJSONObject("Network").getString("CurNetwork"));
        assertTrue(camera.getJSONObject("Alarm").getBoolean("PushEnabled"));
        assertTrue(camera.getJSONObject("Alarm").getBoolean("MotionEnabled"));

        SetOptionSession upgrade = options.newSetSession().upgradeFirmware();
        assertEquals(0, run(upgrade));
        // The new firmware, W9.1.12 instead of W9.1.11, shows only after device info is read
        // again.
        assertEquals(0, run(options.newGetSession().appendDeviceInfo()));
        assertEquals("W9.1.12", options.getChannelFWVersion(-1));

        // Back on Auto, the camera reports Wifi as its current network, which a V2 status read
        // brings into the Options.
        assertEquals(0, run(options.newSetSession().switchNetworkMode("Auto")));
        assertEquals(0, run(options.newGetSession().appendV2Status()));
        assertEquals("Wifi", options.getCurNetworkV2());
    }

    @Test
    public void recorderChannelsSpeedCoverAndCache() throws Exception {
        // A four-channel recorder; the Options and every read below are for channel 1.
        MonitorDevice device = new MonitorDevice("JA2000001", "JA2000001", 4, Collections.emptyMap());
        Options options = device.getOptions(1);
        assertEquals(0, run(options.newGetSession().appendDeviceInfo().appendChnCapabilitySet()
                .appendModeSettingWithIRCutMode().appendChannelManager(1).appendCoverSetting()));
        assertTrue(options.isSupportChannelV2());
        assertTrue(options.isChannelSupportLightControlV2(1));
        assertEquals("auto", options.getIRCutMode(false).getMode());
        assertFalse(options.isSupportDigitalZoom());
        // The answer is a Boolean, and null here rather than false.
        assertNull(options.isChannelSupportAfV2(1));
        assertEquals("C1", options.getChannelModel(1));
        assertEquals("N4", options.getChannelModel(-1));
        assertTrue(options.isSupportCoverSetting());

        // The area is given as fractions of the picture, so right 0.5 reads back as 0.5.
        assertEquals(0, run(options.newSetSession().setCoverAreas(
                Collections.singletonList(new RectF(0.1f, 0.2f, 0.5f, 0.6f)))));
        assertEquals(0, run(device.getOptions(1).newGetSession().appendCoverSetting()));
        assertEquals(1, options.getCoverAreas().size());
        assertEquals(0.5f, options.getCoverAreas().get(0).right, 0.001f);
        // The camera's settings at index 2 keep an empty Areas list after the write.
        assertEquals(0, JAConnectorV2.getInstance().getCamera("JA2000001")
                .getSettings(2).getJSONObject("Cover").getJSONArray("Areas").length());

        DevSettingOptionsHelper cache = DevSettingOptionsHelper.getInstance();
        // The cache stores the reply object collected above; sync then lays a partial reply (only
        // the card status) over it while the earlier channel model stays.
        cache.saveCache("JA2000001", options.getGettingOptionObj());
        assertTrue(cache.hasDbCache("JA2000001"));
        cache.sync("JA2000001", new JSONObject("{\"TFCard\":{\"Status\":\"no_tfcard\"}}"));
        // A fresh Options fed only from the cache reads both values, yet isGot stays false since
        // no session filled it.
        Options cached = new MonitorDevice("JA2000001", "JA2000001", 4, Collections.emptyMap()).getOptions(1);
        cached.setGettingOptionObj(cache.getCache("JA2000001"));
        assertEquals("no_tfcard", cached.getTFCardStatus());
        assertEquals("C1", cached.getChannelModel(1));
        assertFalse(cached.isGot());
        // Removed so the cache entry does not reach other tests.
        cache.remove("JA2000001");
    }
}
