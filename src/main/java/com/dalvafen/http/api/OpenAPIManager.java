package com.dalvafen.http.api;

import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.base.BaseDeviceController;

/**
 * The app's entry to the vendor's API: one controller for each part of it.
 */
public class OpenAPIManager {

    /**
     * Built eagerly when the class loads. Every caller shares the same two controllers.
     */
    private static final OpenAPIManager sInstance = new OpenAPIManager();

    private final BaseCloudController mCloudController = new BaseCloudController();
    private final BaseDeviceController mDeviceController = new BaseDeviceController();

    public static OpenAPIManager getInstance() {
        return sInstance;
    }

    public BaseCloudController getCloudController() {
        return mCloudController;
    }

    public BaseDeviceController getDeviceController() {
        return mDeviceController;
    }

    /**
     * Whether the app runs in local mode: no one is signed in (there is no access token), so the
     * devices are the ones kept on the phone and the account's API is not asked.
     */
    public boolean isLocalMode() {
        // Both a null and an empty token mean local mode. The token is read on every call, so
        // signing in or out takes effect at once.
        return TextUtils.isEmpty(UserCache.getInstance().getAccessToken());
    }
}
