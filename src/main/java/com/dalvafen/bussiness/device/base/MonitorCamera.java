package com.dalvafen.bussiness.device.base;

import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.base.RecordEvent;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.base.JAPTZController;

/**
 * One channel of a device: its options, PTZ and recordings.
 */
public class MonitorCamera {

    private final MonitorDevice mDevice;
    private final int mChannel;
    private PTZ mPTZ;
    private Events mEvents;
    private Events mCloudEvent;

    /**
     * Made only through MonitorDevice.getCamera, which keeps one per channel.
     */
    MonitorCamera(MonitorDevice device, int channel) {
        mDevice = device;
        mChannel = channel;
    }

    public MonitorDevice getParentDevice() {
        return mDevice;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getConnectKey() {
        return mDevice.getConnectKey();
    }

    public boolean isConnected() {
        return mDevice.isConnected(mChannel);
    }

    public Options getOptions() {
        return mDevice.getOptions(mChannel);
    }

    /** Devices whose PTZ goes another way (a third-party cloud) set theirs. */
    public synchronized void setPTZ(PTZ ptz) {
        mPTZ = ptz;
        // ptz must not be null, since it is bound to this camera here.
        ptz.bindCamera(this);
    }

    public synchronized PTZ getPTZ() {
        // Without an earlier setPTZ, the default controller is made on first use and kept.
        if (mPTZ == null) {
            setPTZ(new JAPTZController());
        }
        return mPTZ;
    }

    public synchronized Events getEvents() {
        // Made once on first use; synchronized so two threads never make two.
        if (mEvents == null) {
            mEvents = new RecordEvent();
            mEvents.bindCamera(this);
        }
        return mEvents;
    }

    /** The channel's recordings in cloud storage, or null until one is bound. */
    public synchronized Events getCloudEvent() {
        return mCloudEvent;
    }

    /** Keeps the channel's cloud recordings (null lets go of them). */
    public synchronized void bindCloudEvent(Events cloudEvent) {
        mCloudEvent = cloudEvent;
        // null is kept without binding anything.
        if (cloudEvent != null) {
            cloudEvent.bindCamera(this);
        }
    }
}
