package com.dalvafen.bussiness.device.base;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.device.option.Options;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A device (camera or recorder) reached through the camera SDK by its connect key: its
 * connection, the options and camera of each channel, and data transfers to it.
 */
public class MonitorDevice {

    /** Connection statuses callbacks hear: connected, and the refusal for a wrong password. */
    public static final int STATUS_CONNECTED = 6, STATUS_AUTH_FAILED = 2;

    private static final Map<String, MonitorDevice> sDevices = new ConcurrentHashMap<>();

    static {
        JAConnectorV2.getInstance().setDeviceListener(new JAConnectorV2.DeviceListener() {
            @Override
            public void onConnectChanged(String connectKey, int status) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    device.onConnectChanged(status);
                }
            }

            @Override
            public void onResendRequest(String connectKey, int[] info) {
                MonitorDevice device = sDevices.get(connectKey);
                VconEventDispatchEntry entry = device == null ? null : device.mVconEntry;
                if (entry != null) {
                    entry.dispatchVconResendEvent(info[0], info[1], info[2], info[7], info[5], info[7] * info[6]);
                }
            }

            @Override
            public void onBackupProgress(String connectKey, int channel, int total, int progress) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    device.onBackupProgress(channel, total, progress);
                }
            }

            @Override
            public void onBackupDone(String connectKey, int channel) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    device.onBackupDone(channel);
                }
            }
        });
    }

    /** The device's identity: its UID and what third-party clouds know it by. */
    public static class Property {
        private final String mUID;
        private final Map<String, String> mThirdProperty;

        Property(String uid, Map<String, String> thirdProperty) {
            mUID = uid;
            mThirdProperty = thirdProperty;
        }

        public String getUID() {
            return mUID;
        }

        public Map<String, String> getThirdProperty() {
            return mThirdProperty;
        }
    }

    private final Property mProperty;
    private final String mConnectKey;
    private final int mChannelCount;
    private final Map<Integer, MonitorCamera> mCameras = new ConcurrentHashMap<>();
    private final Map<Integer, Options> mOptions = new ConcurrentHashMap<>();
    private final List<DeviceEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean mConnecting;
    private volatile int mLastStatus = -1;
    private volatile VconEventDispatchEntry mVconEntry;
    /** The start second of the backup running, as its progress names it. */
    private volatile String mBackupDay;

    public MonitorDevice(String uid, String connectKey, int channelCount, Map<String, String> thirdProperty) {
        mProperty = new Property(uid, thirdProperty);
        mConnectKey = connectKey;
        mChannelCount = Math.max(1, channelCount);
        sDevices.put(connectKey, this);
    }

    public Property getProperty() {
        return mProperty;
    }

    public String getConnectKey() {
        return mConnectKey;
    }

    public int getChannelCount() {
        return mChannelCount;
    }

    public MonitorCamera getCamera(int channel) {
        return mCameras.computeIfAbsent(channel, ch -> new MonitorCamera(this, ch));
    }

    public Options getOptions() {
        return getOptions(0);
    }

    public Options getOptions(int channel) {
        return mOptions.computeIfAbsent(channel, ch -> new Options(this, ch));
    }

    /** Connects in the background; the registered callbacks hear the result. */
    public void connect(int channel) {
        mConnecting = true;
        ThreadPool.execute(() -> JAConnectorV2.getInstance().connect(mConnectKey, mChannelCount));
    }

    public boolean isConnected(int channel) {
        return JAConnectorV2.getInstance().isConnected(mConnectKey);
    }

    public boolean isConnecting(int channel) {
        return mConnecting;
    }

    /** Closes the connection; the registered callbacks hear it. Options and cameras stay. */
    public void disconnect() {
        mConnecting = false;
        JAConnectorV2.getInstance().disconnect(mConnectKey);
    }

    /** Closes the connection of the channel (the device has one connection for all channels). */
    public void disconnect(int channel) {
        disconnect();
    }

    /** Status callbacks hear when a card backup ended. */
    public static final int STATUS_BACKUP_DONE = 1014;

    /**
     * Copies the channel's card recording from start to end (UTC seconds) into the file at path;
     * callbacks hear the progress (onDownloadProgress) and then STATUS_BACKUP_DONE.
     *
     * @param type 0, the recording as kept
     * @return 0, or -1 when not connected or a backup already runs
     */
    public int startBackup(int start, int end, String path, int type, int channel) {
        mBackupDay = String.valueOf(start);
        return JAConnectorV2.getInstance().startBackup(mConnectKey, channel, start, end, path);
    }

    /** Stops the backup running; time is the caller's reference second. Nothing more is heard of it. */
    public void stopBackup(int time, int channel) {
        JAConnectorV2.getInstance().stopBackup(mConnectKey);
    }

    private void onBackupProgress(int channel, int total, int progress) {
        for (DeviceEventCallback callback : mCallbacks) {
            callback.onDownloadProgress(mBackupDay, total, progress);
        }
    }

    private void onBackupDone(int channel) {
        for (DeviceEventCallback callback : mCallbacks) {
            callback.onConnectChanged(this, STATUS_BACKUP_DONE, channel);
        }
    }

    /** Whether the last connect was refused for a wrong user name or password (status 2). */
    public boolean isAuthFailed(int channel) {
        return mLastStatus == STATUS_AUTH_FAILED;
    }

    /**
     * Connects where needed and tells whether the device is connected. The camera SDK answers a
     * connect at once here, so the timeout is never reached.
     */
    public boolean awaitConnected(int channel, int timeoutMillis) {
        if (!isConnected(channel)) {
            JAConnectorV2.getInstance().connect(mConnectKey, mChannelCount);
        }
        return isConnected(channel);
    }

    private void onConnectChanged(int status) {
        mConnecting = false;
        mLastStatus = status;
        for (DeviceEventCallback callback : mCallbacks) {
            callback.onConnectChanged(this, status, 0);
        }
    }

    public void registerEventCallback(DeviceEventCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterEventCallback(DeviceEventCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Sends one data packet of a transfer; 0 when the device took it. The entry hears its requests. */
    public int sendData(int[] packageInfo, byte[] data, int offset, VconEventDispatchEntry entry) {
        mVconEntry = entry;
        return JAConnectorV2.getInstance().sendData(mConnectKey, packageInfo, data, offset);
    }

    /** Ends the transfer of this entry. */
    public void cancelVcon(VconEventDispatchEntry entry) {
        if (mVconEntry == entry) {
            mVconEntry = null;
        }
        JAConnectorV2.getInstance().cancelVcon(mConnectKey);
    }
}
