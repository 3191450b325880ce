package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class X35DevSettingDownloadChanelActivity extends BaseActivity {
}
