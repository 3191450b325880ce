package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Opened by the live view's cruise key with uid_key; no screen of its own in this build.
 */
public class CruiseSettingActivity extends BaseActivity {
}
