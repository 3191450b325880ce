package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class MessagePushBitScheduleActivity extends BaseActivity {
}
