package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter for a Wi-Fi list the phone scans: the networks (by BSSID) to leave out of it.
 */
public class WifiListInfo {

    /**
     * Entries are kept in the order added and duplicates are not removed. getUserWifiList returns
     * this same list, so a caller's changes show here.
     */
    private final List<ScanResult> userWifiList = new ArrayList<>();

    /** @return the networks to leave out; empty until {@link #addUserWifi(ScanResult)} adds one */
    public List<ScanResult> getUserWifiList() {
        return userWifiList;
    }

    /** Leaves the network with this result's BSSID out of later lists. */
    public void addUserWifi(ScanResult result) {
        // A result without a BSSID cannot be matched, so it is dropped.
        if (result != null && result.BSSID != null) {
            userWifiList.add(result);
        }
    }
}
