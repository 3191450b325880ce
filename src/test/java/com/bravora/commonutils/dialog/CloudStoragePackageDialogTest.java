/*
 * Shows the cloud storage package dialog in each of its three types and checks the package text,
 * the not-remind toggle and which taps reach the listener. The show helper builds each dialog on
 * one shared activity. It registers a listener that records dismiss and click into the shared
 * heard list, shows the dialog and only after that sets the package days. Because heard is shared,
 * the order in which dialogs are tapped fixes the expected sequence of events.
 */
package com.bravora.commonutils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravora.commonutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudStoragePackageDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private CloudStoragePackageDialog show(int type) {
        CloudStoragePackageDialog dialog = new CloudStoragePackageDialog(activity, type);
        dialog.setListener(new CloudStoragePackageDialog.OnCloudStorageDialogListener() {
            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onClick() {
                heard.add("click");
            }
        });
        dialog.show();
        // Storage days 3 and service days 15 fill the package text; the assertions show the
        // battery type's text uses only the 15.
        dialog.setCloudPackageName(3, 15);
        return dialog;
    }

    private static String packageText(CloudStoragePackageDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.cloud_package_name_tv)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsPackageText() {
        // The same two numbers render differently per type: slash-separated for FREE_CLOUD, framed
        // by dashes for AD_CLOUD, and an English sentence with only 15 for
        // BATTERY_CLOUD_SUCCESS_RESULT.
        assertEquals("3天存储/15天服务云存套餐", packageText(show(CloudStoragePackageDialog.FREE_CLOUD)));
        assertEquals("- 3天存储15天服务云存套餐 -", packageText(show(CloudStoragePackageDialog.AD_CLOUD)));
        assertEquals("15 days of cloud storage have been given to this device",
                packageText(show(CloudStoragePackageDialog.BATTERY_CLOUD_SUCCESS_RESULT)));
    }

    @Test
    public void notRemindTogglesAndCloseAndReceiveReachTheListener() {
        CloudStoragePackageDialog free = show(CloudStoragePackageDialog.FREE_CLOUD);
        // Each tap on the check row flips getNotRemind, so two taps bring it back to false.
        free.findViewById(R.id.check_ll).performClick();
        assertTrue(free.getNotRemind());
        free.findViewById(R.id.check_ll).performClick();
        assertFalse(free.getNotRemind());

        // Receiving closes the free dialog and counts as a click; the look image on the ad dialog
        // is the second click, and the close image on the battery dialog reports dismiss and hides
        // it.
        free.findViewById(R.id.receive_tv).performClick();
        assertFalse(free.isShowing());
        CloudStoragePackageDialog ad = show(CloudStoragePackageDialog.AD_CLOUD);
        ad.findViewById(R.id.look_iv).performClick();
        CloudStoragePackageDialog battery = show(CloudStoragePackageDialog.BATTERY_CLOUD_SUCCESS_RESULT);
        battery.findViewById(R.id.close_iv).performClick();

        // JUnit makes a new instance per test, so heard holds only this test's three events, in
        // tap order: receive, look, close.
        assertEquals(List.of("click", "click", "dismiss"), heard);
        assertFalse(battery.isShowing());
    }
}
