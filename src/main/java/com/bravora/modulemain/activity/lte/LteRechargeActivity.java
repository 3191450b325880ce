package com.bravora.modulemain.activity.lte;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class LteRechargeActivity extends BaseActivity {
}
