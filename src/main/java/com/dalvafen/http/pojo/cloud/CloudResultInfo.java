package com.dalvafen.http.pojo.cloud;

/**
 * A channel that a cloud operation reached.
 */
public class CloudResultInfo {

    /**
     * Stays 0 when the JSON omits the channel.
     */
    private int channel;

    public int getChannel() {
        return channel;
    }
}
