package com.dalvafen.device.receiver.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Hands the Wi-Fi broadcasts it is registered for to its listener: scan results, and changes of
 * the Wi-Fi connection or of Wi-Fi being on.
 */
public class WifiEventReceiver extends BroadcastReceiver {

    /** What a Wi-Fi event is handed to. */
    public interface WifiEventListener {

        /** New scan results are available ({@link WifiManager#SCAN_RESULTS_AVAILABLE_ACTION}). */
        void onWifiScan(Intent intent);

        /** The Wi-Fi connection or Wi-Fi's on/off state changed. */
        void onWifiConnectChanged(Intent intent);
    }

    /**
     * The field is volatile because setListener may run on any thread while onReceive reads it on
     * the main thread.
     */
    private volatile WifiEventListener mListener;

    /** @param listener the listener, or null to stop handing events on */
    public void setListener(WifiEventListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reading the field once means a setListener(null) running at the same time cannot null it
        // between the check and the call.
        WifiEventListener listener = mListener;
        // The null action is checked first because a switch on a null String throws
        // NullPointerException.
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onWifiScan(intent);
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                listener.onWifiConnectChanged(intent);
                break;
            // Any other action this receiver is registered for is ignored.
            default:
                break;
        }
    }
}
