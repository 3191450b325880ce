/*
 * Builds the add-device failure screens through Robolectric with a DeviceSetupInfo extra and
 * checks what they show and start. failedScreen runs an AddDeviceFailedActivity through setup for
 * a given code and test string; text and icon read its views back, and click runs the main looper
 * after each click so that the next click is handled. The tests cover a known and an unknown
 * failure code, the test-mode prompt, the 4G screen's switch to Wi-Fi and the explain screen's
 * start button.
 */
package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.SelectWifiForQrPairActivity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceFailureTest {

    /**
     * The step number used to build a failure code as step * STEP_FACTOR + state.
     */
    private static final int CONNECT_DEVICE_1 = 3;

    private static AddDeviceFailedActivity failedScreen(int code, String testStr) {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setCode(code);
        info.setTestStr(testStr);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceFailedActivity.class)
                .putExtra("INTENT_SETUP_INFO", info);
        // setup runs the screen through create, start and resume, so the views are filled before
        // any assert.
        return Robolectric.buildActivity(AddDeviceFailedActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity) {
        // The id of the resource the shown drawable was made from, comparable with R.mipmap ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.error_iv)).getDrawable()).getCreatedFromResId();
    }

    /** ButterKnife lets the next click through only once the main looper has run: run it. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failureScreenShowsTheStepsPromptAndIconAndRetryEndsIt() {
        // An authentication failure during step 3; the screen must map it to the password-error
        // prompt.
        int code = CONNECT_DEVICE_1 * DeviceTaskManager.STEP_FACTOR + TaskStateHelper.CONNECT.AUTH_FAILED;
        AddDeviceFailedActivity known = failedScreen(code, null);
        assertEquals(known.getString(R.string.addDevice_connectionFail_passwordError), text(known, R.id.prompt_tv));
        assertEquals(R.mipmap.device_icon_add_failed, icon(known));
        // The code field shows ": " followed by the whole code.
        assertEquals(": " + code, text(known, R.id.error_code_tv));

        // The title's right button ends the screen with RESULT_OK.
        click(known, R.id.common_title_right_fl);
        assertEquals(Activity.RESULT_OK, shadowOf(known).getResultCode());
        assertTrue(known.isFinishing());

        // 4242 matches no known failure, so the prompt is hidden and the second icon is shown,
        // while the code still appears.
        AddDeviceFailedActivity unknown = failedScreen(4242, null);
        assertEquals(View.GONE, unknown.findViewById(R.id.prompt_tv).getVisibility());
        assertEquals(R.mipmap.device_icon_add_failed_2, icon(unknown));
        assertEquals(": 4242", text(unknown, R.id.error_code_tv));
    }

    @Test
    public void testModeShowsTheFailureDetails() {
        // The test flag is stored, with a synchronous commit, before the screen is built, since
        // the asserts expect the screen to pick it up.
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
                .putBoolean(SettingSharePreferencesManager.KEY_DEVICE_SETUP_TEST, true).commit();
        // With the flag on, the prompt shows the failure's test string instead of a mapped
        // message.
        AddDeviceFailedActivity screen = failedScreen(302, "vcon timed out after 30 s");
        assertEquals("vcon timed out after 30 s", text(screen, R.id.prompt_tv));
    }

    @Test
    public void fourGScreenTriesWifiWithTheSetupInfo() {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setCode(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add4GDeviceFailedActivity.class)
                .putExtra(Add4GDeviceFailedActivity.BUNDLE_DEVICE_SETUP_INFO, info);
        Add4GDeviceFailedActivity screen = Robolectric.buildActivity(Add4GDeviceFailedActivity.class, intent).setup().get();
        // The description holds exactly two lines.
        assertEquals(2, text(screen, R.id.description_tv).split("\n").length);

        // Try Wi-Fi starts the QR pairing screen with the same setup info under the same extra
        // key, keeping the code 101.
        click(screen, R.id.try_wifi_tv);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectWifiForQrPairActivity.class.getName(), started.getComponent().getClassName());
        DeviceSetupInfo carried = (DeviceSetupInfo) started.getSerializableExtra(Add4GDeviceFailedActivity.BUNDLE_DEVICE_SETUP_INFO);
        assertEquals(101, carried.getCode());
    }

    @Test
    public void explainScreenStartsTheKitFlowAndCloses() {
        AddDeviceExplainActivity screen = Robolectric.buildActivity(AddDeviceExplainActivity.class).setup().get();
        // The start button opens the integration add flow and finishes the explain screen.
        click(screen, R.id.start_add_btn);
        assertEquals(AddIntegrationDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
