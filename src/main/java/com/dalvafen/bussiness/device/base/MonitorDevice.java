package com.dalvafen.bussiness.device.base;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;

import java.util.ArrayList;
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
        // One listener for all devices, set when the class loads; it routes each report by connect
        // key, and a report for a key with no device is dropped.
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
                    // info[7] is passed as the packet number, and the offset is info[7] times
                    // info[6]: packet 3 with info[6] 1024 gives 3072.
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

            @Override
            public void onOOBParam(String connectKey, int type, int param) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    device.onOOBParam(type, param);
                }
            }

            @Override
            public void onGSensorParam(String connectKey, long time, double x, double y, double z) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    device.onGSensorParam(time, x, y, z);
                }
            }

            @Override
            public void onCaptureResult(String connectKey, int result, int channel, int code) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    // Capture and record-duration reports go to every callback, whatever its mask.
                    for (DeviceEventCallback callback : device.mCallbacks) {
                        callback.onCaptureResult(result, channel, code);
                    }
                }
            }

            @Override
            public void onRecordDuration(String connectKey, long duration, int type) {
                MonitorDevice device = sDevices.get(connectKey);
                if (device != null) {
                    for (DeviceEventCallback callback : device.mCallbacks) {
                        callback.onRecordDuration(duration, type);
                    }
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
    /**
     * Copy-on-write, so a callback may register or unregister during a report; that report goes on
     * with the list as it was.
     */
    private final List<DeviceEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * True from connect until the next status report or disconnect.
     */
    private volatile boolean mConnecting;
    /**
     * -1 until the first status report.
     */
    private volatile int mLastStatus = -1;
    private volatile VconEventDispatchEntry mVconEntry;
    /** The start second of the backup running, as its progress names it. */
    private volatile String mBackupDay;
    /** What the app keeps with the device (its list's wrapper). */
    private volatile Object mExtra;
    /** The channel whose sound is played, or -1 for none chosen. */
    private volatile int mPlayAudioIndex = -1;
    /** The players drawing on each surface, by the surface's hash. */
    private final Map<Integer, List<Player>> mAttachPlayers = new ConcurrentHashMap<>();

    public MonitorDevice(String uid, String connectKey, int channelCount, Map<String, String> thirdProperty) {
        mProperty = new Property(uid, thirdProperty);
        mConnectKey = connectKey;
        // A count of 0 or less is kept as 1.
        mChannelCount = Math.max(1, channelCount);
        // Registered for the listener's reports; a later device with the same key takes its
        // reports over, and this class never removes a device.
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
        // One camera per channel, the same instance on every call; the channel is not checked
        // against the count.
        return mCameras.computeIfAbsent(channel, ch -> new MonitorCamera(this, ch));
    }

    /** The channel of this device that the camera is, or -1 where it is another device's. */
    public int indexOf(MonitorCamera camera) {
        if (camera == null || camera.getParentDevice() != this) {
            return -1;
        }
        return camera.getChannel();
    }

    /** Keeps what the app holds with the device (the list's wrapper of it). */
    public void setExtra(Object extra) {
        mExtra = extra;
    }

    /** What the app keeps with the device (the list's wrapper of it), or null. */
    public Object getExtra() {
        return mExtra;
    }

    /** Chooses the channel whose sound is played (one at a time on a recorder). */
    public void setPlayAudioIndex(int channel) {
        mPlayAudioIndex = channel;
    }

    /** The channel whose sound is played, or -1 where none was chosen. */
    public int getPlayAudioIndex() {
        return mPlayAudioIndex;
    }

    /** Sets the channel's timezone, in minutes east of UTC, in the background. */
    public void setTimezone(int minutes, int channel) {
        // Example: 480 is UTC+8, -300 is UTC-5.
        getOptions(channel).newSetSession().usePassword().closeAfterFinish().setTimezone(minutes).commit();
    }

    /**
     * Sets the date order of the time the channel shows on its picture, in the background: 0
     * year-month-day, 1 month-day-year, 2 day-month-year.
     */
    public void setOSDFormat(int format, int channel) {
        // Any value other than 1 or 2 gives year-month-day; 2 gives "DDMMYYYY".
        String order = format == 1 ? "MMDDYYYY" : format == 2 ? "DDMMYYYY" : "YYYYMMDD";
        getOptions(channel).newSetSession().usePassword().closeAfterFinish().setOSDFormat(order).commit();
    }

    public Options getOptions() {
        return getOptions(0);
    }

    public Options getOptions(int channel) {
        // One Options per channel, made on first use and kept through disconnects.
        return mOptions.computeIfAbsent(channel, ch -> new Options(this, ch));
    }

    /** Connects in the background; the registered callbacks hear the result. */
    public void connect(int channel) {
        // Set before the background call, so isConnecting is true at once.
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
        // The last status is left as it was, so isAuthFailed keeps its answer until the next
        // status report.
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
        // Set before the start so the first progress report already names it: start 86400 gives
        // "86400".
        mBackupDay = String.valueOf(start);
        return JAConnectorV2.getInstance().startBackup(mConnectKey, channel, start, end, path);
    }

    /** Stops the backup running; time is the caller's reference second. Nothing more is heard of it. */
    public void stopBackup(int time, int channel) {
        JAConnectorV2.getInstance().stopBackup(mConnectKey);
    }

    private void onBackupProgress(int channel, int total, int progress) {
        for (DeviceEventCallback callback : mCallbacks) {
            // The day is the start second kept by the last startBackup, whatever the channel.
            callback.onDownloadProgress(mBackupDay, total, progress);
        }
    }

    private void onBackupDone(int channel) {
        for (DeviceEventCallback callback : mCallbacks) {
            // The end comes through onConnectChanged with status 1014 and the channel as extra, so
            // callbacks must tell it apart from connection statuses.
            callback.onConnectChanged(this, STATUS_BACKUP_DONE, channel);
        }
    }

    /** Event mask bit of the install mode and gravity sensor reports. */
    private static final int EVENT_INSTALL_MODE = 0x2;

    private void onOOBParam(int type, int param) {
        for (DeviceEventCallback callback : mCallbacks) {
            // Only callbacks whose mask has 0x2 hear it: a mask of 0x3 does, 0x1 doesn't.
            if ((callback.onRegisterParamGet() & EVENT_INSTALL_MODE) != 0) {
                callback.onOOBParamAvailable(type, param);
            }
        }
    }

    private void onGSensorParam(long time, double x, double y, double z) {
        for (DeviceEventCallback callback : mCallbacks) {
            if ((callback.onRegisterParamGet() & EVENT_INSTALL_MODE) != 0) {
                callback.onGSensorParamAvailable(time, x, y, z);
            }
        }
    }

    /** Whether the last connect was refused for a wrong user name or password (status 2). */
    public boolean isAuthFailed(int channel) {
        // Any later status report, success or another failure, clears it.
        return mLastStatus == STATUS_AUTH_FAILED;
    }

    /**
     * Connects where needed and tells whether the device is connected. The camera SDK answers a
     * connect at once here, so the timeout is never reached.
     */
    public boolean awaitConnected(int channel, int timeoutMillis) {
        if (!isConnected(channel)) {
            // Unlike connect, this calls the SDK on the caller's thread.
            JAConnectorV2.getInstance().connect(mConnectKey, mChannelCount);
        }
        return isConnected(channel);
    }

    private void onConnectChanged(int status) {
        // Connection statuses go to every callback, whatever its mask, always with extra 0.
        mConnecting = false;
        mLastStatus = status;
        for (DeviceEventCallback callback : mCallbacks) {
            callback.onConnectChanged(this, status, 0);
        }
    }

    /**
     * Opens the channel's live stream (streamType 0 main, 1 sub) again, as after a reconnect, on
     * each player attached to the device that has it open.
     */
    public void openStream(int streamType, int channel) {
        for (List<Player> players : mAttachPlayers.values()) {
            for (Player player : players) {
                // Only players whose stream state for the channel is TRUE reopen; a missing state
                // counts as closed.
                if (player instanceof DevicePlayer && Boolean.TRUE.equals(
                        ((DevicePlayer) player).getProperty().get("PROP_STREAM_STATE", channel))) {
                    ((DevicePlayer) player).openStream(channel, streamType);
                }
            }
        }
    }

    /** Keeps the player with the surface it draws on, so another page on that surface finds it. */
    public void attachPlayer(int surfaceHash, Player player) {
        // The list is copy-on-write, so reading it while players attach is allowed; a player added
        // twice is listed twice.
        mAttachPlayers.computeIfAbsent(surfaceHash, hash -> new CopyOnWriteArrayList<>()).add(player);
    }

    public void detachPlayer(int surfaceHash, Player player) {
        List<Player> players = mAttachPlayers.get(surfaceHash);
        if (players != null) {
            // Removes one occurrence; a surface whose list empties keeps its empty list.
            players.remove(player);
        }
    }

    /** The players attached to the surface, oldest first. */
    public List<Player> getAttachPlayers(int surfaceHash) {
        List<Player> players = mAttachPlayers.get(surfaceHash);
        // A copy, so changing it leaves the attached players as they are.
        return players == null ? new ArrayList<>() : new ArrayList<>(players);
    }

    public void registerEventCallback(DeviceEventCallback callback) {
        // null and a callback already registered are ignored.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterEventCallback(DeviceEventCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Sends one data packet of a transfer; 0 when the device took it. The entry hears its requests. */
    public int sendData(int[] packageInfo, byte[] data, int offset, VconEventDispatchEntry entry) {
        // Kept so the device's resend requests reach this entry; a later sendData with another
        // entry takes them over.
        mVconEntry = entry;
        return JAConnectorV2.getInstance().sendData(mConnectKey, packageInfo, data, offset);
    }

    /** Ends the transfer of this entry. */
    public void cancelVcon(VconEventDispatchEntry entry) {
        // Only the entry still current is cleared, so cancelling an older entry doesn't cut off a
        // newer transfer's resends; the SDK transfer is cancelled either way.
        if (mVconEntry == entry) {
            mVconEntry = null;
        }
        JAConnectorV2.getInstance().cancelVcon(mConnectKey);
    }
}
