package com.bravora.modulemain.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the server the model each device reports. What was told is remembered on the phone, so a
 * device's model goes to the server once, and again only when it changes.
 */
public class ModelUploadHelper {

    private static final String PREFS = "device_model_upload";
    private static ModelUploadHelper sInstance;

    private final SharedPreferences mPrefs;
    /**
     * Keys of uploads in flight; they stop a second request for the same device and model before
     * the first one answers.
     */
    private final Set<String> mSending = new HashSet<>();

    private ModelUploadHelper(Context context) {
        // Uses the application context, so the singleton holds no activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ModelUploadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ModelUploadHelper(context);
        }
        return sInstance;
    }

    /** Sends the device's model unless the server was already told it (or is being told it now). */
    public void uploadDeviceModel(final String eseeid, final String model) {
        if (TextUtils.isEmpty(eseeid) || TextUtils.isEmpty(model)) {
            return;
        }
        // Joins device and model, so a new model for the same device is not blocked by an older
        // request.
        final String key = eseeid + "/" + model;
        synchronized (this) {
            // Skips when the stored model for this device matches, or when the same pair is
            // already being sent (add returns false for a duplicate).
            if (model.equals(mPrefs.getString(eseeid, null)) || !mSending.add(key)) {
                return;
            }
        }
        OpenAPIManager.getInstance().getDeviceController().uploadDeviceModel(eseeid, model, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo result, IOException e) {
                        synchronized (ModelUploadHelper.this) {
                            // Removed on any result, so a failed upload is tried again on the next
                            // call.
                            mSending.remove(key);
                            if (code != null && code == 1) {
                                // Only code 1 records the model. One value is stored per device,
                                // so a new model replaces the old one and is then sent only once.
                                mPrefs.edit().putString(eseeid, model).apply();
                            }
                        }
                    }
                });
    }
}
