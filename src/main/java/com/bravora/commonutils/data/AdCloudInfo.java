/*
 * Holds one device's ad-rewarded cloud storage state: a reminder opt-out flag, timestamps for when
 * the offer was received, shown, shown as free storage and when it expires, and two receipt
 * counters. Every field is a plain mutable value behind a getter and setter, and no code here ties
 * one field to another.
 */
package com.bravora.commonutils.data;

/**
 * 广告云存
 */
public class AdCloudInfo {
    private boolean notRemind;//广告云存是否提示，默认不提示
    private long receiveTime;//广告云存领取的时间戳
    private long adShowTime;//广告显示的时间戳
    private int receiveTimes;//广告领取的次数
    private int totalAdReceiveTimes;//该设备观看的广告总次数
    private long freeShowTime;//免费云存显示的时间戳
    private long expiringTime;//广告云存到期时间戳
    private String eseeid;//设备Id

    /**
     * Starts every flag, timestamp and counter at false or zero, so a new record reads as never
     * shown and never received, keyed only by the device id.
     */
    public AdCloudInfo(String eseeid) {
        this.notRemind = false;
        this.receiveTime = 0;
        this.adShowTime = 0;
        this.totalAdReceiveTimes = 0;
        this.freeShowTime = 0;
        this.receiveTimes = 0;
        this.expiringTime = 0;
        this.eseeid = eseeid;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public boolean isNotRemind() {
        return notRemind;
    }

    public void setNotRemind(boolean notRemind) {
        this.notRemind = notRemind;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getAdShowTime() {
        return adShowTime;
    }

    public void setAdShowTime(long adShowTime) {
        this.adShowTime = adShowTime;
    }

    public long getFreeShowTime() {
        return freeShowTime;
    }

    public void setFreeShowTime(long freeShowTime) {
        this.freeShowTime = freeShowTime;
    }

    public int getReceiveTimes() {
        return receiveTimes;
    }

    public void setReceiveTimes(int receiveTimes) {
        this.receiveTimes = receiveTimes;
    }

    /**
     * This is the only setter for expiringTime, the value that getExpiringTime returns.
     */
    public void setExpiringShowTime(long expiringTime) {
        this.expiringTime = expiringTime;
    }

    public long getExpiringTime() {
        return expiringTime;
    }

    public int getTotalAdReceiveTimes() {
        return totalAdReceiveTimes;
    }

    public void setTotalAdReceiveTimes(int totalAdReceiveTimes) {
        this.totalAdReceiveTimes = totalAdReceiveTimes;
    }
}
