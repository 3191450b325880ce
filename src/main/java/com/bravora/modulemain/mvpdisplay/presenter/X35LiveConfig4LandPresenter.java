/*
 * Drives the landscape live-view toolbar for one device or group. It decides which functions the
 * view shows: playback, PTZ, talk or call, panorama, split, definition, digital zoom and white
 * light. It also sends zoom, split and light changes to the device. setArguments must run first,
 * because nearly every method reads mWrapper and mDevice. Device queries and settings go out as
 * option sessions whose listeners post back through a main-looper handler; that handler is created
 * in init and cleared in onDetach, so replies arriving after detach are dropped. The selected
 * channel is shared state that the zoom code maps onto the owning device's own camera index.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfig4LandContact;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class X35LiveConfig4LandPresenter extends BasePresenter<X35LiveConfig4LandContact.IView> implements X35LiveConfig4LandContact.Presenter, ContactBridge.Bridge {

    /**
     * Either a single device or a group, looked up by uid; mDevice is always the device taken from
     * it.
     */
    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    /**
     * Current channel index, 0 until selectChannel is called; updateDigitalZoom treats -1 as no
     * channel and does nothing.
     */
    private int mChannel = 0;
    /**
     * Main-thread handler that session listeners post their results through; null before init and
     * after onDetach.
     */
    private Handler mHandler;

    @Override
    public void setArguments(Bundle arguments) {
        String devUid = arguments.getString("uid_key");
        // Device lookup comes first; the group list is searched only when no device has this uid.
        mWrapper = DeviceListManager.getDefault().findDevice(devUid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(devUid);
        }
        mDevice = mWrapper.getDevice();
    }

    @Override
    protected void init() {
        // Registers for bridge messages so onContactAvailable can rebind PTZ while the presenter
        // is attached.
        ContactBridge.register(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ContactBridge.unregister(this);
        if (mHandler != null) {
            // Drops pending posts and nulls the handler, so listeners that fire later see null and
            // post nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        // The channel is stored before reconfiguring, because configFunctionWhenChannelChanged
        // reads mChannel through isSupportTwoWayTalk and the PTZ checks.
        configFunctionWhenChannelChanged(channel);
    }

    @Override
    public void configFunction() {
        // Playback is never bound for demo wrappers, and shared wrappers need share permission 2.
        if (!mWrapper.isDemo() && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(2))) {
            // 从分享进入，如果没有对应权限，则不显示回放
            getView().bindPlaybackFunction();
        }
		DisplayOption cache = mWrapper.getDisplay().getCache();
        // PTZ is considered only for these wrapper kinds or when the display cache reports PTZ
        // support.
        if (mWrapper.isStandaloneDevMaybe()
                || (mWrapper.isGroup())
                || mWrapper.isTouchNVR()
                || mWrapper.isNVR()
                || cache.isSupportPTZ()
                || mWrapper.isGateway()) {
            if (mWrapper.isStandaloneDevMaybe()) {
                // Standalone devices get PTZ only when the cached scene of channel 0 is zero or
                // negative.
                if (cache.getScene(0) <= 0) {
                    getView().bindPTZFunction();
                }
            } else if (mDevice.getOptions().isChannelV2Got()) {
                if (mDevice.getOptions().isChannelSupportPtzV2(mChannel)) {
                    getView().bindPTZFunction();
                } else {
                    getView().unbindPTZFunction();
                }
            } else {
                getView().bindPTZFunction();
            }
            // LV devices, and single-channel IP DDNS devices with no serial id, lose PTZ again
            // unless the cache says PTZ is supported.
            if (mWrapper.isLvDevice()
                    || (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() == 1 && TextUtils.isEmpty(mWrapper.getInfo().getSerial_id()))) {
                if (!cache.isSupportPTZ()) {
                    getView().unbindPTZFunction();
                }
            }
        }
        // These checks run only once the device options have been fetched, and never for groups.
        if (mDevice.getOptions().isGot()) {
            if (!mWrapper.isGroup()) {
                initPTZFunction();
                initBatteryIndicator(mDevice);
            }
        }

        // supportWhiteLight already requires a non-null light state, so the state read here
        // normally binds the light button.
        if (supportWhiteLight()) {
            Boolean whiteLight = mDevice.getOptions().getLightEnableV2();
            if (whiteLight != null) {
                getView().bindWitheLight(whiteLight);
            } else {
                getView().unbindWitheLight();
            }
        }

        updateDigitalZoom();
    }

    /**
     * Counts query attempts; only the first call to getDigitalZoomValue sends a query, and the
     * count is never reset.
     */
    int tryGetDigitalZoomValueTime = 0;
    /**
     * Shows or hides the digital-zoom control for the current channel, using live PTZ data when
     * available and the display cache otherwise. It returns silently when the camera or its
     * options are missing.
     */
    private void updateDigitalZoom() {
        if (mChannel == -1) {
            return;
        }
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        DisplayOption cache = deviceWrapper.getDisplay().getCache();
        // For a group, the group channel is mapped to the camera's index inside its own parent
        // device, and the cache is read under that index.
        int channel = deviceWrapper.getDevice().indexOf(mDevice.getCamera(mChannel));
        MonitorCamera childDevice = deviceWrapper.getDevice().getCamera(channel);
        if (childDevice == null) {
            return;
        }
        Options options = childDevice.getOptions();
        if (options == null) {
            return;
        }
        if (!options.isSupportDigitalZoom()) {// 不支持数字变倍时，只根据缓存决定是否显示
            int show = cache.getDigitalZoomShowMax(channel);
            // A cached max below 10 hides the control; from 10 up, the cached value decides, and a
            // value under 1 also hides it.
            if (show < 10) {
                getView().unBindDigitalZoom();
            } else {
                float value = cache.getDigitalZoomShowValue(channel);
                if (value >= 1) {
                    getView().bindDigitalZoom(getDataStyleByValue(show), value);
                } else {
                    getView().unBindDigitalZoom();
                }
            }
        } else {// 能拿到数字变倍的值，说明显示该数字变倍按钮
            // A non-null max means the device reported its zoom range, so live values are shown
            // and also written back to the cache for later offline use.
            Integer max = options.getMagnificationMax(false);
            if (max != null) {
                PTZ ptz = childDevice.getPTZ();
                if (ptz == null) {
                    return;
                }
                // The zoom value is refreshed from the PTZ before it is read, so the view gets the
                // current level.
                ptz.updateZoomValue();
                float value = ptz.getZoomValue();
                getView().bindDigitalZoom(getDataStyleByValue(max), value);
                cache.setDigitalZoomShowMax(max, channel);
                cache.setDigitalZoomShowValue(value, channel);
            } else {// 拿不到说明listener还没获取到值，所以从缓存中读取
                int show = cache.getDigitalZoomShowMax(channel);
                // No usable cached max either, so the device is queried once; a successful reply
                // re-runs this method.
                if (show < 10) {
                    // 查询设备
                    getDigitalZoomValue(options);
                } else {
                    // The shown value is clamped to at least 1, and the PTZ is given the cached
                    // value so both agree.
                    getView().bindDigitalZoom(getDataStyleByValue(show), Math.max(cache.getDigitalZoomShowValue(channel), 1));
                    PTZ ptz = childDevice.getPTZ();
                    if (ptz != null) {
                        ptz.setZoomValue(cache.getDigitalZoomShowValue(channel));// 同步缓存中的变倍值
                    }
                }
            }
        }
    }

    /**
     * 向设备查询数字变倍信息，拿到后刷新数字变倍显示
     */
    private void getDigitalZoomValue(Options optionsTmp) {
        // Post-increment: the first call sees 0 and continues, and every later call sees 1 or more
        // and returns.
        if (tryGetDigitalZoomValueTime++ > 0) {// 只查询一次
            return;
        }
        // One-shot get session with a 3000 timeout that requests the V2 lens-control data for this
        // channel's options.
        optionsTmp.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(3000)
                .appendV2LensCtrl()
                .addListener((device, resultCode, targetId, used) -> {
                    // Only a successful reply that now carries zoom support and a max triggers a
                    // refresh, so updateDigitalZoom takes its live branch instead of querying
                    // again.
                    if (resultCode == 0) {
                        Options options = device.getOptions(optionsTmp.getChannel());
                        if (options.isSupportDigitalZoom()
                                && options.getMagnificationMax(false) != null) {
                            // The handler is copied to a local because onDetach may null the field
                            // on another thread.
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.post(this::updateDigitalZoom);
                            }
                        }
                    }
                }).commit();
    }


    @Override
    public void setZoomValue(float zoomValue) {
        // Writes the value to the PTZ of the owning device and caches it under that device's
        // camera index; without a PTZ nothing changes.
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        MonitorCamera childDevice = mDevice.getCamera(mChannel);
        int indexOf = deviceWrapper.getDevice().indexOf(childDevice);
        PTZ ptz = deviceWrapper.getDevice().getCamera(indexOf).getPTZ();
        if (ptz != null) {
            ptz.setZoomValue(zoomValue);
            deviceWrapper.getDisplay().getCache().setDigitalZoomShowValue(zoomValue, indexOf);
        }
    }

    @Override
    public float getZoomValue() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        MonitorCamera childDevice = mDevice.getCamera(mChannel);
        int indexOf = deviceWrapper.getDevice().indexOf(childDevice);
        PTZ ptz = deviceWrapper.getDevice().getCamera(indexOf).getPTZ();
        if (ptz != null) {
            return ptz.getZoomValue();
        }
        return 0;
    }

    @Override
    public boolean isSingleChannel() {
        return mWrapper.getChannelCount() == 1;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isSupportTwoWayTalk() {
        // Talk needs a real, non-demo single device with at most one channel whose options report
        // two-way talk.
        return !mWrapper.isGroup()
                && !mWrapper.isDemo()
                && mWrapper.getChannelCount() <= 1
                && mDevice.getOptions().supportTwoWayTalk();
    }

    @Override
    public boolean isMultiChannelDevice() {
        // Multi-on-single wrappers are excluded even when they have several channels.
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean canSwitchDefinition() {
        return mWrapper != null && !mWrapper.isLvDevice();
    }

    @Override
    public void configSplitOption() {
        Map<Integer, Integer> configMap = new ArrayMap<>();
        for (int index = DisplayConstants.SPLIT_MODE.length - 1; index >= 0; index --) {
            // 保留通道数能填满的模式，以及刚好能容纳所有通道的最小模式
            if (DisplayConstants.SPLIT_MODE[index] <= mWrapper.getChannelCount()
                    || (index - 1) < 0
                    || DisplayConstants.SPLIT_MODE[index - 1] < mWrapper.getChannelCount()) {
                configMap.put(index, DisplayConstants.SPLIT_MODE[index]);
            }
        }
        getView().updateSplitDialog(configMap);
    }

    @Override
    public void saveSplitOption(int value) {
        // Stored in the display cache, where configRenderStatus reads it back as the default split
        // mode.
        mWrapper.getDisplay().getCache().cacheSplitMode(value);
    }

    @Override
    public boolean isShareDevice() {
        return mWrapper.isFromShare();
    }

    @Override
    public boolean isMonopolyDevice() {
        return mWrapper.isMonopolyDevice();
    }

    @Override
    public void configPlayChannel() {
        getView().initPlayChannel(mChannel);
    }

    @Override
    public void configRenderStatus(RenderPipe pipe, boolean isListenerEnable, boolean isSupportOpenGl) {
        if (isSupportOpenGl) {
            // Scrolling is on by default with OpenGL, and only demo single-channel wrappers turn
            // it off again.
            pipe.enableScroll(true);
        }
        int defaultSplitMode = 0;
		if (mWrapper.isDemo()) {
			if (mWrapper.getChannelCount() <= 1) {// 单通道，只按照1x1屏幕渲染，不能滚屏
                if (isSupportOpenGl) {
                    pipe.enableScroll(false);
                }
            } else {
				defaultSplitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
				if (defaultSplitMode < 0) {
                    defaultSplitMode = 1;
                }
            }
		} else {
            if (mWrapper.isMultiOnSingle()) {
				if (isSupportOpenGl) {
                    pipe.enableScroll(true);
                }
            } else {
			    if (mWrapper.getChannelCount() <= 1) {
				    // 单通道保持1x1
                } else {
				    defaultSplitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
				    if (defaultSplitMode < 0) {
                        defaultSplitMode = 1;
                    }
                }
            }
        }

        pipe.enableDoubleClick(true);
        // The split mode reaches the view only when the listener flag is set; double-click is
        // enabled regardless.
        if (isListenerEnable) {
            getView().setDisplaySplitMode(defaultSplitMode);
        }
    }

    @Override
    public void configPTZOrientation() {
        // Only single, battery or standalone devices adjust orientation. Capability 2 selects
        // horizontal, 1 selects vertical, and 3 or any other value leaves the current layout.
        if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()) {
            int ptzCapability = mWrapper.getDevice().getOptions().getPTZCapability();// 根据设备上报数据确定当前显示方向
            switch (ptzCapability) {
                case 3: {
                    // ptz 支持方向不受限制，默认不修改方向
                    break;
                }
                case 2: {
                    getView().configHorizontalPTZ();
                    break;
                }
                case 1: {
                    getView().configVerticalPTZ();
                    break;
                }
                default: {
                    // 其他情况不修改方向
                }
            }
        }
    }

    @Override
    public boolean isSupportPreset() {
        return !mWrapper.isOneNetDevice();
    }

    @Override
    public void toggleWhiteLight() {
        if (supportWhiteLight()) {
            boolean enable = !mDevice.getOptions().getLightEnableV2();
            int time = enable ? 600 : 0;
            mDevice.getOptions()
                    .newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .skipMatchExistsGettingField()
                    .enableCombine(true)
                    .appendLightManCtrl(enable, time)
                    .addListener((device, resultCode, targetId, used) -> {
                        // The view is checked before posting and again inside the post, because it
                        // can detach in between.
                        if (getView() != null) {
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (resultCode == 0) {
                                        getView().bindWitheLight(enable);
                                    } else {
                                        // On failure the button reverts to the state from before
                                        // the toggle.
                                        getView().bindWitheLight(!enable);
                                    }
                                });
                            }
                        }
                    })
                    .commit();
        }
    }

    @Override
    public void setEnable(boolean uiVisible, boolean userVisibleHint) {
        // The light state is reloaded only when the UI and the user-visible hint are both true.
        if (uiVisible && userVisibleHint) {
            refreshWitheLight();
        }
    }

    @Override
    public void refreshWitheLight() {
        if (supportWhiteLight()) {
            // Requests the V2 status block and rebinds the light button from the refreshed options
            // on success; failures leave the button unchanged.
            mDevice.getOptions()
                    .newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((device, resultCode, targetId, used) -> {
                        if (getView() != null) {
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (resultCode == 0) {
                                        Boolean whiteLight = mDevice.getOptions().getLightEnableV2();
                                        if (whiteLight != null) {
                                            getView().bindWitheLight(whiteLight);
                                        }
                                    }
                                });
                            }
                        }
                    })
                    .appendV2Status()
                    .commit();
        }
    }

    private void initPTZFunction() {
        Boolean supportPTZ = mDevice.getOptions().supportPTZ();
        // Unbinds only on an explicit false; a null support value leaves PTZ as configFunction
        // decided.
        if (supportPTZ != null && !supportPTZ) {
            getView().unbindPTZFunction();
        }
    }

    /**
     * Re-binds the functions that depend on the channel. Demo wrappers whose scene for that
     * channel is zero or negative get nothing at all. Other non-demo wrappers get talk or call
     * first, then a layout branch.
     */
    private void configFunctionWhenChannelChanged(int channel) {
        if (getView() == null) {
            return;
        }
        int scene = mWrapper.getDisplay().getCache().getScene(channel);
        if (mWrapper.isDemo()) {
            if (scene <= 0) {
                return;
            }
        } else {
            if (isSupportTwoWayTalk()) {
                getView().bindCommunicationFunction();
            } else {
                getView().bindCallFunction();
            }
        }
        // Gateways and touch NVRs always get split and definition without panorama; gateways start
        // with PTZ, which the per-channel info can remove.
        if (mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            getView().unbindPanoramaFunction();
            getView().bindDefinitionFunction();
            getView().bindSplitFunction();
            if (mWrapper.isGateway()) {
                getView().bindPTZFunction();
            }
            if (mDevice.getOptions().isChannelV2Got()) {
                if (!mDevice.getOptions().isChannelSupportPtzV2(mChannel)) {
                    getView().unbindPTZFunction();
                }
            }
        } else if (mWrapper.isPanoramaDev()
                || (!mWrapper.isGroup() && scene > 0)) {
            getView().bindPanoramaFunction();
        } else {
            // Multi-channel wrappers also get split, and the digital-zoom state is refreshed for
            // the new channel.
            if (mWrapper.getChannelCount() > 1) {
                getView().bindSplitFunction();
                getView().bindDefinitionFunction();
                updateDigitalZoom();
            } else {
                getView().bindDefinitionFunction();
            }
        }
    }

    private void initBatteryIndicator(MonitorDevice monitorDevice) {
    }

    @Override
    public String bridgeTag() {
        // Tag this presenter answers to on ContactBridge; messages under it trigger
        // onContactAvailable.
        return "ptz_support_change";
    }

    @Override
    public Object onContactAvailable(Bundle arguments) {
        if (getView() != null) {
            if (mWrapper.getDisplay().getCache().isSupportPTZ()) {
                getView().bindPTZFunction();
            } else {
                getView().unbindPTZFunction();
            }
        }
        return null;
    }

    /**
     * White light is offered only for single-channel wrappers whose options report a light state
     * and a light-control value of 1.
     */
    private boolean supportWhiteLight() {
        return mWrapper != null
                && mWrapper.getChannelCount() == 1
                && mDevice.getOptions().getLightEnableV2() != null
                && mDevice.getOptions().getLightControl() != null
                && mDevice.getOptions().getLightControl().intValue() == 1;
    }

    @Override
    public List<MultiItemData> getDefinitionWindowData() {
        List<MultiItemData> list = new ArrayList<>();
        // 高清
        MultiItemData uhd = new MultiItemData();
        uhd.setValue(0);
        uhd.setTitle(getContext().getString(SrcStringManager.SRC_Preview_UHD));
        uhd.setUnselectedImgResId(R.mipmap.video_icon_hd);
        uhd.setSelectedImgResId(R.mipmap.video_icon_hd_highlight);
        list.add(uhd);
        // 标清
        MultiItemData sd = new MultiItemData();
        sd.setValue(1);
        sd.setTitle(getContext().getString(SrcStringManager.SRC_SD));
        sd.setUnselectedImgResId(R.mipmap.video_icon_sd);
        sd.setSelectedImgResId(R.mipmap.video_icon_sd_highlight);
        list.add(sd);
        return list;
    }

    /**
     * 群组时返回该通道所属设备的wrapper，否则返回当前wrapper
     * @param channel
     * @return
     */
    private DeviceWrapper getRealWrapper(int channel) {
        // For a group, the camera's parent device carries its wrapper in getExtra, which is cast
        // back here.
        if (mWrapper.isGroup()) {
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        } else {
            return mWrapper;
        }
    }

    /**
     * Maps a zoom max to a display style: above 25 gives 4, 19 to 25 gives 3, 11 to 18 gives 2,
     * and 10 or less gives 1; for example, 20 gives 3 and 10 gives 1.
     */
    private int getDataStyleByValue(int value) {
        if (value > 25) {
            return 4;
        } else if (value > 18) {
            return 3;
        } else if (value > 10) {
            return 2;
        }
        return 1;
    }
}
