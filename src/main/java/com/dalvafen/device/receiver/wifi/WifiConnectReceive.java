package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi scan and connection events for a screen, which overrides the callbacks it
 * wants. It listens through a {@link WifiEventReceiver} that the screen registers, and
 * {@link #startScan()} asks the phone for a scan whose results come through it.
 */
public class WifiConnectReceive extends BroadcastReceiver implements WifiEventReceiver.WifiEventListener {

    protected final Context mContext;

    public WifiConnectReceive(Context context) {
        mContext = context;
    }

    /**
     * Asks the phone to scan for Wi-Fi; {@link #onWifiScan(Intent)} follows with the results.
     * When the phone refuses the scan (scans are throttled), it follows at once, and the last
     * results the phone holds are read.
     */
    public void startScan() {
        // The application context keeps WifiManager from holding on to the screen.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        boolean started;
        try {
            // startScan returns false when the phone throttles scans. It throws when permission is
            // missing, and that case is handled as a refusal.
            started = wifiManager.startScan();
        } catch (SecurityException e) {
            started = false;
        }
        if (!started) {
            // EXTRA_RESULTS_UPDATED is false, which tells onWifiScan that the results are the
            // stale ones already held. The call runs on the caller's thread before startScan
            // returns.
            onWifiScan(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                    .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, false));
        }
    }

    /** Registered as a receiver itself, it hands scan results on. */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only scan results are handled here. Connection changes reach onWifiConnectChanged only
        // through a WifiEventReceiver.
        if (intent != null && WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            onWifiScan(intent);
        }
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
