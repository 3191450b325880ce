package com.dalvafen.modulelogin.ad.placement;

import android.content.Context;
import android.os.Bundle;

import com.dalvafen.bussiness.ad.ADListener;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;

/**
 * Base of the ads: the platform that made it, its listener, its load state and the statistics
 * record of its next event.
 */
public abstract class BaseAD implements IAD {

    protected Context mContext;
    protected final IADPlatform mPlatform;
    protected ADListener mListener;
    protected ADLogCollector mADLogCollector;
    protected boolean mLoaded;

    public BaseAD(Context context, IADPlatform adPlatform) {
        mContext = context;
        mPlatform = adPlatform;
        // The constructor calls getPosition and getAdType, which subclasses override. Subclasses
        // must answer them without their own fields, because those are not yet set at this point.
        initAdLogController();
    }

    /** The AdType value of the log records. */
    protected abstract int getAdType();

    /** The place in the app that the log records name. */
    protected abstract int getPosition();

    /** A new record for the next event, with the platform's log type and the ad type. */
    protected void initAdLogController() {
        // A fresh record per event. Log type, ad type and position are set once here, and each
        // event adds its own state.
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.type(mPlatform.getLogTye());
        mADLogCollector.adType(getAdType());
    }

    /** The ad could not be had: the listener hears of it and the failure is logged. */
    protected void performFailed(boolean isLoad, String cause) {
        if (mListener != null) {
            // The listener is optional. A failure with no listener set is still logged and
            // uploaded.
            mListener.onAdFailed(false, cause);
        }
        mADLogCollector.error(false, cause);
        // Each record is uploaded once and then replaced, so the next event never adds to a sent
        // record.
        mADLogCollector.upload();
        initAdLogController();
    }

    @Override
    public void setListener(ADListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // This context replaces the one given at construction.
        mContext = context;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onDestroy() {
    }
}
