/*
 * Checks the device list that the Application loads at start from the class-level server, then
 * checks that display settings are saved per device and per channel. The test polls up to 100
 * times at 50 ms, about five seconds, for the list to fill before reading it.
 */
package com.dalvafen.modulelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /** Started before the Application, which refreshes the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    @Test
    public void listHoldsTheAccountsDevicesAndDisplaySettingsStayPerChannel() throws Exception {
        DeviceListManager manager = DeviceListManager.getDefault();
        for (int i = 0; i < 100 && manager.getList().isEmpty(); i++) {
            Thread.sleep(50);
        }
        List<String> uids = new ArrayList<>();
        for (DeviceWrapper wrapper : manager.getList()) {
            uids.add(wrapper.getUID());
        }
        assertEquals(List.of("JA1000001", "JA2000001", "ON3000001", "JA4000001"), uids);
        DeviceWrapper nvr = manager.findDevice("JA2000001");
        // JA2000001 is the four-channel recorder whose channel 2 setting is used below.
        assertEquals(4, nvr.getChannelCount());
        assertNull(manager.findDevice("unknown"));

        // Mode 3 on channel 2; a fresh DisplayCache read must find it there, but not on channel 1
        // of the same device and not on channel 2 of another device.
        nvr.getDisplay().getCache().setDisplayMode(3, 2);
        DisplayOption reread = DisplayCache.getNewInstance("JA2000001");
        assertEquals(3, reread.getDisplayMode(2));
        assertNotEquals(3, reread.getDisplayMode(1));
        assertNotEquals(3, DisplayCache.getNewInstance("JA1000001").getDisplayMode(2));
    }
}
