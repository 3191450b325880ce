package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.modulemain.activity.MainActivity;

/**
 * The main screen that screens return to (the route's key names it): this build's home screen.
 */
public class X35MainActivity extends MainActivity {
}
