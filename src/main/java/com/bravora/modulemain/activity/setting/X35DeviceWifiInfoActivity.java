/*
 * Lets the user pick or type a Wi-Fi SSID and password and delivers them to the current device. On
 * create it opens a password session for the device's wireless station data. If the device reports
 * an SSID, its AP list fills the picker. If not, the app sends multicast discovery on the LAN, and
 * the reported firmware version decides the next step: at 0.4 or above it requests the AP list
 * over multicast, below that the phone scans. mStep gates which multicast replies are accepted and
 * ends the sender threads, mIsRunning stops work after onDestroy, and mCompleted makes completion
 * run once. Completion either polls the device and returns a result to the caller, or routes back
 * to the main screen.
 */
package com.bravora.modulemain.activity.setting;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.log.collector.ChangeWifiLogCollector;
import com.dalvafen.http.log.collector.ChangeWifiLogger;
import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ShowWiFiTipUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.ConfigWifiListAdapter;
import com.bravora.modulemain.adapter.X35ConfigWifiListAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.pojo.DeviceLocalWifiInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * 新增、修改 WI-FI 信息
 * <p>
 * Modify for X35
 */
public class X35DeviceWifiInfoActivity extends BaseSettingActivity implements MulticastHelper.OnMultiCastCallbackListener, ConfigWifiListAdapter.ItemClickListener {

    private static final String TAG = "X35DevWifiInfoActivity";

    /**
     * Read in initData; when true the title changes, confirm goes through sendConfigWifi, and
     * showConfigWifiResult and queryChannelInfo act instead of returning early.
     */
    public static final String BUNDLE_FROM_CONFIG_WIFI = "from_config_wifi";
    /**
     * When true, handleComplete waits for the device to join the new network and reports the
     * outcome through setResult instead of navigating to the main screen.
     */
    public static final String BUNDLE_SHOULD_CALLBACK = "should_callback";

    /**
     * The only message id mHandler dispatches; queryChannelInfo re-sends it every QUERY_LOOP_DELAY
     * while the device still reports "connecting".
     */
    private static final int WHAT_QUERY_LOOP = 28;

    /**
     * 请求码 -- 扫描局域网内的设备
     */
    private static final int REQUEST_SEARCH_DEVICE = 134489421;
    /**
     * 请求码 -- 将wifi名称和密码发送给设备
     */
    private static final int REQUEST_SEND_WIFI = 134489351;
    /**
     * 请求码 -- 直接获取设备中的wifi
     */
    private static final int REQUEST_DEVICE_LOCAL_WIFI = 1473433684;

    /**
     * 扫描设备
     */
    private static final int SCAN_DEVICE = 1;
    /**
     * 从设备中获取wifi列表
     */
    private static final int GET_WIFI_LIST_FORM_DEVICE = 2;
    /**
     * 从手机中获取wifi列表
     */
    private static final int GET_WIFI_LIST_FORM_PHONE = 4;
    /**
     * 解析wifi列表
     */
    private static final int PARSE_WIFI_LIST = 3;
    /**
     * Wait between channel-state queries in queryChannelInfo while the wireless state is
     * "connecting".
     */
    private static final long QUERY_LOOP_DELAY = 5 * 1000L;

    /**
     * Delay before every poll in loopCheckWifiSetResult; with times running from 0 to
     * AUTO_MODE_WIFI_SET_TIMES, up to seven polls are made, so the wait gives up after roughly 70
     * seconds plus session time.
     */
    private static final long AUTO_MODE_WIFI_SET_LOOP = 10 * 1000L;
    /**
     * Compared with the poll counter; times 0 to 5 schedule another poll and times 6 ends the wait
     * as a failure.
     */
    private static final int AUTO_MODE_WIFI_SET_TIMES = 6;

    /**
     * updateConnectedSsid refuses to display this SSID, compared after any base64 decoding.
     */
    private static final String BUG_SSID = "123456";

    /**
     * 根据id 加载wifi 列表,每个item添加点击事件
     */
    private ConfigWifiListAdapter mAdapter;
    /**
     * 配置协议
     */
    private DeviceSetupInfo mSetupInfo;
    /**
     * Built in initData on the main thread, so background threads and session callbacks post UI
     * work through it; it is set to null in onDestroy, which is why every use checks it first.
     */
    private Handler mHandler;
    /**
     * 用于配网的wifi信息
     */
    private DeviceLocalWifiInfo mWifiInfo;
    /**
     * Sends and receives the multicast protocol; onDestroy releases it and sets it to null, which
     * ends the sender loops that test it.
     */
    private MulticastHelper mHelper;
    /**
     * 标志位 -- 用于判断当前所处的步骤
     */
    private int mStep = -1;
    /**
     * Created lazily by showWifiSettingDialog; its click listener cancels the result polling.
     */
    private LoadSettingDialog mSettingDialog;
    /**
     * Kept so the dialog's onSetting handler can dismiss it after clearing the password.
     */
    private ShowTipCommonDialog showTipDialog;
    /**
     * 控制旋转动画
     */
    private Animator mSpinAnimator;
    /**
     * Shown while credentials are being sent; handleComplete, backToMain and showConfigWifiResult
     * dismiss it.
     */
    private X35LoadingDialog mLoadingDialog;
    /**
     * 从手机获取WiFi列表时实例化，作为列表过滤
     */
    private WifiListInfo mWifiListInfo;
    /**
     * 监听扫描WiFi的广播
     */
    private WifiEventReceiver mWifiReceiver;
    /**
     * 手机扫描WiFi的结果回调
     */
    private WifiScanResult mScanResult;
    /**
     * 界面是否仍在运行的标志位
     */
    private boolean mIsRunning;
    /**
     * 标志位 -- 判断写入wifi密码的协议是否已经被发送
     */
    private boolean mCompleted;
    /**
     * 是否设置wifi
     */
    private boolean mSettingWifi;
    /**
     * 是否发送wifi信息
     */
    private boolean mIsSendingData;
    /**
     * 当前设备的版本
     */
    private float mCurrentDeviceVersion = 0.1f;
    /**
     * wifi 管理类
     */
    private WifiManager mWifiManager;
    /**
     * Password taken at confirm; the senders encode this field instead of re-reading the edit box,
     * and errorFormatPwd may empty it.
     */
    private String mPwdStr;
    /**
     * Becomes true once the user taps the manual-input tip; list refreshes then leave the tip and
     * hint alone.
     */
    private boolean mClickedInput;
    private SearchTimer mTimer;

    /**
     * Used by recordChangeWifiAndUpload to log and upload each completed change.
     */
    private final ChangeWifiLogCollector wifiLogCollector = new ChangeWifiLogger();
    private boolean mFromConfigWiFi;
    private boolean mShouldCallback;
    /**
     * Built in initData as a localized prefix plus one positional placeholder, which
     * updateConnectedSsid fills with the SSID.
     */
    private String mConnectSsidFormat;
    /**
     * ButterKnife fills these view fields in onCreate, so they are usable from initView onward.
     */
    @BindView(R2.id.tips_not_5g_tv)
    TextView mTipsNot5gTv;
    @BindView(R2.id.ssid_list_rv)
    JARecyclerView mSsidListRv;
    @BindView(R2.id.refresh_iv)
    ImageView mRefreshIv;
    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;
    @BindView(R2.id.ssid_tv)
    TextView mSSidTv;
    @BindView(R2.id.input_ssid_tips)
    TextView mInputSsidTv;
    @BindView(R2.id.password_edt)
    EditText mPasswordEdt;
    @BindView(R2.id.eye_iv)
    ImageView mEyeIv;
    /**
     * The title's right-hand frame acts as the confirm button; sendConfigWifi disables and dims it
     * while a session is in flight, and a failed result enables it again.
     */
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mTitleFl;

    /**
     * 获取设备WiFi列表的回调
     */
    private final OptionSessionCallback mGetWifiListCallback = (device, status, msg, args) -> {
        /* 当前Activity被关闭，不进行操作 */
        if (this.isFinishing()) {
            return;
        }
        // Status 0 means the get session succeeded; other statuses are ignored, so no list is
        // built for them.
        if (status == 0) {
            updateWifiList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_x35_setting_device_wifi_list);

        // Views must be bound before initView and before any list callback writes to them.
        ButterKnife.bind(this);

        bindFinish();

        // Must run before initView, which reads mFromConfigWiFi and, through updateConnectedSsid,
        // mConnectSsidFormat.
        initData();
        initView();
        // Runs last because its callback writes into mAdapter and mSetupInfo, which the two calls
        // above create.
        getWifiListFormProtocol();
    }

    @Override
    protected void onDestroy() {
        // Releasing and clearing the helper ends the device-list loop, whose only exit conditions
        // are the step and a non-null helper.
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }

        if (mWifiReceiver != null) {
            mWifiReceiver.setListener(null);
            unregisterReceiver(mWifiReceiver);
        }
        // Ends the discovery and multicast-send loops and makes onMultiCastCallback ignore late
        // replies.
        mIsRunning = false;
        // Drops pending queries, polls and delayed navigation; clearing the field lets later
        // callbacks that test for null do nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mSettingDialog != null) {
            if (mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
            mSettingDialog = null;
        }

        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Both extras default to false when the caller omits them.
        mFromConfigWiFi = getIntent().getBooleanExtra(BUNDLE_FROM_CONFIG_WIFI, false);
        mShouldCallback = getIntent().getBooleanExtra(BUNDLE_SHOULD_CALLBACK, false);

        // The application context is passed so the helper does not hold this activity.
        mHelper = new MulticastHelper(getApplicationContext());
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mSetupInfo = new DeviceSetupInfo();
        // The connect key becomes the device id that handleMulticastData compares against each
        // discovery reply.
        mSetupInfo.setDeviceId(mDeviceWrapper.getDevice().getConnectKey());
        mSetupInfo.setEseeId(mDeviceWrapper.getUID());
        mIsRunning = true;

        // Restores the logger whose changeWifi call is made before each P2P credential send.
        mSettingLogger = SettingLogger.restoreFromMemory();

        // Only WHAT_QUERY_LOOP arrives as a message; all other work is posted as runnables and
        // removed together in onDestroy.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT_QUERY_LOOP:
                        queryChannelInfo();
                        break;
                    default:
                        break;
                }
            }
        };
        mLoadingDialog = new X35LoadingDialog(this);

        // The placeholder is filled by String.format with the decoded SSID.
        mConnectSsidFormat = getString(SRC_device_wifi_connect) + "%1$s";
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // This title is replaced a few lines below by one that depends on mFromConfigWiFi.
        setBaseTitle(getSourceString(SRC_adddevice_configure_network));
        // Rotates the refresh icon from 0 to 359 degrees over 1200 ms; it starts at once because
        // the first fetch begins in onCreate, and each path that fills the list ends it.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mRefreshIv);
        mInputSsidTv.setText(SRC_addevice_input);
        mSSIDEdt.setHint(SRC_adddevice_search_wifi);
        mSpinAnimator.start();
        mPasswordEdt.setHint(SRC_adddevice_input_wifi_password);
        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //布局管理器，相当于ListView
        mSsidListRv.setLayoutManager(new LinearLayoutManager(this));
        //设置item固定大小
        mSsidListRv.setHasFixedSize(true);

        if (mFromConfigWiFi) {
            setBaseTitle(getString(SRC_connetion_WIFI));
        } else {
            setBaseTitle(getString(SrcStringManager.SRC_deviceSetting_Connect_new_WIFI));
        }
        mRefreshIv.setImageResource(R.mipmap.setup_icon_refresh);

        /* 设置密码显示按钮图片 */
        mEyeIv.setImageResource(R.mipmap.setup_icon_hide);

        /* 设置WiFi列表提示文字 */
        mTipsNot5gTv.setText(SrcStringManager.SRC_deviceSetting_WiFi_list);

        mAdapter = new X35ConfigWifiListAdapter(this);
        mAdapter.setItemClickListener(this);
        mSsidListRv.setAdapter(mAdapter);
        mSsidListRv.setVerticalScrollBarEnabled(true);

        // The mask keeps the RGB bits and ANDs the alpha with 0x1A, so an opaque 0xFF2080E0
        // becomes 0x1A2080E0, about 10% opacity.
        @SuppressLint("UseCompatLoadingForColorStateLists") int effectiveBg =
                getResources().getColor(R.color.src_c1) & 0x1AFFFFFF;
        mSSidTv.setBackgroundColor(effectiveBg);
        // Shows the SSID the device option already holds; it is called again after each list
        // refresh from the station data.
        updateConnectedSsid();


        LinearLayout rootView = findViewById(R.id.root_ll);
        rootView.setBackgroundColor(getResources().getColor(R.color.src_c56));

    /* 适配亮色/暗色模式，根据要求修改对应的颜色 */
        View title = findViewById(R.id.common_title_bg_fl);
        // Each title view is looked up by id and styled only when the layout contains it.
        if (title != null) {
            title.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView titleText = findViewById(R.id.common_title_tv);
        if (titleText != null) {
            titleText.setTextColor(getResources().getColor(R.color.src_text_c1));
        }

        ImageView backImage = findViewById(R.id.common_title_back_iv);
        if (backImage != null) {
            backImage.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }

        // The right-hand frame is made visible as the confirm button that onClickNext handles.
        FrameLayout rightFl = findViewById(R.id.common_title_right_fl);
        if (rightFl != null) {
            rightFl.setVisibility(View.VISIBLE);

            TextView rightTv = findViewById(R.id.common_title_right_tv);
            if (rightTv != null) {
                rightTv.setText(SRC_confirm);
                rightTv.setTextColor(getResources().getColor(R.color.src_c1));
            }
        }

        // When the status bar is not enabled, the remaining status-bar styling and the tip text
        // colour are skipped.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);

        StatusBarUtils.setTranslucentStatus(this);

        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_c56));
        StatusBarUtils.setStatusBarDarkTheme(this, true);

        mTipsNot5gTv.setTextColor(getResources().getColor(R.color.src_text_c40));
    }

    /**
     * isClickedInput is supplied by the adapter; when it is true the SSID is copied into the edit
     * box without changing the highlighted row, and an item with a null SSID is ignored.
     */
    @Override
    public void clickedItem(int position, APHotShotInfo info, boolean isClickedInput) {
        String ssidTxt = info.getSsid();
        if (null != ssidTxt) {
            mSSIDEdt.setText(ssidTxt);
            mSSIDEdt.setSelection(ssidTxt.length());
            if (!isClickedInput) {
                mAdapter.setCurrentSSID(ssidTxt);
                mAdapter.notifyDataSetChanged();
            }

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                mPasswordEdt.requestFocus();
                inputMethodManager.showSoftInput(mPasswordEdt, 0);
            }
        }
    }

    /**
     * A running spinner means a fetch is already in flight, so the tap is ignored; if the animator
     * is missing, the fetch still runs.
     */
    @OnClick(R2.id.refresh_iv)
    void onClickRefresh() {
        if (mSpinAnimator != null) {
            if (mSpinAnimator.isRunning()) {
                return;
            } else {
                mSpinAnimator.start();
            }
        }
        getWifiListFormProtocol();
    }

    /**
     * 发送协议搜索设备
     */
    private void scanDevice() {

        // 确保WiFi功能打开
        if (!mWifiManager.isWifiEnabled()) {
            // If Wi-Fi is off and enabling it fails, discovery is never sent and the list stays
            // empty.
            if (!mWifiManager.setWifiEnabled(true)) {
                return;
            }
        }

        sendDiscoverProtocol();
    }

    /**
     * 发送搜索设备协议
     */
    private void sendDiscoverProtocol() {
        // Registers the listener once; sendWifiToDevice makes the same check, so both share one
        // registration.
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }

        // The request id is embedded so onMultiCastCallback can match replies to this search.
        String sendData = DeviceProtocolUtil.getString(DeviceProtocolUtil.TYPE_SEARCH_DEVICE, REQUEST_SEARCH_DEVICE);
        LogcatUtil.d(TAG, "sendDiscoverProtocol--------->" + sendData);
        // The step is set before the thread starts because the loop only runs while mStep is
        // SCAN_DEVICE; a matching reply moves the step on and ends the loop.
        mStep = SCAN_DEVICE;
        startSendDiscoverProtocol(sendData, 3000);
    }

    /**
     * 发送搜索设备协议
     *
     * @param sendData 发送的数据
     * @param delay    间隔时间
     */
    private void startSendDiscoverProtocol(final String sendData, final long delay) {

        // The loop runs off the main thread because it sleeps between sends.
        new Thread(() -> {
            int count = 0;
            // The condition is re-read on every pass, so a step change, helper release or
            // onDestroy stops sending within one delay.
            while (mStep == SCAN_DEVICE && mHelper != null && mIsRunning) {
                mHelper.postData(sendData, 12306); // 发送协议
                Log.i(TAG, "=============>发送协议.......");
                try {
                    Thread.sleep(delay);
                    // With a 3000 ms delay, sends go out at 0, 3 and 6 s and the counter reaches 2
                    // after the sleep ending at about 9 s, so the LAN hint is toasted once while
                    // sending continues.
                    if (count == 2) {
                        JAToast.show(this, SRC_device_connect_LAN);
                    }
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }).start();
    }

    /**
     * Returns true when the activity is no longer running, after a send acknowledgement, or when a
     * device Wi-Fi list parses; it returns false otherwise.
     */
    @Override
    public boolean onMultiCastCallback(String data) {
        if (!mIsRunning) {
            return true;
        }
        Log.i(TAG, "onMultiCastCallback: ---------->组播回调回调回调" + data);
        try {
            JSONObject object = new JSONObject(data);
            int id;
            JSONObject jsonObject = null;
            //wifi搜索返回协议和配置返回协议不一样，需要分别判断
            if (data.contains("fromApp")) {
                if (object.optBoolean("fromApp"))
                    return false;
                else
                    id = object.optInt("requestID");
            } else {
                id = object.optInt("id");
                jsonObject = object.optJSONObject("result");
            }
            // The acknowledgement is taken under the activity's lock and mIsRunning is checked
            // again inside it, the same pattern used for discovery replies.
            if (id == REQUEST_SEND_WIFI) { // 写入wifi密码
                synchronized (this) {
                    // 接收到设备返回wifi信息，退出该界面
                    if (mIsRunning) {
                        LogcatUtil.d(TAG, "OnMultiCastCallBack: --> 设备已接收wifi密码");
                        handleComplete();
                    }
                }
                return true;
            } else if (id == REQUEST_SEARCH_DEVICE && mStep == SCAN_DEVICE) { // 搜索局域网内设备
                MultiCastResponseInfo info = JAGson.getInstance().fromJson(data, MultiCastResponseInfo.class);
                return handleMulticastData(data, info);
            } else if (id == REQUEST_DEVICE_LOCAL_WIFI && mStep == GET_WIFI_LIST_FORM_DEVICE) {
                LogcatUtil.d(TAG, "=============>搜索到WiFi列表");
                return parseWifiList(jsonObject);
            }
        } catch (Exception e) {
            Log.i(TAG, "onMultiCastCallback:==========>" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 组播数据处理
     *
     * @param data        数据
     * @param searchResult 搜索数据
     * @return 返回判断
     */
    private boolean handleMulticastData(String data, MultiCastResponseInfo searchResult) {
        // 接收到扫描设备回复
        if (null != searchResult && searchResult.isFromApp() == false && searchResult.getRequestID() == REQUEST_SEARCH_DEVICE) {
            // 若绑定ID能和返回的绑定ID相等，证明是同一设备
            if (mSetupInfo != null) {
                // Replies from other devices on the LAN carry a different device ID and fall
                // through to return false.
                if (searchResult.getDeviceID().equals(mSetupInfo.getDeviceId())) {
                    synchronized (this) {
                        if (mIsRunning) {
                    /* 版本号0.4及以上从设备中获取WiFi列表，否则从手机端获取 */
                            DeviceHelper.handleMulticastData(searchResult, mSetupInfo);
                            // The version string is parsed as a float, so "0.4" takes the
                            // device-list path and "0.3" takes the phone scan; a non-numeric value
                            // throws before mStep changes, so discovery keeps sending.
                            mCurrentDeviceVersion = Float.parseFloat(searchResult.getVersion()); // 设备版本号
                            if (mCurrentDeviceVersion >= 0.4f) {
                                getWifiListFormDevice();
                            } else {
                                getPhoneWifiListForDevice();
                            }
                        }
                    }
                    // Returns false on both the match and the no-match paths.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 实例化WiFi广播监听器和扫描结果回调
     */
    private void initWifiReceive() {
        // Both objects are created once, so repeated phone scans reuse one receiver registration,
        // and onDestroy unregisters it only if it exists.
        if (null == mScanResult) {
            mScanResult = new WifiScanResult(this);
        }
        if (null == mWifiReceiver) {
            mWifiReceiver = new WifiEventReceiver();
            mWifiReceiver.setListener(mScanResult);
            // 设置接收广播的类型
            IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // 注册广播
            registerReceiver(mWifiReceiver, intentFilter);
        }
    }

    /**
     * 通过手机扫描获取WiFi列表
     */
    private void getPhoneWifiListForDevice() {
        initWifiReceive();
        // The step change ends the discovery and device-list loops and makes later replies of
        // those kinds ignored.
        mStep = GET_WIFI_LIST_FORM_PHONE;
        // Must exist before the scan completes, because onWifiScan reads its user list to filter
        // results.
        mWifiListInfo = new WifiListInfo();
        mScanResult.startScan();
    }

    /**
     * 从设备中获取WiFi列表
     */
    private void getWifiListFormDevice() {
        // Set before the thread starts; the loop requests the list every second until
        // parseWifiList moves the step to PARSE_WIFI_LIST or to the phone scan, or onDestroy
        // clears the helper.
        mStep = GET_WIFI_LIST_FORM_DEVICE;
        final String sendData = DeviceProtocolUtil.getString(DeviceProtocolUtil.TYPE_GET_WIFI_LIST, mSetupInfo.getDeviceId(), REQUEST_DEVICE_LOCAL_WIFI);
        LogcatUtil.d(TAG, "===========>搜索WIFI协议: " + sendData);

        new Thread(() -> {
            while (mStep == GET_WIFI_LIST_FORM_DEVICE && mHelper != null) {
                mHelper.postData(sendData, 12306); // 发送协议
                LogcatUtil.d(TAG, "===========> 获取wifi列表中...");

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取协议中搜索到的WiFi列表
     */
    private void getWifiListFormProtocol() {
        // The session authenticates with the device password, asks for wireless station data,
        // closes after it finishes, and reports to mGetWifiListCallback.
        mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .addListener(mGetWifiListCallback)
                .appendWirelessStation()
                .commit();
    }

    /**
     * 更新wifi列表信息
     */
    private void updateWifiList() {
        try {
            // A non-null SSID means the device answered the station query, so this device is
            // treated as version 0.4 with encrypted SSIDs and onClickNext will send credentials
            // through P2P.
            String wirelessSSID = mDeviceOption.getWirelessSSID();
            boolean isShowWifiByPhone = false;
            if (null != wirelessSSID) {
                mCurrentDeviceVersion = 0.4f;
                mSetupInfo.setSSIDNeedEncrypt(true);
                // The AP list arrives as a JSON array string and is mapped to APsClass entries;
                // any failure is caught at the bottom, which leaves the list unchanged.
                List<RemoteInfo.APsClass> aPs = JSONArray.parseArray(mDeviceOption.getWirelessAPs(), RemoteInfo.APsClass.class);
                final List<DeviceLocalWifiInfo> list = new ArrayList<>();
                for (int i = 0; i < aPs.size(); i++) {
                    String ssid = aPs.get(i).getSsid();
                    if (!TextUtils.isEmpty(ssid)) {
                        // SSIDs arrive base64-encoded and are decoded before display; empty names
                        // are skipped.
                        String base64Ssid = EncryptionUtil.decodeBase64(ssid);
                        boolean isEncrypt = aPs.get(i).isEncrypt();
                        DeviceLocalWifiInfo info = new DeviceLocalWifiInfo();
                        info.setSsid(base64Ssid);
                        /* 把是否加密与信号强度保存起来 */
                        if (mFromConfigWiFi) {
                            info.setEncryptFlag(aPs.get(i).isEncrypt());
                            info.setRssi(aPs.get(i).getRssi());
                            info.setShowRssi(false);
                        }
                        // Encrypted APs are tagged "WPA", the token errorFormatPwd looks for.
                        if (isEncrypt) {
                            info.setEncrypt("WPA");
                        }

                        list.add(info);
                    }
                }

                // The list is built on the callback's thread and handed to the main thread; after
                // onDestroy the handler is null and the update is skipped.
                if (null != mHandler) {
                    mHandler.post(() -> {
                        // 停止旋转刷新列表
                        mSpinAnimator.end();
                        if (null != mAdapter) {
                            mAdapter.setAPList(list);
                            // 刷新视图
                            mAdapter.notifyDataSetChanged();
                        }

                        // Unlike the other list paths, this one hides the list when no usable AP
                        // came back.
                        mSsidListRv.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        if (!mClickedInput) {
                            mInputSsidTv.setVisibility(View.VISIBLE);
                            mSSIDEdt.setHint(SRC_adddevice_choose_wifi);
                        }
                        updateConnectedSsid();
                    });
                }
            } else {
                isShowWifiByPhone = true;
            }
            // 设备没有返回SSID时，改为在局域网内搜索设备
            if (isShowWifiByPhone) {
                scanDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateConnectedSsid() {
        String connected = mDeviceOption.getWirelessSSID();
        // Only strings that pass isBase64 are decoded; "My WiFi" contains a space, fails the
        // pattern and is shown as is.
        String ssidStr = isBase64(connected) ? EncryptionUtil.decodeBase64(connected) : connected;
        // supportMultiNet is checked for null before it is unboxed; gateways and multi-network
        // devices show an SSID only when the wireless state is "connected".
        if (mDeviceWrapper.isGateway() || (mDeviceOption.supportMultiNet() != null && mDeviceOption.supportMultiNet() && !TextUtils.isEmpty(mDeviceOption.getNetworkModeV2(false)))) {
            /* 网关或多网络设备，WiFi未连接时不显示 */
            if (!"connected".equals(mDeviceOption.getWirelessState())) {
                ssidStr = "";
            }
        }

        /* 兜底处理，如果是测试的WiFi，则不显示 */
        if (TextUtils.isEmpty(ssidStr) || BUG_SSID.equals(ssidStr)) {
            return;
        }

        mSSidTv.setText(String.format(mConnectSsidFormat, ssidStr));
        if (mSSidTv.getVisibility() != View.VISIBLE) {
            mSSidTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param jsonObject JSON对象
     * @return is parse success.
     */
    private boolean parseWifiList(JSONObject jsonObject) {
        // Null when the reply had no "result" object.
        if (jsonObject == null)
            return false;
        try {
            org.json.JSONArray array = jsonObject.optJSONArray("APs");
            // A missing or empty AP array switches to the phone scan, whose step change ends the
            // device-list loop.
            if (array != null && array.length() > 0) {
                final List<DeviceLocalWifiInfo> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // getString and getInt throw on a missing key, so one malformed entry fails
                    // the whole parse and leaves the step unchanged, and the request loop keeps
                    // sending.
                    String ssid = array.getJSONObject(i).getString("ssid");
                    String base64Ssid = EncryptionUtil.decodeBase64(ssid);
                    // Entries whose decoded name starts with either prefix are left out of the
                    // list.
                    if (base64Ssid != null && !base64Ssid.startsWith("IPC") && !base64Ssid.startsWith("NOIP")) {
                        int rssi = array.getJSONObject(i).getInt("rssi");
                        String encrypt = array.getJSONObject(i).getString("encrypt");
                        DeviceLocalWifiInfo info = new DeviceLocalWifiInfo();
                        info.setSsid(base64Ssid);
                        info.setRssi(rssi);
                        info.setEncrypt(encrypt);
                        list.add(info);
                    }
                }
                if (null != mHandler) {
                    mHandler.post(() -> {
                        // 停止旋转刷新列表
                        mSpinAnimator.end();
                        if (null != mAdapter) {
                            mAdapter.setAPList(list);
                            // 刷新视图
                            mAdapter.notifyDataSetChanged();
                        }
                        mSsidListRv.setVisibility(View.VISIBLE);
                        if (!mClickedInput) {
                            mInputSsidTv.setVisibility(View.VISIBLE);
                            mSSIDEdt.setHint(SRC_adddevice_choose_wifi);
                        }
                    });
                }
            } else {
                getPhoneWifiListForDevice();
                return false;
            }

            // Moving to PARSE_WIFI_LIST stops the request loop and makes later list replies be
            // ignored.
            mStep = PARSE_WIFI_LIST;
            return true;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @OnClick(R2.id.input_ssid_tips)
    void onClickInput() {
        // The tip hides and mClickedInput is set, so later list refreshes keep the manual-entry
        // hint instead of restoring the pick hint.
        mInputSsidTv.setVisibility(View.INVISIBLE);
        mSSIDEdt.setSelection(mSSIDEdt.getText().length());
        mSSIDEdt.setHint(SRC_addevice_input_router_WiFi);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            mSSIDEdt.requestFocus();
            inputMethodManager.showSoftInput(mSSIDEdt, 0);
        }
        mClickedInput = true;
    }

    @OnClick(R2.id.eye_iv)
    public void onEyeClicked() {
        // Identity comparison works because both transformation methods are shared instances;
        // initView starts the field in password mode.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.setup_icon_hide);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.setup_icon_show);
        }
        // Changing the transformation resets the cursor, so it is moved back to the end of the
        // text.
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(R2.id.common_title_right_fl)
    void onClickNext(View v) {
        // The keyboard is hidden first so toasts and dialogs below are not covered.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        String ssidStr = mSSIDEdt.getText().toString();
        if (TextUtils.isEmpty(ssidStr)) {
            JAToast.show(this, getSourceString(SRC_addDevice_WIFI_name_input));
            return;
        }

        // Rebuilt on every confirm: the encrypt flag comes from mSetupInfo, and the version comes
        // from mCurrentDeviceVersion, which is 0.1 unless station data or discovery set it.
        mWifiInfo = new DeviceLocalWifiInfo();
        mWifiInfo.setEncryptFlag(mSetupInfo.isSSIDNeedEncrypt());
        mWifiInfo.setDeviceId(mSetupInfo.getDeviceId());
        mWifiInfo.setSsid(ssidStr);
        mWifiInfo.setVersion(mCurrentDeviceVersion);
        mPwdStr = mPasswordEdt.getText().toString();
        // Lengths 8 to 128 pass, so 7 characters, or an empty password, open the tip dialog and 8
        // characters continue.
        if (mPwdStr.length() < 8 || mPwdStr.length() > 128) {
            ShowTipDialog();
        } else {
            if (errorFormatPwd(mPwdStr)) {
                return;
            }

            // Config mode always uses the set session, whatever the device version.
            if (mFromConfigWiFi) {
                // 设置新的WiFi账户信息
                sendConfigWifi(ssidStr, mPwdStr);
            } else {
                // A loading dialog already showing is dismissed before being shown again.
                if (null != mLoadingDialog) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    mLoadingDialog.show();
                }

            /* 0.4及以上固件通过P2P协议发送WiFi信息，否则通过局域网协议发送 */
                if (mWifiInfo.getVersion() >= 0.4f) {
                    sendWifiToDeviceByP2P();
                } else {
                    sendWifiToDevice();
                }
            }
        }


    }

    /**
     * 通过P2P命令发送WiFi
     */
    private void sendWifiToDeviceByP2P() {
        // Once set below, this flag makes any later call return at once for the life of the
        // activity.
        if (mIsSendingData) {
            return;
        }

        // SSID and password are both base64-encoded for the P2P set session.
        String ssid = EncryptionUtil.encodeBase64(mWifiInfo.getSsid());
        String password = EncryptionUtil.encodeBase64(mPwdStr);
        mSettingLogger.changeWifi();
        mDeviceOption.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .modifyWifi(ssid, password, "")
                .commit();

        // Completion runs right after commit without waiting for a session status.
        handleComplete();
        // One resend follows after 3 s while the flag is still true; its handleComplete returns at
        // once because mCompleted is already set, so only the log and session repeat.
        mIsSendingData = true;
        if (null != mHandler) {
            mHandler.postDelayed(() -> {
                if (mIsSendingData) {
                    mSettingLogger.changeWifi();
                    mDeviceOption.newSetSession()
                            .usePassword()
                            .closeAfterFinish()
                            .modifyWifi(ssid, password, "")
                            .commit();

                    handleComplete();
                }
            }, 3000);
        }
    }

    /**
     * 发送当前热点wifi名称和密码
     */
    private void sendWifiToDevice() {
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        String wifiName;
        // The SSID is base64-encoded only when the encrypt flag is set, while the password is
        // always encoded.
        if (mWifiInfo.isEncryptFlag()) {
            wifiName = EncryptionUtil.encodeBase64(mWifiInfo.getSsid());
        } else {
            wifiName = mWifiInfo.getSsid();
        }
        final String sendData;

        String pwd = EncryptionUtil.encodeBase64(mPwdStr);
        // A bundle id is sent only when the device option exists and reports isSupportLv;
        // otherwise null is passed.
        String bundleId = mDeviceOption != null ? mDeviceOption.isSupportLv() ? VRCamOpenApi.REAL_APP_BUNDLE : null : null;
        sendData = DeviceProtocolUtil.getString(DeviceProtocolUtil.TYPE_SEND_WIFI, REQUEST_SEND_WIFI, mWifiInfo.getDeviceId(), wifiName, pwd, bundleId);

        // Sends every 3 s; the device's acknowledgement does not stop it, and it ends only when
        // onDestroy clears mIsRunning or the thread is interrupted.
        new Thread(() -> {
            while (mIsRunning) {
                mHelper.postData(sendData, 12306); // 发送协议
                LogcatUtil.d(TAG, "------>配置协议发送中.....");

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }).start();
    }

    /**
     * 判断密码格式是否正确
     *
     * @param pwd 密码
     * @return 返回密码是否有问题
     */
    private boolean errorFormatPwd(String pwd) {
        // Runs only when the new network info carries an encryption string: a WPA type rejects
        // passwords over 20 characters, so a 25-character one passes the 8 to 128 check but fails
        // here.
        if (null != mWifiInfo) {
            if (null != mWifiInfo.getEncrypt()) {
                if (mWifiInfo.getEncrypt().contains("WPA")) {
                    if (pwd.length() > 20) {
                        JAToast.show(this, getSourceString(SrcStringManager.SRC_password_tips_length));
                        return true;
                    }
                } else {
                    // Any other encryption type empties mPwdStr, which the senders then encode,
                    // while the check below still inspects the original pwd.
                    mPwdStr = "";
                }
            }
        }

        // Passwords containing Chinese characters are rejected with a toast.
        if (RegularUtil.isContainChinese(pwd)) {
            JAToast.show(this, SRC_cannot_contain_chinese);
            return true;
        }
        return false;
    }

    /**
     * 数据已发送给设备：
     * 1.需要回调时，等待设备连接新WiFi的结果
     * 2.否则返回主界面
     */
    private void handleComplete() {
        // 防止重复执行
        if (mCompleted) {
            return;
        }
        // The flag is set before any work, so the P2P resend and a second acknowledgement return
        // early.
        mCompleted = true;
        recordChangeWifiAndUpload();

        // In callback mode the loading dialog gives way to the setting dialog, the device is
        // disconnected, and polling starts with a counter of 0.
        if (mShouldCallback) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            showWifiSettingDialog();
            mDevice.disconnect();
            loopCheckWifiSetResult(0);
        } else {
            long backDelay = 0;
            // Multi-network devices are disconnected and the return is delayed 3000 ms; other
            // devices go back with a zero delay that still passes through the handler.
            if (null != mDeviceOption && null != mDeviceOption.supportMultiNet()
                    && mDeviceOption.supportMultiNet() && !TextUtils.isEmpty(mDeviceOption.getNetworkModeV2(false))) {
        /* 多网络设备，先断开连接，延迟返回 */
                if (mDevice != null) {
                    mDevice.disconnect();
                    backDelay = 3000;
                }
            }

            if (null != mHandler) {
                mHandler.postDelayed(() -> backToMain(getSourceString(SRC_deviceSetting_Change_WIFI_modified_success)), backDelay);
            }
        }
    }

    /**
     * Posts to the main thread, clears the stack down to the main activity, and sends a local
     * broadcast that only receivers in this process see.
     */
    private void backToMain(String msg) {
        if (null != mHandler) {
            mHandler.post(() -> {
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                JAToast.show(this, msg);
                Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("DEVICE_WIFI_CHANGED"));
            });
        }
    }

    /**
     * 记录修改网络并上传
     */
    private void recordChangeWifiAndUpload() {
        // The change is recorded before the upload, so the upload includes it.
        wifiLogCollector.Change();
        wifiLogCollector.upload();
    }

    /**
     * 密码长度不符时的提示对话框
     */
    private void ShowTipDialog()
    {
        // The cancel callback does nothing; the setting callback clears the password box and
        // dismisses the dialog through the stored field.
        showTipDialog = ShowWiFiTipUtil.getShowTipComminDialog(this)
                .setOnShowTipCommonDialogClickListener(new ShowTipCommonDialog.OnShowTipCommonDialogClickListener() {
                    @Override
                    public void onCancle(View v) {
                    }

                    @Override
                    public void onSetting(View v) {
                        // 清空密码
                        mPasswordEdt.setText("");
                        showTipDialog.dismiss();
                    }
                });
    }

    /**
     * 下发修改WiFi协议
     *
     * @param ssid 需要修改的WiFi
     * @param pwd  WiFi的密码
     */
    private void sendConfigWifi(String ssid, String pwd) {
        // The flag is checked again, so calls outside config mode do nothing.
        if (mFromConfigWiFi) {
            if (null != mLoadingDialog) {
                // The dialog is made non-cancelable while the session runs; showConfigWifiResult
                // makes it cancelable again.
                mLoadingDialog.showWithText(getString(SRC_deviceSetting_Configuring_WiFi));
                mLoadingDialog.setCancelable(false);
            }
            // Disabling confirm prevents a second session while this one is in flight.
            mTitleFl.setEnabled(false);
            mTitleFl.setAlpha(0.5f);
            mDeviceOption.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .modifyWifi(EncryptionUtil.encodeBase64(ssid), EncryptionUtil.encodeBase64(pwd), "")
                    .addListener((device, status, msg, args) -> {
                        /* 当前Activity被关闭，不进行操作 */
                        if (this.isFinishing()) {
                            return;
                        }
                        if (null == mHandler) {
                            return;
                        }
                        // The result is handled on the main thread; status 0 runs completion and
                        // any other status reports failure and re-enables confirm.
                        mHandler.post(() -> {
                            // 调用配置协议成功
                            if (status == 0) {
                                handleComplete();
                            } else {
                                showConfigWifiResult(false);
                            }
                        });
                    }
                    )
                    .commit();
        }

    }

    /**
     * 根据最后配网结果，显示Toast并关闭页面
     *
     * @param success 配网结果正确与否
     */
    private void showConfigWifiResult(boolean success) {
        // Outside config mode no toast or page close happens.
        if (!mFromConfigWiFi) {
            return;
        }

        if (null != mLoadingDialog) {
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.dismiss();
        }

        if (mHandler != null) {
            // Pending queries and the timer are stopped first, so no further result can arrive
            // after this one.
            mHandler.removeMessages(WHAT_QUERY_LOOP);
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // On success the page closes 2 s after the toast; on failure it stays open with confirm
        // usable again.
        if (success) {
            JAToast.show(this, getString(SRC_configuration_successful), 17, 0);
            if (null != mHandler) {
                mHandler.postDelayed(this::finish, 2000);
            }
        } else {
            mTitleFl.setEnabled(true);
            mTitleFl.setAlpha(1f);
            JAToast.show(this, getString(SRC_devicesetting_network_status_WiFi_password), 17, 0);
        }
    }

    /**
     * A one-shot countdown whose ticks do nothing; when it finishes it runs one channel query and
     * clears its own field.
     */
    private class SearchTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            queryChannelInfo();
            mTimer = null;
        }
    }

    /**
     * Receives scan results through mWifiReceiver for the phone-scan path and replaces the list on
     * each scan broadcast.
     */
    private class WifiScanResult extends WifiConnectReceive{
        public WifiScanResult(Context context) {
            super(context);
        }

        @Override
        public void onWifiScan(Intent intent) {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanWifiList = null;
            try {
                // Without the needed permission getScanResults throws SecurityException; the list
                // stays null and the method returns without updating.
                scanWifiList = wifiManager.getScanResults();
            } catch (SecurityException s) {
                /* 没有权限时不处理 */
            }
            if (null == scanWifiList)
                return;
            // Any BSSID also present in the user list is left out of the result.
            List<ScanResult> userList = mWifiListInfo.getUserWifiList();
            List<DeviceLocalWifiInfo> list = new ArrayList<>();
            // 筛选器
            kfor:
            for (ScanResult scanWifiInfo : scanWifiList) {
                // Hidden networks and device hotspots are skipped.
                if (TextUtils.isEmpty(scanWifiInfo.SSID)) continue;
                if (DeviceTool.isEseeDevice(scanWifiInfo.SSID)) continue;
                // Frequencies are in MHz, so 2437 is kept and 5180 is dropped, which keeps only
                // 2.4 GHz networks.
                if (scanWifiInfo.frequency >= 5000) {
                    continue;
                }
                for (ScanResult result : userList) {
                    if (result.BSSID.equals(scanWifiInfo.BSSID)) {
                        // The labeled continue skips the outer scan entry once a matching BSSID is
                        // found.
                        continue kfor;
                    }
                }
                DeviceLocalWifiInfo info = new DeviceLocalWifiInfo();
                info.setSsid(scanWifiInfo.SSID);
                // The raw capabilities string is stored as the encryption type.
                info.setEncrypt(scanWifiInfo.capabilities);
                list.add(info);
            }
            if (null != mHandler) {
                mHandler.post(() -> {
                    // 停止旋转刷新列表
                    mSpinAnimator.end();
                    if (null != mAdapter) {
                        mAdapter.setAPList(list);
                        // 刷新视图
                        mAdapter.notifyDataSetChanged();
                    }
                    mSsidListRv.setVisibility(View.VISIBLE);
                    if (!mClickedInput) {
                        mInputSsidTv.setVisibility(View.VISIBLE);
                        mSSIDEdt.setHint(SRC_adddevice_choose_wifi);
                    }
                });
            }
        }
    }

    /**
     * 查询设备连接选择连接的WiFi是否成功
     */
    private void queryChannelInfo() {
        // Only config mode queries; otherwise nothing happens.
        if (mFromConfigWiFi) {
            mDeviceOption.newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendWirelessStation()
                    .addListener((device, status, msg, args) -> {
                        /* 当前Activity被关闭，不进行操作 */
                        if (this.isFinishing()) {
                            return;
                        }
                        if (null == mHandler) {
                            return;
                        }
                        mHandler.post(() -> {
                            if (status == 0) {
                                // The state is read from the device passed to the callback:
                                // "connecting" reschedules, "connected" is success, and any other
                                // state or a failed session is failure.
                                String state = device.getOptions().getWirelessState();
                                if ("connecting".equals(state)) {
                                    if (null != mHandler) {
                                        mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_QUERY_LOOP), QUERY_LOOP_DELAY);
                                    }
                                } else {
                                    if ("connected".equals(state)) {
                                        showConfigWifiResult(true);
                                    } else {
                                        showConfigWifiResult(false);
                                    }
                                }
                            } else {
                                showConfigWifiResult(false);
                            }
                        });
                    })
                    .commit();
        }
    }

    /**
     * Matches the standard alphabet with '+' and '/', a length that is a multiple of 4, and at
     * most two '=' of padding; "abc" fails on length and an empty or null string returns false.
     */
    private static boolean isBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String base64URLSafe = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|" + "[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64URLSafe, str);
    }

    private void showWifiSettingDialog() {
        // The dialog is created once; its click listener clears mSettingWifi and all handler work,
        // which ends the polling loop.
        if (null == mSettingDialog) {
            mSettingDialog = new LoadSettingDialog(X35DeviceWifiInfoActivity.this);
            mSettingDialog.show();
            mSettingDialog.setClickListener(() -> {
                mSettingWifi = false;
                if (null != mHandler) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }

        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }

        // Must be true before the first poll runs, since each poll returns at once when it is
        // false.
        mSettingWifi = true;
    }

    private void loopCheckWifiSetResult(final int times) {
        /* 当前Activity被关闭，不进行操作 */
        if (this.isFinishing()) {
            return;
        }
        if (null == mHandler) {
            return;
        }

        // Each poll runs after AUTO_MODE_WIFI_SET_LOOP; it stops if the dialog cancelled the wait
        // or the page is finishing.
        mHandler.postDelayed(() -> {
            if (!mSettingWifi || this.isFinishing()) {
                return;
            }

            // A phone with no network cannot reach the device, so the wait ends as a failure.
            if (!NetworkUtil.isNetworkConnected(X35DeviceWifiInfoActivity.this)) {
                mSettingWifi = false;
                setCallbackAndFinish(false);
                return;
            }
            // The get session asks for station state without the AP list and for the V2 status,
            // with autoConnect enabled.
            mDeviceOption.newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((device, status, msg, args) -> {
                        if (!mSettingWifi) {
                            return;
                        }
                        if (status == 0) {
                            String mWifiName = mDeviceOption.getWirelessSSID();
                            String state = mDeviceOption.getWirelessState();
                            // Success needs both a non-empty SSID and the state "connected"; the
                            // flag is cleared first so no later poll reports again.
                            if (!TextUtils.isEmpty(mWifiName) && "connected".equals(state)) {
                                mSettingWifi = false;

                                if (null != mHandler) {
                                    mHandler.post(() -> {
                                        if (this.isFinishing()) {
                                            return;
                                        }
                                        setCallbackAndFinish(true);
                                    });
                                }
                                return;
                            }
                        } else {
                            // A failed session ends the wait only when the phone is offline; with
                            // the phone online the loop keeps polling.
                            if (!NetworkUtil.isNetworkConnected(X35DeviceWifiInfoActivity.this)) {
                                mSettingWifi = false;
                                if (null != mHandler) {
                                    mHandler.post(() -> {
                                        if (this.isFinishing()) {
                                            return;
                                        }
                                        setCallbackAndFinish(false);
                                    });
                                }
                            }
                        }

                        // Counts through AUTO_MODE_WIFI_SET_TIMES and then reports failure.
                        if (mSettingWifi) {
                            if (times < AUTO_MODE_WIFI_SET_TIMES) {
                                loopCheckWifiSetResult(times + 1);
                            } else {
                                mSettingWifi = false;
                                if (null != mHandler) {
                                    mHandler.post(() -> {
                                        if (this.isFinishing()) {
                                            return;
                                        }
                                        setCallbackAndFinish(false);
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

    private void setCallbackAndFinish(boolean success) {
        final Intent data = new Intent();
        data.putExtra("RESULT", success);
        // The result code is always RESULT_OK; the outcome travels in the boolean "RESULT" extra,
        // which the caller must read.
        setResult(RESULT_OK, data);
        finish();
    }
}
