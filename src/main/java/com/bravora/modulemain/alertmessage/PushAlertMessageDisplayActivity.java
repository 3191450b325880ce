package com.bravora.modulemain.alertmessage;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class PushAlertMessageDisplayActivity extends BaseActivity {
}
