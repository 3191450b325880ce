package com.bravora.modulemain.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.listenner.ListViewListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;

/**
 * Actions on a device of the list for the screen that init() was given; each reports its result
 * to a ListViewListener as a command, on the main thread, until the screen is destroyed.
 */
public class DeviceListHelper {

    /**
     * Results are posted to the main looper, whatever thread the server's callback arrives on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AppCompatActivity mActivity;
    private ListViewListener mListener;
    /**
     * Set by destroy(). It is checked when a posted result runs, not when it is posted.
     */
    private boolean mDestroyed;

    /**
     * @param activity        the screen the results are for; none is reported once it is destroyed
     * @param fragmentManager where the list's dialogs show (a password change shows none)
     * @param listener        hears the results of calls that give no listener of their own
     */
    public void init(AppCompatActivity activity, FragmentManager fragmentManager, ListViewListener listener) {
        mActivity = activity;
        mListener = listener;
        // A new init() after destroy() lets results through again.
        mDestroyed = false;
    }

    /**
     * Sets the password the app signs in to the device with: the server's record of the device
     * keeps it, and so does the device's info here. The listener (or the one init() was given)
     * hears a command of type ListViewListener.TYPE_PASSWORD_CHANGED with result 1 on success,
     * 0 on failure.
     */
    public void modifyDevicePassword(final DeviceWrapper wrapper, final String password, ListViewListener listener) {
        // Resolved once, before the request, so a later init() does not change who hears this
        // result.
        final ListViewListener target = listener != null ? listener : mListener;
        // A missing device or empty password fails without a request, but that failure is still
        // posted, never reported synchronously.
        if (wrapper == null || TextUtils.isEmpty(password)) {
            report(target, ListViewListener.TYPE_PASSWORD_CHANGED, 0);
            return;
        }
        final DeviceInfo info = wrapper.getInfo();
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(
                UserCache.getInstance().getAccessToken(),
                info.getDevice_id(),
                null,
                password,
                null,
                null,
                info.getDevicetype(),
                wrapper.getChannelCount(),
                info.getSerial_id(),
                wrapper.isTemporaryDev(),
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo result, IOException e) {
                        // Only code 1 counts as success; a null code or any other value counts as
                        // failure.
                        boolean done = code != null && code == 1;
                        if (done) {
                            // The local info takes the new password only after the server accepted
                            // it.
                            info.setDevice_password(password);
                        }
                        report(target, ListViewListener.TYPE_PASSWORD_CHANGED, done ? 1 : 0);
                    }
                });
    }

    /**
     * Keeps the password the app signs in to the device with, after the device refused the one
     * kept (the overlay asks the user for it): as modifyDevicePassword, the listener (or the one
     * init() was given) hears TYPE_PASSWORD_CHANGED with result 1 on success, 0 on failure.
     *
     * @param reconnect 1: on success the device's connection is closed first, so that the next
     *                  play signs in with the new password; 0: the connection stays as it is
     */
    public void modifyServerPassword(final DeviceWrapper wrapper, final String password, final int reconnect,
                                     ListViewListener listener) {
        final ListViewListener target = listener != null ? listener : mListener;
        // This inner listener is reached through report(), so it runs on the main thread and is
        // dropped after destroy().
        modifyDevicePassword(wrapper, password, command -> {
            // Disconnects only on success, with reconnect 1 and a device object present; a failure
            // leaves the connection as it is.
            if (command.result == 1 && reconnect == 1 && wrapper.getDevice() != null) {
                wrapper.getDevice().disconnect();
            }
            if (target != null) {
                target.onViewCommand(command);
            }
        });
    }

    /** Stops reporting: results that arrive later are dropped. */
    public void destroy() {
        mDestroyed = true;
        // Drops results that were posted but have not run yet.
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mListener = null;
    }

    private void report(final ListViewListener listener, final int type, final int result) {
        if (listener == null) {
            return;
        }
        mHandler.post(() -> {
            // A result is dropped if the helper or its screen was destroyed after it was posted.
            if (mDestroyed || (mActivity != null && mActivity.isDestroyed())) {
                return;
            }
            listener.onViewCommand(new ListViewListener.Command(type, result, null));
        });
    }
}
