/*
 * Subclasses fill mContent through the put methods. upload checks verifySelf, lets the subclass
 * add its last fields, then posts one JSON object without waiting. The outcome is only logged, and
 * a failed send is not retried.
 */
package com.dalvafen.http.log;

import android.util.Log;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.bussiness.log.IStsLogCollector;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * A statistics record: the fields put into it, with its source and time, go as JSON to the
 * statistics path of the API host. A record that fails verifySelf is not sent.
 */
public abstract class CommonStsLog implements IStsLogCollector {

    private static final String TAG = "CommonStsLog";
    public static final String UPLOAD_PATH = "/log/upload";

    /**
     * Keeps insertion order, so the JSON fields come out in the order they were put. Putting an
     * existing key replaces its value.
     */
    private final Map<String, Object> mContent = new LinkedHashMap<>();

    protected void put(String key, int value) {
        mContent.put(key, value);
    }

    protected void put(String key, double value) {
        mContent.put(key, value);
    }

    protected void put(String key, String value) {
        mContent.put(key, value);
    }

    protected abstract void beforeGenContent();

    protected abstract boolean verifySelf();

    @Override
    public void upload() {
        // Checked before beforeGenContent, so a subclass only finalizes records that will actually
        // be sent. For example, ChangeWifiLogger marks itself uploaded there.
        if (!verifySelf()) {
            Log.d(TAG, "upload: invalid record of " + getSource());
            return;
        }
        beforeGenContent();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("Source", getSource());
        // Seconds since the epoch, from milliseconds divided by 1000.
        record.put("Time", System.currentTimeMillis() / 1000);
        // Added after Source and Time. A content key with either name would replace that value
        // while keeping its position.
        record.putAll(mContent);

        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + UPLOAD_PATH);
        build.setJsonBody(JAGson.getInstance().toJson(record));
        // The listener runs on an OkHttp thread and only logs. The status code is not checked for
        // success.
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "upload failed: " + e);
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                Log.d(TAG, "upload: " + code);
            }
        });
    }
}
