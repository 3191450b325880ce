/*
 * Drives a single-device settings screen: it reads the device's options in one to three chained
 * get sessions, then builds a header (name, ID, firmware, battery or signal, thumbnail, network
 * mode) and a sectioned list of setting items, and posts both to the view through LiveData and
 * actions. initData starts the chain and getOption walks it, with mGetOptionCallback moving to the
 * next session after each reply. Once the chain ends, handleRemoteInfo builds the screen, but only
 * on its first call. Later calls from the view cover renaming, password change, firmware check and
 * upgrade, and switching the network mode, where a switch that changes the link is followed by
 * polling until the device answers again.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.ModelUploadHelper;
import com.bravora.modulemain.helper.log.SettingLogCollector;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.bean.X35VideoRecordMode;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * View model for one device's settings page; it relies on the base class for mDevice,
 * mDeviceOption, mDeviceWrapper, mCurrentChannel, mFrom and the list helpers addSection,
 * addCommonItem and postItems.
 */
public class X35DevSettingSingleViewModel extends X35BaseSettingCommonListVM {

    /**
     * Action codes posted to the view; each is handled by whoever observes the action LiveData,
     * and ACTION_ADD_HEADER is posted after the header info has been posted.
     */
    public static final int ACTION_ADD_HEADER = 0x1002;
    public static final int ACTION_DISMISS_RENAME_DIALOG = 0x1001;

    public static final int ACTION_MESSAGE_SHOW = 0x1003;
    public static final int ACTION_SHOW_EMPTY_PWD = 0X1004;
    public static final int ACTION_HAS_VERSION_UPGRADE = 0X1005;
    public static final int ACTION_PAGE_2_FRAME_SETTING = 0X1006;
    public static final int ACTION_SHOW_SET_WIFI = 0X1007;
    public static final int ACTION_SHOW_ICCID_EMPTY = 0X1008;

    /**
     * Battery status and PTZ cruise mode both use this value to mean no value; getDisplayPower
     * compares it after lower-casing.
     */
    private static final String NONE = "none";

    /**
     * Header model that is built in initHeader and changed in place later (rename, firmware flag,
     * network mode, picture URL); many methods return early while it is null.
     */
    private X35DevSettingHeaderInfo _devInfo;
    private MutableLiveData<X35DevSettingHeaderInfo> deviceInfo = new MutableLiveData<>();

    private final ObservableField<String> editDeviceName = new ObservableField<>();
    private final MutableLiveData<Intent> mShareDevice = new MutableLiveData<>();
    private final MutableLiveData<Intent> mWifiSetting = new MutableLiveData<>();
    /**
     * Wrapped in Event so that each show or hide request is handled once by the view.
     */
    private final MutableLiveData<Event<Boolean>> showSkeleton = new MutableLiveData<>();

    /**
     * Non-zero while a firmware check request is running; checkFirmware returns early then, and
     * the reply resets it to 0.
     */
    private long mHttpTag;
    /**
     * Blocks a second password change while one is running; it is cleared only when the helper
     * reports command type 17.
     */
    private boolean mModifyingPwd;
    /**
     * Set from the intent; when true, handleRemoteInfo jumps straight to the frame setting page
     * instead of building the list.
     */
    private boolean mPage2FrameSetting;
    /**
     * Kept so changeRecordMode can update the right-hand text of the record item after the list is
     * built.
     */
    private X35SettingItem mRecordSettingItem;
    /**
     * Sessions still to run, in order; getOption takes them from the front, and the callback
     * clears the list on any failure so the chain stops.
     */
    private final List<GetOptionSession> mGetOptionSessions = new ArrayList<>();
    /**
     * Starts at the number of queued sessions and loses one on each successful reply; it stays
     * null when initGetOptionList did not count packages, so a full result is never recorded then.
     */
    private volatile AtomicInteger mPackageSuccessCount;

    /**
     * Reply handler shared by every queued session. Status 0 counts a success and moves on. Status
     * 4 (timeout message) and any other non-zero status stop the chain, and if options were
     * already got they still call getOption so the screen is built from what arrived. Status 2
     * (wrong user or password) stops the chain without building the screen.
     */
    private final OptionSessionCallback mGetOptionCallback = (device, status, arg1, arg2) -> {
        if (status == 0) {
            // Null when the package count was not set up, for example after the early return in
            // initGetOptionList.
            if (mPackageSuccessCount != null) {
                mPackageSuccessCount.decrementAndGet();
            }
            // Runs the next session; when the list is empty this ends in handleRemoteInfo.
            getOption();
        } else if (status == 4) {
            dismissLoading();
            showHideSkeleton(false);

            // The error is shown only when no stored copy exists, since a stored copy has already
            // filled the screen.
            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupTimeout));
            }
            // Dropping the remaining sessions makes the later getOption call take its final branch
            // rather than send more requests.
            mGetOptionSessions.clear();
            // hasGotOption requires options to have been got and the channel not to have failed
            // authentication.
            if (!hasGotOption()) {
                return;
            }
            getOption();
        } else if (status == 2) {
            showHideSkeleton(false);
            dismissLoading();

            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
            }
            mGetOptionSessions.clear();
        } else {
            showHideSkeleton(false);
            dismissLoading();

            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupFail));
            }
            mGetOptionSessions.clear();
            if (!hasGotOption()) {
                return;
            }
            getOption();
        }
    };

    private final SettingLogCollector mSettingLogger = new SettingLogger();

    /**
     * Only forwards to the base class; all state is set up in initData.
     */
    public X35DevSettingSingleViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Read before anything else because handleRemoteInfo checks it to decide between the list
        // and the frame setting page.
        mPage2FrameSetting = intent.getBooleanExtra("page_to_frame_setting", false);

        // The connect key identifies this device in DevSettingOptionsHelper, which keeps the
        // basic-init flag and the stored option copy.
        String connectKey = mDevice.getConnectKey();
        // First full read for this device: queue the sessions and, if a stored copy exists, show
        // it at once while the live read runs.
        if (!DevSettingOptionsHelper.getInstance().isInitBasic(connectKey)) {
            initGetOptionList();

            // Cruise mode is copied to the PTZ object only after a full read, not when the basic
            // options were already loaded earlier.
            mShouldUpdateCruiseMode = true;
            if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                // The lock on this view model covers filling and syncing the shared option object
                // so that the steps run as one unit.
                synchronized (X35DevSettingSingleViewModel.this) {
                    JSONObject gettingOptionObj = ((CommonOption) mDeviceOption).getGettingOptionObj();
                    // The stored copy fills the option object only if it has no getting-object
                    // yet, so live values already present are kept.
                    if (gettingOptionObj == null) {
                        JSONObject cache = DevSettingOptionsHelper.getInstance().getCache(mDevice.getConnectKey());
                        ((CommonOption) mDeviceOption).setGettingOptionObj(cache);
                    }
                    DevSettingOptionsHelper.getInstance().sync(connectKey, gettingOptionObj);
                }

                // Builds the screen from the stored copy now; the later call after the live read
                // only refreshes loading state and saved info, because handleRemoteInfo runs its
                // build once.
                handleRemoteInfo();
            } else {
                // With nothing stored, a skeleton stands in until the first session replies.
                showHideSkeleton(true);
            }
        } else {
            // Basic options were already loaded for this device, so only the network data is
            // fetched again; the session list stays empty.
            refreshNecessaryOption();
        }

        // With an empty list this goes straight to the final branch and builds the screen from
        // what is already known.
        getOption();
    }

    /**
     * Refetches the wireless and LTE data for devices that support more than one network, because
     * those values can change between visits; other devices skip it.
     */
    private void refreshNecessaryOption() {
        Boolean b = mDeviceOption.supportMultiNet();
        if (b != null && b) {
            GetOptionSession s = mDeviceOption.newGetSession().usePassword()
                .appendWirelessStationWithoutAps()
                .appendLTE()
                .closeAfterFinish();
            // The version check compares strings character by character: "2.0.0" and "2.1.3" pass,
            // "1.9.9" does not.
            boolean isSupportAlarmStatus = false;
            final String version = mDeviceOption.getVersion();
            if (!TextUtils.isEmpty(version)) {
                isSupportAlarmStatus = "2.0.0".compareTo(version) <= 0;
            }
            // The V2 system and status parts and the listener are added only for such versions, so
            // the network mode in the header is refreshed only for them.
            if (isSupportAlarmStatus) {
                s.appendV2System()
                    .appendV2Status()
                    .addListener((device, status, arg1, arg2) -> {
                        if (status == 0) {
                            updateNetworkType();
                        }
                    });
            }
            // Runs on its own without mGetOptionCallback, so it does not take part in the queued
            // chain.
            s.commit();
        }
    }

    /**
     * Splits the full option read into up to three sessions so that one large request is not sent
     * at once; the first carries device info, modes, storage, capability and chip-specific parts.
     */
    private void initGetOptionList() {
        GetOptionSession gos = mDeviceOption.newGetSession()
            .usePassword()
            .closeAfterFinish()
            .appendDeviceInfo()
            .appendModeSetting()
            .autoConnect(mFrom != 10)
            .appendTFCardManager(!mDeviceWrapper.isCChipDevice());
        if (!mDeviceWrapper.isCChipDevice()) {
            gos.appendChannelInfo()
                    .appendLTE();
        }
        gos.appendSystemOperation(false)
            .appendCapabilitySet();
        if (!mDeviceWrapper.isCChipDevice()) {
            gos.appendChannelStatus()
                    .appendPtzManager()
                    .appendAlexa();
        } else {
            gos.appendAlarmSetting();
        }
        // The first package is queued for every device; only the non-C-chip path adds the second
        // and third.
        mGetOptionSessions.add(gos);

        // C-chip devices only fetch the first package and keep no success counter
        if (mDeviceWrapper.isCChipDevice()) {
            return;
        }

        // Second package: alarm, fisheye, record, video and cover settings, again with device info
        // and mode settings.
        mGetOptionSessions.add(mDeviceOption.newGetSession()
                .closeAfterFinish()
                .usePassword()
                .appendDeviceInfo()
                .appendModeSetting()
                .appendAlarmSetting()
                .appendFisheyeSetting()
                .appendRecordManager()
                .appendVideoManager()
                .appendCoverSetting());

        // Third package: prompt sounds, cloud settings, features and frequency mode.
        mGetOptionSessions.add(mDeviceOption.newGetSession()
                .closeAfterFinish()
                .usePassword()
                .appendDeviceInfo()
                .appendModeSetting()
                .appendPromptSounds()
                .appendOSSCloudSetting()
                .appendFeature().appendFrequencyMode()
        );

        // Example: three queued sessions give a count of 3, and the chain counts as complete only
        // after three successful replies bring it to 0.
        mPackageSuccessCount = new AtomicInteger(mGetOptionSessions.size());
    }

    /**
     * Set in initData on a first full read and read in handleRemoteInfo.
     */
    private boolean mShouldUpdateCruiseMode;

    /**
     * Sends the next queued session, or, once none are left, records the result and builds the
     * screen. Whether the chain is complete is judged by the package count, not by the list being
     * empty, since failures also empty the list.
     */
    private void getOption() {
        if (!mGetOptionSessions.isEmpty()) {
            GetOptionSession gos = mGetOptionSessions.remove(0);

            // The last session is checked after removal, so for a single queued session the V2 and
            // LTE extras are added to that session.
            boolean isLastSession = mGetOptionSessions.isEmpty();
            if (isLastSession) {
                boolean isSupportAlarmStatus = false;
                final String version = mDeviceOption.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    isSupportAlarmStatus = "2.0.0".compareTo(version) <= 0;
                }
                // V2 alarm, system, status and record parts are requested only from devices
                // reporting at least version "2.0.0" in the string comparison.
                if (isSupportAlarmStatus) {
                    gos.appendV2Alarm()
                        .appendV2System()
                        .appendV2Status()
                        .appendV2Record();
                    Boolean b = mDeviceOption.supportMultiNet();
                    if (b != null && b) {
                        gos.appendWirelessStationWithoutAps();
                    }
                }
                // The LTE module is fetched only when a SIM type is known and its IMEI is still
                // missing.
                boolean isNeedLteModule = mDeviceOption.getLTESimType() != null;
                if (isNeedLteModule && mDeviceOption.getLteModuleIMEI() == null) {
                    gos.appendLteModule();
                }
                // Records which firmware version this option set was read with in the display
                // cache.
                mDeviceWrapper.getDisplay().getCache().setOptionSessionVersion(version);
            }
            // Every session reports to the same callback, which calls back into this method to
            // continue the chain.
            gos.addListener(mGetOptionCallback).commit();
        } else {
            // All packages succeeded: mark the basic read as done and store the option object, so
            // the next visit takes the shorter refresh path.
            if (mPackageSuccessCount != null && mPackageSuccessCount.get() == 0) {
                String connectKey = mDeviceWrapper.getDevice().getConnectKey();

                DevSettingOptionsHelper.getInstance().setInitBasic(connectKey);
                DevSettingOptionsHelper.getInstance().saveCache(connectKey, ((CommonOption) mDeviceOption).getGettingOptionObj());

                // After a full read, motion push and, on V2 devices with an alarm-enable value,
                // motion detection are switched on if the device reports them off; both changes go
                // in one combined set session.
                SetOptionSession sos = null;
                Boolean isPush = mDeviceOption.isPushEnabled(false);
                // A null value means unknown, so nothing is changed; only an explicit false
                // triggers the set.
                if (isPush != null && !isPush) {
                    sos = mDeviceOption.newSetSession().usePassword()
                        .closeAfterFinish()
                        .enableMotionPush(true);
                }
                String version = mDeviceOption.getVersion();
                if (!TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0
                        && mDeviceOption.getAlarmEnableV2() != null) {
                    Boolean isMotionEnabled = mDeviceOption.isMotionEnabled(false);
                    if (isMotionEnabled != null && !isMotionEnabled) {
                        if (sos == null) {
                            sos = mDeviceOption.newSetSession().usePassword()
                                .closeAfterFinish()
                                .enableMotionDetection(true);
                        } else {
                            sos.enableMotionDetection(true);
                        }
                    }
                }
                // Nothing is sent when both features were already on or unknown.
                if (sos != null) {
                    sos.enableCombine(true)
                        .commit();
                }
            } else {
                // Partial or failed chain: merge what was received with the stored copy, if one
                // exists, and do not mark the basic read as done.
                String connectKey = mDevice.getConnectKey();
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    DevSettingOptionsHelper.getInstance().sync(connectKey,
                            ((CommonOption) mDeviceOption).getGettingOptionObj());
                }
            }

            // Reached on every path through this branch, success or not, so loading and the
            // skeleton are always cleared here.
            handleRemoteInfo();
        }
    }

    /**
     * Volatile because replies may arrive on other threads; it makes the build below run once per
     * view model.
     */
    private volatile boolean mHasHandleRemoteInfo = false;
    /**
     * Clears loading and skeleton and saves device info on every call, then builds the header and
     * list and starts the firmware check, model upload and cruise mode copy only on the first
     * call.
     */
    private void handleRemoteInfo() {
        dismissLoading();
        showHideSkeleton(false);

        // Saved on every call, so a second call after the live read still stores the newer data.
        mDeviceWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());

        if (mHasHandleRemoteInfo) {
            return;
        }
        mHasHandleRemoteInfo = true;

        // The frame setting shortcut sets the flag first, so the header and list are never built
        // for this view model.
        if (mPage2FrameSetting) {
            postAction(() -> ACTION_PAGE_2_FRAME_SETTING);
            return;
        }

        initHeader();
        initSettingItems();

        // Checked silently; a new version only sets the header flag, which a later
        // checkFirmware(true) reports at once.
        checkFirmware(false);
        uploadModel();

        // The device's cruise mode is written to the channel's PTZ object only when it has none or
        // has NONE, but the cruise status is updated in every case.
        if (mShouldUpdateCruiseMode) {
            String cruiseMode = mDeviceOption.getPTZCruiseMode(false);
            if (cruiseMode != null) {
                PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
                if (ptz != null) {
                    String mode = ptz.getPTZCruiseMode();
                    if (mode == null || NONE.equals(mode)) {
                        ptz.setPTZCruiseMode(cruiseMode);
                    }
                    ptz.updateCruiseStatus(cruiseMode);
                }
            }
        }
    }

    /**
     * Fills a new header object from options and wrapper data, picks the status line by device
     * type and signal source, sets the thumbnail and network mode switch, then posts it.
     */
    private void initHeader() {
        // Channel -1 is passed for the device-wide firmware version; missing values become empty
        // strings so the texts never show "null".
        String firmwareVersion = mDeviceOption.getChannelFWVersion(-1);
        if (firmwareVersion == null) {
            firmwareVersion = "";
        }
        String deviceName = mDeviceWrapper.getNickname();
        String model = mDeviceOption.getChannelModel(-1);
        if (model == null) {
            model = "";
        }
        String deviceUid = mDeviceWrapper.getUID();
        boolean isBatteryDev = mDeviceWrapper.isBatteryDev();

        _devInfo = new X35DevSettingHeaderInfo();
        // Shared devices get a read-only name.
        _devInfo.setCanEdit(!mDeviceWrapper.isFromShare());
        _devInfo.setDeviceName(deviceName);
        _devInfo.setDeviceIDText(getString(SrcStringManager.SRC_text_ID_1) + deviceUid);
        _devInfo.setDeviceVersionText(getString(SrcStringManager.SRC_deviceSetting_firmware) + firmwareVersion);
        _devInfo.setHasNewVersion(false);

        boolean hasICCID = !TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID());
        // Battery devices show battery level and, where available, a signal: 4G signal if an ICCID
        // and a 4G reading exist, else the Wi-Fi signal, else battery alone.
        if (isBatteryDev) {
            _devInfo.setShowStatus(false);
            if (hasICCID && !TextUtils.isEmpty(get4GDisplaySignal())) {
                String str = getString(SrcStringManager.SRC_Battery)
                        + "%1$s "
                        + getString(SrcStringManager.SRC_Signal_1)
                        + "%2$s";
                // Example: a power of 85 and a 4G signal text S give the battery label, "85% ",
                // the signal label and S.
                _devInfo.setDeviceBaseInfoText(String.format(Locale.US, str,
                        getDisplayPower(), get4GDisplaySignal()));
            } else {
                if (TextUtils.isEmpty(getDisplaySignal())) {
                    String str = getString(SrcStringManager.SRC_Battery)
                            + "%1$s";
                    _devInfo.setDeviceBaseInfoText(String.format(Locale.US, str, getDisplayPower()));
                } else {
                    String str = getString(SrcStringManager.SRC_Battery)
                            + "%1$s "
                            + getString(SrcStringManager.SRC_Signal_1)
                            + "%2$s";
                    _devInfo.setDeviceBaseInfoText(String.format(Locale.US, str,
                            getDisplayPower(),
                            getDisplaySignal()));
                }
            }
        } else {
            // Mains-powered devices show the model and, where available, a signal, with 4G
            // preferred when the ICCID check still holds.
            boolean hasMultiSignal = false;
            Boolean supportMultiNet = mDeviceOption.supportMultiNet();
            if (supportMultiNet != null && supportMultiNet) {
                String module = mDeviceOption.getCurNetworkV2();
                hasMultiSignal = NETWORK_GSM.equals(module);
            }
            // on multi-network devices the 4G signal only counts while the current network is GSM
            hasICCID = (!hasMultiSignal && supportMultiNet != null && supportMultiNet)
                ? false : hasICCID;

            if (hasICCID && !TextUtils.isEmpty(get4GDisplaySignal())) {
                // When the 4G signal text equals the localized "no" string, only the model is
                // shown instead of a model-plus-signal line.
                if (getString(SrcStringManager.SRC_devicesetting_no).equals(get4GDisplaySignal())) {
                    _devInfo.setDeviceBaseInfoText(getString(SrcStringManager.SRC_devicesetting_Model) + model);
                } else {
                    String str = getString(SrcStringManager.SRC_devicesetting_Model)
                            + "%1$s "
                            + getString(SrcStringManager.SRC_Signal_1)
                            + "%2$s";
                    // This and the next format call use the default locale, unlike the battery
                    // texts, which use Locale.US.
                    _devInfo.setDeviceBaseInfoText(String.format(str, model, get4GDisplaySignal()));
                }
            } else {
                if (!TextUtils.isEmpty(getDisplaySignal())) {
                    String str = getString(SrcStringManager.SRC_devicesetting_Model)
                            + "%1$s "
                            + getString(SrcStringManager.SRC_Signal_1)
                            + "%2$s";
                    _devInfo.setDeviceBaseInfoText(String.format(str, model, getDisplaySignal()));
                } else {
                    _devInfo.setDeviceBaseInfoText(getString(SrcStringManager.SRC_devicesetting_Model) + model);
                }
            }
            // The status flag ends up false on both branches.
            _devInfo.setShowStatus(false);
        }

        // IP/DDNS devices keep their thumbnails under the numeric device id; other devices use the
        // UID.
        final ThumbInfo thumbInfo = ThumbManager.getInstance()
            .getThumb(mDeviceWrapper.isIPDDNSDev() ? String.valueOf(mDeviceWrapper.getInfo().getDevice_id()) : mDeviceWrapper.getUID(), 0);
        boolean load = false;
        if (thumbInfo != null && thumbInfo.getPath() != null) {
            // Each step may return null, and the stored thumbnail is used only if loading, 4:3
            // cropping and corner rounding (1.2 dp radius) all succeed.
            Bitmap bitmap = BitmapUtil.loadBitmap(thumbInfo.getPath(), 2, 640);
            if (bitmap != null) {
                bitmap = BitmapUtil.crop4To3Bitmap(bitmap);
                if (bitmap != null) {
                    bitmap = BitmapUtil.roundBitmap(bitmap, DisplayUtil.dip2px(getApplication(), 1.2f));
                    load = true;

                    // The same drawable serves as placeholder and error image, so a failed remote
                    // picture load still shows the last thumbnail.
                    BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
                    _devInfo.setPlaceDrawable(drawable);
                    _devInfo.setErrorDrawable(drawable);
                }
            }
        }

        // Without a usable thumbnail, the default device image fills both slots.
        if (!load) {
            Drawable placeBitmap = ResourcesCompat.getDrawable(getApplication().getResources()
                , R.mipmap.setting_battery_img_default
                , null);
            _devInfo.setPlaceDrawable(placeBitmap);
            _devInfo.setErrorDrawable(placeBitmap);
        }
        // Requests a product picture URL from the server; the reply may arrive after the header
        // has been posted.
        loadDevicePicture();

        String networkType = mDeviceOption.getNetworkModeV2(false);
        List<String> networkTypes = mDeviceOption.getNetworkModesV2();
        // The network switch is offered only when the device reports both a current mode and a
        // non-empty list of modes.
        if (!TextUtils.isEmpty(networkType) && networkTypes != null
                && !networkTypes.isEmpty()) {
            _devInfo.setSupportSwitchNetworkType(true);
            _devInfo.setNetworkTypeAutoTag(NETWORK_AUTO);
            _devInfo.setNetworkTypeWifiTag(NETWORK_WIFI);
            _devInfo.setNetworkType4GTag(NETWORK_GSM);

            // Must follow the support flag above, because updateNetworkType returns early unless
            // switching is supported.
            updateNetworkType();
        }

        // postValue is used so this works from the session reply thread as well as the main
        // thread.
        deviceInfo.postValue(_devInfo);

        // Seeds the rename field with the current name so cancelRename and doDeviceRename start
        // from it.
        editDeviceName.set(_devInfo.getDeviceName());
        postAction(() -> ACTION_ADD_HEADER);
    }

    /**
     * Builds the sections and items in display order; each item's tag is what onItemClick and the
     * view use to tell items apart, and postItems publishes the finished list.
     */
    private void initSettingItems() {
        Boolean alarmPushServer = mDeviceOption.getAlarmPushEnableV2();
        // The push settings item appears only when the device reports a V2 push server value,
        // whatever that value is.
        boolean hasMessagePush = alarmPushServer != null;
        // A 4G card counts only for non-IP/DDNS devices with an ICCID; finding one also saves the
        // LTE data and, when total flow is still -1, starts a traffic query.
        boolean has4g = Opt.ofNullable(mDeviceWrapper.getLTE())
            .map(s -> {
                boolean has = !mDeviceWrapper.isIPDDNSDev() && !TextUtils.isEmpty(s.getICCID());
                if (has) {
                    s.trySaveData();
                    if (s.getAllFlow() == -1.0f) {
                        s.checkMobileTraffic(null, false);
                    }
                }
                return has;
            })
            .orElse(false);

        addSection(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarms_notifications));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm))
            .withItemTag("setting_item_single_detection_alarm");
        if (hasMessagePush) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Push_message_settings))
                .withItemTag("setting_item_single_message_push_setting");
        }
        addSection(getString(SrcStringManager.SRC_deviceSetting_Camera_settings));
        if (has4g) {
            X35SettingItem item4g = addCommonItem(getString(SrcStringManager.SRC_devicesetting_4G_card_management))
                .withItemTag("setting_item_single_4g_card_manager");
            // getLteLabelName returning null leaves the Opt empty, so the card item then gets no
            // right text and no badge.
            Opt.ofNullable(mDeviceWrapper.getLTE()).map(this::getLteLabelName)
                .map(name -> {
                    item4g.setRightText(name);
                    return AppCompatResources.getDrawable(getApplication(), R.drawable.bg_tint_c4dp);
                })
                .ifPresent(drawable -> {
                    drawable.setBounds(dp(4), 0, dp(4), 0);
                    // The badge is a tinted background with white text behind the warning label.
                    drawable.setTint(0xFFFF4D4D);
                    item4g.withRightTextColor(0xFFFFFFFF).setRightTextBg(drawable);
                });
        }
        // The right text shows the current record mode and can later be replaced through
        // changeRecordMode.
        mRecordSettingItem = addCommonItem(getString(SrcStringManager.SRC_devicesetting_record_setting), null, getRecordModeShowText())
            .withItemTag("setting_item_single_video_record_setting");

        // A light mode of 0 means no light setting, so any other mode alone is enough to add the
        // picture settings item.
        boolean hasLightSetting = mDeviceWrapper.getLightHelper().getLightMode(mCurrentChannel) != 0;
        boolean hasPictureSetting = mDeviceOption.isVideoFlipEnabled(false) != null
                || mDeviceOption.isVideoMirrorEnabled(false) != null
                || mDeviceOption.getOutputVolume(false) != null
                || mDeviceOption.isSupportCoverSetting();
        // In the FNK style the human region drawing option does not count toward showing picture
        // settings.
        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            hasPictureSetting = hasPictureSetting ||
                mDeviceOption.isDrawHumanRegionEnabled(false) != null;
        }
        boolean hasFramesSetting = hasLightSetting || hasPictureSetting;
        if (hasFramesSetting) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Picture_settings))
                .withItemTag("setting_item_single_frames_setting");
        }
        // Devices whose model starts with one of these prefixes never get the PTZ item, nor do
        // panorama devices or those not reporting PTZ support.
        boolean isPoDevice = mDeviceWrapper.getModel().startsWith("PO")
            || mDeviceWrapper.getModel().startsWith("P1")
            || mDeviceWrapper.getModel().startsWith("P2")
            || mDeviceWrapper.getModel().startsWith("P3")
            || mDeviceWrapper.getModel().startsWith("P4")
            || mDeviceWrapper.getModel().startsWith("P6");
        Boolean supportPtz = mDeviceOption.supportPTZ();
        if (!isPoDevice && !mDeviceWrapper.isPanoramaDev() && supportPtz != null && supportPtz) {
            boolean isNoDigitalZoom = !mDevice.getOptions().isSupportDigitalZoom();
            String mode = mDeviceOption.getPTZCruiseMode(false);
            boolean isNotBatteryDevice = mDeviceWrapper.getChannelCount() == 1
                && mode != null
                && !mDeviceWrapper.isBatteryDev();
            boolean isLvDevice = mDeviceWrapper.getChannelCount() == 1 && !mDeviceWrapper.isLvDevice();
            boolean hasCameraFocus = !mDeviceWrapper.isLvDevice()
                && !mDeviceWrapper.isBatteryDev()
                && !mDevice.getOptions().isSupportDigitalZoom()
                && mDevice.getOptions().isChannelSupportAfV2(mCurrentChannel) == null;
            boolean isNoDeviceChannel = mDeviceWrapper.getChannelCount() == 1;
            // Any one condition adds the item; a single-channel device always qualifies through
            // the last term.
            boolean hasPtz = isNoDigitalZoom
                    || isLvDevice
                    || isNotBatteryDevice
                    || hasCameraFocus
                    || isNoDeviceChannel;
            if (hasPtz) {
                addCommonItem(getString(SrcStringManager.SRC_preview_ptz_regulation))
                    .withItemTag("setting_item_single_ptz_setting");
            }
        }

        X35SettingItem storage = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Storage_settings))
            .withItemTag("setting_item_single_storage_setting");
        // The cloud label is shown only for owned, non-group devices with cloud support.
        if (!mDeviceWrapper.isGroup() && mDeviceWrapper.getCloud().isSupport()
            && !mDeviceWrapper.isFromShare()) {
            storage.withRightIconId(R.mipmap.cloud_storage_label);
        }

        addSection(getString(SrcStringManager.SRC_devicesetting_advanced_settings));
        addCommonItem(getString(SrcStringManager.SRC_devicesetting_advanced_settings))
            .withItemTag("setting_item_single_adv_setting");
        addSection(getString(SrcStringManager.SRC_person_about));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_About_this_machine))
            .withItemTag("setting_item_single_about_device");
        // Sharing is offered only for owned, permanent, non-IP/DDNS devices.
        if (!mDeviceWrapper.isFromShare()
            && !mDeviceWrapper.isTemporaryDev()
            && !mDeviceWrapper.isIPDDNSDev()) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Sharing_equipment))
                .withItemTag("setting_item_single_share_device");
        }
        addCommonItem(getString(SrcStringManager.SRC_me_help))
            .withItemTag("setting_item_single_help");

        postItems();
    }

    /**
     * Battery or multi-channel devices take their record text from the work mode description;
     * others show timed recording if enabled, otherwise event recording if enabled, otherwise an
     * empty string.
     */
    private String getRecordModeShowText() {
        String currentRecordText = "";
        if (mDeviceWrapper.isBatteryDev() || mDeviceWrapper.getChannelCount() > 1) {
            currentRecordText = X35VideoRecordMode.getCurrentWorkModeDesc(getApplication(), mDeviceWrapper);
        } else {
            Boolean isTiming = mDeviceOption.isTimeRecordEnabled(false);
            Boolean isMotion = mDeviceOption.isMotionRecordEnabled(false);
            if (isTiming != null || isMotion != null) {
                // Objects.equals avoids unboxing a null Boolean; timed recording wins when both
                // are on.
                if (Objects.equals(isTiming, true)) {
                    currentRecordText = getString(
                            SrcStringManager.SRC_devicesetting_Plug_in);
                } else if (Objects.equals(isMotion, true)) {
                    currentRecordText = getString(
                            SrcStringManager.SRC_devicesetting_Event_recording);
                }
            }
        }
        return currentRecordText;
    }

    /**
     * Picks a warning label for the 4G card, or null when nothing needs flagging. Checks run in
     * order: card not supported, no flow, locked card, low flow, expired package.
     */
    private String getLteLabelName(LTEAPI api) {
        if (api.isLimitByUsingOtherCard()) {
            return getString(SrcStringManager.SRC_Devicesetting_Card_not_supported);
        }
        float leftFlow = -1;
        // Flow checks apply only when the total is above 0, so a total of -1 (not yet known)
        // returns null.
        boolean hasData = api.getAllFlow() > 0;
        if (hasData) {
            leftFlow = api.getLeftFlow();

            // A package of 0.01 with nothing used or unused is treated as empty: left 0.01, used
            // 0, unused 0, total 0.01 gives leftFlow 0 and the no-flow label.
            if (leftFlow == 0.01f && api.getUsedFlow() == 0
                    && api.getUnUsedFlow() == 0
                    && api.getAllFlow() == 0.01f) {
                leftFlow = 0;
            }

            if (leftFlow == 0) {
                return getString(SrcStringManager.SRC_Devicesetting_No_flow);
            }
            // Example: left 250 with card status 3 gives the locked label; with any other status,
            // 250 is below 300 and gives the low-flow label.
            if (leftFlow > 0.01f) {
                if (api.getCardStatus() == 3) {
                    return getString(SrcStringManager.SRC_devicesetting_lock_card);
                } else if (leftFlow < 300) {
                    return getString(SrcStringManager.SRC_devicesetting_Insufficient_flow);
                }
            }
            // Expiry is checked last, and only when a stop time is set.
            if (api.getFlowStopTime() > 0 && api.isExpired()) {
                return getString(SrcStringManager.SRC_Devicesetting_Package_expired);
            }
        }
        return null;
    }

    /**
     * 外部设置项点击
     */
    public void onItemClick(X35SettingItem item) {
        // Sharing needs a device password, except for OneNet and Lv devices; without one the view
        // is asked to prompt for a password first.
        if ("setting_item_single_share_device".equals(item.getItemTag())) {
            if (TextUtils.isEmpty(mDeviceWrapper.getInfo().getDevice_password()) && !mDeviceWrapper.isOneNetDevice() && !mDeviceWrapper.isLvDevice()) {
                getAction().postValue(() -> ACTION_SHOW_EMPTY_PWD);
            } else {
                mShareDevice.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                    .putExtra("uid_key", mDeviceWrapper.getUID())
                    .putExtra("channel", mCurrentChannel));
            }
        } else {
            // Every other item is passed to the view as action code 0 with the item itself, and
            // the view then chooses the screen from the tag.
            setAction(new ViewAction<>(0, item));
        }
    }

    /**
     * 设备重命名
     */
    public void doDeviceRename() {
        // Shared devices cannot be renamed; the call does nothing.
        if (mDeviceWrapper.isFromShare()) return;
        final String rename = editDeviceName.get();
        // An empty, blank or emoji-containing name is rejected before any request.
        if (rename == null || TextUtils.isEmpty(rename.trim())
                || NickHandleTool.isContainEmoji(rename)) {
            getAction().postValue(new ViewAction<>(X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW,
                    getString(SrcStringManager.SRC_devicelist_name_cannot_be_empty)));
            return;
        }

        // The length check uses LimitStringTool with a limit of 25.
        if (LimitStringTool.isMoreThanLimitCount(rename, 25)) {
            getAction().postValue(new ViewAction<>(X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW,
                    getString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15)));
            return;
        }

        showLoading();

        // Collects the nicknames of all other devices; this device's own entry is skipped by UID
        // so keeping the same name is not a clash.
        List<String> names = new ArrayList<>();
        for (final DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (mDeviceWrapper.getUID().equals(wrapper.getUID())) {
                continue;
            }
            names.add(wrapper.getNickname());
        }
        String nick = rename;
        // A clashing name is replaced by a generated one, which is also shown in the edit field so
        // the user sees what will be sent.
        if (NickHandleTool.isNickExist(rename, names)) {
            nick = NickHandleTool.genNewNick(rename, names);
            editDeviceName.set(nick);
        }
        // Copied into a final local so the reply listener can use the name that was actually sent.
        final String sentNick = nick;

        // If the name, after any clash handling, equals the current nickname, no request is made
        // and the dialog just closes.
        if (mDeviceWrapper.getNickname().equals(nick)) {
            dismissLoading();
            postAction(() -> ACTION_DISMISS_RENAME_DIALOG);
            return;
        }

        OpenAPIManager.getInstance().getDeviceController()
            .modifyDevice(mAccessToken
                , mDeviceInfo.getDevice_id()
                , null
                , null
                , null
                , nick
                , mDeviceInfo.getDevicetype()
                , mDeviceWrapper.getChannelCount()
                , mDeviceInfo.getSerial_id()
                , mDeviceWrapper.isTemporaryDev()
                , BaseInfo.class
                , new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException exception) {
                    // Result code 1 is success; any other code shows the setup failure message and
                    // leaves the header unchanged.
                    if (integer == 1) {
                        // The header and the edit field take the nick that was sent, which the
                        // server now holds, even if the dialog was cancelled meanwhile.
                        editDeviceName.set(sentNick);
                        _devInfo.setDeviceName(sentNick);
                        postAction(() -> ACTION_DISMISS_RENAME_DIALOG);

                        // The broadcast tells other screens in the app that a nickname changed.
                        LocalBroadcastManager.getInstance(getApplication())
                            .sendBroadcast(new Intent("device_nick_changed"));
                    } else {
                        getAction().postValue(new ViewAction<>(X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW,
                                getString(SrcStringManager.SRC_devicesetting_setup_fail)));
                    }

                    // Loading is dismissed after both success and failure.
                    dismissLoading();
                }
            });
    }

    /**
     * 取消重命名
     */
    public void cancelRename() {
        // Restores the field to the header's name, which is the last name the server accepted.
        editDeviceName.set(_devInfo.getDeviceName());
    }

    public ObservableField<String> getEditDeviceName() {
        return editDeviceName;
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public MutableLiveData<Intent> getShareDevice() {
        return mShareDevice;
    }

    public MutableLiveData<Event<Boolean>> getShowSkeleton() {
        return showSkeleton;
    }

    public MutableLiveData<Intent> getWifiSetting() {
        return mWifiSetting;
    }

    //region 主机参数获取

    public void changeRecordMode(String planName) {
        // Fails if called before initSettingItems has created the record item.
        mRecordSettingItem.setRightText(planName);
    }

    /**
     * Returns the battery as "N%" for 0 to 100, or "-" when the status is missing, NONE in any
     * case, or the level is out of range.
     */
    private String getDisplayPower() {
        String battery = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (battery != null) {
            battery = battery.toLowerCase();
        }

        int power;

        if (!TextUtils.isEmpty(battery) && !TextUtils.equals(battery, NONE)) {
            power = mDeviceOption.getChannelBattery(mCurrentChannel);
            if (power < 0 || power > 100) {
                return "-";
            }
        } else {
            return "-";
        }

        return power + "%";
    }

    /**
     * Returns an empty string when no Wi-Fi signal is known; initHeader checks for that to decide
     * whether to show a signal at all.
     */
    private String getDisplaySignal() {
        Integer rssi = mDeviceOption.getChannelSignal(mCurrentChannel);
        if (rssi == null) {
            return "";
        }
        return SettingUtil.getDeviceSignal(getApplication(), rssi);
    }

    /**
     * Same as getDisplaySignal but for the LTE signal, formatted by the 4G helper.
     */
    private String get4GDisplaySignal() {
        Integer rssi = mDeviceOption.getLTESignal();
        if (rssi == null) {
            return "";
        }
        return SettingUtil.get4GDeviceSignal(getApplication(), rssi);
    }

    //endregion

    public Intent getHelpPageIntent() {
        // Devices supported by the service SDK open the online support page, with a description of
        // how the device is connected when one exists; others open the plain help and feedback
        // page.
        if (mDeviceWrapper.isSupportServiceSdk()) {
            String functionName = null;
            // getConnectDescription returns a string resource id, and values of 0 or less mean
            // none is set.
            if (mDeviceWrapper.getConnectDescription() > 0) {
                functionName = getString(mDeviceWrapper.getConnectDescription());
            }
            String connectFrom = null;
            if (functionName != null) {
                // The fixed prefix is joined with the connect description; without a description
                // connectFrom stays null.
                connectFrom = "\u5f53\u524d\u8bbe\u5907" + functionName;
            }
            return SupportCenterActivity.intentOnlineService(getApplication()
                , mDeviceWrapper.getInfo().getEseeid()
                , connectFrom
                , true);
        } else {
            Intent helpAndFeedBackIntent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
            helpAndFeedBackIntent.putExtra("newhelpandfeedback", false);
            return helpAndFeedBackIntent;
        }
    }

    //region 修改密码

    private DeviceListHelper mListHelper;
    private ListViewListener mViewListener;

    /**
     * Starts a password change through DeviceListHelper, which is created once with the current
     * activity and reused; the listener reports the result asynchronously.
     */
    public void modifyPwd(final String pwd) {
        if (mModifyingPwd) {
            return;
        }
        mModifyingPwd = true;
        showLoading();

        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
            // The helper is bound to the current foreground activity and its fragment manager,
            // taken when the first change is requested.
            final AppCompatActivity activity = (AppCompatActivity) ApplicationHelper.getInstance().getCurrentActivity();
            mViewListener = command -> {
                // Only command type 17 is the password result; other commands leave the guard and
                // loading state unchanged.
                if (command.type == 17) {
                    mModifyingPwd = false;
                    dismissLoading();

                    // The broadcast is sent after both success and failure.
                    LocalBroadcastManager.getInstance(getApplication())
                        .sendBroadcast(new Intent("device_pwd_changed"));
                    // On success the share screen opens, following the flow where sharing first
                    // required a password.
                    if (command.result == 1) {
                        mShareDevice.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                            .putExtra("uid_key", mDeviceWrapper.getUID())
                            .putExtra("channel", mCurrentChannel));
                    } else {
                        getAction().postValue(new ViewAction<>(
                                X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW
                                , getString(SrcStringManager.SRC_password_change_failure)));
                    }
                }
            };
            mListHelper.init(activity, activity.getSupportFragmentManager(), mViewListener);
        }
        mListHelper.modifyDevicePassword(mDeviceWrapper, pwd, mViewListener);
    }

    //endregion

    //region 固件升级

    public void checkFirmware(final boolean showTip) {
        // A known new version is reported at once without another request; the flag is set only by
        // a successful check.
        if (_devInfo.isHasNewVersion()) {
            if (showTip) {
                getAction().postValue(() -> ACTION_HAS_VERSION_UPGRADE);
            }
            return;
        }
        String channelFWMagic = mDeviceOption.getChannelFWMagic(-1);
        String channelFWVersion = mDeviceOption.getChannelFWVersion(-1);
        String channelODMNum = mDeviceOption.getChannelODMNum(-1);
        String deviceId = mDeviceOption.getDeviceId();
        // Without a firmware version no check is possible, and the user is told the version is
        // current.
        if (channelFWVersion == null) {
            if (showTip) {
                getAction().postValue(new ViewAction<>(X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW
                        , getString(SrcStringManager.SRC_me_version_latest)));
            }
            return;
        }
        // A request is already running; its reply will handle the result, so this call sends
        // nothing and shows nothing.
        if (mHttpTag != 0) {
            return;
        }
        if (showTip) {
            showLoading();
        }
        // The request describes one device by firmware magic, serial, version and ODM number, and
        // 1 is set as the release value.
        DeviceFWInfo info = new DeviceFWInfo();
        info.setFirmwareMagic(channelFWMagic);
        info.setDeviceSn(deviceId);
        info.setSwVersion(channelFWVersion);
        info.setOdmNum(channelODMNum);
        info.setRelease(1);

        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
            .checkFWVersion(new DeviceFWInfo[]{info}
                    , BaseInfo.class
                    , new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException exception) {
                    // Cleared first so a new check can run no matter how this reply ends.
                    mHttpTag = 0;
                    if (showTip) {
                        dismissLoading();
                    }

                    if (integer == 1 && baseInfo != null) {
                        try {
                            // The reply body is parsed as a list; a parse error is logged and
                            // treated as no new version.
                            List<DeviceCheckFWInfo> fms = JAGson.getInstance().fromJson(baseInfo.toString()
                                , new TypeToken<List<DeviceCheckFWInfo>>() {
                                }.getType());
                            if (fms != null && !fms.isEmpty()) {
                                for (DeviceCheckFWInfo fmsInfo : fms) {
                                    // The first entry with newFirmware equal to 1 sets the flag
                                    // and ends the handling, so the "latest version" message is
                                    // not shown.
                                    if (fmsInfo.getNewFirmware() == 1) {
                                        _devInfo.setHasNewVersion(true);
                                        if (showTip) {
                                            getAction().postValue(() -> ACTION_HAS_VERSION_UPGRADE);
                                        }
                                        return;
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached on request failure, an empty list or no new firmware; the message
                    // appears only when the user asked.
                    if (showTip) {
                        getAction().postValue(new ViewAction<>(X35DevSettingSingleViewModel.ACTION_MESSAGE_SHOW
                                , getString(SrcStringManager.SRC_me_version_latest)));
                    }
                }
            });
    }

    //endregion

    public void upgradeFirmwareVersion() {
        // Runs only after a check has found a new version; otherwise the call does nothing.
        if (_devInfo.isHasNewVersion()) {
            showLoading();
            mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                .upgradeFirmware()
                .setTimeout(20)
                .addListener((device, status, arg1, arg2) -> {
                    mSettingLogger.upgradeFirmware();

                    Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                            .with("from", Integer.valueOf(2))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(getApplication());
                }).commit();
        }
    }

    /**
     * Posts rather than sets, so it may be called from session reply threads.
     */
    private void showHideSkeleton(boolean isShow) {
        showSkeleton.postValue(new Event<>(isShow));
    }

    /**
     * Sends the device model to ModelUploadHelper once both the ESee id and the model are known;
     * IP/DDNS devices and missing wrapper or options are skipped.
     */
    private void uploadModel() {
        if (mDeviceWrapper == null) {
            return;
        }
        if (mDeviceOption == null) {
            return;
        }
        if (mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        String uid = mDeviceWrapper.getInfo().getEseeid();
        String model = mDeviceOption.getChannelModel(-1);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(model)){
            return;
        }
        if (mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        ModelUploadHelper.getInstance(getApplication()).uploadDeviceModel(uid, model);
    }

    /**
     * Used by the get callback to decide whether a failed chain still has enough data to build the
     * screen.
     */
    public boolean hasGotOption() {
        return mDeviceOption.isGot() && !mDevice.isAuthFailed(mCurrentChannel);
    }

    //region 网络设置

    private static final String NETWORK_AUTO = "Auto";
    private static final String NETWORK_WIFI = "Wifi";
    private static final String NETWORK_GSM = "Gsm";

    /**
     * Checks that switching is supported and the mode really changes, then makes sure the target
     * network is set up: Wi-Fi needs a known SSID and GSM needs an ICCID, otherwise the view is
     * asked to prompt for them.
     */
    public void switchNetworkType(@NonNull String type) {
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        if (type.equals(mDeviceOption.getNetworkModeV2(false))) {
            return;
        }

        if (NETWORK_WIFI.equals(type)) {
            String ssid = mDeviceOption.getWirelessSSID();
            if (TextUtils.isEmpty(ssid)) {
                postAction(() -> ACTION_SHOW_SET_WIFI);
                return;
            }
        } else if (NETWORK_GSM.equals(type)) {
            String iccid = mDeviceOption.getLTEICCID();
            if (TextUtils.isEmpty(iccid)) {
                postAction(() -> ACTION_SHOW_ICCID_EMPTY);
                return;
            }
        }

        switchNetworkType2Device(type);
    }

    /**
     * Refreshes the header's network mode flags from the current options, only when switching is
     * supported.
     */
    public void refreshNetworkMode() {
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        updateNetworkType();
    }

    /**
     * Refreshes first so switchNetworkType compares against the current mode and returns early if
     * the device is already on Wi-Fi.
     */
    public void refreshNetworkModeAndSwitchWifiMode() {
        refreshNetworkMode();
        switchNetworkType(NETWORK_WIFI);
    }

    /**
     * Temporary devices never ask the Wi-Fi screen for a callback, whatever shouldCallback is.
     */
    public Intent getWifiSetIntent(boolean shouldCallback) {
        Intent intent = new Intent(getApplication(), X35DeviceWifiInfoActivity.class);
        intent.putExtra("should_callback",
                shouldCallback && !mDeviceWrapper.isTemporaryDev());
        intent.putExtra("uid_key", mDeviceWrapper.getUID())
                .putExtra("channel", mCurrentChannel);
        return intent;
    }

    //endregion

    @Override
    protected void onCleared() {
        // The device is disconnected on leaving unless the page was opened with from value 10 or
        // the device was pre-connected, the same cases where the queued sessions were not set to
        // connect automatically.
        if (mFrom != 10
                && !mDeviceWrapper.isPreConnect()) {
            mDevice.disconnect();
        }
        // The password helper holds an activity, so it is destroyed here and dropped.
        if (mListHelper != null) {
            mListHelper.destroy();
            mListHelper = null;
        }
        // Pending network polls are removed so none run after the view model is cleared; nulling
        // the handler also stops checkNetworkModeChange from scheduling more.
        if (mNetworkHandler != null) {
            mNetworkHandler.removeCallbacksAndMessages(null);
            mNetworkHandler = null;
        }
        super.onCleared();
    }

    /**
     * Created with the constructing thread's looper, so the delayed polls run on that thread.
     */
    private Handler mNetworkHandler = new Handler();
    /**
     * Sends the mode change and checks the result. On success, Auto is resolved to Wi-Fi when an
     * SSID is known and to GSM otherwise; if the device's current network differs, the link is
     * about to change, so it disconnects and polls until the device answers again.
     */
    private void switchNetworkType2Device(@NonNull String type) {
        if (mNetworkHandler != null) {
            // Drops any poll left from an earlier switch so two polling chains do not run at once.
            mNetworkHandler.removeCallbacksAndMessages(null);
        }
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        SetOptionSession session = mDeviceOption.newSetSession().usePassword()
                .closeAfterFinish().enableCombine(true)
                .addListener((device, status, arg1, arg2) -> {
                    if (status != 0) {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    } else {
                        String curNetwork = device.getOptions().getCurNetworkV2();
                        String wifi = device.getOptions().getWirelessSSID();
                        String requestNetwork = type;
                        // Example: requesting Auto with SSID "home" expects Wi-Fi; if the device
                        // still reports Gsm, the link will drop, so polling starts.
                        if (NETWORK_AUTO.equals(requestNetwork)) {
                            if (!TextUtils.isEmpty(wifi)) {
                                requestNetwork = NETWORK_WIFI;
                            } else {
                                requestNetwork = NETWORK_GSM;
                            }
                        }
                        if (!requestNetwork.equals(curNetwork)) {
                            device.disconnect();
                            checkNetworkModeChange(0);
                            // Loading stays shown while polling; the poll chain dismisses it.
                            return;
                        }
                    }
                    // Reached on failure or when the network already matches; both refresh the
                    // header's mode.
                    dismissLoading();
                    updateNetworkType();
                }).switchNetworkMode(type).autoConnect(true);

        // Loading is shown only if the commit returns 0; otherwise no reply is awaited here.
        if (session.commit() == 0) {
            showLoading();
        }
    }

    /**
     * Polls the device's V2 status every 3000 ms until it answers, the phone loses its network, or
     * the count runs out. A failed poll with count 0 to 3 schedules the next, so at most five
     * polls are made (counts 0 to 4).
     */
    private void checkNetworkModeChange(int count) {
        if (mNetworkHandler != null) {
            mNetworkHandler.postDelayed(() -> {
                // Without a phone network, polling stops at once and the header shows the last
                // known mode.
                if (!NetworkUtil.isNetworkConnected(getApplication())) {
                    dismissLoading();
                    updateNetworkType();
                    return;
                }
                GetOptionSession session = mDeviceOption.newGetSession().usePassword()
                        .closeAfterFinish().appendV2Status()
                        .setTimeout(10 * 1000) // 10 s
                        .addListener((device, status, arg1, arg2) -> {
                            if (!NetworkUtil.isNetworkConnected(getApplication())) {
                                dismissLoading();
                                updateNetworkType();
                                return;
                            }
                            // Example: a failure at count 3 schedules count 4; a failure at count
                            // 4 stops polling and shows the last known mode.
                            if (status != 0
                                    && count <= 3) {
                                checkNetworkModeChange(count + 1);
                            } else {
                                dismissLoading();
                                updateNetworkType();
                            }
                        }).autoConnect(true);
                session.commit();
            }, 3000);
        }
    }

    /**
     * Marks the header's mode from the device's V2 network mode; for Auto it also adds a reminder,
     * with a Wi-Fi setup link when no SSID is set. Values other than the three modes change
     * nothing.
     */
    private void updateNetworkType() {
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        String mode = mDeviceOption.getNetworkModeV2(false);
        switch (mode) {
            case NETWORK_WIFI:
                _devInfo.setNetworkTypeWiFi(true);
                _devInfo.setNetworkRemind(null);
                break;
            case NETWORK_GSM:
                _devInfo.setNetworkType4G(true);
                _devInfo.setNetworkRemind(null);
                break;
            case NETWORK_AUTO:
                _devInfo.setNetworkTypeAuto(true);
                String ssid = mDeviceOption.getWirelessSSID();
                // With no SSID known, Auto cannot use Wi-Fi, so the reminder gets the extra
                // clickable setup text.
                boolean isShowText = TextUtils.isEmpty(ssid);
                _devInfo.setNetworkRemind(genRemindSpannableString(isShowText));
                break;
        }
    }

    /**
     * Builds the Auto mode hint; when isShowText is true it appends the setup text and makes that
     * part clickable.
     */
    private CharSequence genRemindSpannableString(boolean isShowText) {
        String tips = getString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi);
        String remind = getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network);
        if (isShowText) {
            tips = getString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi)
                    + " "
                    + remind;
        }
        SpannableString ss = new SpannableString(tips);
        if (isShowText) {
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Opens the Wi-Fi screen without asking it for a callback.
                    mWifiSetting.postValue(getWifiSetIntent(false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.src_c1));
                    // The link is drawn in the app's accent colour and without an underline.
                    ds.setUnderlineText(false);
                }
            };
            // The span covers the first place the setup text appears in the combined hint.
            int start = tips.indexOf(remind);
            int end = start + remind.length();
            ss.setSpan(cs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void loadDevicePicture() {
        // The product picture is only requested online with an access token; local mode keeps the
        // thumbnail or default image.
        if (!OpenAPIManager.getInstance().isLocalMode() && mAccessToken != null) {
            String uid = mDeviceWrapper.getUID();
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            OpenAPIManager.getInstance().getDeviceController()
                .getIotPfDevProductInfo(mAccessToken
                    , uid
                    , 6
                    , BaseInfo.class
                    , new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo data, IOException e) {
                            // Only result code 1 with a body is read, and any other reply leaves
                            // the picture unchanged.
                            if (code.intValue() != 1 || data == null) {
                                return;
                            }
                            JsonObject obj = JAJsonParser.getInstance().parse(data.toString()).getAsJsonObject();
                            JsonElement ack = obj.get("ack");
                            // The body must carry ack "200" and a data object with a string
                            // sideImgUrl; any other shape is ignored.
                            if (ack == null || !ack.isJsonPrimitive() || !"200".equals(ack.getAsString())) {
                                return;
                            }
                            JsonElement body = obj.get("data");
                            JsonElement img = body != null && body.isJsonObject() ? body.getAsJsonObject().get("sideImgUrl") : null;
                            if (img == null || !img.isJsonPrimitive()) {
                                return;
                            }
                            String imgUrl = img.getAsString();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // Changes the header object that was already posted; empty URLs
                                // are ignored so the thumbnail stays.
                                _devInfo.setDeviceImgUrl(imgUrl);
                            }
                        }
                    });
        }
    }

}
