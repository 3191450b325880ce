package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Statistics record of a visit to a device's settings, under the "Setting" source: how often the
 * firmware was upgraded and the Wi-Fi changed. The settings screen makes one, and the screens it
 * opens take the same one with restoreFromMemory(). Each action sends the record as it then
 * stands.
 */
public class SettingLogger extends CommonStsLog implements SettingLogCollector {

    public static final String LOG_SETTING = "Setting";
    public static final String LOG_KEY_UPGRADE_FIRMWARE = "UpgradeFirmware";
    public static final String LOG_KEY_CHANGE_WIFI = "ChangeWifi";

    /**
     * The latest record made: each new SettingLogger replaces it here.
     */
    private static SettingLogger sInMemory;

    private int mUpgradeFirmware;
    private int mChangeWifi;
    private boolean mUploaded;

    public SettingLogger() {
        synchronized (SettingLogger.class) {
            sInMemory = this;
        }
    }

    /** The record the settings screen made last, or a new one where it made none. */
    public static synchronized SettingLogger restoreFromMemory() {
        // A record made here also becomes the one held, through the constructor.
        return sInMemory != null ? sInMemory : new SettingLogger();
    }

    @Override
    public synchronized void upgradeFirmware() {
        mUpgradeFirmware++;
        // The counts are not reset, so each send carries the running totals. Example: an upgrade
        // then a Wi-Fi change send (1, 0) and then (1, 1).
        upload();
    }

    @Override
    public synchronized void changeWifi() {
        mChangeWifi++;
        upload();
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_UPGRADE_FIRMWARE, mUpgradeFirmware);
        put(LOG_KEY_CHANGE_WIFI, mChangeWifi);
        mUploaded = true;
    }

    @Override
    protected boolean verifySelf() {
        return mUpgradeFirmware > 0 || mChangeWifi > 0;
    }

    @Override
    public String getSource() {
        return LOG_SETTING;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }
}
