package com.bravora.modulemain.base;

import com.bravora.commonutils.base.CommonActivity;

/**
 * Base of the main module's activities.
 */
public class BaseActivity extends CommonActivity {
}
