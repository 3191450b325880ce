package com.dalvafen.device.activity.discover;

import com.dalvafen.device.activity.base.BaseActivity;

/**
 * Adds a kit (recorder with cameras); the kit explanation page opens it.
 */
public class AddIntegrationDeviceActivity extends BaseActivity {
}
