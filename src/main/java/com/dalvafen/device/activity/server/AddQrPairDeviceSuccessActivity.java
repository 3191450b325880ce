package com.dalvafen.device.activity.server;

import com.dalvafen.device.activity.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class AddQrPairDeviceSuccessActivity extends BaseActivity {
}
