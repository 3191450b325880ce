package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi scan and connection events for a screen, which overrides the callbacks it
 * wants. It can listen through a {@link WifiEventReceiver}, and {@link #startScan()} asks the
 * phone for a scan and receives its results itself.
 */
public class WifiConnectReceive extends BroadcastReceiver implements WifiEventReceiver.WifiEventListener {

    protected final Context mContext;
    private boolean mScanRegistered;

    public WifiConnectReceive(Context context) {
        mContext = context;
    }

    /**
     * Asks the phone to scan for Wi-Fi; {@link #onWifiScan(Intent)} follows once with the results.
     * When the phone refuses the scan (scans are throttled), it follows at once, and the last
     * results the phone holds are read.
     */
    public void startScan() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        synchronized (this) {
            if (!mScanRegistered) {
                mContext.getApplicationContext().registerReceiver(this,
                        new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                mScanRegistered = true;
            }
        }
        boolean started;
        try {
            started = wifiManager.startScan();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            onReceive(mContext, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, false));
        }
    }

    /** The scan asked for by {@link #startScan()} is done; stops receiving scan results. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            return;
        }
        synchronized (this) {
            if (!mScanRegistered) {
                return;
            }
            mScanRegistered = false;
            mContext.getApplicationContext().unregisterReceiver(this);
        }
        onWifiScan(intent);
    }

    /** Scan results are available from {@link WifiManager#getScanResults()}; does nothing here. */
    @Override
    public void onWifiScan(Intent intent) {
    }

    /** The Wi-Fi connection changed; does nothing here. */
    @Override
    public void onWifiConnectChanged(Intent intent) {
    }
}
