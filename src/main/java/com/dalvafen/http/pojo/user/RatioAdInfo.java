package com.dalvafen.http.pojo.user;

/**
 * The answer of the ad placement request: ack "200" with the placements.
 */
public class RatioAdInfo {

    /**
     * The ack is a String, so compare it with "200" by equals, not as a number.
     */
    private String ack;
    private AdShowDetail data;

    public String getAck() {
        return ack;
    }

    public AdShowDetail getData() {
        return data;
    }
}
