/*
 * Runs the landscape live-view control layer over a device's video: a top bar of function buttons,
 * a pan-tilt sensor, a call/talk button, a digital-zoom ruler and a siren toggle. Two presenters
 * (live config and live control), plus a pan-tilt presenter created only while that feature is
 * bound, do the device work. They report back through the IView methods here, which add or remove
 * top-bar items and update button states. Other screens stay in step through ContactBridge bundles
 * under the tags "Live", "float" and "PTZ_CHANGE". Shared flags such as mCallStatus, mIsAlarm and
 * isShouldHasRuleView decide how each later click, touch or bridge message is handled.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfig4LandContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfig4LandPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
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
 * Acts as the view for both presenters, the top-bar adapter's click listener, the "Live" bridge
 * endpoint and the pan-tilt sensor's action listener, so most of its public methods are callbacks
 * driven from outside.
 */
public class X35LiveControl4LandFragment extends X35DisplayFragment implements X35LiveConfig4LandContact.IView, LiveControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener {

    private static final String TAG = X35LiveControl4LandFragment.class.getSimpleName();
    /**
     * Sizes in dp passed to reSizeCallView: the talk button is 60 dp with no call and grows to 70
     * dp once a call connects (handleCallResult), shrinking back in handleHangupResult.
     */
    private static final int CALL_SIZE_NORMAL = 60;
    private static final int CALL_SIZE_TALKING = 70;

    @BindView(R2.id.display_function_control_one_rv)
    JARecyclerView mDisplayFunctionControlTopRv;
    @BindView(R2.id.iv_live_control_playback)
    ImageView mPlayBackIv;
    @BindView(R2.id.display_function_control_remote_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;
    @BindView(R2.id.iv_talk)
    ImageView mTalkIv;
    @BindView(R2.id.iv_hand_up)
    ImageView mTalkHandUpIv;
    @BindView(R2.id.imgTalkingAnim)
    ImageView mTalkWaveIv;
    @BindView(R2.id.ruleView_digital_zoom_src)
    ConstraintLayout mRuleViewLayout;
    @BindView(R2.id.ruleView_value_text)
    TextView mRuleViewText;
    @BindView(R2.id.ruleView)
    RuleView ruleView;
    @BindView(R2.id.v_bottom_bg)
    View mBottomBg;
    @BindView(R2.id.fl_live_back)
    FrameLayout mTitleBackFl;

    /**
     * True only between bindDigitalZoom and unBindDigitalZoom; every ruler update, restore and
     * visibility change checks it first.
     */
    private boolean isShouldHasRuleView;
    //上一次的分屏模式
    private int mPreviousSplitMode;
    /**
     * Loaded in init and played on mTalkIv while a call is connecting (status 0), then cleared
     * when the call connects or resets.
     */
    private Animation mCallConnectAnimation;

    /**
     * These flags are written to the saved state and read back in onCreateView; mSupportPlayback
     * decides whether togglePlayViewVisibility also shows or hides the playback button.
     */
    private boolean mSupportPanorama;
    private boolean mSupportDefinition;
    private boolean mSupportPtz;
    private boolean mSupportPlayback;
    /**
     * True while the pan-tilt function is bound; it makes init show the sensor and makes
     * togglePlayViewVisibility include it.
     */
    private boolean mIsPTZShow;

    /**
     * Created lazily in bindPTZFunction and set back to null in unbindPTZFunction, so every caller
     * checks for null except onActionChange, which only runs while bindPTZFunction has set the
     * sensor listener.
     */
    private PTZControlContact.Presenter mPTZControlPresenter;

    private ViewHelper mTalkViewHelper;
    private ViewHelper mPTZSensorHelper;
    private ViewHelper mRuleViewHelper;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;

    private CommonTipDialog mRecordDialog;
    private CommonTipDialog mSDWriteDialog;

    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    /**
     * Zero-based channel numbers that failed with error -30 on a multi-channel device, kept sorted
     * and without duplicates so the toast lists each channel once; cleared in onDestroyView.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    private final X35LiveConfig4LandContact.Presenter mLiveConfigPresenter = new X35LiveConfig4LandPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();
    /**
     * Uptime in ms of the last accepted talk press; onTouch ignores presses within 500 ms of it.
     */
    private long mClickTalkTime;
    /**
     * Gates the overload of talkingAnimation that takes an AnimationSet, so audio-driven frames
     * are only applied while the wave view is meant to be shown.
     */
    private boolean isShowTalkingAnimation = true;
    private TalkingAnimationManager mTalkingAnimationManager;
    /**
     * Call state: -1 no call, 0 connecting after call(), 1 connected without two-way talk
     * (push-to-talk through onTouch), 2 connected with two-way talk. Other bridge users receive it
     * through notifyCallStatusChange.
     */
    private int mCallStatus = -1;
    /**
     * True from alarmCountdown, or from an "alarm_action" true bundle, until the 15 s timer
     * finishes or cancelAlarmStateShow runs; it decides whether key 148 starts or cancels the
     * siren.
     */
    private boolean mIsAlarm = false;
    private CountDownTimer mAlarmCountdownTimer;
    private CommonTipDialog mAlarmTipsDialog;
    private RenderPipe mRenderPipe;

    /**
     * One-shot flag set through setTotalOperation before init; init uses it for configPlayChannel
     * and as the fromGroup argument of setEnabled, then clears it.
     */
    private boolean totalOperation;
    private Controller mScreenGuide;
    private X35LoadingDialog mLoadingDialog;
    private CommonCheckDialog mWhiteLightDialog;

    /**
     * Message code for the debounced zoom commit that mHandler processes.
     */
    private static final int HANDLE_DIGITAL_ZOOM_CHECK_VALUE = 0x77;
    /**
     * Start time of the current zoom debounce window, 0 when no window is open.
     */
    private long lastDigitalZoomTime = 0;
    /**
     * Records that a hide of the controls was asked for while the ruler was being dragged;
     * onComplete carries out the hide afterwards.
     */
    private boolean wantFloatHideWhileRuleViewAction;

    /**
     * mRestore marks a fragment rebuilt from saved state and mIsVisible whether it was visible
     * when saved; together they decide whether landscape is requested again.
     */
    private boolean mRestore;
    private boolean mIsVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being recreated, so the support flags come back
        // from the keys written in onSaveInstanceState, each defaulting to false if absent.
        if (savedInstanceState != null) {
            mRestore = true;
            mSupportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            mSupportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            mSupportPtz = savedInstanceState.getBoolean("SUPPORT_PTZ", false);
            mSupportPlayback = savedInstanceState.getBoolean("SUPPORT_PLAYBACK", false);
            mIsVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", mSupportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", mSupportDefinition);
        outState.putBoolean("SUPPORT_PTZ", mSupportPtz);
        outState.putBoolean("SUPPORT_PLAYBACK", mSupportPlayback);
        // Saves the live visibility hint rather than mIsVisible, so the restored value reflects
        // visibility at the moment of saving.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);

        // Both presenters receive the same arguments; a null bundle leaves them untouched. The
        // pan-tilt presenter reads getArguments() later, when it is created.
        if (bundle != null) {
            mLiveConfigPresenter.setArguments(bundle);
            mLiveControlPresenter.setArguments(bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_live_ctrl_4_land_layout_x35;
    }

    @Override
    protected void addPresenters() {
        // Only these two presenters go through addToPresenters; the pan-tilt presenter is detached
        // by hand in unbindPTZFunction and onDestroyView.
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    @Override
    protected void init() {
        // Builds the top bar first, then lets the presenters bind extra items into it, selects the
        // current channel, and after that wires the talk, pan-tilt and ruler views. The bind
        // methods need mTopFunctionAdapter, so the adapter must exist before configFunction runs.
        final Size size = getScreenSize();
        // Keys 145, 31 and 25 start the bar; onFunctionViewClicked handles them as full screen,
        // record and capture. Later bind methods insert after key 28, so its position fixes where
        // those items appear.
        mTopFunctionList.add(mViewHelper.getFunctionView(145));
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));

        final FunctionViewInfo soundControlInfo = mViewHelper.getFunctionView(28);
        // Keys 27 and 28 are both set from the display's current sound state so that the two stay
        // in step; onFunctionViewClicked keeps them paired in the same way.
        if (mIDisplayView != null) {
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundControlInfo);

        if (mLiveConfigPresenter.canSwitchDefinition()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(148));
        }

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setAutoLayout(0, size.getHeight());
        mTopFunctionAdapter.setViewType(7);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);

        // reverseLayout is true, so list index 0 is drawn at the far end of the horizontal bar and
        // items appended later appear before it.
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        mLiveConfigPresenter.configFunction();
        // Runs the channel selection once for the current channel. For a restored fragment that
        // was visible, this is where landscape is requested again and mRestore is cleared.
        onSelectScreenChanged(false, 0, getChannel());

        // Applied once: setEnabled receives the flag as fromGroup, which reapplies the render
        // status and the last split mode, and the flag is then reset.
        if (totalOperation) {
            mLiveConfigPresenter.configPlayChannel();
        }

        setEnabled(true, totalOperation);
        totalOperation = false;

        mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);

        // Both callbacks post to mHandler, which runs on the main looper, so the wave view is only
        // touched on that thread; show() builds a frame from the audio format values and
        // animationEnd() falls back to the default animation.
        mTalkingAnimationManager = new TalkingAnimationManager() {
            @Override
            public String returnCallBackId() {
                return TAG;
            }

            @Override
            public void show(final int format, final float sampleRate, final float sampleSize) {
                mHandler.post(() -> talkingAnimation(transformAnimation(sampleSize, sampleRate, format)));
            }

            @Override
            protected void animationEnd(Animation animation) {
                mHandler.post(() -> talkingAnimation(startDefaultAnimation()));
            }
        };

        // Registered with false here; onContactAvailable registers the same manager with true when
        // a bridge message reports a connected call.
        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, false);

        // The talk button gets its own helper bound to mViewHelper and starts with the panel's
        // current enabled state.
        mTalkViewHelper = new ViewHelper(getActivity(), mTalkIv);
        mViewHelper.bindView(mTalkViewHelper);
        mTalkViewHelper.setEnable(mViewHelper.isSetEnable());
        // All three bridges are registered here and unregistered in onDestroyView, so incoming
        // bundles are only handled while the view exists.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);
        ContactBridge.register(mPtzChangeBridge);

        mPTZSensorHelper = new ViewHelper(getActivity(), mDisplayPTZControlSensor);
        mViewHelper.bindView(mPTZSensorHelper);
        // Shows the sensor right away when pan-tilt was bound before these views were wired, and
        // gives it the panel's current enabled state.
        if (mIsPTZShow) {
            mPTZSensorHelper.showOnUI();
            mPTZSensorHelper.setEnable(mViewHelper.isSetEnable());
        }

        //阿语左右调整
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            mTitleBackFl.setRotationY(180);
        }

        // onSelectScreenChanged above has already requested landscape and cleared mRestore when
        // the saved fragment was visible, so that case reaches the else branch and configures
        // rendering. A restore that was not visible clears mRestore here and skips
        // configRenderStatus.
        if (mRestore) {
            // 只在可见的时候请求横屏
            if (mIsVisible) {
                mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                mRestore = false;
            }
        } else {
            mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
        }

        mRuleViewHelper = new ViewHelper(getActivity(),mRuleViewLayout);
        mViewHelper.bindView(mRuleViewHelper);
        mRuleViewHelper.setEnable(mViewHelper.isSetEnable());

        // Posted so the size is computed after layout. The ruler width is the longer screen side
        // minus 340 sp and 40 sp; for example, a 2400 px side at 3 px per sp gives 2400 − 1020 −
        // 120 = 1260 px. The left margin is 140 sp in right-to-left locales and 240 sp otherwise.
        mRuleViewLayout.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = Math.max(size.getWidth(),size.getHeight());
                int offset = DisplayUtil.sp2px(getContext(),340);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
                layoutParams.width = screenWidth-offset-DisplayUtil.sp2px(getContext(),40);
                if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                    layoutParams.leftMargin = DisplayUtil.sp2px(getContext(),140);
                }else {
                    layoutParams.leftMargin = DisplayUtil.sp2px(getContext(),240);
                }

                mRuleViewLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Bridge under the tag "PTZ_CHANGE" that is only used as a target for
     * notifyPtzEnableStatusChange; it ignores any bundle it receives.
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
     * Bridge under the tag "float", used both to send prompts and visibility changes and to
     * receive play, replay, visibility and enable requests.
     */
    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {

        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            // A fragment that is not visible ignores all float messages, so only the visible page
            // reacts.
            if (!getUserVisibleHint()) {
                return null;
            }
            // 只处理当前的Bundle
            if (bundle.containsKey("float_display_visibility")) {
                // The keys are checked in an else-if chain, so a bundle carrying several of them
                // acts only on the first match.
                boolean visible = bundle.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            } else if (bundle.containsKey("play_prompt_conn")) {
                if (bundle.getBoolean("play_prompt_conn")) {
                    // Reconnecting needs the render surface; without it only the play prompt is
                    // cleared.
                    if (isSurfaceCreated()) {
                        mRenderPipe.showLoading(getChannel());
                        mLiveControlPresenter.reconnectAndPlay();
                    }
                    showPlayPromptOnFloat(null, 0);
                }
            } else if (bundle.containsKey("play_action")) {
                if (bundle.getBoolean("play_action")) {
                    mLiveControlPresenter.startPlay();
                }
            } else if (bundle.containsKey("bundle_replay_action")) {
                // Replay restarts playback with stopPlay followed by startPlay and then clears the
                // error prompt.
                if (bundle.getBoolean("bundle_replay_action")) {
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                }
            } else if (bundle.containsKey("enable_action")) {
                boolean enable = bundle.getBoolean("enable_action");
                // When controls are disabled, an active call (status not -1) is hung up and key 87
                // gets its own enable call after the panel-wide one.
                mViewHelper.setEnableStatus(enable);
                if (!enable) {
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
     * Debounces zoom commits from the ruler. The first message opens a window at the current time;
     * until more than 1000 ms have passed, the message is re-queued and any older pending one is
     * removed, so the latest value wins. Example: a commit at t=0 has interval 0 and is re-posted
     * after 900 ms. At t≈900 the delay is 0 or negative, which Handler treats as 0, so it is
     * re-posted at once until the interval passes 1000. The value is then applied and the window
     * is reset.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLE_DIGITAL_ZOOM_CHECK_VALUE) {
                if (lastDigitalZoomTime == 0) {
                    lastDigitalZoomTime = System.currentTimeMillis();
                }
                long interval = System.currentTimeMillis() - lastDigitalZoomTime;
                if (interval > 1000) {
                    lastDigitalZoomTime = 0;
                    try {
                        // A payload that is not a Float throws here, and the exception is
                        // swallowed, so nothing is committed.
                        float value = (Float) msg.obj;
                        mLiveConfigPresenter.setZoomValue(value);
                        Bundle bundle = new Bundle();
                        bundle.putFloat("digital_zoom", value);
                        // Sends the committed value under "Live"; onContactAvailable applies a
                        // "digital_zoom" bundle to the ruler and its label.
                        ContactBridge.send(X35LiveControl4LandFragment.this, bundle);
                    } catch (Exception ignored) {
                    }
                } else {
                    // 缩放值变化过快时延后再提交
                    mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
                    Message next = mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, msg.obj);
                    mHandler.sendMessageDelayed(next, 900 - interval);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only on the visible page and only once the surface exists; prompts are
        // cleared before starting.
        if (getUserVisibleHint() && isSurfaceCreated()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            mLiveControlPresenter.onResume();
            mLiveControlPresenter.startPlay();
            mLiveConfigPresenter.refreshWitheLight();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the pan-tilt gesture state is read from the presenter with the
        // argument true and passed to updatePtzGesture.
        if (isVisibleToUser && mPTZControlPresenter != null) {
            updatePtzGesture(mPTZControlPresenter.isPtzGestureEnable(true));
        }
    }

    @Override
    public void onPause() {
        // Only the visible page stops playback, recording and sound, and disables the panel,
        // before the base class pauses.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            showPanelState(false);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pending zoom commits are dropped first so none runs against views that are being
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();

        ContactBridge.unregister(this);
        ContactBridge.unregister(mPtzChangeBridge);
        ContactBridge.unregister(mFloatBridge);
        // The pan-tilt presenter is not in the managed presenter list, so it must be detached
        // here.
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
        }
        if (mRecordDialog != null) {
            if (mRecordDialog.isShowing()) {
                mRecordDialog.dismiss();
            }
            mRecordDialog = null;
        }
        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
        // Removes the ruler listener, whose callbacks reference mHandler, mRenderPipe and the
        // label.
        if (null != ruleView) {
            ruleView.setOnValueChangedListener(null);
        }

        mMultiChannelOpenFailedList.clear();
        mTopFunctionList.clear();
        mPTZSensorHelper = null;
        mTalkViewHelper = null;
        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
        mTalkingAnimationManager = null;
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Leaving landscape closes this layer's popups, dialogs and guide, turns off key 97 if it
        // is pressed (calling switchFullScreen), and drops any pending zoom commit.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Republishes the current call status so other bridge users match this page after
            // rotation.
            notifyCallStatusChange();
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }

            if (mSplitWindow != null && mSplitWindow.isShowing()) {
                mSplitWindow.dismiss();
            }

            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }

            dismissDisplayModeWindow();
            if (null != mScreenGuide) {
                mScreenGuide.remove();
            }

            FunctionViewInfo oneClickOperationInfo = mViewHelper.getFunctionView(97);
            if (null != oneClickOperationInfo && oneClickOperationInfo.isPressed()) {
                mViewHelper.setPressStatus(oneClickOperationInfo, false, false);
                mLiveControlPresenter.switchFullScreen();
            }

            // A ruler value still waiting in the debounce is discarded, not committed, when
            // rotating to portrait.
            if (mHandler != null) {
                mHandler.removeMessages(HANDLE_DIGITAL_ZOOM_CHECK_VALUE);
            }

            if (null != ruleView) {
                if (isShouldHasRuleView) {
                    hideRuleViewAnimation();
                }
            }
        }

        // The visible page forwards every orientation change, landscape as well as portrait, to
        // the live-control presenter.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 104 comes from call() for audio recording and 101 from capture()/record() for
        // storage write. A negative first result (denied) opens the matching explanation dialog;
        // an empty result array is ignored.
        if (grantResults.length > 0) {
            if (requestCode == 104) {
                if (grantResults[0] < 0) {
                    showRecordDialog();
                }
            } else if (requestCode == 101) {
                if (grantResults[0] < 0) {
                    showSDWriteDialog();
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enable, boolean fromGroup) {
        super.setEnabled(enable, fromGroup);
        if (enable) {
            if (fromGroup) {
                // A group enable reapplies the render status and the last split mode that
                // setDisplaySplitMode stored.
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }
            // The event pre-search is skipped while mIDisplayView is still null.
            if (mIDisplayView != null && !mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
                mLiveControlPresenter.tryEventPreSearch();
            }

            if (mIDisplayView != null) {
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }

            // Restores the ruler from the presenter's zoom value only when it is at least 1, e.g.
            // 2.0 sets the ruler and shows "2.0x", while 0.5 leaves both unchanged.
            if (isShouldHasRuleView) {
                if (null != ruleView && null != mRuleViewText) {
                    float zoomValue = mLiveConfigPresenter.getZoomValue();
                    if (Float.compare(zoomValue, 1f) != -1) {
                        ruleView.setCurrentValue(zoomValue);
                        mRuleViewText.setText(formatZoomValue(zoomValue));
                    }
                }
            }
        }
        // Both presenters receive the flags whether enabling or disabling.
        mLiveControlPresenter.setEnabled(enable, fromGroup);
        mLiveConfigPresenter.setEnable(enable, fromGroup);
    }

    @Override
    public boolean back(boolean send) {
        // 横屏切换为竖屏
        if (getUserVisibleHint()) {
            // While visible, back asks the display for portrait and then for an unspecified
            // orientation and returns false without calling super; only a hidden page delegates.
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.back(send);
    }

    @Override
    public boolean leave() {
        // Its result tells callers whether to go on; onPlayBackClicked stops on false. The call is
        // hung up only when leaving proceeds, while the alarm is cancelled in every case.
        boolean delayExit = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (delayExit && mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();
        return delayExit;
    }

    @Override
    public void onScroll(int orientation) {
        if (getUserVisibleHint()) {
            // Gestures move the camera only on the visible page and only while the presenter
            // reports gestures enabled with the argument false.
            if (mPTZControlPresenter == null || !mPTZControlPresenter.isPtzGestureEnable(false)) {
                return;
            }
            if (mIDisplayView != null && mIDisplayView.getLogger() != null) mIDisplayView.getLogger().gestureOn(1);
            // Direction codes: 1 right, 2 left, 4 up, 3 down, anything else stops. A move is
            // dropped when the sensor is locked to the other axis, e.g. code 4 while
            // MODE_LEFT_RIGHT returns without moving.
            switch (orientation) {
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
                case 4:
                    if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_LEFT_RIGHT) {
                        return;
                    }
                    mPTZControlPresenter.moveUp();
                    break;
                case 3:
                    if (mDisplayPTZControlSensor.getCurrentMode() == X35JARemoteSensor.MODE_LEFT_RIGHT) {
                        return;
                    }
                    mPTZControlPresenter.moveDown();
                    break;
                default:
                    mPTZControlPresenter.stop();
                    break;
            }
        }
    }

    @Override
    public void initPlayChannel(int channel) {
        // Shows only the given channel by passing it as the single entry of the middle array.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{channel}, null);
    }

    @Override
    public void onSelectScreenChanged(boolean add, int selectCount, int channel) {
        // Switching to another channel cancels a running siren; otherwise the current alarm state
        // is republished.
        if (mLiveControlPresenter.getCurrentChannel() != channel) {
            if (mIsAlarm) {
                mLiveControlPresenter.cancelAlarm();
                cancelAlarmStateShow();
            } else {
                notifyAlarmStatusChange();
            }
        }

        // Every presenter that exists is moved to the new channel, the pan-tilt one only if
        // created.
        mLiveControlPresenter.selectChannel(channel);
        mLiveConfigPresenter.selectChannel(channel);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.selectChannel(channel);
        }

        if (mRestore && mIsVisible) {
            mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mRestore = false;
        }

        // Stops any push-to-talk wave animation left from the previous selection.
        talkingAnimation(false);
    }

    @Override
    public void bindPlaybackFunction() {
        mSupportPlayback = true;
        mPlayBackIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindDefinitionFunction() {
        mSupportDefinition = true;
        FunctionViewInfo definitionFunction = mViewHelper.getFunctionView(10);
        // The definition item is inserted just after key 142, else after 153, else after 28; if
        // none is in the list it is appended. An item already present is not added twice.
        if (!mTopFunctionList.contains(definitionFunction)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(142));

            if (index < 0) {
                index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(153));
            }

            if (index < 0) {
                index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            }

            if (index >= 0) {
                mViewHelper.bindView(10, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(10, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mSupportDefinition = false;
        // Removes key 10 from the list; the support flag is cleared first so a saved state
        // reflects the removal.
        mViewHelper.unbindView(10, mTopFunctionList);
    }

    @Override
    public void bindPanoramaFunction() {
        mSupportPanorama = true;
        FunctionViewInfo panoramaFunction = mViewHelper.getFunctionView(43);
        // Panorama has no anchor item and is always appended when not yet present.
        if (!mTopFunctionList.contains(panoramaFunction)) {
            mViewHelper.bindView(43, mTopFunctionList, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mSupportPanorama = false;
        mViewHelper.unbindView(43, mTopFunctionList);
    }

    @Override
    public void bindCallFunction() {
        // The two bind methods only swap the idle image of the talk button; call behavior itself
        // depends on isSupportTwoWayTalk.
        mTalkIv.setImageResource(R.mipmap.horizontal_button_talk);
    }

    @Override
    public void bindCommunicationFunction() {
        mTalkIv.setImageResource(R.mipmap.horizontal_button_call);
    }

    @Override
    public void bindPTZFunction() {
        mSupportPtz = true;
        mIsPTZShow = true;
        // The presenter is built only once and only when arguments exist, taking them and the
        // current channel, so it starts on the same device and channel as the other presenters.
        if (mPTZControlPresenter == null && getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }
        if (mPTZSensorHelper != null) {
            mPTZSensorHelper.showOnUI();
        }
        mDisplayPTZControlSensor.setListener(this);

        // Lets the config presenter choose the sensor's axis through configHorizontalPTZ or
        // configVerticalPTZ.
        mLiveConfigPresenter.configPTZOrientation();
    }

    @Override
    public void unbindPTZFunction() {
        // A detached fragment keeps its pan-tilt state unchanged.
        if (getActivity() == null) {
           return;
        }
        mSupportPtz = false;
        mIsPTZShow = false;
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.onDetach();
            mPTZControlPresenter = null;
        }

        if (mPTZSensorHelper != null) {
            mPTZSensorHelper.goneOnUI();
        }
        if(mDisplayPTZControlSensor != null) {
            mDisplayPTZControlSensor.setListener(null);
        }

    }

    @Override
    public void bindSplitFunction() {
        // The split item goes right after key 28 when that key is present and is otherwise
        // appended; bindDefinitionFunction then looks for 142 first.
        final FunctionViewInfo splitFunction = mViewHelper.getFunctionView(142);
        if (!mTopFunctionList.contains(splitFunction)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));

            if (index >= 0) {
                mViewHelper.bindView(142, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(142, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo viewInfo, int position) {
        // Every click first signals the float layer with float_display_action true. The returned
        // flag tells the adapter whether the click was consumed; keys 31, 10, 153 and 148 return
        // false.
        setFloatViewTimeAction(true);

        boolean consumeEvent = false;
        switch (viewInfo.getKey()) {
            case 145:
                consumeEvent = true;
                mLiveControlPresenter.switchFullScreen();
                // Stores the new full-screen preference as the opposite of the current press
                // state, read before the adapter updates it.
                HabitCache.setEnableLandFullScreen(!viewInfo.isPressed());
                break;
            case 31:
                record(!viewInfo.isPressed());
                break;
            case 25:
                consumeEvent = true;
                capture();
                break;
            case 10:
                // The definition popup opens only while the config presenter allows switching.
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(v);
                }
                break;
            case 142:
                consumeEvent = true;
                showSplitWindow(v);
                break;
            case 34:
                consumeEvent = true;
                mLiveControlPresenter.hangup();
                break;
            case 28:
                consumeEvent = true;
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                }
                mLiveControlPresenter.enableSound(!viewInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !viewInfo.isPressed(), false);
                break;
            case 153:
                // Turning the light on, or turning it off after the user opted out of the prompt,
                // toggles at once behind a loading dialog; otherwise a confirmation dialog is
                // shown first.
                if (!viewInfo.isPressed() || !HabitCache.getShowOffWhiteLight()) {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                } else {
                    showWitheLightOffDialog();
                }
                break;
            case 148:
                // The siren and a call are mutually exclusive, so key 148 is refused with a toast
                // during any call state.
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
                VibrateUtils.getInstance().shortVibrate();
                break;
            default:
                consumeEvent = true;
                break;
        }
        return consumeEvent;
    }

    @OnClick(R2.id.fl_live_back)
    public final void onBackClicked(View view) {
        talkingAnimation(false);
        back(true);
    }

    @OnClick(R2.id.iv_live_control_playback)
    public final void onPlayBackClicked(View view) {
        // Switching to playback first goes through leave(), which may stop it to deal with an
        // active recording.
        if (!leave()) {
            return;
        }
        hideRuleViewAnimation();
        // A visible sensor receives a synthetic cancel touch so any pan-tilt move in progress ends
        // before playback takes over.
        if (null != mPTZSensorHelper) {
            if (mPTZSensorHelper.isVisible()) {
                long now = SystemClock.uptimeMillis();
                final MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL,
                        0, 0, 0);
                mDisplayPTZControlSensor.onTouch(mDisplayPTZControlSensor, event);
            }
        }
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        showPlayPromptOnFloat(null, 0);
        showErrorPromptOnFloat(null);
        mLiveControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2LandPlayback();

    }


    @OnClick(R2.id.iv_talk)
    public final void onTalkClicked(View view) {
        // A click hangs up a two-way call (2) or starts a call when idle (-1); while connecting
        // (0) or in push-to-talk (1) clicks do nothing, and onTouch handles state 1.
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
            VibrateUtils.getInstance().shortVibrate();
        } else if (mCallStatus == -1) {
            call();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    @OnTouch(R2.id.iv_talk)
    public boolean onTouch(View view, MotionEvent event) {
        // Push-to-talk applies only in state 1. A press starts talking unless it comes within 500
        // ms of the last accepted one, e.g. a press 300 ms after the previous is ignored. Release
        // or cancel always stops talking.
        if (mCallStatus == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SystemClock.uptimeMillis() - mClickTalkTime >= 500) {
                        mClickTalkTime = SystemClock.uptimeMillis();
                        talkingAnimation(true);
                        mLiveControlPresenter.talk(false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    talkingAnimation(false);
                    mLiveControlPresenter.releaseTalk();
                    break;
                default:
                    break;
            }
        }
        // Returns false so the button's normal click handling still runs after the touch.
        return false;
    }

    /**
     * Showing starts the default wave animation and enables audio-driven frames; hiding also
     * clears the animation and disables those frames.
     */
    private void talkingAnimation(boolean flag) {
        if (mTalkWaveIv == null) {
            return;
        }
        if (flag) {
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
     * Frames from the audio callback are applied only while the wave is both enabled and visible,
     * so late callbacks after a hangup do nothing.
     */
    private void talkingAnimation(AnimationSet animationSet) {
        if (isShowTalkingAnimation && mTalkWaveIv != null && mTalkWaveIv.getVisibility() == View.VISIBLE) {
            mTalkWaveIv.startAnimation(animationSet);
        }
    }

    @OnClick(R2.id.iv_hand_up)
    public final void onHandUpClicked(View view) {
        // Hands up ends the call and stops the wave at once instead of waiting for
        // showHangupResult.
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        talkingAnimation(false);
    }

    private void showSplitWindow(View anchor) {
        // The popup is built once and reused; choosing an entry applies the split mode and saves
        // it through the config presenter.
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int value) {
                    setDisplaySplitMode(data.getValue());
                    mLiveConfigPresenter.saveSplitOption(data.getValue());
                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(0);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            // Called after mSplitWindow exists, because updateSplitDialog does nothing while the
            // window is null.
            mLiveConfigPresenter.configSplitOption();
        }
        // Selects the current split mode and places the popup under the anchor. Example: an anchor
        // at window y 40, height 120 px and a 10 dp margin of 30 px gives y = 40 + 120 + 30 = 190.
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        int margin = (int) DisplayUtil.dip2px(getContext(), 10);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        mSplitWindow.showAtLocation(anchor, location[0], location[1] + anchor.getHeight() + margin);
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        // Capture needs 50 MB (52,428,800 bytes) free; without it a failure toast is shown and
        // nothing is captured.
        if (!Memory.hasEnoughMemory(1024 * 1024 * 50)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mLiveControlPresenter.capture();
    }

    private void record(boolean record) {
        // Starting and stopping both need storage permission first; a missing permission only
        // triggers request 101.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (record) {
            mLiveControlPresenter.startRecord();
        } else {
            mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
        }
    }

    @Override
    public void setDisplaySplitMode(int splitMode) {
        // While the render pipe has a display mode above 0, the split request is ignored and
        // mPreviousSplitMode keeps its old value.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }

        mPreviousSplitMode = splitMode;
        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    @Override
    public void updateSplitDialog(final Map<Integer, Integer> split) {
        // Does nothing until the split popup exists, and leaves its data unchanged for a null map.
        // Each map key becomes an item value and its mapped number the title.
        if (mSplitWindow == null) {
            return;
        }
        if (split != null) {
            List<MultiItemData> items = new ArrayList<>();
            for (Integer value : split.keySet()) {
                MultiItemData data = new MultiItemData();
                data.setValue(value);
                data.setTitle(split.get(value) + "");
                items.add(data);
            }
            // The items are reversed from the map's iteration order before display.
            Collections.reverse(items);
            mSplitWindow.setData(items);
            mSplitWindow.setLandMode(true, 2);
        }
    }

    @Override
    public void showPanelState(boolean enable) {
        // Sets the whole panel, then gives pressed keys 30 and 31 their own enable call so an
        // ongoing capture or recording keeps its state.
        mViewHelper.setEnableStatus(enable);

        final FunctionViewInfo captureFunction = mViewHelper.getFunctionView(30);
        if (captureFunction != null && captureFunction.isPressed()) {
            mViewHelper.setEnableStatus(captureFunction);
        }

        final FunctionViewInfo recordFunction = mViewHelper.getFunctionView(31);
        if (recordFunction != null && recordFunction.isPressed()) {
            mViewHelper.setEnableStatus(recordFunction);
        }

        // When enabling without preset support, keys 48 and 49 are explicitly disabled.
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

    @Override
    public void showCallResult(boolean success, boolean isSpeaker) {
        // Results that arrive while the fragment is not resumed are dropped, leaving mCallStatus
        // unchanged.
        if (!isResumed()) {
            return;
        }
        if (success) {
            handleCallResult(isSpeaker);
            // With two-way talk the audio opens right away and the state becomes 2; otherwise the
            // state becomes 1 and audio is sent only while the button is held.
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                mLiveControlPresenter.talk(true);
                mCallStatus = 2;
            } else {
                mCallStatus = 1;
            }
        } else {
            // A failed call restores the idle look and shows the message for the current talk
            // mode; the push-to-talk failure also clears the calling status.
            resetNormalStatus();
            if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
                showToast(SrcStringManager.SRC_preview_call_fail);
            } else {
                JAToast.show(getContext(), SrcStringManager.SRC_preview_intercom_fail);
                notifyCallingStatusChange(false);
            }
            mCallStatus = -1;
        }
        // Whatever the outcome, the status is published and the talk button, disabled in call(),
        // is enabled again.
        notifyCallStatusChange();
        mTalkViewHelper.setEnable(true);
    }

    private void showCallConnecting() {
        mTalkIv.setImageResource(R.mipmap.horizontal_talk_loading);
        mTalkIv.startAnimation(mCallConnectAnimation);
        mTalkViewHelper.setEnable(false);
    }

    private void resetNormalStatus() {
        // Restores the idle image for the current talk mode, hides the hand-up button in
        // push-to-talk mode, and stops the loading animation.
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkIv.setImageResource(R.mipmap.horizontal_button_call);
        } else {
            mTalkHandUpIv.setVisibility(View.GONE);
            mTalkIv.setImageResource(R.mipmap.horizontal_button_talk);
        }
        mTalkIv.clearAnimation();
        mTalkViewHelper.setEnable(true);
        // Also hides the control layer, subject to the deferral in togglePlayViewVisibility while
        // the ruler is dragged.
        togglePlayViewVisibility(false);
    }

    private void handleCallResult(boolean isSpeaker) {
        // Grows the button to 70 dp and swaps images: two-way talk gets the hang-up image and a
        // running wave, push-to-talk gets the talking image and a visible hand-up button.
        reSizeCallView(CALL_SIZE_TALKING);
        mTalkIv.clearAnimation();
        if (mLiveConfigPresenter.isSupportTwoWayTalk()) {
            mTalkIv.setImageResource(R.mipmap.horizontal_button_handup_big);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_calling_bg);
            talkingAnimation(true);
        } else {
            mTalkIv.setImageResource(R.mipmap.horizontal_button_talking);
            mTalkWaveIv.setImageResource(R.drawable.shape_preview_talking_bg);
            mTalkHandUpIv.setVisibility(View.VISIBLE);
        }
        // For a speaker call, sound is turned on and keys 27 and 28 are pressed so the bar
        // matches.
        if (isSpeaker) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    @Override
    public void showHangupResult(boolean success) {
        // A two-way call in state 2 releases talk and stops the wave directly.
        if (mLiveConfigPresenter.isSupportTwoWayTalk() && mCallStatus == 2) {
            mLiveControlPresenter.releaseTalk();
            talkingAnimation(false);
        } else {
            // Otherwise a visible wave means push-to-talk may be held, so a synthetic cancel is
            // sent to the button and to onTouch, which still sees state 1 and releases talk.
            if (mTalkWaveIv.getVisibility() == View.VISIBLE) {
                long now = SystemClock.uptimeMillis();
                final MotionEvent event = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_CANCEL,
                        0, 0, 0);
                mTalkIv.onTouchEvent(event);
                onTouch(mTalkIv, event);
            }
        }
        // The state is reset only after the release above, since onTouch acts only in state 1.
        mCallStatus = -1;

        handleHangupResult(success);
        notifyCallStatusChange();
    }

    public void handleHangupResult(boolean success) {
        // Always shrinks the button to 60 dp and restores the idle look; sound is turned off only
        // when the hangup succeeded.
        reSizeCallView(CALL_SIZE_NORMAL);
        resetNormalStatus();
        if (success) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    private void reSizeCallView(int sizeDip) {
        // Width and height are both set from dp, e.g. 70 dp at density 3 gives 210 × 210 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTalkIv.getLayoutParams();
        params.width = (int) DisplayUtil.dip2px(getActivity(), sizeDip);
        params.height = (int) DisplayUtil.dip2px(getActivity(), sizeDip);
        mTalkIv.setLayoutParams(params);
    }

    @Override
    public void showPlayError(int errorCode, int channel) {
        // Maps the error code to a prompt for the float layer and then applies the common cleanup:
        // disabled controls, notified pan-tilt state, stopped recordings, ended call and removed
        // guide.
        String err = null;
        switch (errorCode) {
            case -20:
                // -20 shows one message for shared or monopoly devices and another for all other
                // devices.
                if (mLiveConfigPresenter.isShareDevice()) {
                    err = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if(mLiveConfigPresenter.isMonopolyDevice()){
                    err = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    err = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;
            case -30:
                // On multi-channel devices, -30 lists every failed channel in a toast and returns
                // before the common cleanup.
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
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
                    // Channels are shown one-based and comma separated, e.g. failures on channels
                    // 2 and then 0 give the sorted list [0, 2] and the text "1, 3".
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        builder.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            builder.append(", ");
                        }
                    }
                    showToast(getSourceString(SrcStringManager.SRC_channel) + builder.toString() + getSourceString(SrcStringManager.SRC_device_view_tip));
                    return;
                }
                err = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -40:
                err = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -150:
                err = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -60:
                showErrorPromptOnFloat(null);
                showPowerLowPromptOnFloat(null);
                // -60 clears the error and low-power prompts and shows the dormant prompt with its
                // icon instead of an error.
                showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
                break;
            // -90 sets no prompt but still goes through the cleanup below.
            case -90:
                break;
            case -130:
                err = getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic);
                break;
            default:
                err = getSourceString(SrcStringManager.SRC_Preview_fail_check_network);
                break;
        }
        if (err != null) {
            showErrorPromptOnFloat(err);
        }
        // Key 87 is disabled on every error that reaches this point.
        mViewHelper.setEnableStatus(false, 87);
        notifyPtzEnableStatusChange();
        mLiveControlPresenter.stopAllRecord();
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }
        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }
        // When the prompt is the network-failure text and key 31 is still pressed, record(false)
        // is also called.
        if (getSourceString(SrcStringManager.SRC_Preview_fail_check_network).equals(err) && mViewHelper.getFunctionView(31).isPressed()) {
            record(false);
        }
    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        // When the live stream stops, the play button returns and the panel is disabled.
        showPlayButton();
        showPanelState(false);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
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
    public void bindWitheLight(boolean pressed) {
        // Closes the loading dialog opened before toggleWhiteLight, then adds key 153 after key 28
        // (or at the end) if missing.
        hideLoadingDialog();
        final FunctionViewInfo definitionFunction = mViewHelper.getFunctionView(153);
        if (!mTopFunctionList.contains(definitionFunction)) {
            int index = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (index >= 0) {
                mViewHelper.bindView(153, mTopFunctionList, index + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(153, mTopFunctionList, mTopFunctionAdapter);
            }
        }
        // Keys 149 and 153 are always given the same press state.
        mViewHelper.setPressStatus(149, pressed, false);
        mViewHelper.setPressStatus(153, pressed, false);
    }

    @Override
    public void unbindWitheLight() {
        // Removes key 153 only if it is present.
        FunctionViewInfo definitionFunction = mViewHelper.getFunctionView(153);
        if (mTopFunctionList.contains(definitionFunction)) {
            mViewHelper.unbindView(153, mTopFunctionList);
        }
    }

    @Override
    public void bindDigitalZoom(int type, float currentValue) {
        // Marks the ruler active, shows the starting value, and installs the listener that mirrors
        // drag values to the float layer and commits the final one.
        isShouldHasRuleView = true;
        mRuleViewText.setText(formatZoomValue(currentValue));
        ruleView.setDataStyle(type, currentValue);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // While dragging, only the label and float layer update; nothing goes to the
                // presenter until onComplete.
                String valueStr = formatZoomValue(value);
                mRuleViewText.setText(valueStr);
                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", valueStr);
                ContactBridge.send(mFloatBridge, bundle);
            }

            @Override
            public void onComplete(float finalValue) {
                // The final value enters the debounce in mHandler rather than being applied at
                // once.
                mHandler.obtainMessage(HANDLE_DIGITAL_ZOOM_CHECK_VALUE, finalValue).sendToTarget();
                String valueStr = formatZoomValue(finalValue);
                mRuleViewText.setText(valueStr);
                tryStartRuleViewAnimation(valueStr);
                // The render view's scale is reset over 500 ms after each ruler gesture.
                mRenderPipe.resetScaleScreenInDuration(500);
                // Carries out a hide that togglePlayViewVisibility deferred during the drag and
                // clears the request.
                if (isShouldHasRuleView && wantFloatHideWhileRuleViewAction) {
                    togglePlayViewVisibility(false);
                    wantFloatHideWhileRuleViewAction = false;
                }
            }
        });
        mRuleViewLayout.setVisibility(View.VISIBLE);
        mBottomBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void unBindDigitalZoom() {
        // Clears the flag before hiding so later rule view checks skip the ruler.
        isShouldHasRuleView = false;
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        hideRuleViewAnimation();
    }

    @Override
    public void show4FirstFrame(int channel) {
        // The first frame re-enables a disabled panel and clears the float prompts.
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            showPanelState(true);
        }
        FunctionViewInfo sound = mViewHelper.getFunctionView(28);
        // Sound follows key 28's press state each time a first frame arrives.
        mLiveControlPresenter.enableSound(sound.isPressed(), false);
    }

    @Override
    public void showCaptureResult(boolean result, String path, boolean isContainer) {
        super.showCaptureResult(result, path, isContainer);

        if (getActivity() != null) {
            if (result) {
                // After a successful capture the controls and float layer are hidden on the UI
                // thread; nothing is done when the fragment has no activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        togglePlayViewVisibility(false);
                        setFloatViewVisible(false);
                    }
                });
            }
        }
    }

    @Override
    public void showRecordStatus(int timestamp) {
        // Keys 31 and 30 are pressed together during recording and released together afterwards.
        mViewHelper.setPressStatus(31, true, false);
        mViewHelper.setPressStatus(30, true, false);
        super.showRecordStatus(timestamp);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(31, false, false);
        mViewHelper.setPressStatus(30, false, false);
        super.hideRecordStatus();
        // With the panel disabled, both keys are also disabled explicitly after release so they do
        // not stay active.
        if (!mViewHelper.isSetEnable()) {
            final FunctionViewInfo captureFunction = mViewHelper.getFunctionView(30);
            final FunctionViewInfo recordFunction = mViewHelper.getFunctionView(31);

            mViewHelper.setEnableStatus(captureFunction, false);
            mViewHelper.setEnableStatus(recordFunction, false);
        }
    }

    @Override
    public void showRecordingResult(boolean result, long totalTime) {
        // Whole seconds are split into hours, minutes and seconds. Hours appear only when above 0;
        // minutes appear when either minutes or hours are above 0, so 1 h 0 min 5 s still shows
        // the 0-minute part, while 0 h 0 min 7 s shows only the seconds.
        int totalSecond = (int) (totalTime / 1000);
        int showSecond = DateUtil.parseSecond(totalSecond);
        int showMinute = DateUtil.parseMinute(totalSecond);
        int showHour = DateUtil.parseHour(totalSecond);

        String tip = getSourceString(SrcStringManager.SRC_preview_record_completed);

        if (showHour > 0) {
            tip = tip + String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), showHour);
        }

        if (showMinute > 0 || showHour > 0) {
            tip = tip + String.format(getSourceString(SrcStringManager.SRC_min), showMinute);
        }

        tip = tip + showSecond + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS);

        showToast(tip);
    }

    private void showDefinitionWindow(View anchor) {
        // Built once with the presenter's definition data; later openings only move the selection.
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            mDefinitionWindow.setTextImageType();
            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            mDefinitionWindow.setBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mDefinitionWindow.setData(mLiveConfigPresenter.getDefinitionWindowData());
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int position, MultiItemData data, int value) {
                    // The stream change is always sent and the icon updated, but the switch is
                    // logged only when the new value differs from the current stream type.
                    boolean isChange = mLiveControlPresenter.getStreamType() != data.getValue();
                    mLiveControlPresenter.changeStream(data.getValue());
                    updateSteamIcon(data.getValue());
                    if (isChange) {
                        getLogger().switchStream();
                    }
                    return false;
                }
            });
        }
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());
        int margin = (int) DisplayUtil.dip2px(getContext(), 10);
        // Shown with a vertical offset of twice the anchor height plus a 10 dp margin.
        mDefinitionWindow.show(anchor, 0, anchor.getHeight() * 2 + margin);
    }

    private void togglePlayViewVisibility(boolean showUI) {
        // A hide asked for during a ruler drag is postponed through
        // wantFloatHideWhileRuleViewAction; showing is never postponed.
        if (isShouldHasRuleView && ruleView.inAction() && !showUI) {
            wantFloatHideWhileRuleViewAction = true;
            return;
        }
        mDisplayFunctionControlTopRv.setVisibility(showUI ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(showUI ? View.VISIBLE : View.GONE);
        if (mSupportPlayback) {
            mPlayBackIv.setVisibility(showUI ? View.VISIBLE : View.GONE);
        }
        // During any call state the talk button stays visible even when the rest of the controls
        // hide.
        if (mCallStatus != -1) {
            mTalkIv.setVisibility(View.VISIBLE);
        } else {
            mTalkIv.setVisibility(showUI ? View.VISIBLE : View.GONE);
        }
        if (mIsPTZShow) {
            mPTZSensorHelper.setVisibility(showUI ? View.VISIBLE : View.GONE, true);
        }
        // Hiding also closes the definition and display-mode popups that are anchored to the
        // hidden views.
        if (!showUI) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            dismissDisplayModeWindow();
        }
        if (isShouldHasRuleView) {
            mRuleViewLayout.setVisibility(showUI ? View.VISIBLE : View.GONE);
            mBottomBg.setVisibility(showUI ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 发起报警
     */
    private void sendAlarm() {
        // Does nothing during a call, matching the check in the siren button handler.
        if (mCallStatus == -1) {
            mLiveControlPresenter.alarm();
            mIDisplayView.getLogger().alarmCnt();
        }
    }

    /**
     * 报警后有倒计时
     */
    private void alarmCountdown() {
        // Marks the alarm on and presses key 148; the same 15 s timer (ticks ignored) is reused
        // for later alarms, and when it finishes it unpresses the key, cancels the alarm and
        // publishes the change.
        mIsAlarm = true;
        if (mAlarmCountdownTimer == null) {
            mAlarmCountdownTimer = new CountDownTimer(15000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) { }

                @Override
                public void onFinish() {
                    // Skips the reset when the fragment is no longer attached.
                    if (isAdded() && !isDetached()) {
                        mViewHelper.setPressStatus(148, false, false);
                        mLiveControlPresenter.cancelAlarm();
                        mIsAlarm = false;
                        notifyAlarmStatusChange();
                    }
                }
            };
        }
        mViewHelper.setPressStatus(148, true, false);
        mAlarmCountdownTimer.start();
        notifyAlarmStatusChange();
    }

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("alarm_action", mIsAlarm);
        // Uses sendByStick, unlike the other notifications here, which use send.
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void showAlarmDialog() {
        // The dialog is built and configured on first use and only shown again later; it cannot be
        // cancelled by back.
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(requireContext());
            mAlarmTipsDialog.setFixWidth(true);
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
                public void confirm(View viewClick) {
                    sendAlarm();
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View viewClick) {
                    mLiveControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean confirm) { }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    @Override
    public void showCountdown() {
        alarmCountdown();
    }

    @Override
    public void cancelAlarmStateShow() {
        // Does nothing unless an alarm is active, so calling it again has no effect.
        if (isAdded() && !isDetached() && mIsAlarm) {
            if (mAlarmCountdownTimer != null) {
                mAlarmCountdownTimer.cancel();
            }
            mViewHelper.setPressStatus(148, false, false);
            mIsAlarm = false;
            notifyAlarmStatusChange();
        }
    }

    private void call() {
        // A running siren is cancelled before calling because the two cannot run together.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        // Without record permission, only request 104 is sent; the call starts on a later click
        // after permission is granted.
        if (!PermissionUtil.isHasRecordPermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
        } else {
            if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
                //对讲时锁定当前方向
                switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
                    // Maps the current display rotation to the matching fixed orientation, e.g.
                    // ROTATION_270 locks reverse landscape; other values leave the orientation
                    // alone.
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
            // The button stays disabled while connecting until showCallResult or a bridge update
            // enables it again.
            mTalkViewHelper.setEnable(false);
            mLiveControlPresenter.call();
            mCallStatus = 0;
            showCallConnecting();
            notifyCallStatusChange();
            if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
                notifyCallingStatusChange(true);
            }
        }
    }

    @Override
    public String bridgeTag() {
        // Tag for bundles this fragment receives in onContactAvailable and sends with
        // ContactBridge.send(this, ...).
        return "Live";
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Applies a call status from another source only when it differs from the local one, so
        // the status this page published itself is not handled twice.
        if (bundle.containsKey("call_status")) {
            int status = bundle.getInt("call_status");
            if (mCallStatus != status) {
                switch (status) {
                    case 0:
                        // Connecting disables key 19 and starts the loading animation on the talk
                        // button.
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19), false);
                        mTalkIv.setImageResource(R.mipmap.horizontal_talk_loading);
                        mTalkIv.startAnimation(mCallConnectAnimation);
                        break;
                    // Status 1 has no break and shares the handling of status 2: re-enable key 19,
                    // register the talking callback with true and show the connected look without
                    // turning on the speaker.
                    case 1:

                    case 2:
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
                        mLiveControlPresenter.registerTalkingCallback(mTalkingAnimationManager, true);
                        handleCallResult(false);
                        break;
                    // Any other status runs the hangup path without success; the status itself is
                    // stored after the switch.
                    default:
                        showHangupResult(false);
                        break;
                }

                mCallStatus = status;
            }
        }
        // Incoming alarm state only updates mIsAlarm and key 148; the local countdown timer is not
        // started or cancelled.
        if (bundle.containsKey("alarm_action")) {
            if (bundle.getBoolean("alarm_action")) {
                if (!mIsAlarm) {
                    mIsAlarm = true;
                    mViewHelper.setPressStatus(148, true, false);
                }
            } else {
                if (mIsAlarm) {
                    mViewHelper.setPressStatus(148, false, false);
                    mIsAlarm = false;
                }
            }
        }
        // A committed zoom from another page is applied only while the ruler is active here.
        if (bundle.containsKey("digital_zoom")) {
            float value = bundle.getFloat("digital_zoom");
            if (null != ruleView) {
                if (isShouldHasRuleView) {
                    ruleView.setCurrentValue(value);
                    if (null != mRuleViewText) mRuleViewText.setText(formatZoomValue(value));
                }
            }
        }
        return null;
    }

    private void hideRuleViewAnimation() {
        if (null != ruleView) {
            // Stops any ruler scroll, then tells the float layer with ruleview_force_stop.
            ruleView.forceStopScroll();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ruleview_force_stop", false);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void tryStartRuleViewAnimation(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("ruleview_complete_value", text);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Publishes mCallStatus under "Live"; onContactAvailable on the receiving side compares it
     * with its own state.
     */
    private void notifyCallStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.send(this, bundle);
    }

    private void notifyCallingStatusChange(boolean calling) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("calling_status", calling);
        ContactBridge.send(this, bundle);
    }

    /**
     * Publishes the panel's enabled state through the pan-tilt bridge.
     */
    private void notifyPtzEnableStatusChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_enable_state", mViewHelper.isSetEnable());
        ContactBridge.send(mPtzChangeBridge, bundle);
    }

    /**
     * Every play prompt also sets play_prompt_btn true; callers pass null and 0 to clear the
     * prompt.
     */
    private void showPlayPromptOnFloat(String tipOrNull, int imageResourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", tipOrNull);
        bundle.putInt("play_prompt_iv", imageResourceId);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showPowerLowPromptOnFloat(String tipOrNull) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt",tipOrNull);
        ContactBridge.send(mFloatBridge,bundle);
    }

    private void showErrorPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", prompt);
        // On single-channel devices, a network-failure prompt also asks for reconnect and stops
        // playback; any other prompt sends play_need_connect false.
        if (prompt != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needConnect = prompt.equals(getSourceString(SrcStringManager.SRC_Preview_fail_check_network));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect) {
                mLiveControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void setFloatViewVisible(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Sent as true on button clicks and pan-tilt release and as false during pan-tilt moves.
     */
    private void setFloatViewTimeAction(boolean isShow) {
        Bundle data = new Bundle();
        data.putBoolean("float_display_action", isShow);
        ContactBridge.send(mFloatBridge, data);
    }

    /**
     * Built on the first denial of record permission and reused afterwards; confirming re-requests
     * the permission when the system allows, otherwise opens the settings page.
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
                public void confirm(View v) {
                    if (PermissionUtil.shouldShowRecordRequest(getContext())) {
                        PermissionUtil.requestRecordPermission(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean confirm) {

                }
            });
        }
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    /**
     * Same flow as showRecordDialog for storage write permission, used after request 101 is
     * denied.
     */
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
                public void confirm(View v) {
                    if (PermissionUtil.shouldShowSDWriteRequest(getContext())) {
                        PermissionUtil.requestSDCardWrite(getContext());
                    } else {
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean confirm) {

                }
            });
        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * Each move vibrates and sends float_display_action false; release stops the camera, sends
     * true and cancels vibration. An action matching no case still vibrates.
     */
    @Override
    public void onActionChange(int action) {
        boolean isVibrate = true;
        switch (action) {
            case X35JARemoteSensor.ACTION_UP:
                mPTZControlPresenter.moveUp();
                setFloatViewTimeAction(false);
                break;
            case X35JARemoteSensor.ACTION_DOWN:
                mPTZControlPresenter.moveDown();
                setFloatViewTimeAction(false);
                break;
            case X35JARemoteSensor.ACTION_LEFT:
                mPTZControlPresenter.moveLeft();
                setFloatViewTimeAction(false);
                break;
            case X35JARemoteSensor.ACTION_RIGHT:
                mPTZControlPresenter.moveRight();
                setFloatViewTimeAction(false);
                break;
            case X35JARemoteSensor.ACTION_RELEASE:
                //释放时不用震动
                mPTZControlPresenter.stop();
                setFloatViewTimeAction(true);
                isVibrate = false;
                break;
        }

        if (isVibrate) {
            VibrateUtils.getInstance().mixVibrate();
        } else {
            VibrateUtils.getInstance().cancelVibrate();
        }
    }

    /**
     * Confirming turns off the light behind a loading dialog, and with the box checked it disables
     * this prompt, so later off-presses on key 153 toggle directly.
     */
    private void showWitheLightOffDialog() {
        if (getContext() == null) {
            return;
        }
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(getContext());
            mWhiteLightDialog.setFixWidth(true);
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(SrcStringManager.SRC_preview_white_light_off_night_vision);
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    showLoadingDialog();
                    mLiveConfigPresenter.toggleWhiteLight();
                    if (mWhiteLightDialog.getChecked()) {
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View v) { }

                @Override
                public void dismiss(boolean confirm) { }
            });
        }
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    @Override
    public void showLoadingDialog() {
        // Created on demand only while an activity exists; showing twice has no extra effect.
        if (null == mLoadingDialog && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * Stream types 0, 1 and 2 choose their own icons; any other value keeps the default set before
     * the switch.
     */
    private void updateSteamIcon(int streamType){
        int iconResId = R.mipmap.preview_icon_sd;
        switch (streamType) {
            case 0:
                iconResId = R.mipmap.preview_icon_hd;
                break;
            case 1:
                iconResId = R.mipmap.preview_icon_sd;
                break;
            case 2:
                iconResId = R.mipmap.preview_icon_quality_auto;
                break;
        }
        // Keys 9 and 10 always get the same icon.
        mViewHelper.setImageResId(9, false, iconResId);
        mViewHelper.setImageResId(10, false, iconResId);
    }

    @Override
    public void handleBatteryLowPower() {
    }

    /**
     * Must be called before init to take effect, since init reads and then clears the flag.
     */
    public void setTotalOperation(boolean totalOperation) {
        this.totalOperation = totalOperation;
    }

    /**
     * Values below 1 are raised to 1 and one decimal is kept, e.g. 0.5 gives "1.0x" and 2.36 gives
     * "2.4x". The default locale sets the decimal separator, and a formatting exception falls back
     * to "1.0x".
     */
    private String formatZoomValue(float value) {
        String valueStr = "";
        if (Float.compare(value, 1f) == -1) {
            value = 1f;
        }
        try {
            valueStr = String.format("%.1fx", value);
        } catch (Exception e) {
            valueStr = "1.0x";
        }
        return valueStr;
    }

    /**
     * These pan-tilt layout callbacks have no effect in this landscape layout;
     * ptzMoreLayoutIsShowing always reports false.
     */
    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showHidePtzMoreLayout(boolean show) { }

    @Override
    public void showAllPTZLayout() {

    }

    @Override
    public void showHalfPTZLayout() {

    }

    @Override
    public void updatePtzGesture(boolean enable) { }

    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo viewInfo, int position) { }

    @Override
    public void remindDevPwdEmpty(@NonNull DeviceWrapper deviceWrapper, boolean quitFragment) { }
}
