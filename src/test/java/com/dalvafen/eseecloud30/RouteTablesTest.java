/*
 * Checks that each key in the five route tables opens the activity class it maps to, and that an
 * unknown key starts nothing. The tables are merged into one map. The test then waits until the
 * device list, which the application loads from the local cloud server, holds UID. For each route
 * it builds an intent through Router, with the extras that pages read, and takes the intent the
 * application started. It creates that activity from the intent and expects it to stay open.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.chenenyu.router.Router;
import com.chenenyu.router.apt.AppRouteTable;
import com.chenenyu.router.apt.ModuleDeviceRouteTable;
import com.chenenyu.router.apt.ModuleLoginRouteTable;
import com.chenenyu.router.apt.ModuleMainRouteTable;
import com.chenenyu.router.apt.ModulePersonRouteTable;
import com.chenenyu.router.template.RouteTable;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouteTablesTest {

    /** The tables that EseeApplication registers. */
    private static final RouteTable[] TABLES = {
            new AppRouteTable(), new ModuleLoginRouteTable(), new ModulePersonRouteTable(),
            new ModuleDeviceRouteTable(), new ModuleMainRouteTable()};

    /** A device of the account, for the settings screens that close without theirs. */
    private static final String UID = "JA1000001";

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    @Test
    public void everyKeyOpensTheActivityItNames() throws Exception {
        // LinkedHashMap keeps the tables' order, so routes are tried in a fixed order; a key
        // repeated in a later table replaces the earlier table's class.
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        for (RouteTable table : TABLES) {
            table.handle(routes);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Polls at most 100 rounds of 50 ms, up to 5000 ms. Each round sleeps the test thread so
        // the server reply can arrive, then runs the main-looper tasks that fall due in those 50
        // ms, so a result posted to the main thread is delivered.
        for (long waited = 0; DeviceListManager.getDefault().findDevice(UID) == null && waited < 5000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails here, with a clear cause, when the list never loaded, rather than later inside a
        // settings screen that closes for lack of its device.
        assertTrue(DeviceListManager.getDefault().findDevice(UID) != null);
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            // Some pages read their extras unchecked: every route carries one, as their callers do.
            // A device's settings screen closes without its device: every route names one.
            Router.build(route.getKey()).with("from", 1).with("uid_key", UID).go(app);
            Intent started = shadowOf(app).getNextStartedActivity();
            // The key is used as the assertion message, so a failure names the route that opened
            // the wrong class.
            assertEquals(route.getKey(), route.getValue().getName(), started.getComponent().getClassName());

            // Building the activity from the started intent hands it the same extras a real launch
            // would deliver.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(route.getValue().asSubclass(Activity.class), started).setup();
            // An activity that finished during setup, for example on a missing extra, is reported
            // under its route key.
            assertFalse(route.getKey(), controller.get().isFinishing());
            // Each activity is torn down before the next route is tried.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void unknownKeyOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // This key is expected to match no entry in any table, so go() must start no activity.
        Router.build("com.bradelor.moduleperson.personInfomationActivity").go(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
