package com.bravora.modulemain.activity;

import static com.bravora.modulemain.x350.Screens.find;
import static com.bravora.modulemain.x350.Screens.root;
import static com.bravora.modulemain.x350.Screens.tap;
import static com.bravora.modulemain.x350.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.dalvafen.http.CloudServerRule;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The module home's tabs, its device and group lists, and a device opening its live view. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Started before the Application, which loads the device list at start. */
    @ClassRule
    public static CloudServerRule server = new CloudServerRule();

    @Test
    public void tabsSwitchPagesAndTheDevicePageListsDevicesAndGroups() {
        // The Application loads the device list at start; building the screen before all four
        // devices are in would show a shorter list.
        until(() -> DeviceListManager.getDefault().getList().size() == 4, 5000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The device page first, its tab marked; each tab shows its page and moves the mark.
        assertPage(home, MainActivity.PAGE_DEVICE, home.mActionDeviceLl);
        tap(home.mActionStoreLl);
        assertPage(home, MainActivity.PAGE_STORE, home.mActionStoreLl);
        assertEquals(View.VISIBLE, home.mTitleStoreFl.getVisibility());
        tap(home.mActionMapLl);
        assertPage(home, MainActivity.PAGE_MAP, home.mActionMapLl);
        assertEquals(View.GONE, home.mTitleStoreFl.getVisibility());
        tap(home.mActionPersonCenterLl);
        assertPage(home, MainActivity.PAGE_PERSON_CENTER, home.mActionPersonCenterLl);
        tap(home.mActionDeviceLl);
        assertPage(home, MainActivity.PAGE_DEVICE, home.mActionDeviceLl);

        // The account's devices, as the server holds them.
        until(() -> rowIds(home).size() == 4, 5000);
        // The rows keep the order the server holds the devices in.
        assertEquals(Arrays.asList("JA1000001", "JA2000001", "ON3000001", "JA4000001"), rowIds(home));

        // The switch shows the groups (the account has none), then the devices again.
        tap(home.mGroupSWTv);
        assertTrue(home.mGroupSWTv.isSelected());
        assertFalse(home.mDeviceSWTv.isSelected());
        // The adapter shows exactly the manager's groups, so the count is read from the manager
        // rather than written as 0.
        assertEquals(GroupListManager.getDefault().getList().size(), list(home).getAdapter().getItemCount());
        assertNotNull(find(root(home), RuntimeEnvironment.getApplication().getString(R.string.home_main_no_group)));
        tap(home.mDeviceSWTv);
        assertEquals(4, rowIds(home).size());

        // A tap on a device opens the live view host with its uid.
        tap(find(root(home), "ON3000001"));
        // Takes the oldest started intent not yet read; if a tab tap had started an activity, that
        // intent would come back here first.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(X35CommonDisplayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ON3000001", opened.getStringExtra("uid_key"));
    }

    /**
     * Every child of the bottom bar counts as a tab: only the given one may be selected, and any
     * other child there must stay unselected.
     */
    private static void assertPage(MainActivity home, int page, ViewGroup tab) {
        assertEquals(page, home.mCustomViewPager.getCurrentItem());
        ViewGroup tabs = home.mainContentButtomLl;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(tabs.getChildAt(i) == tab, tabs.getChildAt(i).isSelected());
        }
    }

    private static RecyclerView list(MainActivity home) {
        return root(home).findViewById(R.id.home_device_rv);
    }

    /** The ids shown on the device page's rows, top to bottom. */
    private static List<String> rowIds(MainActivity home) {
        RecyclerView list = list(home);
        List<String> ids = new ArrayList<>();
        // Only rows that are laid out are children, so a list with more rows than fit on screen
        // would give fewer ids than it holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.home_device_id_tv)).getText().toString());
        }
        return ids;
    }
}
