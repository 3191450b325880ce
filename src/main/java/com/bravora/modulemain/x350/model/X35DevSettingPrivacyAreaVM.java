package com.bravora.modulemain.x350.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBinding;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy area editor: the rectangles of the picture that the camera covers, kept in the
 * device's cover settings. initData finds the device ("uid_key", "channel") and fetches its cover
 * setting; initView draws each rectangle over the picture frame (drag it to move it, drag its
 * lower right corner to size it) and lists them under it with a delete button. Add puts a new
 * rectangle in the middle (at most as many as the camera takes); delete asks the screen first
 * (getDeleteDialog) and then deleteRect removes it. Nothing reaches the camera until saveData.
 * Rectangles are kept as fractions of the picture (0 to 1), as the cover setting keeps them.
 */
public class X35DevSettingPrivacyAreaVM extends AndroidViewModel {

    private static final String TAG = "PrivacyArea";

    /** The most areas where the camera does not say (its MaxCount). */
    public static final int MAX_AREAS = 4;
    /** Size of a new rectangle, as a fraction of the picture's width and height. */
    private static final float NEW_AREA_SIZE = 0.3f;
    /** Smallest side of a rectangle, as a fraction of the picture. */
    private static final float MIN_AREA_SIZE = 0.05f;
    /** The corner (dp) that sizes a rectangle instead of moving it. */
    private static final int RESIZE_CORNER_DP = 28;

    /**
     * Session answers are posted here, so mAreas and the rectangle views are only touched on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<RectF> mAreas = new ArrayList<>();
    private final SingleLiveEvent<DeleteDialogBean> mDeleteDialog = new SingleLiveEvent<>();
    private final AreaAdapter mAdapter = new AreaAdapter();

    private DeviceWrapper mDeviceWrapper;
    private MonitorDevice mDevice;
    private Options mOptions;
    private int mChannel;
    private boolean mGotAreas;
    private boolean mChanged;

    private X35MainActivitySettingPrivacyAreaBinding mBinding;
    private FrameLayout mContent;
    private final List<View> mAreaViews = new ArrayList<>();

    public X35DevSettingPrivacyAreaVM(@NonNull Application application) {
        super(application);
    }

    /** Finds the device and fetches its cover setting; the rectangles appear when it answers. */
    public void initData(Intent intent) {
        // A null intent leaves uid null, which ends in the device-not-found message.
        String uid = intent == null ? null : intent.getStringExtra("uid_key");
        mChannel = intent == null ? 0 : intent.getIntExtra("channel", 0);
        mDeviceWrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper == null) {
            toast(getApplication().getString(R.string.x35_setting_screen_device_not_found));
            return;
        }
        mDevice = mDeviceWrapper.getDevice();
        mOptions = mDevice.getOptions(mChannel);
        mOptions.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendCoverSetting()
                .addListener((device, errorCode, detail, extra) -> mHandler.post(() -> {
                    // On failure the rectangles stay as they are and mGotAreas stays false, so
                    // saveData sends nothing.
                    if (errorCode != 0) {
                        Log.d(TAG, "cover setting not fetched: " + errorCode);
                        return;
                    }
                    // Without cover support mGotAreas also stays false, so saveData never sends.
                    if (!mOptions.isSupportCoverSetting()) {
                        toast(getApplication().getString(R.string.x35_setting_screen_privacy_not_supported));
                        return;
                    }
                    // The user's edits made before the first answer are kept after the camera's
                    // areas; once both are held, a later answer changes nothing.
                    if (!mChanged || !mGotAreas) {
                        // Before the first answer mAreas holds only the user's edits; without
                        // edits, whatever is held is replaced by the camera's areas.
                        List<RectF> edits = mChanged ? new ArrayList<>(mAreas) : new ArrayList<>();
                        mAreas.clear();
                        List<RectF> areas = mOptions.getCoverAreas();
                        if (areas != null) {
                            for (RectF area : areas) {
                                if (area != null) {
                                    // Copied because clamp changes the rectangle it is given, and
                                    // the options keep their own.
                                    mAreas.add(clamp(new RectF(area)));
                                }
                            }
                        }
                        mAreas.addAll(edits);
                    }
                    // Set on every successful answer, even when the held rectangles were kept.
                    mGotAreas = true;
                    render();
                }))
                .commit();
    }

    /** Takes the screen's views: the picture frame, the list and the add button. */
    public void initView(X35MainActivitySettingPrivacyAreaBinding binding) {
        mBinding = binding;
        mContent = binding.flPrivacyContent;
        binding.rvPrivacyArea.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext()));
        binding.rvPrivacyArea.setAdapter(mAdapter);
        // The rectangles are placed by fraction, so they are placed again when the frame's size
        // changes.
        mContent.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Only a size change places the rectangles again. Posting sets the new layout params
            // after this layout pass rather than during it.
            if (r - l != or - ol || b - t != ob - ot) {
                mContent.post(this::placeAreaViews);
            }
        });
        // initView may come before or after the camera's answer; either way the rectangles held
        // now are drawn.
        render();
    }

    public LiveData<DeleteDialogBean> getDeleteDialog() {
        return mDeleteDialog;
    }

    /** The rectangles as they are now (copies). */
    public List<RectF> getAreas() {
        // Copies, so callers and the set session cannot change the rectangles being edited.
        List<RectF> copy = new ArrayList<>();
        for (RectF area : mAreas) {
            copy.add(new RectF(area));
        }
        return copy;
    }

    /** How many areas the camera takes. */
    public int getMaxAreas() {
        // No options, or a count of 0 or less, gives MAX_AREAS.
        int max = mOptions == null ? 0 : mOptions.getCoverMaxCount();
        return max > 0 ? max : MAX_AREAS;
    }

    public void onResume() {
        render();
    }

    public void onPause() {
        // Nothing runs while the screen is away: the editor keeps its rectangles until saveData.
    }

    public void onDestroy() {
        // Pending callbacks are dropped. An answer posted later finds mContent null, so render
        // then updates only the list.
        mHandler.removeCallbacksAndMessages(null);
        mAreaViews.clear();
        mContent = null;
        mBinding = null;
    }

    /** Adds a rectangle in the middle of the picture, unless the camera takes no more. */
    public void onClickAdd() {
        // The limit is checked only here, when a rectangle is added.
        if (mAreas.size() >= getMaxAreas()) {
            toast(getApplication().getString(R.string.x35_setting_screen_privacy_area_max, getMaxAreas()));
            return;
        }
        // With 0.3 the start is (1 - 0.3) / 2 = 0.35, so the rectangle runs from 0.35 to 0.65 both
        // ways.
        float start = (1 - NEW_AREA_SIZE) / 2;
        mAreas.add(new RectF(start, start, start + NEW_AREA_SIZE, start + NEW_AREA_SIZE));
        mChanged = true;
        render();
    }

    /** Removes the rectangle at position (as listed). */
    public void deleteRect(int position) {
        // Positions out of range are ignored, for example a request made before another deletion.
        if (position < 0 || position >= mAreas.size()) {
            return;
        }
        mAreas.remove(position);
        mChanged = true;
        render();
    }

    /**
     * Sends the rectangles to the camera. Without a change, or before the camera's own ones
     * arrived (they would be overwritten unseen), nothing is sent.
     */
    public void saveData() {
        // Nothing is sent without options, without a change, before the camera's areas arrived, or
        // without cover support.
        if (mOptions == null || !mChanged || !mGotAreas || !mOptions.isSupportCoverSetting()) {
            return;
        }
        mOptions.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setCoverAreas(getAreas())
                .addListener((device, errorCode, detail, extra) -> mHandler.post(() -> {
                    if (errorCode == 0) {
                        // mChanged is cleared only on success, so a failed save can be sent again.
                        mChanged = false;
                        toast(getApplication().getString(R.string.x35_setting_screen_privacy_saved));
                    } else {
                        toast(getApplication().getString(R.string.devicesetting_setup_fail));
                    }
                }))
                .commit();
    }

    private void toast(String text) {
        Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    private static RectF clamp(RectF area) {
        // sort makes left <= right and top <= bottom before bounding. For example (1.2, 0.5, -0.1,
        // 0.2) sorts to (-0.1, 0.2, 1.2, 0.5) and clamps to (0, 0.2, 1, 0.5).
        area.sort();
        area.set(Math.max(0f, area.left), Math.max(0f, area.top), Math.min(1f, area.right), Math.min(1f, area.bottom));
        return area;
    }

    /** Makes the rectangle views and the list follow mAreas. */
    private void render() {
        // The list is notified even when there are no views, so its positions always follow
        // mAreas.
        mAdapter.notifyDataSetChanged();
        if (mContent == null) {
            return;
        }
        // All views are made again, so each AreaTouch's index is the rectangle's position after an
        // add or a delete.
        for (View view : mAreaViews) {
            mContent.removeView(view);
        }
        mAreaViews.clear();
        for (int i = 0; i < mAreas.size(); i++) {
            View view = newAreaView(i);
            mAreaViews.add(view);
            // Zero size at first; placeAreaViews gives the real size.
            mContent.addView(view, new FrameLayout.LayoutParams(0, 0));
        }
        placeAreaViews();
    }

    private void placeAreaViews() {
        if (mContent == null) {
            return;
        }
        // Before the first layout these are 0, so each view is 1 by 1 until the layout listener
        // places it again.
        int width = mContent.getWidth();
        int height = mContent.getHeight();
        // Both bounds are checked, so the two lists can differ in length without an index error.
        for (int i = 0; i < mAreaViews.size() && i < mAreas.size(); i++) {
            RectF area = mAreas.get(i);
            View view = mAreaViews.get(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            // For example, left 0.35 and width 0.3 in a 1000 px frame give a 350 px margin and a
            // 300 px width.
            lp.leftMargin = Math.round(area.left * width);
            lp.topMargin = Math.round(area.top * height);
            lp.width = Math.max(1, Math.round(area.width() * width));
            lp.height = Math.max(1, Math.round(area.height() * height));
            view.setLayoutParams(lp);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View newAreaView(int index) {
        TextView view = new TextView(mContent.getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        // A 2 dp white border.
        bg.setStroke(Math.round(2 * density()), Color.WHITE);
        view.setBackground(bg);
        view.setTextColor(Color.WHITE);
        view.setGravity(android.view.Gravity.CENTER);
        view.setText(String.valueOf(index + 1));
        // The index is fixed per view; render makes new views whenever positions shift.
        view.setOnTouchListener(new AreaTouch(index));
        return view;
    }

    private float density() {
        return getApplication().getResources().getDisplayMetrics().density;
    }

    /** Moves a rectangle, or sizes it when the touch starts in its lower right corner. */
    private class AreaTouch implements View.OnTouchListener {
        private final int mIndex;
        private float mDownX;
        private float mDownY;
        private RectF mStart;
        private boolean mResize;

        AreaTouch(int index) {
            mIndex = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The index can be past the end after a deletion, before the views are made again.
            if (mContent == null || mIndex >= mAreas.size()) {
                return false;
            }
            // At least 1, so the deltas below never divide by zero.
            int width = Math.max(1, mContent.getWidth());
            int height = Math.max(1, mContent.getHeight());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates, because the view itself moves during the drag and
                    // its own coordinates would shift under the finger.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Deltas are applied to this start copy rather than added up move by move.
                    mStart = new RectF(mAreas.get(mIndex));
                    float corner = RESIZE_CORNER_DP * density();
                    // Corner test in the view's own coordinates; a view smaller than the corner is
                    // sized from almost anywhere in it.
                    mResize = event.getX() > v.getWidth() - corner && event.getY() > v.getHeight() - corner;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = (event.getRawX() - mDownX) / width;
                    float dy = (event.getRawY() - mDownY) / height;
                    // A move without a down before it is ignored.
                    if (mStart == null) {
                        return false;
                    }
                    RectF area = mAreas.get(mIndex);
                    if (mResize) {
                        // The left and top edges stay put; each side is at least MIN_AREA_SIZE and
                        // ends by 1. For example left 0.35 dragged by -0.5 gives right = max(0.40,
                        // 0.15) = 0.40.
                        area.right = Math.min(1f, Math.max(mStart.left + MIN_AREA_SIZE, mStart.right + dx));
                        area.bottom = Math.min(1f, Math.max(mStart.top + MIN_AREA_SIZE, mStart.bottom + dy));
                    } else {
                        float w = mStart.width();
                        float h = mStart.height();
                        // The size is kept and the position is bounded, so the rectangle stays
                        // inside 0 to 1.
                        area.offsetTo(Math.max(0f, Math.min(1f - w, mStart.left + dx)),
                                Math.max(0f, Math.min(1f - h, mStart.top + dy)));
                    }
                    mChanged = true;
                    // Only placed, not rendered: render would remove this view and its listener
                    // during the gesture.
                    placeAreaViews();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mStart = null;
                    return true;
                default:
                    return false;
            }
        }
    }

    /** The list of rectangles under the picture: name and a delete button. */
    private class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.Holder> {

        @Override
        public int getItemCount() {
            return mAreas.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.x35_main_item_privacy_area_rect, parent, false);
            Holder holder = new Holder(view);
            holder.delete.setOnClickListener(v -> {
                // Read at click time, because holders are reused for other positions.
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Only asks for confirmation; the screen calls deleteRect.
                    mDeleteDialog.setValue(new DeleteDialogBean(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Numbered from 1, as the label drawn on each rectangle is.
            holder.name.setText(getApplication().getString(R.string.x35_setting_screen_privacy_area_name, position + 1));
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView delete;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.privacy_area_name_tv);
                delete = view.findViewById(R.id.privacy_area_delete_tv);
            }
        }
    }

    /** A request to confirm the deletion of the rectangle at position. */
    public static class DeleteDialogBean {
        /**
         * The position at the time of the request; deleteRect ignores it if it is out of range.
         */
        private final int position;

        public DeleteDialogBean(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
