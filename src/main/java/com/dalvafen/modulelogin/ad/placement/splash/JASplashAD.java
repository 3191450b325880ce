/*
 * Asks the cloud controller for the splash image address, keeps it, marks the ad loaded and tells
 * the listener it is ready; show then reports the display. Each reported event uploads the current
 * log record and starts a new one for the next event.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.content.Context;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.api.OpenAPIManager;
import com.google.gson.JsonObject;

/**
 * The self-run splash ad: its picture comes from the vendor's server.
 */
public class JASplashAD extends BaseSplashAD {

    private String mImageUrl;

    public JASplashAD(Context context, IADPlatform platform) {
        super(context, platform);
    }

    /** Asks the server for the splash content: {"ack": "200", "data": {"image": ...}}. */
    @Override
    public void load() {
        OpenAPIManager.getInstance().getCloudController().getSelfAd("splash", JsonObject.class, (code, answer, e) -> {
            // Only a code of 1 with an object under "data" counts as an answer; another code, or
            // data without "image", goes to performFailed with the exception's message or "no
            // fill".
            JsonObject data = code == 1 && answer.has("data") && answer.get("data").isJsonObject()
                    ? answer.getAsJsonObject("data") : null;
            if (data == null || !data.has("image")) {
                performFailed(true, e != null ? e.getMessage() : "no fill");
                return;
            }
            mImageUrl = data.get("image").getAsString();
            // Set before onAdReady, so a listener that calls show from that callback is not turned
            // away.
            mLoaded = true;
            if (mListener != null) {
                mListener.onAdReady();
            }
            mADLogCollector.load(true);
            mADLogCollector.mediaUrl(mImageUrl);
            mADLogCollector.upload();
            // The uploaded record is replaced, so the show event gets a record of its own.
            initAdLogController();
        });
    }

    @Override
    public void show() {
        // Until a load has succeeded, show neither notifies nor logs.
        if (!mLoaded) {
            return;
        }
        if (mListener != null) {
            mListener.onAdShow(true);
        }
        mADLogCollector.show(true);
        mADLogCollector.mediaUrl(mImageUrl);
        mADLogCollector.upload();
        initAdLogController();
    }
}
