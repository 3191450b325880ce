package com.bravora.modulemain.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Base of a device's settings screens: finds the device the extras name ("uid_key" and
 * "channel") in the device list, and gives the title bar's title and back button.
 */
public class BaseSettingActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid_key";
    public static final String EXTRA_CHANNEL = "channel";

    /** The device set up here. */
    protected DeviceWrapper mDeviceWrapper;
    /** Its connection to the camera. */
    protected MonitorDevice mDevice;
    /** The channel set up here (0 for a single camera). */
    protected int mChannel;
    /** The channel's settings, and the sessions that fetch and set them. */
    protected Options mDeviceOption;
    /** The settings log; a screen that logs restores or makes it. */
    protected SettingLogger mSettingLogger;

    /**
     * @throws IllegalStateException when the extras name no device in the list
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        mChannel = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
        mDeviceWrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper == null) {
            throw new IllegalStateException("No device in the list for " + EXTRA_UID + "=" + uid);
        }
        mDevice = mDeviceWrapper.getDevice();
        mDeviceOption = mDevice.getOptions(mChannel);
    }

    /** Shows the title in the title bar (common_title_tv). */
    protected void setBaseTitle(String title) {
        TextView titleTv = findViewById(R.id.common_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /** Makes the title bar's back button (common_title_back_fl, or else common_title_back_iv) close the screen. */
    protected void bindFinish() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back == null) {
            back = findViewById(R.id.common_title_back_iv);
        }
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    /** @return the string with this resource id (a SrcStringManager id); "" for 0 */
    protected String getSourceString(int resId) {
        return resId == 0 ? "" : getString(resId);
    }
}
