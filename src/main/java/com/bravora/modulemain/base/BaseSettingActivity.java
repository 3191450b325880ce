package com.bravora.modulemain.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of a device's settings screens: finds the device the extras name ("uid_key" and
 * "channel") in the device list, and gives the title bar's title and back button. The screens of
 * a channel share one set session (Options.restoreSession): a screen adds the user's choices to
 * mSetSession, and when a screen finishes the shared session goes to the camera.
 */
public class BaseSettingActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid_key";
    public static final String EXTRA_CHANNEL = "channel";
    /** How long a screen started on its own waits for the channel's settings, in milliseconds. */
    private static final int FETCH_TIMEOUT = 3000;

    /** The device set up here. */
    protected DeviceWrapper mDeviceWrapper;
    /** Its connection to the camera. */
    protected MonitorDevice mDevice;
    /** The channel set up here (0 for a single camera). */
    protected int mChannel;
    /** The channel's settings, and the sessions that fetch and set them. */
    protected Options mDeviceOption;
    /** The channel's shared set session; what a screen adds to it is sent when a screen finishes. */
    protected SetOptionSession mSetSession;
    /** The settings log; a screen that logs restores or makes it. */
    protected SettingLogger mSettingLogger;

    /**
     * @throws IllegalStateException when the extras name no device in the list
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        mChannel = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
        // A missing uid skips the lookup and ends in the exception below. Subclasses may rely on
        // mDeviceWrapper being non-null.
        mDeviceWrapper = uid == null ? null : DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper == null) {
            throw new IllegalStateException("No device in the list for " + EXTRA_UID + "=" + uid);
        }
        mDevice = mDeviceWrapper.getDevice();
        mDeviceOption = mDevice.getOptions(mChannel);
        // The fetch runs only when the channel's settings have not been got yet.
        if (!mDeviceOption.isGot()) {
            fetchSettings();
        }
        // The shared session is taken after any fetch in onCreate.
        mSetSession = mDeviceOption.restoreSession();
    }

    /**
     * The screens read the channel's settings as they open; the device's settings screen fetches
     * them before it opens one. A screen started on its own fetches them here, waiting at most
     * FETCH_TIMEOUT (the screen then shows what was got).
     */
    private void fetchSettings() {
        // One count: the first answer releases the wait. Later answers count down a latch already
        // at zero, which does nothing.
        CountDownLatch answered = new CountDownLatch(1);
        mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(FETCH_TIMEOUT)
                .addListener((device, status, id, arg) -> answered.countDown())
                .commit();
        try {
            // This blocks onCreate's thread for up to FETCH_TIMEOUT. The result is ignored, so a
            // timeout goes on just as an answer does.
            answered.await(FETCH_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so later code can still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen opened from this one may have sent the shared session; take the current one.
        mSetSession = mDeviceOption.restoreSession();
    }

    /** Sends the shared set session (when anything was added to it) as the screen closes. */
    @Override
    public void finish() {
        // mDeviceOption is null when onCreate threw before reaching it.
        if (mDeviceOption != null) {
            mDeviceOption.commitRestoredSession();
        }
        super.finish();
    }

    /** Shows the title in the title bar (common_title_tv). */
    protected void setBaseTitle(String title) {
        TextView titleTv = findViewById(R.id.common_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Makes the title bar's back button (common_title_back_fl, or else common_title_back_iv) close
     * the screen, when shouldFinish allows it.
     */
    protected void bindFinish() {
        // The frame is preferred. The icon is used only in layouts without the frame.
        View back = findViewById(R.id.common_title_back_fl);
        if (back == null) {
            back = findViewById(R.id.common_title_back_iv);
        }
        if (back != null) {
            back.setOnClickListener(v -> {
                if (shouldFinish()) {
                    finish();
                }
            });
        }
    }

    /**
     * Asked when the title bar's back button is tapped.
     *
     * @return true to close the screen; false where the screen handles it (and may close itself)
     */
    public boolean shouldFinish() {
        return true;
    }

    /** @return the string with this resource id (a SrcStringManager id); "" for 0 */
    protected String getSourceString(int resId) {
        return resId == 0 ? "" : getString(resId);
    }
}
