package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The overlay's presenter: the device (or group) and channel the overlay is over, what the user
 * may do with it (settings, 4G card management, channel switch while recording) and its signal.
 * It plays nothing; it asks the players attached to the host's surface.
 */
public class X35FloatWidgetPresenter extends BasePresenter<FloatWidgetContact.IView>
        implements FloatWidgetContact.Presenter {

    /** Share permission bit that lets a sharer change the camera's settings. */
    private static final int SHARE_PERMISSION_SETTING = 8;

    /**
     * Session results are posted here so the view is touched on the main thread. onDetach clears
     * pending posts so none reach a gone view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;
    private int mChannel;

    /** uid_key (device or group) and channel, as the host gives its pages. */
    @Override
    public void setArguments(Bundle arguments) {
        String uid = arguments.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        // With an unknown uid, device, camera and channel stay unset, and every getter falls back
        // to null or false.
        if (mWrapper == null) {
            return;
        }
        mDevice = mWrapper.getDevice();
        // Clamps the channel to 0..count-1. For example, 7 on a 4-channel device becomes 3, and -1
        // becomes 0. A count of 0 gives 0.
        mChannel = Math.max(0, Math.min(arguments.getInt("channel", 0), mDevice.getChannelCount() - 1));
        mCamera = mDevice.getCamera(mChannel);
    }

    @Override
    public void onDetach() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void selectChannel(int channel) {
        // An out-of-range channel is ignored and the current one is kept.
        if (mDevice == null || channel < 0 || channel >= mDevice.getChannelCount()) {
            return;
        }
        mChannel = channel;
        mCamera = mDevice.getCamera(channel);
    }

    /** The device the shown channel belongs to: for a group, the member device of the channel. */
    @Override
    public DeviceWrapper getDeviceWrapper() {
        if (mWrapper == null) {
            return null;
        }
        // Falls back to the group itself when the extra is not a DeviceWrapper.
        if (mWrapper.isGroup() && mCamera != null && mCamera.getParentDevice() != null) {
            Object extra = mCamera.getParentDevice().getExtra();
            if (extra instanceof DeviceWrapper) {
                return (DeviceWrapper) extra;
            }
        }
        return mWrapper;
    }

    /** The shown channel within its own device (for a group, the channel of the member device). */
    private int realChannel() {
        DeviceWrapper wrapper = getDeviceWrapper();
        // The wrappers differ only for a group member. An indexOf of -1 (camera not in that
        // device) is clamped to 0.
        if (wrapper != null && wrapper != mWrapper && mCamera != null) {
            return Math.max(0, wrapper.getDevice().indexOf(mCamera));
        }
        return mChannel;
    }

    @Override
    public String getDeviceUid() {
        DeviceWrapper wrapper = getDeviceWrapper();
        return wrapper == null ? null : wrapper.getUID();
    }

    @Override
    public boolean isCChipDevice() {
        DeviceWrapper wrapper = getDeviceWrapper();
        return wrapper != null && wrapper.isCChipDevice();
    }

    @Override
    public boolean isShareDevice() {
        DeviceWrapper wrapper = getDeviceWrapper();
        return wrapper != null && wrapper.isFromShare();
    }

    /** Own devices, and devices shared with the settings permission; never the demo. */
    @Override
    public boolean hasSettingPermission() {
        DeviceWrapper wrapper = getDeviceWrapper();
        if (wrapper == null || wrapper.isDemo()) {
            return false;
        }
        // A shared device with no share record has no permission.
        return !wrapper.isFromShare() || (wrapper.getShare() != null && wrapper.getShare().isAllow(SHARE_PERMISSION_SETTING));
    }

    /** The settings screen of this camera, or of this channel of a recorder (as the live page opens it). */
    @Override
    public void goSetting() {
        DeviceWrapper wrapper = getDeviceWrapper();
        if (wrapper == null) {
            return;
        }
        // The recorder screen is used for recorders and for any device with more than one channel.
        Class<?> screen = wrapper.isNVR() || wrapper.getChannelCount() > 1
                ? X35DevSettingNvrActivity.class : X35DevSettingSingleActivity.class;
        start(new Intent(getContext(), screen)
                .putExtra("uid_key", wrapper.getUID())
                .putExtra("channel", realChannel()));
    }

    private void start(Intent intent) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Android
        // throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether the device has a 4G card to manage (a 4G module with a card, not an IP/DDNS device);
     * its plan is fetched when not known yet. With checkedOnly false, the card's management screen
     * is opened as well.
     */
    @Override
    public boolean checkAndManagementLte(boolean checkedOnly) {
        DeviceWrapper wrapper = getDeviceWrapper();
        if (wrapper == null || wrapper.isIPDDNSDev()) {
            return false;
        }
        LTEAPI lte = wrapper.getLTE();
        // An empty ICCID means no card, so there is nothing to manage.
        if (lte == null || TextUtils.isEmpty(lte.getICCID())) {
            return false;
        }
        lte.trySaveData();
        // -1 means the plan is unknown. The check is fired without a callback and is not waited
        // for, so true is still returned.
        if (lte.getAllFlow() == -1f) {
            lte.checkMobileTraffic(null, false);
        }
        if (!checkedOnly) {
            start(new Intent(getContext(), X35DevSetting4gCardManagerActivity.class)
                    .putExtra("uid_key", wrapper.getUID())
                    .putExtra("channel", realChannel()));
        }
        return true;
    }

    private PTZ ptz() {
        return mCamera == null ? null : mCamera.getPTZ();
    }

    /** A camera that reports a cruise mode can cruise. */
    @Override
    public boolean isSupportPtzCruise() {
        return mCamera != null && mCamera.getOptions().getPTZCruiseMode(false) != null;
    }

    /** Whether the camera is cruising now. */
    @Override
    public boolean cruiseStateEnable() {
        PTZ ptz = ptz();
        return ptz != null && ptz.isCruising();
    }

    /**
     * Asks the device for the channel's signal (the 4G module's where the device has a 4G card)
     * and shows it in dBm; a signal reported in percent p is shown as p / 2 - 100 dBm. Without a
     * signal the badge is hidden.
     */
    @Override
    public void signalNumber() {
        final DeviceWrapper wrapper = getDeviceWrapper();
        if (wrapper == null) {
            return;
        }
        final int channel = realChannel();
        // Whether the device has a 4G card is decided at call time, not when the result arrives.
        final boolean lte = wrapper.getLTE() != null && !TextUtils.isEmpty(wrapper.getLTE().getICCID());
        final Options options = wrapper.getDevice().getOptions();
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendChannelStatus()
                .appendLTE()
                .addListener((device, result, sessionId, extra) -> mHandler.post(() -> {
                    // The overlay may be gone by the time the session answers.
                    if (getView() == null) {
                        return;
                    }
                    // The 4G signal comes first. The channel signal is used without a card or when
                    // no 4G signal is reported.
                    Integer signal = lte ? options.getLTESignal() : null;
                    if (signal == null) {
                        signal = options.getChannelSignal(channel);
                    }
                    // A non-zero result counts as failure and hides the badge.
                    if (result != 0 || signal == null) {
                        getView().showSignalNUmber(false, 0);
                    } else {
                        // Negative values are already dBm. Percent p becomes p / 2 - 100: 80 →
                        // -60, 0 → -100, 100 → -50.
                        getView().showSignalNUmber(true, signal < 0 ? signal : signal / 2 - 100);
                    }
                }))
                .commit();
    }

    /**
     * Whether another channel may be chosen: not while a player on the host's surface records
     * (the user is told to stop recording first).
     */
    @Override
    public boolean checkRecording() {
        if (mDevice == null || getView() == null || getContext() == null) {
            // When recording cannot be checked, the channel change is allowed.
            return true;
        }
        GLSurfaceViewOrg surface = getView().getGLSurfaceView();
        if (surface == null) {
            return true;
        }
        // Players are attached under the surface's hash code, so the same surface instance must be
        // used.
        for (Player player : mDevice.getAttachPlayers(surface.hashCode())) {
            if (isRecording(player)) {
                JAToast.show(getContext(), R.string.float_stop_recording_first);
                return false;
            }
        }
        return true;
    }

    private boolean isRecording(Player player) {
        RenderPipe pipe = player.getCurrentRender();
        if (pipe != null && pipe.isRecording()) {
            return true;
        }
        if (player instanceof DevicePlayer) {
            // A device player counts as recording when any of its channels records, not only the
            // shown one.
            for (int i = 0; i < mDevice.getChannelCount(); i++) {
                if (((DevicePlayer) player).isRecording(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The page badge is for devices whose channels do not fit one screen: groups and recorders. */
    @Override
    public boolean shouldShowPage() {
        return mWrapper != null && (mWrapper.isGroup() || mWrapper.getChannelCount() > 1);
    }
}
