package com.dalvafen.http.pojo.device;

/**
 * One device of the account, as the server lists it. A OneNet device also carries its OneNet id
 * and master key.
 */
public class DeviceInfo {

    private String eseeid;
    private String nickname;
    private int channel_count;
    private String onenet_id;
    private String master_key;

    public String getEseeid() {
        return eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public String getOnenet_id() {
        return onenet_id;
    }

    public String getMaster_key() {
        return master_key;
    }
}
