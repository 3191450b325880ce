package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Advanced settings of a camera. Opened from the device settings screen with its extras (uid_key,
 * channel). The plainest screen on the common-list base: its title over the device's list, which
 * this build does not fill yet (its own view model is not part of it).
 */
public class X35DevSettingAdvSettingActivity extends X35DevSettingCommonListActivity<X35BaseSettingCommonListVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_advanced_settings);
    }

    @Override
    protected void initData(X35BaseSettingCommonListVM model) {
    }
}
