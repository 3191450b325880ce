/*
 * Sends a 2,500-byte sound file to a device through a VirtualChannel in 1,024-byte packets and
 * checks that the connector's camera holds every byte in order. It then asks for packet 1 again
 * and checks that only bytes 1,024 to 2,047 arrive. The latch and the polling loop let the sending
 * finish asynchronously.
 */
package com.app.jagles.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.base.MonitorDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VirtualChannelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileArrivesWholeAndARequestedPacketIsSentAgain() throws Exception {
        byte[] sound = new byte[2500];
        // A fixed seed gives the same bytes on every run, so a failure can be repeated.
        new Random(7).nextBytes(sound);
        File file = folder.newFile("alarm.pcm");
        Files.write(file.toPath(), sound);
        MonitorDevice device = new MonitorDevice("JA1000001", "JA1000001", 1, Collections.emptyMap());
        // At 1,024 bytes per packet, 2,500 bytes make packets 0, 1 and 2 of 1,024, 1,024 and 452
        // bytes.
        VirtualChannel channel = new VirtualChannel.Builder(device, file.getPath(), 1024)
                .setDataType(VirtualChannel.NK_VCON_DATA_ALARM_SOUND_2ND).build();
        CountDownLatch complete = new CountDownLatch(1);
        // Only a successful result releases the latch; a failure leaves it to time out after five
        // seconds.
        channel.setCallback(result -> {
            if (result) {
                complete.countDown();
            }
        });

        channel.send();
        assertTrue(complete.await(5, TimeUnit.SECONDS));
        JAConnectorV2.Camera camera = JAConnectorV2.getInstance().getCamera("JA1000001");
        assertEquals(2500, camera.getDataLength());
        assertArrayEquals(sound, camera.getReceivedData());

        // After the cancel the received data must be empty, which the loop below relies on to spot
        // the resent packet.
        JAConnectorV2.getInstance().cancelVcon("JA1000001");
        JAConnectorV2.getInstance().requestResend("JA1000001", 1);
        // Polls up to 100 times at 20 ms, about two seconds, until the resent packet arrives.
        for (int i = 0; i < 100 && camera.getReceivedData().length == 0; i++) {
            Thread.sleep(20);
        }
        byte[] second = new byte[1024];
        // Packet 1 holds the file's bytes 1,024 to 2,047.
        System.arraycopy(sound, 1024, second, 0, 1024);
        assertArrayEquals(second, camera.getReceivedData());
        channel.release();
    }
}
