package com.dalvafen.modulelist.absInterface;

import com.dalvafen.http.http.response.JAResultListener;

/**
 * The 4G (LTE) side of a device: its SIM card, as the device reports it, and the card's data plan,
 * as the vendor's traffic service answers it. Flows are in MB; -1 before the plan was loaded.
 */
public interface LTEAPI {

    /** Whether the device has a 4G module. */
    boolean isSupport();

    /** The SIM card's ICCID, or null where the device reported none. */
    String getICCID();

    /** Keeps the card the device reports (its ICCID), so it is known before the next connection. */
    void trySaveData();

    /** The plan's whole flow; -1 before the plan was loaded. */
    float getAllFlow();

    /**
     * Flow left, in MB. It is -1 before the plan was loaded, so test for a negative value before
     * showing it.
     */
    float getLeftFlow();

    /**
     * Flow used, in MB. It is -1 before the plan was loaded.
     */
    float getUsedFlow();

    /** Flow bought but not started yet. */
    float getUnUsedFlow();

    /** 1 in use, 2 stopped, 3 locked; 0 before the plan was loaded. */
    int getCardStatus();

    /** When the plan ends (UTC seconds); 0 when it has no end or is not loaded. */
    long getFlowStopTime();

    /** Whether the plan has an end and it has passed. */
    boolean isExpired();

    /** Whether the device is limited because another card than the one sold with it is in use. */
    boolean isLimitByUsingOtherCard();

    /**
     * Asks the traffic service for the card's plan; the listener (may be null) hears 1 and this API
     * when it was loaded, or another code.
     *
     * @param force ask again even when a plan was loaded
     */
    void checkMobileTraffic(JAResultListener<Integer, LTEAPI> listener, boolean force);
}
