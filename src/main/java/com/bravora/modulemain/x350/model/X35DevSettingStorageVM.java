/*
 * Backs the device storage settings screen: it shows memory-card state and, where the device
 * supports it, a cloud-storage header with purchase, management and download entry points.
 * initData reads the gateway flags and starts a held option session; each reply from that session
 * feeds updateUI, which builds the storage list on its first run and afterwards only refreshes two
 * texts. doFormat sends a format command and, once it is accepted, starts a polling thread that
 * keeps re-committing the same held session until updateUI marks the card as ok or the card stays
 * missing. Network and device callbacks arrive off the main thread, and most UI work is posted
 * through mHandler. onCleared closes the session and interrupts the poller.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import static com.bravora.modulesrc.SrcStringManager.*;

public class X35DevSettingStorageVM extends X35BaseSettingCommonListVM {

    private static final String TAG = "TFCardSetting";
    /**
     * Action codes posted as ViewAction<Boolean> once polling ends; the Boolean is true on success
     * and false when the card stays missing.
     */
    public static final int ACTION_FORMAT_RESULT = 35;  //格式化结果
    public static final int ACTION_REPAIR_RESULT = 36;  //修复结果
    /**
     * Posted at most once, from the first list build in updateUI, and only when the card shows the
     * exception status.
     */
    public static final int SHOW_REPAIR_DIALOG = 37;

    /**
     * Intent extra keys read in initData; the gateway flag hides the cloud header and reroutes the
     * download page.
     */
    public static final String IS_GATEWAY_ENTER = "is_gateway_enter";
    public static final String IS_GATEWAY_CHANNEL_ENTER = "is_gateway_channel_enter";

    /**
     * Held get session, reused for the first load, for its own retries and for the polling
     * refreshes after a format, so it must stay open until onCleared.
     */
    private GetOptionSession mGetSession;

    /**
     * Null until the first non-empty status builds the list; updateUI uses it to decide between
     * building the list and only updating texts.
     */
    private X35SettingItem spaceItemInfo;

    /**
     * Counts failed replies over the whole life of the session and is never reset, so at most
     * three re-commits are made on error.
     */
    private int mRetryCount = 0;

    private boolean isGatewayEnter;
    private boolean isGatewayChannelEnter;

    /**
     * Makes sure the initial dismissLoading runs only once, whether the first reply succeeds or
     * the retries run out.
     */
    private boolean mInitShowLoading;
    /**
     * Written by updateUI and read by the polling thread to detect a missing card.
     */
    private String mCurrentTFStatus = null; //当前的TF卡的状态
    /**
     * Cleared when polling starts and set by updateUI when the status comes back ok; the poller
     * reads it to end with success.
     */
    private boolean mIsFormatOver;

    /**
     * Only one poller runs at a time; the thread clears this field itself when it ends, and
     * onCleared interrupts it.
     */
    private Thread mQueryThread = null;

    private boolean mShouldShowRepair;

    public final ObservableField<String> usedSpace = new ObservableField<>();
    public final ObservableField<String> desc = new ObservableField<>();
    public final ObservableField<String> status = new ObservableField<>();
    public final ObservableField<String> statusStr = new ObservableField<>();
    public final ObservableField<Integer> progress = new ObservableField<>();

    private SingleLiveEvent<Void> _showMigrationDialog = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> getShowMigrationDialog() {
        return _showMigrationDialog;
    }

    /**
     * Bound to the main looper so results from background listeners and the poller can be posted
     * to the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public X35DevSettingStorageVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        isGatewayEnter = intent.getBooleanExtra(IS_GATEWAY_ENTER, false);
        // Must be set before initTFCardData, because the first updateUI that builds the list reads
        // and consumes it.
        isGatewayChannelEnter = intent.getBooleanExtra(IS_GATEWAY_CHANNEL_ENTER, false);
        // 来源为 4 时，TF卡异常需要显示修复弹窗
        mShouldShowRepair = mFrom == 4;
        initTFCardData();
    }

    /**
     * Adds the section title and cloud header to the adapter only when cloud is supported and the
     * screen was not opened from a gateway; otherwise nothing is added and no cloud requests are
     * made.
     */
    public void initCloudData(X35DevSettingDataBindingAdapter adapter, X35MainDeviceSettingSectionBinding binding, X35MainDeviceSettingHeaderCloudStorageBinding cloudStorageBinding) {
        if (isSupportCloud() && !isGatewayEnter) {
            adapter.addHeaderView(binding.getRoot());
            adapter.addHeaderView(cloudStorageBinding.getRoot());
            binding.setItem(new X35SettingItem(1, getString(SRC_cloud_storage)));

            boolean flag = false;
            // The thumbnail cache is keyed by device id for IP/DDNS devices and by UID for all
            // other devices.
            String path = mDeviceWrapper.isIPDDNSDev() ? String.valueOf(mDeviceWrapper.getInfo().getDevice_id())
                    : mDeviceWrapper.getUID();
            ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(path, mCurrentChannel);
            if (thumbInfo != null && thumbInfo.getPath() != null) {
                // A cached thumbnail is shown only if loading, 4:3 cropping and rounding all
                // succeed; if any step fails, flag stays false and the default picture is used.
                Bitmap bitmap = BitmapUtil.loadBitmap(thumbInfo.getPath(), 2
                        , 640);
                if (bitmap != null) {
                    Bitmap bitmap1 = BitmapUtil.crop4To3Bitmap(bitmap);
                    if (bitmap1 != null) {
                        bitmap1 = BitmapUtil.roundBitmap(bitmap1, DisplayUtil.dip2px(getApplication(), 1.2f));
                        Drawable drawable = new BitmapDrawable(null, bitmap1);
                        cloudStorageBinding.ivCameraAvatar.setImageDrawable(drawable);
                        flag = true;
                    }
                }
            }
            if (!flag) {
                Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), R.mipmap.setting_battery_img_default, null);
                cloudStorageBinding.ivCameraAvatar.setImageDrawable(drawable);
            }
            // Runs after a local image is set, because the remote load uses the current drawable
            // as its error image, so a failed download keeps the thumbnail or the default picture.
            loadDevicePicture(cloudStorageBinding.ivCameraAvatar);
            cloudStorageBinding.setDevName(mDeviceInfo.getNickname());
            cloudStorageBinding.setDevId(getString(SRC_text_ID_1) + mDeviceInfo.getEseeid());
            // The button text and status line depend on whether the current channel has a
            // purchased service; unbought devices also load a price line.
            cloudStorageBinding.setHasBought(hasBought());
            if (hasBought()) {
                cloudStorageBinding.setBtnAction(getString(SRC_cloud_cloud_service_management));
                checkCloudStatus(cloudStorageBinding);
            } else {
                cloudStorageBinding.setBtnAction(getString(SRC_deviceSetting_Open_now));
                cloudStorageBinding.setStorageStatus(getString(SRC_cloud_no_cloud_purchased));
                getCloudServicePrice(cloudStorageBinding);
            }
            cloudStorageBinding.tvCloudService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A device with a wrong password is stopped here before any cloud page or
                    // request is opened.
                    if (SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
                        showTipsMsg(getString(SRC_devicelist_device_password_error));
                        return;
                    }
                    if (hasBought()) {
                        gotoCloudService();
                    } else {
                        // If idle services exist, migration is offered instead of a purchase.
                        checkCanBuy(!hasCloudCanMigration());
                    }
                }
            });
            cloudStorageBinding.rlCloudVideoDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDownloadPage(true);
                }
            });
        }
    }

    private void showEmpty(X35MainDeviceSettingHeaderCloudStorageBinding binding) {
        binding.setStorageStatus("");
        binding.tvTime.setText("");
    }

    /**
     * Builds the price line as price, a slash, then the service length with one of two unit
     * strings: service_ceil 1 picks the MM string and every other value picks the DD string. For
     * example, price 10, length 1 and ceil 1 give "10元/1" followed by the MM text. A null
     * GoodsInfo leaves the line unchanged.
     */
    private void getCloudServicePrice(X35MainDeviceSettingHeaderCloudStorageBinding cloudStorageBinding) {
        mDeviceWrapper.getCloud().getCloudServicePrice(new JAResultListener<Integer, GoodsInfo>() {
            @Override
            public void onResultBack(Integer integer, GoodsInfo goodsInfo, IOException e) {
                if (goodsInfo != null) {
                    String time = goodsInfo.getService_ceil() == 1
                            ? goodsInfo.getService_length()
                            + getString(SRC_deviceSetting_videoBackup_startTimeMM) : goodsInfo.getService_length()
                            + getString(SRC_deviceSetting_videoBackup_startTimeDD);
                    cloudStorageBinding.setTime(goodsInfo.getPrice() + "元/" + time);
                }
            }
        });
    }

    /**
     * Lv devices are queried through loadLvServices, which holds its count under getData(); other
     * devices use loadServices. In both cases, result 1 with a positive count goes on to the
     * channel details, and anything else clears the status and time.
     */
    private void checkCloudStatus(X35MainDeviceSettingHeaderCloudStorageBinding cloudStorageBinding) {
        if (mDeviceWrapper.isLvDevice()) {
            mDeviceWrapper.getCloud().loadLvServices(new JAResultListener<Integer, LvCloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer integer, LvCloudServiceInfoList serviceInfoList, IOException e) {
                    if (integer == 1 && serviceInfoList != null && serviceInfoList.getData().getCount() > 0) {
                        updateCloudServiceStatus(cloudStorageBinding);
                    } else {
                        mHandler.post(() -> {
                            showEmpty(cloudStorageBinding);
                        });
                    }
                }
            });
        } else {
            mDeviceWrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer integer, CloudServiceInfoList cloudServiceInfoList, IOException e) {
                    if (integer == 1 && cloudServiceInfoList != null && cloudServiceInfoList.getCount() > 0) {
                        updateCloudServiceStatus(cloudStorageBinding);
                    } else {
                        mHandler.post(() -> {
                            showEmpty(cloudStorageBinding);
                        });
                    }
                }
            });
        }
    }

    /**
     * Reads the channel's services from the cloud object that was just loaded. It keeps the last
     * service in list order whose start time is not after now, and the latest end time across all
     * services, including ones not yet started.
     */
    private void updateCloudServiceStatus(X35MainDeviceSettingHeaderCloudStorageBinding cloudStorageBinding) {
        List<CloudServiceInfo> list = mDeviceWrapper.getCloud().getChannelServices(mCurrentChannel);
        // Runs on the listener's thread, so this empty-state call is posted to the main thread
        // as the others are.
        if (list == null) {
            mHandler.post(() -> showEmpty(cloudStorageBinding));
            return;
        }
        final long currTime = System.currentTimeMillis();
        long max = 0;
        CloudServiceInfo cloudServiceInfo = null;
        for (CloudServiceInfo serviceInfo : list) {
            // Service times are in seconds and become milliseconds here. For example, with now at
            // 180 s and services A (100–200 s) and B (150–300 s), B is shown and the date is taken
            // from 300 000 ms.
            long startTime = serviceInfo.getCloud_starttime() * 1000L;
            long endTime = serviceInfo.getCloud_endtime() * 1000L;
            if (startTime <= currTime) {
                cloudServiceInfo = serviceInfo;
            }
            max = Math.max(max, endTime);
        }
        CloudServiceInfo finalCloudServiceInfo = cloudServiceInfo;
        long finalMax = max;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalCloudServiceInfo != null) {
                    cloudStorageBinding.setStorageStatus(finalCloudServiceInfo.getCloud_name());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    // The date always comes from the latest end time, which may belong to a
                    // different service than the name shown.
                    cloudStorageBinding.setTime(format.format(finalMax));
                } else {
                    showEmpty(cloudStorageBinding);
                }
            }
        });
    }

    /**
     * 处理云服务点击
     */
    public void handleCloudServiceClick() {
        if (SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SRC_devicelist_device_password_error));
            return;
        }
        if (mDeviceWrapper.getCloud().hasBought(mCurrentChannel)) {
            gotoCloudService();
        } else {
            checkCanBuy(!hasCloudCanMigration());
        }
    }

    /**
     * Asks the cloud object to load services with no listener, then reports whether its
     * idle-service list is non-empty; a null list counts as none.
     */
    private boolean hasCloudCanMigration() {
        mDeviceWrapper.getCloud().loadServices(null);
        List<CloudServiceInfo> idleServices = mDeviceWrapper.getCloud().getIdleServices();
        if (idleServices == null || idleServices.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * isBuy true leads to the store; false opens the migration dialog. Both paths need a server
     * reply of result 1 with a true payload. A false payload asks the user to unbind and retry,
     * and any other result shows a network error.
     */
    private void checkCanBuy(boolean isBuy) {
        if (SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SRC_devicelist_device_password_error));
            return;
        }
        showLoading();
        mDeviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer integer, Object o, IOException e) {
                if (mHandler == null) {
                    return;
                }
                mHandler.post(() -> {
                    dismissLoading();
                    //判断下密码错误
                    if (SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
                        showTipsMsg(getString(SRC_devicelist_device_password_error));
                        return;
                    }

                    if (integer == 1) {
                        if ((Boolean) o) {
                            if (isBuy) {
                                checkConnect(true);
                            } else {
                                _showMigrationDialog.call();
                            }
                        } else {
                            showErrorMsg(getApplication().getString(SRC_device_bound_unbindAndRetry));
                        }
                    } else {
                        showErrorMsg(getApplication().getString(SRC_cloud_network_anomalies));
                    }
                });
            }
        });
    }

    /**
     * Goes straight to the store or migration page if the channel is connected; otherwise it waits
     * for a connection change with a loading dialog shown.
     */
    public void checkConnect(boolean isBuy) {
        if (mDevice.isConnected(mCurrentChannel)) {
            if (isBuy) {
                gotoCloudStore();
            } else {
                gotoCloudMigrate();
            }
        } else {
            showLoading();
            DeviceEventCallback callback = new DeviceEventCallback() {
                @Override
                public void onConnectChanged(MonitorDevice monitor, int connectStatus, int channelNum) {
                    super.onConnectChanged(monitor, connectStatus, channelNum);
                    if (mHandler == null) {
                        return;
                    }
                    // 6 进入下一页，2/9/11/12 提示设备离线
                    switch (connectStatus) {
                        case 6:
                            dismissLoading();
                            // The callback unregisters itself only on the listed statuses; any
                            // other status leaves it registered and the loading dialog open.
                            mDevice.unregisterEventCallback(this);
                            if (isBuy) {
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
                            if (isBuy) {
                                showErrorMsg(getApplication().getString(SRC_cloud_offline_device_not_buy));
                            } else {
                                showErrorMsg(getApplication().getString(SRC_Playback_migrate_device_offline));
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
            mDevice.registerEventCallback(callback);

            // Starts a connection only if one is not already in progress; the registered callback
            // hears the result either way.
            if (!mDevice.isConnecting(mCurrentChannel)) {
                mDevice.connect(mCurrentChannel);
            }
        }
    }

    /**
     * 进入云迁移
     */
    private void gotoCloudMigrate() {
        Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2")
                .with("uid_key", mDeviceWrapper.getUID())
                .go(getApplication());
    }

    /**
     * 进入云存储购买页
     */
    private void gotoCloudStore() {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with("from", 14)
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", mCurrentChannel)
                .go(getApplication());
    }

    /**
     * 进入云服务管理页
     */
    private void gotoCloudService() {
        // Repeats the password check because checkCanBuy's callers and the click handlers can
        // reach here separately.
        if (SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SRC_devicelist_device_password_error));
            return;
        }
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                .with("uid_key", mDeviceWrapper.getUID())
                .with("channel", mCurrentChannel)
                .go(getApplication());
    }

    /**
     * The first updateUI shows any status already cached before the session replies. A successful
     * reply refreshes the UI; failed replies re-commit the same session up to the retry limit, and
     * the loading dialog is dismissed either way.
     */
    private void initTFCardData() {
        updateUI();
        mInitShowLoading = true;
        mGetSession = mDeviceOption.newGetSession().usePassword().appendTFCardManager(false).holdSession().addListener((device, errorCode, workSessionId, paramType) -> {
            if (errorCode == 0) {
                if (mInitShowLoading) {
                    mInitShowLoading = false;
                    dismissLoading();
                }
                updateUI();
            } else {
                if (mRetryCount < 3) {
                    mRetryCount++;
                    mGetSession.commit();
                } else {
                    if (mInitShowLoading) {
                        mInitShowLoading = false;
                        dismissLoading();
                    }
                }
            }
        });
        mGetSession.commit();
    }

    /**
     * Synchronized because it runs from the session listener and from initTFCardData. An empty
     * status returns early without touching any field, so the list is not built until a status is
     * known.
     */
    private synchronized void updateUI() {
        String status = mDeviceOption.getTFCardStatus();
        if (TextUtils.isEmpty(status)) {
            return;
        }
        mCurrentTFStatus = status;

        this.status.set(mCurrentTFStatus);
        String itemStr = "";
        String itemDesc = "";
        if ("no_tfcard".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SRC_tfCard_nothing));
            desc.set("");
            progress.set(0);
            statusStr.set("");
            itemStr = "";
            itemDesc = getString(SRC_devicesetting_TF_card_not_detected);
        } else if ("ok".equals(mCurrentTFStatus)) {  //正常
            mIsFormatOver = true;
            // Only the ok branch sets mIsFormatOver, which is what ends a format poll with
            // success.
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SRC_tfCard_normal));
            itemStr = getString(SRC_deviceSetting_good_condition);
            itemDesc = getString(SRC_Devicesetting_Used_capacity) + ": " + usedSpace.get();
        } else if ("exception".equals(mCurrentTFStatus) || "abnormal".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SRC_cloud_unknow));
            desc.set("");
            progress.set(0);
            statusStr.set(getString(SRC_tfCard_exception));
            itemStr = getString(SRC_tfCard_exception);
            itemDesc = getString(SRC_Devicesetting_Used_capacity) + ": --";
        } else if ("no_format".equals(mCurrentTFStatus)) {
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SRC_tfCard_noFormat));
            itemStr = getString(SRC_tfCard_noFormat);
            itemDesc = getString(SRC_Devicesetting_Used_capacity) + ": " + usedSpace.get();
        } else if ("formatting".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SRC_cloud_unknow));
            desc.set("");
            progress.set(0);
            statusStr.set(getString(SRC_formatting));
            itemStr = getString(SRC_formatting);
            itemDesc = getString(SRC_Devicesetting_Used_capacity) + ": --";
        } else {
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SRC_tfCard_normal));
            itemStr = getString(SRC_deviceSetting_good_condition);
            itemDesc = getString(SRC_Devicesetting_Used_capacity) + ": " + usedSpace.get();
        }

        // The list is built only once. Later calls change just the subtitle and right-hand text,
        // so the greyed titles of the download and format items keep the state they had at first
        // build.
        if (spaceItemInfo == null) {
            addSection(getString(SRC_deviceSetting_Local_storage));
            spaceItemInfo = addCommonItem(getString(SRC_deviceSetting_Local_storage_space), itemDesc, itemStr)
                    .withItemTag("storage_setting_item_native_storage_space");
            // The download item is left out for Lv devices. The format item is left out for NVRs
            // and for gateway-channel entry. Both are greyed rather than hidden when the card
            // state blocks them.
            if (!mDeviceWrapper.isLvDevice()) {
                X35SettingItem downloadItemInfo = addCommonItem(getString(SRC_deviceSetting_Download_local_video_files))
                        .withItemTag("storage_setting_item_load_native_video_file");
                if (!"ok".equals(mCurrentTFStatus)) {
                    downloadItemInfo.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c3));
                }
            }
            if (!mDeviceWrapper.isNVR() && !isGatewayChannelEnter) {
                X35SettingItem formatItemInfo = addCommonItem(getString(SRC_deviceSetting_Format_memory_card))
                        .withItemTag("storage_setting_item_format_native_storage");
                if ("no_tfcard".equals(mCurrentTFStatus) || "formatting".equals(mCurrentTFStatus)) {
                    formatItemInfo.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c3));
                }
            }

            postItems();

            // TF卡异常时显示修复弹窗（只显示一次）
            if (mShouldShowRepair) {
                mShouldShowRepair = false;
                // Compares the shown status text, so both the exception and abnormal statuses
                // trigger the dialog.
                if (getString(SRC_tfCard_exception).equals(statusStr.get())) {
                    postAction(() -> SHOW_REPAIR_DIALOG);
                }
            }
        } else {
            spaceItemInfo.setSubTitle(itemDesc);
            spaceItemInfo.setRightText(itemStr);
        }
    }

    /**
     * Returns the used percentage, rounded from the free space. For example, total "1000" and
     * leave "250" give 100 - round(25.0) = 75. A null or non-digit value, or a total of 0, gives
     * 100.
     */
    private int getUsedProgress(String total, String leave) {
        int result = 100;
        if (total != null && leave != null && TextUtils.isDigitsOnly(total) && TextUtils.isDigitsOnly(leave)) {
            int totalSpace = Integer.parseInt(total);
            int leaveSpace = Integer.parseInt(leave);
            if (totalSpace != 0) {
                result = 100 - Math.round(leaveSpace * 1.0f / totalSpace * 100);
            }
        }
        return result;
    }

    /**
     * 格式化操作
     *
     * @param isException 是否为修复异常的TF卡
     */
    public void doFormat(boolean isException) {
        // The loading dialog is shown only when commit returns 0. On a reply, error 0 starts
        // status polling and any other error just dismisses the dialog.
        if (mDeviceOption.newSetSession().closeAfterFinish().usePassword().formatTFCard().addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice monitor, int errorCode, int workSessionId, int paramType) {
                if (errorCode == 0) {
                    checkTFCardStatus(isException);
                } else {
                    dismissLoading();
                }
            }
        }).commit() == 0) {
            showLoading(isException ? getString(SRC_devicesetting_repairing) : getString(SRC_Devicesetting_Formatting), false, false);
        }
    }

    /**
     * Does nothing if a poller already runs. The thread wakes every second and re-commits the held
     * session more than 5 s after the last commit. It ends with success when updateUI has seen ok,
     * ends with failure when the card is still missing more than 10 s after the start, and
     * otherwise keeps going until interrupted.
     */
    private void checkTFCardStatus(boolean isException) {
        // 开始5秒后才检查格式化是否完成
        mIsFormatOver = false;
        if (mQueryThread == null) {
            mQueryThread = new Thread() {
                @Override
                public void run() {
                    long startTime, lastTime;
                    startTime = lastTime = System.currentTimeMillis();
                    while (!isInterrupted()) {
                        long now = System.currentTimeMillis();
                        // The missing-card check runs before the 5-second check, so a missing card
                        // is reported as failure even if a refresh is due.
                        if ("no_tfcard".equals(mCurrentTFStatus) && (now - startTime) > 10000) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoading();
                                    showErrorMsg(getApplication().getString(SRC_tfCard_format_fail));
                                    getAction().postValue(new ViewAction<Boolean>(isException ? ACTION_REPAIR_RESULT : ACTION_FORMAT_RESULT, false));
                                }
                            });
                            mQueryThread = null;
                            return;
                        }
                        // 每隔5秒刷新一次TF卡信息
                        if ((now - lastTime) > 5000) {
                            if (mIsFormatOver) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoading();
                                        showSuccessMsg(isException ? getString(SRC_devicesetting_repair_success) : getString(SRC_Devicesetting_Format_succeeded));
                                        getAction().postValue(new ViewAction<Boolean>(isException ? ACTION_REPAIR_RESULT : ACTION_FORMAT_RESULT, true));
                                        if (isException) {
                                            // After a repair, a local broadcast tells other
                                            // screens that this UID's device options changed.
                                            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                                            intent.putExtra("OPTION_TYPE", 8);
                                            intent.putExtra("uid_key", mDeviceWrapper.getUID());
                                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
                                        }
                                    }
                                });
                                mQueryThread = null;
                                return;
                            } else {
                                // The reply goes to the listener from initTFCardData, whose
                                // updateUI may set mIsFormatOver before the next check.
                                mGetSession.commit();
                                lastTime = now;
                            }
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.d(TAG, "run: Interrupted");
                            mQueryThread = null;
                            return;
                        }
                    }
                    Log.d(TAG, "run: Interrupted");
                    mQueryThread = null;
                }
            };
            mQueryThread.start();
        }
    }

    /**
     * key_download_type is 0 for cloud and 1 for memory card. Gateway entry always opens the
     * channel-picker page with the same bundle, whatever isCloud says.
     */
    public void gotoDownloadPage(boolean isCloud) {
        Bundle param = new Bundle();
        param.putInt("key_download_type",
                isCloud ? 0
                        : 1);
        param.putString("uid_key", mDeviceWrapper.getUID());
        param.putInt("channel", mCurrentChannel);
        param.putLong("key_select_info_time", System.currentTimeMillis());
        param.putInt("from", 2);
        if (isGatewayEnter) {
            Router.build("com.bravora.modulemain.x350.view.X35DevSettingDownloadChanelActivity")
                    .with(param)
                    .go(getApplication());
        } else {
            Router.build(isCloud ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity" : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity")
                    .with(param)
                    .go(getApplication());
        }
    }

    /**
     * Cloud features are shown only for non-group, non-shared devices whose cloud object reports
     * support.
     */
    private boolean isSupportCloud() {
        return !mDeviceWrapper.isGroup() && mDeviceWrapper.getCloud().isSupport() && !mDeviceWrapper.isFromShare();
    }

    private boolean hasBought() {
        return mDeviceWrapper.getCloud().hasBought(mCurrentChannel);
    }

    /**
     * Skipped in local mode or without an access token. Multi-channel devices and touch NVRs look
     * up the picture by the channel's serial number, and other devices by UID; an empty id skips
     * the request.
     */
    private void loadDevicePicture(ImageView imageView) {
        if (OpenAPIManager.getInstance().isLocalMode() || null == mAccessToken) {
            return;
        }

        String deviceId;

        if (mDeviceWrapper.getChannelCount() > 1 ||
                mDeviceWrapper.isTouchNVR()) {
            deviceId = mDeviceOption.getChannelSerialNum(mCurrentChannel);
        } else {
            deviceId = mDeviceWrapper.getUID();
        }

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        OpenAPIManager.getInstance()
                .getDeviceController()
                .getIotPfDevProductInfo(mAccessToken, deviceId, 6,
                        BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer result, BaseInfo baseInfo, IOException exception) {
                                if (result == 1 && baseInfo != null) {
                                    // The response is parsed from BaseInfo's string form. The code
                                    // goes on only when ack is the string "200" and
                                    // data.sideImgUrl is a non-empty primitive.
                                    JsonObject object = JAJsonParser.getInstance().parse(baseInfo.toString()).getAsJsonObject();
                                    JsonElement ack = object.get("ack");
                                    if (ack == null || !ack.isJsonPrimitive() || !"200".equals(ack.getAsString())) {
                                        return;
                                    }
                                    JsonElement data = object.get("data");
                                    if (data == null || !data.isJsonObject()) {
                                        return;
                                    }
                                    JsonObject jo = data.getAsJsonObject();
                                    JsonElement picture = jo.get("sideImgUrl");
                                    if (picture == null || !picture.isJsonPrimitive()) {
                                        return;
                                    }
                                    String pictureUrl = picture.getAsString();
                                    if (!TextUtils.isEmpty(pictureUrl)) {
                                        mHandler.post(() -> {
                                            // Glide falls back to the drawable shown at request
                                            // time if the URL fails to load.
                                            Glide.with(imageView).load(pictureUrl)
                                                    .apply(new RequestOptions().error(imageView.getDrawable()))
                                                    .into(imageView);
                                        });
                                    }
                                }
                            }
                        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closing the held session first stops further listener replies. Interrupting the poller
        // either breaks its sleep or ends its loop, and both paths clear mQueryThread.
        if (mGetSession != null) {
            mGetSession.close();
            mGetSession = null;
        }
        if (mQueryThread != null) {
            if (mQueryThread.isAlive()) {
                mQueryThread.interrupt();
            }
            mQueryThread = null;
        }
    }


    public interface OnFormatSuccessListener {
        void onSuccess();
    }
}
