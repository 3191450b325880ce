package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Night vision fill light of a channel (the NVR screen opens it for a result). Opened from the device settings screen with its extras (uid_key,
 * channel). The plainest screen on the common-list base: its title over the device's list, which
 * this build does not fill yet (its own view model is not part of it).
 */
public class X35DevSettingNightModeActivity extends X35DevSettingCommonListActivity<X35BaseSettingCommonListVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_Night_vision_fill_light);
    }

    /**
     * Nothing is wired here: no row click, no switch and no observer belong to this screen beyond
     * what the base class itself adds.
     */
    @Override
    protected void initData(X35BaseSettingCommonListVM model) {
    }
}
