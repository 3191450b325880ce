package com.dalvafen.modulelogin.ad.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformConfigurationTest {

    @Test
    public void savedIdsReadBackInTheirPlaces() {
        TopOnForeign.instance(5).saveConfiguration(null, null, "splash-1", "native-1", "inter-1",
                null, "splash-source-1", "reward-1");

        TopOnForeign platform = TopOnForeign.instance(5);
        assertTrue(platform.supportInterstitial());
        assertEquals("inter-1", platform.getPlacementIdOfInterstitial());
        assertEquals("splash-source-1", platform.getPlacementIdOfSplashSource());
        assertEquals("reward-1", platform.getPlacementIdOfCloudReward());
        assertEquals("native-1", platform.getPlacementIdOfNative());
    }
}
