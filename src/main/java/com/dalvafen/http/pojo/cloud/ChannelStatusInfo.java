/*
 * A plain holder filled from the server's JSON. Fields missing from the answer stay at 0, the int
 * default.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * A channel's cloud state: its status and record type.
 */
public class ChannelStatusInfo {

    private int channel;
    private int status;
    private int type;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
