/*
 * Declares the contract for the floating widget layer drawn over the player. Its view shows
 * recording, talk, stream speed, cruise, signal, battery and LTE traffic indicators and a play
 * button. Its presenter answers permission and capability questions, handles channel selection and
 * settings navigation, and exposes the device wrapper. Most of the file is Bundle key strings,
 * which let parts of the display exchange these states through Bundles keyed by name. The view
 * also hands out its GLSurfaceViewOrg, so the render surface can be reached through the contract.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public class FloatWidgetContact {

    public static final String BRIDGE_TAG = "float";

    /**
     * Error-type codes run from 1 to 4 with none at 0; Bundle.getInt returns 0 for a missing key,
     * so an absent value never reads as one of these types.
     */
    public static final int TYPE_TFCARD_EXCEPTION = 1;
    public static final int TYPE_CLOUD_MIGRATION = 2;
    public static final int TYPE_CLOUD_BUY = 3;
    public static final int TYPE_CLOUD_OPEN = 4;

    /**
     * BUNDLE_CRUISE_SHOW and BUNDLE_CRUISE_SHOW2 are distinct strings, so a value written under
     * one is never seen by a reader of the other.
     */
    public static final String BUNDLE_CRUISE_STATUS = "cruise_status";
    public static final String BUNDLE_CRUISE_OPERATION = "cruise_opt";
    public static final String BUNDLE_CRUISE_SHOW = "cruise_show";
    public static final String BUNDLE_CRUISE_SHOW2 = "cruise_show2";

    //播放开关预览前
    public static final String BUNDLE_PLAY_ACTION = "play_action";
    /**
     * The hide variant is a separate key, so showing and hiding the back-to-time display can be
     * sent in one Bundle without overwriting each other.
     */
    public static final String BUNDLE_PLAY_BACK_TO_TIME = "play_back_to_time";
    public static final String BUNDLE_PLAY_BACK_TO_TIME_HIDE = "play_back_to_time_hide";
    public static final String BUNDLE_PLAY_FAST = "play_fast";

    //播放按钮状态
    public static final String BUNDLE_PLAY_STATE = "play_state";
    public static final String BUNDLE_ENABLE_ACTION = "enable_action";

    public static final String BUNDLE_REPLAY_ACTION = "bundle_replay_action";

    public static final String BUNDLE_SHOW_PLAY_BTN = "play_btn";

    public static final String BUNDLE_EVENT_CHANGE_CURTAIN = "event_change_curtain";

    public static final String BUNDLE_SHOW_PLAY_PROMPT = "play_prompt";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_IV = "play_prompt_iv";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_BTN = "play_prompt_btn";

    /**
     * The error, its button and its reconnect-needed flag use three separate keys, so a receiver
     * reads each part on its own and may find any of them absent.
     */
    public static final String BUNDLE_SHOW_PLAY_ERROR = "play_error";
    public static final String BUNDLE_SHOW_PLAY_ERROR_BTN = "play_error_btn";
    public static final String BUNDLE_SHOW_PLAY_ERROR_NEED_CONNECT = "play_need_connect";

    public static final String BUNDLE_SHOW_CHANNEL_SWITCH = "play_channel_switch";

    public static final String BUNDLE_RECONNECT_OPERATION = "play_prompt_conn";

    public static final String BUNDLE_SHOW_TIMEBAR_MOVE_TIME = "timebar_move_time";

    public static final String BUNDLE_SHOW_RECORD_TOTAL_TIME = "record_total_time";

    public static final String BUNDLE_SHOW_RULEVIEW_VALUE = "ruleview_value";

    public static final String BUNDLE_COMPLETE_RULEVIEW_VALUE = "ruleview_complete_value";

    public static final String BUNDLE_FORCE_STOP_RULEVIEW = "ruleview_force_stop";

    public static final String BUNDLE_FLOAT_DISPLAY_VISIBILITY = "float_display_visibility";

    public static final String BUNDLE_FLOAT_DISPLAY_ACTION = "float_display_action";

    public static final String BUNDLE_DEVICE_CHANNEL_SIGNAL = "device_channel_signal";

    public static final String BUNDLE_LTE_FLOW = "lte_flow";

    public static final String BUNDLE_EVENT_NOT_ON_TODAY = "event_not_on_today";

    /**
     * The constant names keep the mixed-case ClOUD spelling, so code must use those exact
     * identifiers; the string values themselves are all lower case.
     */
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_TYPE = "bundle_show_tfcard_or_cloud_error_type";

    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_CLICK = "bundle_show_tfcard_or_cloud_error_click";

    public static final String BUNDLE_TOUCH_NVR_CHANNEL = "touch_nvr_channel";


    /**
     * The stored strings are shortened to bat_*, so any code that reads these Bundles by literal
     * string must use those short values, not the constant names.
     */
    public static final String BUNDLE_BATTERY_STATUS = "bat_status";
    public static final String BUNDLE_BATTERY_VALUE = "bat_val";
    public static final String BUNDLE_BATTERY_CHARGING = "bat_charging";


    public static final String BUNDLE_CRUISE_STATUS_CHANGE = "cruise_status_change";


    /**
     * 是否显示底层低电量弹窗
     */
    public static final String BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT = "bundle_show_battery_power_low_prompt";

    /**
     * 是否点击底层低电量弹窗中的确认按钮
     */
    public static final String BUNDLE_TOUCH_NVR_BATTERY_POWER_LOW_PROMPT = "bundle_touch_nvr_battery_power_low_prompt";

    /**
     * Most methods come as show and hide pairs that the presenter calls to switch each indicator
     * on or off.
     */
    public interface IView extends IBaseView {
        void changeControlCurtain(boolean isShow);

        void showRecordStatus(int count);

        void hideRecordStatus();

        void showTalkStatus(int talkShow, int talkTime);

        void hideTalkStatus();

        void showStreamSpeed(String speed);

        void showCruise(boolean canCruise);

        void switchCruise(boolean checked);

        void showPlayButton();

        void hidePlayButton();

        /**
         * The only state query on this view; it lets callers read back what showPlayButton and
         * hidePlayButton last set.
         */
        boolean isPlayButtonShowing();

        void showSteamDisconnectStatus();

        /**
         * 设备网络换回wifi
         */
        void showWeekNetworkUI(boolean isShowWifiUI);

        /**
         * 显示LTE流量
         */
        void showLTEDataTraffic(float lteDataTraffic);

        /**
         * 显示回放界面时间
         */
        void handleLastPlayBackTo(int day, String replayTime);

        /**
         * 显示移动网络提示框
         */
        void showMobileDataTips();

        /**
         * 设置信号值
         */
        void showSignalNUmber(boolean showNumberTxt, int signalNUmber);

        /**
         * Takes the page number and the card count together, so the view can render a position
         * within the total.
         */
        void showPage(int page, int cards);

        void showBatteryInfo(String batteryText, int batteryLevel, boolean charging);

        /**
         * Exposes the view's render surface, so code holding only this IView can still reach it.
         */
        GLSurfaceViewOrg getGLSurfaceView();

    }

    public interface Presenter extends IBasePresenter<IView> {

        //是否有设置权限
        boolean hasSettingPermission();

        //前往设置
        void goSetting();

        //是否支持云台巡航
        boolean isSupportPtzCruise();

        //信号值
        void signalNumber();

        //判断循环录像是否可用
        boolean checkRecording();

        //是否卡巡航状态
        boolean cruiseStateEnable();

        //选择通道视图通道号
        void selectChannel(int channel);

        //检测当前切换状态后是否需要显示上方的布局
        boolean shouldShowPage();

        String getDeviceUid();

        boolean isCChipDevice();

        boolean isShareDevice();

        /**
         * Returns the device wrapper the presenter works on, so callers can read device data
         * without a separate lookup.
         */
        DeviceWrapper getDeviceWrapper();

        boolean checkAndManagementLte(boolean checkedOnly);

        /**
         * Supplies the arguments Bundle to the presenter; several answers above, such as
         * getDeviceUid, come from presenter state that these arguments may set.
         */
        void setArguments(Bundle arguments);
    }
}
