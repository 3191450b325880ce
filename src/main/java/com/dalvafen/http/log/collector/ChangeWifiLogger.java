package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Statistics record of a device's Wi-Fi change, under the "ChangeWifi" source; it is valid once
 * Change() has marked the change, and it is sent once.
 */
public class ChangeWifiLogger extends CommonStsLog implements ChangeWifiLogCollector {

    public static final String LOG_CHANGE_WIFI = "ChangeWifi";
    public static final String LOG_KEY_CHANGE = "Change";

    private boolean mChanged;
    private boolean mUploaded;

    @Override
    public void Change() {
        mChanged = true;
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_CHANGE, mChanged ? 1 : 0);
        // Set while the content is built, so verifySelf refuses any later upload of this record.
        mUploaded = true;
    }

    @Override
    protected boolean verifySelf() {
        // False before Change() is called and after the first upload.
        return mChanged && !mUploaded;
    }

    @Override
    public String getSource() {
        return LOG_CHANGE_WIFI;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }
}
