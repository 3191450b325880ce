package com.bravora.modulemain.mvpdisplay.presenter;

import android.graphics.Color;
import android.os.Bundle;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Decides which playback functions the device of the playback page has: card and cloud
 * recordings (the card/cloud switch), download, fast replay, the channel switch and the block
 * colours of the time bar; and builds the bundles of the download, cloud service and store pages.
 * Arguments: uid_key (device or group), from.
 */
public class X35EventConfigPresenter extends BasePresenter<EventConfigContact.IView>
        implements EventConfigContact.Presenter {

    private static final String ROUTE_CLOUD_STORE = "com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03";
    private static final String ROUTE_CLOUD_SERVICE = "com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2";

    /** Share permission bit for playback (as the live page checks it). */
    private static final int SHARE_ALLOW_PLAYBACK = 2;

    /** Bar colours: continuous recordings and motion events (the first legend label). */
    static final int COLOR_CONTINUOUS = Color.parseColor("#4D8FE8");
    static final int COLOR_MOTION = Color.parseColor("#F5A623");

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private int mChannel;
    private int mFrom;
    /** The alerts are asked once for each page: a "don't show again" turns them off. */
    private boolean mAlertNvrTimeSync = true;
    private boolean mAlertCloudClose = true;

    @Override
    public void setArguments(Bundle arguments) {
        String uid = arguments.getString("uid_key");
        // Defaults to 0. It is only passed on to the download page.
        mFrom = arguments.getInt("from", 0);
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper == null ? null : mWrapper.getDevice();
    }

    /** The device a channel belongs to: for a group, the channel's own device. */
    private DeviceWrapper getRealWrapper(int channel) {
        // Needs mWrapper set by setArguments. For a group, the member device is stored as the
        // extra of the camera's parent device.
        if (mWrapper.isGroup() && mDevice.getCamera(channel) != null) {
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        }
        return mWrapper;
    }

    /** The channel inside the channel's own device (a group counts its cameras across devices). */
    private int getRealChannel(int channel) {
        if (mWrapper.isGroup() && mDevice.getCamera(channel) != null) {
            // Index within the channel's own device. For example, group channel 5 may be channel 1
            // of its own device.
            return getRealWrapper(channel).getDevice().indexOf(mDevice.getCamera(channel));
        }
        return channel;
    }

    /** Card recordings: not a demo, and a shared device only with its owner's playback permission. */
    private boolean isSupportCard() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // A device that is not a demo is allowed when it is not shared, or when it is shared with
        // the playback bit.
        return !wrapper.isDemo()
                && !(wrapper.isFromShare() && !wrapper.getShare().isAllow(SHARE_ALLOW_PLAYBACK));
    }

    /** Cloud recordings: the device supports the cloud service (bought or not). */
    private boolean isSupportCloud() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        return !wrapper.isDemo() && wrapper.getCloud().isSupport();
    }

    @Override
    public void configFunction() {
        EventConfigContact.IView view = getView();
        // With no view, or an unknown uid, nothing is bound.
        if (view == null || mWrapper == null) {
            return;
        }
        view.setEventBlockColor(Events.RECORD_CONTINUOUS, COLOR_CONTINUOUS);
        view.setEventBlockColor(Events.RECORD_MOTION, COLOR_MOTION);
        view.bindFastReplayFunction();
        // The channel switch is only ever bound here, never unbound.
        if (mWrapper.getChannelCount() > 1) {
            view.bindChangeChannelFunction();
        }
        if (isSupportCloud()) {
            view.bindCloudServiceFunction();
        } else {
            view.unbindCloudServiceFunction();
        }
        updatePlayModeSwitch();
    }

    /**
     * Tells the host which sources the channel has: the switch shows when it has both; the mode
     * to start with is the one last used (card by default), or the only one it has.
     */
    private void updatePlayModeSwitch() {
        boolean card = isSupportCard();
        boolean cloud = isSupportCloud();
        int playMode;
        if (card && cloud) {
            // Play type 1 starts in cloud mode; any other cached value starts in card mode.
            playMode = mWrapper.getDisplay().getCache().getPlayType() == 1
                    ? EventConfigContact.TYPE_RECORD_CLOUD : EventConfigContact.TYPE_RECORD_TF_CARD;
        } else if (cloud) {
            playMode = EventConfigContact.TYPE_RECORD_CLOUD;
        } else if (card) {
            playMode = EventConfigContact.TYPE_RECORD_TF_CARD;
        } else {
            playMode = EventConfigContact.TYPE_RECORD_NONE;
        }
        // When the switch shows, this is NONE. Otherwise it is the only mode the channel has, or
        // NONE when it has neither.
        int single = card && cloud ? EventConfigContact.TYPE_RECORD_NONE : playMode;
        // getView() is not checked here, so callers must check it first, as configFunction and
        // selectChannel do.
        getView().updatePlayModeSwitch(card && cloud, playMode, single, mWrapper.getUID());
    }

    @Override
    public void configDownloadFunction(boolean cloud) {
        EventConfigContact.IView view = getView();
        if (view == null) {
            return;
        }
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        boolean canDownload;
        if (cloud) {
            // Cloud download needs the device's own service, bought for the channel's index inside
            // its own device.
            canDownload = isSupportCloud() && !wrapper.isFromShare()
                    && wrapper.getCloud().hasBought(getRealChannel(mChannel));
        } else {
            // The card download page looks the device up in the device list: not for groups.
            canDownload = isSupportCard() && !mWrapper.isGroup() && !isLTEDevDisableOtherCard();
        }
        if (canDownload) {
            view.bindDownloadVideoFunction();
        } else {
            view.unbindDownloadVideoFunction();
        }
    }

    /**
     * The download page of the bar's day: uid_key, channel and the time (ms); null where the
     * source has nothing to download.
     */
    @Override
    public Bundle configDownloadPage(boolean cloud, long eventStartTime) {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // Returns null for cloud when the channel has no bought service, and for card when card
        // playback is not allowed.
        if (cloud ? !wrapper.getCloud().hasBought(getRealChannel(mChannel)) : !isSupportCard()) {
            return null;
        }
        Bundle bundle = new Bundle();
        // These are the member device's uid and channel, so the download page sees a single device
        // even inside a group.
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", getRealChannel(mChannel));
        bundle.putInt("from", mFrom);
        bundle.putLong("key_select_info_time", eventStartTime);
        return bundle;
    }

    @Override
    public Bundle getCloudServiceBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", getRealWrapper(mChannel).getUID());
        bundle.putInt("channel", getRealChannel(mChannel));
        return bundle;
    }

    @Override
    public boolean isAlertCloudClose() {
        return mAlertCloudClose;
    }

    @Override
    public void setAlertCloudClose(boolean alert) {
        mAlertCloudClose = alert;
    }

    @Override
    public boolean isAlertNvrTimeSync() {
        return mAlertNvrTimeSync;
    }

    @Override
    public void setAlertNvrTimeSync(boolean alert) {
        mAlertNvrTimeSync = alert;
    }

    @Override
    public void selectChannel(int channel) {
        selectChannel(channel, false);
    }

    /**
     * isNvr: the page already plays cloud recordings of a recorder, so the switch stays as it is;
     * otherwise the channel's sources are told again.
     */
    @Override
    public void selectChannel(int channel, boolean isNvr) {
        // The channel is stored even when no update follows, so later queries use it.
        mChannel = channel;
        if (getView() != null && mWrapper != null && !isNvr) {
            updatePlayModeSwitch();
        }
    }

    @Override
    public boolean isShareDevice() {
        return getRealWrapper(mChannel).isFromShare();
    }

    @Override
    public boolean isMonopolyDevice() {
        return getRealWrapper(mChannel).isMonopolyDevice();
    }

    /** A 4G device whose data plan refuses a third-party SIM card. */
    @Override
    public boolean isLTEDevDisableOtherCard() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        return wrapper.getLTE().isSupport() && wrapper.getLTE().isLimitByUsingOtherCard();
    }

    @Override
    public String getDeviceName() {
        return getRealWrapper(mChannel).getNickname();
    }

    /**
     * The cloud service page, where an idle service of the account moves to this channel: only
     * for a device of its own (not shared).
     */
    @Override
    public void gotoCloudMigrateIfCan() {
        if (getContext() == null || isShareDevice() || !isSupportCloud()) {
            return;
        }
        Router.build(ROUTE_CLOUD_SERVICE).with(getCloudServiceBundle()).go(getContext());
    }

    @Override
    public void gotoCloudStoreIfCan() {
        if (getContext() == null || isShareDevice() || !isSupportCloud()) {
            return;
        }
        Bundle bundle = getCloudServiceBundle();
        // The store page is opened with from 10.
        bundle.putInt("from", 10);
        Router.build(ROUTE_CLOUD_STORE).with(bundle).go(getContext());
    }
}
