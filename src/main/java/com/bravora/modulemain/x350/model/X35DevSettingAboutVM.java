/*
 * Builds the read-only "about" list for a device settings screen. `initData` reads whether
 * channel-level details are wanted, then `initSettingItems` adds a device-information section
 * (model, type, ID, firmware, battery, remote version) and an internet section (WiFi name, signal,
 * IP). It picks labels and the channel index from the channel count and the NVR/OTA state, then
 * posts the items. If a single-channel device reports no WiFi name, it asks the device for its
 * wireless station and, on success, rebuilds the list once.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.regex.Pattern;

public class X35DevSettingAboutVM extends X35BaseSettingCommonListVM {
    /**
     * Posted for single-channel LTE devices so the view can offer a QR code built from
     * `getQrcodeBundle`.
     */
    public static final int ACTION_SUPPORT_QR_CODE = 0x23;

    private static final String NETWORK_MODE_GSM = "Gsm";
    private static final String NONE = "none";

    public static final String BUNDLE_SHOW_DEVICE_CHANNEL_INFO = "show_device_channel_info";

    /**
     * When true, model, type and firmware lookups use `mCurrentChannel` and camera labels; when
     * false, -1 is passed as the channel instead.
     */
    private boolean mShowDeviceChannelInfo;

    public X35DevSettingAboutVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        if (null != intent) {
            mShowDeviceChannelInfo = intent.getBooleanExtra(BUNDLE_SHOW_DEVICE_CHANNEL_INFO, false);
        }
        // True allows at most one wireless-station request if the first build finds no WiFi name.
        initSettingItems(true);
    }

    private void initSettingItems(boolean requestWirelessSationList) {
        // The null check on `getOTA()` keeps the Boolean from being unboxed when it is null, which
        // would throw.
        boolean showNVRInfo = mDeviceWrapper.isNVR() && null != mDeviceOption.getOTA() && mDeviceOption.getOTA();

        addSection(getApplication().getString(SrcStringManager.SRC_device_information));

        int channelCount = mDeviceWrapper.getChannelCount();
        // Three cases follow. Multi-channel NVR with OTA switches labels between camera and base
        // station. Any other multi-channel device always uses camera labels. A single-channel
        // device shows the model for channel -1.
        if (channelCount != 1 && showNVRInfo) {
            addCommonItem(getString(
                    mShowDeviceChannelInfo ? SrcStringManager.SRC_deviceSetting_Camera_model : SrcStringManager.SRC_devicesetting_basestation_model)
                    , null, mDeviceOption.getChannelModel(mShowDeviceChannelInfo ? mCurrentChannel : -1)).withShowNext(false);

            String channelDevTypeValue = mDeviceOption.getChannelDevType(mShowDeviceChannelInfo ? mCurrentChannel : -1);
            if (!TextUtils.isEmpty(channelDevTypeValue)) {
                addCommonItem(getString(
                        mShowDeviceChannelInfo ? SrcStringManager.SRC_deviceSetting_Camera_type : SrcStringManager.SRC_devicesetting_basestation_type)
                        , null, channelDevTypeValue).withShowNext(false);
            }
        } else if (channelCount != 1) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Camera_model)
                    , null, mDeviceOption.getChannelModel(mShowDeviceChannelInfo ? mCurrentChannel : -1)).withShowNext(false);

            String channelDevTypeValue = mDeviceOption.getChannelDevType(mShowDeviceChannelInfo ? mCurrentChannel : -1);
            if (!TextUtils.isEmpty(channelDevTypeValue)) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Camera_type)
                        , null, channelDevTypeValue).withShowNext(false);
            }
        } else {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Camera_model)
                    , null, mDeviceOption.getChannelModel(-1)).withShowNext(false);
            // The QR action is posted only for devices that are not temporary, not IP/DDNS, and
            // support LTE.
            if (!mDeviceWrapper.isTemporaryDev() && !mDeviceWrapper.isIPDDNSDev() && mDeviceWrapper.getLTE().isSupport()) {
                postAction(() -> ACTION_SUPPORT_QR_CODE);
            }
        }

        // The device ID appears for a single-channel device, or for the NVR overview when no
        // specific channel is being shown.
        if (mDeviceWrapper.getChannelCount() == 1 || (showNVRInfo && !mShowDeviceChannelInfo)) {
            addCommonItem(getApplication().getString(SrcStringManager.SRC_device_id)
                    , null, mDeviceWrapper.getUID()).withShowNext(false);
        }

        if (mDeviceWrapper.getChannelCount() != 1) {
            addCommonItem(getApplication().getString(SrcStringManager.SRC_devSetting_firmware_version)
                    , null, mDeviceOption.getChannelFWVersion(mShowDeviceChannelInfo ? mCurrentChannel : -1)).withShowNext(false);
        } else {
            addCommonItem(getApplication().getString(SrcStringManager.SRC_devSetting_firmware_version)
                    , null, mDeviceOption.getChannelFWVersion(-1)).withShowNext(false);
        }

        if (mDeviceWrapper.isBatteryDev()) {
            // The status is lowercased so any casing of "none" matches `NONE` below.
            String batteryStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
            if (null != batteryStatus) {
                batteryStatus = batteryStatus.toLowerCase();
            }
            String batteryStr = "";

            if (!TextUtils.isEmpty(batteryStatus) && !TextUtils.equals(batteryStatus, NONE)) {
                int batteryPower = mDeviceOption.getChannelBattery(mCurrentChannel);
                // Only a 0 to 100 reading is shown: 85 gives "85%", while 120 or -1 leaves
                // `batteryStr` empty, so no row is added.
                if (batteryPower >= 0 && batteryPower <= 100) {
                    batteryStr = batteryPower + "%";
                }
            }

            if (!TextUtils.isEmpty(batteryStr)) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_battery_power)
                        , null, batteryStr).withShowNext(false);
            }
        }

        // Shown only when the user cache enables it, the device has one channel and a version
        // string exists.
        if (UserCache.getInstance().shouldShowDeviceRemoteVersion() &&
                mDeviceWrapper.getChannelCount() == 1 && null != mDeviceOption.getVersion()) {
            //设备远程版本:
            String deviceRemoteLabel = "Remote Version";
            addCommonItem(deviceRemoteLabel, null, mDeviceOption.getVersion()).withShowNext(false);
        }

        String wifiStaName = null;
        String deviceIp = null;
        // WiFi name and IP are gathered under the same condition as the device ID, so
        // multi-channel channel views leave both null.
        if (mDeviceWrapper.getChannelCount() == 1 || (showNVRInfo && !mShowDeviceChannelInfo)) {
            wifiStaName = mDeviceOption.getWirelessSSID();
            // A value counts as Base64 only when it is a whole number of four-character groups,
            // with optional padding at the end.
            if (isBase64(wifiStaName)) {
                wifiStaName = EncryptionUtil.decodeBase64(wifiStaName);
            }

            // Multi-network device whose WiFi is not connected: no WiFi name to show
            if (null != mDeviceOption.supportMultiNet() && mDeviceOption.supportMultiNet() &&
                    null != mDeviceOption.getNetworkModeV2(false) && !"connected".equals(mDeviceOption.getWirelessState())) {
                wifiStaName = null;
            }
            deviceIp = mDeviceOption.getIpAddress();
        }

        Integer wirelessSignal = null;
        // Cellular presence is inferred from a non-empty ICCID on the LTE info.
        boolean hasCellolarNetwork = !TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID());
        if (mDeviceWrapper.getChannelCount() == 1) {
            wirelessSignal = mDeviceOption.getChannelSignal(mCurrentChannel);
            boolean isMultiNetDevice = null != mDeviceOption.supportMultiNet() && mDeviceOption.supportMultiNet();
            boolean isGSMSpaceSpeciallySupport = isMultiNetDevice && NETWORK_MODE_GSM.equals(mDeviceOption.getCurNetworkV2());
            // On a multi-network device, cellular counts only when the current network mode is
            // "Gsm". When cellular counts, the LTE signal replaces the channel signal.
            if (isMultiNetDevice && !isGSMSpaceSpeciallySupport) {
                hasCellolarNetwork = false;
            }

            if (hasCellolarNetwork) {
                wirelessSignal = mDeviceOption.getLTESignal();
            }
        }

        // The internet section title is added only if at least one of WiFi name, signal or IP will
        // produce a row.
        boolean shouldShowInternetTitle = !(TextUtils.isEmpty(wifiStaName)
                && wirelessSignal == null && TextUtils.isEmpty(deviceIp) && TextUtils.isEmpty(null));
        if (shouldShowInternetTitle) {
            addSection(getString(SrcStringManager.SRC_deviceSetting_Internet_Information));
        }
        if (!TextUtils.isEmpty(wifiStaName)) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Connected_WiFi)
                    , null, wifiStaName).withShowNext(false);
        } else if (requestWirelessSationList && mDeviceWrapper.getChannelCount() == 1) {
            requestWirelessStation();
        }

        if (null != wirelessSignal) {
            // The cellular flag picks both the row label and the signal formatter, so the two
            // always agree.
            addCommonItem(hasCellolarNetwork ?
                            getString(SrcStringManager.SRC_deviceSetting_4G_signal_strength) :
                            getString(SrcStringManager.SRC_deviceSetting_WiFi_signal_strength)
                    , null, hasCellolarNetwork ?
                            SettingUtil.get4GDeviceSignal(getApplication(), wirelessSignal) :
                            SettingUtil.getDeviceSignal(getApplication(), wirelessSignal)).withShowNext(false);
        }

        if (!TextUtils.isEmpty(deviceIp)) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_IP_address)
                    , null, deviceIp).withShowNext(false);
        }

        // Publishes everything accumulated above. The rebuild after a station request relies on
        // this call to refresh the view.
        postItems();
    }

    /**
     * Returns false for null or empty input, so a missing SSID is never passed to the decoder.
     */
    private static boolean isBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        String rule = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";// 正则表达式规则
        return Pattern.matches(rule, str);
    }

    private void requestWirelessStation() {
        // Returns without showing loading unless the device has one channel, supports setting WiFi
        // and the phone has a network connection.
        if (mDeviceWrapper.getChannelCount() != 1 || !mDeviceOption.isSupportSetWifi()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            return;
        }
        showLoading();

        // The session authenticates with the password, closes itself after finishing and fetches
        // the wireless station without the access-point list.
        mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendWirelessStationWithoutAps()
                .addListener((device, errorCode, detail, extra) -> {
                    // Loading is dismissed before the error check, so it closes on failure too. A
                    // nonzero `errorCode` keeps the current list.
                    dismissLoading();

                    if (errorCode != 0) {
                        return;
                    }

                    // Clearing first keeps rows from being duplicated when `initSettingItems`
                    // re-adds every section with the freshly fetched station data.
                    removeAllItems();
                    initSettingItems(false);
                })
                .commit();
    }

    /**
     * Returns a bundle holding the UID under "uid_key" only for LTE-capable devices. Otherwise it
     * returns null, which callers must handle.
     */
    public Bundle getQrcodeBundle() {
        if (null != mDeviceWrapper && mDeviceWrapper.getLTE().isSupport()) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", mDeviceWrapper.getUID());
            return bundle;
        }
        return null;
    }
}
