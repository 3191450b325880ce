package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * A 4G SIM card's data plan as the traffic query answers it: the card (ICCID) and its state
 * (1 in use, 2 stopped, 3 locked), the flow in MB (all of the plan, used, left, and bought but not
 * yet started), when the plan ends (seconds; 0 when it has no end), and whether the device is
 * limited because another card than the one sold with it is in use.
 */
public class MobileTrafficInfo extends BaseInfo {

    /**
     * The values card_status takes. LTEHelper reports 0 for a plan not yet loaded, which is none
     * of these.
     */
    public static final int CARD_IN_USE = 1, CARD_STOPPED = 2, CARD_LOCKED = 3;

    private String iccid;
    private int card_status;
    private float all_flow;
    private float used_flow;
    private float left_flow;
    private float unused_flow;
    private long flow_stop_time;
    private boolean limit_other_card;

    public String getIccid() {
        return iccid;
    }

    public int getCard_status() {
        return card_status;
    }

    public float getAll_flow() {
        return all_flow;
    }

    public float getUsed_flow() {
        return used_flow;
    }

    public float getLeft_flow() {
        return left_flow;
    }

    public float getUnused_flow() {
        return unused_flow;
    }

    public long getFlow_stop_time() {
        return flow_stop_time;
    }

    public boolean isLimit_other_card() {
        return limit_other_card;
    }

    /** Whether the plan has an end and it has passed. */
    public boolean isExpired() {
        // Seconds times 1000L compare with the clock's milliseconds, so a stop time of 1000
        // becomes 1,000,000 ms. The 0 test keeps a plan with no end from ever counting as expired.
        return flow_stop_time > 0 && flow_stop_time * 1000L < System.currentTimeMillis();
    }
}
