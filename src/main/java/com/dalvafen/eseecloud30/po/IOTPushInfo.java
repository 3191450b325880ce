/*
 * A mutable holder for one alarm push's fields, each kept as the string the message carries.
 * Nothing is parsed or checked.
 */
package com.dalvafen.eseecloud30.po;

/**
 * A device alarm push, as its message data carries it.
 */
public class IOTPushInfo {

    private String uid;
    private String alert;
    private String channel;
    /**
     * Kept as the text received; no time format is parsed or checked here.
     */
    private String event_time;
    private String event_type;
    /**
     * Keeps its upper-case name as it stands.
     */
    private String MSG;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getChannel() {
        return channel;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }
}
