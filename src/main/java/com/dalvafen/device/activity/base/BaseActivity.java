package com.dalvafen.device.activity.base;

import com.bravora.commonutils.base.CommonActivity;

/**
 * Base of the device module's activities.
 */
public class BaseActivity extends CommonActivity {
}
