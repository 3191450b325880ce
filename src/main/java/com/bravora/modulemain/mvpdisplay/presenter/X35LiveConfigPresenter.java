/*
 * Drives the live-preview screen of one device or device group: it decides which controls the view
 * binds, such as PTZ, cruise, panorama, definition, split, battery, light, digital zoom and talk,
 * from the channel count, the device kind and option data read from the device. setArguments
 * resolves mWrapper and mDevice, init builds the main-looper handler and registers the receivers,
 * and configFunction plus selectChannel start option-fetch sessions whose listeners post back
 * through mHandler into updateTotalUI and the per-channel setup. mChannel stays -1 until a channel
 * is selected, and mOptionSessionCacheVersion decides which paged or V2 requests are sent. Timers
 * on the handler poll the white-light state and the auto-mode Wifi result, and onDetach
 * unregisters every callback and nulls mHandler so late responses are dropped.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.DisplayODMUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X35LiveConfigPresenter extends BasePresenter<X35LiveConfigContact.IView>
        implements X35LiveConfigContact.Presenter, ContactBridge.Bridge {

    /**
     * Handler message codes: HANDLE_UPDATE_UI re-runs updateTotalUiWithChannel while no channel is
     * selected yet, and WHITE_LIGHT_LOOP_CHECK triggers checkWhiteLightStatus.
     */
    private static final int HANDLE_UPDATE_UI = 0x24;
    private static final int WHITE_LIGHT_LOOP_CHECK = 0x2321;
    /**
     * Delay between white-light status polls, 300000 ms (five minutes); every place that schedules
     * WHITE_LIGHT_LOOP_CHECK uses it.
     */
    private static final long WHITE_LIGHT_LOOP_DELAY = 300000;

    /**
     * Returned by bridgeTag; initPTZFunction sends on ContactBridge under this registration after
     * it caches the device's PTZ capability.
     */
    public static final String PTZ_SUPPORT_CHANGE_TAG = "ptz_support_change";

    /** 自动模式下，连续配对的Wifi配置循环查询间隔 */
    private static final long AUTO_MODE_WIFI_SET_LOOP = 10 * 1000;
    /** 自动模式下，连续配对的Wifi配置循环查询次数 */
    private static final int AUTO_MODE_WIFI_SET_TIMES = 6;
    /**
     * Compared with the strings from getNetworkModeV2 and getCurNetworkV2: Wifi pairing starts
     * only in Auto mode, and the loop counts it a success only once the current network reads
     * Wifi.
     */
    private static final String NETWORK_MODE_AUTO = "Auto";
    private static final String NETWORK_MODE_GSM = "Gsm";
    private static final String NETWORK_MODE_WIFI = "Wifi";

    /**
     * Created in init on the main looper and set to null in onDetach; each async session listener
     * checks it before posting, so a response that arrives after detach does not reach the view.
     */
    private Handler mHandler;
    /**
     * Set in setArguments and used without null checks afterwards; it may be a group wrapper, in
     * which case getRealWrapper maps channels back to member devices.
     */
    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private OptionBroadcast mBroadcast;
    /** 选中在哪个通道上 */
    private int mChannel = -1;

    /**
     * Registered by checkConnectAndGetOption only when the device is not yet connected; the
     * option-session listeners in performGetDeviceOption and onDetach unregister it and set it
     * back to null.
     */
    private DeviceEventCallback mDeviceEventCallback;
    /** 用于获取通道版本的回调 */
    private DeviceEventCallback mChannelV2Callback;
    /**
     * Install-mode listener built in getDeviceOptionIfCan; it stays registered until onDetach.
     */
    private DeviceEventCallback mOOBCallback;

    /** 是否同步过时间 */
    private boolean mSyncTime;
    private boolean mIsDoubleLight;

    /**
     * Nearby access points found while display was not allowed (mEnable false); realPlaying later
     * shows or drops them and sets the field back to null.
     */
    private List<APHotShotInfo> mAPList;
    /**
     * PTZ of the selected channel, assigned in selectChannel; before that it is null, which is why
     * every use checks it first.
     */
    private PTZ mPTZ;

    /**
     * Option-session version read from the display cache in init and updated by saveVersionCache;
     * isCacheAfter121 and performGetDeviceOption compare it as a string against "1.2.1" and
     * "2.0.0".
     */
    private String mOptionSessionCacheVersion;
    /** 用于判断当前是否是单屏 */
    private boolean mIsOnSingleScreen = true;

    /**
     * Toggled by onPause, onResume and setEnable; remindShouldSetWifi reads it to decide whether
     * the nearby-AP dialog can be shown now or must be deferred into mAPList.
     */
    private boolean mEnable = true;

    /** 判断这个列表页是否正处于请求连续配对的Wifi配置中 */
    private boolean mSettingWifi;

    /**
     * Post-incremented in getDigitalZoomValue, so only the first call sends the lens request;
     * later calls return at once for the life of this presenter.
     */
    private int tryGetDigitalZoomValueTime = 0;

    /**
     * The uid is looked up in the device list first and in the group list second; it must match
     * one of them, because getDevice is called on the result without a null check.
     */
    @Override
    public void setArguments(Bundle arguments) {
        // 获取本地设备对象，然后通过本地设备获取实时对象
        String uid = arguments.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (null == mWrapper) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }

        mDevice = mWrapper.getDevice();

    }

    /**
     * Order matters: the handler must exist before any session listener posts to it, and the
     * receiver and bridge registered here are removed in onDetach. Playback is bound unless the
     * wrapper is a demo or is shared without isAllow(2) granted.
     */
    @Override
    protected void init() {
        DisplayODMUtil.initialize(getContext());
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHITE_LIGHT_LOOP_CHECK) {
                    checkWhiteLightStatus();
                }
                if (HANDLE_UPDATE_UI == msg.what) {
                    updateTotalUiWithChannel();
                }
            }
        };

        // 绑定回放功能
        if (!mWrapper.isDemo() && !(mWrapper.isFromShare() && !mWrapper.getShare().isAllow(2))) {
            getView().bindPlaybackFunction();
        }

        IntentFilter intentFilter = new IntentFilter("DEVICE_OPTION_CHANGED");
        mBroadcast = new OptionBroadcast();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcast, intentFilter);

        ContactBridge.register(this);
        // Read once here; afterwards only saveVersionCache changes it, keeping field and cache in
        // step.
        mOptionSessionCacheVersion = mWrapper.getDisplay().getCache().getOptionSessionVersion();
    }


    /**
     * 初始化当前播放视频的清晰度
     */
    private void initDefaultVideoClarity() {
        // Starts from the ODM clarity, where "SD" gives level 1 and anything else 0. A battery
        // device that is not a group, Lv, Tuya, touch NVR or gateway uses the cached last
        // definition: -1 becomes 1, and 2 is rewritten in the cache to 1 and played at 1, so a
        // cached 2 ends as changeStream(1). Any other cached value is used as is. Levels match
        // getDefinitionWindowData, 0 for UHD and 1 for SD.
        int softDecodeLevel = DisplayODMUtil.getVideoClarity(mWrapper).toUpperCase().equals("SD") ? 1 : 0;
        if (!mWrapper.isGroup() && !mWrapper.isLvDevice() && !mWrapper.isTuyaDevice() && !mWrapper.isTouchNVR()
                && !mWrapper.isGateway() && mWrapper.isBatteryDev()) {
            int lastDefinition = mWrapper.getDisplay().getCache().getLastDefinition(mChannel);
            if (lastDefinition == -1) {
                // 原来没有设置过
                softDecodeLevel = 1;
            } else {
                if (lastDefinition == 2) {
                    mWrapper.getDisplay().getCache().setLastDefinition(mChannel, 1);
                    // 原来是高清，降低成标清
                    softDecodeLevel = 1;
                } else {
                    softDecodeLevel = lastDefinition;
                }
            }
        }

        getView().changeStream(softDecodeLevel);
    }

    @Override
    public void onDetach() {
        // Device callbacks are unregistered before super.onDetach; the handler is then emptied and
        // set to null, so pending posts are discarded and session listeners still in flight skip
        // their posts.
        if (null != mBroadcast) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (null != mDeviceEventCallback) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
            mDeviceEventCallback = null;
        }
        if (null != mChannelV2Callback) {
            mDevice.unregisterEventCallback(mChannelV2Callback);
            mChannelV2Callback = null;
        }
        if (null != mOOBCallback) {
            mDevice.unregisterEventCallback(mOOBCallback);
            mOOBCallback = null;
        }

        super.onDetach();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        ContactBridge.unregister(this);
        if (null != mAPList) {
            mAPList.clear();
            mAPList = null;
        }
    }

    /**
     * mPTZ must be assigned before configFunctionWhenChannelChanged, which reads
     * mPTZ.isFocusZoomShow for several branches.
     */
    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        mPTZ = mDevice.getCamera(channel).getPTZ();
        configFunctionWhenChannelChanged(mChannel);
    }

    /**
     * A page count of 0 or 2 counts as single-screen and re-evaluates the battery display; 1 hides
     * the battery info; other values only mark the screen as multi.
     */
    @Override
    public void changeScreenVisibility(int pageCount) {
        if (pageCount == 2 || pageCount == 0) {
            mIsOnSingleScreen = true;
            configBatteryFunction();
        } else {
            mIsOnSingleScreen = false;
            if (pageCount == 1) {
                showBatteryInfo("none", 0, false);
            }
        }
    }

    /**
     * Groups and demos are skipped; for others the options are touched and the low-power error is
     * hidden, whatever isMulti holds.
     */
    protected void handleLowpowerBatteryLayout(boolean isMulti) {
        if (mWrapper.isGroup() || mWrapper.isDemo()) {
            return;
        }

        mDevice.getOptions();
        getView().hidePowerLowError();
    }

    @Override
    public void configFunction() {
        // 初始化对讲
        initTalkAndPTZFunctionArea();
        // 初始化LTE信息
        configLTEStatus();
        //获取更多设置
        getDeviceOptionIfCan();
    }

    @Override
    public void configSplitOption() {
        // Walks SPLIT_MODE from the largest entry down and keys kept modes by their index. Modes
        // not above the channel count are kept; a mode above it is kept only if the entry below it
        // is still smaller than the channel count. With a table of 1, 4, 9, 16 and 6 channels, 16
        // is dropped because 9 already covers 6, 9 is kept because 4 does not, and 4 and 1 are
        // kept.
        Map<Integer, Integer> map = new ArrayMap<>();
        // 从最后一项开始依次判断符合条件的拆分选择
        for (int i = DisplayConstants.SPLIT_MODE.length - 1; i >= 0; i--) {
            int mode = DisplayConstants.SPLIT_MODE[i];
            if (mode > mWrapper.getChannelCount()) {
                // 如果比当前通道数多，需要舍弃大一层的宫格
                int innerIndex = i - 1;
                if (innerIndex >= 0 && DisplayConstants.SPLIT_MODE[innerIndex] >= mWrapper.getChannelCount()) {
                    // 上一层宫格已不少于通道数，舍弃
                } else {
                    map.put(i, mode);
                }
            } else {
                map.put(i, mode);
            }
        }
        getView().updateSplitDialog(map);
    }

    @Override
    public void saveSplitOption(int splitMode) {
        mWrapper.getDisplay().getCache().cacheSplitMode(splitMode);
    }

    @Override
    public void configPlayChannel() {
        getView().initPlayChannel(mChannel);
    }

    /**
     * Split mode 0 is used for single-channel devices and multi-on-single wrappers; other wrappers
     * use the cached split mode, falling back to 1 when the cache is negative. Scrolling is
     * enabled for hard decode except for a demo with at most one channel; double click is enabled
     * every time, while the view's split mode changes only when isSelectChannel is set.
     */
    @Override
    public void configRenderStatus(RenderPipe pipe, boolean isSelectChannel, boolean hardDecode) {
        if (hardDecode) {
            pipe.enableScroll(true);
        }
        int splitMode;

        if (mWrapper.isDemo()) {
            if (mWrapper.getChannelCount() <= 1) {
                if (hardDecode) {
                    pipe.enableScroll(false);
                }
                splitMode = 0;
            } else {
                splitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
                if (splitMode < 0) {
                    splitMode = 1;
                }
            }
        } else if (mWrapper.isMultiOnSingle()) {
            if (hardDecode) {
                pipe.enableScroll(true);
            }
            // 单通道不支持多分屏，仅为1分屏
            splitMode = 0;
        } else {
            if (mWrapper.getChannelCount() <= 1) {
                splitMode = 0;
            } else {
                splitMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
                if (splitMode < 0) {
                    splitMode = 1;
                }
            }
        }
        pipe.enableDoubleClick(true);
        if (isSelectChannel) {
            getView().setDisplaySplitMode(splitMode);
        }

    }


    @Override
    public boolean supportDoubleLight() {
        // Newer NVRs, by the wrapper's version check against "0208090c", and touch NVRs report
        // double light; others return mIsDoubleLight.
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) || mWrapper.isTouchNVR()) return true;
        return mIsDoubleLight;
    }

    @Override
    public boolean isSingleChannel() {
        return mWrapper.getChannelCount() == 1;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    /**
     * Groups, demos and multi-channel devices return false before the options are read;
     * updateTalkMode uses this to choose between the communication and call functions.
     */
    @Override
    public boolean isSupportTwoWayTalk() {
        if (mWrapper.isGroup() || mWrapper.isDemo()) {
            return false;
        } else if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        return mDevice.getOptions().supportTwoWayTalk();
    }

    /**
     * The battery layout is refreshed on each page change; the paged channel-capability fetch runs
     * only for a positive page count and a multi-channel device whose cached version is at least
     * 1.2.1.
     */
    @Override
    public void pageChange(int pageCount, int currentPage, int splitMode, int currentGridOff) {
        handleLowpowerBatteryLayout(!mIsOnSingleScreen);
        if (pageCount <= 0) {
            return;
        }
        if (isCacheAfter121()) {
            performAfter121GetDeviceOption(pageCount, currentPage, splitMode, currentGridOff);
        }
    }

    @Override
    public boolean isMultiChannelDevice() {
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean canSwitchDefinition() {
        return null != mWrapper && !mWrapper.isLvDevice();
    }

    /**
     * The ODM force-PTZ flag lifts the battery-device exclusion, but OneNet devices are excluded
     * either way.
     */
    @Override
    public boolean isSupportPreset() {
        boolean forcePTZ = JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePTZ();
        return !mWrapper.isOneNetDevice() && (!mWrapper.isBatteryDev() || forcePTZ);
    }

    /**
     * 当当前选中的通道发生变化时，调用
     *
     * @param channel
     */
    private void configFunctionWhenChannelChanged(int channel) {
        // Chooses one of three layouts for the channel: multi-on-single wrappers, panorama (a
        // panorama channel, or a non-group single-channel device with a positive cached scene),
        // and ordinary channels. A demo with a non-positive scene returns before any binding, also
        // skipping the battery setup at the end.
        DisplayOption option = mWrapper.getDisplay().getCache();
        int scene = option.getScene(channel);
        if (mWrapper.isDemo() && scene <= 0) {
            return;
        }
        if (mWrapper.isMultiOnSingle()) {
            // 1通道时，一直显示切换通道功能，当前仅为选中全景时，才显示全景功能
            getView().bindChangeChannelFunction();

            // A non-positive scene is the normal view: panorama controls go, PTZ is bound from the
            // cached flag only for gateways, and definition switching is bound.
            if (scene <= 0) {
                getView().unbindPanoramaFunction();

                if (mWrapper.isGateway()) {
                    boolean cachePtz = option.getPtzShouldShow(channel);
                    getView().bindPTZFunction(false, cachePtz, mPTZ != null && mPTZ.isFocusZoomShow());
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    }
                } else if (!mWrapper.isBatteryDev()) {
                    getView().unbindCruiseFunction();
                }
                // 普通设备显示清晰度切换功能
                getView().bindDefinitionFunction();

            } else {
                // 全景情况下，不支持清晰度切换
                getView().unbindDefinitionFunction();
                getView().bindPanoramaFunction();

                // 网关去除云台相关功能
                if (!mWrapper.isGateway() || ListConstants.ODM_GW_USE_AS_NVR) {
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    }
                } else {
                    getView().unbindPTZFunction();
                }

                // The model is read for mChannel rather than the channel argument; selectChannel
                // makes the two equal.
                String channelModel = mDevice.getOptions().getChannelModel(mChannel);
                if (!TextUtils.isEmpty(channelModel)) {
                    if ("F5".equals(channelModel)) {
                        // 鱼眼，不显示安装模式
                        getView().unbindInstallModeFunction();
                    }
                }

                // 强制修改为高清
                getView().changeStream(0);
            }

        } else if (mWrapper.isPanoramaDev(mChannel)
                || (!mWrapper.isGroup() && scene > 0 && mWrapper.getChannelCount() == 1)) {
            // 全景情况下，不支持分屏切换和云台
            getView().bindPanoramaFunction();

            // 显示云台相关功能
            if (!mWrapper.isBatteryDev()) {
                getView().bindCruiseFunction();
            }

            // When the wrapper has no model string, the model is parsed from the JSON detail in
            // the device info as a DeviceDetailInfo; an empty detail or missing inner info leaves
            // the install-mode function untouched.
            if (!mWrapper.isDemo() && !mWrapper.isGroup()) {
                String mode = mWrapper.getModel();
                if (!TextUtils.isEmpty(mode)) {
                    if ("F5".equals(mode)) {
                        // 鱼眼，不显示安装模式
                        getView().unbindInstallModeFunction();
                    }
                } else {
                    String detail = mWrapper.getInfo().getDetail();
                    if (!TextUtils.isEmpty(detail)) {
                        DeviceDetailInfo deviceInfo = JAGson.getInstance().fromJson(detail, DeviceDetailInfo.class);
                        if (deviceInfo != null && deviceInfo.getDeviceInfo() != null) {
                            mode = deviceInfo.getDeviceInfo().getMode();
                            if ("F5".equals(mode)) {
                                // 鱼眼，不显示安装模式
                                getView().unbindInstallModeFunction();
                            }
                        }
                    }
                }
            }

            //  修改为高清
            getView().changeStream(0);
        } else {
            // Non-group devices with at most one channel take this branch: Lv devices are forced
            // to stream 0, and other non-demo, non-panorama single-channel devices restore their
            // saved clarity through initDefaultVideoClarity.
            if (mWrapper.getChannelCount() <= 1 && !mWrapper.isGroup()) {
                //单通道设备显示清晰度切换功能
                getView().bindDefinitionFunction();
                bindSoundLightAlarm();
                //适配LV设备的初始清晰度
                if (mWrapper.isLvDevice()) {
                    getView().changeStream(0);
                } else if (!mWrapper.isDemo() && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()
                        && !mWrapper.isPanoramaDev()) {
                    //初始化当前播放视频的清晰度
                    initDefaultVideoClarity();
                }
                updateDigitalZoom();
            } else {
                // Groups get the split function only with more than one channel; a plain
                // multi-channel device gets it in every case.
                if (mWrapper.isGroup()) {
                    if (mWrapper.getChannelCount() > 1) {
                        getView().bindSplitFunction();
                    }
                } else {
                    getView().bindSplitFunction();
                }
                //多通道设备显示清晰度切换功能
                getView().bindDefinitionFunction();

                // 已获取通道V2.0信息时，按通道是否支持云台来显示
                if (isCacheAfter121() && mDevice.getOptions().isChannelV2Got()) {
                    if (mDevice.getOptions().isChannelSupportPtzV2(mChannel)) {
                        getView().bindPTZFunction(true, true, null != mPTZ && mPTZ.isFocusZoomShow());
                        //电池设备不显示巡航
                        if (!mWrapper.isBatteryDev()) {
                            getView().bindCruiseFunction();
                        }
                    } else {
                        getView().unbindPTZFunction();
                        //电池设备不显示巡航
                        if (!mWrapper.isBatteryDev()) {
                            getView().unbindCruiseFunction();
                        }
                    }
                } else {
                    getView().bindPTZFunction(option.isSupportPTZ(), option.getPtzShouldShow(channel), null != mPTZ && mPTZ.isFocusZoomShow());
                }
                updateDigitalZoom();
            }

        }

        configBatteryFunction();
    }

    /**
     * Talk mode is set first. PTZ is bound from the cached flags, then removed when the options
     * have been read and supportPTZ is explicitly false (null leaves it), and also for Lv devices,
     * single-channel IP DDNS devices without a serial id, and demos. Every remaining case binds
     * cruise unless it is a battery device.
     */
    private void initTalkAndPTZFunctionArea() {
        updateTalkMode();

        //初始化云台相关功能
        if ((mWrapper.isStandaloneDevMaybe() || mWrapper.isGroup()) || mWrapper.isNVR() || mWrapper.isGateway()) {
            boolean defaultPtz = mWrapper.getDisplay().getCache().isSupportPTZ();
            boolean cachePtz = mWrapper.getDisplay().getCache().getPtzShouldShow(mChannel);

            getView().bindPTZFunction(defaultPtz, cachePtz, null != mPTZ && mPTZ.isFocusZoomShow());
            boolean show = !mWrapper.isDemo();
            if (mWrapper.isStandaloneDevMaybe() && mWrapper.isPreConnect()) {
                Options options = mDevice.getOptions();
                if (options.isGot()) {
                    Boolean suport = options.supportPTZ();
                    if (suport != null && !suport) {
                        //不支持云台
                        getView().unbindPTZFunction();
                        show = false;
                    }
                }
            }
            if ((mWrapper.isLvDevice()) ||
                    (mWrapper.isIPDDNSDev()
                            && mWrapper.getChannelCount() == 1
                            && TextUtils.isEmpty(mWrapper.getInfo().getSerial_id()))
                    || !show) {
                //LV系列等设备不显示云台
                getView().unbindPTZFunction();
            } else {
                //电池设备不显示巡航
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                }
            }
        }
    }

    public void updateTalkMode() {
        if (isSupportTwoWayTalk()) {
            getView().bindCommunicationFunction();
        } else {
            getView().bindCallFunction();
        }
    }

    /**
     * Motion alarm and tracking are bound only for owned devices or shares with isAllow(8). The
     * alarm state prefers the V2 alarm flag and falls back to isMotionEnabled; a null from both
     * leaves the view unchanged. PTZ adjust needs explicit PTZ support and is withheld for models
     * with the listed prefixes, panorama devices and Lv devices.
     */
    public void updateMoreSetting() {
        Options options = mDevice.getOptions();
        if (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(8)) {
            Boolean motionStatus = options.getAlarmEnableV2();
            if (motionStatus != null) {
                getView().bindMotionAlarm(motionStatus);
            } else {
                motionStatus = options.isMotionEnabled(true);
                if (null != motionStatus) {
                    getView().bindMotionAlarm(motionStatus);
                }
            }

            Boolean motionTrackStatus = options.isMotionTrackEnabled(true);
            if (null != motionTrackStatus && !mWrapper.isBatteryDev()) {
                getView().bindTrack(motionTrackStatus);
            }
        }
        boolean pModel = false;
        if (mWrapper.getModel() != null) {
            pModel = mWrapper.getModel().startsWith("PO")
                    || mWrapper.getModel().startsWith("P1")
                    || mWrapper.getModel().startsWith("P2")
                    || mWrapper.getModel().startsWith("P3")
                    || mWrapper.getModel().startsWith("P4")
                    || mWrapper.getModel().startsWith("P6");
        }

        Boolean tmp = options.supportPTZ();
        if (!pModel && !mWrapper.isPanoramaDev() && tmp != null && tmp && !mWrapper.isLvDevice()) {
            getView().bindPTZAdjust();
        }

        bindSoundLightAlarm();
    }

    /**
     * Runs only when the ODM style flag is true and the wrapper is a single-channel non-group
     * device; a null ring status binds nothing.
     */
    private void bindSoundLightAlarm() {
        Boolean tmp = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        if (null != tmp && tmp && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
            Boolean status = mDevice.getOptions().isMotionRingEnabled(false);
            if (status != null) {
                getView().bindMotionRingCustom(status);
            }
        }
    }

    /**
     * Continues only for single-channel devices, or for gateways when the gateway-as-NVR ODM flag
     * is off. The zone sent is the cached display timezone plus DST, so 8 plus 1 sends 9; a null
     * timezone stops here. The zone goes to each channel only on single-channel devices or
     * versions below "3000000", while the OSD date format goes to every channel.
     */
    private void initTimezone(MonitorDevice device) {
        if (device == null) {
            return;
        }

        if (device.getChannelCount() != 1 && !(mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            return;
        }
        mDevice.getOptions().getTimezone(false);
        Integer tmpVal = mWrapper.getDisplay().getTimezone();
        if (null == tmpVal) return;
        int timezoneVal = tmpVal + mWrapper.getDisplay().getDST();
        int value = getOSDFormat();// 设置时间格式

        // 设置NVR通道时区等
        for (int channel = 0; channel < device.getChannelCount(); channel++) {
            // 只有设备通道数为1，或者设备版本低于3000000，才调用该接口设置时区
            if (device.getChannelCount() == 1
                    || !mWrapper.isGreaterOrEqualVersion("3000000")) {
                device.setTimezone(timezoneVal, channel);
            }
            device.setOSDFormat(value, channel);
        }
    }

    /**
     * Reads the light mode of channel 0 only; a non-zero mode on a single-channel device binds the
     * light control.
     */
    private void initSingleDeviceLightFunction() {
        int lightStatus = mWrapper.getLightHelper().getLightMode(0);
        //支持小灯或者白光灯时显示
        if (mWrapper.getChannelCount() == 1 && lightStatus != 0) {
            getView().bindLightFunction();
        }
    }

    /**
     * 初始化是否显示云台功能
     */
    private void initPTZFunction() {
        // A null supportPTZ means the options do not know yet, so nothing is bound or cached. A
        // battery device with PTZ has focus-zoom turned off first, which makes the third bind
        // argument false. Cruise is unbound only for plain devices that are not groups, NVRs,
        // panorama or battery. The result is cached and announced over ContactBridge.
        Boolean tmp = mDevice.getOptions().supportPTZ();
        if (null != tmp) {
            if (tmp) {
                if (mWrapper.isBatteryDev()) {
                    if (null != mPTZ && mPTZ.isFocusZoomShow()) {
                        mPTZ.ptzFocusZoomShow(false);
                    }
                }
                getView().bindPTZFunction(true, true, null != mPTZ && mPTZ.isFocusZoomShow());
                //电池设备不显示巡航
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                }
            } else {
                getView().unbindPTZFunction();
                //电池设备不显示巡航
                if (!mWrapper.isGroup()
                        && !mWrapper.isNVR()
                        && !mWrapper.isPanoramaDev()
                        && !mWrapper.isBatteryDev()) {
                    getView().unbindCruiseFunction();
                }
            }
            //记录当前PTZ的能力
            mWrapper.getDisplay().getCache().setSupportPTZ(tmp);
            ContactBridge.send(this, null);
        }

    }

    /**
     * 配置电池信息的UI
     * 单通道设备，或者单屏下的网关、触摸NVR，根据通道状态决定是否显示电池信息
     */
    private void configBatteryFunction() {
        // The condition reads as single channel, or else single screen on a gateway or touch NVR.
        // An unknown or empty touch-NVR channel, or an unknown or zero channel status, hides the
        // battery before configBatteryInfo runs.
        if (mWrapper.isGroup()) {
            return;
        }
        if (mWrapper.getChannelCount() == 1 || mIsOnSingleScreen && (mWrapper.isGateway() || mWrapper.isTouchNVR())) {
            // 当前为单通道或者为网关
            if (mWrapper.isTouchNVR()) {
                Boolean tmp = mDevice.getOptions().isChannelEnabled(mChannel);
                // 如果不知道NVR上当前通道是否有接设备，或者无设备，则隐藏电量信息
                if (null == tmp || !tmp) {
                    showBatteryInfo("none", 0, false);
                    return;
                }
            } else {
                Integer tmp = mDevice.getOptions().getChannelStatus(mChannel);
                // 如果不知道当前通道的在线状态，或者为离线状态时，隐藏电量信息
                if (null == tmp || 0 == tmp) {
                    showBatteryInfo("none", 0, false);
                    return;
                }
            }

            configBatteryInfo();
        }
    }

    /**
     * Touch NVR channels need a device type containing "BATTERY_IPC". A null status or "none" in
     * any letter case hides the battery. A null percentage shows nothing, leaving the view as it
     * was; otherwise the percentage is shown, charging only when explicitly true, and logged for
     * battery devices.
     */
    private void configBatteryInfo() {
        Options options = mDevice.getOptions();
        String getBatteryStatus = options.getChannelBatteryStatus(mChannel);
        boolean config = true;
        if (mWrapper.isTouchNVR()) {
            String devTypeStr = options.getChannelDevType(mChannel);
            config = !TextUtils.isEmpty(devTypeStr) && devTypeStr.contains("BATTERY_IPC");
        }
        // 通过电池状态判断电池信息的有无
        if (!config || null == getBatteryStatus || "none".equals(getBatteryStatus.toLowerCase())) {
            // 如果没有电池信息，隐藏该功能
            showBatteryInfo("none", 0, false);
            return;
        }
        // 有电池信息
        Boolean isCharging = options.isChannelOnCharging(mChannel);
        Integer batteryPercentInteger = options.getChannelBattery(mChannel);

        if (batteryPercentInteger != null) {
            showBatteryInfo(getBatteryStatus, batteryPercentInteger, (isCharging != null && isCharging));
            if (mWrapper.isBatteryDev()) {
                getView().getLogger().battery(batteryPercentInteger);
            }
        }
    }

    /**
     * Only plain devices reach the view: groups, demos, gateways and touch NVRs are filtered out,
     * as are devices whose capability list contains 19.
     */
    private void showBatteryInfo(String status, int percent, boolean isCharging) {
        if (!mWrapper.isGroup() && !mWrapper.isDemo() && !mWrapper.isGateway() && !mWrapper.isTouchNVR()) {
            List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
            if (capabilities == null || !capabilities.contains(19)) {
                getView().showBatteryInfo(status, percent, isCharging);
            }
        }
    }

    /**
     * 配置LTE的信息
     */
    private void configLTEStatus() {
        // Shown only when LTE is supported and the total flow is above zero; the view gets the
        // remaining flow.
        LTEAPI lteapi = mWrapper.getLTE();
        if (lteapi.isSupport() && 0f < lteapi.getAllFlow()) {
            // 当前设备支持LTE功能
            float leftFlow = mWrapper.getLTE().getLeftFlow();
            getView().showLTEInfo(leftFlow);
        }
    }

    /**
     * Newer NVRs fetch options and return without the install-mode listener. Other non-demo
     * devices fetch when they have one channel or are not NVRs. Touch NVRs stop before the
     * listener unless the NVR-as-gateway ODM flag is set; the rest register mOOBCallback.
     */
    private void getDeviceOptionIfCan() {
        // 如果为组的话，没有更多设置、通道的功能
        if (mWrapper.isGroup()) {
            return;
        }

        if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) {
            // NVR通道支持V2.0灯光相关功能，通过获取版本的方式来获取
            checkConnectAndGetOption();
            return;
        }
        if (!mWrapper.isDemo() && ((mWrapper.getChannelCount() == 1 || !mWrapper.isNVR()))) {
            //初始化PTZ是否打开
            checkConnectAndGetOption();
        }
        if (mWrapper.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW) {
            return;
        }
        // 安装模式监听
        mOOBCallback = new DeviceEventCallback() {
            /**
             * 老版信息直接从这里获取
             */
            @Override
            public void onOOBParamAvailable(int type, int param) {
                // Type 3 is ignored, types 0 and 1 are swapped, and a zero timestamp marks this
                // legacy source for the shared handler below.
                if (type == 3) return;
                if (type == 0) {
                    type = 1;
                } else if (type == 1) {
                    type = 0;
                }
                onOOBParamAvailable(type, param, 0);
            }

            /**
             * 新版信息从这里获取
             * 注意点: 设备重力感应  +-40以内 默认为平放模式 高于或低于  默认则为侧拿模式
             */
            @Override
            public void onGSensorParamAvailable(long time, double x, double y, double z) {
                // A z reading strictly between -40 and 40 maps to type 0 with scene 360, anything
                // else to type 1 with scene 180, so z = 55 gives type 1. A real timestamp marks
                // the newer source, and the install-mode button is removed afterwards on the main
                // thread.
                if (z < 40 && z > -40) {//平放
                    onOOBParamAvailable(0, 360, System.currentTimeMillis());
                } else {//侧拿
                    onOOBParamAvailable(1, 180, System.currentTimeMillis());
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().unbindInstallModeFunction();
                        }
                    });
                }
            }

            // Runs on the main thread. The logged type swaps 0 and 1 back to the value the device
            // sent. Data is used only when the serial id is null or the device is not standalone.
            // Legacy reports, with time 0, are ignored once an install mode exists or the scene is
            // unchanged. A type differing from the cached install mode stores the scene;
            // multi-on-single wrappers are reconfigured at 4:3, and multi-channel IP DDNS devices
            // stop before installModeChange.
            private void onOOBParamAvailable(int type, int scene, long time) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) return;
                            int logType = type;
                            if (logType == 0) {
                                logType = 1;
                            } else if (logType == 1) {
                                logType = 0;
                            }
                            getView().getLogger().oob(logType);
                            if (null == mWrapper.getSerialID() || !mWrapper.isStandaloneDevMaybe()) {
                                // 设备UID为空，或者不是P2P的设备，才进行安装模式数据的使用
                                DisplayOption option = mWrapper.getDisplay().getCache();

                                int installMode = option.getInstallMode(mChannel);
                                if (time == 0) {
                                    // 老版信息，已有安装模式或场景未变时不处理
                                    int cacheScene = option.getScene(mChannel);
                                    if (installMode != -1 || scene == cacheScene) {
                                        return;
                                    }
                                }

                                if (type != installMode) {
                                    option.setScene(scene, mChannel);
                                    if (mWrapper.isMultiOnSingle()) {
                                        configFunctionWhenChannelChanged(mChannel);
                                        getView().setDisplayAspect(1.f * 4 / 3);
                                    }
                                    if (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() > 1) {
                                        return;
                                    }
                                    getView().installModeChange(type);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 2;
            }
        };
        mDevice.registerEventCallback(mOOBCallback);
    }

    /**
     * 确认连接并发送获取更多设置的命令
     */
    private void checkConnectAndGetOption() {
        // If channel 0 is already connected the fetch runs at once. Otherwise a listener waits for
        // a change from status 0 to 6 and posts the fetch to the main thread; the session listener
        // removes it once a response arrives.
        if (mDevice.isConnected(0)) {
            performGetDeviceOption();
        } else {
            mDeviceEventCallback = new DeviceEventCallback() {
                @Override
                public void onConnectChanged(MonitorDevice device, int status, int old) {
                    if (old == 0
                            && status == 6) {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    performGetDeviceOption();
                                }
                            });
                        }
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            mDevice.registerEventCallback(mDeviceEventCallback);
        }
    }

    /**
     * 执行获取更多设置
     */
    private void performGetDeviceOption() {
        // Newer NVRs, gateways and touch NVRs only request the channel capability set, and only
        // while the cached version is below 1.2.1; a successful reply stores the version so
        // pageChange moves to the paged V2 path. Other devices refresh the UI from stored data and
        // stop when the cache forbids a fetch; with a database cache they refresh early and still
        // send the full request.
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c"))
                || mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            if (!isCacheAfter121()) {
                mDevice.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .appendChnCapabilitySet()
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice device, int reqCode, int action, int option) {
                                if (mDeviceEventCallback != null) {
                                    mDevice.unregisterEventCallback(mDeviceEventCallback);
                                    mDeviceEventCallback = null;
                                }

                                if (reqCode == 0 && mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveVersionCache(device.getOptions().getVersion());
                                        }
                                    });
                                }
                            }
                        })
                        .commit();
            }
        } else {
            if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {
                updateTotalUI(mDevice, false);
                return;
            }
            String uid = mWrapper.getDevice().getConnectKey();
            if (DevSettingOptionsHelper.getInstance().hasDbCache(uid)) {
                // 只是处理界面更新 ， 使用缓存数据， 代替获取更多，优化体验
                updateTotalUI(mDevice, true);
            }

            // On success the listener saves device info, then on the main thread stores the
            // version, refreshes the full UI, syncs time once, resets the fetch flag and logs the
            // TF card status; the connect listener is removed whatever the result.
            GetOptionSession getOptionSession = mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendDeviceInfo()
                    .appendModeSetting()
                    .appendSystemOperation(false)
                    .appendTFCardManager(false)
                    .appendCapabilitySet()
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int reqCode, int action, int option) {
                            if (mDeviceEventCallback != null) {
                                mDevice.unregisterEventCallback(mDeviceEventCallback);
                                mDeviceEventCallback = null;
                            }
                            if (reqCode == 0) {
                                mWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveVersionCache(device.getOptions().getVersion());
                                            if (getView() == null) {
                                                return;
                                            }
                                            updateTotalUI(device, false);
                                            syncTime(device);

                                            mWrapper.getDisplay().getCache().resetGetDeviceOption(true);
                                            getView().getLogger().setTfCardStatus(device.getOptions().getTFCardStatus());
                                            saveVersionCache(device.getOptions().getVersion());
                                        }
                                    });
                                }
                            }
                        }
                    });
            // A gateway used as an NVR that is not pre-connected and has no options yet also
            // requests the capability set.
            if (ListConstants.ODM_GW_USE_AS_NVR && mWrapper.isGateway() && !mWrapper.isPreConnect()
                    && !mWrapper.getDevice().getOptions().isGot()) {
                getOptionSession.appendCapabilitySet();
            }

            if (!mWrapper.isCChipDevice()) {
                getOptionSession.appendChannelInfo()
                        .appendPtzManager()
                        .appendLedPwm()
                        .appendChannelStatus();
            }
            // The version is compared as a string, character by character: "2.1.0" passes against
            // "2.0.0" and "1.9.0" fails. The V2 status and system blocks are added only for
            // single-channel devices.
            if (!TextUtils.isEmpty(mOptionSessionCacheVersion) && "2.0.0".compareTo(mOptionSessionCacheVersion) <= 0
                    && mWrapper.getChannelCount() == 1) {
                getOptionSession.appendV2Status();
                getOptionSession.appendV2System();
            }
            if (mDevice.getOptions().isSupportDigitalZoom() && mWrapper.getChannelCount() == 1) {
                getOptionSession.appendV2LensCtrl();
            }
            getOptionSession.commit();
        }
    }

    /**
     * With cached data the UI is refreshed without the steps that send more requests or act on
     * fresh values: cruise state, V2 bound check and network-mode handling. Timezone, lights, PTZ,
     * battery, talk, settings, white light and digital zoom are refreshed either way, and signal
     * display is turned on at the end.
     */
    private void updateTotalUI(MonitorDevice device, boolean cached) {
        updateTimezone(device);
        initTimezone(device);
        initSingleDeviceLightFunction();
        updateTotalUiWithChannel();
        // 多通道，如果选中的是组的话，由外部去判断是否要显示，这里仅操作单通道设备
        handleLowpowerBatteryLayout(!mIsOnSingleScreen);

        if (!cached) {
            updateCruiseMode();
            checkV2RemoteInfo(device);
            handleNetworkType();
        }
        updateTalkMode();
        updateMoreSetting();
        updateWitheLight();
        updateDigitalZoom();

        getView().configSignalShow(true);
    }

    /**
     * No channel selected means nothing to do. For groups the selected camera is mapped to its
     * owning wrapper and its index in that device. Without a live maximum, a cached maximum of at
     * least 10 is shown with the current value raised to at least 1, and smaller ones trigger a
     * one-time lens fetch. With a live maximum the PTZ zoom is refreshed, bound, cached, preset
     * magnifications are synced, and the guide may show once.
     */
    private void updateDigitalZoom() {
        if (mChannel == -1) return;
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        int realChannel = deviceWrapper.getDevice().indexOf(mDevice.getCamera(mChannel));
        MonitorCamera monitorCamera = deviceWrapper.getDevice().getCamera(realChannel);
        if (monitorCamera == null) return;
        Options options = monitorCamera.getOptions();
        if (options == null) return;
        if (options.isSupportDigitalZoom()) {
            // PTZ can be used with the zoom on single-channel non-group devices, or wherever the
            // cached per-channel PTZ flag is set.
            boolean canUsePtz = (!mWrapper.isGroup() && mDevice.getChannelCount() <= 1) || mWrapper.getDisplay().getCache().getPtzShouldShow(mChannel);
            Integer currentDigitalZoomMax = options.getMagnificationMax(false);
            if (null == currentDigitalZoomMax) {
                //没有数据
                int cachedMax = deviceWrapper.getDisplay().getCache().getDigitalZoomShowMax(realChannel);
                if (cachedMax >= 10) {
                    float cachedCurrent = deviceWrapper.getDisplay().getCache().getDigitalZoomShowValue(realChannel);
                    getView().bindDigitalZoom(getDataStyleByValue(cachedMax), Math.max(cachedCurrent, 1), canUsePtz);
                    PTZ ptz = monitorCamera.getPTZ();
                    if (ptz != null){
                        ptz.setZoomValue(cachedCurrent);
                    }
                } else {
                    getDigitalZoomValue(options);
                }
            } else {
                //数据存在
                PTZ ptz = monitorCamera.getPTZ();
                if (ptz == null) {
                    return;
                }
                ptz.updateZoomValue();
                float currentDigitalZoom = ptz.getZoomValue();
                getView().bindDigitalZoom(getDataStyleByValue(currentDigitalZoomMax), currentDigitalZoom, canUsePtz);
                deviceWrapper.getDisplay().getCache().setDigitalZoomShowMax(currentDigitalZoomMax, realChannel);
                deviceWrapper.getDisplay().getCache().setDigitalZoomShowValue(currentDigitalZoom, realChannel);

                // 获得预设点的放大倍数
                String presetMagnification = options.getMagnificationPreset();
                if (null != presetMagnification) {
                    List<RemoteInfo.V2DigitalZoomPresetInfo> v2npi = JAGson.getInstance().fromJson(presetMagnification, new TypeToken<List<RemoteInfo.V2DigitalZoomPresetInfo>>() {
                    }.getType());
                    if (null != v2npi && !v2npi.isEmpty()) {
                        updatePresetMagnification(v2npi);
                    }
                }

                SettingSharePreferencesManager settingSharePreferencesManager = new SettingSharePreferencesManager(getContext(), "setting");
                // The guide shows when the first-visit flag is still set and either the night-mode
                // guide no longer needs showing, the wrapper is a group, or it is a share without
                // isAllow(8); the flag is cleared first so it shows only once.
                boolean showNightModeGuide = mWrapper.isGroup() || (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)) || !settingSharePreferencesManager.shouldShowNightModeGuide();
                if (showNightModeGuide && HabitCache.getDigitalZoomFirstCome()) {
                    HabitCache.setKeyDigitalZoomFirstCome(false);
                    // 显示数字放大缩小的教学蒙层
                    getView().showGuidanceIfIsFirstTimeComeHere();
                }
            }
        } else {
            getView().unBindDigitalZoom();
        }
    }

    /**
     * Presets are keyed by the member device's uid and channel, for example "uid_0". Device
     * presets use 1-based indexes and stored ones 0-based, so device index 3 matches stored
     * presetPosition 2; when their magnifications differ, the stored preset is saved again with
     * the device's value. JSON parse errors end the pass without changes.
     */
    private void updatePresetMagnification(List<RemoteInfo.V2DigitalZoomPresetInfo> data) {
        // 获取设备原有预设
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        int realChannel = deviceWrapper.getDevice().indexOf(mDevice.getCamera(mChannel));
        String realUid = deviceWrapper.getUID();
        final String key = realUid + "_" + realChannel;
        DataBus.requestForResult(DataBus.CODE_LOAD_PRESETS, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String response, IOException error) {
                try {
                    JSONArray presetPostionInfos = new JSONArray(response);
                    if (presetPostionInfos.length() == 0) {
                        return;
                    }

                    for (int i = 0; i < presetPostionInfos.length(); i++) {
                        JSONObject oldP = presetPostionInfos.getJSONObject(i);

                        for (RemoteInfo.V2DigitalZoomPresetInfo presetInfo : data) {
                            // These fields come from the stored preset, so they are the same on
                            // every pass of the inner loop; only the device preset changes.
                            int index = oldP.getInt("presetPosition");
                            double intensity = oldP.getDouble("presetMagnification");
                            String name = oldP.getString("presetName");

                            if (index == presetInfo.getIndex() - 1 && intensity != presetInfo.getMagnification()) {
                                // 设置对应的索引值的倍数
                                DataBus.request(DataBus.CODE_SAVE_PRESET, key, index, index, name, presetInfo.getMagnification());
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    // 无需处理
                }
            }
        }, key);
    }

    /**
     * The counter makes this a single attempt: the first call sees 0 and proceeds, every later
     * call returns. A reply within the 3000 ms timeout that reports a maximum re-runs
     * updateDigitalZoom on the main thread, where it now takes the data-present branch.
     */
    private void getDigitalZoomValue(Options options) {
        if (tryGetDigitalZoomValueTime++ > 0) return;
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(3000)
                .appendV2LensCtrl()
                .addListener((monitorDevice, reqCode, action, option) -> {
                    Log.d("DigitalZoom", "get LensCtrl back!");
                    if (reqCode == 0) {
                        Options options1 = monitorDevice.getOptions(options.getChannel());
                        if (options1.isSupportDigitalZoom() && options1.getMagnificationMax(false) != null) {
                            Log.w("DigitalZoom", "getDigitalZoomValue success !");
                            if (mHandler != null) {
                                mHandler.post(this::updateDigitalZoom);
                            }
                        }
                    }
                })
                .commit();
    }

    /**
     * Retries every 15 ms until a channel is selected; removing earlier messages first keeps a
     * single pending retry.
     */
    private void updateTotalUiWithChannel() {
        // 当mChannel为-1时，则还未获取到设备选中的通道
        if (mChannel == -1 && mHandler != null) {
            mHandler.removeMessages(HANDLE_UPDATE_UI);
            Message message = mHandler.obtainMessage(HANDLE_UPDATE_UI);
            mHandler.sendMessageDelayed(message, 15);
            return;
        }
        initPTZFunction();
        configBatteryFunction();
    }

    /**
     * 做向设备发送获取协议的过程
     *
     * @param count
     * @param currentPage
     * @param splitMode
     * @param currentGridOff
     */
    private void performAfter121GetDeviceOption(int count, int currentPage, int splitMode, int currentGridOff) {
        // Runs only for NVRs, or for gateways and touch NVRs whose ODM flags allow channel lights.
        // It queries, in pages, channel data not yet fetched for the page holding currentGridOff
        // and, when the visible grid runs past that page, for the next page too.
        if (!(mWrapper.isNVR()
                || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR()))) {
            return;
        }
        // 获取当前分屏的单元格数目
        int cones = DisplayConstants.SPLIT_MODE[splitMode];
        int startChannel = currentGridOff;
        int pageSize = 0;
        // 根据通道数确定每次查询的通道数目
        int channelCount = mWrapper.getChannelCount();
        // Page size is 9 for 9 channels, 10 for 10, 8 for any other count up to 32 and 9 above
        // that, so each page can be requested in one batch.
        switch (channelCount) {
            case 9:
                pageSize = 9;
                break;
            case 10:
                pageSize = 10;
                break;
            default:
                if (channelCount <= 32) {
                    pageSize = 8;
                } else {
                    pageSize = 9;
                }
                break;
        }
        // Ceiling division: 20 channels with page size 8 give 2 full pages plus a remainder, three
        // starts 0, 8 and 16.
        int[] starts = new int[channelCount / pageSize + ((channelCount % pageSize) == 0 ? 0 : 1)];

        for (int i = 0; i < starts.length; i++) {
            // 计算每一页的起始通道
            if (i == 0) {
                starts[i] = 0;
            } else {
                starts[i] = starts[i - 1] + pageSize;
            }
        }
        // 计算当前通道属于页面几，并按页对若干个通道进行一次查询
        List<Integer> toDoChannel = new ArrayList<>();
        // With page size 8 and currentGridOff 6 this is page 0 starting at channel 0; with a
        // 4-cell grid, 6 + 4 exceeds 8, so page 8 is added too unless page 0 is the last.
        int channelPage = currentGridOff / pageSize;
        int pageStartChannel = starts[channelPage];

        // 判断是否需要发送协议获取
        if (mDevice.getOptions().getChannelSpFisheyeV2(pageStartChannel) == null) {
            // 当前页没有获取过，需要获取
            toDoChannel.add(pageStartChannel);
        }
        // 不是最后一页，且当前显示的通道跨到下一页时
        if (pageStartChannel != starts[starts.length - 1] && startChannel + cones > pageSize) {
            // 那么跳到下一页
            int nextChannel = pageStartChannel + pageSize;
            if (mDevice.getOptions().getChannelSpFisheyeV2(nextChannel) == null) {
                // 下一页没有获取过，需要获取
                toDoChannel.add(nextChannel);
            }
        }

        for (Integer doGetChannel : toDoChannel) {
            // A page start at or beyond the channel count ends the whole method, including any
            // pages still in the list.
            if (doGetChannel >= channelCount) {
                // 非新页面的情况下的判断
                return;
            }
            // 计算当前请求的页的所有数量
            int lastNumber = pageSize;
            // 先确认是否为最后一页
            if (starts[starts.length - 1] != doGetChannel) {
                // 当为后面的时候，使用默认值
            } else {
                // Only the last page can be short: 20 channels with page size 8 leave 4, so
                // channels 16 to 19 are requested.
                int modNumber = channelCount % pageSize;
                // 使用取余的模式，判断需要查询的数目
                if (modNumber != 0) {
                    lastNumber = modNumber;
                }
            }

            int[] channels = new int[lastNumber];
            for (int j = 0; j < channels.length; j++) {
                channels[j] = doGetChannel + j;
            }
            // 执行完整的查询
            if (channels.length != 0) {
                doGetChannelDeviceOption(channels);
            }
        }
    }

    /**
     * 执行完整的通道版本获取过程
     *
     * @param channels
     */
    private void doGetChannelDeviceOption(int[] channels) {
        // 鉴别这一组中是否有其中一个处于连接中，如果处于连接中则可以发送协议获取
        boolean sended = false;
        // One connected channel in the batch is enough to send the request. Otherwise a single
        // listener waits for status 6 and retries 30 ms later; mConnected keeps that retry to one
        // even if the status is reported again. On success the listener stores the version and
        // updates the PTZ view for the selected channel.
        for (int channel : channels) {
            sended = mDevice.isConnected(channel);
            if (sended) {
                break;
            }
        }
        if (sended) {
            // 直接发送
            mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendChnCapabilitySetV2Req(channels)
                    .addListener((device, reqCode, action, option) -> {
                        if (mChannelV2Callback != null) {
                            mDevice.unregisterEventCallback(mChannelV2Callback);
                            mChannelV2Callback = null;
                        }
                        if (reqCode != 0) {
                            return;
                        }
                        saveVersionCache(device.getOptions().getVersion());
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                handlePtzView();
                            });
                        }
                    })
                    .commit();
        } else {
            // 避免重复设置
            if (null != mChannelV2Callback) {
                return;
            }
            mChannelV2Callback = new DeviceEventCallback() {
                // 连接成功后只处理一次
                private volatile boolean mConnected;

                @Override
                public void onConnectChanged(MonitorDevice device, int status, int old) {
                    super.onConnectChanged(device, status, old);
                    if (status == 6) {
                        if (mHandler != null) {
                            mHandler.postDelayed(() -> {
                                if (mConnected) {
                                    // 已经处理过一次了
                                    return;
                                }
                                mConnected = true;
                                doGetChannelDeviceOption(channels);
                            }, 30);
                        }
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            mDevice.registerEventCallback(mChannelV2Callback);
        }
    }

    /**
     * Single-channel devices are skipped. The ODM force flag refreshes the light view from current
     * data first. Earlier IR-cut modes are cleared so only this reply fills them; the request
     * targets the given channel, while the light view is re-evaluated for mChannel.
     */
    @Override
    public void getCurrentChannelIrCutMode(int channel) {
        if (mDevice.getChannelCount() == 1) {
            // 单通道设备不获取当前IR-CUT_MODE
            return;
        }
        if (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForceLightCtrl()) {
            // Force Get LightCtrl
            handleLightCtrlView(mChannel);
        }

        // 先清除之前的选择，避免出现异常
        mDevice.getOptions().clearIRCutModes();
        GetOptionSession getOptionSession = mDevice.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendModeSettingWithIRCutMode()
                .appendChannelManager(channel)
                .addListener((device, reqCode, action, option) -> {
                    if (null == getView() || null == mHandler) return;

                    mHandler.post(() -> {
                        if (reqCode == 0) {
                            if (null != getView()) {
                                handleLightCtrlView(mChannel);
                            }
                        }
                    });
                });
        getOptionSession.commit();
    }

    /**
     * The poll is stopped while the command is pending and re-armed after the reply. Turning on
     * uses brightness 600 and off uses 0; supportWhiteLight guarantees the current flag is
     * non-null before it is inverted. On failure the view shows the state before the toggle.
     */
    @Override
    public void toggleWhiteLight() {
        if (supportWhiteLight()) {
            if (null != mHandler) mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
            boolean enable = !mDevice.getOptions().getLightEnableV2();
            int brightness = enable ? 600 : 0;
            mDevice.getOptions().newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .skipMatchExistsGettingField()
                    .enableCombine(true)
                    .appendLightManCtrl(enable, brightness)
                    .addListener((monitorDevice, i, i1, i2) -> {
                        if (getView() == null) return;
                        if (mHandler != null){
                            mHandler.post(() -> {
                                if (getView() == null) return;
                                if (i == 0) {
                                    getView().bindWitheLight(enable);
                                } else {
                                    getView().bindWitheLight(!enable);
                                }
                                mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
                            });
                        }
                    })
                    .commit();
        }
    }

    /**
     * With white light, enabling with reget fetches now, enabling without it arms the poll only if
     * none is pending, and disabling stops the poll. Disabling also clears the Wifi pairing flag,
     * which ends any running result loop at its next step.
     */
    @Override
    public void setEnable(boolean enable, boolean reget) {
        this.mEnable = enable;
        if (supportWhiteLight()) {
            if (enable) {
                if (reget) {
                    refreshWitheLight();
                } else {
                    if (null != mHandler && !mHandler.hasMessages(WHITE_LIGHT_LOOP_CHECK)) {
                        mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
                    }
                }
            } else {
                if (null != mHandler) mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
            }
        }
        if (!enable) {
            mSettingWifi = false;
        }
    }

    /**
     * Unlike checkWhiteLightStatus, this schedules the next poll whether the fetch succeeded or
     * not.
     */
    @Override
    public void refreshWitheLight() {
        if (supportWhiteLight()){
            if (mHandler != null){
                mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
            }
            mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((monitorDevice, i, i1, i2) ->{
                        if (getView() == null || null == mHandler) return;
                        mHandler.post(() -> {
                            if (getView() == null) return;
                            if (i == 0) {
                                updateWitheLight();
                            }
                            mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
                        });
                    })
                    .appendV2Status()
                    .commit();
        }
    }

    /**
     * Values 0 and 1 are the stream levels passed to changeStream, UHD and SD, in that order.
     */
    @Override
    public List<MultiItemData> getDefinitionWindowData() {
        List<MultiItemData> datas = new ArrayList<>();
        MultiItemData uhd = new MultiItemData();
        uhd.setValue(0);
        uhd.setTitle(getContext().getString(SrcStringManager.SRC_Preview_UHD));
        uhd.setUnselectedImgResId(R.mipmap.video_icon_hd);
        uhd.setSelectedImgResId(R.mipmap.video_icon_hd_highlight);
        datas.add(uhd);
        MultiItemData sd = new MultiItemData();
        sd.setValue(1);
        sd.setTitle(getContext().getString(SrcStringManager.SRC_SD));
        sd.setUnselectedImgResId(R.mipmap.video_icon_sd);
        sd.setSelectedImgResId(R.mipmap.video_icon_sd_highlight);
        datas.add(sd);
        return datas;
    }

    /**
     * 更新MonitorDevice中当前是否属于巡航状态
     * <p>
     *     使用Option中记录的巡航方式，以此来初始化当前真实的巡航状态
     * </p>
     */
    private void updateCruiseMode(){
        // Single-channel devices only. A device cruise mode other than "none" is copied into the
        // local PTZ when the local value is empty or "none"; the cruise status is then updated
        // from the device value and shown.
        if (mWrapper.getChannelCount() == 1) {
            Options options = mDevice.getOptions(0);
            String val = options.getPTZCruiseMode(false);
            MonitorCamera camera = mDevice.getCamera(0);
            if (null != val && null != camera && camera.getPTZ() != null){
                // 本地没有记录巡航方式时，先设置巡航方式
                if (!"none".equals(val)) {
                    String localValue = camera.getPTZ().getPTZCruiseMode();
                    if (TextUtils.isEmpty(localValue) || "none".equals(localValue)) {
                        camera.getPTZ().setPTZCruiseMode(val);
                    }
                }
                camera.getPTZ().updateCruiseStatus(val);
                getView().updatePtzCruiseStatus(camera.getPTZ().isCruising());
            }
        }
    }

    /**
     * 将设备的时区记录到缓存中
     *
     * @param device
     */
    private void updateTimezone(MonitorDevice device) {
        // Zero and null are both ignored, so a zero offset never replaces a cached timezone.
        if (device.getChannelCount() == 1 || mWrapper.isMultiOnSingle()) {
            Integer timezoneVal = device.getOptions().getTimezone(false);
            if (null != timezoneVal && timezoneVal != 0) {
                mWrapper.getDisplay().getCache().setTimezone(timezoneVal);
            }
        }
    }

    /**
     * Returns 1 for "MMDDYYYY", 2 for "DDMMYYYY", and 0 for any other format, an empty one, or
     * options that have not been read.
     */
    private int getOSDFormat() {
        int value = 0;
        Options options = mDevice.getOptions();
        // 新的获取Option未处理完毕，不做同步，防止异常
        if (!options.isGot()) {
            return value;
        }

        String osdFormat = options.getOSDFormat(false);
        if (TextUtils.isEmpty(osdFormat)) {
            return value;
        }

        if (osdFormat.equals("MMDDYYYY")) {
            value = 1;
        } else if (osdFormat.equals("DDMMYYYY")) {
            value = 2;
        }
        return value;
    }

    /**
     * Sends the phone's time once per presenter, as whole seconds since the epoch, for example
     * 1700000000500 ms becomes 1700000000.
     */
    protected void syncTime(MonitorDevice device) {
        if (device == null || mSyncTime) {
            return;
        }
        mSyncTime = true;
        device.getOptions().newSetSession()
                .synchronisedTime((int) (System.currentTimeMillis() / 1000))
                .closeAfterFinish()
                .usePassword()
                .commit();
    }

    @Override
    public void configPTZOrientation() {
        // Capability values other than 1, 2 and 3 leave the PTZ layout as it is.
        if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()) {
            int capv2 = mWrapper.getDevice().getOptions().getPTZCapability();
            if (capv2 == 3) {
                //full功能, 不进行操作
            } else if (capv2 == 2) {
                //水平
                getView().configHorizontalPTZ();
            } else if (capv2 == 1) {
                //vertical
                getView().configVerticalPTZ();
            }
        }
    }

    @Override
    public boolean isSupportCloud() {
        return !mWrapper.isGroup()
                && mWrapper.getCloud().isSupport()
                && !mWrapper.isFromShare();
    }

    @Override
    public boolean isShareDevice() {
        return getRealWrapper(mChannel).isFromShare();
    }

    @Override
    public boolean isMonopolyDevice() {
        return getRealWrapper(mChannel).isMonopolyDevice();
    }

    /**
     * Lv and battery devices, and any device with digital zoom, report no autofocus. The V2
     * per-channel flag decides first; when it is null or false, a V1 PTZ showing focus-zoom still
     * counts.
     */
    @Override
    public boolean isSupportAF() {
        boolean support;
        if (mWrapper.isLvDevice()
                || mWrapper.isBatteryDev()) {
            // LV系列、低功耗不显示AF功能
            return false;
        }

        if (mDevice.getOptions().isSupportDigitalZoom()) {
            return false;
        }
        // 去判断ChannelV2.0
        support = mDevice.getOptions().isChannelSupportAfV2(mChannel) != null && mDevice.getOptions().isChannelSupportAfV2(mChannel);
        if (!support) {
            // 去判断V1.0，有可能是V1.0的设备
            support = mPTZ != null && mPTZ.isFocusZoomShow();
        }

        return support;
    }

    @Override
    public String getUID() {
        return getRealWrapper(mChannel).getUID();
    }

    /**
     * For groups, the camera on the channel reaches its parent device, whose extra is cast to the
     * member DeviceWrapper; non-group wrappers return themselves. Callers pass mChannel, so a
     * channel should be selected first.
     */
    private DeviceWrapper getRealWrapper(int channel) {
        return mWrapper.isGroup() ?
                (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra() : mWrapper;
    }

    /**
     * 当前设备是否在V1.2.1之后
     */
    private boolean isCacheAfter121() {
        // True only for multi-channel devices with a cached version not lower than "1.2.1" as a
        // string: "1.3.0" passes, "1.2.0" fails, and a null version fails.
        return mWrapper.getChannelCount() > 1
                && (null != mOptionSessionCacheVersion
                && "1.2.1".compareTo(mOptionSessionCacheVersion) <= 0);
    }

    /**
     * 缓存版本号
     *
     * @param version 当前版本号
     */
    private void saveVersionCache(String version) {
        // TextUtils.equals treats two nulls as equal, so the cache is written only when the
        // version really changes.
        if (!TextUtils.equals(version, mOptionSessionCacheVersion)) {
            mWrapper.getDisplay().getCache().setOptionSessionVersion(version);
            mOptionSessionCacheVersion = version;
        }
    }

    private void handleLightCtrlView(int channel) {
        int lightMode = mWrapper.getLightHelper().getLightMode(channel);

        if (lightMode != 0) {
            getView().bindLightFunction();
        } else {
            getView().unbindLightFunction();
        }
    }

    /**
     * Reads the V2 PTZ flag for the channel selected when the reply arrives, binds or unbinds PTZ
     * and cruise (cruise skipped for battery devices), then caches the result.
     */
    private void handlePtzView() {
        boolean canV2Ptz = mDevice.getOptions().isChannelSupportPtzV2(mChannel);
        if (canV2Ptz) {
            getView().bindPTZFunction(true, true, null != mPTZ && mPTZ.isFocusZoomShow());
            //电池设备不显示巡航
            if (!mWrapper.isBatteryDev()) {
                getView().bindCruiseFunction();
            }
        } else {
            getView().unbindPTZFunction();
            //电池设备不显示巡航
            if (!mWrapper.isBatteryDev()) {
                getView().unbindCruiseFunction();
            }
        }
        mWrapper.getDisplay().getCache().setSupportPTZ(canV2Ptz);
    }

    /**
     * 获取配置后发送的灯光情况
     * 需要在获取Option中明确可能使用灯光情况而获取相应的信息
     */
    private void updateWitheLight() {
        // Each call with a known status arms another poll, which is what keeps
        // checkWhiteLightStatus repeating.
        if (null == getView()) return;
        if (supportWhiteLight()) {
            Boolean status = mDevice.getOptions().getLightEnableV2();
            if (null != status) {
                getView().bindWitheLight(status);
                mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
            }
        }
    }

    /**
     * The pending poll is cancelled and a V2 status fetch with a 5000 ms timeout is sent; the next
     * poll is scheduled only through updateWitheLight, that is after a successful reply with a
     * known status.
     */
    private void checkWhiteLightStatus() {
        if (supportWhiteLight()){
            if (mHandler != null){
                mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
            }
            mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((monitorDevice, i, i1, i2) ->{
                        if (getView() == null) return;
                        if (mHandler != null){
                            mHandler.post(() -> {
                                if (getView() == null) return;
                                if (i == 0) {
                                   updateWitheLight();
                                }
                            });
                        }
                    })
                    .setTimeout(5000)
                    .appendV2Status()
                    .commit();
        }
    }

    /**
     * White light is managed only on single-channel devices whose V2 light flag is known and whose
     * light-control value equals 1.
     */
    private boolean supportWhiteLight() {
        return null != mWrapper
                && mWrapper.getChannelCount() == 1
                && mDevice.getOptions().getLightEnableV2() != null
                && mDevice.getOptions().getLightControl() != null
                && mDevice.getOptions().getLightControl() == 1;
    }

    /**
     * Multi-channel and battery devices, or devices without OSD support, are skipped. The nickname
     * is cut to 15 characters, so a 20-character name sends its first 15, and nothing is sent when
     * the device already shows that text.
     */
    private void handleOSD(MonitorDevice device) {
        // multi camera device or nvr not supported osd setting
        if (mWrapper.getChannelCount() > 1 || mWrapper.isBatteryDev()) return;
        if (!device.getOptions().isSupportOSDSet()) return;
        String title = mWrapper.getInfo().getNickname();
        if (TextUtils.isEmpty(title)) return;
        if (title.length() > 15) {
            title = title.substring(0, 15);
        }
        // check Cache
        if (title.equals(device.getOptions().getOSDTextStr(false))) return;
        // send session
        device.getOptions().newSetSession()
                .setOSDSettingTextStr(title)
                .commit();
    }

    /**
     * Maps the selected channel to the member device and index as updateDigitalZoom does, and
     * caches the value so it can be restored when the device has not reported zoom data.
     */
    @Override
    public void setZoomValue(float zoomValue) {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        int realChannel = deviceWrapper.getDevice().indexOf(monitorCamera);
        PTZ ptz = deviceWrapper.getDevice().getCamera(realChannel).getPTZ();
        if (ptz != null) {
            ptz.setZoomValue(zoomValue);
            deviceWrapper.getDisplay().getCache().setDigitalZoomShowValue(zoomValue, realChannel);
        }
    }

    /**
     * Returns 0 when the member camera has no PTZ.
     */
    @Override
    public float getZoomValue() {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        int realChannel = deviceWrapper.getDevice().indexOf(monitorCamera);
        PTZ ptz = deviceWrapper.getDevice().getCamera(realChannel).getPTZ();
        if (ptz != null) {
           return ptz.getZoomValue();
        }
        return 0f;
    }

    /**
     * Only single-channel non-group devices in Auto network mode are handled. The SSID and
     * password are sent Base64 encoded, and a commit code of 0 marks pairing as running. On
     * success while pairing the device is disconnected; temporary devices ask the view to exit,
     * others start the result loop. On failure the flag is cleared and the view gets false.
     */
    @Override
    public boolean setWifiWhitApHost(APHotShotInfo apInfo) {
        boolean result = false;
        if (mWrapper.getChannelCount() == 1 && !mWrapper.isGroup() && NETWORK_MODE_AUTO.equals(mDevice.getOptions().getNetworkModeV2(false))) {
            int code = mDevice.getOptions().newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((monitorDevice, i, i1, i2) -> {
                        if (getView() == null) {
                            return;
                        }
                        if (i == 0) {
                            //配置成功，连续配对情况下，更新
                            if (mSettingWifi) {
                                //断开原来的连接
                                mWrapper.getDevice().disconnect();

                                if (mWrapper.isTemporaryDev()) {
                                    mSettingWifi = false;
                                    if (null != mHandler) {
                                        mHandler.post(() -> {
                                            if (getView() == null) {
                                                return;
                                            }
                                            getView().requestExitWhenSetWifi();
                                        });
                                    }
                                } else {
                                    loopCheckWifiSetResult(0);
                                }
                            }
                        } else {
                            //配置失败
                            mSettingWifi = false;
                            if (null != mHandler) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().wifiSetResult(false);
                                });
                            }
                        }
                    })
                    .modifyWifi(EncryptionUtil.encodeBase64(apInfo.getSsid()), EncryptionUtil.encodeBase64(apInfo.getPwd()), "")
                    .commit();
            if (code == 0) {
                //发送命令成功，标志正在设置当前Wifi
                result = true;
            }
            if (result) {
                mSettingWifi = true;
            }
        }


        return result;
    }

    @Override
    public void cancelSetWifi() {
        // Pending loop rounds and listeners check this flag and stop without reporting.
        mSettingWifi = false;
    }

    @Override
    public Intent getWifiSetIntent() {
        // The settings screen takes the same "uid_key" extra that setArguments reads, plus the
        // selected channel.
        Intent intent = new Intent(getContext(), X35DeviceWifiInfoActivity.class);
        intent.putExtra("uid_key", mWrapper.getUID())
                .putExtra("channel", mChannel);

        return intent;
    }

    @Override
    public void realPlaying(int channel) {
        // Delivers the access-point list deferred by remindShouldSetWifi. If the device now
        // reports an SSID the list is discarded; otherwise it is shown on the main thread, copied
        // first, and the AUTO_MODE_WIFI temp key is cleared so the prompt does not repeat.
        if (null != mAPList && !mAPList.isEmpty() && null != mHandler) {
            //在有Wifi信息并且已经获取到，才同步数据
            String val = mDevice.getOptions().getWirelessSSID();
            if (!TextUtils.isEmpty(val)) {
                //这种情况认为已经连接Wifi，则将数据给弄掉
                mAPList.clear();
                mAPList = null;
            } else {
                //认为未连接，则需要显示可用SSID
                mHandler.post(() -> {
                    if (getView() == null || null == mAPList) return;
                    ArrayList<APHotShotInfo> info = new ArrayList<>(mAPList);
                    ((X35LiveConfigContact.IView) getView()).showNearAps(info);
                    mAPList.clear();
                    mAPList = null;
                    //清掉缓存
                    SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
                    manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
                });
            }
        }
    }

    /**
     * Clearing this makes remindShouldSetWifi store nearby access points instead of showing them.
     */
    @Override
    public void onPause() {
        mEnable = false;
    }

    @Override
    public void onResume() {
        mEnable = true;
    }

    /*-------------------- 配置自动Wifi模式下的功能 --------------------*/

    /**
     * 循环检测Wifi是否配置成功
     *
     * @param loopTime 之前已经查询过的次数
     */
    private void loopCheckWifiSetResult(final int loopTime) {
        // Each round waits 10 s, then stops if pairing was cancelled and fails if the phone has no
        // network. A reply with a non-empty SSID and current network "Wifi" is a success.
        // Otherwise rounds continue while loopTime is below 6; starting from 0 that is up to seven
        // queries, about 70 s, before failure is reported.
        if (mWrapper.getChannelCount() == 1 && !mWrapper.isGroup() && null != mHandler) {
            mHandler.postDelayed(() -> {
                if (!mSettingWifi) {
                    //认为已经不需要了
                    return;
                }
                if (getView() == null) return;
                //检测网络是否已经断开
                if (!NetworkUtil.isNetworkConnected(getContext())) {
                    mSettingWifi = false;
                    getView().wifiSetResult(false);
                    return;
                }

                mDevice.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .addListener((monitorDevice, i, i1, i2) -> {
                            if (!mSettingWifi) return;
                            if (i == 0) {
                                //success, 连续配对情况下，认为已经成功
                                String info = mDevice.getOptions().getCurNetworkV2();
                                String wirelessSSID = mDevice.getOptions().getWirelessSSID();

                                if (!TextUtils.isEmpty(wirelessSSID) && NETWORK_MODE_WIFI.equals(info)) {
                                    mSettingWifi = false;
                                    //成功
                                    if (null != mHandler) {
                                        mHandler.post(() -> {
                                            if (getView() == null) return;
                                            getView().wifiSetResult(true);
                                        });
                                    }
                                    return;
                                }
                            } else {
                                //failure，需要查询下是否连接上网络
                                if (getView() != null && !NetworkUtil.isNetworkConnected(getContext())) {
                                    mSettingWifi = false;
                                    //失败，则直接提示失败
                                    if (null != mHandler) {
                                        mHandler.post(() -> {
                                            if (getView() == null) return;
                                            getView().wifiSetResult(false);
                                        });
                                    }
                                    return;
                                }
                            }

                            if (mSettingWifi) {
                                //认为需要继续
                                if (loopTime < AUTO_MODE_WIFI_SET_TIMES) {
                                    //10秒查询一次
                                    loopCheckWifiSetResult(loopTime + 1);
                                } else {
                                    //失败
                                    mSettingWifi = false;
                                    if (null != mHandler) {
                                        mHandler.post(() -> {
                                            if (getView() == null) return;
                                            getView().wifiSetResult(false);
                                        });
                                    }
                                }
                            }
                        })
                        .appendWirelessStationWithoutAps()
                        .appendV2Status()
                        .autoConnect(true)
                        .commit();
            }, AUTO_MODE_WIFI_SET_LOOP);
        }

    }


    /**
     * Acts only for single-channel non-group devices carrying the AUTO_MODE_WIFI temp key. An
     * empty network mode clears the key; Auto mode checks the current SSID and, when none is set,
     * fetches nearby access points and hands them to remindShouldSetWifi. Other modes leave the
     * key in place.
     */
    private void handleNetworkType() {
        if (mWrapper.getChannelCount() == 1 && !mWrapper.isGroup() && null != getView()) {
            //有效的参数
            SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
            if (!manager.containTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID())) {
                return;
            }

            String val = mDevice.getOptions().getNetworkModeV2(false);
            if (TextUtils.isEmpty(val)) {
                //数据错误了，去除缓存
                manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
            } else if (NETWORK_MODE_AUTO.equals(val)) {
                //需要配置Wifi
                mDevice.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .addListener((device, status, type, extra) -> {
                            if (getView() == null) return;
                            if (status == 0) {
                                //认为要提示需要配置WIFI了
                                String info = mDevice.getOptions().getWirelessSSID();
                                if (TextUtils.isEmpty(info)) {
                                    //重新获取附近的APs，到remindShouldSetWifi中处理结果
                                    device.getOptions().newGetSession()
                                            .usePassword()
                                            .closeAfterFinish()
                                            .addListener((device1, result, type1, extra1) -> {
                                                if (getView() == null) return;
                                                if (result == 0) {
                                                    // 显示附近Wifi的时候，去配置Wifi
                                                    remindShouldSetWifi();
                                                }
                                            })
                                            .appendWirelessStation()
                                            .commit();
                                }
                            }
                        })
                        .appendWirelessStationWithoutAps()
                        .commit();
            }
        }
    }

    /**
     * The JSON access-point list is parsed, entries with empty SSIDs are dropped, SSIDs are Base64
     * decoded, encrypted entries are tagged "WPA" and RSSI is copied. mEnable is checked again on
     * the main thread, so the list is shown and the temp key cleared only if display is still
     * allowed; otherwise it waits in mAPList for realPlaying.
     */
    private void remindShouldSetWifi() {
        String aps = mDevice.getOptions().getWirelessAPs();
        if (null != aps) {
            List<RemoteInfo.APsClass> v2NearbyAPs = JAGson.getInstance().fromJson(aps, new TypeToken<List<RemoteInfo.APsClass>>() {
            }.getType());
            if (null != v2NearbyAPs && !v2NearbyAPs.isEmpty()) {

                List<APHotShotInfo> wifiList = new ArrayList<>();
                for (RemoteInfo.APsClass a : v2NearbyAPs) {
                    String ssid = a.getSsid();
                    if (TextUtils.isEmpty(ssid)) {
                        //无用数据
                        continue;
                    }
                    APHotShotInfo info = new APHotShotInfo();
                    info.setSsid(EncryptionUtil.decodeBase64(ssid));
                    info.setEncryptFlag(a.isEncrypt());// 是否加密
                    if (info.isEncryptFlag()) {
                        info.setEncrypt("WPA");
                    }
                    info.setRssi(a.getRssi());
                    wifiList.add(info);
                }
                if (mEnable) {
                    //当前允许显示
                    if (null != mHandler) mHandler.post(() -> {
                        if (getView() == null) return;
                        //在合法的情况下，显示界面
                        if (mEnable) {
                            //可以显示提示框了
                            ((X35LiveConfigContact.IView) getView()).showNearAps(wifiList);
                            //清掉缓存
                            SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
                            manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
                        } else {
                            mAPList = wifiList;
                        }
                    });
                } else {
                    //当前不允许显示
                    mAPList = wifiList;
                }
            }
        }
    }

    /**
     * 对于V2.0的设备，需要检测当前远程状态是否正常
     */
    private void checkV2RemoteInfo(MonitorDevice device) {
        // Single-channel devices at version "2.0.0" or above, by string comparison, are checked.
        // An unknown bound flag is fetched first, and only a successful reply leads to
        // setBound2TrueIfNeed.
        if (mWrapper.getChannelCount() != 1) {
            // 仅针对通道数为1的设备进行版本判断
            return;
        }
        String version = device.getOptions().getVersion();
        if (TextUtils.isEmpty(version) || "2.0.0".compareTo(version) > 0) {
            //认为无效
            return;
        }
        if (device.getOptions().getSystemBound(false) == null) {
            device.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((device1, status, type, extra) -> {
                        if (status == 0) {
                            // 仅在成功时进行处理
                            setBound2TrueIfNeed(device1);
                        }
                    })
                    .appendV2System()
                    .commit();
        } else {
            setBound2TrueIfNeed(device);
        }
    }

    /**
     * Only an explicit false triggers the set session; null and true send nothing.
     */
    private void setBound2TrueIfNeed(MonitorDevice device) {
        Boolean bound = device.getOptions().getSystemBound(false);
        if (bound != null && !bound) {
            // 未绑定时，同步为已绑定
            device.getOptions().newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .systemBound(true)
                    .enableCombine(true)
                    .commit();
        }
    }

    /**
     * Acts only on broadcasts whose uid matches this wrapper: OPTION_TYPE 5 resends timezone and
     * OSD format, 6 re-evaluates the talk mode, and other values, including the default 1, do
     * nothing.
     */
    private class OptionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("DEVICE_OPTION_CHANGED".equals(action)) {
                String uid = intent.getStringExtra("uid_key");
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                if (!TextUtils.isEmpty(uid)
                        && null != mWrapper
                        && uid.equals(mWrapper.getUID())) {
                    if (type == 5) {
                        initTimezone(mDevice);
                    } else if (type == 6) {
                        updateTalkMode();
                    }
                }
            }
        }
    }

    /**
     * 根据最大放大倍数获取数字变焦的显示样式
     * @param value
     * @return
     */
    private int getDataStyleByValue(int value) {
        // Maps the maximum magnification to a style: above 25 gives 4, 19 to 25 gives 3, 11 to 18
        // gives 2, and 10 or less gives 1, so a maximum of 20 gives 3.
        if (value > 25) {
            return 4;
        } else if (value > 18) {
            return 3;
        } else if (value > 10) {
            return 2;
        }
        return 1;
    }

    @Override
    public String bridgeTag() {
        return PTZ_SUPPORT_CHANGE_TAG;
    }

    /**
     * This presenter only sends on the bridge, so incoming data is ignored and null is returned.
     */
    @Override
    public Object onContactAvailable(Bundle data) {
        return null;
    }
}
