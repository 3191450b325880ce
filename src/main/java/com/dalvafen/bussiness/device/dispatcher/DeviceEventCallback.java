package com.dalvafen.bussiness.device.dispatcher;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * What a device reports to those registered with it. Subclasses override what they want to hear;
 * the connection change does nothing by default, so an override may call super.
 */
public abstract class DeviceEventCallback {

    /** status 6 is connected; 2 (wrong password), 9, 10, 11, 12 and 17 are failures; 0 closed by the app. */
    public void onConnectChanged(MonitorDevice device, int status, int extra) {
    }

    /** A card backup's progress: day names the backup, total its bytes, progress the percent written. */
    public void onDownloadProgress(String day, int total, int progress) {
    }

    /**
     * The camera's install mode as older firmware reports it: type (0 side-mounted, 1 flat, 3
     * none) and its parameter. Heard by callbacks whose mask has 0x2.
     */
    public void onOOBParamAvailable(int type, int param) {
    }

    /**
     * The camera's gravity sensor (newer firmware): when it was read (UTC milliseconds) and the
     * pull on each axis. Heard by callbacks whose mask has 0x2.
     */
    public void onGSensorParamAvailable(long time, double x, double y, double z) {
    }

    /**
     * A capture of the recording being played back ended: result 1 when the picture was written,
     * with the channel played and the capture's code.
     */
    public void onCaptureResult(int result, int channel, int code) {
    }

    /** The recording of a played-back recording grew by duration milliseconds (type: the record's kind). */
    public void onRecordDuration(long duration, int type) {
    }

    /** The events wanted, as a bit mask (0x1: connection, 0x2: install mode and gravity sensor). */
    public abstract int onRegisterParamGet();
}
