/*
 * Checks how the push code handles registration broadcasts. It obtains an FCM pusher and registers
 * a push system whose register override records every pusher passed to it. It then sends two local
 * broadcasts: one for another config name, and one for the fcm config carrying an id and a
 * platform. After the main looper runs, it expects the id in the user cache and the pusher marked
 * registered. It also expects the pusher to have been passed to the system a second time, and one
 * log record on the server with a success result and the FCM platform.
 */
package com.dalvafen.eseecloud30.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.eseecloud30.push.pusher.CommonPusher;
import com.dalvafen.http.CloudServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * A per-test rule, so the server and its copied data are created anew for this test alone.
     */
    @Rule
    public CloudServerRule server = new CloudServerRule();

    @Test
    public void registrationBroadcastForThePushersConfigStoresItsIdAndCallsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only FCM is requested in the platform set, so this pusher's config is the fcm one.
        IPusher pusher = JAPushFactory.obtainPusher(app, false, EnumSet.of(IPushFactory.PlatformType.FCM));
        List<IPusher> bound = new ArrayList<>();
        // Overrides register to record each pusher it receives, so the test can count the calls
        // and check which pusher came last.
        PushManager.getDefault().register(new JAPushSystem() {
            @Override
            public void register(IPusher p) {
                bound.add(p);
            }
        });

        // Sent first, under a config name other than fcm, to check that a registration meant for
        // another config does not change this pusher's state.
        Intent other = new Intent(CommonPusher.ACTION_PUSH_REGISTERED)
                .putExtra(CommonPusher.EXTRA_CONFIG_NAME, "hms").putExtra(CommonPusher.EXTRA_REG_ID, "other");
        LocalBroadcastManager.getInstance(app).sendBroadcast(other);
        Intent registered = new Intent(CommonPusher.ACTION_PUSH_REGISTERED)
                .putExtra(CommonPusher.EXTRA_CONFIG_NAME, "fcm")
                .putExtra(CommonPusher.EXTRA_REG_ID, "reg-0123456789")
                .putExtra(CommonPusher.EXTRA_REG_PLATFORM, "FCM");
        LocalBroadcastManager.getInstance(app).sendBroadcast(registered);
        // LocalBroadcastManager delivers through the main looper, so receivers run only when the
        // looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("reg-0123456789", UserCache.getInstance().getPushRegId());
        assertTrue(pusher.isRegistered());
        // bound at register, then again by the pusher's callback once its id arrived
        assertEquals(2, bound.size());
        assertSame(pusher, bound.get(1));
        // Waits up to five seconds for the logs list to hold one entry, then reads the first
        // record.
        JsonObject record = server.await("logs", 1).get(0).getAsJsonObject();
        assertEquals(1, record.get("Result").getAsInt());
        assertEquals("FCM", record.get("Platform").getAsString());
    }
}
