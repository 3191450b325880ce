/*
 * Draws the overlay above the video display: the play button, page and channel indicators, record
 * timer, battery and signal badges, the zoom dial, and one swappable content view for play prompts
 * or errors. Most updates arrive as Bundles through ContactBridge.onContactAvailable, with each
 * recognised key handled on its own, and user actions go back out as Bundles over the same bridge.
 * The presenter supplies device data and calls the IView methods. Three TimeoutManager tasks
 * registered in init drive auto-hiding of the panel, blinking of the record dot and hiding of the
 * zoom label, and onTimeout runs them on a main-looper Handler. onDestroyView undoes those
 * registrations, removes pending posts and nulls the Handler, which onTimeout and showPlayError
 * check before posting.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.dialog.X35CommonInputDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.X35PlayErrorDialog;
import com.bravora.modulemain.dialog.X35PlayErrorHelpDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.display.ImageViewHelper;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35FloatWidgetPresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plays three roles: presenter view, bridge participant tagged "float", and receiver of
 * TimeoutManager callbacks keyed by the task ids stored in this fragment.
 */
public class X35DisplayFloatFragment extends X35DisplayFragment implements FloatWidgetContact.IView, ContactBridge.Bridge, TimeoutManager.TimeoutCallback {

    /**
     * 是否为横屏界面
     */
    private boolean mIsLandUI;

    @BindView(R2.id.display_float_fl)
    FrameLayout mDisplayFloatFl;

    @BindView(R2.id.display_float_play_iv)
    ImageView mDisplayFloatPlayIv;

    @BindView(R2.id.display_float_page_ll)
    LinearLayout mDisplayFloatPageLl;

    @BindView(R2.id.display_float_page_tv)
    TextView mDisplayFloatPageTv;

    @BindView(R2.id.display_float_fast_replay_iv)
    ImageView mDisplayFloatFastRePlayIv;

    @BindView(R2.id.display_float_vertical_fast_replay_iv)
    ImageView mDisplayFloatVerticalFastRePlayIv;

    @BindView(R2.id.display_float_record_status_v)
    View mDisplayFloatRecordStatusV;

    @BindView(R2.id.display_float_record_status_ll)
    LinearLayout mDisplayFloatRecordStatusLl;

    @BindView(R2.id.display_float_record_status_tv)
    TextView mDisplayFloatRecordStatusTv;

    @BindView(R2.id.float_container_fl)
    FrameLayout mFloatContainerFl;

    @BindView(R2.id.mobile_data_tips_ll)
    LinearLayout mMobileDataTipsLl;

    @BindView(R2.id.mobile_data_tips_tv)
    TextView mMobileDataTipsTv;

    @BindView(R2.id.float_chn_ll)
    LinearLayout mFloatChnLl;

    @BindView(R2.id.float_chn_tv)
    TextView mFloatChnTv;

    @BindView(R2.id.display_float_sceen_zoom_tv)
    TextView mDisplayFloatSceenZoomTV;

    @BindView(R2.id.display_float_battery_ll)
    LinearLayout mDisplayFloatBatteryLl;

    @BindView(R2.id.display_float_battery_bv)
    BatteryView mDisplayFloatBatteryBv;

    @BindView(R2.id.display_float_battery_tv)
    TextView mDisplayFloatBatteryTv;

    @BindView(R2.id.display_float_record_total_time_ll)
    LinearLayout mRecordTotalTimeLl;

    @BindView(R2.id.display_float_record_total_time_tv)
    TextView mRecordTotalTimeTv;

    @BindView(R2.id.layout_display_float_timebar_move_time_ll)
    LinearLayout mTimebarMoveTimeLl;

    @BindView(R2.id.layout_display_float_timebar_move_time_tv)
    TextView mTimebarMoveTimeTv;

    @BindView(R2.id.display_float_signal_number_ll)
    LinearLayout mDisplayFloatSignalNumberLl;

    @BindView(R2.id.display_float_signal_number_iv)
    ImageView mDisplayFloatSignalNumberIv;

    @BindView(R2.id.display_float_signal_number_tv)
    TextView mDisplayFloatSignalNumberTv;

    /**
     * Square dial shown while a rule view value is displayed; initView sizes it to half the
     * shorter side of mDisplayFloatFl.
     */
    @BindView(R2.id.layout_x35_display_zoom)
    ConstraintLayout zoomLayout;
    @BindView(R2.id.innerText)
    TextView innerText;
    /**
     * The inner and outer circles rotate in opposite directions during zoomAnimation.
     */
    @BindView(R2.id.inner_circle)
    View mInnerCircle;
    @BindView(R2.id.outer_circle)
    View mOuterCircle;

    /**
     * Holder for the one child of mFloatContainerFl, or null when the container is empty.
     * showPlayError and showPlayPrompt replace it, and clearFloatContent resets it.
     */
    private FloatHolder mFloatHolder;

    /**
     * Wrapper for the play/stop image. Its pressed state follows play_state bundles and successful
     * onPlayClicked calls, and onDestroyView nulls it.
     */
    private ViewHelper mPlayPanel;
    /**
     * Help dialog reused while it exists; its dismiss listener sets this back to null so the next
     * request builds a new one.
     */
    private X35PlayErrorHelpDialog mHelpDialog;
    /**
     * Main-looper Handler created in init. It is null before init and after onDestroyView.
     */
    private Handler mHandler;

    /**
     * Ids returned by TimeoutManager.addTask in init. The value -1 means no task has been
     * registered yet, and the float_display_action handling checks for it.
     */
    private int mFloatVisibleTimeout = -1;
    private int mRecordVisibleTimeout = -1;

    private int mScaleVisibleTimeout = -1;
    /**
     * Built lazily by zoomAnimation and discarded by cancelZoomAnimationAndHide, so the next
     * animation builds a fresh set.
     */
    private AnimatorSet mRuleViewAnimatorSet;

    /**
     * Whether the float panel is shown. It starts true and changes only in
     * togglePlayViewVisibility.
     */
    private boolean mIsFloatPanelShow = true;
    /**
     * Last play_channel_switch value. Orientation changes and panel toggles use it to decide
     * whether to show the channel selector again.
     */
    private boolean mIsChannelPanelShow;
    /**
     * True when the battery badge should show but is hidden because the screen is landscape.
     * changePort shows the badge again and clears the flag.
     */
    private boolean mIsBatteryShow = false;
    /**
     * 是否需要播放按钮
     */
    private boolean mIsPlayShow = false;
    /**
     * 录像时间
     */
    private SimpleDateFormat mRecordTimeFormat;
    /**
     * 输入密码验证Dialog
     */
    private X35CommonInputDialog mInputPasswordDialog;

    /**
     * Created with the fragment, so setArguments can pass data to it before init, and
     * addPresenters registers it.
     */
    private final FloatWidgetContact.Presenter mFloatWidgetPresenter = new X35FloatWidgetPresenter();
    /**
     * Used only by the password dialog to change the device password.
     */
    private final DeviceListHelper mListHelper = new DeviceListHelper();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the landscape flag saved in onSaveInstanceState, so init can choose the
        // matching layout after the fragment is recreated.
        if (savedInstanceState != null) {
            mIsLandUI = savedInstanceState.getBoolean("IS_LANDUI", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("IS_LANDUI", mIsLandUI);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Does not call super, so the Bundle is passed only to the presenter; a null Bundle is
        // ignored.
        if (args != null) {
            mFloatWidgetPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_display_float_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mFloatWidgetPresenter);
    }

    @Override
    protected void init() {
        // Registering with the bridge lets onContactAvailable receive bundles. The ids returned
        // below are compared with the type passed to onTimeout, so each field must keep its own
        // id. The tasks are registered with 5000, 3000 and 600; the last also takes a second
        // argument of 1.
        ContactBridge.register(this);
        mFloatVisibleTimeout = TimeoutManager.getInstance().addTask(5000, this);
        mScaleVisibleTimeout = TimeoutManager.getInstance().addTask(3000, this);
        mRecordVisibleTimeout = TimeoutManager.getInstance().addTask(600, 1, this);
        // Views are configured before the Handler exists, and showPlayError returns early until it
        // does.
        initView();
        mHandler = new Handler(Looper.getMainLooper());
        // mIsLandUI is false unless onCreateView restored it, so a first launch applies the
        // portrait layout.
        if (mIsLandUI) {
            changeLand();
        } else {
            changePort();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors init: bridge and timeout registrations are removed first, so no new
        // bundles or timeouts arrive while views and dialogs are released.
        ContactBridge.unregister(this);
        TimeoutManager.getInstance().removeTask(mFloatVisibleTimeout);
        TimeoutManager.getInstance().removeTask(mRecordVisibleTimeout);
        TimeoutManager.getInstance().removeTask(mScaleVisibleTimeout);
        mPlayPanel = null;
        mIDisplayView = null;
        cancelZoomAnimationAndHide();
        if (mHelpDialog != null && mHelpDialog.isShowing()) {
            mHelpDialog.dismiss();
        }

        if (mInputPasswordDialog != null) {
            if (mInputPasswordDialog.isShowing()) {
                mInputPasswordDialog.dismiss();
            }

            mInputPasswordDialog = null;
        }

        // Removes pending posts such as a queued showPlayError or a delayed replay bundle. Setting
        // the Handler to null makes onTimeout, showPlayError and the refresh callback skip their
        // work.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Removes any prompt or error view and resets mFloatHolder before the base class tears
        // down the views.
        clearFloatContent();

        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changePort();
            // While talk status content is shown, the fragment does not push the orientation back
            // to portrait.
            if (mFloatHolder != null && !(mFloatHolder instanceof TalkStatusHolder)) {
                if (getActivity() != null) {
                    int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
                    // Requests portrait only when the display rotation is 0 or 180 and the
                    // activity's requested orientation differs from ORIENTATION_PORTRAIT.
                    if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                }
            }

            // Shows the channel selector again, since a panel toggle in landscape may have hidden
            // it.
            if (mIsChannelPanelShow) {
                mFloatChnLl.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeLand();
        }
    }

    private void initView() {
        // Posted so that the container has been measured. For example, a 1080 x 608 container
        // gives a dial of 608 / 2 = 304 px square.
        mDisplayFloatFl.post(new Runnable() {
            @Override
            public void run() {
                int min = Math.min(mDisplayFloatFl.getWidth(), mDisplayFloatFl.getHeight());
                ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
                layoutParams.width = layoutParams.height = min / 2;
                zoomLayout.setLayoutParams(layoutParams);
            }
        });
        // The helper switches between the play and stop images through its pressed state.
        mPlayPanel = new ImageViewHelper(getActivity(), mDisplayFloatPlayIv);
        mPlayPanel.setImageResId(R.mipmap.play_icon, R.mipmap.person_icon_stop);

        // Initial visibility comes from the presenter; later showPage calls hide the indicator
        // when there is at most one page.
        mDisplayFloatPageLl.setVisibility(mFloatWidgetPresenter.shouldShowPage() ? View.VISIBLE : View.GONE);

        String do_not_tip = getSourceString(SrcStringManager.SRC_do_not_tip_always);
        // The tip reads as the data-consumption text followed by a space and the "do not tip"
        // text, and only the second part becomes clickable.
        String s = String.format("%1$s %2$s", getSourceString(SrcStringManager.SRC_preview_data_consumption), do_not_tip);
        SpannableString spannableString = new SpannableString(s);
        // Clicking the span hides the tip and turns off the mobile-network alarm in the "setting"
        // preferences, so the choice persists. The Cancel button only hides the tip.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mMobileDataTipsLl != null) {
                    mMobileDataTipsLl.setVisibility(View.GONE);
                }
                SettingSharePreferencesManager spm = new SettingSharePreferencesManager(getContext(), "setting");
                spm.setAlarmForMobileNetwork(false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the theme colour without an underline.
                ds.setColor(getResources().getColor(R.color.src_c1));
                ds.setUnderlineText(false);
            }
        };
        // indexOf takes the first occurrence of the clickable text, so the span covers that
        // position in the combined string.
        int i = s.indexOf(do_not_tip);
        spannableString.setSpan(clickableSpan, i, i + do_not_tip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mMobileDataTipsTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpan.
        mMobileDataTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle.containsKey("play_prompt")) {
            String s = bundle.getString("play_prompt", null);
            int iv = bundle.getInt("play_prompt_iv", 0);
            // A null prompt string hides the prompt content. Any other string shows it, with an
            // icon id where 0 selects the default icon.
            if (s != null) {
                showPlayPrompt(s, iv);
                if (isPortrait()) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            } else {
                hidePlayPrompt();
            }

            // After showPlayPrompt the holder is normally a PlayTipHolder. When the prompt was
            // hidden or could not be inflated because there was no activity, this block is
            // skipped.
            if (mFloatHolder instanceof PlayTipHolder) {
                PlayTipHolder playTipHolder = (PlayTipHolder) mFloatHolder;
                boolean btn = bundle.getBoolean("play_prompt_btn", false);
                // The reconnect button and the tip button are exclusive: showing reconnect hides
                // the tip button.
                if (btn) {
                    playTipHolder.mReconnectBtn.setVisibility(View.VISIBLE);
                    playTipHolder.mTipBtn.setVisibility(View.GONE);
                } else {
                    playTipHolder.mReconnectBtn.setVisibility(View.GONE);
                }

                // A missing key reads as 0, which hides the tip button.
                final int tipErrorType = bundle.getInt("bundle_show_tfcard_or_cloud_error_type");
                if (tipErrorType > 0) {
                    playTipHolder.mReconnectBtn.setVisibility(View.GONE);
                    playTipHolder.mTipBtn.setVisibility(View.VISIBLE);
                    String tips = "";
                    // An unlisted positive type leaves the label empty while the button stays
                    // visible.
                    switch (tipErrorType) {
                        case FloatWidgetContact.TYPE_TFCARD_EXCEPTION:
                            tips = getSourceString(SrcStringManager.SRC_playbcak_go_to_now);
                            // A TF card problem offers a button only when the presenter grants
                            // setting permission.
                            if (!mFloatWidgetPresenter.hasSettingPermission()) {
                                playTipHolder.mTipBtn.setVisibility(View.GONE);
                            }
                            break;
                        case FloatWidgetContact.TYPE_CLOUD_MIGRATION:
                            tips = getSourceString(SrcStringManager.SRC_playback_Migrate_now);
                            break;
                        case FloatWidgetContact.TYPE_CLOUD_BUY:
                            tips = getSourceString(SrcStringManager.SRC_playback_go_buy_cloud);
                            break;
                        case FloatWidgetContact.TYPE_CLOUD_OPEN:
                            tips = getSourceString(SrcStringManager.SRC_service_map_Immediately_open);
                            break;
                    }
                    playTipHolder.mTipBtn.setText(tips);
                    // The click sends the same error type back over the bridge for the receiver to
                    // act on.
                    playTipHolder.mTipBtn.setOnClickListener(view -> {
                        Bundle bd = new Bundle();
                        bd.putInt("bundle_show_tfcard_or_cloud_error_click", tipErrorType);
                        ContactBridge.send(X35DisplayFloatFragment.this, bd);
                    });
                } else {
                    playTipHolder.mTipBtn.setVisibility(View.GONE);
                }
            }
        }

        if (bundle.containsKey("play_btn")) {
            // Stored for togglePlayViewVisibility and the play_error handling; it does not change
            // any view by itself.
            mIsPlayShow = bundle.getBoolean("play_btn", false);
        }

        if (bundle.containsKey("play_state")) {
            boolean play = bundle.getBoolean("play_state", false);
            // Keeps the play/stop image in step with the player's real state.
            mPlayPanel.setPressed(play);
        }

        if (bundle.containsKey("play_error")) {
            String msg = bundle.getString("play_error", null);
            if (msg != null) {
                // need_connect selects a retry button, or a help button when false.
                boolean need_connect = bundle.getBoolean("play_need_connect", false);
                int connTimes = 0;
                if (getActivity() instanceof X35CommonDisplayActivity) {
                    connTimes = ((X35CommonDisplayActivity) getActivity()).getReConnectTimes();
                }
                // Once getReConnectTimes() exceeds 1, for example at 2, the message is replaced by
                // the connection-failed help text and need_connect is forced false, so the user
                // gets help instead of another retry.
                if (connTimes > 1) {
                    msg = getSourceString(SrcStringManager.SRC_preview_Connection_failed_help_reason);
                    need_connect = false;
                }
                // The error button is shown unless the sender explicitly passes play_error_btn as
                // false.
                showPlayError(msg, need_connect, bundle.getBoolean("play_error_btn", true));

                // When a retry is offered and no play button is wanted, the play button is hidden
                // so the two do not overlap.
                if (mPlayPanel != null && need_connect && !mIsPlayShow) {
                    mPlayPanel.setVisibility(View.GONE, true);
                }
                if (isPortrait()) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            } else {
                hidePlayError();
            }
        }

        if (bundle.containsKey("bat_status")) {
            showBatteryInfo(bundle.getString("bat_status"), bundle.getInt("bat_val", 0), bundle.getBoolean("bat_charging", false));
        }

        if (bundle.containsKey("float_display_visibility")) {
            boolean show = bundle.getBoolean("float_display_visibility");
            // Toggling only when the value differs avoids a redundant visibility change and a
            // redundant float_display_visibility broadcast.
            if (mIsFloatPanelShow != show) {
                togglePlayViewVisibility(show);
            }
        }

        if (bundle.containsKey("float_display_action")) {
            boolean action = bundle.getBoolean("float_display_action");
            // Ignored until init has registered the task. true hands the auto-hide task to doTask
            // and false cancels it.
            if (mFloatVisibleTimeout != -1) {
                if (action) {
                    TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);
                } else {
                    TimeoutManager.getInstance().cancelTask(mFloatVisibleTimeout);
                }
            }
        }

        if (bundle.containsKey("play_fast")) {
            boolean fast = bundle.getBoolean("play_fast");
            // Landscape and portrait use different fast-replay icons, which changeLand and
            // changePort swap between.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                mDisplayFloatVerticalFastRePlayIv.setVisibility(fast ? View.VISIBLE : View.GONE);
            } else {//竖屏
                mDisplayFloatFastRePlayIv.setVisibility(fast ? View.VISIBLE : View.GONE);
            }
        }

        if (bundle.containsKey("play_channel_switch")) {
            mIsChannelPanelShow = bundle.getBoolean("play_channel_switch");
            if (mIsChannelPanelShow) {
                // In landscape with the panel hidden, showing is deferred until
                // togglePlayViewVisibility shows the panel.
                if (!(mIsLandUI && !mIsFloatPanelShow)) {
                    mFloatChnLl.setVisibility(View.VISIBLE);
                }
            } else {
                mFloatChnLl.setVisibility(View.GONE);
            }
        }

        if (bundle.containsKey("record_total_time")) {
            String s = bundle.getString("record_total_time");
            if (s != null) {
                // The visibility check only skips a redundant setVisibility; the text is always
                // updated.
                if (mRecordTotalTimeLl.getVisibility() != View.VISIBLE) {
                    mRecordTotalTimeLl.setVisibility(View.VISIBLE);
                }
                mRecordTotalTimeTv.setText(s);
            } else {
                mRecordTotalTimeLl.setVisibility(View.GONE);
            }
        }

        if (bundle.containsKey("timebar_move_time")) {
            String s = bundle.getString("timebar_move_time");
            if (s != null) {
                if (mTimebarMoveTimeLl.getVisibility() != View.VISIBLE) {
                    mTimebarMoveTimeLl.setVisibility(View.VISIBLE);
                }
                mTimebarMoveTimeTv.setText(s);
            } else {
                mTimebarMoveTimeLl.setVisibility(View.GONE);
            }
        }
        //ruleview显示的时间
        if (bundle.containsKey("ruleview_value")) {
            String s = bundle.getString("ruleview_value");
            // Shows the dial with the latest value and no animation; the complete value below ends
            // the display.
            if (zoomLayout.getVisibility() != View.VISIBLE) {
                zoomLayout.setVisibility(View.VISIBLE);
            }
            innerText.setText(s);
        }

        //ruleview显示的时间,展示动画后显示,主要针对于x35系列的ruleview结束之后的效果
        if (bundle.containsKey("ruleview_complete_value")) {
            final String s = bundle.getString("ruleview_complete_value");

            // Posted to run after the current bundle has been handled. Empty text leaves the label
            // unchanged, and the dial animates if it is already visible or a value came in. The
            // animation hides the dial when it ends.
            mHandler.post(() -> {
                if (innerText != null && !TextUtils.isEmpty(s)) {
                    innerText.setText(s);
                }

                if (zoomLayout.getVisibility() == View.VISIBLE || !TextUtils.isEmpty(s)) {
                    zoomLayout.setVisibility(View.VISIBLE);
                    zoomAnimation();
                }
            });

        }

        if (bundle.containsKey("ruleview_force_stop")) {
            // Cancelling clears the animation set and hides the dial at once, without waiting for
            // the rotation to finish.
            cancelZoomAnimationAndHide();
        }

        if (bundle.containsKey("device_channel_signal")) {
            // Acts only when the ODM configuration reports isLieJuStyle. true asks the presenter
            // through signalNumber(), and false hides the signal badge.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                if (bundle.getBoolean("device_channel_signal", false)) {
                    mFloatWidgetPresenter.signalNumber();
                } else {
                    mDisplayFloatSignalNumberLl.setVisibility(View.GONE);
                }
            }
        }

        return null;
    }

    /**
     * False while the dial animation runs, so a second complete value cannot restart it midway;
     * the end and cancel callbacks set it back to true.
     */
    private boolean canZoomAnimation = true;

    /**
     * Rotates the inner circle 0 to 180 degrees and the outer circle 0 to -180 degrees together
     * over 1500 ms, keeping the dial visible during the rotation and hiding it afterwards.
     */
    private void zoomAnimation() {
        if (!canZoomAnimation) {
            return;
        }

        canZoomAnimation = false;

        if (mInnerCircle != null && mOuterCircle != null && zoomLayout != null) {
            // The set is built once and reused until cancelZoomAnimationAndHide drops it.
            if (mRuleViewAnimatorSet == null) {
                ObjectAnimator innerRotation = ObjectAnimator.ofFloat(mInnerCircle, "rotation", 0f, 180);
                ObjectAnimator outerRotation = ObjectAnimator.ofFloat(mOuterCircle, "rotation", 0f, -180);

                mRuleViewAnimatorSet = new AnimatorSet();
                mRuleViewAnimatorSet.play(innerRotation).with(outerRotation);
                mRuleViewAnimatorSet.setDuration(1500);
                mRuleViewAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        canZoomAnimation = false;

                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding on both end and cancel means the dial never stays visible after
                        // an animation stops.
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }

                        canZoomAnimation = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (zoomLayout != null) {
                            zoomLayout.setVisibility(View.GONE);
                        }
                        canZoomAnimation = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            mRuleViewAnimatorSet.start();
        }
    }

    /**
     * Cancelling a running set triggers onAnimationCancel, which hides the dial and re-enables
     * animation. The reference is then dropped so later calls build a new set.
     */
    private void cancelZoomAnimationAndHide() {
        if (mRuleViewAnimatorSet != null) {
            mRuleViewAnimatorSet.cancel();

            mRuleViewAnimatorSet = null;
        }

        if (zoomLayout != null) {
            zoomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(int text) {
        // Toasts are delegated to the display view, so this fragment needs mIDisplayView to be
        // set.
        mIDisplayView.showToast(text);
    }

    @Override
    public void showToast(String text) {
        mIDisplayView.showToast(text);
    }

    private void changeLand() {
        // Landscape layout: the record badge moves up, the channel, record-time and timebar labels
        // sit 129 dp from the bottom, and the signal badge sits 60 dp from the top.
        mIsLandUI = true;

        setViewTopMargin(mDisplayFloatRecordStatusLl, (int) DisplayUtil.dip2px(getContext(), 50));
        setViewBottomMargin(mDisplayFloatPageLl, (int) DisplayUtil.dip2px(getContext(), 6));
        setViewBottomMargin(mFloatChnLl, (int) DisplayUtil.dip2px(getContext(), 129));
        setViewBottomMargin(mRecordTotalTimeLl, (int) DisplayUtil.dip2px(getContext(), 129));
        setViewBottomMargin(mTimebarMoveTimeLl, (int) DisplayUtil.dip2px(getContext(), 129));
        setViewTopMargin(mDisplayFloatSignalNumberLl, (int) DisplayUtil.dip2px(getContext(), 60));

        // The battery badge is hidden in landscape; the flag lets changePort restore it.
        if (mDisplayFloatBatteryLl.getVisibility() == View.VISIBLE) {
            mIsBatteryShow = true;
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
        }

        // In landscape the panel is always shown, and onTimeout does not hide it there.
        if (!mIsFloatPanelShow) {
            togglePlayViewVisibility(true);
        }

        // Moves a visible fast-replay icon to its landscape counterpart so the state survives
        // rotation.
        if (mDisplayFloatFastRePlayIv.getVisibility() == View.VISIBLE) {
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.VISIBLE);
            mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
        } else {
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
        }
    }

    private void changePort() {
        // Portrait layout uses larger offsets: 80 dp for the record badge, 60 dp for the bottom
        // labels and 130 dp for the signal badge.
        mIsLandUI = false;

        // Starts the auto-hide task, since the panel may be hidden automatically only in portrait.
        TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);
        setViewTopMargin(mDisplayFloatRecordStatusLl, (int) DisplayUtil.dip2px(getContext(), 80));
        setViewBottomMargin(mDisplayFloatPageLl, (int) DisplayUtil.dip2px(getContext(), 60));
        setViewBottomMargin(mFloatChnLl, (int) DisplayUtil.dip2px(getContext(), 60));
        setViewBottomMargin(mRecordTotalTimeLl, (int) DisplayUtil.dip2px(getContext(), 60));
        setViewBottomMargin(mTimebarMoveTimeLl, (int) DisplayUtil.dip2px(getContext(), 60));
        setViewTopMargin(mDisplayFloatSignalNumberLl, (int) DisplayUtil.dip2px(getContext(), 130));

        if (mIsBatteryShow) {
            mIsBatteryShow = false;
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }

        // Moves a visible landscape fast-replay icon back to the portrait one.
        if (mDisplayFloatVerticalFastRePlayIv.getVisibility() == View.VISIBLE) {
            mDisplayFloatFastRePlayIv.setVisibility(View.VISIBLE);
            mDisplayFloatVerticalFastRePlayIv.setVisibility(View.GONE);
        } else {
            mDisplayFloatFastRePlayIv.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the view's parent to give FrameLayout.LayoutParams; any other type throws
     * ClassCastException. The same applies to setViewBottomMargin.
     */
    private void setViewTopMargin(View view, int top) {
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) view.getLayoutParams();
        ll.topMargin = top;
        view.setLayoutParams(ll);
    }

    private void setViewBottomMargin(View view, int bottom) {
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) view.getLayoutParams();
        ll.bottomMargin = bottom;
        view.setLayoutParams(ll);
    }

    @Override
    public void onSelectScreenChanged(boolean multi, int window, int channel) {
        // Channel numbers are zero-based, so channel 0 is shown as "<channel label> 1".
        mFloatWidgetPresenter.selectChannel(channel);
        mFloatChnTv.setText(getSourceString(SrcStringManager.SRC_channel) + " " + (channel + 1));
    }

    @Override
    public void onSingleClicked(int window, int position, int channel, int multi) {
        // With no argument, a single tap flips the panel between shown and hidden.
        togglePlayViewVisibility();
    }

    @Override
    public void onPageChanged(int max, int curr, int window, int channel) {
        showPage(curr, max);
    }

    /**
     * With an argument the panel is forced to that state. Without one the current state is
     * flipped, and showing it restarts the auto-hide task. For example, when the panel is shown, a
     * tap computes GONE, so mIsFloatPanelShow becomes false.
     */
    private void togglePlayViewVisibility(boolean... param) {
        int visibility = -1;
        if (param.length > 0) {
            visibility = param[0] ? View.VISIBLE : View.GONE;
        }
        if (visibility < 0) {
            visibility = mIsFloatPanelShow ? View.GONE : View.VISIBLE;
            if (visibility == View.VISIBLE) {
                TimeoutManager.getInstance().doTask(mFloatVisibleTimeout);
            }
        }

        mIsFloatPanelShow = visibility == View.VISIBLE;

        // The play button follows the panel only when the play button is wanted and pressed; when
        // it is not wanted it is always hidden.
        if (mIsPlayShow) {
            if (mPlayPanel.isPressed()) {
                mPlayPanel.setVisibility(visibility, true);
            }
        } else {
            mPlayPanel.setVisibility(View.GONE, true);
        }

        // Only the landscape channel selector follows the panel, and hiding it also closes any
        // open channel dialog.
        if (mIsLandUI) {
            if (mIsChannelPanelShow) {
                mFloatChnLl.setVisibility(visibility);
                if (visibility == View.GONE) {
                    dismissChannelDialog();
                }
            }
        }

        // Tells bridge listeners the panel's new state.
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", mIsFloatPanelShow);
        ContactBridge.send(this, bundle);
    }

    @Override
    public void onTimeout(int type) {
        // Timeouts after onDestroyView are ignored because the Handler is gone. The body is posted
        // so that views change on the main looper.
        if (mHandler == null) {
            return;
        }

        mHandler.post(() -> {
            if (type == mFloatVisibleTimeout) {
                if (isDetached()) {
                    return;
                }

                // Auto-hide applies only in portrait.
                if (!mIsLandUI) {
                    togglePlayViewVisibility(false);
                }
            } else if (type == mRecordVisibleTimeout) {
                if (mDisplayFloatRecordStatusV == null) {
                    return;
                }
                // Each record timeout flips the dot between VISIBLE and INVISIBLE; INVISIBLE keeps
                // its space so the timer text does not shift.
                mDisplayFloatRecordStatusV.setVisibility(mDisplayFloatRecordStatusV.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            } else if (type == mScaleVisibleTimeout) {
                if (mDisplayFloatSceenZoomTV != null) {
                    // The zoom label is hidden when the scale task times out.
                    mDisplayFloatSceenZoomTV.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showSignalNUmber(boolean channel_receive_signal, int dbm) {
        // The badge shows only when the channel reports a signal.
        mDisplayFloatSignalNumberLl.setVisibility(channel_receive_signal ? View.VISIBLE : View.GONE);
        if (channel_receive_signal) {
            // Chooses the icon by range: 0 to -30 powerful, -31 to -60 middle, -61 to -90 weak,
            // -91 to -99 poor. For example, -45 selects middle and the text reads "-45dBm". A
            // value above 0 or below -99 keeps the previous icon.
            if (dbm <= 0 && dbm >= -30) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_powerful);
            } else if (dbm <= -31 && dbm >= -60) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_middle);
            } else if (dbm <= -61 && dbm >= -90) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_weak);
            } else if (dbm <= -91 && dbm >= -99) {
                mDisplayFloatSignalNumberIv.setImageResource(R.mipmap.ic_wifi_signal_poor);
            }
            mDisplayFloatSignalNumberTv.setText(String.format("%ddBm", dbm));
        }
    }

    @Override
    public void showPage(int idx, int max) {
        // idx is zero-based: idx 0 with max 3 reads "1/3". The indicator is hidden when max is 1
        // or less, though its text is still updated.
        mDisplayFloatPageLl.setVisibility(max > 1 ? View.VISIBLE : View.GONE);
        mDisplayFloatPageTv.setText((idx + 1) + "/" + max);
    }

    @Override
    public void showPlayButton() {
        // Clears any prompt or error first, so the play button is not drawn under them, then shows
        // it in the not-pressed state.
        clearFloatContent();
        mPlayPanel.setPressed(false);
        mPlayPanel.show();
    }

    @Override
    public void hidePlayButton() {
        mPlayPanel.gone();
    }

    @Override
    public boolean isPlayButtonShowing() {
        // Counts as showing only when the button is visible and not pressed; the pressed state
        // follows play_state.
        return mPlayPanel != null && mPlayPanel.isVisible() && !mPlayPanel.isPressed();
    }

    /**
     * 显示播放错误
     */
    private void showPlayError(final String msg, final boolean need_connect, final boolean show_btn) {
        // Runs on the Handler and does nothing before init or after onDestroyView. The error view
        // therefore appears after the caller returns, replacing any existing float content.
        if (mHandler == null) return;
        mHandler.post(() -> {
            clearFloatContent();
            View flView = addFloatContent(R.layout.main_layout_display_float_play_error_x35);
            // The inflated view is null when there is no activity; the error is then dropped.
            if (flView == null) {
                return;
            }
            // The holder labels the button "retry" or "help" from need_connect, and its binding
            // routes clicks to onHelpClicked.
            PlayErrorHolder holder = new PlayErrorHolder(flView, need_connect);
            holder.mErrorTv.setText(msg);
            holder.mErrorBtn.setVisibility(show_btn ? View.VISIBLE : View.GONE);
            // Known messages are matched against localized strings. A match sets a new label and
            // click listener, which replaces the binding's listener, so onHelpClicked no longer
            // runs. An unmatched message keeps the default behaviour.
            if (getSourceString(SrcStringManager.SRC_devicesetting_4G_traffic).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_devicesetting_see_details);
                // The listener is replaced only when checkAndManagementLte(true) returns true;
                // otherwise the button keeps onHelpClicked.
                if (mFloatWidgetPresenter.checkAndManagementLte(true)) {
                    holder.mErrorBtn.setOnClickListener(view -> mFloatWidgetPresenter.checkAndManagementLte(false));
                }
            } else if (getSourceString(SrcStringManager.SRC_playback_camera_dormant).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_preview_wake_up_camera);
                holder.mErrorBtn.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("play_prompt_conn", true);
                    ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                });
            } else if (getSourceString(SrcStringManager.SRC_preview_video_turnedoff_turn_check).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_preview_Go_open);
                holder.mErrorBtn.setOnClickListener(view -> mFloatWidgetPresenter.goSetting());
            } else if (getSourceString(SrcStringManager.SRC_device_password_error).equals(msg)) {
                String helpText = getSourceString(SrcStringManager.SRC_help);
                holder.mErrorBtn.setText(helpText);
                // The help text depends on whether the presenter reports a shared device.
                holder.mErrorBtn.setOnClickListener(view -> showPlayErrorDialog(helpText, getSourceString(mFloatWidgetPresenter.isShareDevice() ?
                        SrcStringManager.SRC_adddevice_change_device_password_add :
                        SrcStringManager.SRC_adddevice_delete_reset_add)));
            } else if (getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_login_wrong_password_enter_again);
                holder.mErrorBtn.setOnClickListener(view -> showInputPasswordDialog());
            } else if (getSourceString(SrcStringManager.SRC_playback_No_TFcard_found).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_help);
                holder.mErrorBtn.setOnClickListener(view -> showPlayErrorDialog(msg, getSourceString(SrcStringManager.SRC_playback_check_following_questions)
                        , getSourceString(SrcStringManager.SRC_playback_check_following_questions_1)
                        , getSourceString(SrcStringManager.SRC_playback_check_following_questions_2)
                        , getSourceString(SrcStringManager.SRC_playback_check_following_questions_3)));
            } else if (getSourceString(SrcStringManager.SRC_playback_TFcard_abnormal_settings_repair).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_playback_repair);
                holder.mErrorBtn.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", mFloatWidgetPresenter.getDeviceUid());
                    // Opens the storage settings screen by route name, passing the device uid
                    // under "uid_key".
                    Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity").with(bundle).go(X35DisplayFloatFragment.this);
                });
            } else if (getSourceString(SrcStringManager.SRC_playback_Cloud_not_activated).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_buy_now);
                holder.mErrorBtn.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_show_tfcard_or_cloud_error_click", FloatWidgetContact.TYPE_CLOUD_BUY);
                    ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                });
            } else if (getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate).equals(msg)) {
                holder.mErrorBtn.setText(SrcStringManager.SRC_playback_Migrate_now);
                holder.mErrorBtn.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bundle_show_tfcard_or_cloud_error_click", FloatWidgetContact.TYPE_CLOUD_MIGRATION);
                    ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                });
            } else if (getSourceString(SrcStringManager.SRC_preview_video_played_onwatched_affect_informa_security).equals(msg)) {//播放单帧流断开
                holder.mErrorBtn.setText(SrcStringManager.SRC_palyback_keep_playing);
                holder.mErrorBtn.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("bundle_replay_action", true);
                    // Asks the player to resume through bundle_replay_action.
                    ContactBridge.send(this, bundle);
                });
            }
            // Set last, so mFloatHolder refers to a fully configured holder.
            mFloatHolder = holder;
        });
    }

    private void hidePlayError() {
        clearFloatContent();
    }

    public void showPlayPrompt(String msg, int iconId) {
        // A prompt always hides the play button.
        hidePlayButton();
        PlayTipHolder holder;
        // An existing prompt holder is reused, so repeated prompts update text and icon without
        // inflating again.
        if (mFloatHolder instanceof PlayTipHolder) {
            holder = (PlayTipHolder) mFloatHolder;
        } else {
            clearFloatContent();
            View flView = addFloatContent(R.layout.main_layout_display_float_play_tip_x35);
            if (flView == null) {
                return;
            }
            holder = new PlayTipHolder(flView);
            mFloatHolder = holder;
        }
        holder.mTipTv.setText(msg);
        // When the text wraps to four or more lines, 10 dp start and end margins are applied.
        holder.checkTextLine(4, 10);
        //如果没有设置图片 显示默认图片
        if (iconId == 0) {
            iconId = R.mipmap.icon_video_package;
        }
        holder.mTipIv.setImageResource(iconId);
    }

    public void hidePlayPrompt() {
        clearFloatContent();
    }

    @Override
    public void showRecordStatus(int start) {
        // Created once. The GMT zone makes the value format as an elapsed time and not a local
        // clock time.
        if (mRecordTimeFormat == null) {
            mRecordTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            mRecordTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        // The int is formatted as milliseconds: 3723000 gives "01:02:03". Values of 24 hours or
        // more wrap around.
        mDisplayFloatRecordStatusTv.setText(mRecordTimeFormat.format(start));
        mDisplayFloatRecordStatusV.setVisibility(View.VISIBLE);
        mDisplayFloatRecordStatusLl.setVisibility(View.VISIBLE);
        // Starts the blink task handled in onTimeout.
        TimeoutManager.getInstance().doTask(mRecordVisibleTimeout);
    }

    @Override
    public void hideRecordStatus() {
        mDisplayFloatRecordStatusLl.setVisibility(View.GONE);
        // Cancelling stops the dot's blinking along with the hidden badge.
        TimeoutManager.getInstance().cancelTask(mRecordVisibleTimeout);
    }

    @Override
    public void showBatteryInfo(String status, int power, boolean charging) {
        String s = power + "%";
        // Power outside 0 to 100 shows no percentage text, though the icon is still drawn.
        if (power < 0 || power > 100) {
            s = "";
        }
        // In landscape the badge stays hidden and the flag lets changePort show it later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏隐藏电量
            mIsBatteryShow = true;
        } else {
            mDisplayFloatBatteryLl.setVisibility(View.VISIBLE);
        }
        BatteryView.Builder builder = new BatteryView.Builder();
        // Status "ok" shows mode 2 in white while charging, or the power level otherwise, with a
        // warning colour at 15 or below. "low_power" shows an empty battery, and "none" hides the
        // badge and returns. Any other status uses mode 1 in the warning colour.
        if ("ok".equals(status)) {
            if (charging) {
                builder.setBatteryMode(2);
                builder.setPaintColor(getResources().getColor(R.color.src_white));
            } else {
                builder.setPower(power);
                if (power <= 15) {
                    builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
                } else {
                    builder.setPaintColor(getResources().getColor(R.color.src_white));
                }
            }
        } else if ("low_power".equals(status)) {
            builder.setPower(0);
            builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
        } else if ("none".equals(status)) {
            mDisplayFloatBatteryLl.setVisibility(View.GONE);
            // Clears the pending landscape flag so changePort does not show a badge for a device
            // without a battery.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏之前电量隐藏了,显示电量标志变为false
                mIsBatteryShow = false;
            }
            return;
        } else {
            builder.setBatteryMode(1);
            builder.setPaintColor(getResources().getColor(R.color.src_text_c5));
        }
        mDisplayFloatBatteryBv.updateBatteryInfo(builder.build());
        mDisplayFloatBatteryTv.setText(s);
    }

    @OnClick(R2.id.display_float_play_iv)
    protected void onPlayClicked(View view) {
        Bundle bundle = new Bundle();
        // Asks the receiver to change to the opposite of the current pressed state.
        bundle.putBoolean("play_action", !mPlayPanel.isPressed());

        Object result = ContactBridge.send(this, bundle);
        // The image flips only when the bridge returns Boolean true; null or any other result
        // leaves it unchanged.
        if (result instanceof Boolean && (Boolean) result) {
            mPlayPanel.setPressed(!mPlayPanel.isPressed());
        }
    }

    @OnClick(R2.id.mobile_data_tips_cancel)
    protected void onClickedCancelMobileDataTips() {
        // Unlike the span in the tip, this hides the tip only for now and changes no preference.
        if (mMobileDataTipsLl != null) {
            mMobileDataTipsLl.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.float_chn_ll)
    protected void onChannelClicked(View view) {
        // The channel dialog opens only when presenter.checkRecording() returns true.
        if (mFloatWidgetPresenter.checkRecording()) {
            showChannelDialog(view);
        }
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void changeControlCurtain(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_change_curtain", show);
        // Sent with sendByStick rather than send.
        ContactBridge.sendByStick(this, bundle);
    }

    private View addFloatContent(int layoutId) {
        // Returns null without an activity, and callers then skip building a holder.
        if (getActivity() == null) {
            return null;
        }

        // The container is passed so the layout's parameters are resolved against it; attaching is
        // left to addView.
        View flView = LayoutInflater.from(getActivity()).inflate(layoutId, mFloatContainerFl, false);
        mFloatContainerFl.addView(flView);
        mFloatContainerFl.setVisibility(View.VISIBLE);
        return flView;
    }

    private void clearFloatContent() {
        // Acts only when content exists, so an empty container leaves mFloatHolder and the
        // container's visibility as they are.
        if (mFloatContainerFl.getChildCount() > 0) {
            mFloatContainerFl.removeAllViews();
            mFloatContainerFl.setVisibility(View.GONE);
            mFloatHolder = null;
        }
    }

    @Override
    public void showMobileDataTips() {
        mMobileDataTipsLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWeekNetworkUI(boolean disconnect) {
    }

    @Override
    public void showSteamDisconnectStatus() {
        // Does nothing while a prompt or error is already shown, so it never replaces one.
        if (mFloatContainerFl.getChildCount() > 0)
            return;

        showPlayError(getSourceString(SrcStringManager.SRC_preview_video_played_onwatched_affect_informa_security), false, true);
    }

    @Override
    public void showLTEDataTraffic(float trafficUsed) {

    }

    @Override
    public void showCruise(boolean available) {

    }

    @Override
    public void handleLastPlayBackTo(int from, String action) {

    }

    @Override
    public void showTalkStatus(final int status, final int SrcString) {

    }

    @Override
    public void hideTalkStatus() {

    }

    @Override
    public void showStreamSpeed(String netSpeed) {
    }

    /**
     * Base for views placed in the float container. Binding happens in the constructor, so
     * subclasses can use their fields right after super(v).
     */
    public class FloatHolder {
        /**
         * Holds the runtime subclass name, for example "PlayTipHolder".
         */
        private String mTag = X35DisplayFloatFragment.FloatHolder.this.getClass().getSimpleName();

        public FloatHolder(View v) {
            ButterKnife.bind(FloatHolder.this, v);
        }

        public String getTag() {
            return mTag;
        }
    }

    /**
     * Holder for the play prompt: icon, message, reconnect button and a tip button configured by
     * onContactAvailable.
     */
    public class PlayTipHolder extends FloatHolder {

        @BindView(R2.id.display_float_play_tips_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_tips_iv)
        ImageView mTipIv;

        @BindView(R2.id.display_float_play_tips_tv)
        TextView mTipTv;

        @BindView(R2.id.reconnect_btn)
        TextView mReconnectBtn;

        @BindView(R2.id.play_tips_btn)
        TextView mTipBtn;

        public PlayTipHolder(View v) {
            super(v);
        }

        @OnClick(R2.id.reconnect_btn)
        void onReconnect(View view) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_prompt_conn", true);
            ContactBridge.send(X35DisplayFloatFragment.this, bundle);
        }

        /**
         * Posted because line counts are known only after layout. A maxLine of 0 or less disables
         * the check.
         */
        public void checkTextLine(final int maxLine, final float p) {
            if (maxLine <= 0) {
                return;
            }
            mTipTv.post(() -> {
                // For example, checkTextLine(4, 10) on a five-line message sets 10 dp start and
                // end margins; three lines leave the margins unchanged.
                if (mTipTv.getLineCount() >= maxLine) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTipTv.getLayoutParams();
                    if (layoutParams != null) {
                        int px = (int) DisplayUtil.dip2px(mTipTv.getContext(), p);
                        layoutParams.setMarginStart(px);
                        layoutParams.setMarginEnd(px);
                        mTipTv.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * Holder for the play error view. Its button retries or opens help depending on need_connect,
     * unless showPlayError replaces the listener.
     */
    public class PlayErrorHolder extends FloatHolder {
        @BindView(R2.id.display_float_play_error_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_tv)
        TextView mErrorTv;

        @BindView(R2.id.display_float_play_error_btn)
        TextView mErrorBtn;

        private boolean isNeedConnect;

        public PlayErrorHolder(View v, boolean need_connect) {
            super(v);
            isNeedConnect = need_connect;
            // The button label follows need_connect.
            if (need_connect) {
                mErrorBtn.setText(SrcStringManager.SRC_retry);
            } else {
                mErrorBtn.setText(SrcStringManager.SRC_help);
            }
        }

        @OnClick(R2.id.display_float_play_error_btn)
        void onHelpClicked() {
            if (getContext() == null) return;
            if (isNeedConnect) {
                // Retry clears the error, increments the activity's reconnect counter that
                // onContactAvailable checks, and requests playback through play_action.
                hidePlayError();
                if (getActivity() instanceof X35CommonDisplayActivity) {
                    ((X35CommonDisplayActivity) getActivity()).setReConnectTimes();
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_action", true);
                ContactBridge.send(X35DisplayFloatFragment.this, bundle);
            } else {
                // For the connection-full message a plain help dialog is shown; other messages use
                // the device help dialog.
                if (getSourceString(SrcStringManager.SRC_Preview_connect_number_full).equals(mErrorTv.getText().toString())) {
                    showPlayErrorDialog(getSourceString(SrcStringManager.SRC_help), getSourceString(SrcStringManager.SRC_Preview_connect_number_full_help));
                } else {
                    // A new dialog is built for the device uid, or an existing one gets the
                    // current uid before it is shown again.
                    if (mHelpDialog == null) {
                        mHelpDialog = new X35PlayErrorHelpDialog(getContext(), mFloatWidgetPresenter.getDeviceUid());
                        mHelpDialog.setOnDismissListener(di -> {
                            mHelpDialog = null;
                        });
                        mHelpDialog.show();
                    } else {
                        mHelpDialog.setEseeId(mFloatWidgetPresenter.getDeviceUid());
                    }

                    if (!mHelpDialog.isShowing()) {
                        mHelpDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Holder for talk status content; onConfigurationChanged checks for this type before forcing
     * portrait.
     */
    public class TalkStatusHolder extends FloatHolder {

        @BindView(R2.id.display_float_talk_tip_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_talk_tip_iv)
        ImageView mStatusIv;

        @BindView(R2.id.display_float_talk_tip_tv)
        TextView mStatusTv;

        public TalkStatusHolder(View v) {
            super(v);
        }
    }

    public class PlayErrorBuyTipHolder extends FloatHolder {

        @BindView(R2.id.display_float_play_error_buy_tip_ll)
        LinearLayout mRootLl;

        @BindView(R2.id.display_float_play_error_buy_tip_tip_tv)
        TextView mTipTv;

        @BindView(R2.id.display_float_play_error_buy_tip_tv)
        TextView mTitleTv;

        @BindView(R2.id.display_float_play_error_buy_tip_description_tv)
        TextView mDescriptionTv;

        public PlayErrorBuyTipHolder(View v) {
            super(v);
        }
    }

    /**
     * Builds the password dialog once and reuses it. It can be dismissed only through its own
     * buttons, since outside touches and back presses are disabled.
     */
    private void showInputPasswordDialog() {
        if (mInputPasswordDialog == null) {
            mInputPasswordDialog = new X35CommonInputDialog(getContext());
            mInputPasswordDialog.show();
            mInputPasswordDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mInputPasswordDialog.setCanceledOnTouchOutside(false);
            mInputPasswordDialog.setCancelable(false);
            mInputPasswordDialog.setOnClickListener(new X35CommonInputDialog.OnClickListener() {
                @Override
                public void onComplete(String result) {
                    // Sends the new password through DeviceListHelper with 1 as the third
                    // argument. The callback ignores results that arrive after the fragment has
                    // lost its activity.
                    mListHelper.modifyServerPassword(mFloatWidgetPresenter.getDeviceWrapper(), result, 1, command -> {
                        if (getActivity() == null) return;
                        // Only a command of type 17 closes the dialog. Result 1 refreshes the
                        // device list before replaying, and any other result asks to replay at
                        // once.
                        if (command.type == 17) {
                            mInputPasswordDialog.dismiss();
                            if (command.result == 1) {
                                refreshList();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("bundle_replay_action", true);
                                ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                            }

                        }
                    });
                }

                private void refreshList() {
                    // Refreshes with tag 1. Once that refresh completes and the view still exists,
                    // replay is requested after 1000 ms.
                    DeviceListManager.getDefault().refresh(1, new ListChangedCallback() {
                        @Override
                        public void onRefreshCompleted(int tag, boolean isServer) {
                            if (tag == 1 && mHandler != null) {
                                mHandler.postDelayed(() -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("bundle_replay_action", true);
                                    ContactBridge.send(X35DisplayFloatFragment.this, bundle);
                                }, 1000);
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    mInputPasswordDialog.dismiss();
                }
            });
        } else {
            // A reused dialog starts with an empty input field.
            mInputPasswordDialog.mInputEt.setText("");
        }
        if (!mInputPasswordDialog.isShowing()) {
            mInputPasswordDialog.show();
        }
    }

    private void showPlayErrorDialog(String title, String... contents) {
        // Each call builds a new dialog, shows it, then sets the title and appends the contents in
        // argument order.
        X35PlayErrorDialog playErrorDialog = new X35PlayErrorDialog(getContext());
        playErrorDialog.show();
        playErrorDialog.setTitle(title);
        for (String content : contents) {
            playErrorDialog.appendContent(content);
        }
    }

    @Override
    public String bridgeTag() {
        // The tag under which this fragment takes part in ContactBridge exchanges.
        return "float";
    }

    @Override
    public void onScaleZoomBack(float scale, float x, float y) {
    }

    @Override
    public void switchCruise(boolean check) {

    }
}
