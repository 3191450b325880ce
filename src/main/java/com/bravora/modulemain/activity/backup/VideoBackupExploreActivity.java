package com.bravora.modulemain.activity.backup;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class VideoBackupExploreActivity extends BaseActivity {
}
