/*
 * Seeds the server rule with a device whose channel 0 has a cloud service, refreshes the device
 * list and opens the display host on it. The test taps through the Playback and Cloud tabs to
 * yesterday's date. It then waits for the first cell's time text to reach yesterday's first event
 * and checks that the time bar holds event blocks. Finally it switches to fast playback to see the
 * next event start. Every wait is bounded by until, and the host is destroyed at the end.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.bravora.modulemain.mvpdisplay.LiveViewTest.cell;
import static com.bravora.modulemain.mvpdisplay.LiveViewTest.open;
import static com.bravora.modulemain.x350.Screens.find;
import static com.bravora.modulemain.x350.Screens.root;
import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertFalse;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** With a cloud service a test adds, a day's cloud events fill the bar and play one after another. */
@RunWith(RobolectricTestRunner.class)
public class CloudPlaybackTest {

    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    private static void add(String list, String json) {
        // Each single quote becomes a double quote before parsing, so no value may contain an
        // apostrophe.
        server.add(list, JsonParser.parseString(json.replace('\'', '"')));
    }

    @Test
    public void withAServiceYesterdaysCloudEventsFillTheBarAndPlayOneAfterAnother() {
        // Seconds since the epoch; the JSON times below use seconds too.
        long now = System.currentTimeMillis() / 1000;
        // The channel's cloud endtime lies 30 days ahead, and its cloud_id 9 matches the id of the
        // service added next.
        add("devices", "{'device_id':105,'eseeid':'JA5000001','nickname':'Garden','channel_count':1,'model':'C5',"
                + "'capabilities':[5,11],'cameralist':[{'channel':0,'cloud_id':9,'cloud_status':1,'endtime':"
                + (now + 30 * 86400) + ",'type_video':0,'buy_status':1}]}");
        add("cloud_services", "{'id':9,'esee_id':'JA5000001','type_kind':1,'cloud_starttime':" + (now - 100)
                + ",'bind_status':{'state':1,'eseeid':'JA5000001','channel':0}}");
        // Refreshes the device list so it holds the new device before open waits for it.
        DeviceListManager.getDefault().refresh(0, null);
        ActivityController<X35CommonDisplayActivity> host = open("JA5000001");
        tap(find(root(host.get()), "Playback"));
        tap(find(root(host.get()), "Cloud"));
        // Yesterday's label is built in GMT as MM/dd, the text the date chooser is searched for.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String yesterday = format.format((now - 86400) * 1000);
        // The date appears only once the cloud tab has loaded, so it is waited for before the tap.
        until(() -> find(root(host.get()), yesterday) != null, 3000);
        tap(find(root(host.get()), yesterday));

        // The server's events of a day start at ten past every even hour and last a minute.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Matches any second within yesterday's first event, which begins at 00:10.
        String first = day.format((now - 86400) * 1000) + " 00:10:";
        until(() -> cell(host.get(), 0).contains(first), 8000);
        X35DateTimeBarView bar = root(host.get()).findViewById(R.id.view_event_ctrl_end_picture);
        // The bar has at least one event block for the chosen day.
        assertFalse(bar.isBlockEmpty());

        tap(find(root(host.get()), "Fast"));
        // The next event begins at 02:10; fast playback lets the cell reach it within the
        // 40-second wait.
        String second = day.format((now - 86400) * 1000) + " 02:10:";
        until(() -> cell(host.get(), 0).contains(second), 40000);
        // Pausing, stopping and destroying the host ends playback before the next test.
        host.pause().stop().destroy();
    }
}
