/*
 * Searches a camera's cloud events through a JACloudEvent bound to it, then plays them with a
 * JACloudPlayer on a SurfaceView, listening for first-frame, frame-time and error callbacks.
 * Entries added to the shared server rule set up each case: with no cloud service the search
 * reports -1, and with a service and two events it reports 0. Playback is set through property
 * puts that are committed before each start. Each start is stopped before the next event is set.
 */
package com.bravora.modulemain.cloud;

import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;

import com.bravora.commonutils.utils.DateUtil;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A cloud event's playlist and segments fetched, cached and played; its errors; its end. */
@RunWith(RobolectricTestRunner.class)
public class JACloudPlayerTest {

    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * state starts at 99 as a not-yet-reported marker; the session listener overwrites it and
     * until polls for up to 5000 ms. A one-element array is used because a lambda may only capture
     * effectively final locals.
     */
    private static int search(MonitorCamera camera, int from) {
        int[] state = {99};
        camera.getCloudEvent().newSession().from(from).addListener((c, s) -> state[0] = s).commit();
        until(() -> state[0] != 99, 5000);
        return state[0];
    }

    private static void add(String list, String json) {
        // Lets the JSON be written with single quotes inside Java strings: each one becomes a
        // double quote before parsing, so no value here may hold an apostrophe.
        server.add(list, JsonParser.parseString(json.replace('\'', '"')));
    }

    @Test
    public void playsAnEventFromTheCacheReportsItsErrorsAndPlaysToItsEnd() {
        // findDevice returns null until the device list holds the device, so the test waits before
        // dereferencing it.
        until(() -> DeviceListManager.getDefault().findDevice("JA1000001") != null, 5000);
        MonitorDevice device = DeviceListManager.getDefault().findDevice("JA1000001").getDevice();
        MonitorCamera camera = device.getCamera(0);
        camera.bindCloudEvent(new JACloudEvent());
        long now = System.currentTimeMillis() / 1000;
        // Midnight GMT of the previous day in seconds: now minus its remainder within a day gives
        // today's midnight, and 86400 more is subtracted. For now = 200000, 200000 % 86400 =
        // 26800, midnight is 172800 and yesterday is 86400.
        int yesterday = (int) (now - now % 86400) - 86400;
        // No service: the search fails.
        assertEquals(-1, search(camera, yesterday));

        // The service began 100 seconds ago and is bound to channel 0 of this device.
        add("cloud_services", "{'id':9,'esee_id':'JA1000001','type_kind':1,'cloud_starttime':" + (now - 100)
                + ",'bind_status':{'state':1,'eseeid':'JA1000001','channel':0}}");
        // Two events lasting 30 to 89 and 100 to 159 seconds past yesterday's midnight; the test
        // expects them as list entries 0 and 1, played at the end for their errors.
        add("cloud_events", "{'eseeid':'JA1000001','channel':0,'start':" + (yesterday + 30) + ",'end':"
                + (yesterday + 89) + ",'object':'missing'}");
        add("cloud_events", "{'eseeid':'JA1000001','channel':0,'start':" + (yesterday + 100) + ",'end':"
                + (yesterday + 159) + ",'object':'broken'}");
        assertEquals(0, search(camera, yesterday));
        List<EventProperty> events = camera.getCloudEvent().getRecordList(DateUtil.longToYMdDate(yesterday));
        // More than the two added events come back, so entries 2 and 3 exist for the playback
        // below.
        assertTrue(events.size() > 3);

        // A bare activity gives the SurfaceView a window to be attached to before the player binds
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView surface = new SurfaceView(activity);
        activity.setContentView(surface);
        JACloudPlayer player = new JACloudPlayer(device);
        player.bindSurfaceView(surface);
        List<String> heard = new ArrayList<>();
        player.setOnPlayErrorListener((d, error, channel) -> heard.add("error " + error));
        player.setOnRenderedFirstFrameListener((d, channel) -> heard.add("first"));
        // Frame times arrive in milliseconds and are recorded as whole seconds to compare with
        // event times, which are in seconds.
        player.setFrameResultListener((millis, end, channel) -> heard.add("frame " + millis / 1000));

        EventProperty event = events.get(2);
        // PROP_CLOUD_EVENT_NEXT names the event that follows; commit applies all three puts before
        // start.
        player.getProperty().put("PROP_CHANNEL", 0).put("PROP_CLOUD_EVENT", event)
                .put("PROP_CLOUD_EVENT_NEXT", events.get(3)).commit();
        assertTrue(player.start());
        // Hearing the frame two seconds after the event's start shows frames keep coming after the
        // first.
        until(() -> heard.contains("first") && heard.contains("frame " + (event.getStartTime() + 2)), 8000);
        // Played to its end, fast.
        player.setReplayMode(1);
        // A frame at end + 1 is heard only once playback passes the event's last second into the
        // next event set above; the 30-second wait leaves room for that.
        until(() -> heard.contains("frame " + (event.getEndTime() + 1)), 30000);
        assertTrue(player.stop());

        heard.clear();
        // NEXT is cleared so this event has none to move on to.
        player.getProperty().put("PROP_CLOUD_EVENT", events.get(0)).put("PROP_CLOUD_EVENT_NEXT", null).commit();
        player.start();
        // Event 0 fails with error -100 instead of rendering.
        until(() -> heard.contains("error -100"), 5000);
        player.stop();

        heard.clear();
        player.getProperty().put("PROP_CLOUD_EVENT", events.get(1)).commit();
        player.start();
        // Event 1 fails with a different error, -70.
        until(() -> heard.contains("error -70"), 5000);
        player.stop();
    }
}
