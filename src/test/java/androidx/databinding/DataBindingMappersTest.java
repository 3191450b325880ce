/*
 * Checks under Robolectric that the generated data binding mapper knows exactly 40 of the app's
 * layouts, each inflating to a binding class named after its layout, and that two bindings push
 * bean and view-model values into their views and send clicks back. Each test builds a fresh
 * activity through setup so inflation has a real context.
 */
package androidx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBinding;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** In DataBindingUtil's package, to reach the app's merged mapper as DataBindingUtil does. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingMappersTest {

    /**
     * Capitalises each underscore-separated part and joins them: x35_main_device_setting_header
     * becomes X35MainDeviceSettingHeader. Every part must be non-empty, or charAt(0) throws.
     */
    private static String stem(String layout) {
        StringBuilder stem = new StringBuilder();
        for (String part : layout.split("_")) {
            stem.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return stem.toString();
    }

    @Test
    public void everyMappedLayoutInflatesToItsImplAndTheMapperAnswersTagsAndBrIds() throws Exception {
        Activity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        DataBinderMapper mapper = new DataBinderMapperImpl();
        int mapped = 0;
        // Reads every layout id field of the app's R class by reflection; a tag is the layout name
        // with a "layout/" prefix and "_0" suffix, the form the mapper looks up.
        for (Field field : com.dalvafen.eseecloud30.R.layout.class.getFields()) {
            String tag = "layout/" + field.getName() + "_0";
            int id = mapper.getLayoutId(tag);
            // An id of 0 means the mapper does not know the tag, so the layout has no binding and
            // is skipped.
            if (id == 0) {
                continue;
            }
            // The mapper's id must equal the R field's value; getInt(null) reads the static field.
            assertEquals(field.getInt(null), id);
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), id, null, false);
            // The binding class must be the stem plus BindingImpl; the tag serves as the failure
            // message.
            assertEquals(tag, stem(field.getName()) + "BindingImpl", binding.getClass().getSimpleName());
            mapped++;
        }
        // Adding or removing a data binding layout changes this count.
        assertEquals(40, mapped);
        // activity_main is expected to have no binding, so an unknown tag must give 0.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        // The mapper must turn BR ids back into their property names.
        assertEquals("vm", DataBindingUtil.convertBrIdToString(BR.vm));
        assertEquals("hasNewVersion", DataBindingUtil.convertBrIdToString(BR.hasNewVersion));
    }

    @Test
    public void headerShowsTheBeanAndTheRedDotOnANewVersion() {
        Activity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        X35MainDeviceSettingHeaderBinding header = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.x35_main_device_setting_header, null, false);
        X35DevSettingHeaderInfo info = new X35DevSettingHeaderInfo();
        info.setDeviceName("Front door");
        info.setDeviceIDText("ID: JA1000001");
        info.setDeviceVersionText("V1.2.3");
        header.setData(info);
        // Bindings apply values lazily; executePendingBindings applies them now so the asserts see
        // them.
        header.executePendingBindings();
        assertEquals("Front door", header.tvDevName.getText().toString());
        assertEquals("ID: JA1000001", header.tvDevId.getText().toString());
        assertEquals("V1.2.3", header.tvDevFirmwareVersion.getText().toString());
        // Index 2 of the relative compound drawables is the end one, empty while no new version is
        // flagged.
        assertNull(header.tvDevFirmwareVersion.getCompoundDrawablesRelative()[2]);

        // The drawable appears without setData being called again, so the bean must notify the
        // binding when the flag changes.
        info.setHasNewVersion(true);
        header.executePendingBindings();
        assertNotNull(header.tvDevFirmwareVersion.getCompoundDrawablesRelative()[2]);
    }

    @Test
    public void cordonShowsTheMarksOfTheModeAndSendsClicksToTheViewModel() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        X35MainDevSettingDetectAreaCordonBinding cordon = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.x35_main_dev_setting_detect_area_cordon, null, false);
        X35DevSettingDetectCordonAreaVM vm = new X35DevSettingDetectCordonAreaVM();
        // Without a lifecycle owner the binding would not observe the view model's LiveData, and
        // the views would not follow its changes.
        cordon.setLifecycleOwner(activity);
        cordon.setVm(vm);
        cordon.executePendingBindings();
        // Custom detection starts off, so the content group is hidden.
        assertEquals(View.GONE, cordon.groupContent.getVisibility());

        // The click turns customEnabled on; the views then show region mode, the mode before any
        // change.
        cordon.sbCustom.performClick();
        cordon.executePendingBindings();
        assertEquals(Boolean.TRUE, vm.customEnabled.getValue());
        View regionMark = cordon.getRoot().findViewById(R.id.region_mark_iv);
        View lineMark = cordon.getRoot().findViewById(R.id.line_mark_iv);
        assertEquals(View.VISIBLE, regionMark.getVisibility());
        assertEquals(View.INVISIBLE, lineMark.getVisibility());
        assertEquals(View.VISIBLE, cordon.tvSelectAll.getVisibility());
        assertEquals(activity.getString(R.string.clear), cordon.tvClear.getText().toString());

        // Switching to line mode swaps the two marks, hides select-all and changes the clear
        // label.
        cordon.tvCordon.performClick();
        cordon.executePendingBindings();
        assertEquals("line", vm.mode.getValue());
        assertEquals(View.INVISIBLE, regionMark.getVisibility());
        assertEquals(View.VISIBLE, lineMark.getVisibility());
        assertEquals(View.INVISIBLE, cordon.tvSelectAll.getVisibility());
        assertEquals(activity.getString(R.string.devicesetting_Clear_cordon), cordon.tvClear.getText().toString());

        // Only the view model's value is checked here, so no pending bindings need to run.
        cordon.ivArea.performClick();
        assertEquals("region", vm.mode.getValue());
    }
}
