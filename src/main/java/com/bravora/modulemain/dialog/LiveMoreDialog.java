/*
 * Shows a bottom sheet with a four-column RecyclerView grid of function keys. The constructor
 * sorts the shared list by position, hands it to the adapter and binds that adapter to ViewHelper.
 * The host is expected to pass in the PTZ presenter, the display view and the channel, and to call
 * setIrCutMode so the night-vision modes get loaded. onFunctionViewClicked dispatches each tap by
 * key. For day/night, setIrCutMode reads the current and available modes from the device's light
 * helper, and showIrCutWindow lists them in a popup. A pick goes to setIrCutModeOnDevice, whose
 * result is posted back through mHandler and refreshed through setIrCutMode. onDestroy drops the
 * popup, pending posts and presenters.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.view.IDisplayView;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.chenenyu.router.Router;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "more" sheet of the live screen: the keys the bars have no room for (motion alarm,
 * tracking, cruise, album, PTZ calibration, day/night, cloud renewal, alarm ring), in the order of
 * their positions. The list is the screen's own (kept, not copied), so ViewHelper adds, removes
 * and redraws keys in it. A tap hands the key to the live presenter, the PTZ presenter or the
 * host: 118 opens the alarm messages, 127 the album, 121 and 156 the device settings (their
 * switches echo back through LiveDataBus), 124 starts or stops the cruise, 130 runs the PTZ
 * self-check, 139 opens the cloud store, and 133 lists the channel's night-vision (IR-cut) modes
 * and sets the one picked.
 */
public class LiveMoreDialog extends CommonDialog implements DisplayFunctionRecyclerAdapter.FunctionViewStateListener {

    /**
     * Only "uid_key" is read from these arguments. The device or group is looked up again on every
     * use instead of being cached.
     */
    private final Bundle mArguments;
    private final LiveControlPresenter mLiveControlPresenter;
    private final ViewHelper mViewHelper;
    private final DisplayFunctionRecyclerAdapter mFunctionAdapter;
    /**
     * Light-mode results are posted through this handler so the views are touched on the main
     * thread. onDestroy removes anything still pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Not final because updateMoreList can swap it. Sorting works in place, so the screen's own
     * list is reordered too.
     */
    private List<FunctionViewInfo> mFunctionList;
    private IDisplayView mDisplayView;
    private PTZControlPresenter mPTZControlPresenter;
    /**
     * Created on the first day/night tap and reused for later taps.
     */
    private MultiItemWrapperWindow mIrCutWindow;
    /**
     * Item i of the popup stands for entry i here. While this list is empty, tapping 133 does
     * nothing.
     */
    private List<X35LightHelper.LightModeMapping> mIrCutModes = new ArrayList<>();
    /**
     * Every device call uses Math.max(mChannel, 0), so the unset value -1 acts as channel 0.
     */
    private int mChannel = -1;

    public LiveMoreDialog(Context context, Bundle arguments, LiveControlPresenter liveControlPresenter,
                          List<FunctionViewInfo> functionList, ViewHelper viewHelper) {
        super(context);
        mArguments = arguments;
        mLiveControlPresenter = liveControlPresenter;
        mViewHelper = viewHelper;
        // A null list is replaced with an empty one, so sorting and setData never see null.
        mFunctionList = functionList != null ? functionList : new ArrayList<>();

        // This must come before setContentView: Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.main_dialog_live_more, null);
        setContentView(content);

        RecyclerView recyclerView = content.findViewById(R.id.live_more_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mFunctionAdapter = new DisplayFunctionRecyclerAdapter(context);
        mFunctionAdapter.setViewType(DisplayFunctionRecyclerAdapter.VIEW_TYPE_ICON_TITLE);
        mFunctionAdapter.setFunctionViewStateListener(this);
        // Sorting before setData makes the first drawing already follow the keys' positions.
        sortByPosition();
        mFunctionAdapter.setData(mFunctionList);
        recyclerView.setAdapter(mFunctionAdapter);
        if (mViewHelper != null) {
            // The binding lets ViewHelper's press and title changes redraw this adapter.
            mViewHelper.bindAdapter2View(mFunctionAdapter);
        }

        content.findViewById(R.id.live_more_cancel_tv).setOnClickListener(v -> dismiss());

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background show. Bottom
            // gravity with a full-width layout makes it a sheet, and an outside tap closes it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    /** The host, for the action counters. */
    public void setDisplayView(IDisplayView displayView) {
        mDisplayView = displayView;
    }

    /** The PTZ presenter, for the cruise state and the self-check. */
    public void setPtzControlPresenter(PTZControlPresenter ptzControlPresenter) {
        mPTZControlPresenter = ptzControlPresenter;
        if (mPTZControlPresenter != null && mViewHelper != null) {
            // Brings the cruise key's pressed state in line with the presenter as soon as that
            // presenter arrives.
            mViewHelper.setPressStatus(124, mPTZControlPresenter.isCruising(), false);
        }
    }

    /** Shows this list (the screen's own) in the order of the keys' positions. */
    public void updateMoreList(List<FunctionViewInfo> functionList) {
        // A null argument keeps the current list, which is still re-sorted and handed to the
        // adapter again.
        if (functionList != null) {
            mFunctionList = functionList;
        }
        sortByPosition();
        mFunctionAdapter.setData(mFunctionList);
    }

    public DisplayFunctionRecyclerAdapter getFunctionAdapter() {
        return mFunctionAdapter;
    }

    /** The channel the sheet acts on; -1 until set. */
    public int getCurrentChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    /**
     * Shows the channel's night-vision mode, as the device last reported it, as the title of the
     * day/night key.
     */
    public void setIrCutMode(FunctionViewInfo info) {
        if (info == null) {
            return;
        }
        DeviceWrapper wrapper = findWrapper();
        X35LightHelper.LightModeMapping current = null;
        mIrCutModes = new ArrayList<>();
        if (wrapper != null && wrapper.getDevice() != null) {
            int channel = Math.max(mChannel, 0);
            X35LightHelper helper = wrapper.getLightHelper();
            // current stays null when the device's reported mode matches none of the helper's
            // mappings.
            current = helper.getCurrentModeProperty(channel, wrapper.getDevice().getOptions(channel).getIRCutMode(false));
            // The mode list is replaced on every call. Without a device it stays empty, which
            // keeps the popup from opening.
            mIrCutModes = helper.getModeProperties(channel);
        }
        // An unknown mode gives a null title. The key shows as pressed only when the current mode
        // is MODE_NIGHT.
        info.setTitle(current != null ? current.getShowValue() : null);
        info.setPressed(current != null && X35LightHelper.MODE_NIGHT.equals(current.getMode()));
        // ViewHelper redraws just this key; without it, the whole grid is redrawn.
        if (mViewHelper != null) {
            mViewHelper.notifyRelativeAdapter(info);
        } else {
            mFunctionAdapter.notifyDataSetChanged();
        }
        // An existing popup gets new items and a new selection, so an open popup follows a mode
        // change at once.
        if (mIrCutWindow != null) {
            mIrCutWindow.setData(irCutItems());
            if (current != null) {
                mIrCutWindow.setPositionViaValue(indexOfMode(current.getMode()));
            }
        }
    }

    /** Brings the sheet up to date when it is (re)shown. */
    public void onShow() {
        // Re-sorts before redrawing, so keys that ViewHelper added or moved since the last showing
        // appear in position order.
        sortByPosition();
        if (mPTZControlPresenter != null && mViewHelper != null) {
            mViewHelper.setPressStatus(124, mPTZControlPresenter.isCruising(), false);
        }
        mFunctionAdapter.notifyDataSetChanged();
    }

    /** Lets go of the window and the presenters; the sheet is not used again. */
    public void onDestroy() {
        // The popup goes first, then pending posts, so a late light-mode result cannot touch views
        // afterwards. With the presenters gone, key 130 does nothing and the counters are skipped.
        if (mIrCutWindow != null && mIrCutWindow.isShowing()) {
            mIrCutWindow.dismiss();
        }
        mIrCutWindow = null;
        mHandler.removeCallbacksAndMessages(null);
        mDisplayView = null;
        mPTZControlPresenter = null;
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        // Keys that open another screen dismiss the sheet. 124 and 133 keep it open, and so does
        // 130 when there is no PTZ presenter.
        switch (info.getKey()) {
            case 118:
                if (mDisplayView != null && mDisplayView.getLogger() != null) {
                    mDisplayView.getLogger().msgEntryCnt();
                }
                // The counter is logged before navigating, and only when the host and its logger
                // exist.
                mLiveControlPresenter.gotoAlarmMessage();
                dismiss();
                break;
            case 121:
            case 156:
                mLiveControlPresenter.goSetting();
                dismiss();
                break;
            case 124:
                toggleCruise(info);
                break;
            case 127:
                if (mDisplayView != null && mDisplayView.getLogger() != null) {
                    mDisplayView.getLogger().albumCnt();
                }
                mLiveControlPresenter.gotoAlbum();
                dismiss();
                break;
            case 130:
                if (mPTZControlPresenter != null) {
                    if (mDisplayView != null && mDisplayView.getLogger() != null) {
                        mDisplayView.getLogger().selfCheck();
                    }
                    mPTZControlPresenter.selfCheck();
                    dismiss();
                }
                break;
            // The popup is anchored to the tapped key's view.
            case 133:
                showIrCutWindow(view);
                break;
            case 139:
                gotoCloudRenewal();
                dismiss();
                break;
            default:
                break;
        }
        // The sheet sets press states itself, so the adapter never flips them.
        return false;
    }

    /**
     * Touches are never consumed, so the adapter's normal click handling goes ahead.
     */
    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo info, int position) {
    }

    /**
     * The key's pressed state decides the direction. Stopping always clears the press. Starting
     * sets it, logs and shows a toast only when startCruise returns true, so a failed start leaves
     * the key unpressed and silent.
     */
    private void toggleCruise(FunctionViewInfo info) {
        if (info.isPressed()) {
            mLiveControlPresenter.stopCruise();
            if (mDisplayView != null && mDisplayView.getLogger() != null) {
                mDisplayView.getLogger().criuseOn(0);
            }
            setPressed(info, false);
        } else if (mLiveControlPresenter.startCruise()) {
            if (mDisplayView != null && mDisplayView.getLogger() != null) {
                mDisplayView.getLogger().criuseOn(1);
            }
            JAToast.show(getContext(), R.string.live_cruise_on);
            setPressed(info, true);
        }
    }

    /**
     * Goes through ViewHelper when there is one, so other views bound to this key update as well.
     * Otherwise it flips the flag and redraws the whole grid.
     */
    private void setPressed(FunctionViewInfo info, boolean pressed) {
        if (mViewHelper != null) {
            mViewHelper.setPressStatus(info, pressed, false);
        } else {
            info.setPressed(pressed);
            mFunctionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The UID comes from the found device or group, or falls back to the raw argument when neither
     * is found. The channel is clamped to at least 0.
     */
    private void gotoCloudRenewal() {
        DeviceWrapper wrapper = findWrapper();
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with("from", 14)
                .with("uid_key", wrapper != null ? wrapper.getUID() : uid())
                .with("channel", Math.max(mChannel, 0))
                .go(getContext());
    }

    /**
     * The items are rebuilt on every tap, so they match the latest mode list. The selection comes
     * from the device's current mode, or -1 when it matches none.
     */
    private void showIrCutWindow(View anchor) {
        if (mIrCutModes.isEmpty()) {
            return;
        }
        if (mIrCutWindow == null) {
            mIrCutWindow = new MultiItemWrapperWindow(getContext(), 112);
            mIrCutWindow.setWrapTextType();
            mIrCutWindow.showSelectLine(false);
            mIrCutWindow.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.src_c1));
            mIrCutWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mIrCutWindow.setViewBackground(new ColorDrawable(Color.WHITE));
            // The value handed back is the item's index into mIrCutModes, set in irCutItems.
            mIrCutWindow.setMultiItemClickListener((index, data, value) -> {
                setIrCutModeOnDevice(value);
                return false;
            });
        }
        mIrCutWindow.setData(irCutItems());
        DeviceWrapper wrapper = findWrapper();
        if (wrapper != null && wrapper.getDevice() != null) {
            int channel = Math.max(mChannel, 0);
            X35LightHelper.LightModeMapping current = wrapper.getLightHelper().getCurrentModeProperty(channel,
                    wrapper.getDevice().getOptions(channel).getIRCutMode(false));
            mIrCutWindow.setPositionViaValue(current != null ? indexOfMode(current.getMode()) : -1);
        }
        mIrCutWindow.show(anchor, 0, 0);
    }

    /**
     * The index is checked against the current mode list, and a missing device also ends the call
     * without doing anything.
     */
    private void setIrCutModeOnDevice(int index) {
        DeviceWrapper wrapper = findWrapper();
        if (wrapper == null || index < 0 || index >= mIrCutModes.size()) {
            return;
        }
        final int channel = Math.max(mChannel, 0);
        // A result of 0 counts as success and re-reads the mode through key 133's info. Without
        // ViewHelper that info is null, so setIrCutMode returns without a refresh.
        wrapper.getLightHelper().setMode(channel, mIrCutModes.get(index), (device, result, action, extra) ->
                mHandler.post(() -> {
                    if (result == 0) {
                        setIrCutMode(mViewHelper != null ? mViewHelper.getFunctionView(133) : null);
                    } else {
                        JAToast.show(getContext(), R.string.live_more_day_night_fail);
                    }
                }));
    }

    /**
     * Each item's value is its index. For example, three modes give items with values 0, 1 and 2,
     * titled by their show values.
     */
    private List<MultiItemData> irCutItems() {
        List<MultiItemData> items = new ArrayList<>();
        for (int i = 0; i < mIrCutModes.size(); i++) {
            MultiItemData data = new MultiItemData();
            data.setValue(i);
            data.setTitle(mIrCutModes.get(i).getShowValue());
            items.add(data);
        }
        return items;
    }

    /**
     * Returns -1 when no mode matches. Calling equals on the list entry means a null argument
     * simply finds nothing.
     */
    private int indexOfMode(String mode) {
        for (int i = 0; i < mIrCutModes.size(); i++) {
            if (mIrCutModes.get(i).getMode().equals(mode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Collections.sort is stable, so keys with equal positions keep their current order.
     */
    private void sortByPosition() {
        Collections.sort(mFunctionList, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
    }

    private String uid() {
        return mArguments != null ? mArguments.getString("uid_key") : null;
    }

    /**
     * Devices are searched first, then groups. A null UID skips both lookups.
     */
    private DeviceWrapper findWrapper() {
        String uid = uid();
        if (uid == null) {
            return null;
        }
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
        return wrapper != null ? wrapper : GroupListManager.getDefault().findGroup(uid);
    }
}
