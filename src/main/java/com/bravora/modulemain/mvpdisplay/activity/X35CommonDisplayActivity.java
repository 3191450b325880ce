package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.modulemain.base.BaseActivity;

/**
 * Host of the live-view and playback fragments. So far it holds the reconnect count that the
 * player overlay reads and raises.
 */
public class X35CommonDisplayActivity extends BaseActivity {

    private int mReConnectTimes;

    public int getReConnectTimes() {
        return mReConnectTimes;
    }

    /** Counts one more reconnect attempt. */
    public void setReConnectTimes() {
        mReConnectTimes++;
    }
}
