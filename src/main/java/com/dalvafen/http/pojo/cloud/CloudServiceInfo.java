package com.dalvafen.http.pojo.cloud;

/**
 * A bought cloud service: its name, its kind, its start and end (seconds), the device it belongs
 * to and the channel it is bound to (state 1: bound).
 */
public class CloudServiceInfo {

    private String cloud_name;
    /**
     * Both times are seconds held in long. The service runs from cloud_starttime to cloud_endtime.
     */
    private long cloud_starttime;
    private long cloud_endtime;
    private int type_kind;
    private int cloud_video;
    /**
     * The device the service belongs to. bind_status.eseeid names the device it is bound to, under
     * a separate JSON key.
     */
    private String esee_id;
    /**
     * Null when the answer carries no bind state.
     */
    private BindStatus bind_status;

    public long getCloud_starttime() {
        return cloud_starttime;
    }

    public long getCloud_endtime() {
        return cloud_endtime;
    }

    public String getCloud_name() {
        return cloud_name;
    }

    public int getType_kind() {
        return type_kind;
    }

    public int getCloud_video() {
        return cloud_video;
    }

    public String getEsee_id() {
        return esee_id;
    }

    public BindStatus getBind_status() {
        return bind_status;
    }

    public static class BindStatus {
        /**
         * 1 means bound.
         */
        private int state;
        private String eseeid;
        private int channel;

        public int getState() {
            return state;
        }

        public String getEseeid() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }
    }
}
