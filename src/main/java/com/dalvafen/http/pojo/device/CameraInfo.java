package com.dalvafen.http.pojo.device;

/**
 * A channel of a device as the server lists it: its cloud service (id 0: none bought), whether
 * the service is bound (status 1), when it ends (seconds) and its record type (1: all day).
 */
public class CameraInfo {

    private int channel;
    /**
     * 0 when no service was bought for the channel.
     */
    private int cloud_id;
    private int cloud_status;
    /**
     * Seconds, not milliseconds.
     */
    private long endtime;
    private int type_video;

    public int getChannel() {
        return channel;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    /**
     * Changes only this copy of the channel.
     */
    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public long getEndtime() {
        return endtime;
    }

    public int getType_video() {
        return type_video;
    }
}
