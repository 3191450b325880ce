package com.bravora.modulesrc;

/**
 * The ids of the app's shared strings.
 */
public class SrcStringManager {

    public static final int SRC_do_not_tip_always = R.string.do_not_tip_always;
    public static final int SRC_cloud_storage_been_given = R.string.cloud_storage_been_given;
    public static final int SRC_addDevice_add_failure = R.string.addDevice_add_failure;
    public static final int SRC_add_4G_network_abnormality_describe = R.string.add_4G_network_abnormality_describe;
    public static final int SRC_add_Click_Help_solve_problem = R.string.add_Click_Help_solve_problem;
    public static final int SRC_adddevice_suit_add_explain = R.string.adddevice_suit_add_explain;
    public static final int SRC_adddevice_turn_on_power = R.string.adddevice_turn_on_power;
    public static final int SRC_adddevice_suit_connect_the_device_to_network = R.string.adddevice_suit_connect_the_device_to_network;
    public static final int SRC_adddevice_suit_step_3 = R.string.adddevice_suit_step_3;
    public static final int SRC_adddevice_suit_type_1 = R.string.adddevice_suit_type_1;
    public static final int SRC_adddevice_suit_type_2 = R.string.adddevice_suit_type_2;
    public static final int SRC_adddevice_suit_type_1_detail = R.string.adddevice_suit_type_1_detail;
    public static final int SRC_adddevice_suit_type_2_detail = R.string.adddevice_suit_type_2_detail;
    public static final int SRC_connetion_WIFI = R.string.connetion_WIFI;
    public static final int SRC_adddevice_suit_connecet_network = R.string.adddevice_suit_connecet_network;
    public static final int SRC_adddevice_suit_start_add = R.string.adddevice_suit_start_add;
    public static final int SRC_myDevice_deviceStatus_authFail = R.string.myDevice_deviceStatus_authFail;
    public static final int SRC_retry = R.string.retry;
    public static final int SRC_error_code = R.string.error_code;
    public static final int SRC_addDevice_hotspot_conectionFail = R.string.addDevice_hotspot_conectionFail;
    public static final int SRC_addDevice_unavailable_netword = R.string.addDevice_unavailable_netword;
    public static final int SRC_addDevice_connectionFail_passwordError = R.string.addDevice_connectionFail_passwordError;
    public static final int SRC_addDevice_connectionFail_timeOut = R.string.addDevice_connectionFail_timeOut;
    public static final int SRC_addDevice_unsearchable = R.string.addDevice_unsearchable;
    public static final int SRC_addDevice_settingFail_passwordError = R.string.addDevice_settingFail_passwordError;
    public static final int SRC_addDevice_settingFail_timeOut = R.string.addDevice_settingFail_timeOut;
    public static final int SRC_addDevice_send_bluetooth_fail_disconneted = R.string.addDevice_send_bluetooth_fail_disconneted;
    public static final int SRC_addDevice_send_bluetooth_fail_noResponse = R.string.addDevice_send_bluetooth_fail_noResponse;
    public static final int SRC_addDevice_bluetooth_data_failed = R.string.addDevice_bluetooth_data_failed;
    public static final int SRC_addDevice_bluetooth_connnectionFail = R.string.addDevice_bluetooth_connnectionFail;
}
