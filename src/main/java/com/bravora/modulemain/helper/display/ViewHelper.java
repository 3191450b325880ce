package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function-key registry and view-state helper of the display screens.
 * <p>
 * As a registry (one per screen) it turns the bare-int function keys into FunctionViewInfo objects
 * (one object per key, so lists can compare them), puts keys into and out of the lists that the
 * bars' adapters show, and keeps the panel-wide enable state: pressing or enabling a key redraws
 * every bound adapter that shows it, and enabling the panel also enables the bound child helpers.
 * <p>
 * As a child helper it wraps one view (the talk button, the PTZ pad, ...): enabled state, shown or
 * gone (also from other threads through the activity), pressed state with a normal and a pressed
 * image when the view is an ImageView.
 */
public class ViewHelper {

    /**
     * Length of the fade in and out in milliseconds, for setVisibility with animate.
     */
    private static final long FADE_DURATION = 200;

    private final Activity mActivity;
    private final View mView;

    /**
     * Cached for the helper's life; no key is ever removed.
     */
    private final SparseArray<FunctionViewInfo> mFunctions = new SparseArray<>();
    /**
     * Bound adapters are never removed, so each one stays redrawn as long as this helper lives.
     */
    private final List<DisplayFunctionRecyclerAdapter> mAdapters = new ArrayList<>();
    private final List<ViewHelper> mChildren = new ArrayList<>();

    /** The panel is disabled until the first frame (or the host) enables it. */
    private boolean mSetEnable;
    /**
     * The child view's own state; it starts enabled, unlike the panel.
     */
    private boolean mEnabled = true;
    private boolean mPressed;
    /**
     * 0 means no image for that state; applyImage then falls back or leaves the view alone.
     */
    private int mNormalResId;
    private int mPressedResId;

    public ViewHelper(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    // ---------------------------------------------------------------- registry

    /**
     * The key's info, made on first use; null for an unknown key.
     * Keys: 0 blank cell, 9/10 definition (portrait/land), 15/142 split, 18/19 talk,
     * 24/25 snapshot, 27/28 sound, 30/31 record, 33/34 hang up, 43 panorama, 48/49 presets,
     * 66 live, 84 download, 87 cloud playback, 90 fast replay, 93 PTZ more, 97 fill screen,
     * 100/148 siren, 106 landscape, 109 alarm messages, 112/127 album (bar/more list), 115 more,
     * 118 motion alarm, 121 tracking, 124 cruise, 130 PTZ calibration, 133 day/night,
     * 139 cloud renewal, 145 full screen (land), 149/153 white light, 156 alarm ring.
     */
    public FunctionViewInfo getFunctionView(int key) {
        FunctionViewInfo info = mFunctions.get(key);
        if (info == null) {
            info = create(key);
            if (info != null) {
                // A key made later takes the current panel state, so one added after
                // setEnableStatus(false) starts disabled too.
                info.setEnabled(mSetEnable);
                mFunctions.put(key, info);
            }
        }
        return info;
    }

    private static FunctionViewInfo create(int key) {
        // Paired keys (9/10, 15/142 and so on) share images and title but get separate objects, so
        // their states are independent.
        switch (key) {
            case 0:
                // The blank cell: key 0 with no images or title, and not checkable.
                return new FunctionViewInfo(0, 0, 0, 0, false);
            case 9:
            case 10:
                return info(key, R.drawable.live_func_definition, R.drawable.live_func_definition_on, R.string.live_func_definition, false);
            case 15:
            case 142:
                return info(key, R.drawable.live_func_split, R.drawable.live_func_split_on, R.string.live_func_split, false);
            case 18:
            case 19:
                return info(key, R.drawable.live_func_talk, R.drawable.live_func_talk_on, R.string.live_func_talk, false);
            case 24:
            case 25:
                return info(key, R.drawable.live_func_snapshot, R.drawable.live_func_snapshot_on, R.string.live_func_snapshot, false);
            case 27:
            case 28:
                return info(key, R.drawable.live_func_sound, R.drawable.live_func_sound_on, R.string.live_func_sound, true);
            case 30:
            case 31:
                return info(key, R.drawable.live_func_record, R.drawable.live_func_record_on, R.string.live_func_record, true);
            case 33:
            case 34:
                return info(key, R.drawable.live_func_hangup, R.drawable.live_func_hangup_on, R.string.live_func_hangup, false);
            case 43:
                return info(key, R.drawable.live_func_panorama, R.drawable.live_func_panorama_on, R.string.live_func_panorama, false);
            case 48:
            case 49:
                return info(key, R.drawable.live_func_preset, R.drawable.live_func_preset_on, R.string.live_func_preset, false);
            case 66:
                return info(key, R.drawable.live_func_live, R.drawable.live_func_live_on, R.string.live_func_live, false);
            case 84:
                return info(key, R.drawable.live_func_download, R.drawable.live_func_download_on, R.string.live_func_download, false);
            case 87:
                return info(key, R.drawable.live_func_cloud_playback, R.drawable.live_func_cloud_playback_on, R.string.live_func_cloud_playback, false);
            case 90:
                return info(key, R.drawable.live_func_fast_replay, R.drawable.live_func_fast_replay_on, R.string.live_func_fast_replay, true);
            case 93:
                return info(key, R.drawable.live_func_ptz_more, R.drawable.live_func_ptz_more_on, R.string.live_func_ptz_more, true);
            case 97:
                return info(key, R.drawable.live_func_fill_screen, R.drawable.live_func_fill_screen_on, R.string.live_func_fill_screen, true);
            case 100:
            case 148:
                return info(key, R.drawable.live_func_siren, R.drawable.live_func_siren_on, R.string.live_func_siren, true);
            case 106:
                return info(key, R.drawable.live_func_landscape, R.drawable.live_func_landscape_on, R.string.live_func_landscape, false);
            case 109:
                return info(key, R.drawable.live_func_alarm_msg, R.drawable.live_func_alarm_msg_on, R.string.live_func_alarm_msg, false);
            case 112:
            case 127:
                return info(key, R.drawable.live_func_album, R.drawable.live_func_album_on, R.string.live_func_album, false);
            case 115:
                return info(key, R.drawable.live_func_more, R.drawable.live_func_more_on, R.string.live_func_more, false);
            case 118:
                return info(key, R.drawable.live_func_motion_alarm, R.drawable.live_func_motion_alarm_on, R.string.live_func_motion_alarm, true);
            case 121:
                return info(key, R.drawable.live_func_track, R.drawable.live_func_track_on, R.string.live_func_track, true);
            case 124:
                return info(key, R.drawable.live_func_cruise, R.drawable.live_func_cruise_on, R.string.live_func_cruise, true);
            case 130:
                return info(key, R.drawable.live_func_ptz_adjust, R.drawable.live_func_ptz_adjust_on, R.string.live_func_ptz_adjust, false);
            case 133:
                return info(key, R.drawable.live_func_day_night, R.drawable.live_func_day_night_on, R.string.live_func_day_night, false);
            case 139:
                return info(key, R.drawable.live_func_renewal, R.drawable.live_func_renewal_on, R.string.live_func_renewal, false);
            case 145:
                return info(key, R.drawable.live_func_full_screen, R.drawable.live_func_full_screen_on, R.string.live_func_full_screen, true);
            case 149:
            case 153:
                return info(key, R.drawable.live_func_white_light, R.drawable.live_func_white_light_on, R.string.live_func_white_light, true);
            case 156:
                return info(key, R.drawable.live_func_alarm_ring, R.drawable.live_func_alarm_ring_on, R.string.live_func_alarm_ring, true);
            default:
                // An unknown key gives null, and the callers then do nothing.
                return null;
        }
    }

    private static FunctionViewInfo info(int key, int imageResId, int pressedResId, int titleResId, boolean checkable) {
        return new FunctionViewInfo(key, imageResId, pressedResId, titleResId, checkable);
    }

    /** Makes a child helper follow the panel-wide enable state. */
    public void bindView(ViewHelper child) {
        // Ignores null, itself and duplicates, so each child is enabled once per panel change.
        if (child != null && child != this && !mChildren.contains(child)) {
            mChildren.add(child);
        }
    }

    /** Appends the key to the list if it is not there, and redraws the adapter. */
    public void bindView(int key, List<FunctionViewInfo> list, DisplayFunctionRecyclerAdapter adapter) {
        // Appends by passing the list's size as index; a null list is then ignored.
        bindView(key, list, list == null ? 0 : list.size(), false, adapter);
    }

    /**
     * Puts the key into the list at index (clamped to the list), or, with replace, in place of the
     * entry at index; a key already in the list stays where it is. The adapter is bound and redrawn.
     */
    public void bindView(int key, List<FunctionViewInfo> list, int index, boolean replace,
                         DisplayFunctionRecyclerAdapter adapter) {
        FunctionViewInfo info = getFunctionView(key);
        if (info == null || list == null) {
            return;
        }
        // The adapter is bound even when the key is already in the list.
        bindAdapter2View(adapter);
        // Found by identity of the single info per key; the key keeps its place and nothing is
        // redrawn.
        if (list.contains(info)) {
            return;
        }
        // Clamped to 0..size: index 10 on a list of 4 inserts at 4, and -1 inserts at 0.
        int at = Math.max(0, Math.min(index, list.size()));
        // Replace needs an existing entry, so at == size turns a replace into an append.
        if (replace && at < list.size()) {
            list.set(at, info);
            notifyAdapters(list, at, false);
        } else {
            list.add(at, info);
            notifyAdapters(list, at, true);
        }
    }

    /** Takes the key out of the list and redraws the adapters showing that list. */
    public void unbindView(int key, List<FunctionViewInfo> list) {
        // get, not getFunctionView: a key never made cannot be in a list, so none is made here.
        FunctionViewInfo info = mFunctions.get(key);
        if (info == null || list == null) {
            return;
        }
        int index = list.indexOf(info);
        if (index < 0) {
            return;
        }
        // The list changes on the calling thread; the adapters are told on the UI thread.
        list.remove(index);
        runOnUi(() -> {
            for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
                // Identity, not equality: only adapters that hold this very list are told.
                if (adapter.getData() == list) {
                    adapter.notifyItemRemoved(index);
                    // Later entries moved up: removing at 1 from a list now 3 long redraws
                    // positions 1..2.
                    adapter.notifyItemRangeChanged(index, list.size() - index);
                }
            }
        });
    }

    /** Registers an adapter whose keys this helper redraws on changes. */
    public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter) {
        if (adapter != null && !mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }
    }

    /** Gives the adapter the list (kept, not copied) and binds it; notify redraws it all. */
    public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> list, boolean notify) {
        if (adapter == null) {
            return;
        }
        bindAdapter2View(adapter);
        // A different list goes to setData whatever notify says; notify applies only when the
        // adapter already holds this list.
        if (adapter.getData() != list) {
            adapter.setData(list);
        } else if (notify) {
            runOnUi(adapter::notifyDataSetChanged);
        }
    }

    /** Redraws the key in every bound adapter that shows it. */
    public void notifyRelativeAdapter(FunctionViewInfo info) {
        if (info == null) {
            return;
        }
        runOnUi(() -> {
            for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
                // Every bound adapter is searched, so a key shown in several bars is redrawn in
                // each. Each one must have data.
                int index = adapter.getData().indexOf(info);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
        });
    }

    private void notifyAdapters(List<FunctionViewInfo> list, int index, boolean inserted) {
        runOnUi(() -> {
            for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
                if (adapter.getData() == list) {
                    if (inserted) {
                        adapter.notifyItemInserted(index);
                        // Later entries moved down: inserting at 2 in a list now 5 long redraws
                        // positions 2..4.
                        adapter.notifyItemRangeChanged(index, list.size() - index);
                    } else {
                        adapter.notifyItemChanged(index);
                    }
                }
            }
        });
    }

    private void notifyAllAdapters() {
        runOnUi(() -> {
            for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
                // Full redraw, since a panel change can touch any key.
                adapter.notifyDataSetChanged();
            }
        });
    }

    // ---------------------------------------------------------------- enable state

    /** The panel-wide enable state last set with setEnableStatus(boolean, int...). */
    public boolean isSetEnable() {
        return mSetEnable;
    }

    /**
     * Enables or disables the whole panel: every key except the given ones, and every bound child
     * helper.
     */
    public void setEnableStatus(boolean enable, int... exceptKeys) {
        // Stored first, so keys made later take the new state through getFunctionView.
        mSetEnable = enable;
        for (int i = 0; i < mFunctions.size(); i++) {
            FunctionViewInfo info = mFunctions.valueAt(i);
            // Excepted keys keep their own state. Only keys already made are changed here.
            if (!contains(exceptKeys, info.getKey())) {
                info.setEnabled(enable);
            }
        }
        for (ViewHelper child : mChildren) {
            // Children follow the panel state whatever keys are excepted.
            child.setEnable(enable);
        }
        notifyAllAdapters();
    }

    /** Enables one key. */
    public void setEnableStatus(FunctionViewInfo info) {
        setEnableStatus(info, true);
    }

    /** Enables or disables one key. */
    public void setEnableStatus(FunctionViewInfo info, boolean enable) {
        // No change, no redraw.
        if (info == null || info.isEnabled() == enable) {
            return;
        }
        info.setEnabled(enable);
        notifyRelativeAdapter(info);
    }

    private static boolean contains(int[] keys, int key) {
        // A null array passed explicitly excepts nothing, like an empty one.
        if (keys == null) {
            return false;
        }
        for (int k : keys) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- press and image state

    /** Sets the key's pressed state; silent leaves the adapters as they are. */
    public void setPressStatus(int key, boolean pressed, boolean silent) {
        // Goes through getFunctionView, so pressing a key that was never made makes it.
        setPressStatus(getFunctionView(key), pressed, silent);
    }

    /** Sets the key's pressed state; silent leaves the adapters as they are. */
    public void setPressStatus(FunctionViewInfo info, boolean pressed, boolean silent) {
        if (info == null) {
            return;
        }
        info.setPressed(pressed);
        // When silent, the state changes but only shows on the adapters' next redraw of that item.
        if (!silent) {
            notifyRelativeAdapter(info);
        }
    }

    /** Sets the key's icon of the pressed (true) or normal (false) state and redraws it. */
    public void setImageResId(int key, boolean pressed, int resId) {
        // Goes through getFunctionView, so this can make the key.
        FunctionViewInfo info = getFunctionView(key);
        if (info == null) {
            return;
        }
        info.setImageResId(pressed, resId);
        notifyRelativeAdapter(info);
    }

    // ---------------------------------------------------------------- child helper

    /** Enables or disables the wrapped view (and the views inside it), dimming it when disabled. */
    public void setEnable(boolean enable) {
        mEnabled = enable;
        // Also sets mSetEnable, so isSetEnable on a child helper follows setEnable.
        mSetEnable = enable;
        if (mView == null) {
            return;
        }
        // The flag changes at once; the views change on the UI thread.
        runOnUi(() -> {
            setEnabledDeep(mView, enable);
            // Half alpha when disabled; setVisibility keeps the same alpha.
            mView.setAlpha(enable ? 1f : 0.5f);
        });
    }

    /**
     * Walks the whole subtree, so disabling a group disables every view inside it.
     */
    private static void setEnabledDeep(View view, boolean enable) {
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enable);
            }
        }
    }

    /** Whether the wrapped view is enabled. */
    public boolean isEnabled() {
        return mEnabled;
    }

    /** Sets the images of the normal and pressed states of a wrapped ImageView. */
    public void setImageResId(int normalResId, int pressedResId) {
        mNormalResId = normalResId;
        mPressedResId = pressedResId;
        // Runs on the calling thread, unlike setPressed, so call it on the UI thread.
        applyImage();
    }

    public void setPressed(boolean pressed) {
        // Stored at once, so isPressed is right before the view updates.
        mPressed = pressed;
        if (mView != null) {
            runOnUi(() -> {
                mView.setSelected(pressed);
                applyImage();
            });
        }
    }

    public boolean isPressed() {
        return mPressed;
    }

    private void applyImage() {
        if (mView instanceof ImageView) {
            // When pressed with no pressed image (0), the normal image shows; with no normal image
            // either, the view is left as it is.
            int resId = mPressed && mPressedResId != 0 ? mPressedResId : mNormalResId;
            if (resId != 0) {
                ((ImageView) mView).setImageResource(resId);
            }
        }
    }

    /** Shows the wrapped view at once (call on the UI thread). */
    public void show() {
        setVisibility(View.VISIBLE, false);
    }

    /** Hides the wrapped view at once (call on the UI thread). */
    public void gone() {
        setVisibility(View.GONE, false);
    }

    /** Shows the wrapped view, from any thread. */
    public void showOnUI() {
        runOnUi(this::show);
    }

    /** Hides the wrapped view, from any thread. */
    public void goneOnUI() {
        runOnUi(this::gone);
    }

    public boolean isVisible() {
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    /** Sets the wrapped view's visibility; with animate it fades in or out. */
    public void setVisibility(int visibility, boolean animate) {
        if (mView == null) {
            return;
        }
        // Cancelling skips a running fade's end action, so a pending fade-out cannot hide a view
        // shown now.
        mView.animate().cancel();
        // No animation, or already in that state: set at once, and reset alpha in case a cancelled
        // fade left it part way.
        if (!animate || mView.getVisibility() == visibility) {
            mView.setAlpha(mEnabled ? 1f : 0.5f);
            mView.setVisibility(visibility);
            return;
        }
        // A disabled view fades to 0.5, not 1, so it keeps its dimmed look.
        final float target = mEnabled ? 1f : 0.5f;
        if (visibility == View.VISIBLE) {
            // Starts fully transparent, so the fade-in begins invisible.
            mView.setAlpha(0f);
            mView.setVisibility(View.VISIBLE);
            mView.animate().alpha(target).setDuration(FADE_DURATION).start();
        } else {
            // Visibility changes only at the end, so the view keeps its place while fading. Alpha
            // is then restored for the next show.
            mView.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> {
                mView.setVisibility(visibility);
                mView.setAlpha(target);
            }).start();
        }
    }

    private void runOnUi(Runnable runnable) {
        // On the main thread the runnable runs now, synchronously.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else if (mView != null) {
            // Without an activity the view's queue is used; with neither, the call is dropped.
            mView.post(runnable);
        }
    }
}
