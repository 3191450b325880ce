package com.dalvafen.http.pojo.device;

import java.util.List;

/**
 * One device of the account, as the server lists it: its model, capabilities, channels (with their
 * cloud state), how it connects (dev_type: temporary, ipddns, tutk, tuya; empty for an own cloud
 * device), and, where it was shared with the user, the share. A OneNet device also carries its
 * OneNet id and master key.
 */
public class DeviceInfo {

    /**
     * Field names are the server's JSON keys. A renamed field reads as null, 0 or false.
     */
    private int device_id;
    private String eseeid;
    private String nickname;
    /**
     * The login for the device. setDevice_password keeps its password in step with the server.
     */
    private String device_user;
    private String device_password;
    private int devicetype;
    private String serial_id;
    private int channel_count;
    /**
     * Set only for a OneNet device, together with master_key.
     */
    private String onenet_id;
    private String master_key;
    private String model;
    /**
     * Empty, not null, marks an own cloud device. A missing key reads as null.
     */
    private String dev_type;
    private boolean battery;
    private boolean new_cloud;
    /**
     * Null for a device the user owns rather than one shared with them.
     */
    private ShareInfo share;
    private List<Integer> capabilities;
    /**
     * One entry for each channel, with its cloud state. Null when the answer has no list.
     */
    private List<CameraInfo> cameralist;
    /** What the device reported of itself, as the server keeps it (JSON: {"DeviceInfo": {"Mode", ...}}), or null. */
    private String detail;

    public int getDevice_id() {
        return device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    /** Takes the name the server now keeps for the device (after a rename). */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice_user() {
        return device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    /** Takes the password the server now keeps for the device (after a password change). */
    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getSerial_id() {
        return serial_id;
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

    public String getModel() {
        return model;
    }

    public String getDev_type() {
        return dev_type;
    }

    public boolean isBattery() {
        return battery;
    }

    public boolean isNew_cloud() {
        return new_cloud;
    }

    public ShareInfo getShare() {
        return share;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    /** What the device reported of itself (JSON), or null; see DeviceDetailInfo. */
    public String getDetail() {
        return detail;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    /** A device shared with the user: what its owner allows (permission bits). */
    public static class ShareInfo {
        /**
         * 0 when the share carries no permission field, and 0 allows nothing.
         */
        private int permission;

        /**
         * True when any bit of permissionBit is granted: for example, permission 0b0101 and bit
         * 0b0100 give true. Pass a single bit to test a single permission.
         */
        public boolean isAllow(int permissionBit) {
            return (permission & permissionBit) != 0;
        }
    }
}
