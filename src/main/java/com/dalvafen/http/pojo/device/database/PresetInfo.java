/*
 * Holds one stored preset position of a device: a row id, a key grouping presets by device, the
 * preset's index, the value the device uses for that point, a display name and a zoom factor.
 * There is no logic; values go in through the all-arguments constructor or the setters and come
 * back unchanged.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * 功  能：设备预置位-数据库存储
 */


public class PresetInfo {
    /**
     * Boxed Long so the row id can stay null, unlike a plain long.
     */
    private Long _id;
    private String devicePresetKey;// 设备预置位Key
    private int presetPosition;// 设备预置点索引（1,2,3）
    private int presetValue;// 大网设备对应预置点的值
    private String presetName;// 设备预置点名称
    /**
     * Stored as a double and 0.0 until set; no range is enforced.
     */
    private double presetMagnification;// 设备预置点放大倍数

    public double getPresetMagnification() {
        return presetMagnification;
    }

    public void setPresetMagnification(double presetMagnification) {
        this.presetMagnification = presetMagnification;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public String getDevicePresetKey() {
        return devicePresetKey;
    }

    public void setDevicePresetKey(String devicePresetKey) {
        this.devicePresetKey = devicePresetKey;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Arguments are in field order; presetPosition and presetValue are adjacent ints, so passing
     * them swapped compiles silently.
     */
    public PresetInfo(Long _id, String devicePresetKey, int presetPosition, int presetValue, String presetName, double presetMagnification) {
        this._id = _id;
        this.devicePresetKey = devicePresetKey;
        this.presetPosition = presetPosition;
        this.presetValue = presetValue;
        this.presetName = presetName;
        this.presetMagnification = presetMagnification;
    }

    public PresetInfo(){
    }
}
