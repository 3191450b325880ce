/*
 * Defines string keys for the entries of several device settings pages, grouped into public static
 * nested classes that are reached as DevSettingConst.Group.ITEM_X without any instance. Each value
 * is a compile-time constant, so javac copies it into every class that reads it, and changing a
 * value needs those classes rebuilt too. Most groups give their values a shared prefix, and
 * checked group by group, no two values in the file are equal. The classes hold no logic, only the
 * constants.
 */
package com.bravora.modulemain.x350.model;

/**
 * The first nested group, Setting, has 18 keys, all with the prefix setting_item_. Seven use
 * setting_item_gateway_ and eleven use setting_item_single_.
 */
public class DevSettingConst {

    //设置页
    public static class Setting{
        //基站警报音量
        public static final String ITEM_GATEWAY_ALARM_VOLUME = "setting_item_gateway_alarm_volume";
        //基站设置wifi连接
        public static final String ITEM_GATEWAY_CONFIG_WIFI_CONNECTION = "setting_item_gateway_config_wifi_connection";
        //基站密码设置
        public static final String ITEM_GATEWAY_PASSWORD_SETTING = "setting_item_gateway_password_setting";
        //基站信号强度
        public static final String ITEM_GATEWAY_SIGNAL_LEVEL = "setting_item_gateway_signal_level";
        //基站存储设置
        public static final String ITEM_GATEWAY_STORAGE_SETTING = "setting_item_gateway_storage_setting";
        //基站存储时间设置
        public static final String ITEM_GATEWAY_STORAGE_TIME_SETTING = "setting_item_gateway_storage_time_setting";
        //基站传感器报警同步
        public static final String ITEM_GATEWAY_SYNC_ALARM = "setting_item_gateway_sync_alarm";

        //存储设置
        public static final String ITEM_SINGLE_STORAGE_SETTING = "setting_item_single_storage_setting";
        //视频录制设置
        public static final String ITEM_SINGLE_VIDEO_RECORD_SETTING = "setting_item_single_video_record_setting";
        //4G卡管理器
        public static final String ITEM_SINGLE_4G_CARD_MANAGER = "setting_item_single_4g_card_manager";
        //画面设置
        public static final String ITEM_SINGLE_FRAMES_SETTING = "setting_item_single_frames_setting";
        //检测警报
        public static final String ITEM_SINGLE_DETECTION_ALARM = "setting_item_single_detection_alarm";


        //消息推送设置
        public static final String ITEM_SINGLE_MESSAGE_PUSH_SETTING = "setting_item_single_message_push_setting";
        //PTZ 设置
        public static final String ITEM_SINGLE_PTZ_SETTING = "setting_item_single_ptz_setting";
        //高级设置
        public static final String ITEM_SINGLE_ADV_SETTING = "setting_item_single_adv_setting";
        //分享设备
        public static final String ITEM_SINGLE_SHARE_DEVICE = "setting_item_single_share_device";
        //帮助
        public static final String ITEM_SINGLE_HELP = "setting_item_single_help";
        //关于
        public static final String ITEM_SINGLE_ABOUT_DEVICE = "setting_item_single_about_device";



    }

    //检测警报
    public static class DetectionAlarm {
        /**
         * DetectionAlarm has 12 keys. These first nine share the prefix
         * detection_setting_item_det_alarm_.
         */
        public static final String ITEM_DET_ALARM_ON_OFF = "detection_setting_item_det_alarm_on_off";
        public static final String ITEM_DET_ALARM_AREA = "detection_setting_item_det_alarm_area";
        public static final String ITEM_DET_ALARM_FOLLOW_ON_OFF = "detection_setting_item_det_alarm_follow_on_off";
        public static final String ITEM_DET_ALARM_GATEWAY_SYNC_ON_OFF = "detection_setting_item_det_alarm_gateway_sync_on_off";
        public static final String ITEM_DET_ALARM_HUMANOID_ON_OFF = "detection_setting_item_det_alarm_humanoid_on_off";
        public static final String ITEM_DET_ALARM_LEVEL = "detection_setting_item_det_alarm_level";
        public static final String ITEM_DET_ALARM_LIGHT_ON_OFF = "detection_setting_item_det_alarm_light_on_off";
        public static final String ITEM_DET_ALARM_TIME_RANGE = "detection_setting_item_det_alarm_time_range";
        public static final String ITEM_DET_ALARM_SOUND = "detection_setting_item_det_alarm_sound";

        /**
         * These three keys instead start with item_det_alarm_sound_setting_sound_select, even the
         * on/off and volume ones. When searching for a constant by its value, look for that
         * segment rather than the constant name.
         */
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_ON_OFF = "item_det_alarm_sound_setting_sound_select_on_off";
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_SELECT = "item_det_alarm_sound_setting_sound_select";
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_ALARM_VOLUME = "item_det_alarm_sound_setting_sound_select_alarm_volume";
    }

    //消息推送设置
    public static class Push {
        /**
         * Four keys, each beginning push_setting_item_push_.
         */
        public static final String ITEM_PUSH_ON_OFF = "push_setting_item_push_on_off";
        public static final String ITEM_PUSH_TIME_RANGE = "push_setting_item_push_time_range";
        public static final String ITEM_PUSH_TIME_INTERVAL = "push_setting_item_push_time_interval";
        public static final String ITEM_PUSH_ONLY_FRAMES_ON_OFF = "push_setting_item_push_only_frames_on_off";
    }

    //PTZ 设置
    public static class PTZ {
        /**
         * Five keys, each beginning ptz_setting_item_ptz_.
         */
        public static final String ITEM_ADJUSTING = "ptz_setting_item_ptz_adjusting";
        public static final String ITEM_CRUISE_MODE = "ptz_setting_item_ptz_cruise_mode";
        /**
         * This value and the next end in on-off with a hyphen, unlike the on_off used in other
         * groups. Any code that builds or compares these strings must use that exact form.
         */
        public static final String ITEM_CTRL_REVERSAL_ON_OFF = "ptz_setting_item_ptz_ctrl_reversal_on-off";
        public static final String ITEM_FOCUS_ON_OFF = "ptz_setting_item_ptz_focus_on-off";
        public static final String ITEM_SPEED = "ptz_setting_item_ptz_speed";
    }

    //4G卡管理设置
    public static class Manager4GCard {
        /**
         * Eight keys, each beginning 4g_manager_setting_item_4g_. The leading digit is legal here
         * because it is inside a string, not an identifier.
         */
        public static final String ITEM_4G_SIM_STATUS = "4g_manager_setting_item_4g_sim_status";
        public static final String ITEM_4G_SIGNAL_LEVEL = "4g_manager_setting_item_4g_signal_level";
        public static final String ITEM_4G_ONLINE_STATUS = "4g_manager_setting_item_4g_online_status";
        public static final String ITEM_4G_CARD_NUMBER = "4g_manager_setting_item_4g_card_number";
        public static final String ITEM_4G_CARD_CARRIER_INFO = "4g_manager_setting_item_4g_card_carrier_info";
        public static final String ITEM_4G_ICCID = "4g_manager_setting_item_4g_iccid";
        public static final String ITEM_4G_PACKAGE = "4g_manager_setting_item_4g_package";
        public static final String ITEM_4G_PACKAGE_END_TIME = "4g_manager_setting_item_4g_package_end_time";
    }

    //画面设置
    public static class Frames {
        /**
         * Nine keys, each beginning frames_setting_item_.
         */
        public static final String ITEM_BRIGHTNESS_AND_TONE = "frames_setting_item_brightness_and_tone";
        public static final String ITEM_DISTORTION_CORRECTION = "frames_setting_item_distortion_correction";
        public static final String ITEM_LED_LIGHT = "frames_setting_item_led_light";
        public static final String ITEM_FRAME_REVERSAL = "frames_setting_item_frame_reversal";
        public static final String ITEM_OSD = "frames_setting_item_osd";
        public static final String ITEM_HUMAN_DETECT_BORDER = "frames_setting_item_human_detect_border";
        public static final String ITEM_NIGHT_VISION_MODE = "frames_setting_item_night_vision_mode";
        public static final String ITEM_PRIVACY_AREA = "frames_setting_item_privacy_area";
        public static final String ITEM_DEV_CALL_VOLUME = "frames_setting_item_dev_call_volume";
    }

    //本地存储
    public static class STORAGE {
        /**
         * Three keys, each beginning storage_setting_item_.
         */
        public static final String ITEM_NATIVE_STORAGE_SPACE = "storage_setting_item_native_storage_space";
        public static final String ITEM_FORMAT_NATIVE_STORAGE = "storage_setting_item_format_native_storage";
        public static final String ITEM_LOAD_NATIVE_VIDEO_FILE = "storage_setting_item_load_native_video_file";
    }

    //录制设置
    public static class RECORDING {
        /**
         * Seven keys, each beginning record_setting_item_, counting ITEM_RECORD_STREAM below.
         */
        public static final String ITEM_RECORD_MODE = "record_setting_item_record_mode";
        public static final String ITEM_USAGE_SCENARIOS = "record_setting_item_usage_scenarios";
        public static final String ITEM_AUDIO_ENABLED = "record_setting_item_audio_enabled";
        public static final String ITEM_TIMING_RECORD = "record_setting_item_timing_record";
        public static final String ITEM_TIMING_RECORD_SCHEDULE = "record_setting_item_timing_record_schedule";
        public static final String ITEM_RECORD_COOL_OFF_TIME = "record_setting_item_record_cool_off_time";
        //流的类型一致
        public static final String ITEM_RECORD_STREAM = "record_setting_item_record_stream";
    }

    //高级设置
    public static class AdvSetting {
        /**
         * Twelve keys, each beginning adv_setting_ with no item_ segment.
         */
        public static final String ITEM_DEVICE_VOICE_PROMPT = "adv_setting_device_voice_prompt";
        public static final String ITEM_STATUS_INDICATOR = "adv_setting_status_indicator";
        public static final String ITEM_CONNECT_NEW_WIFI = "adv_setting_connect_new_wifi";
        public static final String ITEM_SIGNAL_STRENGTH = "adv_setting_signal_strength";
        public static final String ITEM_PASSWORD_SETTING = "adv_setting_password_setting";
        public static final String ITEM_DIRECT_CONNECTION = "adv_setting_direct_connection";
        /**
         * Several keys here share an ending with BaseStation keys, but the prefixes keep the
         * values apart. For example, adv_setting_time_synchronization differs from
         * base_station_setting_time_synchronization, and adv_setting_alexa_setting differs from
         * base_station_setting_alexa_setting.
         */
        public static final String ITEM_ALEXA_SETTING = "adv_setting_alexa_setting";
        public static final String ITEM_TIMEZONE_SETTING = "adv_setting_timezone_setting";
        public static final String ITEM_SUMMER_TIME = "adv_setting_summer_time";
        public static final String ITEM_TIME_SYNCHRONIZATION = "adv_setting_time_synchronization";
        public static final String ITEM_VIDEO_SERVICE = "adv_setting_video_service";
        public static final String ITEM_CALL_MODE = "adv_setting_call_moder";
    }

    //基站设置
    public static class BaseStation {

        /**
         * Eighteen keys. All but ITEM_SMART_ALARM begin base_station_setting_.
         */
        public static final String ITEM_RECORD_SETTING = "base_station_setting_record";
        public static final String ITEM_LTE_MANAGER = "base_station_setting_lte_manager";
        public static final String ITEM_PASSWORD = "base_station_setting_password_setting";
        public static final String ITEM_SIGNAL_PATH = "base_station_setting_signal_path";
        public static final String ITEM_WIFI_SWITCH = "base_station_setting_wifi_switch";
        public static final String ITEM_WIFI_CONNECT = "base_station_setting_wifi_connect";
        public static final String ITEM_CHANNEL = "base_station_setting_channel";
        public static final String ITEM_ALARM_VOLUME = "base_station_setting_alarm_volume";
        public static final String ITEM_TIME = "base_station_setting_time";
        public static final String ITEM_TIMEZONE = "base_station_setting_timezone";
        public static final String ITEM_DAYLIGHT_TIME = "base_station_setting_daylight_time";
        public static final String ITEM_TIME_SYNCHRONIZATION = "base_station_setting_time_synchronization";
        public static final String ITEM_STORAGE = "base_station_setting_storage";
        public static final String ITEM_PUSH_MESSAGE_SETTING = "base_station_setting_push_message";
        public static final String ITEM_PICTURE_SETTING = "base_station_setting_picture";
        public static final String ITEM_MOTION_ALARM = "base_station_setting_motion_alarm";
        public static final String ITEM_ALEXA = "base_station_setting_alexa_setting";
        /**
         * Shares only the base_station_ prefix, without the _setting segment the other seventeen
         * keys in this group carry.
         */
        public static final String ITEM_SMART_ALARM = "base_station_smart_alarm";
    }

    //NVR 设置
    public static class NvrSetting {
        /**
         * Five keys, each beginning nvr_setting_.
         */
        public static final String ITEM_NVR_CLOUD_SERVICE = "nvr_setting_cloud_service";
        public static final String ITEM_NVR_LED_LIGHT = "nvr_setting_led_light";
        public static final String ITEM_NVR_NIGHT_VISION = "nvr_setting_night_vision";
        public static final String ITEM_NVR_PTZ_SEED = "nvr_setting_ptz_seed";
        public static final String ITEM_NVR_ZOOM_AND_FOCUS = "nvr_setting_zoom_and_focus";
    }
}
