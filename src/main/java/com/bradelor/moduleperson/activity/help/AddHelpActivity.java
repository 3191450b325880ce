package com.bradelor.moduleperson.activity.help;

import com.bradelor.moduleperson.base.BaseActivity;

/**
 * Named only by a route table; no screen of its own in this build.
 */
public class AddHelpActivity extends BaseActivity {
}
