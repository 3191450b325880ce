package com.dalvafen.http.api;

import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.base.BaseDeviceController;

/**
 * The app's entry to the vendor's API: one controller for each part of it.
 */
public class OpenAPIManager {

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
}
