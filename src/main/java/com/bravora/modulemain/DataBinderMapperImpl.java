/*
 * Maps this module's data-binding layouts to their generated binding classes, and maps tag strings
 * and variable ids back to resource ids and names. A layout resource id is first turned into a
 * small local number from 1 to 39 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches
 * on that number, checks the root view's tag against one exact string, and constructs the matching
 * BindingImpl. getLayoutId does the reverse lookup from tag string to resource id through
 * InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. The constants, the
 * lookup puts, the switch cases and the tag table have to agree, layout by layout, for a layout to
 * bind and resolve. collectDependencies returns two further mappers, one from the data binding
 * base adapters library and one from the commonutils module.
 */
package com.bravora.modulemain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.X35MainActivityCommonListBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingExcelScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaPirBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogAlarmVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogCoolRecordSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesNightNodeTipsBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogPtzAdjustBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingAlexaFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeText2BindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSelectSimpleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingVideoRecordModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceTimezoneHeadBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemPrivacyAreaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper for the com.bravora.modulemain module. It turns a layout resource id plus an
 * inflated root view into the matching generated binding class, and it translates layout tags and
 * binding variable ids back to names. The tables below are filled once, when the class and its
 * nested holders are first loaded.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold,
     * and getDataBinder reads 0 as "not a layout of this module". A constant of 0 would make its
     * layout unreachable. Each value must also be distinct, since it is both the value stored for
     * a resource id and a case label in the switch.
     */
    private static final int LAYOUT_X35MAINACTIVITYCOMMONLIST = 1;

    /**
     * The values run from 1 in the same alphabetical order as the layout names, but nothing relies
     * on that order. The code only needs each value to be positive and unique.
     */
    private static final int LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE = 2;

    private static final int LAYOUT_X35MAINACTIVITYNIGHTMODE = 3;

    private static final int LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA = 4;

    private static final int LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE = 5;

    private static final int LAYOUT_X35MAINDEVSETTING4GCARDFOOTER = 6;

    private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREA = 7;

    private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON = 8;

    private static final int LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR = 9;

    private static final int LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR = 10;

    private static final int LAYOUT_X35MAINDEVICESETTINGHEADER = 11;

    private static final int LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE = 12;

    private static final int LAYOUT_X35MAINDEVICESETTINGSECTION = 13;

    private static final int LAYOUT_X35MAINDIALOGALARMVOLUME = 14;

    private static final int LAYOUT_X35MAINDIALOGCOOLRECORDSETTING = 15;

    private static final int LAYOUT_X35MAINDIALOGDEVSETTINGLIST = 16;

    private static final int LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME = 17;

    private static final int LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS = 18;

    private static final int LAYOUT_X35MAINDIALOGFRAMESVOLUME = 19;

    private static final int LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING = 20;

    private static final int LAYOUT_X35MAINDIALOGPTZADJUST = 21;

    private static final int LAYOUT_X35MAINDIALOGSPACEDETAIL = 22;

    private static final int LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA = 23;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT = 24;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT = 25;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG = 26;

    /**
     * TEXT and TEXT2 below are two separate layouts with their own numbers, 27 and 28. Neither can
     * stand in for the other in the switch or in the tag table.
     */
    private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT = 27;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2 = 28;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE = 29;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY = 30;

    private static final int LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE = 31;

    private static final int LAYOUT_X35MAINITEMDEVICEREBOOTFOOT = 32;

    private static final int LAYOUT_X35MAINITEMDEVICERESETFOOT = 33;

    private static final int LAYOUT_X35MAINITEMDEVICESETTING = 34;

    private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECK = 35;

    private static final int LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX = 36;

    private static final int LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK = 37;

    private static final int LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD = 38;

    /**
     * 39 is both the highest local number and the count of layouts, which matches the initial
     * capacity of 39 given to INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys.
     */
    private static final int LAYOUT_X35MAINITEMPRIVACYAREA = 39;

    /**
     * Holds R.layout ids as keys and the local numbers above as values, so getDataBinder can
     * switch on a dense range of small ints. The capacity of 39 matches the number of puts in the
     * static block, so the array does not have to grow while it is being filled.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

    static {
        // SparseIntArray keeps its keys sorted and finds them by binary search, so the order of
        // these puts has no effect on lookups. A repeated key would overwrite the earlier value
        // instead of adding a second entry.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_common_list, LAYOUT_X35MAINACTIVITYCOMMONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_dev_setting_excel_schedule, LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_night_mode, LAYOUT_X35MAINACTIVITYNIGHTMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_setting_privacy_area, LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_activity_time_record_schedule, LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_4g_card_footer, LAYOUT_X35MAINDEVSETTING4GCARDFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area, LAYOUT_X35MAINDEVSETTINGDETECTAREA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_cordon, LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_detect_area_pir, LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dev_setting_layout_title_bar, LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header, LAYOUT_X35MAINDEVICESETTINGHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_header_cloud_storage, LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_device_setting_section, LAYOUT_X35MAINDEVICESETTINGSECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_alarm_volume, LAYOUT_X35MAINDIALOGALARMVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_cool_record_setting, LAYOUT_X35MAINDIALOGCOOLRECORDSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_list, LAYOUT_X35MAINDIALOGDEVSETTINGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_dev_setting_set_dev_name, LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_night_node_tips, LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_frames_volume, LAYOUT_X35MAINDIALOGFRAMESVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_move_detection_level_setting, LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_ptz_adjust, LAYOUT_X35MAINDIALOGPTZADJUST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_dialog_space_detail, LAYOUT_X35MAINDIALOGSPACEDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_4gcard_data, LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_alexa_foot, LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_dialog_select, LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT);
        // Worked example: getDataBinder(component, view,
        // R.layout.x35_main_item_dev_setting_night_mode_img) finds 26 here. It then enters case
        // LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG and, if the tag matches, builds an
        // X35MainItemDevSettingNightModeImgBindingImpl.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_img, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_night_mode_text2, LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_select_simple, LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_text_copy, LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_dev_setting_video_record_mode, LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reboot_foot, LAYOUT_X35MAINITEMDEVICEREBOOTFOOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_reset_foot, LAYOUT_X35MAINITEMDEVICERESETFOOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting, LAYOUT_X35MAINITEMDEVICESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_check, LAYOUT_X35MAINITEMDEVICESETTINGCHECK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_checkbox, LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_setting_simple_check, LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_device_timezone_head, LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD);
        // A layout added to this module needs four things: a constant, a put in this block, a case
        // in getDataBinder and a key in InnerLayoutIdLookup. Without this put, getDataBinder
        // returns null for that layout before it even looks at the view.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.x35_main_item_privacy_area, LAYOUT_X35MAINITEMPRIVACYAREA);
    }

    /**
     * Builds the binding for a layout whose root is a single view. An id this module does not own
     * maps to 0, and the method returns null without touching the view. For an owned id, the root
     * view's tag must be non-null and equal to that layout's exact tag string, or an exception is
     * thrown. On a match, a new BindingImpl is created on every call; nothing is cached.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get(key) returns 0 when the key is absent, for example a layout id from
        // another module. The positive test below relies on that.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Every constant above lies between 1 and 39, so 0 here means the id belongs to none of
        // this module's layouts.
        if(localizedLayoutId > 0) {
            // getTag returns whatever Object was set on the view. A tag that is not a String never
            // equals the expected string, so it leads to the IllegalArgumentException in its case
            // rather than a ClassCastException.
            final Object tag = view.getTag();
            if(tag == null) {
                // A view with no tag is rejected here, with one message for all layouts, because
                // no case in the switch could match a null tag.
                throw new RuntimeException("view must have a tag");
            }
            // Every case block either returns or throws, so control never falls through to the
            // next case. For an owned id, the switch therefore never reaches the final return
            // null.
            switch(localizedLayoutId) {
                case  LAYOUT_X35MAINACTIVITYCOMMONLIST: {
                    // Worked example: with layoutId R.layout.x35_main_activity_common_list the
                    // lookup gives 1. A view tagged "layout/x35_main_activity_common_list_0"
                    // yields a new X35MainActivityCommonListBindingImpl. A view tagged
                    // "layout/x35_main_activity_night_mode_0" in the same call throws, because the
                    // tag has to belong to the requested layout.
                    if ("layout/x35_main_activity_common_list_0".equals(tag)) {
                        return new X35MainActivityCommonListBindingImpl(component, view);
                    }
                    // The message ends with the received tag, converted by string concatenation
                    // through its toString, so the mismatching value appears in the exception
                    // text.
                    throw new IllegalArgumentException("The tag for x35_main_activity_common_list is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINACTIVITYDEVSETTINGEXCELSCHEDULE: {
                    // Every case has the same shape: compare, construct with (component, view), or
                    // throw with the layout name. Changing a layout's tag means changing the
                    // string here and the matching key in InnerLayoutIdLookup together.
                    if ("layout/x35_main_activity_dev_setting_excel_schedule_0".equals(tag)) {
                        return new X35MainActivityDevSettingExcelScheduleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_excel_schedule is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINACTIVITYNIGHTMODE: {
                    if ("layout/x35_main_activity_night_mode_0".equals(tag)) {
                        return new X35MainActivityNightModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_activity_night_mode is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINACTIVITYSETTINGPRIVACYAREA: {
                    if ("layout/x35_main_activity_setting_privacy_area_0".equals(tag)) {
                        return new X35MainActivitySettingPrivacyAreaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_activity_setting_privacy_area is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINACTIVITYTIMERECORDSCHEDULE: {
                    if ("layout/x35_main_activity_time_record_schedule_0".equals(tag)) {
                        return new X35MainActivityTimeRecordScheduleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_activity_time_record_schedule is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVSETTING4GCARDFOOTER: {
                    if ("layout/x35_main_dev_setting_4g_card_footer_0".equals(tag)) {
                        return new X35MainDevSetting4gCardFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dev_setting_4g_card_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVSETTINGDETECTAREA: {
                    if ("layout/x35_main_dev_setting_detect_area_0".equals(tag)) {
                        return new X35MainDevSettingDetectAreaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVSETTINGDETECTAREACORDON: {
                    if ("layout/x35_main_dev_setting_detect_area_cordon_0".equals(tag)) {
                        return new X35MainDevSettingDetectAreaCordonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_cordon is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVSETTINGDETECTAREAPIR: {
                    if ("layout/x35_main_dev_setting_detect_area_pir_0".equals(tag)) {
                        return new X35MainDevSettingDetectAreaPirBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_pir is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVSETTINGLAYOUTTITLEBAR: {
                    if ("layout/x35_main_dev_setting_layout_title_bar_0".equals(tag)) {
                        return new X35MainDevSettingLayoutTitleBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dev_setting_layout_title_bar is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVICESETTINGHEADER: {
                    if ("layout/x35_main_device_setting_header_0".equals(tag)) {
                        return new X35MainDeviceSettingHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_device_setting_header is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVICESETTINGHEADERCLOUDSTORAGE: {
                    // The header and header_cloud_storage layouts have separate numbers, 11 and
                    // 12, and separate tags. A view tagged for one but passed with the other's
                    // layout id throws here.
                    if ("layout/x35_main_device_setting_header_cloud_storage_0".equals(tag)) {
                        return new X35MainDeviceSettingHeaderCloudStorageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_device_setting_header_cloud_storage is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDEVICESETTINGSECTION: {
                    if ("layout/x35_main_device_setting_section_0".equals(tag)) {
                        return new X35MainDeviceSettingSectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_device_setting_section is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGALARMVOLUME: {
                    if ("layout/x35_main_dialog_alarm_volume_0".equals(tag)) {
                        return new X35MainDialogAlarmVolumeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_alarm_volume is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGCOOLRECORDSETTING: {
                    if ("layout/x35_main_dialog_cool_record_setting_0".equals(tag)) {
                        return new X35MainDialogCoolRecordSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_cool_record_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGDEVSETTINGLIST: {
                    if ("layout/x35_main_dialog_dev_setting_list_0".equals(tag)) {
                        return new X35MainDialogDevSettingListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_list is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGDEVSETTINGSETDEVNAME: {
                    if ("layout/x35_main_dialog_dev_setting_set_dev_name_0".equals(tag)) {
                        return new X35MainDialogDevSettingSetDevNameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_set_dev_name is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGFRAMESNIGHTNODETIPS: {
                    if ("layout/x35_main_dialog_frames_night_node_tips_0".equals(tag)) {
                        return new X35MainDialogFramesNightNodeTipsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_frames_night_node_tips is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGFRAMESVOLUME: {
                    if ("layout/x35_main_dialog_frames_volume_0".equals(tag)) {
                        return new X35MainDialogFramesVolumeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_frames_volume is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGMOVEDETECTIONLEVELSETTING: {
                    if ("layout/x35_main_dialog_move_detection_level_setting_0".equals(tag)) {
                        return new X35MainDialogMoveDetectionLevelSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_move_detection_level_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGPTZADJUST: {
                    // Worked example: R.layout.x35_main_dialog_ptz_adjust maps to 21. Only a view
                    // tagged "layout/x35_main_dialog_ptz_adjust_0" gets an
                    // X35MainDialogPtzAdjustBindingImpl; any other tag throws.
                    if ("layout/x35_main_dialog_ptz_adjust_0".equals(tag)) {
                        return new X35MainDialogPtzAdjustBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_ptz_adjust is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINDIALOGSPACEDETAIL: {
                    if ("layout/x35_main_dialog_space_detail_0".equals(tag)) {
                        return new X35MainDialogSpaceDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_dialog_space_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTING4GCARDDATA: {
                    // The item layout spells 4gcard as one word, while the footer layout earlier
                    // uses 4g_card. Each tag string follows its own layout name exactly, so the
                    // two cannot be swapped.
                    if ("layout/x35_main_item_dev_setting_4gcard_data_0".equals(tag)) {
                        return new X35MainItemDevSetting4gcardDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_4gcard_data is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGALEXAFOOT: {
                    if ("layout/x35_main_item_dev_setting_alexa_foot_0".equals(tag)) {
                        return new X35MainItemDevSettingAlexaFootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_alexa_foot is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGDIALOGSELECT: {
                    if ("layout/x35_main_item_dev_setting_dialog_select_0".equals(tag)) {
                        return new X35MainItemDevSettingDialogSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_dialog_select is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODEIMG: {
                    if ("layout/x35_main_item_dev_setting_night_mode_img_0".equals(tag)) {
                        return new X35MainItemDevSettingNightModeImgBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_img is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT: {
                    // Tags are compared whole with String.equals.
                    // "layout/x35_main_item_dev_setting_night_mode_text2_0" does not match here,
                    // even though it starts with the same words. That view is accepted only when
                    // layoutId is the TEXT2 layout, in the next case.
                    if ("layout/x35_main_item_dev_setting_night_mode_text_0".equals(tag)) {
                        return new X35MainItemDevSettingNightModeTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGNIGHTMODETEXT2: {
                    if ("layout/x35_main_item_dev_setting_night_mode_text2_0".equals(tag)) {
                        return new X35MainItemDevSettingNightModeText2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text2 is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGSELECTSIMPLE: {
                    if ("layout/x35_main_item_dev_setting_select_simple_0".equals(tag)) {
                        return new X35MainItemDevSettingSelectSimpleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_select_simple is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGTEXTCOPY: {
                    if ("layout/x35_main_item_dev_setting_text_copy_0".equals(tag)) {
                        return new X35MainItemDevSettingTextCopyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_text_copy is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVSETTINGVIDEORECORDMODE: {
                    if ("layout/x35_main_item_dev_setting_video_record_mode_0".equals(tag)) {
                        return new X35MainItemDevSettingVideoRecordModeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_video_record_mode is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICEREBOOTFOOT: {
                    if ("layout/x35_main_item_device_reboot_foot_0".equals(tag)) {
                        return new X35MainItemDeviceRebootFootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_reboot_foot is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICERESETFOOT: {
                    if ("layout/x35_main_item_device_reset_foot_0".equals(tag)) {
                        return new X35MainItemDeviceResetFootBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_reset_foot is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICESETTING: {
                    // The plain device setting item and its _check, _checkbox and _simple_check
                    // variants use four distinct tag strings. Each is accepted only in its own
                    // case, never by a shared prefix.
                    if ("layout/x35_main_item_device_setting_0".equals(tag)) {
                        return new X35MainItemDeviceSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICESETTINGCHECK: {
                    if ("layout/x35_main_item_device_setting_check_0".equals(tag)) {
                        return new X35MainItemDeviceSettingCheckBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_setting_check is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICESETTINGCHECKBOX: {
                    if ("layout/x35_main_item_device_setting_checkbox_0".equals(tag)) {
                        return new X35MainItemDeviceSettingCheckboxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_setting_checkbox is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICESETTINGSIMPLECHECK: {
                    if ("layout/x35_main_item_device_setting_simple_check_0".equals(tag)) {
                        return new X35MainItemDeviceSettingSimpleCheckBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_setting_simple_check is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMDEVICETIMEZONEHEAD: {
                    if ("layout/x35_main_item_device_timezone_head_0".equals(tag)) {
                        return new X35MainItemDeviceTimezoneHeadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for x35_main_item_device_timezone_head is invalid. Received: " + tag);
                }
                case  LAYOUT_X35MAINITEMPRIVACYAREA: {
                    if ("layout/x35_main_item_privacy_area_0".equals(tag)) {
                        return new X35MainItemPrivacyAreaBindingImpl(component, view);
                    }
                    // The last layout fails the same way as the others. There is no default case,
                    // and none is needed, because every positive value the lookup can return has a
                    // case.
                    throw new IllegalArgumentException("The tag for x35_main_item_privacy_area is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. A null return tells the
        // caller that this mapper does not handle the layout.
        return null;
    }

    /**
     * Variant for a binding whose root is an array of views. It returns null for a null or empty
     * array and reads the tag only from views[0]. For a layout this module owns, a null tag there
     * throws RuntimeException; every other path returns null, because no binding is constructed in
     * this method.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The null and length checks come before views[0] is read, so an empty array returns null
        // instead of throwing ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // The same 0-for-absent rule as in the single-view method applies: only a positive number
        // leads to the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the other elements of views are never inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a layout tag string back to this module's R.layout id. For example,
     * "layout/x35_main_item_privacy_area_0" returns R.layout.x35_main_item_privacy_area, while a
     * misspelt tag or one from another module returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning early for null gives 0 straight away and does not load InnerLayoutIdLookup, so
        // the holder's table is built only for a real query.
        if (tag == null) {
            return 0;
        }
        // The first read of InnerLayoutIdLookup.sKeys runs that holder's static initializer. Java
        // runs it exactly once, even when several threads call in at the same time.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Only a non-null Integer is unboxed; unboxing null would throw NullPointerException. A
        // tag with no entry therefore becomes 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name stored for a binding variable id, or null for an id the table lacks. For
     * example, 24 gives "item", 34 gives "vm" and 0 gives "_all", while 75 or -1 gives null
     * because SparseArray.get returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The first call loads InnerBrLookup and fills its array; later calls read the same array
        // without rebuilding it.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on every call, holding a new instance of each of the two dependency
     * mappers. Callers can change the list without affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 2 matches the two adds below, so the list never grows.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Both classes are written fully qualified because the simple name DataBinderMapperImpl
        // already means this class. Java rejects importing another type with the same simple name
        // as a class declared in the file.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bravora.commonutils.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder for the id-to-name table used by convertBrIdToString. Keeping the table in its own
     * nested class means it is built when that method first reads it, not when the outer mapper is
     * loaded.
     */
    private static class InnerBrLookup {
        /**
         * Keys 0 through 74 are put below, 75 entries in an array created with room for 76, so the
         * puts never make it grow.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(76);

        static {
            // Id 0 holds "_all". Ids 1 to 74 each hold one variable name, with no gaps and no
            // repeated id or name.
            sKeys.put(0, "_all");
            sKeys.put(1, "rightTextName");
            sKeys.put(2, "data");
            sKeys.put(3, "onProgressChanged");
            sKeys.put(4, "clickable");
            sKeys.put(5, "storageStatus");
            sKeys.put(6, "networkTypeAutoTag");
            sKeys.put(7, "deviceName");
            sKeys.put(8, "btnAction");
            sKeys.put(9, "rightImage");
            sKeys.put(10, "rightText");
            sKeys.put(11, "showCheckBox");
            // A name and its Tag counterpart have unrelated ids: networkType4G is 12 while
            // networkType4GTag is 51. Each has to be looked up separately.
            sKeys.put(12, "networkType4G");
            sKeys.put(13, "subTitle");
            sKeys.put(14, "deviceImgUrl");
            sKeys.put(15, "checked");
            sKeys.put(16, "onClickConfirm");
            sKeys.put(17, "model");
            sKeys.put(18, "desText");
            sKeys.put(19, "showErr");
            sKeys.put(20, "info");
            sKeys.put(21, "devId");
            sKeys.put(22, "image");
            sKeys.put(23, "buttonText");
            // convertBrIdToString(24) returns this entry, "item".
            sKeys.put(24, "item");
            sKeys.put(25, "visibility");
            sKeys.put(26, "level");
            sKeys.put(27, "checkable");
            sKeys.put(28, "titleRightIcon");
            sKeys.put(29, "placeDrawable");
            sKeys.put(30, "devName");
            sKeys.put(31, "deviceVersionText");
            sKeys.put(32, "progressStr");
            sKeys.put(33, "rightIconId");
            sKeys.put(34, "vm");
            sKeys.put(35, "deviceStatusTitle");
            sKeys.put(36, "deviceStatusText");
            sKeys.put(37, "supportSwitchNetworkType");
            sKeys.put(38, "rightTextColor");
            sKeys.put(39, "titleRightImage");
            sKeys.put(40, "canEdit");
            // description_1 is 41 and description_2 is 43, not adjacent, because 42 is
            // errorDrawable. Ids cannot be derived from a name's suffix.
            sKeys.put(41, "description_1");
            sKeys.put(42, "errorDrawable");
            sKeys.put(43, "description_2");
            sKeys.put(44, "title");
            sKeys.put(45, "onStopTrackingTouch");
            sKeys.put(46, "deviceIDText");
            sKeys.put(47, "hasNewVersion");
            sKeys.put(48, "networkTypeWifiTag");
            sKeys.put(49, "titleBarName");
            sKeys.put(50, "titleColor");
            sKeys.put(51, "networkType4GTag");
            sKeys.put(52, "networkRemind");
            sKeys.put(53, "alpha");
            // Names are not in id order: option3 is 54, option4 56, option1 57, option2 58 and
            // option5 64. An id must be looked up in this table, never worked out from a name.
            sKeys.put(54, "option3");
            sKeys.put(55, "onClickAdd");
            sKeys.put(56, "option4");
            sKeys.put(57, "option1");
            sKeys.put(58, "option2");
            sKeys.put(59, "showNext");
            sKeys.put(60, "hasBought");
            sKeys.put(61, "networkTypeAuto");
            sKeys.put(62, "networkTypeWiFi");
            sKeys.put(63, "rightTextBg");
            sKeys.put(64, "option5");
            sKeys.put(65, "showHelpIcon");
            sKeys.put(66, "showStatus");
            sKeys.put(67, "titleRightText");
            sKeys.put(68, "devModelText");
            sKeys.put(69, "onClickCancel");
            sKeys.put(70, "progress");
            sKeys.put(71, "deviceBaseInfoText");
            sKeys.put(72, "time");
            sKeys.put(73, "showDevModel");
            // 74 is the highest id, so convertBrIdToString(74) returns "rtlDirection" and any
            // larger id returns null.
            sKeys.put(74, "rtlDirection");
        }
    }

    /**
     * Holder for the tag-to-resource-id table read by getLayoutId. Each key must be the same
     * string that the matching case in getDataBinder accepts, or getLayoutId and getDataBinder
     * will disagree about that layout.
     */
    private static class InnerLayoutIdLookup {
        /**
         * A HashMap created with capacity 39 gets a table of 64 buckets and, at the default load
         * factor of 0.75, a resize threshold of 48. The 39 puts below therefore fit without
         * rehashing.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

        static {
            // The values are fully qualified with com.bravora.modulemain.R so that they resolve to
            // this module's resource ids.
            sKeys.put("layout/x35_main_activity_common_list_0", com.bravora.modulemain.R.layout.x35_main_activity_common_list);
            // Keys are matched by String.hashCode and equals, so a query must match in case,
            // underscores and suffix. For example,
            // "layout/x35_main_activity_dev_setting_excel_schedule" without its suffix returns 0
            // from getLayoutId.
            sKeys.put("layout/x35_main_activity_dev_setting_excel_schedule_0", com.bravora.modulemain.R.layout.x35_main_activity_dev_setting_excel_schedule);
            sKeys.put("layout/x35_main_activity_night_mode_0", com.bravora.modulemain.R.layout.x35_main_activity_night_mode);
            sKeys.put("layout/x35_main_activity_setting_privacy_area_0", com.bravora.modulemain.R.layout.x35_main_activity_setting_privacy_area);
            sKeys.put("layout/x35_main_activity_time_record_schedule_0", com.bravora.modulemain.R.layout.x35_main_activity_time_record_schedule);
            sKeys.put("layout/x35_main_dev_setting_4g_card_footer_0", com.bravora.modulemain.R.layout.x35_main_dev_setting_4g_card_footer);
            sKeys.put("layout/x35_main_dev_setting_detect_area_0", com.bravora.modulemain.R.layout.x35_main_dev_setting_detect_area);
            sKeys.put("layout/x35_main_dev_setting_detect_area_cordon_0", com.bravora.modulemain.R.layout.x35_main_dev_setting_detect_area_cordon);
            sKeys.put("layout/x35_main_dev_setting_detect_area_pir_0", com.bravora.modulemain.R.layout.x35_main_dev_setting_detect_area_pir);
            sKeys.put("layout/x35_main_dev_setting_layout_title_bar_0", com.bravora.modulemain.R.layout.x35_main_dev_setting_layout_title_bar);
            sKeys.put("layout/x35_main_device_setting_header_0", com.bravora.modulemain.R.layout.x35_main_device_setting_header);
            sKeys.put("layout/x35_main_device_setting_header_cloud_storage_0", com.bravora.modulemain.R.layout.x35_main_device_setting_header_cloud_storage);
            sKeys.put("layout/x35_main_device_setting_section_0", com.bravora.modulemain.R.layout.x35_main_device_setting_section);
            sKeys.put("layout/x35_main_dialog_alarm_volume_0", com.bravora.modulemain.R.layout.x35_main_dialog_alarm_volume);
            sKeys.put("layout/x35_main_dialog_cool_record_setting_0", com.bravora.modulemain.R.layout.x35_main_dialog_cool_record_setting);
            sKeys.put("layout/x35_main_dialog_dev_setting_list_0", com.bravora.modulemain.R.layout.x35_main_dialog_dev_setting_list);
            sKeys.put("layout/x35_main_dialog_dev_setting_set_dev_name_0", com.bravora.modulemain.R.layout.x35_main_dialog_dev_setting_set_dev_name);
            sKeys.put("layout/x35_main_dialog_frames_night_node_tips_0", com.bravora.modulemain.R.layout.x35_main_dialog_frames_night_node_tips);
            sKeys.put("layout/x35_main_dialog_frames_volume_0", com.bravora.modulemain.R.layout.x35_main_dialog_frames_volume);
            sKeys.put("layout/x35_main_dialog_move_detection_level_setting_0", com.bravora.modulemain.R.layout.x35_main_dialog_move_detection_level_setting);
            sKeys.put("layout/x35_main_dialog_ptz_adjust_0", com.bravora.modulemain.R.layout.x35_main_dialog_ptz_adjust);
            sKeys.put("layout/x35_main_dialog_space_detail_0", com.bravora.modulemain.R.layout.x35_main_dialog_space_detail);
            sKeys.put("layout/x35_main_item_dev_setting_4gcard_data_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_4gcard_data);
            sKeys.put("layout/x35_main_item_dev_setting_alexa_foot_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_alexa_foot);
            sKeys.put("layout/x35_main_item_dev_setting_dialog_select_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_dialog_select);
            sKeys.put("layout/x35_main_item_dev_setting_night_mode_img_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_night_mode_img);
            sKeys.put("layout/x35_main_item_dev_setting_night_mode_text_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_night_mode_text);
            // The text and text2 tags are separate keys, and HashMap does no prefix matching, so
            // neither tag can resolve to the other layout's id.
            sKeys.put("layout/x35_main_item_dev_setting_night_mode_text2_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_night_mode_text2);
            sKeys.put("layout/x35_main_item_dev_setting_select_simple_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_select_simple);
            sKeys.put("layout/x35_main_item_dev_setting_text_copy_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_text_copy);
            sKeys.put("layout/x35_main_item_dev_setting_video_record_mode_0", com.bravora.modulemain.R.layout.x35_main_item_dev_setting_video_record_mode);
            sKeys.put("layout/x35_main_item_device_reboot_foot_0", com.bravora.modulemain.R.layout.x35_main_item_device_reboot_foot);
            sKeys.put("layout/x35_main_item_device_reset_foot_0", com.bravora.modulemain.R.layout.x35_main_item_device_reset_foot);
            sKeys.put("layout/x35_main_item_device_setting_0", com.bravora.modulemain.R.layout.x35_main_item_device_setting);
            sKeys.put("layout/x35_main_item_device_setting_check_0", com.bravora.modulemain.R.layout.x35_main_item_device_setting_check);
            sKeys.put("layout/x35_main_item_device_setting_checkbox_0", com.bravora.modulemain.R.layout.x35_main_item_device_setting_checkbox);
            sKeys.put("layout/x35_main_item_device_setting_simple_check_0", com.bravora.modulemain.R.layout.x35_main_item_device_setting_simple_check);
            sKeys.put("layout/x35_main_item_device_timezone_head_0", com.bravora.modulemain.R.layout.x35_main_item_device_timezone_head);
            // After this last put the map holds 39 keys, one per layout constant. A repeated key
            // would replace the earlier id instead of adding an entry, leaving one layout
            // unreachable through getLayoutId.
            sKeys.put("layout/x35_main_item_privacy_area_0", com.bravora.modulemain.R.layout.x35_main_item_privacy_area);
        }
    }
}
