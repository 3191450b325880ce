package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35DevSettingAboutVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * About a device (X35DevSettingAboutVM): model, ID, firmware, battery and the network rows, shown
 * as they are. Opened from the device settings screen with its extras (uid_key, channel, and
 * show_device_channel_info for one channel of a recorder).
 */
public class X35DevSettingAboutActivity extends X35DevSettingCommonListActivity<X35DevSettingAboutVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_About_this_machine);
    }

    @Override
    protected void initData(X35DevSettingAboutVM model) {
    }
}
