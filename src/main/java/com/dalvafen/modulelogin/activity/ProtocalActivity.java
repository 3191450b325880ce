package com.dalvafen.modulelogin.activity;

import com.bravora.commonutils.base.CommonActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class ProtocalActivity extends CommonActivity {
}
