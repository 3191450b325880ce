package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Stand-in for the NewbieGuide library (com.app.hubert.guide), which is not served here. It keeps
 * only what the live screens use: told when a page's layout has been
 * inflated and placed over the screen, so its views can be set up.
 */
public interface OnLayoutInflatedListener {

    /** @param view the page's inflated layout */
    void onLayoutInflated(View view, Controller controller);
}
