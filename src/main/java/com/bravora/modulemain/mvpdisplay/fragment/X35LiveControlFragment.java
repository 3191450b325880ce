/*
 * Drives the live-preview control panel of a camera player page. It builds the top and bottom rows
 * of function buttons, and it sizes and animates the pan-tilt joystick together with its zoom,
 * focus and preset panel. It also runs intercom calls, the siren countdown, the digital-zoom
 * ruler, recording, capture and the Wi-Fi reconfiguration dialogs. User actions go to two
 * presenters created with the fragment and to a pan-tilt presenter that bindPTZFunction creates on
 * first use; the presenters report back through the IView callbacks such as the bindXxx methods,
 * showCallResult and showPlayError. Other screens exchange Bundles with it through ContactBridge
 * under five tags, registered in init and unregistered in onDestroyView. Call state in mCallStatus
 * and siren state in mIsAlarm are shared by the button, touch, bridge and dialog code, and a
 * main-looper Handler delays pan-tilt stops, retries talk-icon sizing and debounces digital-zoom
 * values.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.jagles.util.Memory;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.CruiseSettingActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.InputWifiPwdDialog;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.PtzMorePopupWindow;
import com.bravora.modulemain.dialog.X35PresetDialog;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.AnimationReverseInterpolator;
import com.bravora.modulemain.utils.TalkingAnimationManager;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 直播预览界面，负责处理预览界面UI显示及用户操作
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView,
        ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        AlertDialog.OnChannelAlertDialogClickListener {

    /**
     * Used as the log tag and also returned as the callback id of the talking animation manager
     * built in init.
     */
    private static final String TAG = X35LiveControlFragment.class.getSimpleName();
    /**
     * Size in dp of the talk icon when it sits small at the bottom of the panel. showCallSize also
     * uses it as the fallback top margin for the big icon while measureMainPanelSize has not
     * produced one.
     */
    private static final int CALL_SIZE_SMALL = 75;
    /**
     * Handler message id that retries showCallSize every 15 ms while the big icon size is still 0;
     * the message obj carries the Boolean size argument.
     */
    private static final int HANDLE_CALL_SIZE = 117;
    /**
     * Handler message id that debounces ruler zoom values before they reach the config presenter;
     * the message obj carries the Float value.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 118;

    /**
     * Horizontal row backed by mTopFunctionList; initAdapter fills it with sound, capture, record
     * and landscape, and the definition, split and white-light items are inserted later by their
     * bind callbacks.
     */
    @BindView(R2.id.display_control_function_top_rv)
    RecyclerView mDisplayFunctionControlTopRv;
    /**
     * Horizontal row backed by mBottomFunctionList, whose contents initAdapter sets first and
     * updateBottomMenuList rebuilds whenever pan-tilt support is bound or unbound.
     */
    @BindView(R2.id.display_control_function_bottom_rv)
    RecyclerView mDisplayFunctionControlBottomRv;
    /**
     * Pan-tilt joystick. This fragment is its listener only while it is shown; bindPTZFunction,
     * onShowPTZClicked and the hide paths attach and detach it, and measureMainPanelSize sets its
     * size and top margin.
     */
    @BindView(R2.id.display_control_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;
    /**
     * Hang-up control that handleCallResult shows only for one-way, hold-to-talk calls and
     * resetNormalStatus hides again.
     */
    @BindView(R2.id.talkHandUp_ll)
    LinearLayout mTalkHandUpLl;
    @BindView(R2.id.talk_tips_tv)
    TextView mTalkTipsTv;
    /**
     * Talk icon. Its image follows the call state (idle, connecting, calling, talking); clicks go
     * to onTalkClicked and touches to onTouch.
     */
    @BindView(R2.id.talk_iv)
    ImageView mTalkIv;
    /**
     * Wave overlay behind the talk icon. Volume-driven animations are applied to it only while it
     * is visible and isShowTalkingAnimation is set.
     */
    @BindView(R2.id.talk_wave_iv)
    ImageView mTalkWaveIv;
    /**
     * The show and hide pan-tilt icons are kept mutually exclusive: at most one of them is visible
     * at a time in every path that changes them.
     */
    @BindView(R2.id.ptz_show_iv)
    ImageView mPtzShowIv;
    @BindView(R2.id.ptz_hide_iv)
    ImageView mPtzHideIv;
    /**
     * Playback entry. bindPlaybackFunction shows it, and the PTZ Pro animation hides it and brings
     * it back only when shouldShowPlayBackFunction is set.
     */
    @BindView(R2.id.playBack_ll)
    LinearLayout mPlayBackLl;
    /**
     * Entry icon into PTZ Pro mode. It is shown when AF is supported or the focus/zoom switch is
     * on, and only while the joystick is visible.
     */
    @BindView(R2.id.ptz_pro_zoom_focus_iv)
    ImageView mOpenPTZProIv;
    /**
     * Zoom and focus buttons that slide in next to the shrunken joystick in PTZ Pro mode;
     * setPtzProLayout positions them off the edge first.
     */
    @BindView(R2.id.zoom_focus_layout)
    ConstraintLayout mZoomFocusLayout;
    @BindView(R2.id.ptz_pro_zoom_add)
    Button mPtzProZoomAddBtn;
    @BindView(R2.id.ptz_pro_zoom_sub)
    Button mPtzProZoomSubBtn;
    @BindView(R2.id.ptz_pro_focus_add)
    Button mPtzProFocusAddBtn;
    @BindView(R2.id.ptz_pro_focus_sub)
    Button mPtzProFocusSubBtn;
    @BindView(R2.id.ptz_pro_close)
    Button mClosePTZProBtn;
    @BindView(R2.id.playBack_iv)
    ImageView mPlayBackIv;
    /**
     * Preset number input for the PTZ Pro panel. Both preset buttons accept only whole numbers
     * from 7 to 255 and clear the field after use.
     */
    @BindView(R2.id.zoom_focus_layout_ps_et)
    EditText mPtzProPresetEdit;
    /**
     * Preset panel whose top margin is animated from its current value to
     * finalPtzProPresetLayoutTopMargin when PTZ Pro mode opens.
     */
    @BindView(R2.id.preset_layout)
    ConstraintLayout mPresetLayout;
    /**
     * Curtain overlay toggled by the "event_change_curtain" key on the float bridge.
     */
    @BindView(R2.id.display_control_curtain_iv)
    View mLayoutCurtain;
    @BindView(R2.id.layout_focus_info_fib)
    TextView mLayoutFocusInfo;
    /**
     * Container of the digital-zoom ruler. It is visible only while isShouldHasRuleView is set and
     * the joystick is shown.
     */
    @BindView(R2.id.ruleview_layout)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.ruleview)
    RuleView ruleView;
    @BindView(R2.id.ruleview_text)
    TextView mRuleViewText;
    /**
     * Root frame of the panel. measureMainPanelSize reads its width and height to size the
     * joystick and the talk icon.
     */
    @BindView(R2.id.display_control_frame_layout)
    FrameLayout mDisplayLiveControlFl;
    @BindView(R2.id.preset_index_tv)
    TextView mLayoutPresetTitle;

    /**
     * Non-null only while the digital-zoom guide overlay is built; it is cleared by the guide's
     * confirm button, by the guide's removal callback and on rotation to landscape.
     */
    private Controller mGuidanceController;//新手引导控制器
    /**
     * Playback and device actions: play, record, capture, call, siren, channel selection and
     * navigation.
     */
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();//功能层代理
    /**
     * Device configuration: function support, white light, definition options, zoom value, split
     * options and Wi-Fi setup.
     */
    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();//配置层代理
    /**
     * Created by bindPTZFunction only when it is null and arguments exist, and detached and nulled
     * by unbindPTZFunction, so each pan-tilt call site runs while it may be null.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;//云台控制层代理

    /**
     * Standalone view helpers. init binds each to mViewHelper so enabling or disabling the whole
     * panel also reaches these views outside the two rows.
     */
    private ViewHelper mPTZSensorViewHelper;
    private ViewHelper mTalkViewHelper;
    private ViewHelper mShowPTZViewHelper;
    private ViewHelper mHidePTZViewHelper;
    private ViewHelper mPTZProViewHelper;
    private ViewHelper mZoomFocusViewHelper;
    private ViewHelper mPresetViewHelper;
    private ViewHelper mRuleViewHelper;

    /**
     * Backing list of the top adapter. Items are inserted at a computed index by
     * mViewHelper.bindView, so definition, split and white light keep their relative order.
     */
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    /**
     * Items for the more dialog. Every bind callback sets a fixed position on the item before
     * adding it once: motion alarm 0, track 1, cruise 2, photo 3, pan-tilt adjust 4, day/night 5,
     * renewal 6 and ring tone 7.
     */
    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    /**
     * Both adapters report clicks back to onFunctionViewClicked through this fragment as their
     * FunctionViewStateListener.
     */
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter, mBottomFunctionAdapter;
    private TalkingAnimationManager mTalkingAnimationManager;
    /**
     * Set in onRenderInit before the superclass sees it; used for split mode, loading display and
     * resetting the zoom scale.
     */
    private RenderPipe mRenderPipe;//渲染通道
    /**
     * Forward PTZ Pro animations. hidePTZProView reverses these same objects; the end listener
     * nulls each field once a reverse run finishes, so the next open builds new sets.
     */
    private AnimatorSet mSensorAnimatorSet;
    private AnimatorSet mPtzProLayoutAnimatorSet;

    /**
     * Popups created on first use. The keyboard listener in initView repositions them when the
     * soft keyboard closes.
     */
    private MultiItemWrapperWindow mDefinitionWindow, mSplitWindow;

    private X35LoadingDialog mLoadingDialog;

    private CommonTipDialog mSDWriteDialog;
    private CommonTipDialog mRecordDialog;
    private CommonTipDialog mPromptDialog;
    private CommonTipDialog mAlarmTipsDialog;
    private CommonCheckDialog mWhiteLightDialog;
    private LiveMoreDialog mMoreDialog;
    private X35PresetDialog mPresetDialog;
    private ListApsDialog mListApsDialog;
    private CommonTipDialog mWifiSetFailedDialog;
    private LoadSettingDialog mSettingDialog;
    private InputWifiPwdDialog mWifiPwdDialog;

    /**
     * Loaded once from resources and reused for every connecting state.
     */
    private Animation mCallConnectAnimation;

    /**
     * Found on the first siren countdown by taking the child view of the bottom row at the siren
     * item's list index, then reused by every later countdown and reset.
     */
    private TextView mTvAlarm;
    private ImageView mIvAlarmIcon;

    /**
     * Makes onSelectScreenChanged call start() only the first time.
     */
    private boolean mIsStarted = false;//是否已经启动播放
    /**
     * Saved in onSaveInstanceState and read back in onCreateView so setEnabled can rebind the
     * cruise item after recreation.
     */
    private boolean mSupportCruise;//是否支持巡航
    /**
     * Set by bindPTZFunction and unbindPTZFunction. Until then measureMainPanelSize also resizes
     * the talk icon to its big form.
     */
    private boolean mInitPtz;//是否已经初始化过云台

    /**
     * Last split mode applied through setDisplaySplitMode; setEnabled restores it when the panel
     * is enabled actively.
     */
    private int mPreviousSplitMode;//用于恢复画分前的状态

    /**
     * Uptime of the last accepted hold-to-talk press; onTouch ignores presses that come within 500
     * ms of it.
     */
    private long mClickTalkTime;//用户点击对讲图标时间，防误触
    /**
     * -1 idle, 0 connecting, 1 connected one-way (hold to talk), 2 connected two-way. call() sets
     * 0, showCallResult sets 1 or 2 or back to -1, and the "Live" bridge may overwrite it with
     * another screen's value.
     */
    private int mCallStatus = -1;//对讲接听状态
    private boolean mIsAlarm = false;//是否启动报警
    /**
     * Both values are in pixels, computed by measureMainPanelSize; 0 means not measured yet, which
     * makes showCallSize retry.
     */
    private int mBigCallSize;//大对讲图标尺寸
    private int mBigCallTopMargin;//大对讲图标顶部边距
    /**
     * Lets the manager's volume-driven animations reach the wave; talkingAnimation(boolean) keeps
     * it in step with the wave's visibility.
     */
    private boolean isShowTalkingAnimation = true;//对讲状态时，是否显示对讲提示动画
    /**
     * Remembered so the end of the reverse PTZ Pro animation knows whether to bring back the
     * playback entry and the hide pan-tilt icon.
     */
    private boolean shouldShowPlayBackFunction;//是否需要显示回放按钮
    private boolean shouldShowPtzHideFunction;//是否需要显示隐藏云台按钮
    /**
     * True from showPTZProView until hidePTZProView. The animator listeners read it to tell a
     * forward run from a reverse one.
     */
    private boolean isShowPtzProAnimation;//是否处于PTZ PRO模式

    /**
     * Created once by alarmCountdown and restarted for each siren; it runs 15 seconds with
     * one-second ticks.
     */
    private CountDownTimer mAlarmCountdownTimer;
    /**
     * True between bindDigitalZoom and unBindDigitalZoom; every ruler update from bridges, dialogs
     * and setEnabled checks it first.
     */
    private boolean isShouldHasRuleView;

    private final List<Integer> showPowerLowDialogChannelList = new ArrayList<>();

    /* 多通道设备未打开通道列表 */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * Mirrors magnification changes from the preset dialog on the ruler and the overlay. Any
     * pending ruler debounce is dropped first, so an older ruler value is not pushed to the
     * presenter after the dialog's change.
     */
    private final X35PresetDialog.OnPresetClick onPresetClickCallBack = new X35PresetDialog.OnPresetClick() {
        @Override
        public void onMagnificationChange(double v) {
            mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            if (isShouldHasRuleView && ruleView != null && mRuleViewText != null) {
                ruleView.setCurrentValue((float) v);
                mRuleViewText.setText(formatZoomValue((float) v));
                tryStartRuleViewAnimation(formatZoomValue((float) v));
            }
        }
    };

    /**
     * Under the "PTZ" tag. A bundle with "channel_open_state_list" replaces the failed-channel
     * list; a null list just leaves it empty.
     */
    private final ContactBridge.Bridge mPTZBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ";
        }

        @Override
        public Object onContactAvailable(Bundle contact) {
            if (contact == null) {
                return null;
            }
            if (contact.containsKey("ptz_open")) {
                contact.getBoolean("ptz_open", false);
            }

            if (contact.containsKey("channel_open_state_list")) {
                ArrayList<Integer> list = contact.getIntegerArrayList("channel_open_state_list");
                // Cleared before adding, so each bundle replaces the list rather than merging into
                // it.
                mMultiChannelOpenFailedList.clear();
                if (list != null) {
                    mMultiChannelOpenFailedList.addAll(list);
                }
            }

            return null;
        }
    };

    /**
     * Used here only as a sender: notifyPtzEnableStatusChange posts the panel's enable state under
     * "PTZ_CHANGE". Incoming bundles are ignored.
     */
    private final ContactBridge.Bridge mPtzChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "PTZ_CHANGE";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            return null;
        }
    };

    /**
     * Under "ptz_support_change". A "DIGITAL_ZOOM" double sets the ruler and its label; the work
     * is posted to mHandler so the view updates run on the main looper.
     */
    private final ContactBridge.Bridge mPtzSupportChangeBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "ptz_support_change";
        }

        @Override
        public Object onContactAvailable(Bundle contact) {
            if (contact == null) {
                return null;
            }

            if (contact.containsKey("DIGITAL_ZOOM")) {
                float initValue = (float) contact.getDouble("DIGITAL_ZOOM");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShouldHasRuleView) {
                            // Values below 1.0 show as 1.0; for example 0.5 sets the ruler to 1.0
                            // and the label to "1.0x".
                            float initValueGet = (initValue < 1.0f) ? 1.0f : initValue;
                            mRuleViewText.setText(formatZoomValue(initValueGet));
                            ruleView.setCurrentValue(initValueGet);
                            tryStartRuleViewAnimation(formatZoomValue(initValueGet));
                        }
                    }
                });
            }
            return null;
        }
    };

    /**
     * Under "float". It handles commands from the overlay on the video and is also the bridge this
     * fragment sends overlay updates through (prompts, battery, LTE flow, ruler values). Incoming
     * bundles are ignored while the page is not visible to the user, and each key is checked on
     * its own, so one bundle can trigger several of the actions below in this order.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle context) {
            if (!getUserVisibleHint()) {
                return null;
            }
            // Turning cruise on logs and shows a toast only when startCruise returns true; turning
            // it off logs and stops unconditionally.
            if (context.containsKey("cruise_opt")) {
                boolean isOn = context.getBoolean("cruise_opt");
                if (isOn) {
                    if (mLiveControlPresenter.startCruise()) {
                        mIDisplayView.getLogger().criuseOn(1);
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mIDisplayView.getLogger().criuseOn(0);
                    mLiveControlPresenter.stopCruise();
                }
            }
            // Reconnect request: it reconnects only if the render surface exists, re-running the
            // channel setup that init does before reconnecting, but the error prompt is cleared in
            // either case.
            if (context.containsKey("play_prompt_conn") && context.getBoolean("play_prompt_conn")) {
                if (isSurfaceCreated()) {
                    onSelectScreenChanged(false, 0, getChannel());
                    mLiveConfigPresenter.configPlayChannel();
                    mRenderPipe.showLoading(getChannel());
                    mLiveControlPresenter.reconnectAndPlay();
                }
                showErrorPromptOnFloat(null);
            }

            if (context.containsKey("play_action") && context.getBoolean("play_action")) {
                mLiveControlPresenter.startPlay();
            }

            // Stopping before starting restarts the stream from scratch instead of leaving a
            // running stream as it is.
            if (context.containsKey("bundle_replay_action") && context.getBoolean("bundle_replay_action")) {
                mLiveControlPresenter.stopPlay();
                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            }

            if (context.containsKey("event_change_curtain")) {
                boolean change = context.getBoolean("event_change_curtain");
                if (mLayoutCurtain != null) {
                    mLayoutCurtain.setVisibility(change ? View.VISIBLE : View.GONE);
                }
            }

            // Disabling the panel also hangs up any call that is connecting or connected, then
            // keeps key 87 (cloud playback) enabled with the same single-argument call
            // showPanelState uses to keep the record button usable.
            if (context.containsKey("enable_action")) {
                boolean enable = context.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);
                if (!enable) {
                    //如果面板不可用，挂断对讲
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }

                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
                }
            }
            return null;
        }
    };

    /**
     * Arguments go to the two fixed presenters at once; the pan-tilt presenter reads them later
     * from getArguments when bindPTZFunction creates it.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_layout_x35;
    }

    /**
     * The config presenter is added before the control presenter.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mLiveConfigPresenter);

        addToPresenters(mLiveControlPresenter);
    }

    /**
     * On recreation, restores the cruise flag and removes a guide listener fragment left from the
     * previous instance. Its lifecycle is first replaced with an empty adapter so the removal
     * triggers nothing in it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSupportCruise = savedInstanceState.getBoolean("SUPPORT_CRUISE", false);
            Fragment fragment = getChildFragmentManager().findFragmentByTag("listener_fragment");
            if (fragment instanceof V4ListenerFragment) {
                //重建时移除残留的引导页监听Fragment
                ((V4ListenerFragment) fragment).setFragmentLifecycle(new FragmentLifecycleAdapter() {
                });
                // commitAllowingStateLoss lets the removal go through even if the host has already
                // saved its state, where a plain commit would throw.
                getChildFragmentManager().beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_CRUISE", mSupportCruise);
        super.onSaveInstanceState(outState);
    }

    /**
     * Order matters. initView runs first because it creates the lists and adapters that the
     * bindXxx callbacks and bindAdapter2View use. The play channel is configured and playback
     * started only if the render surface already exists. Each standalone view helper is then bound
     * to mViewHelper and copies its current enable state, and the bridges are registered after the
     * helpers exist.
     */
    @Override
    protected void init() {
        initView();
        mLiveConfigPresenter.configFunction();
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
            mLiveConfigPresenter.configPlayChannel();

            start();
        }

        mViewHelper.bindAdapter2View(mTopFunctionAdapter);
        mViewHelper.bindAdapter2View(mBottomFunctionAdapter);

        mPTZSensorViewHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorViewHelper);
        mPTZSensorViewHelper.setEnable(mViewHelper.isSetEnable());

        mPTZProViewHelper = new ViewHelper(getActivity(), mOpenPTZProIv);
        mViewHelper.bindView(mPTZProViewHelper);
        mPTZProViewHelper.setEnable(mViewHelper.isSetEnable());

        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());

        mShowPTZViewHelper = new ViewHelper(getActivity(), mPtzShowIv);
        mViewHelper.bindView(mShowPTZViewHelper);
        mShowPTZViewHelper.setEnable(mViewHelper.isSetEnable());

        mHidePTZViewHelper = new ViewHelper(getActivity(), mPtzHideIv);
        mViewHelper.bindView(mHidePTZViewHelper);
        mHidePTZViewHelper.setEnable(mViewHelper.isSetEnable());

        mZoomFocusViewHelper = new ViewHelper(getActivity(), mZoomFocusLayout);
        mViewHelper.bindView(mZoomFocusViewHelper);
        mZoomFocusViewHelper.setEnable(mViewHelper.isSetEnable());

        mPresetViewHelper = new ViewHelper(getActivity(), mPresetLayout);
        mViewHelper.bindView(mPresetViewHelper);
        mPresetViewHelper.setEnable(mViewHelper.isSetEnable());

        mRuleViewHelper = new ViewHelper(getActivity(), mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());

        ContactBridge.register(this);
        ContactBridge.register(mPTZBridge);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);
        ContactBridge.register(mPtzSupportChangeBridge);

        // show posts volume-driven animations and animationEnd posts a default one after each
        // ends, so the wave keeps pulsing while talking; both go through
        // talkingAnimation(AnimationSet), which applies them only while the wave is visible and
        // enabled.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(int devType, float volPercent, float volMin) {
                mHandler.post(() -> {
                    AnimationSet animationSet = transformAnimation(volMin, volPercent, devType);
                    X35LiveControlFragment.this.talkingAnimation(animationSet);
                });
            }

            @Override
            protected void animationEnd(Animation animation) {
                mHandler.post(() -> {
                    AnimationSet animationSet = startDefaultAnimation();
                    X35LiveControlFragment.this.talkingAnimation(animationSet);
                });
            }
        };

        // Registered here with false; the "Live" bridge registers it again with true when another
        // screen reports a connected call.
        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);

    }

    /**
     * Only the visible page resumes its presenters. Playback restarts when the surface exists and
     * startPlay succeeds; the overlay prompts are then cleared and the white-light state is
     * requested again. The cruise press state of key 124 is refreshed only once the more dialog
     * and the pan-tilt presenter exist.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            mLiveControlPresenter.onResume();
            mLiveConfigPresenter.onResume();

            if (isSurfaceCreated() && mLiveControlPresenter.startPlay()) {
                showErrorPromptOnFloat(null);
                showPlayPromptOnFloat(null, 0);

                //onResume时，需要重新获取白光灯状态
                mLiveConfigPresenter.refreshWitheLight();
            }

            if (mMoreDialog != null && mPTZControlPresenter != null) {
                //需要更新巡航状态
                mViewHelper.setPressStatus(124, mPTZControlPresenter.isCruising(), false);
            }
        }
    }

    /**
     * When the page becomes visible, the pan-tilt gesture layout is refreshed from the presenter,
     * but only after bindPTZFunction has created the presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPTZControlPresenter != null) {
                updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
            }
        }
    }

    /**
     * Only the visible page pauses. Playback stops unless an HLS live stream is playing;
     * recordings stop and sound is muted in every case, and the superclass runs last.
     */
    @Override
    public void onPause() {
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveConfigPresenter.onPause();
            if (!mLiveControlPresenter.isPlayHlsLiveStream()) {
                //如果不是播放HLS直播流，退出时停止播放
                mLiveControlPresenter.stopPlay();
            }
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
        }
        super.onPause();
    }

    /**
     * Tears down in order: ends any call and siren, stops playback, detaches the pan-tilt
     * presenter and view listeners, then dismisses and drops every dialog created on demand. The
     * handler is cleared before super.onDestroyView so no delayed pan-tilt stop, icon resize or
     * zoom debounce runs against destroyed views; the bridges are unregistered after super.
     */
    @Override
    public void onDestroyView() {
        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());

        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        mLiveControlPresenter.stopPlay();


        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }

        mDisplayPTZControlSensor.setListener(null);

        if (ruleView != null) {
            ruleView.setOnValueChangedListener(null);
        }

        if (mDefinitionWindow != null) {
            if (mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            mDefinitionWindow = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        if (mPresetDialog != null) {
            if (mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }
            mPresetDialog.release();
            mPresetDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }

        if (mMoreDialog != null) {
            if (mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            mMoreDialog.onDestroy();
            mMoreDialog = null;
        }

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mListApsDialog != null) {
            if (mListApsDialog.isShowing()) {
                mListApsDialog.dismiss();
            }
            mListApsDialog = null;
        }
        if (mWifiPwdDialog != null) {
            if (mWifiPwdDialog.isShowing()) {
                mWifiPwdDialog.dismiss();
            }
            mWifiPwdDialog = null;
        }
        if (mWifiSetFailedDialog != null) {
            if (mWifiSetFailedDialog.isShowing()) {
                mWifiSetFailedDialog.dismiss();
            }
            mWifiSetFailedDialog = null;
        }
        if (mSettingDialog != null) {
            if (mSettingDialog.isShowing()) {
                mSettingDialog.dismiss();
            }
            mSettingDialog = null;
        }

        // After this the handler field is null; showCallSize and removeDelayRunnable check for
        // that.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        super.onDestroyView();

        ContactBridge.unregister(this);
        ContactBridge.unregister(mPTZBridge);
        ContactBridge.unregister(mFloatBridge);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mPtzSupportChangeBridge);

        mTalkingAnimationManager = null;
        mPTZSensorViewHelper = null;
        mTalkViewHelper = null;
        mShowPTZViewHelper = null;
        mHidePTZViewHelper = null;
        mPTZProViewHelper = null;
        mZoomFocusViewHelper = null;
        mPresetViewHelper = null;
        mRuleViewHelper = null;

        showPowerLowDialogChannelList.clear();

        mMultiChannelOpenFailedList.clear();

        // Drops these LiveDataBus channels so their stored values are not delivered to the next
        // instance.
        LiveDataBus.getInstance().remove("detection_setting_item_det_alarm_on_off");
        LiveDataBus.getInstance().remove("ptz_setting_item_ptz_focus_on-off");
        LiveDataBus.getInstance().remove("item_det_alarm_sound_setting_sound_select_on_off");
    }

    /**
     * Builds the adapters, mirrors button backgrounds for right-to-left locales, waits for the
     * panel to have a size before measuring it, and subscribes to setting changes made on other
     * screens.
     */
    private void initView() {
        initAdapter();

        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(mBottomFunctionAdapter);

        // Each add/sub pair swaps backgrounds so the side-specific shapes stay on the matching
        // screen side when the layout mirrors.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            //回放布局
            mPlayBackLl.setBackgroundResource(R.drawable.shape_corner_right);
            //PTZ变焦布局
            Drawable ptzProZoomAddBg = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(ptzProZoomAddBg);
            //PTZ调焦布局
            Drawable ptzProFocusAddBg = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(ptzProFocusAddBg);
        }

        // The frame may have no size yet when this runs, so the runnable re-posts itself every 50
        // ms until width and height are both positive, then measures once. A null frame stops the
        // polling.
        Runnable measureRunnable = new Runnable() {
            @Override
            public void run() {
                if (mDisplayLiveControlFl != null) {
                    if (mDisplayLiveControlFl.getWidth() > 0 && mDisplayLiveControlFl.getHeight() > 0) {
                        measureMainPanelSize();
                    } else {
                        mDisplayLiveControlFl.postDelayed(this, 50);
                    }
                }
            }
        };
        mDisplayLiveControlFl.post(measureRunnable);

        // Each observer ignores actions for other devices by comparing the action's id with the
        // presenter's UID, then updates the pressed state of the matching item and refreshes
        // whichever adapter holds it.
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(X35LiveControlFragment.this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(118);
                        if (viewInfo != null) {
                            viewInfo.setPressed((Boolean) action.getData());
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(X35LiveControlFragment.this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(121);
                        if (viewInfo != null) {
                            viewInfo.setPressed((Boolean) action.getData());
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // The focus/zoom switch affects the PTZ Pro entry only while the joystick is visible.
        // Turning it off inside PTZ Pro mode leaves the mode; the reverse animation's end listener
        // then sets the entry's visibility from the presenters.
        LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(X35LiveControlFragment.this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        if (mDisplayPTZControlSensor != null && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                            boolean visible = (Boolean) action.getData();

                            if (visible) {
                                mOpenPTZProIv.setVisibility(View.VISIBLE);
                            } else {
                                //当前若处于PTZPro 模式，则关闭PTZPro模式，若仅需隐藏PTZ变焦调焦图标，则直接隐藏
                                if (isShowPtzProAnimation) {
                                    hidePTZProView();
                                } else {
                                    mOpenPTZProIv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });


        LiveDataBus.getInstance().with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(X35LiveControlFragment.this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(156);
                        if (viewInfo != null) {
                            viewInfo.setPressed((Boolean) action.getData());
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // A tap on the preset field focuses it and opens the keyboard only if the keyboard is not
        // already up.
        mPtzProPresetEdit.setOnClickListener(v -> {
            if (!KeyboardUtils.isSoftInputVisible(getActivity())) {
                v.requestFocus();
                KeyboardUtils.showSoftInput(v);
            }
        });

        // When the keyboard closes (height drops to 0 after a non-zero height), open definition
        // and split popups recompute their position. lastHeight holds the previous height, so
        // repeated 0 reports do nothing.
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    if (lastHeight != 0 && mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                        mDefinitionWindow.updateLocation();
                    }

                    if (lastHeight != 0 && mSplitWindow != null && mSplitWindow.isShowing()) {
                        mSplitWindow.updateLocation();
                    }
                }
                lastHeight = height;
            }
        });

    }

    /**
     * Works in dp from the panel size. Example: a 360×400 dp frame with 50 dp top and 70 dp bottom
     * rows leaves 280 dp. The joystick starts at 360×0.56 = 201 dp, but 201/280 exceeds 0.7, so it
     * becomes 280×0.7 = 196 dp with a top margin of (280−196)/3 = 28 dp. The big talk icon is
     * 360×0.3 = 108 dp (108/280 is under 0.5) with a top margin of (280−108)/3 = 57 dp.
     */
    private void measureMainPanelSize() {
        if (getActivity() == null) {
            return;
        }
        //中间区域可用按钮量由云台宽高决定，因此先计算云台可用宽高
        //1.面板高度
        int availableHeight = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getHeight());
        //2.扣除上下功能按钮区域
        availableHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlTopRv.getHeight());
        availableHeight -= (int) DisplayUtil.px2dip(getActivity(), mDisplayFunctionControlBottomRv.getHeight());
        int availableWidth = (int) DisplayUtil.px2dip(getActivity(), mDisplayLiveControlFl.getWidth());
        //3.以面板宽度为基础，计算云台宽度
        //3.1 最小宽度为 宽 * 0.56
        int sensorMinWidth = (int) (availableWidth * 0.56F);
        //3.2 宽度不超过可用高度的0.7
        if (sensorMinWidth * 1.0F / availableHeight > 0.7F) {
            sensorMinWidth = (int) (availableHeight * 0.7F);
        }
        int sensorWidth = (int) DisplayUtil.dip2px(getActivity(), sensorMinWidth);
        //4.得出云台顶部边距
        int sensorMarginTop = (int) DisplayUtil.dip2px(getActivity(), (int) ((availableHeight - sensorMinWidth) / 3.0F));
        //5.调整云台大小及位置
        setPtzControlSensorLayout(sensorWidth, sensorMarginTop);


        // The sensor width is passed as the second argument; setPtzProLayout uses it as the height
        // basis for the zoom/focus and preset panels.
        setPtzProLayout(mDisplayLiveControlFl.getWidth(), sensorWidth, sensorMarginTop);

        //6.调整对讲图标大小及位置
        int callMinWidth = (int) (availableWidth * 0.3F);
        //对讲图标不超过可用高度的0.5
        if (callMinWidth * 1.0F / availableHeight > 0.5F) {
            callMinWidth = (int) (availableHeight * 0.5F);
        }

        //7.得出对讲图标顶部边距
        mBigCallSize = (int) DisplayUtil.dip2px(getActivity(), callMinWidth);
        mBigCallTopMargin = (int) DisplayUtil.dip2px(getActivity(), (int) ((availableHeight - callMinWidth) / 3.0F));

        // Until pan-tilt support has been bound, the talk icon is laid out big using the size just
        // computed.
        if (!mInitPtz) {
            //如果绑定云台时对讲图标还未计算出来，则跟据情况设置
            showCallSize(true);
        }
    }

    /**
     * Makes room for the ruler by giving the joystick and the hide icon a right margin of half the
     * joystick's top margin. onValueChanged sends live labels to the overlay; onComplete queues a
     * debounced push to the presenter, shows the final value and resets the render scale within
     * 500 ms. Both callbacks do nothing while the page is hidden.
     */
    @Override
    public void bindDigitalZoom(int initMaxValue, float initValue, boolean hasCheckFirstCome) {
        isShouldHasRuleView = true;

        FrameLayout.LayoutParams sensorParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        sensorParams.setMargins(0, sensorParams.topMargin, sensorParams.topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(sensorParams);

        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.rightMargin = sensorParams.topMargin / 2;
        mPtzHideIv.setLayoutParams(hideParams);

        // Only the label is clamped; the ruler itself receives the raw initValue.
        float initValueGet = (initValue < 1.0f) ? 1.0f : initValue;
        mRuleViewText.setText(formatZoomValue(initValueGet));

        ruleView.setDataStyle(initMaxValue, initValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                String zoomValue = formatZoomValue(value);
                mRuleViewText.setText(zoomValue);

                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", zoomValue);
                ContactBridge.send(mFloatBridge, bundle);
            }

            @Override
            public void onComplete(float value) {
                if (!getUserVisibleHint()) {
                    return;
                }
                // The value rides in the message object; the handler pushes it to the presenter
                // only once it has been stable for over a second.
                Message msg = mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, value);
                msg.sendToTarget();

                String zoomValue = formatZoomValue(value);
                mRuleViewText.setText(zoomValue);

                tryStartRuleViewAnimation(zoomValue);

                mRenderPipe.resetScaleScreenInDuration(500);
            }
        });

        // The ruler layout becomes visible here only when the caller asks; otherwise its
        // visibility is left as it is.
        if (hasCheckFirstCome) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses bindDigitalZoom: margins back to 0, listener removed, ruler hidden, and any running
     * ruler scroll stopped along with the overlay's copy.
     */
    @Override
    public void unBindDigitalZoom() {
        isShouldHasRuleView = false;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        params.setMargins(0, params.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(params);

        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.rightMargin = 0;
        mPtzHideIv.setLayoutParams(hideParams);

        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);

        hideRuleViewAnimation();
    }

    /**
     * Lists nearby access points for Wi-Fi reconfiguration. The dialog is created once with its
     * listener: picking an entry closes it and opens the password dialog, and cancelling releases
     * the orientation lock. Every call refreshes the list and locks portrait.
     */
    @Override
    public void showNearAps(List<APHotShotInfo> result) {
        if (getContext() == null) {
            return;
        }
        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();
            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {

                @Override
                public void itemClick(int position, APHotShotInfo apInfo) {
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(apInfo);
                }

                @Override
                public void cancelClick() {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            });
        }
        mListApsDialog.setApList(result);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }

        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * appOnline is read before anything else. Success, or failure while the phone is offline,
     * releases the orientation lock and shows a toast; failure while online opens the retry dialog
     * instead. Playback restarts only when the phone is online.
     */
    @Override
    public void wifiSetResult(boolean result) {
        boolean appOnline = getContext() != null && NetworkUtil.isNetworkConnected(getContext());
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (result) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else {
            if (!appOnline) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
            } else {
                showWifiSetFailedDialog();
            }
        }

        if (appOnline) {
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    /**
     * Stops recording before leaving the page through the activity's back handling.
     */
    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }
        mLiveControlPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    /**
     * Builds the digital-zoom guide that highlights the ruler. Its layout listener waits until the
     * guide page has a height, removes itself so it runs once, wires the confirm button and
     * positions the art. Example: with a 600 px frame, a 100 px guide image and a 160 px ruler,
     * the image's top margin is 600 + |100−160|/2 = 630 px, and the tips block sits at 20% of the
     * frame plus 10 dp.
     */
    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {
        GuidePage guidePage = GuidePage.newInstance()
                .setEverywhereCancelable(false)//点击任意位置不关闭引导页
                .setLayoutRes(R.layout.guide_page_digital_zoom)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View guidePage, Controller controller) {
                        guidePage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (guidePage.getHeight() <= 0) {
                                    return;
                                }
                                guidePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                TextView btnDigitalZoomGuildConfirmTv = guidePage.findViewById(R.id.digital_zoom_guild_confirm);
                                btnDigitalZoomGuildConfirmTv.setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });

                                TextView btnDigitalZoomGuildTipsTv = guidePage.findViewById(R.id.digital_zoom_guild_tips);
                                btnDigitalZoomGuildTipsTv.setText(SrcStringManager.SRC_preview_swipeup_down_change_lens_magnifica);

                                ImageView guildControlIv = guidePage.findViewById(R.id.digital_zoom_guild_control);
                                FrameLayout guildTipsLayout = guidePage.findViewById(R.id.digital_zoom_guild_tips_layout);

                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int flH = mDisplayLiveControlFl.getHeight();
                                        ViewGroup.MarginLayoutParams ruleLayoutParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                        int guildControlMarginTop = flH + Math.abs(guildControlIv.getHeight() - ruleLayoutParams.height) / 2;
                                        ViewGroup.MarginLayoutParams guildControlIvParams = (ViewGroup.MarginLayoutParams) guildControlIv.getLayoutParams();
                                        guildControlIvParams.topMargin = guildControlMarginTop;
                                        guildControlIv.setLayoutParams(guildControlIvParams);


                                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guildTipsLayout.getLayoutParams();
                                        layoutParams.topMargin = (int) (flH * 0.2f + DisplayUtil.dip2px(getContext(), 10));
                                        guildTipsLayout.setLayoutParams(layoutParams);
                                    }
                                });
                            }
                        });
                    }
                })
                .addHighLight(mRuleViewLayout, HighLight.Shape.RECTANGLE, 0, (int) DisplayUtil.dip2px(getContext(), 5), null);

        // alwaysShow makes the guide appear each time this is called. The controller is built in
        // every case but shown only if the page is visible.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mGuidanceController = null;
                    }
                })
                .setLabel("NEW_DIGITAL_ZOOM_GUIDE")
                .build();

        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

    /**
     * Refused during any call state other than idle. The mode flag is set before the animators
     * start because their listeners read it to tell forward from reverse.
     */
    @OnClick(R2.id.ptz_pro_zoom_focus_iv)
    public final void showPTZProView() {
        if (mCallStatus != -1) {
            JAToast2.makeText(getActivity(), getString(SrcStringManager.SRC_preview_call_hangup_Promode)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            isShowPtzProAnimation = true;

            startPtzProLayoutAnimation();
            startSensorAnimation();

            VibrateUtils.getInstance().shortVibrate();
        }
    }

    /**
     * Moves the joystick sideways by finalPtzProSensorLeftOffset (left in LTR, right in RTL), up
     * by finalPtzProSensorTopOffset, and scales it to 80% over 600 ms. Reversing the set fires the
     * same listeners, so the start listener hides the entry, playback and hide icons only on the
     * forward run, and the end listener restores them only after a reverse run.
     */
    private void startSensorAnimation() {
        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int translationLeftDistanceX = finalPtzProSensorLeftOffset;
        if (!isRTL) {
            translationLeftDistanceX = -translationLeftDistanceX;
        }
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0, translationLeftDistanceX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0, -finalPtzProSensorTopOffset);
        ObjectAnimator translationScaleXAnimator = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1f, 0.8f);
        ObjectAnimator translationScaleYAnimator = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1f, 0.8f);

        mSensorAnimatorSet = new AnimatorSet();
        mSensorAnimatorSet.play(translationXAnimator).with(translationYAnimator).with(translationScaleXAnimator).with(translationScaleYAnimator);
        mSensorAnimatorSet.setDuration(600);
        mSensorAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowPtzProAnimation) {//interrupts animation
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.VISIBLE) {
                    mPlayBackLl.setVisibility(View.GONE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() != View.GONE) {
                    mPtzHideIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShowPtzProAnimation) {//interrupts animation
                    return;
                }
                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.VISIBLE) {
                    if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                        // The entry reappears if AF is supported or the pan-tilt presenter reports
                        // the focus/zoom switch on, and only while the joystick is shown.
                        mOpenPTZProIv.setVisibility((mLiveConfigPresenter.isSupportAF() || mPTZControlPresenter.isFocusZoomShow()) ? View.VISIBLE : View.GONE);
                    }
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE && shouldShowPlayBackFunction) {
                    mPlayBackLl.setVisibility(View.VISIBLE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE && mPtzShowIv.getVisibility() == View.GONE && shouldShowPtzHideFunction) {
                    mPtzHideIv.setVisibility(View.VISIBLE);
                }

                mSensorAnimatorSet.addListener(null);
                // After a reverse run the set is dropped, so hidePTZProView does nothing until
                // showPTZProView builds a new one.
                mSensorAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mSensorAnimatorSet.start();
    }

    /**
     * Offsets in pixels, computed by setPtzProLayout from the measured panel and read when the PTZ
     * Pro animations are built.
     */
    int finalPtzProZoomFocusLayoutLeftOffset = 0;
    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    /**
     * Slides the zoom/focus panel by finalPtzProZoomFocusLayoutLeftOffset (from 0 to −offset in
     * LTR, from −offset to 0 in RTL), animates the preset panel's top margin linearly to its final
     * value, and fades both in over 600 ms. The listeners show both panels on a forward start and
     * hide them after a reverse run.
     */
    private void startPtzProLayoutAnimation() {

        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int zoomFocusFrom = 0;
        int zoomFocusTo = -finalPtzProZoomFocusLayoutLeftOffset;
        if (isRTL) {
            zoomFocusFrom = -finalPtzProZoomFocusLayoutLeftOffset;
            zoomFocusTo = 0;
        }
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", zoomFocusFrom, zoomFocusTo);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams();
        // The starting margin is read from the current layout, so reversing the set returns the
        // panel to exactly where it was.
        int presetStartMargin = layoutParams.topMargin;
        int presetEndMargin = finalPtzProPresetLayoutTopMargin;
        ValueAnimator presetTopMarginAnimator = ValueAnimator.ofInt(presetStartMargin, presetEndMargin);
        presetTopMarginAnimator.setInterpolator(new LinearInterpolator());
        presetTopMarginAnimator.addUpdateListener(animation -> {
            Integer currentTopMargin = (Integer) animation.getAnimatedValue();
            movePreSetLayout(mPresetLayout, currentTopMargin);
        });

        ObjectAnimator zoomAlphaAnimator = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0, 1);
        ObjectAnimator presetAlphaAnimator = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0, 1);

        mPtzProLayoutAnimatorSet = new AnimatorSet();
        mPtzProLayoutAnimatorSet.play(translationXAnimator)
                .with(presetTopMarginAnimator)
                .with(zoomAlphaAnimator)
                .with(presetAlphaAnimator);
        mPtzProLayoutAnimatorSet.setDuration(600);
        mPtzProLayoutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowPtzProAnimation) {//interrupts animation
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShowPtzProAnimation) {//interrupts animation
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                mPtzProLayoutAnimatorSet.addListener(null);
                mPtzProLayoutAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mPtzProLayoutAnimatorSet.start();
    }

    /**
     * Only the top margin changes; the other three margins are kept, and setLayoutParams triggers
     * the relayout for each animation frame.
     */
    private void movePreSetLayout(View view, int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * The flag is cleared first so the end listeners restore the normal views. API 26+ reverses
     * the sets directly; older versions replay them through a reversing interpolator. Call paths
     * such as call() and channel switching use it even when PTZ Pro is not open, where the null
     * sets make it only hide the keyboard.
     */
    @OnClick(R2.id.ptz_pro_close)
    public final void hidePTZProView() {
        isShowPtzProAnimation = false;
        handleSoftInputKeyBoard();
        if (mDisplayPTZControlSensor != null) {
            if (mSensorAnimatorSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSensorAnimatorSet.reverse();
                } else {
                    mSensorAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mSensorAnimatorSet.start();
                }
            }
            if (mPtzProLayoutAnimatorSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mPtzProLayoutAnimatorSet.reverse();
                } else {
                    mPtzProLayoutAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mPtzProLayoutAnimatorSet.start();
                }
            }
        }
    }

    /**
     * The joystick is square. The hide icon sits just below it, the PTZ Pro entry is 30% of its
     * width at 45% across and 1.05× its top margin, and the ruler is as tall as the joystick and
     * at least 170 px wide. Example: width 588 and top 84 give the hide icon a top of 672, an
     * entry of 176 px at (264, 88) and a ruler 196 px wide.
     */
    private void setPtzControlSensorLayout(int width, int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        params.width = width;
        params.height = width;
        params.setMargins(0, topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(params);

        FrameLayout.LayoutParams hideParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        hideParams.setMargins(0, width + topMargin, 0, 0);
        mPtzHideIv.setLayoutParams(hideParams);

        FrameLayout.LayoutParams ptzProParams = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        ptzProParams.width = (int) (0.3F * width);
        ptzProParams.height = (int) (0.3F * width);
        ptzProParams.setMargins((int) (width * 0.45f), (int) (topMargin * 1.05f), 0, 0);
        mOpenPTZProIv.setLayoutParams(ptzProParams);


        FrameLayout.LayoutParams ruleLayoutParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        ruleLayoutParams.width = Math.max(width / 3, 170);
        ruleLayoutParams.height = width;
        ruleLayoutParams.setMargins(0, topMargin, 0, 0);
        mRuleViewLayout.setLayoutParams(ruleLayoutParams);
    }

    /**
     * @param containerWidth      PT Pro 布局容器宽度
     * @param sensorTopMargin     PT Pro 图标 高度
     * @param sensorGoalMarginTop PT Pro 图标 顶部偏移量
     */
    private void setPtzProLayout(int containerWidth, int sensorTopMargin, int sensorGoalMarginTop) {
        int ptzProZoomFocusLayoutHeight = sensorTopMargin;
        int ptzProZoomFocusLayoutWidth = (int) (ptzProZoomFocusLayoutHeight * 0.75F);
        int presetLayoutHeight = (int) (ptzProZoomFocusLayoutHeight * 0.77F);

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();

        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        if (!isRTL) {
            //如果是 LTR 布局 需将视图置于屏幕最右侧
            int marginLeft = (int) (containerWidth * 1);
            marginLayoutParams.setMargins(marginLeft, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        } else {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) marginLayoutParams;
            //注意此处的标志是该布局 Gravity 的值
            frameLayoutParams.gravity = Gravity.END;
        }
        // The panel height comes from the preset height (0.77 × basis), while its width is 0.75 ×
        // basis.
        marginLayoutParams.height = presetLayoutHeight;
        marginLayoutParams.width = ptzProZoomFocusLayoutWidth;
        mZoomFocusLayout.setLayoutParams(marginLayoutParams);

        //PTZ调焦layout 向左移动的一段距离
        finalPtzProZoomFocusLayoutLeftOffset = ptzProZoomFocusLayoutWidth + marginLayoutParams.topMargin;
        //向左移动量
        finalPtzProSensorLeftOffset = (int) (containerWidth * .25f);
        //首页的 PT图标中心 / 2 + 最上偏移量 - PT图标中心与预置点中心偏移
        finalPtzProSensorTopOffset = sensorTopMargin / 2 + sensorGoalMarginTop - (presetLayoutHeight / 2 + marginLayoutParams.topMargin * 2);
        //最终预置点顶部边距
        finalPtzProPresetLayoutTopMargin = presetLayoutHeight + marginLayoutParams.topMargin * 2;
    }

    /**
     * Lays out the talk icon, its wave and the tips text either big under the joystick area or
     * small at the bottom. A big layout requested before measureMainPanelSize has set mBigCallSize
     * is retried every 15 ms via HANDLE_CALL_SIZE; any earlier pending retry is dropped first so
     * only the latest request survives.
     */
    private void showCallSize(boolean big) {
        if (getActivity() == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_CALL_SIZE);
        }
        if (big && mBigCallSize == 0) {
            if (mHandler != null) {
                Message message = mHandler.obtainMessage(HANDLE_CALL_SIZE);
                message.obj = true;
                mHandler.sendMessageDelayed(message, 15);
                return;
            }
        }

        int top = 0;
        // Without a measured top margin, the big layout uses CALL_SIZE_SMALL dp as its top margin
        // and keeps it for later calls.
        if (mBigCallTopMargin == 0) {
            if (big) {
                mBigCallTopMargin = (int) DisplayUtil.dip2px(getActivity(), CALL_SIZE_SMALL);
            }
        }
        if (big) {
            top = mBigCallTopMargin;
        }
        int size = big ? mBigCallSize : (int) DisplayUtil.dip2px(getActivity(), CALL_SIZE_SMALL);
        FrameLayout.LayoutParams talkParams = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        FrameLayout.LayoutParams talkWaveParams = (FrameLayout.LayoutParams) mTalkWaveIv.getLayoutParams();
        FrameLayout.LayoutParams tipsParams = (FrameLayout.LayoutParams) mTalkTipsTv.getLayoutParams();
        // A size of 0 leaves the icon's current width and height untouched.
        if (size != 0) {
            talkParams.width = size;
            talkParams.height = size;
            talkWaveParams.width = size;
            talkWaveParams.height = size;
        }
        // Small layout anchors all three views at the bottom and lifts the tips above the icon by
        // its size plus 5 dp; big layout centres them horizontally and puts the tips at half the
        // big top margin.
        if (!big) {
            talkParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            talkWaveParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            tipsParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            tipsParams.setMargins(0, 0, 0, size + (int) DisplayUtil.dip2px(getActivity(), 5));
        } else {
            talkParams.gravity = Gravity.CENTER_HORIZONTAL;
            talkWaveParams.gravity = Gravity.CENTER_HORIZONTAL;
            tipsParams.gravity = Gravity.CENTER_HORIZONTAL;
            tipsParams.setMargins(0, mBigCallTopMargin / 2, 0, 0);
        }
        // The icon is shifted 8 px below the wave in the big layout, and the wave keeps an 8 px
        // bottom margin in the small one.
        if (big) {
            talkParams.setMargins(0, top + 8, 0, 0);
            talkWaveParams.setMargins(0, top, 0, 0);
        } else {
            talkParams.setMargins(0, top, 0, 0);
            talkWaveParams.setMargins(0, top, 0, 8);
        }
        mTalkIv.setLayoutParams(talkParams);
        mTalkWaveIv.setLayoutParams(talkWaveParams);
        mTalkTipsTv.setLayoutParams(tipsParams);
    }

    /**
     * Fills the default rows. The top row is sound, capture, record and landscape. The bottom row
     * becomes 87, 109, 112, 115 when cloud is supported (87 is inserted at the front) and 109,
     * 112, 100, 115 otherwise. Key 28 always follows the same sound state as key 27.
     */
    private void initAdapter() {
        int width = mIDisplayView.getScreenSize().getWidth();
        FunctionViewInfo sound = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(sound);
        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(106));

        mBottomFunctionList.add(mViewHelper.getFunctionView(109));
        mBottomFunctionList.add(mViewHelper.getFunctionView(112));
        if (mLiveConfigPresenter.isSupportCloud()) {
            mBottomFunctionList.add(0, mViewHelper.getFunctionView(87));
        } else {
            mBottomFunctionList.add(mViewHelper.getFunctionView(100));
        }
        mBottomFunctionList.add(mViewHelper.getFunctionView(115));

        // The top row spaces its items evenly over the screen width; the bottom row uses the
        // adapter's automatic layout.
        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        mTopFunctionAdapter.setSameMarginLayout(2, width);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);

        mBottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mBottomFunctionAdapter.setViewType(5);
        mBottomFunctionAdapter.setAutoLayout(1, width);
        mBottomFunctionAdapter.setFunctionViewStateListener(this);
        mBottomFunctionAdapter.setData(mBottomFunctionList);
    }

    /**
     * On rotation to landscape, popups and dialogs are closed and the call state is re-announced.
     * When the page is visible, full screen is switched on if the user prefers it (pressing key
     * 145), and the zoom debounce, ruler scroll and guide overlay are dropped. The split popup
     * closes on every change, and only the visible page tells its presenter about the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mMoreDialog != null && mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            if (mPresetDialog != null && mPresetDialog.isShowing()) {
                mPresetDialog.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            notifyCallStatusChange();
            notifyLightStatusChange();
            notifyPTZStatusChange();
            if (getUserVisibleHint()) {
                //横屏时，检查全屏
                if (HabitCache.isEnableLandFullScreen()) {
                    mLiveControlPresenter.switchFullScreen();
                    FunctionViewInfo viewInfo = mViewHelper.getFunctionView(145);
                    if (viewInfo != null) {
                        mViewHelper.setPressStatus(viewInfo, true, false);
                    }
                }

                if (mHandler != null) {
                    mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
                }
                if (ruleView != null && isShouldHasRuleView) {
                    hideRuleViewAnimation();
                }
                if (mGuidanceController != null) {
                    mGuidanceController.remove();
                    mGuidanceController = null;
                }
            }
        }

        if (mSplitWindow != null && mSplitWindow.isShowing()) {
            mSplitWindow.dismiss();
        }

        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }

        Log.d(TAG, "onConfigurationChanged: ");
    }

    /**
     * Enabling actively re-applies the render configuration and restores the last split mode.
     * Every enable rebinds cruise if supported, re-syncs sound keys 27 and 28 and refreshes the
     * ruler from the presenter's stored zoom. Disabling only hides the keyboard. Both presenters
     * hear about the change last.
     */
    @Override
    public void setEnabled(boolean enable, boolean actively) {
        super.setEnabled(enable, actively);

        if (enable) {
            if (actively) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }
            if (mSupportCruise) {
                bindCruiseFunction();
            }
            if (mIDisplayView != null) {
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }

            if (isShouldHasRuleView && ruleView != null && mRuleViewText != null) {
                float zoomValue = mLiveConfigPresenter.getZoomValue();
                // Only values of 1.0 or more reach the ruler, so a zoom below 1.0 leaves it as it
                // is.
                if (Float.compare(zoomValue, 1.0f) != -1) {
                    ruleView.setCurrentValue(zoomValue);
                    mRuleViewText.setText(formatZoomValue(zoomValue));
                }
            }
        } else {
            handleSoftInputKeyBoard();
        }

        mLiveControlPresenter.setEnabled(enable, actively);
        mLiveConfigPresenter.setEnable(enable, actively);
    }

    /**
     * Applies the render configuration, enables the control presenter and, only if no playback
     * page of either kind has been created, starts the event pre-search that ends in
     * showEventPreSearch.
     */
    @Override
    public void start() {
        mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, getUserVisibleHint());
        mLiveControlPresenter.setEnabled(true, true);

        if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
            mLiveControlPresenter.tryEventPreSearch();
        }
    }

    /**
     * A hidden page uses the default back handling. On the visible page an ongoing recording is
     * checked first; when checkRecording answers false, back returns false without calling super.
     */
    @Override
    public boolean back(boolean fromSystem) {
        if (!getUserVisibleHint()) {
            return super.back(fromSystem);
        }
        if (!mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_video_stop))) {
            return false;
        }
        return super.back(fromSystem);
    }

    /**
     * The call is hung up only when leaving is allowed, but the siren is cancelled and its
     * countdown reset in every case.
     */
    @Override
    public boolean leave() {
        boolean canGo = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (canGo && mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();

        return canGo;
    }

    /**
     * keepRunning stops the recordings; otherwise a thumbnail is captured with channel argument
     * -1. Hidden pages do neither.
     */
    @Override
    public void exit(boolean keepRunning) {
        if (getUserVisibleHint()) {
            if (keepRunning) {
                mLiveControlPresenter.stopAllRecord();
            } else {
                mLiveControlPresenter.captureThumb(-1);
            }
        }
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(mRenderPipe);
    }

    /**
     * Maps swipe gestures to pan-tilt moves only on the visible page with gestures enabled: 1
     * right, 2 left, 3 down and 4 up, and any other value stops. Horizontal swipes are dropped
     * while the joystick is in up-down mode and vertical ones in left-right mode.
     */
    @Override
    public void onScroll(int actionType) {
        if (getUserVisibleHint()) {
            if (mPTZControlPresenter != null && mPTZControlPresenter.isPtzGestureEnable(false)) {
                if (mIDisplayView != null && mIDisplayView.getLogger() != null) {
                    mIDisplayView.getLogger().gestureOn(1);
                }
                switch (actionType) {
                    case 1:
                        if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_UP_DOWN) {
                            return;
                        }
                        mPTZControlPresenter.moveRight();
                        break;
                    case 2:
                        if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_UP_DOWN) {
                            return;
                        }
                        mPTZControlPresenter.moveLeft();
                        break;
                    case 3:
                        if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_LEFT_RIGHT) {
                            return;
                        }
                        mPTZControlPresenter.moveDown();
                        break;
                    case 4:
                        if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_LEFT_RIGHT) {
                            return;
                        }
                        mPTZControlPresenter.moveUp();
                        break;
                    default:
                        mPTZControlPresenter.stop();
                        break;
                }
            }
        }
    }

    /**
     * The split state is reset and the config presenter told only for the visible page, while the
     * control presenter always gets the channel arrays.
     */
    @Override
    public void onScreenVisibilityChanged(int visibleEnablePages, int[] visibleChannels, int[] visibleEnableChannels, int[] enableChannels) {
        if (getUserVisibleHint()) {
            if (visibleEnablePages == 2) {
                //清除上一个画分状态
                mPreviousSplitMode = 0;
            }

            mLiveConfigPresenter.changeScreenVisibility(visibleEnablePages);
        }

        mLiveControlPresenter.changeScreenVisibility(visibleChannels, visibleEnableChannels, enableChannels);
    }

    /**
     * Switching to another channel cancels a running siren or else re-announces the siren state.
     * All presenters then select the channel, PTZ Pro mode is closed, the first selection starts
     * playback, and the talking wave stops.
     */
    @Override
    public void onSelectScreenChanged(boolean multiChannelPage, int selectedIndex, int selectedChannel) {
        if (mLiveControlPresenter.getCurrentChannel() != selectedChannel) {
            //如果当前有报警，切换通道后取消告警
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            } else {
                notifyAlarmStatusChange();
            }

        }
        mLiveControlPresenter.selectChannel(selectedChannel);
        mLiveConfigPresenter.selectChannel(selectedChannel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(selectedChannel);
            // 切换通道后，关闭PTZ PRO 视图效果
            hidePTZProView();
        }
        if (!mIsStarted) {
            mIsStarted = true;
            start();
        }

        talkingAnimation(false);
    }

    /**
     * Marks only the given index as visible and enabled.
     */
    @Override
    public void initPlayChannel(int selectedIndex) {
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{selectedIndex}, null);
    }

    /**
     * Ignored while the render pipe reports a display mode above 0; otherwise the mode is
     * remembered so setEnabled can restore it.
     */
    @Override
    public void setDisplaySplitMode(int splitMode) {
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }
        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    /**
     * The definition icon is updated to the requested type even when changeStream returns false.
     */
    @Override
    public boolean changeStream(int streamType) {
        boolean stream = mLiveControlPresenter.changeStream(streamType);
        updateSteamIcon(streamType);
        return stream;
    }

    /**
     * Sets the cruise flag that is saved in instance state and adds the cruise item at more-dialog
     * position 2 only once.
     */
    @Override
    public void bindCruiseFunction() {
        mSupportCruise = true;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(124);
        cruise.setPosition(2);
        if (!mMoreFunctionList.contains(cruise)) {
            mMoreFunctionList.add(cruise);
        }
    }

    @Override
    public void unbindCruiseFunction() {
        mSupportCruise = false;
        FunctionViewInfo cruise = mViewHelper.getFunctionView(124);
        mMoreFunctionList.remove(cruise);
    }

    @Override
    public void bindMotionAlarm(boolean isMotionAlarmOpen) {
        FunctionViewInfo motionAlarm = mViewHelper.getFunctionView(118);
        motionAlarm.setPosition(0);
        motionAlarm.setPressed(isMotionAlarmOpen);
        if (!mMoreFunctionList.contains(motionAlarm)) {
            mMoreFunctionList.add(motionAlarm);
        }

    }

    @Override
    public void bindTrack(boolean isOpen) {
        FunctionViewInfo viewInfo = mViewHelper.getFunctionView(121);
        viewInfo.setPosition(1);
        viewInfo.setPressed(isOpen);
        if (!mMoreFunctionList.contains(viewInfo)) {
            mMoreFunctionList.add(viewInfo);
        }

    }

    @Override
    public void bindMotionRingCustom(boolean isMotionAlarmOpen) {
        FunctionViewInfo alarmRingTone = mViewHelper.getFunctionView(156);
        alarmRingTone.setPosition(7);
        alarmRingTone.setPressed(isMotionAlarmOpen);
        if (!mMoreFunctionList.contains(alarmRingTone)) {
            mMoreFunctionList.add(alarmRingTone);
        }

    }

    /**
     * Every white-light report closes the loading dialog opened by a toggle. The switch is
     * inserted right after the definition item, or at the front when definition is absent (indexOf
     * −1 gives 0), and keys 149 and 153 both show the reported state.
     */
    @Override
    public void bindWitheLight(boolean openWhiteLight) {
        hideLoadingDialog(); //收到白光灯状态后关闭加载框

        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(149);

        if (!mTopFunctionList.contains(functionViewInfo)) {
            //白光灯跟在清晰度后面
            FunctionViewInfo definition = mViewHelper.getFunctionView(9);
            int indexOf = mTopFunctionList.indexOf(definition);
            mViewHelper.bindView(149, mTopFunctionList, indexOf < 0 ? 0 : indexOf + 1, false, mTopFunctionAdapter);
        }
        mViewHelper.setPressStatus(149, openWhiteLight, false);
        mViewHelper.setPressStatus(153, openWhiteLight, false);
    }

    @Override
    public void unbindWitheLight() {
        //不显示白光灯开关
        FunctionViewInfo functionViewInfo = mViewHelper.getFunctionView(149);
        if (mTopFunctionList.contains(functionViewInfo)) {
            mViewHelper.unbindView(149, mTopFunctionList);
        }
    }

    /**
     * Tells the overlay whether to show the channel signal indicator.
     */
    @Override
    public void configSignalShow(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("device_channel_signal", show);
        ContactBridge.send(mFloatBridge, bundle);
    }

    @Override
    public void bindPTZAdjust() {
        FunctionViewInfo ptzAdjust = mViewHelper.getFunctionView(130);
        ptzAdjust.setPosition(4);
        if (!mMoreFunctionList.contains(ptzAdjust)) {
            mMoreFunctionList.add(ptzAdjust);
        }
    }

    /**
     * Also sets the flag that lets the end of PTZ Pro mode show the playback entry again.
     */
    @Override
    public void bindPlaybackFunction() {
        shouldShowPlayBackFunction = true;
        mPlayBackLl.setVisibility(View.VISIBLE);
    }

    /**
     * The split item goes right after definition: with definition at index 0 it lands at 1, and
     * without definition at 0.
     */
    @Override
    public void bindSplitFunction() {
        FunctionViewInfo split = mViewHelper.getFunctionView(15);
        if (!mTopFunctionList.contains(split)) {
            FunctionViewInfo defaultView = mViewHelper.getFunctionView(9);
            int index = mTopFunctionList.indexOf(defaultView);//画分跟在清晰度后面
            if (index != -1) {
                mViewHelper.bindView(15, mTopFunctionList, index + 1, false, mTopFunctionAdapter);

            } else {
                mViewHelper.bindView(15, mTopFunctionList, 0, false, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindDefinitionFunction() {
        FunctionViewInfo defaultView = mViewHelper.getFunctionView(9);
        if (!mTopFunctionList.contains(defaultView)) {
            mViewHelper.bindView(9, mTopFunctionList, 0, false, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mViewHelper.unbindView(9, mTopFunctionList);
    }

    /**
     * 白天/夜间模式
     */
    @Override
    public void bindLightFunction() {
        FunctionViewInfo definePicture = mViewHelper.getFunctionView(133);
        definePicture.setPosition(5);
        if (!mMoreFunctionList.contains(definePicture)) {
            mMoreFunctionList.add(definePicture);

            if (mMoreDialog != null && mMoreDialog.getFunctionAdapter() != null) {
                mMoreDialog.updateMoreList(mMoreFunctionList);
                mViewHelper.bindAdapter2View(mMoreDialog.getFunctionAdapter());
                mMoreDialog.setIrCutMode(definePicture);
            }
        } else {
            if (mMoreDialog != null) {
                mMoreDialog.setIrCutMode(definePicture);
            }
        }
    }

    @Override
    public void unbindLightFunction() {
        FunctionViewInfo light = mViewHelper.getFunctionView(133);
        if (mMoreFunctionList.contains(light)) {
            if (mMoreDialog != null) {
                mViewHelper.unbindView(133, mMoreFunctionList);
            }
        }
    }

    @Override
    public void bindCallFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_icon_talk_big);
    }

    @Override
    public void bindCommunicationFunction() {
        mTalkIv.setImageResource(R.mipmap.preview_icon_call_big);
    }

    @Override
    public void bindAspectFunction() {
    }

    @Override
    public void bindChangeChannelFunction() {
    }

    @Override
    public void bindPanoramaFunction() {
    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {
    }

    /**
     * Three modes: full pan-tilt shows the joystick without a hide icon; gesture-only shows the
     * joystick with a hide icon; neither shows the show icon instead. The talk icon is small
     * whenever the joystick is visible and big otherwise, and the bottom row is rebuilt with
     * pan-tilt items.
     */
    @Override
    public void bindPTZFunction(boolean ptzFunctionOpen, boolean ptzGesture, boolean focusZoomOpen) {
        mInitPtz = true;
        // The pan-tilt presenter is created only once and only when arguments exist, then pointed
        // at the current channel.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }

        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            //该定制风格下不显示云台及手势
            ptzFunctionOpen = false;
            ptzGesture = false;
        }

        if (ptzFunctionOpen) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.GONE);
            shouldShowPtzHideFunction = false;
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();

            if (mLiveConfigPresenter.isSupportAF()) {
                //支持焦距拨动条则显示PTZ PRO 入口
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                //不支持焦距拨动条则根据焦距拨动条是否开启显示
                mOpenPTZProIv.setVisibility(focusZoomOpen ? View.VISIBLE : View.GONE);
            }

            showCallSize(false);
        } else if (ptzGesture) {
            mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
            mPtzShowIv.setVisibility(View.GONE);
            mPtzHideIv.setVisibility(View.VISIBLE);
            shouldShowPtzHideFunction = true;
            mDisplayPTZControlSensor.setListener(this);
            mLiveConfigPresenter.configPTZOrientation();
            if (mLiveConfigPresenter.isSupportAF()) {
                //支持焦距拨动条则显示PTZ PRO 入口
                mOpenPTZProIv.setVisibility(View.VISIBLE);
            } else {
                //不支持焦距拨动条则根据焦距拨动条是否开启显示
                mOpenPTZProIv.setVisibility(focusZoomOpen ? View.VISIBLE : View.GONE);
            }
            showCallSize(false);
        } else {
            mDisplayPTZControlSensor.setVisibility(View.GONE);
            mPtzShowIv.setVisibility(View.VISIBLE);
            mPtzHideIv.setVisibility(View.GONE);
            shouldShowPtzHideFunction = true;
            mDisplayPTZControlSensor.setListener(null);
            mOpenPTZProIv.setVisibility(View.GONE);
            showCallSize(true);
        }

        updateBottomMenuList(true);
    }

    /**
     * Hides every pan-tilt control including the PTZ Pro panels, detaches and drops the presenter,
     * restores the big talk icon and rebuilds the bottom row without pan-tilt items.
     */
    @Override
    public void unbindPTZFunction() {
        mInitPtz = true;
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);

        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mZoomFocusLayout.setVisibility(View.GONE);
        mPresetLayout.setVisibility(View.GONE);

        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }

        showCallSize(true);
        updateBottomMenuList(false);
    }

    @Override
    public void handleBatteryLowPower() {
    }

    @Override
    public void showLowPowerBatteryDialog(String title, int resId) {
    }

    @Override
    public void hidePowerLowError() {
    }

    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo functionViewInfo, int adapterPosition, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo functionViewInfo, int adapterPosition) {
    }

    /**
     * Clicks from both rows arrive here. Bottom-row clicks first take focus off the preset field.
     * The method returns false for definition, record, siren, white light, a hidden-page hang-up
     * and a refused cloud playback, and true otherwise, including when leave() refuses alarm
     * messages or album.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo functionInfo, int adapterPosition) {
        if (mBottomFunctionList.contains(functionInfo)) {
            //触发功能按钮时，判断调焦EditText是否获取焦点，有则清除焦点
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                mPtzProPresetEdit.clearFocus();
            }
        }
        switch (functionInfo.getKey()) {
            case 9://清晰度
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                handleSoftInputKeyBoard();
                return false;
            case 15://画分
                showSplitWindow(view);
                handleSoftInputKeyBoard();

                break;
            case 18://对讲
                call();
                break;
            case 24://截图
                capture();
                break;
            // The new sound state is the inverse of the item's pressed state before the click: a
            // pressed item mutes, and keys 27 and 28 stay in step.
            case 27://声音
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!functionInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!functionInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(28, !functionInfo.isPressed(), false);
                handleSoftInputKeyBoard();

                break;
            case 30://录像
                record(!functionInfo.isPressed());
                return false;
            case 33://挂断
                if (!getUserVisibleHint()) {
                    return false;
                }
                mLiveControlPresenter.hangup();
                break;
            case 48://预置点
                showPresetDialog();
                break;
            case 87://云回放
                if (!change2Playback(1)) {
                    return false;
                }
                break;
            case 100://警笛
                if (mCallStatus != -1) {
                    showToast(SrcStringManager.SRC_Preview_call_hangup_using_siren);
                    return false;
                }
                if (mIsAlarm) {
                    mLiveControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else {
                    sendAlarm();
                }
                return false;
            case 106://横屏
                handleSoftInputKeyBoard();
                // Forces landscape and then requests orientation -1
                // (SCREEN_ORIENTATION_UNSPECIFIED) so the sensor can rotate the screen again
                // later.
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(-1);

                talkingAnimation(false);
                break;
            case 109://告警消息
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().msgEntryCnt();
                mLiveControlPresenter.gotoAlarmMessage();
                break;
            case 112://相册
                if (!leave()) {
                    return true;
                }
                mIDisplayView.getLogger().albumCnt();
                mLiveControlPresenter.gotoAlbum();
                break;
            case 115://更多
                showMoreDialog();
                break;
            case 149://白光灯
                // Turning the light on, or off with the warning disabled, toggles right away
                // behind a loading dialog that bindWitheLight closes; otherwise turning it off
                // asks first.
                if (!functionInfo.isPressed() || !HabitCache.getShowOffWhiteLight()) {
                    showLoadingDialog();//关闭白光灯开关中
                    mLiveConfigPresenter.toggleWhiteLight();
                } else {
                    showWitheLightOffDialog(); //关闭白光灯时，提示对话框
                }
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves to the typed preset. Only 7 to 255 are accepted, and the presenter gets a zero-based
     * index, so typing 7 sends 6.
     */
    @OnClick(R2.id.ptz_pro_setting_btn)
    public final void onClickPtzProFastSetCall() {
        String edStr = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(edStr)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        int preIndex = Integer.parseInt(edStr);
        if (preIndex <= 6 || preIndex > 255) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        mPtzProPresetEdit.setText("");
        mPTZControlPresenter.go(preIndex - 1);
    }

    /**
     * Saves the current position as the typed preset, with the same 7 to 255 range and zero-based
     * index as the go button.
     */
    @OnClick(R2.id.ptz_pro_preset_add)
    public final void onClickPtzProPresetFastSetting() {
        String edStr = mPtzProPresetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(edStr)) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        int preIndex = Integer.parseInt(edStr);
        if (preIndex <= 6 || preIndex > 255) {
            JAToast2.makeText(getActivity(), getContext().getString(SrcStringManager.SRC_person_setting_preview_enter_number_between)).show();
            return;
        }
        mPtzProPresetEdit.setText("");
        mPTZControlPresenter.addPreset(preIndex - 1);
    }

    /**
     * Press sends one zoom or focus command, cancels any pending stop, vibrates and shows the
     * pressed background on the button's screen side. Release or cancel restores the normal
     * background and schedules a stop after ZOOM_FOCUS_TIME_INTERVEL ms, so a quick second press
     * can cancel it and keep moving. Returning true consumes the whole gesture.
     */
    @OnTouch({R2.id.ptz_pro_zoom_add, R2.id.ptz_pro_zoom_sub, R2.id.ptz_pro_focus_add, R2.id.ptz_pro_focus_sub})
    boolean onPTZAdjustTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                removeDelayRunnable();
                if (v.getId() == R.id.ptz_pro_zoom_add) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //右布局
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        //左布局
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.zoomIn();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (v.getId() == R.id.ptz_pro_zoom_sub) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //左布局
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        //右布局
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.zoomOut();
                    mIDisplayView.getLogger().zoomCnt();
                } else if (v.getId() == R.id.ptz_pro_focus_add) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //右布局
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    } else {
                        //左布局
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    }
                    mPTZControlPresenter.focusNear();
                    mIDisplayView.getLogger().focusCnt();
                } else if (v.getId() == R.id.ptz_pro_focus_sub) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //左布局
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_click);
                    } else {
                        //右布局
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_click);
                    }
                    mPTZControlPresenter.focusFar();
                    mIDisplayView.getLogger().focusCnt();
                }
                VibrateUtils.getInstance().shortVibrate();
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.ptz_pro_zoom_add) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //右布局
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        //左布局
                        mPtzProZoomAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (v.getId() == R.id.ptz_pro_zoom_sub) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //左布局
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        //右布局
                        mPtzProZoomSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                } else if (v.getId() == R.id.ptz_pro_focus_add) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //右布局
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    } else {
                        //左布局
                        mPtzProFocusAddBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    }
                } else if (v.getId() == R.id.ptz_pro_focus_sub) {
                    boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
                    if (isRTL) {
                        //左布局
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_left_normal);
                    } else {
                        //右布局
                        mPtzProFocusSubBtn.setBackgroundResource(R.drawable.shape_ptz_pro_btn_bg_right_normal);
                    }
                }
                //延时停止云台动作
                Message message = Message.obtain();
                message.what = HANDLE_DELAY;
                mHandler.sendMessageDelayed(message, ZOOM_FOCUS_TIME_INTERVEL);
                break;

        }
        return true;
    }

    @OnClick(R2.id.playBack_ll)
    public final void onPlayBackClicked(View view) {
        configSignalShow(false);
        change2Playback(0);
    }


    /**
     * Refuses to switch while leave() refuses, then hangs up, clears overlays, popups and ruler
     * scrolling, mutes all sound and asks the display to switch. Screen state 1 also switches the
     * play-mode toggle first.
     */
    public boolean change2Playback(int screenState) {
        if (!leave()) {
            return false;
        }
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        hidePtzMorePopupWindow();
        hideRuleViewAnimation();
        mLiveControlPresenter.enableSound(false, false, false, false);
        if (screenState == 1) {
            mIDisplayView.updatePlayModeSwitch(1);
        }
        mIDisplayView.change2Playback(screenState);
        //云台可见时，发送取消事件结束云台触摸
        if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
        }
        return true;
    }

    /**
     * Click acts only when idle (starts a call) or in a two-way call (hangs up); connecting and
     * one-way states are left to onTouch and the hang-up control.
     */
    @OnClick(R2.id.talk_iv)
    public final void onTalkClicked(View view) {

        if (mCallStatus == 2) {//挂断
            mLiveControlPresenter.hangup();
            VibrateUtils.getInstance().shortVibrate();
        } else if (mCallStatus == -1) {//拨号
            call();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    /**
     * Shows the joystick with its hide icon and the PTZ Pro entry, and shrinks the talk icon. A
     * connecting animation is cleared before the resize and restarted after it, and the choice is
     * saved through the presenter.
     */
    @OnClick(R2.id.ptz_show_iv)
    public final void onShowPTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mPtzShowIv.setVisibility(View.GONE);
        mPtzHideIv.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        mLiveConfigPresenter.configPTZOrientation();

        if (mLiveConfigPresenter.isSupportAF()) {
            //支持焦距拨动条则显示PTZ PRO 入口
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            //不支持焦距拨动条则根据焦距拨动条是否开启显示
            mOpenPTZProIv.setVisibility(mPTZControlPresenter.isFocusZoomShow() ? View.VISIBLE : View.GONE);
        }

        if (mCallStatus == 0) {
            mTalkIv.clearAnimation();
        }
        showCallSize(false);
        if (mCallStatus == 0) {
            setCallConnectAnimation();
        }

        if (isShouldHasRuleView && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }

        mLiveControlPresenter.saveShouShowPTZ(true);
    }

    /**
     * Mirror of onShowPTZClicked: hides the joystick, entry and ruler, enlarges the talk icon with
     * the same connecting-animation restart, saves the choice and stops vibration.
     */
    @OnClick(R2.id.ptz_hide_iv)
    public final void onHidePTZClicked(View view) {
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mPtzShowIv.setVisibility(View.VISIBLE);
        mPtzHideIv.setVisibility(View.GONE);
        mDisplayPTZControlSensor.setListener(null);
        mOpenPTZProIv.setVisibility(View.GONE);

        if (mCallStatus == 0) {
            mTalkIv.clearAnimation();
        }
        showCallSize(true);
        if (mCallStatus == 0) {
            setCallConnectAnimation();
        }

        if (mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.GONE);
        }

        mLiveControlPresenter.saveShouShowPTZ(false);

        VibrateUtils.getInstance().cancelVibrate();
    }

    /**
     * Only acts in a one-way connected call. A press starts talking unless it comes within 500 ms
     * of the last accepted one; for example presses at 1000 ms and 1300 ms uptime start only once.
     * Release or cancel always stops talking. Returning false lets the click listener still
     * receive the gesture.
     */
    @OnTouch(R2.id.talk_iv)
    public boolean onTouch(View v, MotionEvent event) {
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SystemClock.uptimeMillis() - mClickTalkTime >= 500) {
                        mClickTalkTime = SystemClock.uptimeMillis();
                        talkingAnimation(true);
                        mTalkTipsTv.setText(SrcStringManager.SRC_Preview_talking);
                        mLiveControlPresenter.talk(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    talkingAnimation(false);
                    mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
                    mLiveControlPresenter.releaseTalk();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Keeps the wave's visibility, its animation and isShowTalkingAnimation in step; a null wave
     * view means the views are gone.
     */
    private void talkingAnimation(boolean isShow) {
        if (mTalkWaveIv == null) {
            return;
        }

        if (isShow) {
            mTalkWaveIv.setVisibility(View.VISIBLE);
            mTalkWaveIv.startAnimation(mTalkingAnimationManager.startDefaultAnimation());
            isShowTalkingAnimation = true;
        } else {
            mTalkWaveIv.setVisibility(View.GONE);
            mTalkWaveIv.clearAnimation();
            isShowTalkingAnimation = false;
        }
    }

    /**
     * Applies a volume-driven animation only while the wave is shown and enabled, so callbacks
     * that arrive after talking stopped do nothing.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animationSet);
        }
    }

    /**
     * Loads the connecting animation once, only while attached to an activity, and leaves the icon
     * as it is if it cannot be loaded.
     */
    private void setCallConnectAnimation() {
        if (mTalkIv == null) {
            return;
        }

        if (mCallConnectAnimation == null && getActivity() != null) {
            mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);
        }
        if (mCallConnectAnimation == null) {
            return;
        }
        mTalkIv.startAnimation(mCallConnectAnimation);
    }

    @OnClick(R2.id.talkHandUp_ll)
    public final void onHandUpClicked(View view) {
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }

    /**
     * Sets every item's enable state, then keeps a recording record item usable, keeps the preset
     * items disabled when presets are unsupported, and keeps cloud playback usable while the panel
     * is disabled.
     */
    @Override
    public void showPanelState(boolean enable) {
        mViewHelper.setEnableStatus(enable, new int[0]);
        //录像中保持录像按钮可用
        FunctionViewInfo record = mViewHelper.getFunctionView(30);
        if (record != null && record.isPressed()) {
            mViewHelper.setEnableStatus(record);
        }
        FunctionViewInfo recordNormal = mViewHelper.getFunctionView(31);
        if (recordNormal != null && recordNormal.isPressed()) {
            mViewHelper.setEnableStatus(recordNormal);
        }
        if (enable && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }
        if (!enable) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(87));
        }
    }

    @Override
    public void showStreamState(int streamType) {
        updateSteamIcon(streamType);
    }

    /**
     * Maps play error codes to overlay messages: -60 dormant, -90 no message, -150 connection
     * limit, -130 4G traffic, -40 video off, -30 channel failure and -20 password. Other codes use
     * the network message, or the configuration-in-progress message while Wi-Fi setup runs.
     * Afterwards cloud playback is disabled, recordings stop and any call ends.
     */
    @Override
    public void showPlayError(int errorCode, int channel) {
        String errorMsg;
        switch (errorCode) {
            case -60:
                errorMsg = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -90:
                errorMsg = null;
                break;
            case -150:
                errorMsg = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -130:
                errorMsg = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            case -40:
                errorMsg = getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check);
                break;
            case -30:
                // For multi-channel devices this is a toast of every failed channel in ascending,
                // one-based order instead of an overlay, and the rest of the method is skipped;
                // failed channels {2, 0} read "1, 3".
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    //多通道设备提示所有打开失败的通道
                    if (!mMultiChannelOpenFailedList.contains(channel)) {
                        mMultiChannelOpenFailedList.add(channel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        builder.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            builder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + builder.toString()
                            + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                }
                errorMsg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -20:
                if (mLiveConfigPresenter.isShareDevice()) {
                    errorMsg = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    errorMsg = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    errorMsg = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;
            default:
                errorMsg = getSourceString(SrcStringManager.SRC_Preview_fail_check_network);
                if (mSettingDialog != null && mSettingDialog.isShowing()) {
                    errorMsg = getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
                }
                mViewHelper.getFunctionView(30);
                break;
        }
        if (errorMsg != null) {
            showErrorPromptOnFloat(errorMsg);
        }
        mViewHelper.setEnableStatus(false, 87);
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        // For the network messages, record(false) also runs if the record item is still pressed
        // after stopAllRecord.
        if ((getSourceString(SrcStringManager.SRC_Preview_fail_check_network).equals(errorMsg)
                || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(errorMsg))
                && mViewHelper.getFunctionView(30).isPressed()) {
            record(false);
        }
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
    }

    @Override
    public void updatePtzCruiseStatus(boolean cruising) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("cruise_status_change", cruising);
        ContactBridge.sendByStick(mFloatBridge, bundle);
        mViewHelper.setPressStatus(124, cruising, false);
    }

    @Override
    public void configHorizontalPTZ() {
        mDisplayPTZControlSensor.useAsLeftAndRight();
    }

    @Override
    public void configVerticalPTZ() {
        mDisplayPTZControlSensor.useAsUpAndDown();
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * The first frame enables a disabled panel: prompts are cleared, page state is reset and
     * preset items stay off if unsupported. Sound is re-applied from the sound item's pressed
     * state, and the config presenter is told the channel is playing.
     */
    @Override
    public void show4FirstFrame(int channel) {
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveConfigPresenter.pageChange(0, 0, 0, 0);
            mViewHelper.setEnableStatus(true, new int[0]);
            if (!mLiveConfigPresenter.isSupportPreset()) {
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
            }
        }
        FunctionViewInfo sound = mViewHelper.getFunctionView(27);
        mLiveControlPresenter.enableSound(sound.isPressed(), false);
        mLiveConfigPresenter.realPlaying(channel);
    }

    /**
     * Ignored while the fragment is not resumed, in which case mCallStatus keeps its connecting
     * value. Success opens two-way talk (status 2) or hold-to-talk (status 1); failure restores
     * the icons, releases the orientation lock, reports the failure and returns to idle. In every
     * handled case the new state is posted and the talk icon enabled again.
     */
    @Override
    public void showCallResult(boolean success, boolean openSound) {
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(openSound);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            resetNormalStatus();
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    /**
     * A two-way call releases talk directly. In hold-to-talk with the wave showing, a synthetic
     * cancel goes both to the icon and to onTouch, so talk is released and the wave stops as if
     * the user had let go.
     */
    @Override
    public void showHangupResult(boolean closeSound) {
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
        } else if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
            //对讲中挂断时，模拟一次取消触摸结束对讲
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mTalkIv.onTouchEvent(event);
            onTouch(mTalkIv, event);
        }
        mCallStatus = -1;
        handleHangupResult(closeSound);
        notifyCallStatusChange();
    }

    /**
     * Connecting state: loading image, spinning animation, and the talk icon disabled until
     * showCallResult re-enables it.
     */
    private void showCallConnecting() {
        mTalkIv.setImageResource(R.mipmap.preview_talk_loading);
        setCallConnectAnimation();
        mTalkViewHelper.setEnable(false);
    }

    /**
     * Restores the idle icon for the device's talk type and stops the connecting spin.
     */
    private void resetNormalStatus() {
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            talkingAnimation(false);
            mTalkIv.setImageResource(R.mipmap.preview_icon_call_big);
        } else {
            mTalkHandUpLl.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.preview_icon_talk_big);
        }
        mTalkIv.clearAnimation();
        mTalkViewHelper.setEnable(true);
    }

    /**
     * Shows the connected look for the talk type, optionally turns sound on with keys 27 and 28 in
     * step, and cancels any running siren because a call and the siren are not used together.
     */
    private void handleCallResult(boolean openSound) {
        mTalkTipsTv.setVisibility(View.VISIBLE);
        mTalkIv.clearAnimation();
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkTipsTv.setText(SrcStringManager.SRC_devicesetting_calling);
            mTalkIv.setImageResource(R.mipmap.preview_icon_calling_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_calling_bg);
            talkingAnimation(true);
        } else {
            mTalkTipsTv.setText(SrcStringManager.SRC_preview_hold_intercom);
            mTalkIv.setImageResource(R.mipmap.preview_icon_talking_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_talking_bg);
            mTalkHandUpLl.setVisibility(View.VISIBLE);
        }
        if (openSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
    }

    /**
     * Public because it also serves the "Live" bridge path. Restores idle icons, hides the tips
     * and optionally mutes sound.
     */
    public void handleHangupResult(boolean closeSound) {
        resetNormalStatus();
        mTalkTipsTv.setVisibility(View.GONE);
        if (closeSound) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    /**
     * Builds the completion toast from the record length. The minute part is added whenever the
     * hour part is non-zero, even if the minutes are 0, and the seconds are always added.
     */
    @Override
    public void showRecordingResult(boolean success, long duration) {
        int totalSeconds = (int) (duration / 1000L);
        int second = DateUtil.parseSecond(totalSeconds);
        int minute = DateUtil.parseMinute(totalSeconds);
        int hour = DateUtil.parseHour(totalSeconds);
        String message = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (hour > 0) {
            message = message + String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hour);
        }
        if (minute > 0 || hour > 0) {
            message = message + String.format(getSourceString(SrcStringManager.SRC_min), minute);
        }
        showToast(message + second + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS));
    }

    @Override
    public void showRecordStatus(int time) {
        // Keys 30 and 31 are both pressed while recording, and hideRecordStatus releases both.
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
        super.showRecordStatus(time);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
        super.hideRecordStatus();
        // On a disabled panel the record items are disabled again once recording ends, undoing the
        // exception showPanelState made.
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo record = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordNormal = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(record, false);
            mViewHelper.setEnableStatus(recordNormal, false);
        }
    }

    /**
     * Spins the playback icon once, counter-clockwise, over 1.5 s, whatever hasEvent says, then
     * clears the animation and makes its background transparent.
     */
    @Override
    public void showEventPreSearch(boolean hasEvent) {
        if (mPlayBackIv == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0, -359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPlayBackIv.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPlayBackIv.setAnimation(animation);
        mPlayBackIv.setBackgroundColor(Color.TRANSPARENT);
        animation.start();
    }

    /**
     * Cancels the siren and closes PTZ Pro mode first. Without microphone permission it requests
     * it with code 104 and stops. One-way devices lock the current screen rotation for the call;
     * for example ROTATION_90 locks landscape. The state becomes connecting and is posted, and
     * one-way calls also post a calling flag.
     */
    private void call() {
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        hidePTZProView();
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            //单向对讲时锁定当前屏幕方向
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Surface.ROTATION_90:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    break;
            }
        }
        mLiveControlPresenter.call();
        mCallStatus = 0;
        showCallConnecting();
        notifyCallStatusChange();
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            notifyCallingStatusChange(true);
        }
    }

    /**
     * Without storage permission it requests it with code 101, and it refuses with a toast unless
     * Memory reports at least 52428800 bytes (50 × 1024 × 1024) available.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    /**
     * Stopping passes the panel's enable state to the presenter.
     */
    private void record(boolean start) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (start) {
            mLiveControlPresenter.startRecord();
        } else {
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void showBatteryInfo(String status, int value, boolean charging) {
        showBatteryOnFloat(status, value, charging);
    }

    @Override
    public void showLTEInfo(float flow) {
        showLTEOnFloat(flow);
    }

    /**
     * Does nothing until the split popup exists. Each option's key becomes the item value and its
     * mapped value the title, and the list is reversed from the map's iteration order before
     * display.
     */
    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitOptions) {
        if (mSplitWindow == null) {
            return;
        }
        if (splitOptions != null) {
            List<MultiItemData> list = new ArrayList<>();
            for (Integer key : splitOptions.keySet()) {
                int value = key;
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                data.setTitle(String.valueOf(splitOptions.get(value)));
                list.add(data);
            }
            Collections.reverse(list);
            mSplitWindow.setData(list);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void installModeChange(int mode) {
        setInstallMode(mode, true);
    }

    /**
     * Created on first use. A choice applies the split mode and saves it, and the config presenter
     * is asked for options, which arrive in updateSplitDialog. Each show selects the current mode
     * and opens 10 dp above the anchor.
     */
    private void showSplitWindow(View view) {
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener((index, data, flag) -> {
                setDisplaySplitMode(data.getValue());
                mLiveConfigPresenter.saveSplitOption(data.getValue());
                return false;
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mLiveConfigPresenter.configSplitOption();
        }
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        mSplitWindow.show(view, 0, -(int) DisplayUtil.dip2px(getContext(), 10));
    }

    /**
     * Under "Live". Call status from another screen is mirrored unless it already matches: 0 shows
     * connecting, 1 or 2 shows connected, and anything else shows idle. Siren state, zoom value
     * and a guide request are handled after it.
     */
    @Override
    public Object onContactAvailable(Bundle contact) {
        if (contact == null) {
            return null;
        }
        if (contact.containsKey("call_status")) {
            int status = contact.getInt("call_status");
            if (mCallStatus != status) {
                if (status == 0) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18), false);
                    mTalkIv.setImageResource(R.mipmap.preview_talk_loading);
                    setCallConnectAnimation();
                    hidePTZProView();
                } else if (status == 1 || status == 2) {
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(18));
                    mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);
                    handleCallResult(false);
                } else {
                    handleHangupResult(false);
                }
                mCallStatus = status;
            }
        }
        if (contact.containsKey("alarm_action")) {
            boolean alarm = contact.getBoolean("alarm_action");
            // Without a siren item in the bottom row, only the flag is recorded and the method
            // returns at once, so later keys in the same bundle are not processed.
            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(100))) {
                mIsAlarm = alarm;
                return null;
            }
            // Repeated states and a detached fragment are ignored; a new siren starts the
            // 15-second countdown without posting the state back.
            if (!isAdded() || isDetached() || alarm == mIsAlarm) {
                return null;
            }
            if (alarm) {
                alarmCountdown(false);
            } else {
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }
                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                }
                if (mTvAlarm != null) {
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                }
                mIsAlarm = false;
            }
        }
        if (contact.containsKey("digital_zoom")) {
            float zoomValue = contact.getFloat("digital_zoom");
            if (ruleView != null && isShouldHasRuleView) {
                ruleView.setCurrentValue(zoomValue);
                if (mRuleViewText != null) {
                    mRuleViewText.setText(formatZoomValue(zoomValue));
                }
            }
        }
        if (contact.containsKey("digital_zoom_guild") && isShouldHasRuleView) {
            HabitCache.setKeyDigitalZoomFirstCome(false);
            showGuidanceIfIsFirstTimeComeHere();
        }
        return null;
    }

    /**
     * Posted sticky, so a screen that registers later still gets the current call status.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.sendByStick(X35LiveControlFragment.this, bundle);
    }

    private void notifyCallingStatusChange(boolean calling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", calling);
        ContactBridge.send(X35LiveControlFragment.this, bundle);
    }

    /**
     * Tells listeners on "PTZ_CHANGE" whether the panel is enabled.
     */
    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    /**
     * A null prompt clears the overlay. A non-empty prompt also forces portrait when the display
     * is at 0 or 180 degrees but portrait is not already requested.
     */
    private void showPlayPromptOnFloat(String prompt, int iconRes) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", iconRes);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Null clears the error. For single-channel devices, the network error asks the overlay for a
     * reconnect action and stops playback; the configuration-in-progress error also stops playback
     * but hides the error button. Non-empty errors force portrait the same way play prompts do.
     */
    private void showErrorPromptOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needConnect = error.equals(getSourceString(SrcStringManager.SRC_Preview_fail_check_network));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect || getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(error)) {
                mLiveControlPresenter.stopPlay();
            }
            bundle.putBoolean("play_error_btn",
                    !getSourceString(SrcStringManager.SRC_Devicesetting_Network_configura_progress).equals(error));
        }
        ContactBridge.send(mFloatBridge, bundle);
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showBatteryOnFloat(String status, int value, boolean charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", status);
        bundle.putInt("bat_val", value);
        bundle.putBoolean("bat_charging", charging);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showLTEOnFloat(float flow) {
        Bundle bundle = new Bundle();
        bundle.putFloat("lte_flow", flow);
        ContactBridge.send(mFloatBridge, bundle);
    }

    @Override
    public void onChannelAlertDialogClick(View view, int channel) {
        if (view.getId() == R.id.dialog_confirm_btn) {
        }
    }

    /**
     * Negative results are denials (PERMISSION_DENIED is -1); code 104 leads to the microphone
     * dialog and code 101 to the storage dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else if (requestCode == 101 && grantResults[0] < 0) {
                showSDWriteDialog();
            }
        }
    }

    /**
     * Created on first use; confirm requests the permission again when the system still allows
     * asking, and otherwise opens the app's permission page.
     */
    private void showRecordDialog() {
        if (getContext() == null) {
            return;
        }
        if (mRecordDialog == null) {
            mRecordDialog = new CommonTipDialog(getContext());
            mRecordDialog.show();
            mRecordDialog.mContentTv.setText(SrcStringManager.SRC_permissions_recording_function_normally);
            mRecordDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mRecordDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mRecordDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mRecordDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (PermissionUtil.shouldShowRecordRequest(getContext())) {
                        PermissionUtil.requestRecordPermission(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean fromUser) {

                }
            });
        }
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    private void showSDWriteDialog() {
        if (getContext() == null) {
            return;
        }
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mContentTv.setText(SrcStringManager.SRC_permissions_file_read_write);
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (PermissionUtil.shouldShowSDWriteRequest(getContext())) {
                        PermissionUtil.requestSDCardWrite(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean fromUser) {

                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Only the visible page clears its prompts and forwards the new page range.
     */
    @Override
    public void onPageChanged(int page, int pageCount, int startChannel, int endChannel) {
        super.onPageChanged(page, pageCount, startChannel, endChannel);
        if (getUserVisibleHint()) {
            showPlayPromptOnFloat(null, 0);
            showErrorPromptOnFloat(null);
            mLiveConfigPresenter.pageChange(page, pageCount, startChannel, endChannel);
        }
    }

    /**
     * Created on first use. A choice changes the stream and icon, but a switch is logged only when
     * the type really changed. Each show selects the current type and opens half the anchor's
     * height above it.
     */
    private void showDefinitionWindow(View view) {
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            mDefinitionWindow.setTextImageType();
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            mDefinitionWindow.setBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            List<MultiItemData> list = mLiveConfigPresenter.getDefinitionWindowData();
            mDefinitionWindow.setData(list);
            mDefinitionWindow.setMultiItemClickListener((index, data, flag) -> {
                boolean streamChanged = mLiveControlPresenter.getStreamType() != data.getValue();
                mLiveControlPresenter.changeStream(data.getValue());
                updateSteamIcon(data.getValue());
                if (streamChanged) {
                    getLogger().switchStream();
                }
                return false;
            });
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        mDefinitionWindow.show(view, 0, -(int) (view.getHeight() / 2));
    }


    /**
     * Builds the pan-tilt more menu: cruise unless it is unsupported or the device is battery
     * powered, gesture for single-channel devices, self-check when supported, and speed in every
     * case.
     */
    @Override
    public void showHidePtzMoreLayout(boolean isShow) {
        if (!isShow) {
            return;
        }

        PtzMorePopupWindow.Builder builder = new PtzMorePopupWindow.Builder(requireContext());
        Drawable backgroundDrawable = requireContext().getResources().getDrawable(R.drawable.bg_tint_c6dp, null);
        int c8Color = getResources().getColor(R.color.src_c8);
        backgroundDrawable.setTint(c8Color);
        if (mPTZControlPresenter.isSupportCruise() && !mLiveControlPresenter.isBatteryDev()) {
            //巡航 电池的ipc  不显示巡航
            builder.addItem(1);
        }
        if (!mPTZControlPresenter.isMultiChannelDevice()) {
            //手势
            builder.addItem(8);
        }
        if (mPTZControlPresenter.isSupportSelfCheck()) {
            //自检
            builder.addItem(2);
        }
        //速度调节
        builder.addItem(4);

        int widthPixels = DisplayUtil.getDisplayMetrics(requireContext()).widthPixels - (int) DisplayUtil.dip2px(requireContext(), 20);
        builder.setBackground(backgroundDrawable)
                .setSize(widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT)
                .setPressColor(ContextCompat.getColor(getContext(), R.color.src_c1))
                .addItemClickListener(new PtzMorePopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupWindow popupWindow, int itemId) {
                        switch (itemId) {
                            case PtzMorePopupWindow.ITEM_CRUISE:
                                if (!leave()) {
                                    return;
                                }
                                handlePTZCruising();
                                break;
                            case PtzMorePopupWindow.ITEM_SELF_CHECK:
                                mIDisplayView.getLogger().selfCheck();
                                handlePTZResetLocation();
                                break;
                            case PtzMorePopupWindow.ITEM_SPEED:
                                handlePTZSpeedSetting();
                                break;
                            case PtzMorePopupWindow.ITEM_GESTURE:
                                handlePtzGestureEnable();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Releases the more item (key 93) whenever the more layout reports it is showing.
     */
    private void hidePtzMorePopupWindow() {
        if (ptzMoreLayoutIsShowing()) {
            showHidePtzMoreLayout(false);
            mViewHelper.setPressStatus(93, false, false);
        }
    }

    /**
     * Stops the ruler's scroll and tells the overlay to do the same.
     */
    private void hideRuleViewAnimation() {
        if (ruleView != null) {
            ruleView.forceStopScroll();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, bundle);
    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    /**
     * Sends the final ruler value to the overlay.
     */
    private void tryStartRuleViewAnimation(String finalZoomValue) {
        Bundle bundle = new Bundle();
        bundle.putString("ruleview_complete_value", finalZoomValue);
        ContactBridge.send(mFloatBridge, bundle);
    }

    @Override
    public void updatePtzGesture(boolean showPtzGestureLayout) {
    }

    @Override
    public void showAllPTZLayout() {
    }

    @Override
    public void showHalfPTZLayout() {
    }

    private void handlePtzGestureEnable() {
    }

    /**
     * Opens the cruise settings screen for this device's UID.
     */
    private void handlePTZCruising() {
        Intent intent = new Intent(getContext(), CruiseSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mLiveConfigPresenter.getUID());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void handlePTZResetLocation() {
        mPTZControlPresenter.selfCheck();
    }

    private void handlePTZSpeedSetting() {
        mPTZControlPresenter.speedLevelSetting();
    }

    private void recordGestureOperation() {
        boolean ptzGestureEnable = mPTZControlPresenter.isPtzGestureEnable(false);
        mIDisplayView.getLogger().gestureOn(ptzGestureEnable ? 1 : 0);
    }

    /**
     * The siren is sent only while no call is active; callers check mCallStatus themselves for
     * user feedback.
     */
    private void sendAlarm() {
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * Starts the 15-second siren countdown, drawing the remaining seconds on the siren item each
     * tick; the display rounds up, so 14999 ms left shows 15. At the end the icon and colour are
     * restored and the presenter cancels the siren. The timer is created once and restarted on
     * later sirens.
     */
    private void alarmCountdown(boolean notifyNeeded) {
        if (mIvAlarmIcon == null || mTvAlarm == null) {
            int alarmIndex = mBottomFunctionList.indexOf(mViewHelper.getFunctionView(100));
            if (alarmIndex == -1) {
                return;
            }
            View alarmCountdownBtn = mDisplayFunctionControlBottomRv.getChildAt(alarmIndex);
            if (alarmCountdownBtn != null) {
                mIvAlarmIcon = alarmCountdownBtn.findViewById(R.id.item_func_iv);
                mTvAlarm = alarmCountdownBtn.findViewById(R.id.item_func_tv);
            }
        }
        int ringColorRes = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null);
        mIsAlarm = true;

        if (mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15 * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    if (mIvAlarmIcon != null) {
                        mIvAlarmIcon.setImageBitmap(getAlarmCountdownIcon(mIvAlarmIcon.getWidth(), String.valueOf(millisUntilFinished / 1000L + 1L)));
                    }
                    if (mTvAlarm != null) {
                        mTvAlarm.setTextColor(ringColorRes);
                    }
                }

                @Override
                public void onFinish() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    if (mIvAlarmIcon != null) {
                        mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
                    }

                    if (mTvAlarm != null) {
                        mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
                    }

                    mLiveControlPresenter.cancelAlarm();
                    mIsAlarm = false;
                    if (notifyNeeded) {
                        notifyAlarmStatusChange();
                    }
                }
            };
        }
        mAlarmCountdownTimer.start();
        if (notifyNeeded) {
            notifyAlarmStatusChange();
        }
    }

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(X35LiveControlFragment.this, bundle);
    }

    /**
     * Draws a ring inset by 1 dp with the countdown centred inside. Example: size 96 gives radius
     * 48; the baseline is 48 + (bottom − top)/2 − bottom, which centres the text's full height on
     * the circle.
     */
    private Bitmap getAlarmCountdownIcon(int size, String countdown) {
        int radius = size / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int ringColor = ResourcesCompat.getColor(requireContext().getResources(), R.color.src_c11, null);
        paint.setColor(ringColor);
        paint.setStrokeWidth(DisplayUtil.dip2px(requireContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(radius, radius, radius - DisplayUtil.dip2px(requireContext(), 1), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DisplayUtil.sp2px(requireContext(), 12));
        int textWidth = (int) paint.measureText(countdown);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = radius + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(countdown, radius - textWidth / 2, baseline, paint);
        return bitmap;
    }

    /**
     * Asks before the first siren. Both buttons turn off the tip through the presenter, and
     * confirm also sends the siren; the dialog cannot be cancelled with back.
     */
    @Override
    public void showAlarmDialog() {
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            mAlarmTipsDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_Preview_open_alarm));
            mAlarmTipsDialog.mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View view) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean fromUser) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }

    }

    /**
     * Created on first use with the pan-tilt presenter and display view, and wired to
     * onPresetClickCallBack.
     */
    private void showPresetDialog() {
        if (mPresetDialog == null) {
            mPresetDialog = new X35PresetDialog(getContext(), mPTZControlPresenter, mIDisplayView);
            mPresetDialog.setOnPresetClick(onPresetClickCallBack);
            mPresetDialog.show();
        }
        if (!mPresetDialog.isShowing()) {
            mPresetDialog.show();
        }
    }

    /**
     * On first use, photo and renewal are added to the more items only when their bottom-row
     * counterparts (album, siren) are absent, and renewal also needs definition switching. The
     * pan-tilt presenter is handed to the dialog only when adjust or cruise is present. Later
     * calls just refresh the list.
     */
    private void showMoreDialog() {
        if (mMoreDialog == null) {
            FunctionViewInfo photo = mViewHelper.getFunctionView(127);
            FunctionViewInfo renewal = mViewHelper.getFunctionView(139);
            photo.setPosition(3);
            renewal.setPosition(6);

            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(112)) && !mMoreFunctionList.contains(photo)) {
                mMoreFunctionList.add(photo);
            }
            if (!mBottomFunctionList.contains(mViewHelper.getFunctionView(100))
                    && mLiveConfigPresenter.canSwitchDefinition() && !mMoreFunctionList.contains(renewal)) {
                mMoreFunctionList.add(renewal);
            }

            mMoreDialog = new LiveMoreDialog(getContext(), getArguments(), ((LiveControlPresenter) mLiveControlPresenter), mMoreFunctionList, mViewHelper);
            mMoreDialog.show();
            mMoreDialog.setDisplayView(mIDisplayView);
            mMoreDialog.onShow();
            if (mMoreFunctionList.contains(mViewHelper.getFunctionView(130))
                    || mMoreFunctionList.contains(mViewHelper.getFunctionView(124))) {
                mMoreDialog.setPtzControlPresenter((PTZControlPresenter) mPTZControlPresenter);
            }
        } else {
            mMoreDialog.updateMoreList(mMoreFunctionList);
        }
        if (!mMoreDialog.isShowing()) {
            mMoreDialog.show();
        }
        final int currentChannel = mLiveControlPresenter.getCurrentChannel();

        // The day/night mode is fetched only when the dialog is new or its channel changed, so
        // reopening on the same channel costs no request.
        if (mMoreDialog.getCurrentChannel() == -1) {
            //刚创建的时候，为-1，获取一次夜间模式
            mMoreDialog.setChannel(currentChannel);
            mLiveConfigPresenter.getCurrentChannelIrCutMode(currentChannel);
        } else {
            //已经不是-1，如果不同则重新获取夜间模式
            if (mMoreDialog.getCurrentChannel() != currentChannel) {
                mLiveConfigPresenter.getCurrentChannelIrCutMode(currentChannel);
            }
        }

        mMoreDialog.setChannel(currentChannel);
    }

    /**
     * Presenter-triggered countdown; unlike the bridge path, it posts the siren state at start and
     * finish.
     */
    @Override
    public void showCountdown() {
        alarmCountdown(true);
    }

    /**
     * Only acts while attached and the siren is on: stops the timer, restores the icon and colour,
     * and posts the new state sticky.
     */
    @Override
    public void cancelAlarmStateShow() {
        if (!isAdded() || isDetached()) {
            return;
        }
        if (mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            if (mIvAlarmIcon != null) {
                mIvAlarmIcon.setImageResource(R.mipmap.preview_icon_siren);
            }
            if (mTvAlarm != null) {
                mTvAlarm.setTextColor(ResourcesCompat.getColor(requireContext().getResources(), R.color.src_text_c2, null));
            }
            mIsAlarm = false;
            notifyAlarmStatusChange();
        }
    }

    /**
     * Asks the user to set a device password; the texts and listener are reset on each call
     * because they depend on isNvr. For an NVR, confirm does nothing further; otherwise it opens
     * the share flow.
     */
    @Override
    public void remindDevPwdEmpty(DeviceWrapper wrapper, boolean isNvr) {
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(getActivity());
            mPromptDialog.show();
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
        mPromptDialog.mContentTv.setText(isNvr ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password);
        mPromptDialog.mConfirmBtn.setText(isNvr ? SrcStringManager.SRC_confirm : SrcStringManager.SRC_setting_password);
        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (isNvr) {
                    return;
                }
                mLiveControlPresenter.handleShare(true);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean fromUser) {

            }
        });
    }

    /**
     * HANDLE_DELAY stops the pan-tilt after ZOOM_FOCUS_TIME_INTERVEL ms on zoom/focus release;
     * joystick release uses 300 ms directly.
     */
    private static final int ZOOM_FOCUS_TIME_INTERVEL = 300;
    private static final int HANDLE_DELAY = 35;

    /**
     * Start time of the zoom debounce window; 0 means no window is open.
     */
    private long lastDigitalZoomTime = 0;

    /**
     * Last joystick direction; -1 after a delayed stop has run.
     */
    private int lastPtzAction = -1;

    /**
     * Main-looper handler that is cleared and nulled in onDestroyView. HANDLE_DELAY stops the
     * pan-tilt and clears lastPtzAction. HANDLE_CALL_SIZE retries showCallSize.
     * HANDLE_DIGITAL_ZOOM_CHECK_VALUE debounces the ruler value and then stores it and posts it to
     * the "Live" bridge.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DELAY:
                    mPTZControlPresenter.stop();
                    lastPtzAction = -1;
                    break;
                case HANDLE_CALL_SIZE:
                    showCallSize((Boolean) msg.obj);
                    break;
                case HANDLE_DIGITAL_ZOOM_CHECK_VALUE:
                    //数码变焦值稳定1秒后才下发
                    if (lastDigitalZoomTime == 0) {
                        lastDigitalZoomTime = System.currentTimeMillis();
                    }

                    long curDiff = System.currentTimeMillis() - lastDigitalZoomTime;
                    if (curDiff > 1000) {
                        lastDigitalZoomTime = 0;
                        try {
                            float zoomValue = (Float) msg.obj;
                            mLiveConfigPresenter.setZoomValue(zoomValue);

                            Bundle bundle = new Bundle();
                            bundle.putFloat("digital_zoom", zoomValue);
                            ContactBridge.send(X35LiveControlFragment.this, bundle);
                        } catch (Exception e) {
                        }
                    } else {
                        mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
                        Message newMsg = mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, msg.obj);
                        mHandler.sendMessageDelayed(newMsg, (900L - curDiff));
                    }
                    break;
            }
        }
    };

    /**
     * Cancels a pending pan-tilt stop so a new press continues the motion.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLE_DELAY);
        }
    }

    /**
     * Each press logs, cancels a pending stop and, when the direction changed, stops the old move
     * before starting the new one. Release schedules a stop after 300 ms instead of stopping at
     * once. Moves vibrate, and release cancels the vibration.
     */
    @Override
    public void onActionChange(int action) {
        if (action != X35JARemoteSensor.ACTION_RELEASE) {
            mIDisplayView.getLogger().ptzControl();

            removeDelayRunnable();
            if (lastPtzAction != -1 && lastPtzAction != action) {
                mPTZControlPresenter.stop();
            }

            lastPtzAction = action;
        }

        boolean shaky = true;
        switch (action) {
            case X35JARemoteSensor.ACTION_UP:
                mPTZControlPresenter.moveUp();
                break;
            case X35JARemoteSensor.ACTION_DOWN:
                mPTZControlPresenter.moveDown();
                break;
            case X35JARemoteSensor.ACTION_LEFT:
                mPTZControlPresenter.moveLeft();
                break;
            case X35JARemoteSensor.ACTION_RIGHT:
                mPTZControlPresenter.moveRight();
                break;
            case X35JARemoteSensor.ACTION_RELEASE:
                //松手后延时停止
                shaky = false;
                Message message = Message.obtain();
                message.what = HANDLE_DELAY;
                mHandler.sendMessageDelayed(message, 300);
                break;
            default:
                break;
        }

        if (shaky) {
            VibrateUtils.getInstance().mixVibrate();
        } else {
            VibrateUtils.getInstance().cancelVibrate();
        }
    }

    /**
     * Asks before turning the white light off. Confirming toggles behind a loading dialog, and a
     * ticked box disables the question for later; touches outside do not close it.
     */
    private void showWitheLightOffDialog() {
        if (getContext() == null) {
            return;
        }
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(getContext());
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(SrcStringManager.SRC_preview_white_light_off_night_vision);
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    showLoadingDialog();//关闭白光灯开关中
                    mLiveConfigPresenter.toggleWhiteLight();
                    if (mWhiteLightDialog.getChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean fromUser) {

                }
            });
        }
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    /**
     * Creates the loading dialog only while attached to an activity and shows it unless already
     * showing.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Rebuilds the bottom row in call order. With cloud: 87, 109, then 0 and 48 or 112 with
     * pan-tilt, or 112 alone without, then 115. Without cloud: 109, then 48 or 112 followed by 0
     * with pan-tilt, or 112 alone without, then 100 and 115. When presets take the album's slot,
     * the photo item moves to the more dialog at position 3; without pan-tilt it is removed there.
     */
    private void updateBottomMenuList(boolean hasPtz) {
        mBottomFunctionList.clear();

        if (mLiveConfigPresenter.isSupportCloud()) {
            mViewHelper.bindView(87, mBottomFunctionList, mBottomFunctionAdapter);
            mViewHelper.bindView(109, mBottomFunctionList, mBottomFunctionAdapter);
            if (hasPtz) {
                mViewHelper.bindView(0, mBottomFunctionList, mBottomFunctionAdapter);
                if (mLiveConfigPresenter.isSupportPreset()) {
                    mViewHelper.bindView(48, mBottomFunctionList, mBottomFunctionAdapter);
                    FunctionViewInfo photo = mViewHelper.getFunctionView(127);
                    if (!mMoreFunctionList.contains(photo)) {
                        photo.setPosition(3);
                        mMoreFunctionList.add(photo);
                    }
                } else {
                    mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
                }
            } else {
                mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
                FunctionViewInfo photo = mViewHelper.getFunctionView(127);
                mMoreFunctionList.remove(photo);
            }
        } else {
            mViewHelper.bindView(109, mBottomFunctionList, mBottomFunctionAdapter);
            if (hasPtz) {
                if (mLiveConfigPresenter.isSupportPreset()) {
                    mViewHelper.bindView(48, mBottomFunctionList, mBottomFunctionAdapter);
                    FunctionViewInfo photo = mViewHelper.getFunctionView(127);
                    if (!mMoreFunctionList.contains(photo)) {
                        photo.setPosition(3);
                        mMoreFunctionList.add(photo);
                    }
                } else {
                    mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
                }

                mViewHelper.bindView(0, mBottomFunctionList, mBottomFunctionAdapter);
            } else {
                mViewHelper.bindView(112, mBottomFunctionList, mBottomFunctionAdapter);
                FunctionViewInfo photo = mViewHelper.getFunctionView(127);
                mMoreFunctionList.remove(photo);

            }
            mViewHelper.bindView(100, mBottomFunctionList, mBottomFunctionAdapter);
        }

        mViewHelper.bindView(115, mBottomFunctionList, mBottomFunctionAdapter);

        mBottomFunctionAdapter.notifyDataSetChanged();
    }

    /**
     * Stream 0 shows HD, 1 SD and 2 auto; any other value falls back to SD. Keys 9 and 10 both get
     * the icon.
     */
    private void updateSteamIcon(int streamType) {
        int streamIconRes = R.mipmap.preview_icon_sd;
        switch (streamType) {
            case 0://高清
                streamIconRes = R.mipmap.preview_icon_hd;
                break;
            case 1:
                streamIconRes = R.mipmap.preview_icon_sd;
                break;
            case 2:
                streamIconRes = R.mipmap.preview_icon_quality_auto;
                break;
        }
        mViewHelper.setImageResId(9, false, streamIconRes);
        mViewHelper.setImageResId(10, false, streamIconRes);
    }

    /**
     * Does nothing while the keyboard is hidden; otherwise it hides it from the preset field,
     * dropping that field's focus, or from the activity.
     */
    private void handleSoftInputKeyBoard() {
        // 判断是否有软键盘Visible. 有 返回 true； 无 false；
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            //预置位EditText有焦点时，隐藏键盘并清除焦点
            if (mPtzProPresetEdit != null && mPtzProPresetEdit.hasFocus()) {
                KeyboardUtils.hideSoftInput(mPtzProPresetEdit);
                mPtzProPresetEdit.clearFocus();
            } else {
                KeyboardUtils.hideSoftInput(getActivity());
            }
        }
    }

    /**
     * Clamps to at least 1.0 and keeps one decimal, so 2.46 becomes "2.5x". String.format uses the
     * default locale, so the decimal separator follows it.
     */
    private String formatZoomValue(float zoomValue) {
        if (Float.compare(zoomValue, 1.0f) == -1) {
            zoomValue = 1.0f;
        }
        String resultString = "1.0x";
        try {
            resultString = String.format("%.1fx", zoomValue);
        } catch (Exception exception) {

        }
        return resultString;
    }

    /**
     * Created on first use. Confirm sends the password and opens the progress dialog when the
     * presenter accepts it; cancel reopens the access point list. Portrait is locked while it is
     * shown.
     */
    private void showInputWifiPwdDialog(APHotShotInfo apHotShotInfo) {
        if (getContext() == null) {
            return;
        }
        if (mWifiPwdDialog == null) {
            mWifiPwdDialog = new InputWifiPwdDialog(getContext());
            mWifiPwdDialog.show();
            mWifiPwdDialog.setClickListener(new InputWifiPwdDialog.ClickListener() {
                @Override
                public void confirm(APHotShotInfo apInfo) {
                    boolean result = mLiveConfigPresenter.setWifiWhitApHost(apInfo);
                    if (result) {
                        showWifiSettingDialog();
                    }
                }

                @Override
                public void cancel() {
                    if (!mListApsDialog.isShowing()) {
                        mListApsDialog.show();
                    }
                }
            });

        }
        mWifiPwdDialog.bindApInfo(apHotShotInfo);
        if (!mWifiPwdDialog.isShowing()) {
            mWifiPwdDialog.show();
        }
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Progress dialog for Wi-Fi setup, with a background alpha of 204. Its button cancels setup,
     * releases the orientation lock and restarts playback.
     */
    private void showWifiSettingDialog() {
        if (getContext() == null) {
            return;
        }
        if (mSettingDialog == null) {
            mSettingDialog = new LoadSettingDialog(getContext());
            mSettingDialog.show();
            mSettingDialog.setBackgroundAlpha(255 * 204 / 255);
            mSettingDialog.setClickListener(() -> {
                mLiveConfigPresenter.cancelSetWifi();
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                mLiveControlPresenter.startPlay();
                showErrorPromptOnFloat(null);
            });
        }
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Retry dialog that cannot be cancelled by back or outside touches. Its cancel button opens
     * the presenter's Wi-Fi settings intent, and only a dismissal by the user releases the
     * orientation lock.
     */
    private void showWifiSetFailedDialog() {
        if (getContext() == null) {
            return;
        }
        if (mWifiSetFailedDialog == null) {
            mWifiSetFailedDialog = new CommonTipDialog(getContext());
            mWifiSetFailedDialog.show();
            mWifiSetFailedDialog.setCancelable(false);
            mWifiSetFailedDialog.setCanceledOnTouchOutside(false);
            mWifiSetFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiSetFailedDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_fail);
            mWifiSetFailedDialog.setTitleTopMargin(29);
            mWifiSetFailedDialog.mContentTv.setText(SrcStringManager.SRC_preview_device_setting_WiFi_network_reconfigure);
            mWifiSetFailedDialog.setContentMargins(23, 12.6f, 23, 28.3f);
            mWifiSetFailedDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mWifiSetFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            mWifiSetFailedDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {

                }

                @Override
                public void cancel(View view) {
                    Intent intent = mLiveConfigPresenter.getWifiSetIntent();
                    startActivity(intent);
                }

                @Override
                public void dismiss(boolean fromUser) {
                    if (fromUser) {
                        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                }
            });
        }

        if (!mWifiSetFailedDialog.isShowing()) {
            mWifiSetFailedDialog.show();
        }
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void notifyPTZStatusChange() {}

    private void notifyLightStatusChange() {}

    /**
     * Tag under which this fragment's own onContactAvailable receives bundles and its call and
     * siren states are posted.
     */
    @Override
    public String bridgeTag() {
        return "Live";
    }
}
