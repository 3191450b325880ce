/*
 * Drives the event-playback screen: a horizontal date strip, a draggable time bar, a row of
 * function buttons, and a floating overlay reached through ContactBridge. Two presenters implement
 * the same control contract, one for card playback and one for cloud playback.
 * mEventControlPresenter points at whichever is active, and selectPlayMode swaps it, while a third
 * presenter configures functions, dialogs and download pages. Searches report back through
 * onSearchStart and showSearchResult, which draw record blocks on the bar, start playback and
 * fetch the neighbouring days. Delayed work is queued as messages on mHandler: play after a drag,
 * hiding the drag time, and auto-playing the next record. onDestroyView removes those messages and
 * nulls the handler.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.chenenyu.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.BuyCloudTipsPopupWindow;
import com.bravora.modulemain.dialog.CloudWillExpireTipDialog;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One object serves as the view for both presenter contracts, as a ContactBridge party tagged
 * "event", as the function-row listener, as the tab listener and as the date-strip listener.
 * Presenters, widgets and the bridge therefore all call into the same shared fields below.
 */
public class X35EventControlFragment extends X35DisplayFragment implements
        EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TabLayout.OnTabSelectedListener,
        X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * One day in milliseconds. showSearchResult adds it to, or subtracts it from, the start of the
     * shown day to recognise results for the following and the preceding day.
     */
    private static final long DAY_TIME_IN_MILLIS = 86400000L;
    /**
     * Request code for the cloud service screen. onActivityResult matches it, and on RESULT_OK
     * sets mOperationCloudService, which from then on stops showCloudOpenTip from appearing.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    /**
     * Time bar whose current time, in seconds, is read to start, seek, download, switch modes and
     * remember the last position. Its drag and zoom callbacks are wired in initView.
     */
    @BindView(R2.id.view_event_ctrl_end_picture)
    X35DateTimeBarView mDateTimeBar;
    @BindView(R2.id.rcv_event_ctrl_day_list)
    JARecyclerView mDateRv;
    @BindView(R2.id.rcv_display_event_display_function_list)
    JARecyclerView mDisplayFunctionControlRv;
    @BindView(R2.id.main_fragment_display_event_play_prompt_lte_loading)
    View mSearchLoadingV;

    @BindView(R2.id.tv_event_type_1)
    TextView mEventType1Tv;
    @BindView(R2.id.tv_event_type_2)
    TextView mEventType2Tv;
    @BindView(R2.id.main_fragment_event_display_playback_all)
    TextView mPlaybackAllTv;
    @BindView(R2.id.main_fragment_event_display_scale_img_left)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.main_fragment_event_display_scale_img_right)
    ImageView mScaleImgRightIv;
    @BindView(R2.id.main_fragment_display_event_played_live_view)
    LinearLayout mLiveLl;
    @BindView(R2.id.main_fragment_display_event_played_live_tv)
    TextView mLiveTv;
    @BindView(R2.id.lyt_event_ctrl_function)
    LinearLayout mPlaybackFunctionLl;
    @BindView(R2.id.main_fragment_event_display_humanoid_body)
    LinearLayout mHumanoidLayout;

    /**
     * Text of the free cloud tip. showFreeCloudTip fills it with two numbers from the goods info.
     */
    @BindView(2131429945)
    TextView mPackageContentTv;
    @BindView(R2.id.main_fragment_event_display_free_cloud_layout)
    LinearLayout mFreeCloudLl;
    /**
     * Countdown label that the free cloud tip timer rewrites on each tick.
     */
    @BindView(R2.id.main_fragment_display_event_play_down_time)
    TextView mDownTimeTv;

    /**
     * True while the cloud tab is selected, and recomputed on restore. showFreeCloudTip does
     * nothing while it is false.
     */
    private boolean mIsCloud;
    /**
     * Set by start(long, boolean) and by a finished search for the shown day. It is cleared on
     * every switch to landscape, and onConfigurationChanged forwards it so the landscape side
     * knows whether the records changed.
     */
    private boolean mHasDateChanged = true;
    /**
     * mReCreate marks a restored instance, so that onViewCreated re-applies its mode.
     * mSearchAndPlay records that a search result has already started playback.
     * mSupportChannelSwitch makes later enables tell the overlay to show the channel switch.
     */
    private boolean mReCreate, mSearchAndPlay, mSupportChannelSwitch = false;

    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Active control presenter, or null until a mode is selected, restored or received through the
     * bridge. Identity checks against the two final fields below decide card versus cloud
     * behaviour throughout the class.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Dialogs are built lazily on first use and reused afterwards. onDestroyView dismisses them,
     * and nulls most of the references.
     */
    private CommonTipDialog mCloudOpenTip, mOtherCardDialog, mSDWriteDialog;

    private CommonCheckDialog mNvrTimeSyncTipsDialog;
    private CloudWillExpireTipDialog mCloudWillExpireTipDialog;

    /**
     * Origin read from the "from" argument. back treats the values 5, 6, 7 and 21 as leaving
     * playback rather than returning to live view.
     */
    private int mFromType;
    protected SimpleDateFormat mTimeFormat;
    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * mPlayTimeInSec is the start time requested through arguments; the first search for its day
     * plays it and resets it to 0. mPlayTimeSelectInSec is a time picked in the calendar or set by
     * a drag that crosses days, and obtainSpecifiedPlaybackTime maps it onto other days. Several
     * resets clear mPlayTimeSelectInSec and mDateChangePlayTimeInSec together.
     */
    private int mPlayTimeInSec, mPlayTimeSelectInSec, mDateChangePlayTimeInSec;
    /**
     * Entries shown in the bottom function row. The bind and unbind callbacks insert and remove
     * entries, and several checks use contains to learn whether key 90 is currently shown.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    /**
     * Total-duration label built by showRecordDuration. It reaches the overlay only while
     * mIsRecordTotalTimeShow is true, which the five-tap gesture or an overlay reply sets.
     */
    private String mRecordTotalTime;
    private boolean mIsRecordTotalTimeShow;
    /**
     * Tap counter and window start used by onPlayBackContentClicked to detect five quick taps.
     */
    private int mClickCount;
    private long mStartClickTime;
    /**
     * Set when the cloud service screen returns RESULT_OK, after which the cloud-closed tip is no
     * longer offered.
     */
    private boolean mOperationCloudService;
    /**
     * Set when requestSDWritePermissions runs. It switches the permission-denied dialog to the
     * playback wording instead of the general file wording.
     */
    private boolean isCloudEventSearch;

    private BuyCloudTipsPopupWindow mBuyCloudTipsPopupWindow;
    /**
     * Render pipe handed over in onRenderInit. start(long, true) reads its display mode, so it
     * must be set before a list-updating start runs.
     */
    private RenderPipe mRenderPipe;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On restore, the saved value picks the presenter before the base view is built: 2 selects
        // cloud and 1 selects card, as written by onSaveInstanceState. A missing key gives -1, and
        // any value other than 1 or 2 leaves the presenter unset and mReCreate false.
        if (null != savedInstanceState) {
            int type = savedInstanceState.getInt("event_type", -1);
            if (2 == type) {
                mEventControlPresenter = mCloudEventControlPresenter;
                mReCreate = true;
            } else if (1 == type) {
                mEventControlPresenter = mCommonEventControlPresenter;
                mReCreate = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-applies the restored mode once views exist. mIsCloud is recomputed from the presenter
        // identity, and because the target equals the current presenter, selectPlayMode ends in a
        // restart on the visible page.
        if (mReCreate) {
            mReCreate = false;
            mIsCloud = mCloudEventControlPresenter.equals(mEventControlPresenter);
            selectPlayMode(mIsCloud);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before any mode is chosen the cloud presenter cannot equal null, so 1 is saved and a
        // restore lands in card mode.
        outState.putInt("event_type",
                mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // All three presenters receive the arguments only while no control presenter is active.
        // Later calls update only mFromType and mPlayTimeInSec; both default to 0 when their keys
        // are absent.
        if (args != null) {
            mFromType = args.getInt("from", 0);
            mPlayTimeInSec = args.getInt("timestamp", 0);

            if (null == mEventControlPresenter) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_event_ctrl_layout_x35;
    }

    @Override
    protected void addPresenters() {
        // All three presenters are registered with the base class, although only one control
        // presenter is active at a time.
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    @Override
    protected void init() {
        initView();

        // Formatter for the drag-time label. The bar's seconds already hold the local wall clock
        // expressed as GMT (see start()), so GMT formatting prints them unchanged. For example,
        // 45,296,000 ms prints 12:34:56.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        mEventConfigPresenter.configFunction();

        // If the surface already exists, the channel is pushed to the presenters now (createNew
        // false), before the enable below can start a search.
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }

        // Both this fragment and the overlay bridge are registered here, and onDestroyView
        // unregisters both.
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        // Enables without propagation. The base class and any active presenter are enabled, the
        // selected date is scrolled into view and picked times are cleared, but no overlay message
        // is sent and no search starts.
        setEnabled(true, false);

        // Hands the function row's adapter to the view helper, so that setPressStatus and
        // setEnableStatus calls are reflected in the row.
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle is forwarded only by the visible page, and only once a control presenter
        // exists.
        if (getUserVisibleHint() && null != mEventControlPresenter) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && null != mEventControlPresenter) {
            // pausePlay returns true when something was playing, and only then are recordings
            // stopped and the play button shown. Card mode also shows the stopped state and mutes
            // with the second flag set.
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
            // A pressed key 90 that is in the row is released, and replayMode(false, true)
            // propagates mode 0 to the presenter and restores the stored sound preference.
            FunctionViewInfo info = mViewHelper.getFunctionView(90);
            if (info.isPressed() && mUsualFunctionList.contains(info)) {
                mViewHelper.setPressStatus(info, false, false);
                replayMode(false, true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissBuyCloudTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only cloud playback on the visible page is stopped here. The free cloud countdown is
        // cancelled, and its tip hidden, whatever the mode.
        if (getUserVisibleHint()
                && null != mEventControlPresenter
                && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mEventControlPresenter.stopPlay();
        }
        hideFreeCloudTip();
    }

    @Override
    public void onDestroyView() {
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        // Drops pending drag-play, label-hide and auto-next messages, then nulls the handler.
        // Later paths such as autoPlayNext, onTimeBarMove and removeDelayRunnable test for null
        // before using it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        if (null != mOtherCardDialog && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }

        if (mCloudOpenTip != null) {
            if (mCloudOpenTip.isShowing()) {
                mCloudOpenTip.dismiss();
            }
            mCloudOpenTip = null;
        }

        if (mNvrTimeSyncTipsDialog != null) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }

        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }

        if (null != mCloudWillExpireTipDialog && mCloudWillExpireTipDialog.isShowing()) {
            mCloudWillExpireTipDialog.dismiss();
        }
        dismissBuyCloudTips();
        hideFreeCloudTip();

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 101 is the code that capture, record and requestSDWritePermissions use. A
        // negative first result (denied) opens the explanation dialog; a granted result does
        // nothing further.
        if (grantResults.length > 0 && requestCode == 101) {//sd卡写权限
            if (grantResults[0] < 0) {
                showSDWriteDialog();
            }
        }
    }

    /**
     * Adapters must exist first because the recycler views below are given them.
     */
    private void initView() {
        initAdapter();

        mEventType1Tv.setText(SrcStringManager.SRC_playback_Screen_movement);
        mEventType2Tv.setText(SrcStringManager.SRC_alarm_someone_show);

        mLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        // View-all starts disabled and dimmed. showSearchResult(List) enables it once records
        // exist, and mode, channel and search resets dim it again.
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        mPlaybackAllTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);

        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        // reverseLayout puts item 0 at the trailing edge, and scrolling to 0 brings that item into
        // view first.
        mDateRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mDateRv.setAdapter(mDateAdapter);
        mDateRv.scrollToPosition(0);

        // Right-to-left locales get the mirrored corner background on the live button.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
        }

        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int timeStamp) {
                // A new drag cancels the pending play after the drag ends and any pending auto
                // play next.
                removeDelayRunnable();

                if (null != mEventControlPresenter) {
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (null != records && !records.isEmpty() && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        //设备（TF卡）开始移动后，禁音
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int timeInSec) {
                // A pending hide of the drag label is cancelled while the bar moves.
                // updateTimeText re-queues it, so the label vanishes one second after the last
                // move.
                if (null != mHandler) {
                    mHandler.removeMessages(EventControlContact.MSG_OF_HIDE_TIMEBAR_MOVE_TIME);
                }

                if (null != mEventControlPresenter) {
                    // Card playback on a device for which isThirdDevice("2") is true is stopped
                    // unconditionally, and its error prompt is cleared. Otherwise the stopped
                    // state and the row refresh follow only when stopPlay reports that it stopped
                    // something.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)
                            && mEventControlPresenter.isThirdDevice("2")) {
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    } else {
                        if (mEventControlPresenter.stopPlay()) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                updateTimeText(timeInSec * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean canPlay) {
                // Play after a drag waits one second. A new drag start removes the message, so
                // quick successive drags produce a single play.
                Message msg = Message.obtain();
                msg.what = EventControlContact.MSG_OF_DATE_START_PLAY;
                msg.obj = canPlay;
                mHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onTimeBarScale(int scale, boolean isIntoSmallScale) {

            }
        });
        // Entering small scale points the arrows the other way and slides them 100 px outward,
        // from 0 to -100 on the left and 0 to 100 on the right. Leaving small scale slides them in
        // from those offsets. Both cases fade from opaque to transparent over one second.
        mDateTimeBar.setOnScaleChangeListener(isIntoSmallScale -> {
            mScaleImgLeftIv.setImageResource(isIntoSmallScale ? R.mipmap.playback_timeline_arrow_left
                    : R.mipmap.playback_timeline_arrow_right);
            mScaleImgRightIv.setImageResource(isIntoSmallScale ? R.mipmap.playback_timeline_arrow_right
                    : R.mipmap.playback_timeline_arrow_left);

            PropertyValuesHolder translationLeftHolder = PropertyValuesHolder.ofFloat("translationX",
                    isIntoSmallScale ? 0 : -100,
                    isIntoSmallScale ? -100 : 0);
            PropertyValuesHolder translationRightHolder = PropertyValuesHolder.ofFloat("translationX",
                    isIntoSmallScale ? 0 : 100,
                    isIntoSmallScale ? 100 : 0);

            PropertyValuesHolder alphaLeftHolder = PropertyValuesHolder.ofFloat("alpha",
                    1f, 0f);
            PropertyValuesHolder alphaRightHolder = PropertyValuesHolder.ofFloat("alpha",
                    1f, 0f);

            ValueAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, translationLeftHolder, alphaLeftHolder);
            ValueAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, translationRightHolder, alphaRightHolder);
            leftAnimator.setDuration(1000);
            leftAnimator.start();
            rightAnimator.setDuration(1000);
            rightAnimator.start();
        });
    }

    /**
     * Landscape shows no drag label and queues no hide. Each call sends the formatted time to the
     * overlay and queues a hide one second later.
     */
    private void updateTimeText(long time) {
        if (isLandscapeDisplay()) {
            return;
        }
        String showTime = mTimeFormat.format(time);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", showTime);
        ContactBridge.send(mFloatViewBridge, bundle);
        Message message = new Message();
        message.what = EventControlContact.MSG_OF_HIDE_TIMEBAR_MOVE_TIME;
        mHandler.sendMessageDelayed(message, 1000);
    }

    private void initAdapter() {
        // The row starts with keys 84, 27, 24, 30 and 106, in that order. bindFastReplayFunction
        // later inserts key 90 at position 0, and bindDownloadVideoFunction then places 84 at
        // position 1.
        int screenWidth = mIDisplayView.getScreenSize().getWidth();
        mUsualFunctionList.add(mViewHelper.getFunctionView(84));
        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(27);
        if (null != mIDisplayView) {
            // Keys 27 and 28 both take the stored sound status when mIDisplayView is present.
            // sound() keeps the two keys in step afterwards.
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mUsualFunctionList.add(soundInfo);
        mUsualFunctionList.add(mViewHelper.getFunctionView(24));
        mUsualFunctionList.add(mViewHelper.getFunctionView(30));
        mUsualFunctionList.add(mViewHelper.getFunctionView(106));

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        mUsualFunctionAdapter.setSameMarginLayout(2, screenWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        // The usual and general function adapter fields refer to the same adapter instance.
        mFunctionAdapter = mUsualFunctionAdapter;

        // The date adapter creates its own entries. onDateItemClicked and showPlayTime work with
        // its positions, and its selected index drives scrolling in setEnabled.
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
        mDateAdapter.appendData();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only on entering landscape. The visible page sends its mode (1 card, 2 cloud), bar
        // time and zoom through sendByStick to its own "event" tag, so that the landscape side can
        // pick them up.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (null != mEventControlPresenter) {
                    //横屏时通知Fragment_event_control刷新视图
                    Bundle sendBundle = new Bundle();
                    sendBundle.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter)
                            ? 1 : 2);
                    sendBundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                    sendBundle.putFloat("event_scale", mDateTimeBar.getProgress());
                    // A date change that has not yet been played by a search asks the receiver to
                    // play after searching; otherwise only the change flag is sent. For example,
                    // after start() but before results arrive, mHasDateChanged is true and
                    // mSearchAndPlay is false, so event_date_changed_with_play is sent.
                    if (mHasDateChanged && !mSearchAndPlay) {
                        sendBundle.putBoolean("event_date_changed_with_play", true);
                    } else {
                        sendBundle.putBoolean("event_date_changed", mHasDateChanged);
                    }
                    ContactBridge.sendByStick(X35EventControlFragment.this, sendBundle);

                    // With the landscape full-screen habit enabled, the presenter switches to full
                    // screen and key 145 is marked as pressed when it exists.
                    if (HabitCache.isEnableLandFullScreen()) {
                        mEventControlPresenter.switchFullScreen();
                        FunctionViewInfo info = mViewHelper.getFunctionView(145);
                        if (null != info) {
                            mViewHelper.setPressStatus(info, true, false);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                mHandler.sendEmptyMessage(EventControlContact.MSG_OF_HIDE_TIMEBAR_MOVE_TIME);
            }
            // Cleared on every landscape switch, visible or not. The next switch therefore reports
            // no change unless a start or a finished search has set the flag again.
            mHasDateChanged = false;
        }

        // Orientation changes in both directions reach the visible page's presenter.
        if (getUserVisibleHint() && null != mEventControlPresenter) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public Object onContactAvailable(@NonNull Bundle context) {
        // Applies state handed back by the other side in a fixed order: mode, then time, then
        // zoom, then record refresh. A bundle carrying event_date_changed relies on a presenter
        // having been installed by an earlier or the same bundle.
        if (context.containsKey("event_type")) {
            int type = context.getInt("event_type", 1);
            // Only type 1 selects card; any other value, including a missing key, falls to cloud.
            mEventControlPresenter = (type == 1
                    ? mCommonEventControlPresenter : mCloudEventControlPresenter);
        }
        if (context.containsKey("event_time")) {
            int time = context.getInt("event_time", -1);
            // A negative or missing time leaves the bar and the date strip unchanged.
            if (time >= 0) {
                showPlayTime(time * 1000L);
                mDateTimeBar.markCurrentDate();
            }

            if (null != mDateRv && null != mDateAdapter) {
                // Re-setting the adapter on the next frame rebinds every date item, so the strip
                // redraws after showPlayTime has changed the selected date.
                mDateRv.post(() -> {
                    if (null != mDateRv && null != mDateAdapter) {
                        mDateRv.setAdapter(mDateAdapter);
                    }
                });
            }
        }
        if (context.containsKey("event_scale")) {
            float scale = context.getFloat("event_scale", -1f);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // When the other side reports changed records, the current records are redrawn. With none,
        // the loading bar is hidden here because showSearchResult(List) returns early on empty
        // input.
        if (context.containsKey("event_date_changed")
                && context.getBoolean("event_date_changed")) {
            List<EventProperty> records = mEventControlPresenter.getRecords();
            showSearchResult(records);
            if (records == null || records.isEmpty()) {
                dismissLoadingView();
            }
        }
        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean propagation) {
        // Enabling with propagation tells the overlay to show the play button, and the channel
        // switch when supported, and starts a search if the surface exists. Every enable then
        // scrolls the selected date into view, mutes while key 90 is pressed, and clears the
        // picked times.
        super.setEnabled(enabled, propagation);
        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(enabled, propagation);
        }
        if (enabled) {
            if (propagation) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                if (mSupportChannelSwitch) {
                    bundle.putBoolean("play_channel_switch", true);
                }
                ContactBridge.send(mFloatViewBridge, bundle);

                if (isSurfaceCreated()) {
                    start();
                }
            }
            // A negative index means no date is selected; otherwise the strip scrolls only when
            // that item is not fully visible.
            int index = mDateAdapter.getSelectIndex();
            if (index >= 0) {
                LinearLayoutManager manager = ((LinearLayoutManager) mDateRv.getLayoutManager());
                if (manager.findFirstCompletelyVisibleItemPosition() > index
                        || manager.findLastCompletelyVisibleItemPosition() < index) {
                    mDateRv.scrollToPosition(index);
                }
            }

            // While key 90 is pressed and shown, a pressed sound key leads to sound(!true), which
            // is sound(false), so sound goes off.
            FunctionViewInfo speedInfo = mViewHelper.getFunctionView(90);
            if (mUsualFunctionList.contains(speedInfo) && speedInfo.isPressed()) {
                FunctionViewInfo soundInfo = mViewHelper.getFunctionView(27);
                if (soundInfo.isPressed()) {
                    sound(!soundInfo.isPressed());
                }
            }
            mPlayTimeSelectInSec = 0;
            mDateChangePlayTimeInSec = 0;
        } else {
            // Disabling with propagation clears the overlay prompt and error, hides the play
            // button and the channel switch, and hides the local play button.
            if (propagation) {
                Bundle bundle = new Bundle();
                bundle.putString("play_prompt", null);
                bundle.putString("play_error", null);
                bundle.putBoolean("play_btn", false);
                bundle.putBoolean("play_channel_switch", false);
                ContactBridge.send(mFloatViewBridge, bundle);
                hidePlayButton();
            }
        }
    }

    @Override
    public void start() {
        // With no requested time, the bar uses the device's local wall clock shown as GMT. For
        // example, at UTC+8 the offset 28,800,000 ms is added to the current time. Daylight
        // saving is included.
        long now = System.currentTimeMillis();
        long time = mPlayTimeInSec > 0 ? mPlayTimeInSec * 1000L
                : now + TimeZone.getDefault().getOffset(now);
        // The thread named "main" is treated as the UI thread. Other threads post through
        // runOnUiThread, which needs the fragment to be attached to an activity.
        if (Thread.currentThread().getName().equals("main")) {
            start(time, true);
        } else {
            getActivity().runOnUiThread(() -> start(time, true));
        }
    }

    public void start(long time, boolean updatePlaybackList) {
        // Resets the screen to a stopped state positioned at the time, then stops the presenter
        // and searches that day. Setting mHasDateChanged and clearing mSearchAndPlay marks a
        // search whose result showSearchResult will play.
        showPlayTime(time);
        mDateTimeBar.markCurrentDate();
        showStopPlayState();
        hidePlayButton();
        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);

        // In display mode 0, a list-updating start sets split 0, enables scrolling and disables
        // double-click on the render pipe.
        if (updatePlaybackList && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }

        mSearchAndPlay = false;
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(time);

        // Only list-updating starts reload the calendar schedule. Date-strip, calendar and drag
        // starts pass false.
        if (updatePlaybackList) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean forceExit) {
        // Back counts as leaving playback when forced, when the screen was opened from 5, 6, 7 or
        // 21, or when key 66 is disabled. checkRecording returning false consumes the key, and its
        // message is worded for the path that would follow.
        if (getUserVisibleHint()) {
            boolean isReplay = forceExit || mFromType == 5
                    || mFromType == 6
                    || mFromType == 7
                    || mFromType == 21
                    || !mViewHelper.getFunctionView(66).isEnabled();
            if (null != mEventControlPresenter
                    && !mEventControlPresenter.checkRecording(getSourceString(!isReplay
                    ? SrcStringManager.SRC_preview_close_recording_operate
                    : SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }
            // Otherwise back switches to live view, hides the total-time label if it was shown,
            // and returns false so the base class does not handle it.
            if (!isReplay) {
                mIDisplayView.change2Live();
                if (mIsRecordTotalTimeShow) {
                    notifyRecordTime(null);
                    mIsRecordTotalTimeShow = false;
                }
                return false;
            }
        }
        return super.back(forceExit);
    }

    @Override
    public boolean leave() {
        // Gate that runs before date, calendar, live, download and mode changes. A false result
        // from checkRecording makes each caller abort; otherwise replay state 0 is sent and the
        // base class decides.
        if (null != mEventControlPresenter
                && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        sendReplayState(0);
        return super.leave();
    }

    @Override
    public void exit(boolean checkInput) {
        // checkInput stops recordings first. Then the bar time is stored through
        // rememberLastBackToTime when both the presenter and the bar exist.
        if (checkInput) {
            mEventControlPresenter.stopAllRecord();
        }

        if (null != mEventControlPresenter && null != mDateTimeBar) {
            mEventControlPresenter.rememberLastBackToTime(mDateTimeBar.getCurrentTimeInSecond());
        }
    }

    @Override
    public void onRenderInit(@NonNull RenderPipe renderPipe) {
        // Kept for start(long, boolean), which reads the pipe's display mode.
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    public void onSelectScreenChanged(boolean createNew, int oldIndex, int channel) {
        // A new screen drops pending delayed work, prompts, the loading bar, the duration label,
        // the bar blocks and the calendar marks. A reused screen keeps all of these.
        if (createNew) {
            removeDelayRunnable();
            hideErrorPrompt();
            dismissLoadingView();
            showRecordDuration(0);
            if (null != mDateTimeBar) {
                mDateTimeBar.clearBlock();
                mPlaybackAllTv.setClickable(false);
                mPlaybackAllTv.setAlpha(0.7f);
            }
            Dialog dialog = getCalendarDialog(true);
            if (null != dialog) {
                X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
                calendarDialog.loadRecordSchedule(null);
            }
        }

        // Both control presenters get the channel, so a later mode switch keeps it. The config
        // presenter is told that playback already exists only for a reused screen whose playback
        // view was created.
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        mEventConfigPresenter.selectChannel(channel, !createNew && mIDisplayView.isPlaybackCreated(false, true));

        // Any bar scroll in progress is stopped, and the picked times are forgotten so the next
        // search chooses its own start.
        mDateTimeBar.abortScroll();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    private void removeDelayRunnable() {
        // Removes pending drag-play and auto-next messages when the handler still exists. It then
        // always sends event_event_stop to this fragment's own tag through sendByStick.
        if (null != mHandler) {
            mHandler.removeMessages(EventControlContact.MSG_OF_DATE_START_PLAY);
            mHandler.removeMessages(EventControlContact.MSG_AUTO_PLAY_NEXT);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(X35EventControlFragment.this, bundle);
    }

    @Override
    public void bindChangeChannelFunction() {
        // Remembered so that later propagated enables include the switch; a visible page shows it
        // at once.
        mSupportChannelSwitch = true;
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_channel_switch", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void bindAspectFunction() {
    }

    @Override
    public void bindCloudServiceFunction() {
    }

    @Override
    public void bindCruiseFunction() {
    }

    @Override
    public void unbindCruiseFunction() {
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(
                84,
                mUsualFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        // Download sits after the key 90 button when that button is present, and first otherwise.
        FunctionViewInfo fastInfo = mViewHelper.getFunctionView(90);
        boolean containsFast = mUsualFunctionList.indexOf(fastInfo) > -1;
        mViewHelper.bindView(
                84,
                mUsualFunctionList,
                containsFast ? 1 : 0,
                false,
                mUsualFunctionAdapter);
    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo fastInfo = mViewHelper.getFunctionView(90);
        boolean containsFast = mUsualFunctionList.indexOf(fastInfo) > -1;
        // Binding is skipped when key 90 is already in the row, so no duplicate entry is added.
        if (!containsFast) {
            mViewHelper.bindView(
                    90,
                    mUsualFunctionList,
                    0,
                    false,
                    mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo fastInfo = mViewHelper.getFunctionView(90);
        boolean containsFast = mUsualFunctionList.indexOf(fastInfo) >= 0;
        if (containsFast) {
            mViewHelper.unbindView(
                    90,
                    mUsualFunctionList);
        }
    }

    @Override
    public void unbindCloudServiceFunction() {
    }

    @Override
    public void unbindInstallModeFunction() {
    }

    @Override
    public void bindPanoramaFunction() {
    }

    @Override
    public void unbindPanoramaFunction() {
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public void setEventBlockColor(int eventType, int color) {
        // Colour per event type, used by the bar when it draws record blocks.
        mDateTimeBar.putBlockColor(eventType, color);
    }

    @Override
    public void showHumanoidTypeLabel() {
        mHumanoidLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFunctionViewLayout(@NonNull View view, FunctionViewInfo info, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(@NonNull View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(@NonNull View view, FunctionViewInfo info, int position) {
        // Sound, record and key 90 return false and set their own pressed state, through sound(),
        // the record status callbacks or replayMode. The other handled keys and unknown keys
        // return true.
        switch (info.getKey()) {
            case 27:
                // The stored sound preference is updated before toggling. replayMode later reads
                // it to restore sound when fast mode ends.
                if (null != mIDisplayView) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                sound(!info.isPressed());
                return false;
            case 24:
                capture();
                break;
            case 30:
                record(!info.isPressed(), true);
                return false;
            case 84:
                gotoDownload();
                break;
            case 90:
                // Without fast-mode support, a popup above the button explains this and the
                // pressed state stays unchanged.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!info.isPressed(), true);
                } else {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                return false;
            case 106:
                // Landscape is requested first and then released to unspecified, through two
                // consecutive calls on the display view.
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The selected tab's title turns white, and onTabUnselected dims the one left. A hidden
        // page only clears the bar blocks before the switch.
        TextView title = ((TextView) tab.getCustomView());
        if (title != null) {
            title.setTextColor(Color.WHITE);
        }

        if (!getUserVisibleHint()) {
            mDateTimeBar.clearBlock();
        }

        FunctionViewInfo speedInfo = mViewHelper.getFunctionView(90);
        if (speedInfo.isPressed() && mUsualFunctionList.contains(speedInfo)) {
            mViewHelper.setPressStatus(speedInfo, false, false);
            replayMode(false, true);
        }

        // The tab tag 1 means cloud. A pressed key 90 has already been released above, so the new
        // mode starts without fast replay.
        mIsCloud = ((int) tab.getTag()) == 1;

        selectPlayMode(mIsCloud);

        if (mIsCloud) {
            mCloudEventControlPresenter.showFreeCloudTip();
        } else {
            hideFreeCloudTip();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView title = ((TextView) tab.getCustomView());
        if (title != null) {
            title.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void updatePlayModeSwitch(boolean showSwitch, int playMode, int dualCloudState, String toastText) {
        // Forwards the switch state, and clears the picked times so the next search chooses its
        // own start.
        mIDisplayView.updatePlayModeSwitch(showSwitch, playMode, dualCloudState, toastText);
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public void sendReplayState(int replayState) {
    }

    private void selectPlayMode(boolean isCloud) {
        // Switching to cloud first removes the buy-cloud popup, whether or not the switch goes
        // ahead.
        if (isCloud) {
            dismissBuyCloudTips();
        }

        // When leave refuses, the switch widget is set back to the current mode (1 cloud, 2 card)
        // and nothing else changes.
        if (!leave()) {
            boolean isCloudPlayback = mCloudEventControlPresenter.equals(mEventControlPresenter);
            int targetPlayMode = isCloudPlayback ? 1 : 2;
            mIDisplayView.updatePlayModeSwitch(targetPlayMode);
            return;
        }

        EventControlContact.Presenter targetPresenter = isCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;

        // Reselecting the current mode restarts playback on the visible page and is ignored on a
        // hidden one.
        if (targetPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }

        // A hidden page only records the target presenter. The UI reset below happens when the
        // page is next switched while visible.
        if (!getUserVisibleHint()) {
            mEventControlPresenter = targetPresenter;
            return;
        }

        // Card mode is refused on devices for which isLTEDevDisableOtherCard is true. The switch
        // snaps back to 1 (cloud) and the other-card dialog appears.
        if (!isCloud && mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            mIDisplayView.updatePlayModeSwitch(1);
            showUsingOtherCard();
            return;
        }

        Dialog dialog = getCalendarDialog(true);
        if (null != dialog) {
            X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
            calendarDialog.loadRecordSchedule(null);
        }

        showRecordDuration(0);
        dismissLoadingView();
        hideErrorPrompt();
        mEventConfigPresenter.configDownloadFunction(isCloud);
        if (null != mDateTimeBar) {
            mDateTimeBar.clearBlock();
            mPlaybackAllTv.setClickable(false);
            mPlaybackAllTv.setAlpha(0.7f);
        }
        if (isCloud) {
            showNormalCloudLayout();
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
        } else {
            showNormalTFCardLayout();
        }

        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);

        // The outgoing presenter is disabled. With none installed yet, the presenter that is not
        // the target is disabled instead, so the non-target side ends disabled either way.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
        } else if (targetPresenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }
        mEventControlPresenter = targetPresenter;

        // The target's stored replay mode is re-applied, with mode 1 meaning fast. For cloud the
        // change always reaches the presenter; for card it does so only when enabling. The enable
        // that follows starts a search for the new mode.
        boolean enableReplayMode = mEventControlPresenter.getCurrentReplayMode() == 1;
        replayMode(enableReplayMode, isCloud ? true : enableReplayMode);

        setEnabled(true, true);
    }

    @Override
    public void showCloudCanMigration() {
        // Cloud problem states force portrait, then show an overlay error or prompt. The
        // shared-device case shows a prompt with a package icon instead of an error.
        handleNoCloud();
        String errorPrompt = getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate);
        showPlayErrorOnFloat(errorPrompt);
    }

    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_Cloud_not_activated));
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);
        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        showCloudOpenTip();
    }

    @Override
    public void showCloudExpiring(String type) {
        showCloudExpiringDialog(type);
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayPromptOnFloat(null);
    }

    private void handleNoCloud() {
        // Portrait is requested so that the overlay error or prompt appears in the portrait
        // layout.
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showNoTFCard() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_TFcard_abnormal_settings_repair));
    }

    @Override
    public void showNoTFCardWithCloud() {
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        // Besides the error, a buy-cloud popup anchored on the view-all label appears. It stays
        // until a cloud switch, live, stop or destroy removes it.
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
        showBuyCloudTips();
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
    }

    private void handleNoTFCard() {
        // Shared cleanup for each card-missing state: portrait is requested, the play button is
        // hidden and the loading bar is removed.
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
    }

    @Override
    public void showNoRecord() {
        // After the prompt, a false result from checkRecording(null) ends the recording as
        // non-manual.
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int seekTimeInSec) {
        mDateTimeBar.setCurrentTime(seekTimeInSec);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // Sweeps the loading strip across the screen every two seconds, without end, until
        // dismissLoadingView clears it. For example, a strip 100 wide on a screen whose height is
        // 1920 moves from x -100 to 2020.
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width, getScreenSize().getHeight() + width, 0f, 0f);
        animation.setDuration(2000);
        animation.setRepeatMode(TranslateAnimation.RESTART);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        mSearchLoadingV.setVisibility(View.GONE);
        mSearchLoadingV.clearAnimation();
    }

    @Override
    public void restart() {
        start();
    }

    /**
     * A search start is handled only when it is for the day shown. The search time in seconds,
     * times 1000, must equal getTheDateStartTime of the bar's time; for example, 172,800 s matches
     * only if that start equals 172,800,000 ms. Other starts, such as the fetches for neighbouring
     * days, leave the screen untouched.
     */
    @Override
    public void onSearchStart(int currentDateTimeInSec) {
        //在搜索开始时，当前比较时间时间为0点
        if ((currentDateTimeInSec * 1000L) != DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mDateTimeBar.clearBlock();
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean isFinished, final List<EventProperty> records, int currentDateTimeInSec) {
        // Hidden pages ignore results. A zero day only hides the loading bar.
        if (!getUserVisibleHint()) {
            return;
        }
        dismissLoadingView();
        if (currentDateTimeInSec == 0) {
            return;
        }

        long currentDateTimeInMillis = mDateTimeBar.getCurrentTimeInMillis();
        long currentTimeStartInMillis = DateUtil.getTheDateStartTime(currentDateTimeInMillis);
        long lastTimeStartInMillis = currentTimeStartInMillis - DAY_TIME_IN_MILLIS;
        long nextTimeStartInMillis = currentTimeStartInMillis + DAY_TIME_IN_MILLIS;
        long searchDateTimeInMillis = DateUtil.getTheDateStartTime(currentDateTimeInSec * 1000L);

        // Results are matched by day start: the shown day plays, the previous day and the next day
        // only add blocks, and any other day is ignored.
        if (searchDateTimeInMillis == currentTimeStartInMillis) {
            // An unfinished or empty result for the shown day is treated as no video: portrait,
            // the no-video prompt, and possibly the NVR tip.
            if (!isFinished || null == records || records.isEmpty()) {
                showEmpty();
                return;
            }
            showRecordDuration(getTotalDuration(records));
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            mHasDateChanged = true;
            // update progress of bar
            showSearchResult(records);

            //直接播放回看的录像
            if (mPlayTimeInSec > 0) {
                // A requested time from the arguments takes precedence once. It is then cleared,
                // so later searches fall through to the rules below.
                mEventControlPresenter.startPlay(mPlayTimeInSec);
                mSearchAndPlay = true;

                mPlayTimeInSec = 0;
                return;
            }
            // Next, a picked time of day is placed on the shown day. When the result is not today
            // in GMT, the presenter is told so. A dragged bar with no picked time starts nothing.
            long dateTimeInMillis = obtainSpecifiedPlaybackTime(mDateTimeBar.getCurrentTimeInMillis());
            if (dateTimeInMillis > 0) {
                boolean isNotToday = !DateUtil.isTheSameDay(System.currentTimeMillis(), dateTimeInMillis, "GMT");
                mEventControlPresenter.startPlay((int) (dateTimeInMillis / 1000), isNotToday);
                mSearchAndPlay = true;
                return;
            } else if (mDateTimeBar.isMove()) {
                //如果拖动了时间轴,不进行播放
                return;
            }
            // Otherwise, a first record that is today plays the last record's start point, and for
            // other days the first record's start point plays. The previous day is then fetched.
            int playTimeInSeconds;
            // find first significant record when view first in
            if (mEventControlPresenter.isOnToday(records.get(0).getStartTime() * 1000L)) {
                playTimeInSeconds = records.get(records.size() - 1).getFinalStartTimePoint();
            } else {
                playTimeInSeconds = records.get(0).getFinalStartTimePoint();
            }

            showPlayTime(playTimeInSeconds * 1000L);
            mEventControlPresenter.startPlay(playTimeInSeconds);
            mSearchAndPlay = true;
            mEventControlPresenter.preSearchSameDayRecord(lastTimeStartInMillis);
        } else if (searchDateTimeInMillis == lastTimeStartInMillis) {
            mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
            // pre search next 24h record when last 24h search successed
            mEventControlPresenter.preSearchSameDayRecord(nextTimeStartInMillis);
        } else if (searchDateTimeInMillis == nextTimeStartInMillis) {
            mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
        }
    }

    /**
     * Adds the record durations. showRecordDuration treats the sum as seconds.
     */
    private int getTotalDuration(@NonNull List<EventProperty> preProperties) {
        int totalDuration = 0;
        for (EventProperty property : preProperties) {
            totalDuration += property.getDuration();
        }
        return totalDuration;
    }

    private void showEmpty() {
        // Portrait, the no-video prompt and no play button, then key 87 is disabled if the helper
        // is enabled. The NVR tip is only considered here.
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);

        if (mViewHelper.isSetEnable()) {
            mViewHelper.setEnableStatus(false, 87);
        }

        showNvrTimeSyncTipsDialog();
    }

    private void showSearchResult(List<EventProperty> properties) {
        // The list only guards against empty input. The blocks are drawn from the presenter's
        // records, and view-all becomes usable.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        dismissLoadingView();

        mPlaybackAllTv.setClickable(true);
        mPlaybackAllTv.setAlpha(1f);

        mDateTimeBar.setBlock(mEventControlPresenter.getRecords());

        // In cloud mode, a pending requested time snaps to the start of the event that findEvent
        // returns, or to the last record's start when none is found. For example, 1000 inside an
        // event starting at 980 becomes 980.
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            if (mPlayTimeInSec > 0) {
                EventProperty property = mEventControlPresenter.findEvent(mPlayTimeInSec);
                property = property != null ? property : properties.get(properties.size() - 1);
                if (property != null) {
                    mPlayTimeInSec = property.getStartTime();
                }
            }
            hideErrorPrompt();
        }

    }

    @Override
    public void showRecordSchedule(List<EventProperty> records, int flag) {
        // The calendar dialog marks days from the records when it exists. Passing null, as mode
        // and channel changes do, clears the marks.
        Dialog dialog = getCalendarDialog(true);
        if (null != dialog) {
            X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
            calendarDialog.loadRecordSchedule(records);
        }
    }

    @Override
    public void show4FirstFrame(int timeInSecond) {
        // A first frame that arrives while the fragment is not resumed pauses playback instead,
        // showing the play button if the pause took effect.
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }

        // The controls are enabled, and prompts and the play button cleared, only on the first
        // frame after a disable.
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null);

            mViewHelper.setEnableStatus(true);
            hidePlayButton();
        }
        // Sound follows the pressed state of key 27, and the visible page tells the overlay that
        // playback is running.
        FunctionViewInfo info = mViewHelper.getFunctionView(27);
        mEventControlPresenter.enableSound(info.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showPlayTime(long time) {
        // Milliseconds become whole seconds for the bar; for example, 5,999 ms becomes 5 s.
        int timeInSeconds = (int) (time / 1000);
        if (null != mDateTimeBar) {
            mDateTimeBar.setCurrentTime(timeInSeconds);
        }
        // notifyLastItem returns the date position for this time, or a negative value when there
        // is none. Only a position that is not fully visible is scrolled to.
        int index = mDateAdapter.notifyLastItem(time);
        if (index >= 0) {
            LinearLayoutManager manager = ((LinearLayoutManager) mDateRv.getLayoutManager());
            if (manager.findFirstCompletelyVisibleItemPosition() > index
                    || manager.findLastCompletelyVisibleItemPosition() < index) {
                mDateRv.scrollToPosition(index);
            }
        }
    }

    @Override
    public void showPlayCompleted(boolean isCur) {
        // When the current item completes, playback stops with a toast and a play button, and a
        // recording that checkRecording(null) rejects ends as non-manual. Otherwise the next
        // record is queued.
        if (isCur) {
            showStopPlayState();
            showPlayButton();

            showToast(SrcStringManager.SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            autoPlayNext();
        }
    }

    @Override
    public void showPlayError(int errorNo, int fromChannel) {
        // Errors from a channel other than the presenter's current one are ignored.
        if (mEventControlPresenter.getCurrentChannel() != fromChannel) {
            return;
        }
        // Codes -70, -100 and -140 each show a toast and move to the next record, skipping the
        // cleanup below.
        if (errorNo == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (errorNo == -100) {
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (errorNo == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        } else if (errorNo == -60) { //休眠
            showPlayErrorOnFloat(null);
            hidePlayButton();
        }
        // Code -90 shows no message but still runs the cleanup. Code -60 has already cleared the
        // error and hidden play, and then shows the dormant message. Code -20 chooses the password
        // wording by device kind.
        if (errorNo != -90) {
            String errorMsg;
            switch (errorNo) {
                case -20:
                    if (mEventConfigPresenter.isShareDevice()) {
                        errorMsg = getSourceString(SrcStringManager.SRC_device_password_error);
                    } else if (mEventConfigPresenter.isMonopolyDevice()) {
                        errorMsg = getSourceString(SrcStringManager.SRC_device_password_error);
                    } else {
                        errorMsg = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                    }
                    break;
                case -30:
                    errorMsg = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                    break;
                case -40:
                    errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                    break;
                case -60: //休眠可唤醒
                    errorMsg = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                    break;
                case -150:
                    errorMsg = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                    break;
                default:
                    errorMsg = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                    // A generic failure in cloud mode ends a recording in progress, with key 30
                    // pressed, as non-manual.
                    if (mCloudEventControlPresenter.equals(mEventControlPresenter)
                            && mViewHelper.getFunctionView(30).isPressed()) {
                        record(false, false);
                    }
                    break;
            }
            showPlayErrorOnFloat(errorMsg);
        }

        // Every error that is not skipped hides the loading bar, disables key 87 and stops card
        // recordings.
        dismissLoadingView();
        mViewHelper.setEnableStatus(false, 87);
        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        // Tells the overlay to hide its jump-back-to-time control.
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, dataBundle);
    }

    @Override
    public void requestSDWritePermissions() {
        // The flag stays set after a presenter asks for permission, so every later denial dialog
        // uses the playback wording.
        isCloudEventSearch = true;
        requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
    }

    private void autoPlayNext() {
        // Hidden pages do nothing. The play button is hidden only when stopPlay actually stopped
        // something.
        if (!getUserVisibleHint()) {
            return;
        }
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        if (null == mHandler) {
            return;
        }
        Message msg;
        // Replaces any pending auto-next message. Cloud waits 200 ms and card runs on the next
        // loop pass, and removeDelayRunnable cancels it.
        mHandler.removeMessages(EventControlContact.MSG_AUTO_PLAY_NEXT);
        msg = mHandler.obtainMessage();
        msg.what = EventControlContact.MSG_AUTO_PLAY_NEXT;
        mHandler.sendMessageDelayed(msg, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 200L : 0L);
    }

    private void showStopPlayState() {
        // The stopped state is shown by disabling key 87.
        mViewHelper.setEnableStatus(false, 87);
    }

    @OnClick(R2.id.tv_event_ctrl_date)
    void onDateClicked(View view) {
        // The calendar opens only when leave allows it.
        if (!leave()) {
            return;
        }
        showCalendarDialog();
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo date, int position) {
        // Pending plays are cancelled and the tapped date is scrolled fully into view before leave
        // is checked, so both happen even when leave refuses.
        removeDelayRunnable();
        mDateChangePlayTimeInSec = 0;

        LinearLayoutManager manager = ((LinearLayoutManager) mDateRv.getLayoutManager());
        if (manager.findFirstCompletelyVisibleItemPosition() > position
                || manager.findLastCompletelyVisibleItemPosition() < position) {
            mDateRv.scrollToPosition(position);
        }

        if (!leave()) {
            return false;
        }

        // Entries with no start time open the calendar instead.
        if (date.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            // When a time has been picked, the day starts at that time of day. For example, a
            // 08:15:00 pick moves a day start of 00:00:00 to 08:15:00 on the tapped day.
            long specifiedPlaybackTime = obtainSpecifiedPlaybackTime(date.getStartTimeInMillis());
            if (specifiedPlaybackTime > 0) {
                start(specifiedPlaybackTime, false);
            } else {
                start(date.getStartTimeInMillis(), false);
            }
        }
        return true;
    }

    @OnClick(R2.id.main_fragment_display_event_played_live_view)
    void onLiveClicked(View view) {
        // Returning to live view first requires leave. The devices rejected by
        // isLTEDevDisableOtherCard get the dialog, after the total-time label has been hidden.
        if (!leave()) {
            return;
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }

        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            showUsingOtherCard();
            return;
        }
        removeDelayRunnable();
        hideErrorPrompt();

        dismissBuyCloudTips();
        //当快放功能按钮为按下状态，需要恢复
        FunctionViewInfo info = mViewHelper.getFunctionView(90);
        // A pressed key 90 is released so that the presenter returns to mode 0 before live view.
        if (info.isPressed() && mUsualFunctionList.contains(info)) {
            mViewHelper.setPressStatus(info, false, false);
            replayMode(false, true);
        }
        // The bar stops scrolling and the overlay clears its drag time and shows the channel
        // signal before the switch to live.
        mDateTimeBar.abortScroll();
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", null);
        bundle.putBoolean("device_channel_signal", true);
        ContactBridge.send(mFloatViewBridge, bundle);

        // Sound is turned off through the four-flag variant before change2Live.
        mEventControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2Live();

        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    @OnClick(R2.id.main_fragment_event_display_playback_all)
    void onAllRecClicked(View view) {
        gotoDownload();
    }

    @OnClick(2131430134)
    void onPlayBackContentClicked() {
        // Hidden gesture: five taps inside 2.4 s, measured from the first tap, show the total-time
        // label. For example, taps at 0, 0.5, 1.0, 1.5 and 2.0 s show it. A tap at 2.5 s starts a
        // new count at 1.
        final long currTime = System.currentTimeMillis();
        final long EACH_TIME = 2400;
        final int MAX_CLICK_COUNT = 5;
        if (currTime - mStartClickTime > EACH_TIME) {
            mStartClickTime = currTime;
            mClickCount = 1;
        } else {
            ++mClickCount;
            if (mClickCount >= MAX_CLICK_COUNT) {
                mStartClickTime = 0;
                // Zeroing the window start makes the next tap begin a new count.
                if (mRecordTotalTime != null && !mIsRecordTotalTimeShow) {
                    notifyRecordTime(mRecordTotalTime);
                    mIsRecordTotalTimeShow = true;
                }
            }
        }
    }

    private void notifyRecordTime(String recordTime) {
        // A null text hides the label on the overlay.
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", recordTime);
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    @Override
    public void showRecordingResult(boolean isRecording, long duration) {
        // Builds the completion toast from whole seconds. Minutes appear whenever hours do, even
        // at 0; for example, 3,600 s gives an hour part, a minutes part with 0, then the seconds
        // part.
        int duration_in_second = (int) (duration / 1000L);
        int seconds = DateUtil.parseSecond(duration_in_second);
        int minutes = DateUtil.parseMinute(duration_in_second);
        int hours = DateUtil.parseHour(duration_in_second);

        String message = getSourceString(SrcStringManager.SRC_preview_record_completed);
        if (hours > 0) {
            message += String.format(getSourceString(SrcStringManager.cloud_renewal_fee_hour), hours);
        }
        if (minutes > 0 || hours > 0) {
            message += String.format(getSourceString(SrcStringManager.SRC_min), minutes);
        }
        message += (seconds + getSourceString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeSS));
        showToast(message);
    }

    private void sound(boolean enable) {
        // Turning sound on is refused with a toast while key 90 is pressed. Turning it off is
        // always allowed.
        if (enable) {
            FunctionViewInfo speedInfo = mViewHelper.getFunctionView(90);
            if (null != speedInfo && speedInfo.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        // Keys 27 and 28 mirror the new state, just as initAdapter set them.
        mEventControlPresenter.enableSound(enable, false, true);
        mViewHelper.setPressStatus(27, enable, false);
        mViewHelper.setPressStatus(28, enable, false);
    }

    private void capture() {
        // Capture needs storage permission, and without it only a request is made. It also needs
        // the Memory check to pass before the presenter captures.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (!Memory.hasEnoughMemory(52428800)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
    }

    private void record(boolean start, boolean manual) {
        // Without storage permission, only the request is made and neither start nor stop reaches
        // the presenter.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
            return;
        }
        if (start) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(manual);
        }
    }

    private void replayMode(boolean enable, boolean propagation) {
        // Enabling mutes first with a toast, then asks for mode 1 at the bar time. Disabling
        // reaches the presenter as mode 0 only when propagation is requested.
        if (enable) {
            if (mViewHelper.getFunctionView(27).isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }

            mEventControlPresenter.changeReplayMode(1, mDateTimeBar.getCurrentTimeInSecond());
        } else if (propagation) {
            mEventControlPresenter.changeReplayMode(0, mDateTimeBar.getCurrentTimeInSecond());
        }
        // Key 90 then follows the requested state, and ending fast mode restores sound when the
        // stored preference is on.
        mViewHelper.setPressStatus(90, enable, false);
        if (!enable && null != mIDisplayView && mIDisplayView.getSoundStatus()) {
            sound(true);
        }
    }

    @Override
    public void showRecordStatus(int startTimestamp) {
        super.showRecordStatus(startTimestamp);
        // Keys 30 and 31 both mark recording; hideRecordStatus clears both of them.
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
    }

    private void showRecordDuration(int totalTime) {
        // The label is the prefix followed by minutes ' and seconds ". For example, 0 gives "0",
        // 45 gives 45", 120 gives 2', and 125 gives 2'5".
        StringBuilder sb = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        if (totalTime <= 0) {
            mRecordTotalTime = sb.append("0").toString();
        } else {
            int minute = totalTime / 60;
            int second = totalTime % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(sb.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(sb.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(sb.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    private void showCalendarDialog() {
        // With no dialog available nothing happens. Otherwise the picked times are cleared and the
        // schedule reloaded for the calendar marks.
        Dialog dialog = getCalendarDialog(false);
        if (null == dialog) {
            return;
        }
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;

        mEventControlPresenter.loadRecordSchedule();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(false);
        calendarDialog.setOnCalendarTimeSelectListener(new X35CalendarDialog.OnCalendarTimeSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar) {
                // Picking a date starts that date at the calendar's time, without reloading the
                // schedule.
                long dateTimeInMillis = calendar.getTimeInMillis();
                start(dateTimeInMillis, false);
            }

            @Override
            public void onCalendarSelectTime(long time) {
                // The pick is remembered so that obtainSpecifiedPlaybackTime can reuse it on other
                // days.
                int timeSelectInSec = (int) (time / 1000);
                mPlayTimeSelectInSec = timeSelectInSec;
                // A time today, judged in GMT, seeks within the loaded records and clears the
                // prompt when the seek succeeds. Other days start a new search at that time.
                if (DateUtil.isTheSameDay(System.currentTimeMillis(), time, "GMT")) {
                    if (mEventControlPresenter.seekToTime(timeSelectInSec)) {
                        showPlayPromptOnFloat(null);
                    }
                } else {
                    start(time, false);
                }
            }

            @Override
            public void onDismiss() {

            }
        });

        // The dialog opens on the bar's current time.
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    public void showPlayPromptOnFloat(String prompt) {
        // A null prompt clears the overlay prompt without hiding the play button.
        showPlayPromptOnFloat(prompt, 0);
    }

    /**
     * A non-null prompt also hides the play button. A non-empty prompt seen while the display is
     * at 0° or 180° rotation and portrait is not already requested forces portrait.
     */
    private void showPlayPromptOnFloat(String prompt, int promptIv, boolean showTfCardSetting) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", promptIv);
        bundle.putBoolean("play_prompt_btn", showTfCardSetting);
        if (null != prompt) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Like the prompt helper, but it also names which action button the overlay should offer. The
     * overlay reports the tap back as bundle_show_tfcard_or_cloud_error_click.
     */
    private void showPlayPromptOnFloatWithButton(String prompt, int promptIv, int showWhichBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", promptIv);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", showWhichBtn);
        if (null != prompt) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showPlayPromptOnFloat(String prompt, int promptIv) {
        showPlayPromptOnFloat(prompt, promptIv, false);
    }

    /**
     * A null error clears the overlay error. A non-null error hides play and applies the same
     * portrait rule as the prompt helpers.
     */
    private void showPlayErrorOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (null != error) {
            bundle.putBoolean("play_btn", false);

            // Only card mode with the generic playback-failure text asks the overlay to offer
            // reconnect, and it stops playback. The reconnect tap returns as play_prompt_conn.
            boolean needConnect = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", needConnect);
            if (needConnect && error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);

        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                    && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Passes battery text, level and charging state straight to the overlay.
     */
    private void showBatteryOnFloat(String status, int batteryVal, boolean isCharging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", status);
        bundle.putInt("bat_val", batteryVal);
        bundle.putBoolean("bat_charging", isCharging);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Receives actions from the overlay. The return value is true only when play_action was
     * handled, and null otherwise.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(@NonNull Bundle context) {
            // The label flag is updated even on a hidden page, so it stays in step with what the
            // overlay shows.
            if (context.containsKey("record_total_time")) {
                String content = context.getString("record_total_time");
                mIsRecordTotalTimeShow = content != null;
            }
            // Every other action is ignored while this page is hidden.
            if (!getUserVisibleHint()) {
                return null;
            }

            Boolean hasReply = null;
            if (context.containsKey("play_action")) {
                if (context.getBoolean("play_action")) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                hasReply = true;
            }
            // Replay restarts a full search at the requested time or at the current wall clock,
            // then clears the prompt.
            if (context.containsKey("bundle_replay_action")
                    && context.getBoolean("bundle_replay_action")) {
                start();
                showPlayPromptOnFloat(null);
            }
            if (context.containsKey("cruise_opt")) {
                if (context.getBoolean("cruise_opt")) {
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mEventControlPresenter.stopCruise();
                }
            }
            // Reconnect clears the prompt and plays again from the bar time.
            if (context.containsKey("play_prompt_conn")
                    && context.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null);
                mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            // Error-button taps either open card settings or, for the cloud actions, show the
            // other-card dialog when isLTEDevDisableOtherCard is true, and otherwise go to the
            // matching cloud screen.
            if (context.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int showWhichBtn = context.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (showWhichBtn) {
                    case FloatWidgetContact.TYPE_TFCARD_EXCEPTION:
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    case FloatWidgetContact.TYPE_CLOUD_BUY:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }
                        break;
                    case FloatWidgetContact.TYPE_CLOUD_MIGRATION:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    case FloatWidgetContact.TYPE_CLOUD_OPEN:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            // The cloud service screen is opened with REQUEST_CLOUD_STATUS, so
                            // that its result reaches onActivityResult.
                            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                            Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                                    .with("uid_key", bundle.getString("uid_key"))
                                    .with("channel", bundle.getInt("channel"))
                                    .requestCode(REQUEST_CLOUD_STATUS)
                                    .go(X35EventControlFragment.this);
                        }
                        break;
                    default:

                        break;
                }
            }
            // Jump-back moves the bar, then stops and restarts playback at that second.
            if (context.containsKey("play_back_to_time")) {
                int backToTime = context.getInt("play_back_to_time");
                if (null != mDateTimeBar && null != mEventControlPresenter) {
                    mDateTimeBar.setCurrentTime(backToTime);
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(backToTime);
                }
            }

            return hasReply;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the cloud service screen sets the flag; other results
        // leave it unchanged.
        if (requestCode == REQUEST_CLOUD_STATUS) {
            if (resultCode == Activity.RESULT_OK) {
                mOperationCloudService = true;
            }
        }
    }

    @Override
    public void showBatteryInfo(String buttonString, int battery, boolean isCharge) {
        showBatteryOnFloat(buttonString, battery, isCharge);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Built on the main looper, so every queued message runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == EventControlContact.MSG_OF_DATE_START_PLAY) {
                // msg.obj is the canPlay Boolean set in onTimeBarMoveStop. When it is true, the
                // drag landed on another date and a full start on that date runs, playing from the
                // dragged time (kept as the selected time that obtainSpecifiedPlaybackTime reads).
                // Otherwise playback restarts at the bar time on the same day.
                boolean canPlay = (boolean) msg.obj;
                if (canPlay) {
                    mPlayTimeSelectInSec = mDateTimeBar.getCurrentTimeInSecond();
                    start(mDateTimeBar.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                } else {
                    mEventControlPresenter.stopPlay();
                    boolean ret;
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        ret = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        ret = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }
                    // Cloud restarts pass true as the second argument, and a successful start
                    // clears the prompt.
                    if (ret) {
                        showPlayPromptOnFloat(null);
                    }
                }
            } else if (msg.what == EventControlContact.MSG_OF_HIDE_TIMEBAR_MOVE_TIME) {
                // Clears the drag-time label that updateTimeText sent.
                Bundle bundle = new Bundle();
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == EventControlContact.MSG_AUTO_PLAY_NEXT) {
                // Auto-next is handed to the active presenter.
                mEventControlPresenter.playNext();
            }
        }
    };

    private void showNvrTimeSyncTipsDialog() {
        // Shown from showEmpty only in cloud mode on an NVR device, and only while the config
        // presenter still allows the alert.
        if (mEventControlPresenter.equals(mCloudEventControlPresenter) && mCommonEventControlPresenter.isNvrDevice()) {
            if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
                return;
            }
            // The dialog is built once and reused afterwards.
            if (mNvrTimeSyncTipsDialog == null) {
                mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
                mNvrTimeSyncTipsDialog.show();
                mNvrTimeSyncTipsDialog.setCancelable(false);
                mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
                mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
                mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
                mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
                mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
                mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
                mNvrTimeSyncTipsDialog.setTitleTopMargin(8);
                mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
                mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_playback_NVR_Time_synchronization);
                mNvrTimeSyncTipsDialog.setContentMargins(12, 16, 12, 20);
                mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
                mNvrTimeSyncTipsDialog.hideCancelBtn();
                mNvrTimeSyncTipsDialog.setCheckMargins(-1, -1, 9);

                mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View view) {

                    }

                    @Override
                    public void cancel(View anchor) {

                    }

                    @Override
                    public void dismiss(boolean isDismiss) {
                        // Ticking the box and then closing the dialog turns the alert off for
                        // later empty results.
                        if (mNvrTimeSyncTipsDialog.getChecked()) {
                            mEventConfigPresenter.setAlertNvrTimeSync(false);
                        }

                    }
                });
            }
            if (!mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.show();
            }
        }
    }

    private void showCloudOpenTip() {
        // Skipped when the alert is turned off, or once the cloud service screen has returned
        // RESULT_OK.
        if (!mEventConfigPresenter.isAlertCloudClose() || mOperationCloudService) {
            return;
        }
        if (mCloudOpenTip == null) {
            mCloudOpenTip = new CommonTipDialog(getActivity());
            mCloudOpenTip.show();

            mCloudOpenTip.setCancelable(false);
            mCloudOpenTip.setCanceledOnTouchOutside(false);

            mCloudOpenTip.mTitleTv.setVisibility(View.VISIBLE);
            mCloudOpenTip.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mCloudOpenTip.setTitleTopMargin(7);
            mCloudOpenTip.mContentTv.setText(SrcStringManager.SRC_playback_cloud_service_no_enable);
            mCloudOpenTip.setContentMargins(17, 30, 17, 45);
            mCloudOpenTip.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
            mCloudOpenTip.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        // The listener is replaced on every call. Any dismissal turns the alert off, so the tip
        // appears once unless it is turned back on.
        mCloudOpenTip.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                        .with("uid_key", bundle.getString("uid_key"))
                        .with("channel", bundle.getInt("channel"))
                        .requestCode(REQUEST_CLOUD_STATUS)
                        .go(X35EventControlFragment.this);
            }

            @Override
            public void cancel(View anchor) {
            }

            @Override
            public void dismiss(boolean isDismiss) {
                mEventConfigPresenter.setAlertCloudClose(false);
            }
        });
        if (!mCloudOpenTip.isShowing()) {
            mCloudOpenTip.show();
        }
    }

    private void showUsingOtherCard() {
        // Built once, with the device name placed into the text, and shown again on later calls.
        if (null == mOtherCardDialog) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            mOtherCardDialog.mContentTv.setText(String.format(
                    getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt),
                    mEventConfigPresenter.getDeviceName()));
        }

        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    private void showCloudExpiringDialog(final String tipString) {
        String expireTitle = getSourceString(SrcStringManager.SRC_cloud_storage_will_expire);
        // The title is set only when the dialog is first built, with 1 or 3 for the two known
        // keys. A later call with a different key keeps the first title.
        if (null == mCloudWillExpireTipDialog) {
            mCloudWillExpireTipDialog = new CloudWillExpireTipDialog(getActivity());
            mCloudWillExpireTipDialog.show();
            if (tipString.equals("cloud_expire_1_day_after")) {
                expireTitle = String.format(expireTitle, 1);
                mCloudWillExpireTipDialog.mTitleTv.setText(expireTitle);
            } else if (tipString.equals("cloud_expire_3_day_after")) {
                expireTitle = String.format(expireTitle, 3);
                mCloudWillExpireTipDialog.mTitleTv.setText(expireTitle);
            }
            mCloudWillExpireTipDialog.mContentTv.setText(getSourceString(SrcStringManager.SRC_cloud_will_lose_following_benefits));
            mCloudWillExpireTipDialog.firstGirdContentTv.setText(getSourceString(SrcStringManager.SRC_cloud_Video_encryption));
            mCloudWillExpireTipDialog.secondGirdContentTv.setText(getSourceString(SrcStringManager.SRC_cloud_Unlimited_capacity));
            mCloudWillExpireTipDialog.thirdGirdContentTv.setText(getSourceString(SrcStringManager.SRC_cloud_High_speed_playback));
            mCloudWillExpireTipDialog.fourthGirdContentTv.setText(getSourceString(SrcStringManager.SRC_cloud_Alarm_recording));
            mCloudWillExpireTipDialog.readMoreBtn.setText(SrcStringManager.SRC_cloud_learn_more);
            mCloudWillExpireTipDialog.goBuyBtn.setText(SrcStringManager.SRC_buy_now);
        }
        // The buy action opens the store with from 33, and read-more opens it with the
        // introduction bundle.
        mCloudWillExpireTipDialog.setClickListener(new CloudWillExpireTipDialog.ClickListener() {
            @Override
            public void confirmBuy(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 33);
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                        .with(bundle)
                        .go(getActivity());
            }

            @Override
            public void readMore(View view) {
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                        .with(mCommonEventControlPresenter.getCloudIntroductionBundle())
                        .go(getActivity());
            }

            @Override
            public void closeDialog(View view) {
                mCloudWillExpireTipDialog.dismiss();
            }
        });
        if (!mCloudWillExpireTipDialog.isShowing()) {
            mCloudWillExpireTipDialog.show();
        }
    }

    private void showAsTopWindow(View anchor, String showWhat) {
        // The popup is centred over the anchor, 20 px above it. For example, an anchor at x 300
        // and 100 wide with a popup 400 wide gives x = 300 + 50 - 200 = 150.
        View toast = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        ((TextView) toast.findViewById(R.id.toast_msg)).setText(showWhat);
        final PopupWindow window = new PopupWindow(toast, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        toast.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = toast.getMeasuredHeight();
        int width = toast.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + anchor.getWidth() / 2 - width / 2,
                location[1] - height - 20);
        window.update();

        // The popup is removed after three seconds unless it has already closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 3000);
    }

    private void showSDWriteDialog() {
        // A detached fragment shows nothing. The dialog is built once, and only its text is
        // refreshed on each call.
        if (getContext() == null) {
            return;
        }
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new CommonTipDialog(getContext());
            mSDWriteDialog.show();
            mSDWriteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mSDWriteDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);

            mSDWriteDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (PermissionUtil.shouldShowSDWriteRequest(getContext())) {
                        PermissionUtil.requestSDCardWrite(getContext());
                    } else {
                        //去设置页
                        PermissionUtil.gotoPermissionPage(getContext());
                    }
                }

                @Override
                public void cancel(View cancelBtn) {
                }

                @Override
                public void dismiss(boolean manual) {
                }
            });
        }
        // The text depends on isCloudEventSearch, which stays true once a presenter has asked for
        // permission.
        mSDWriteDialog.mContentTv.setText(isCloudEventSearch ? SrcStringManager.SRC_permissions_file_read_write_play : SrcStringManager.SRC_permissions_file_read_write);
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    private void gotoDownload() {
        // Download needs leave to allow it and at least one record block on the bar.
        if (!leave() || mDateTimeBar.isBlockEmpty()) {
            return;
        }
        boolean isCloudType = mEventControlPresenter.equals(mCloudEventControlPresenter);

        // The config presenter builds the page arguments from the mode and the bar time in
        // milliseconds. A null result aborts before playback is touched.
        Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloudType, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (null == bundle) {
            return;
        }
        // Running playback is stopped and recordings end before leaving, and card mode also mutes.
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            if (!isCloudType) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false,
                        true, false, false);
            }
            showPlayButton();
        }

        Router.build(isCloudType ? "com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity" : "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity")
                .with(bundle)
                .go(this);
    }

    //以customTime的日期加上所选时间点的时分秒得到时间戳
    private long obtainSpecifiedPlaybackTime(long customTime) {
        // With no picked time this returns 0, which callers treat as no override.
        if (mPlayTimeSelectInSec <= 0) {
            return 0;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        //标准时间
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The picked date-time and the target date-time are both formatted in GMT. An exact match
        // returns the target unchanged.
        String selectPlaybackTime = dateFormat.format(mPlayTimeSelectInSec * 1000L);

        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String currentTime = dateFormat.format(customTime);
        if (selectPlaybackTime.equals(currentTime)) {
            return customTime;
        }

        try {
            // The target's date is joined to the pick's time of day. For example, a target of
            // 172,800,000 ms (a day start) with a pick of 30,600 s (08:30:00) gives 172,800,000 +
            // 30,600,000 = 203,400,000.
            String requestTime = currentTime.split(" ")[0] + " "
                    + selectPlaybackTime.split(" ")[1];
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date date = dateFormat.parse(requestTime);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPlayTimeInSec;
    }

    private void showBuyCloudTips() {
        // The popup anchors on the view-all label, and tapping it opens the cloud store. An
        // existing popup that is hidden is shown again.
        if (null == mBuyCloudTipsPopupWindow) {
            mBuyCloudTipsPopupWindow = new BuyCloudTipsPopupWindow(getActivity(), mPlaybackAllTv);
            mBuyCloudTipsPopupWindow.setLayoutClickListener(view -> {
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                        .with(mCommonEventControlPresenter.getCloudStoreBundle())
                        .go(getActivity());
            });
            mBuyCloudTipsPopupWindow.show();
        } else if (!mBuyCloudTipsPopupWindow.isShowing()) {
            mBuyCloudTipsPopupWindow.show();
        }
    }

    private void dismissBuyCloudTips() {
        // The listener and the reference are dropped, so the next showBuyCloudTips builds a fresh
        // popup.
        if (null != mBuyCloudTipsPopupWindow) {
            mBuyCloudTipsPopupWindow.setLayoutClickListener(null);
            mBuyCloudTipsPopupWindow.dismissImmediately();
            mBuyCloudTipsPopupWindow = null;
        }
    }

    @OnClick({R2.id.main_fragment_display_free_cloud_close})
    public void clickClose(View v) {
        hideFreeCloudTip();
    }

    @OnClick({R2.id.main_fragment_event_display_free_cloud_layout})
    public void clickFreeCloud(View v) {
        // Tapping the tip hides it first, then asks the cloud presenter to bind the free cloud
        // offer.
        hideFreeCloudTip();
        mCloudEventControlPresenter.bindTipFreeCloudDev();
    }

    @Override
    public void showFreeCloudTip(String key, GoodsInfo info) {
        // The tip appears only in cloud mode, and the show time is stored under the given key.
        if (mIsCloud) {
            HabitCache.setShowFreeCloudTipTime(key, System.currentTimeMillis());
            // The first placeholder receives the service cycle and the second the service length.
            mPackageContentTv.setText(String.format("免费领取%1$d天存储/%2$d天服务云存套餐",info.getService_cycle(),info.getService_length()));
            mFreeCloudLl.setVisibility(View.VISIBLE);
            // The timer runs 11 seconds with one-second ticks. The first tick reads just under
            // 11,000 ms, which integer division turns into 10s; when it finishes, the tip is
            // hidden.
            mCountDownTimer = new CountDownTimer(10 * 1000 + 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Ticks skip the label update once the activity is gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mDownTimeTv.setText(millisUntilFinished / 1000 + "s");
                    }
                }

                public void onFinish() {
                    if (mFreeCloudLl != null) {
                        mFreeCloudLl.setVisibility(View.GONE);
                    }
                    mCountDownTimer = null;
                }
            }.start();
        }

    }

    /**
     * Countdown of the tip currently shown, or null when none is running. hideFreeCloudTip and
     * onFinish both rely on that null.
     */
    private CountDownTimer mCountDownTimer;

    public void hideFreeCloudTip() {
        if (mCountDownTimer != null) {
            // The timer is cancelled, so its later ticks and final onFinish cannot hide a later
            // tip; calling onFinish directly then hides the tip and clears the field.
            mCountDownTimer.cancel();
            mCountDownTimer.onFinish();
        }
    }

    @Override
    public void showAdCloudBuyResult(boolean isSuccess) {
        // The result is shown as a short toast, with success or failure wording.
        if (isSuccess) {
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicelist_Get_successfully))
                    .show();
        } else {
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicelis_Get_failed))
                    .show();
        }
    }
}
