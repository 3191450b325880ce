/*
 * Checks the ad code against the class-level server: placements the Application fetched at start
 * are stored in GlobalCache's ADSetting, the splash comes from the self-run platform and loads its
 * picture, and a reward ad's play is counted and logged. awaitPlacements polls until the setting
 * reports an effective configuration, and awaitLog scans the server's logs for a record with a
 * given field value. Log records arrive in the background, so every log check polls instead of
 * reading once.
 */
package com.dalvafen.modulelogin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravora.commonutils.cache.GlobalCache;
import com.dalvafen.bussiness.ad.ADListener;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.ISplashAD;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelogin.ad.placement.reward.BaseRewardAD;
import com.dalvafen.modulelogin.ad.placement.splash.JASplashAD;
import com.dalvafen.modulelogin.ad.platform.JASelf;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {

    /** Started before the Application, whose ADManager asks it for the placements. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    /**
     * Polls up to 100 times at 50 ms, then waits 100 ms more and returns the setting whether or
     * not it became effective; only the first test asserts that it did.
     */
    private static GlobalCache.ADSetting awaitPlacements() throws InterruptedException {
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        for (int i = 0; i < 100 && !setting.isConfigurationEffective(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return setting;
    }

    /**
     * Looks up to 100 times, 50 ms apart, for any log whose key equals value, then throws an
     * AssertionError naming both; getAsInt means only numeric fields can match.
     */
    private static JsonObject awaitLog(String key, int value) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Object o : server.await("logs", 1, 0)) {
                JsonObject record = ((com.google.gson.JsonElement) o).getAsJsonObject();
                if (record.has(key) && record.get(key).getAsInt() == value) {
                    return record;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log with " + key + "=" + value);
    }

    @Test
    public void placementsFromTheServerAreSavedPerPlatform() throws Exception {
        GlobalCache.ADSetting setting = awaitPlacements();

        assertTrue(setting.isConfigurationEffective());
        // Each ad type keeps its own platform number: 0 for splash, 5 for native.
        assertEquals(0, setting.getExposePlatformOf(ADTYPE.SPLASH.getName()));
        assertEquals(5, setting.getExposePlatformOf(ADTYPE.NATIVE.getName()));
        // The platform's ids by slot: 0 the app id, 3 native, 4 interstitial and 5 a JSON extra.
        String[] topOn = setting.getConfiguration4("TopOnForeign");
        assertEquals("topon-foreign-app", topOn[0]);
        assertEquals("topon-native-1", topOn[3]);
        assertEquals("topon-inter-1", topOn[4]);
        assertEquals("{\"gdt_aid#\":\"gdt-app\"}", topOn[5]);
    }

    @Test
    public void splashIsTheSelfRunAdFromTheServerAndStandInPlatformsHaveNoFill() throws Exception {
        awaitPlacements();
        Application app = RuntimeEnvironment.getApplication();

        // The splash is the self-run JASplashAD, while asking for a native ad gives null.
        ISplashAD splash = ADManager.getInstance().obtainSplash(app);
        assertTrue(splash instanceof JASplashAD);
        assertNull(ADManager.getInstance().obtainNative(app, false));

        CountDownLatch ready = new CountDownLatch(1);
        splash.setListener(new ADListener() {
            @Override
            public void onAdReady() {
                ready.countDown();
            }

            @Override
            public void onAdShow(boolean isSelf) {
            }

            @Override
            public void onAdFailed(boolean isSelf, String cause) {
            }

            @Override
            public void onAdClick(String cause) {
            }
        });
        // The listener is set before load(), so the onAdReady it triggers is not missed.
        splash.load();
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        assertTrue(splash.isLoaded());
        // Loading the self-run splash logs a record with SelfShow 2 whose MediaURL is the
        // picture's path on the server, without the host.
        JsonObject record = awaitLog("SelfShow", 2);
        assertEquals("/files/ad_splash.png", record.get("MediaURL").getAsString());
    }

    /** A reward ad of a platform that fills, to run the reward base's own logic. */
    private static class FilledRewardAD extends BaseRewardAD {
        FilledRewardAD() {
            // Runs on the self-run platform instance, with the test application as context.
            super(RuntimeEnvironment.getApplication(), JASelf.instance());
        }

        @Override
        public void load() {
            // mLoaded is set first, so the base logic that performLoad runs already sees the ad as
            // loaded.
            mLoaded = true;
            performLoad();
        }

        @Override
        public void show() {
            // Reports the play before the show, and the show with true.
            performPlay();
            performShow(true);
        }
    }

    @Test
    public void rewardPlayIsCountedAndLoggedWithItsExposureDuration() throws Exception {
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        // The count is compared with its value before this test, not with a fixed number, so shows
        // from earlier tests do not matter.
        int before = setting.getShownTimesOf(ADTYPE.CLOUD_REWARD.getName());
        FilledRewardAD ad = new FilledRewardAD();

        ad.load();
        ad.show();

        assertEquals(before + 1, setting.getShownTimesOf(ADTYPE.CLOUD_REWARD.getName()));
        // Play 2 is the log of the played ad, with position 6 and show 1; the Play 0 log read
        // below must carry the same AdId.
        JsonObject played = awaitLog("Play", 2);
        assertEquals(6, played.get("Position").getAsInt());
        assertEquals(1, played.get("Show").getAsInt());
        int exposure = played.get("ExDur").getAsInt();
        // The exposure duration must lie from 0 up to under 10000, which rejects a negative or
        // runaway value.
        assertTrue("ExDur " + exposure, exposure >= 0 && exposure < 10000);
        JsonObject loaded = awaitLog("Play", 0);
        assertEquals(loaded.get("AdId"), played.get("AdId"));
        JsonArray logs = server.await("logs", 2, 0);
        assertTrue(logs.size() >= 2);
    }
}
