/*
 * Drives the settings list for one NVR channel. initData queues up to three device option queries,
 * commits them one at a time through a shared callback, and then builds the rows for channel,
 * cloud service, night-vision light, PTZ speed and zoom/focus. The PTZ speed dialog model is built
 * once and reused; a selection is applied on the device and rolled back if the device rejects it.
 * Tapping cloud service checks the password, purchase state, idle services and connection before
 * routing to the service, store or migration screen.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class X35DevSettingNvrViewModel extends X35BaseSettingCommonListVM {

    /**
     * Cancel codes for the loading dialog are distinct bits (1 and 2); onLoadingOperation
     * dismisses the loading dialog for either one.
     */
    public static final int OPERATION_SPEED_LEVEL_CANCEL = 1;

    public static final int OPERATION_DIALOG_CANCEL = OPERATION_SPEED_LEVEL_CANCEL << 1;

    public static final int ACTION_SHOW_TIPS_DIALOG = 3;

    /**
     * Posted by initSettingItems after the list is built, when the light mode read from the light
     * helper is 4.
     */
    public static final int ACTION_SHOW_NIGHT_MODE_TIPS_DIALOG = 4;

    /**
     * Observers receive the speed dialog model when the dialog should be shown, and null once a
     * choice has been made in onSpeedDialogChecked.
     */
    private final MutableLiveData<X35BottomCheckDialogModel> _speedData = new MutableLiveData<>();

    /**
     * Fired when the channel has no bought service, idle services exist and the server allows
     * buying, so the user can migrate an existing service.
     */
    private SingleLiveEvent<Void> _showMigrationDialog = new SingleLiveEvent<>();

    /**
     * FIFO queue of option queries; the head is removed before each commit, so the list's size
     * shows how many queries are still pending.
     */
    private List<GetOptionSession> mSessions;

    private OptionSessionCallback mCallback;

    private X35BottomCheckDialogModel mSpeedData = null;

    private X35BottomCheckDialogModel mNightModeData = null;

    private X35BottomCheckDialogModel mLedLightData = null;

    /**
     * Only refreshed when the channel supports light control V2; otherwise it keeps its earlier
     * value (0 at start), which hides the night-vision row and suppresses the tip dialog.
     */
    private int mLightMode;

    private final MutableLiveData<Event<Boolean>> showSkeleton = new MutableLiveData<>();

    /**
     * Bound to the main looper so network results from the cloud purchase check are handled on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public X35DevSettingNvrViewModel(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent arguments) {
        // The callback must exist before initOptionList, because every queued session registers
        // mCallback as its listener when it is created.
        super.initData(arguments);
        initData();
        // The skeleton stays visible until handleRemoteInfo or the password-error branch hides it.
        showHideSkeleton(true);
        initOptionList();
        getOptions();
    }

    private void getOptions() {
        // With no network or older firmware, no queries are queued and the list is built straight
        // from locally known state.
        if (null != mSessions && !mSessions.isEmpty()) {
            mSessions.remove(0).commit();
        } else {
            handleRemoteInfo();
        }
    }

    private void initData() {
        if (null == mCallback) {
            // Advances the query queue after each result. Trace with the queue [capability,
            // capabilityV2, mode]: getOptions commits capability, leaving two; on success
            // capabilityV2 is removed and, if channel V2 is unsupported, discarded so mode is
            // committed instead. Once the queue is empty, the next success builds the list.
            mCallback = (device, err, option, args) -> {
                // 0：成功；2：用户名或密码错误
                if (err == 0) {
                    if (mSessions.isEmpty()) {
                        handleRemoteInfo();
                    } else {
                        GetOptionSession session = mSessions.remove(0);
                        if (!mDeviceOption.isSupportChannelV2()) {
                            session = mSessions.remove(0);
                        }
                        session.commit();
                    }
                } else if (err == 2) {
                    dismissLoading();
                    showHideSkeleton(false);
                    showErrorMsg(getString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                    mSessions.clear();
                } else {
                    mSessions.clear();
                    handleRemoteInfo();
                }
            };
        }
    }

    private void initOptionList() {
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            //当前无网络连接，无法进行网络设备连接
            return;
        }

        // The queries are only issued for firmware at or above this version string; older devices
        // get the list from existing state.
        if (mDeviceWrapper.isGreaterOrEqualVersion("0208090c")) {
            if (mSessions == null) {
                mSessions = new ArrayList<>();
            } else {
                mSessions.clear();
            }

            GetOptionSession setting;
            // Only this first session auto-connects; the later sessions are committed only after
            // it reports success.
            setting = mDeviceOption.newGetSession().usePassword().closeAfterFinish().autoConnect(true)
                    .appendChnCapabilitySet()
                    .addListener(mCallback);
            mSessions.add(setting);

            setting = mDeviceOption.newGetSession().usePassword().closeAfterFinish()
                    .appendChnCapabilitySetV2Req(mCurrentChannel).addListener(mCallback);
            mSessions.add(setting);

            setting = mDeviceOption.newGetSession().usePassword().closeAfterFinish()
                    .appendModeSettingWithIRCutMode()
                    .addListener(mCallback).appendChannelManager(mCurrentChannel);
            mSessions.add(setting);
        } else {
            handleRemoteInfo();
        }
    }

    private void handleRemoteInfo() {
        dismissLoading();
        showHideSkeleton(false);
        initSettingItems();
    }

    /**
     * Rebuilds every row from scratch. The item tags set here are what getItemByTag, the click
     * handlers and the update methods look up, so a renamed tag must change everywhere at once.
     */
    private void initSettingItems() {

        if (!getSettingItemsData().isEmpty()) {
            getSettingItemsData().clear();
        }
        addSection(getString(SrcStringManager.SRC_Camera));
        // Channels are zero-based internally, but the label is one-based: channel 0 is shown as
        // number 1.
        addCommonItem(String.format(Locale.getDefault(), "%1$s %2$d", getString(SrcStringManager.SRC_channel), mCurrentChannel+1))
                .withShowNext(false);

        // Shared devices, temporary devices and IP/DDNS devices never get the cloud row, even when
        // the cloud is supported.
        if (mDeviceWrapper.getCloud().isSupport()) {
            //本地分享型IPC和临时设备无云服务入口
            if (!mDeviceWrapper.isFromShare() && !mDeviceWrapper.isTemporaryDev() && !mDeviceWrapper.isIPDDNSDev()) {
                //设置项云服务状态展示

                String status = mDeviceWrapper.getCloud().hasBought(mCurrentChannel) ? getString(SrcStringManager.SRC_devicesetting_4G_card_package_using) : getString(SrcStringManager.SRC_Nonactivated);
                addCommonItem(getString(SrcStringManager.SRC_cloud_cloud_service_management), "", status)
                        .withItemTag("nvr_setting_cloud_service");
            }
        }

        if (mDeviceOption.isChannelSupportLightControlV2(mCurrentChannel)) {
            addSection(getString(SrcStringManager.SRC_deviceSetting_Picture_settings));
            //灯的控制模式
            mLightMode = mDeviceWrapper.getLightHelper().getLightMode(mCurrentChannel);
            //灯控模式非0时显示夜视补光项
            if (mLightMode != 0) {
                addCommonItem(getString(SrcStringManager.SRC_devicesetting_Night_vision_fill_light), null, getNightModeStr()).withItemTag("nvr_setting_night_vision");
            }
        }

        PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
        if (!mDevice.getOptions().isSupportDigitalZoom()) {
            addSection(getString(SrcStringManager.SRC_devicesetting_Gimbal_settings));
            // Maps the PTZ speed to a label: 1–3 low, 4–6 centre, 7–8 high. Any value above 8
            // keeps the default of low. For example, level 6 shows centre.
            int level = ptz.getSpeed();
            int speedStr = SrcStringManager.SRC_low;
            if (level <= 3) {
                speedStr = SrcStringManager.SRC_low;
            } else if (level <= 6) {
                speedStr = SrcStringManager.SRC_centre;
            } else if (level <= 8) {
                speedStr = SrcStringManager.SRC_high;
            }
            //云台速度
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_PTZ_speed), "", getString(speedStr))
                    .withItemTag("nvr_setting_ptz_seed");
        }

        // Zoom/focus is offered only when the device is not an Lv device, has no digital zoom, and
        // the AF V2 query for the channel returns null.
        if (!mDeviceWrapper.isLvDevice() && !mDevice.getOptions().isSupportDigitalZoom() && mDevice.getOptions().isChannelSupportAfV2(mCurrentChannel) == null) {
            //变倍变焦
            addSection(getString(SrcStringManager.SRC_deviceSetting_Zoom_and_focus));
            addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Zoom_and_focus_button), getString(SrcStringManager.SRC_deviceSetting_Zoom_and_focus_button_describe))
                    .withItemTag("nvr_setting_zoom_and_focus")
                    .withHelpIcon(true)
                    .withChecked(ptz.isFocusZoomShow());
        }
        postItems();
        // Posted after postItems, so the night-mode tip follows the list that has just been built.
        if (mLightMode == 4) {
            postAction(() -> ACTION_SHOW_NIGHT_MODE_TIPS_DIALOG);
        }
    }

    /**
     * Applies the zoom/focus toggle to the channel's PTZ and broadcasts it on the bus, keyed by
     * device UID, to other listeners.
     */
    public void onFocusCheckedChanged(boolean isChecked) {
        if (mDevice != null) {
            MonitorCamera camera = mDevice.getCamera(mCurrentChannel);
            if (camera != null && camera.getPTZ() != null) {
                PTZ ptz = camera.getPTZ();
                ptz.ptzFocusZoomShow(isChecked);

                LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class).postValue(new DevSettingAction(mDeviceWrapper.getUID(), isChecked));
            }
        }
    }

    public void onClickSpeed() {
        setSpeedDialogData();
    }

    public MutableLiveData<X35BottomCheckDialogModel> getSpeedData() {
        return _speedData;
    }

    public SingleLiveEvent<Void> getShowMigrationDialog() {
        return _showMigrationDialog;
    }

    public MutableLiveData<Event<Boolean>> getShowSkeleton() {
        return showSkeleton;
    }

    /**
     * Position indexes the dialog list built in setSpeedDialogData (0 high, 1 centre, 2 low), so
     * that method must have run first. The check marks move at once, and the device result either
     * updates the row text or restores them.
     */
    public void onSpeedDialogChecked(int position) {
        X35BottomCheckDialogModel.Item model = mSpeedData.listData.get(position);

        X35BottomCheckDialogModel.Item oldCheckedModel = mSpeedData.listData.get(getSpeedCheckIndex());
        if (oldCheckedModel == model) {
            return;
        }
        if (oldCheckedModel != null) {
            setItemCheck(oldCheckedModel, false);
        }
        setItemCheck(model, true);
        _speedData.postValue(null);

        // The item key is the speed sent to the device. Picking centre sends 6, which
        // initSettingItems later reads back as centre, because each key is the top of its band.
        int res = mDevice.getCamera(mCurrentChannel).getPTZ().setSpeed(Integer.parseInt(model.key.get()), (deviceObject, errNo, tagId, resultInfo) -> {
            if (errNo == 0) {
                getItemByTag("nvr_setting_ptz_seed").setRightText(model.titleName.get());
            } else {
                if (oldCheckedModel != null) {
                    setItemCheck(oldCheckedModel, true);
                }
                setItemCheck(model, false);
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
            dismissLoading();
        });

        // The loading dialog is only shown when the request was issued (return value 0); the
        // callback dismisses it.
        if (res == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_SPEED_LEVEL_CANCEL);
        }
    }

    /**
     * The model is cached, so the check state persists between openings. The initial check comes
     * from the current text of the speed row, not from the device.
     */
    private void setSpeedDialogData() {
        if (mSpeedData == null) {
            mSpeedData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_PTZ_rotation_speed));
            mSpeedData.rightBtnGone.set(true);

            List<X35BottomCheckDialogModel.Item> list = new ArrayList<>();
            list.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_high), "", "8"));
            list.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_centre), "", "6"));
            list.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_low), "", "3"));
            mSpeedData.listData.addAll(list);
            setItemCheck(list.get(getSpeedCheckIndex()), true);
        }

        _speedData.postValue(mSpeedData);
    }

    /**
     * Colours are ARGB ints: blue for the checked row, dark grey for unchecked rows.
     */
    private void setItemCheck(X35BottomCheckDialogModel.Item model, boolean isChecked) {
        if (isChecked) {
            model.checkboxShow.set(true);
            model.isChecked.set(true);
            model.titleColor.set(0xFF4D94FF);
        } else {
            model.checkboxShow.set(false);
            model.isChecked.set(false);
            model.titleColor.set(0xFF2A363E);
        }
    }

    /**
     * Derives the selected index from the displayed label. Any text other than high or centre,
     * including an empty label, maps to 2 (low).
     */
    private int getSpeedCheckIndex() {
        X35SettingItem speedItem = getItemByTag("nvr_setting_ptz_seed");
        if (getString(SrcStringManager.SRC_high).equals(speedItem.getRightText().toString())) {
            return 0;
        } else if (getString(SrcStringManager.SRC_centre).equals(speedItem.getRightText().toString())) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected void onLoadingOperation(int operation) {
        super.onLoadingOperation(operation);
        if (operation == OPERATION_SPEED_LEVEL_CANCEL || operation == OPERATION_DIALOG_CANCEL) {
            dismissLoading();
        }
    }

    /**
     * 获取夜视模式字符串
     */
    public String getNightModeStr() {
        // Looks up the display mapping for the channel's current IR-cut mode; an unknown mode
        // yields an empty label rather than null.
        X35LightHelper.LightModeMapping mapping = mDeviceWrapper.getLightHelper().getCurrentModeProperty(mCurrentChannel, mDeviceOption.getIRCutMode(false));
        if (mapping == null) {
            return "";
        }
        return mapping.getShowValue();
    }

    /**
     * 设置夜视补光右侧文本
     */
    public void updateNightModeRightText() {
        // Assumes the night-vision row exists, which is only true when light control V2 is
        // supported and the light mode is non-zero.
        X35SettingItem item = getItemByTag("nvr_setting_night_vision");
        item.setRightText(getNightModeStr());
    }

    private void showHideSkeleton(boolean showSkeleton) {
        // Wrapped in Event so that each show or hide state can be consumed once by the observer.
        this.showSkeleton.postValue(new Event<>(showSkeleton));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the callback reference when the view model is cleared; sessions created earlier
        // still hold their own listener.
        mCallback = null;
    }

    /**
     * Routes a cloud-row tap. A bought service opens the service page. Otherwise, when idle
     * services exist, canBrowse is false and a successful buy check leads to the migration dialog;
     * when none exist, it leads to the connection check and then the store.
     */
    public void handleCloudServiceClick() {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
            return;
        }

        if (mDeviceWrapper.getCloud().hasBought(mCurrentChannel)) {
            gotoCloudService();
        } else {
            checkCanBuy(!hasCloudCanMigration());
        }
    }

    private boolean hasCloudCanMigration() {
        // The idle services are read right after the load call, so the check uses the list the
        // cloud helper holds at that moment.
        mDeviceWrapper.getCloud().loadServices(null);
        List<CloudServiceInfo> cloudingCards = mDeviceWrapper.getCloud().getIdleServices();
        return null != cloudingCards && !cloudingCards.isEmpty();
    }

    private void checkCanBuy(boolean canBrowse) {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
            return;
        }

        showLoading();
        // Result codes: requestCode 1 with a true result means buying is allowed; 1 with false
        // means the device is bound elsewhere; any other code is treated as a network problem.
        mDeviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer requestCode, Object result, IOException exception) {
                if (mHandler == null){
                    return;
                }
                mHandler.post(() -> {
                    dismissLoading();

                    // The password state is checked again inside the callback because the
                    // connection description may have changed while the request was pending.
                    if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
                        showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
                        return;
                    }

                    if (requestCode.intValue() == 1) {
                        if (((Boolean) result)) {
                            if (canBrowse) {
                                checkConnect(true);
                            } else {
                                _showMigrationDialog.call();
                            }
                        } else {
                            showErrorMsg(getApplication().getString(SrcStringManager.SRC_device_bound_unbindAndRetry));
                        }
                    } else {
                        showErrorMsg(getApplication().getString(SrcStringManager.SRC_cloud_network_anomalies));
                    }
                });
            }
        });
    }

    /**
     * If the channel is already connected, this navigates at once. Otherwise it waits for a
     * connect event before opening the store (canBrowse true) or migration (false).
     */
    public void checkConnect(boolean canBrowse) {
        if (mDevice.isConnected(mCurrentChannel)) {
            if (canBrowse) {
                gotoCloudStore();
            } else {
                gotoCloudMigrate();
            }
            return;
        }

        showLoading();
        // The listener unregisters itself on stage 6 (connected) and on stages 2, 9, 11 and 12
        // (failure or offline); other stages leave it registered and waiting.
        DeviceEventCallback eventCallback = new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice device, int stage, int channelIndex) {
                super.onConnectChanged(device, stage, channelIndex);
                if (mHandler == null){
                    return;
                }

                // 6：已连接；2、9、11、12：连接失败或离线
                switch (stage) {
                    case 6:
                        dismissLoading();
                        mDevice.unregisterEventCallback(this);
                        if (canBrowse) {
                            gotoCloudStore();
                        } else {
                            gotoCloudMigrate();
                        }
                        break;
                    case 2:
                    case 9:
                    case 11:
                    case 12:
                        dismissLoading();
                        if (canBrowse) {
                            showErrorMsg(getApplication().getString(SrcStringManager.SRC_cloud_offline_device_not_buy));
                        } else {
                            showErrorMsg(getApplication().getString(SrcStringManager.SRC_Playback_migrate_device_offline));
                        }
                        mDevice.unregisterEventCallback(this);
                        break;
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 1;
            }
        };

        mDevice.registerEventCallback(eventCallback);
        // Skips a second connect when one is already in progress; the registered listener still
        // receives that attempt's outcome.
        if (!mDevice.isConnecting(mCurrentChannel)) {
            mDevice.connect(mCurrentChannel);
        }
    }

    private void gotoCloudMigrate() {
        // The target screen is resolved by its class-name string, so renaming that activity breaks
        // this route without a compile error.
        Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2").with("uid_key", mDeviceWrapper.getUID()).go(getApplication());
    }

    private void gotoCloudStore() {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03").with("from", 14).with("uid_key", mDeviceWrapper.getUID()).with("channel", mCurrentChannel).go(getApplication());
    }

    private void gotoCloudService() {
        // Repeats the password check because checkConnect and other callers can reach navigation
        // after the state has changed.
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
            return;
        }
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2").with("uid_key", mDeviceWrapper.getUID()).with("channel", mCurrentChannel).go(getApplication());
    }
}
