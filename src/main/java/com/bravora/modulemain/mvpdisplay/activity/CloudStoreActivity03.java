package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class CloudStoreActivity03 extends BaseActivity {
}
