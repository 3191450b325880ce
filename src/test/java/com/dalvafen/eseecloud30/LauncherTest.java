/*
 * Robolectric tests of the launcher and of activity tracking. The first test seeds a push id in
 * the user cache, builds MainActivity, checks that the token field shows the id, and checks that
 * clicking the login view starts UserLoginActivity. The second test builds two activities in turn.
 * It expects the ApplicationHelper singleton to report the later one as current and to find each
 * by class or class name. Once the later one is destroyed, the helper should fall back to the
 * earlier one.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsPushIdAndOpensLoginRoute() {
        // Set before setup(), because the field is expected to hold the id as soon as the activity
        // has been created.
        UserCache.getInstance().setPushRegId("token-123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        EditText token = main.get().findViewById(R.id.push_token_edt);
        assertEquals("token-123", token.getText().toString());

        main.get().findViewById(R.id.login_act).performClick();
        // Runs the tasks posted to the main looper before the started intent is read, so a launch
        // made from a posted task after the click is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Ends the activity's lifecycle; the second test expects destroying an activity to drop it
        // from the helper's lookups.
        main.pause().stop().destroy();
    }

    @Test
    public void activityStackFollowsCreatedAndDestroyedActivities() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<UserLoginActivity> second = Robolectric.buildActivity(UserLoginActivity.class).setup();
        ApplicationHelper helper = ApplicationHelper.getInstance();

        // The login activity was set up second, so it is expected to be the current one.
        assertSame(second.get(), helper.getCurrentActivity());
        assertSame(first.get(), helper.findActivity(MainActivity.class));
        assertSame(second.get(), helper.findActivityWithClassName(UserLoginActivity.class.getName()));

        second.pause().stop().destroy();
        // After the login activity is destroyed, the current activity falls back to MainActivity
        // and a lookup by the login class returns null.
        assertSame(first.get(), helper.getCurrentActivity());
        assertNull(helper.findActivity(UserLoginActivity.class));
        first.pause().stop().destroy();
    }
}
