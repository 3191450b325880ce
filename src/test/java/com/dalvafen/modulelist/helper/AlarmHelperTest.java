/*
 * Runs the alarm helper against the class-level server: reading and clearing a recorder's unread
 * count, finding a camera's push node, storing its newest thumbnail in ThumbManager and the
 * support check of a shared device. The steps run in order, and later ones depend on the token and
 * the device list set up earlier. Answers come back in the background, so they are awaited through
 * latches or short polling loops.
 */
package com.dalvafen.modulelist.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Polls up to 100 times at 50 ms for the uid to appear and returns null if it never does;
     * CloudHelperTest uses it as well.
     */
    static DeviceWrapper device(String uid) throws InterruptedException {
        DeviceListManager manager = DeviceListManager.getDefault();
        for (int i = 0; i < 100 && manager.findDevice(uid) == null; i++) {
            Thread.sleep(50);
        }
        return manager.findDevice(uid);
    }

    /** The unread count that a fresh helper fetches, or -1 where none came. */
    private static int fetchUnread(AlarmMessageAPI alarm) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Starts at -1 so a missing answer can be told apart from a real zero.
        AtomicInteger unread = new AtomicInteger(-1);
        alarm.checkUnreadCount((id, value, extra) -> {
            unread.set(value);
            done.countDown();
        });
        // The result of the wait is not checked; on timeout the caller gets -1.
        done.await(5, TimeUnit.SECONDS);
        return unread.get();
    }

    /** A single test: UserCache keeps the first Application's preferences, and the token must be put there. */
    @Test
    public void unreadCountMarkReadThumbnailAndSupportGate() throws Exception {
        // commit() writes synchronously, so the token is stored before the first helper reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit()
                .putString("access_token", "token-1").commit();
        DeviceWrapper recorder = device("JA2000001");
        AlarmMessageAPI alarm = new AlarmHelper(recorder);
        assertEquals(120, fetchUnread(alarm));
        // 120 is above what the string shows, so it reads 99+.
        assertEquals("99+", alarm.getUnreadCountString());

        alarm.updateUnreadCount();
        // The local count drops to 0 at once; whether the server agrees is checked next.
        assertEquals(0, alarm.getUnreadCount());
        int again = -1;
        // Marking read reaches the server in the background, so a fresh helper fetches again every
        // 100 ms, up to 50 times, until it reads 0.
        for (int i = 0; i < 50 && again != 0; i++) {
            Thread.sleep(100);
            again = fetchUnread(new AlarmHelper(recorder));
        }
        assertEquals(0, again);

        // The newest thumbnail comes through a presigned address from the device's push node.
        DeviceWrapper camera = device("JA1000001");
        AlarmMessageAPI cameraAlarm = new AlarmHelper(camera);
        cameraAlarm.updatePMNodeIfNeed();
        for (int i = 0; i < 100 && cameraAlarm.getPMNode() == null; i++) {
            Thread.sleep(50);
        }
        // The push node for JA1000001 is the rule's own host, so the thumbnail fetch stays local.
        assertEquals(server.host(), cameraAlarm.getPMNode());
        assertEquals(3, fetchUnread(cameraAlarm));

        CountDownLatch stored = new CountDownLatch(1);
        cameraAlarm.tryUpdateThumb((id, value, extra) -> stored.countDown());
        // Idling the main looper runs the work posted to it; the loop gives up after 200 rounds of
        // 25 ms, about five seconds.
        for (int i = 0; i < 200 && stored.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0, stored.getCount());
        ThumbInfo thumb = ThumbManager.getInstance().getThumb(camera.getMediaKey(0), 0);
        assertNotNull(thumb);
        // The stored file must hold bytes, so a path on its own does not pass.
        assertTrue(new File(thumb.getPath()).length() > 0);

        // A shared device needs its owner's permission 16.
        assertFalse(new AlarmHelper(device("JA4000001")).isSupport());
        assertTrue(new AlarmHelper(device("JA1000001")).isSupport());
    }
}
