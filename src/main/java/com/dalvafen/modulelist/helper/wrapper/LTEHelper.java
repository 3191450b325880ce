/*
 * Answers a device's 4G questions from two sources: the options the device reported, for the card
 * and the module, and mTraffic, the last successful traffic answer, for the plan. trySaveData
 * stores the reported ICCID under the device UID in private preferences. getICCID can then still
 * give the ICCID when the options lack it. Until checkMobileTraffic has stored a plan, the flow
 * getters return -1, status and stop time return 0, and both flags return false.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.MobileTrafficInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The 4G side of a device over its LTE options and the vendor's 4G traffic service. The card's ICCID
 * is kept (by device) once the device reported it; the plan is kept from the last traffic answer.
 * Without a plan (no answer yet, or the service failed), the card and the module still read from
 * the options.
 */
public class LTEHelper implements LTEAPI {

    /**
     * Preferences file whose keys are device UIDs and whose values are the last saved ICCIDs.
     */
    private static final String PREFS = "lte_cards";

    private final DeviceWrapper mWrapper;
    /**
     * Replaced only on a successful answer, so a failed check keeps the older plan; volatile so a
     * write from the request callback is seen by readers on other threads.
     */
    private volatile MobileTrafficInfo mTraffic;
    /**
     * Set before a request goes out and cleared first thing in its callback.
     */
    private volatile boolean mChecking;

    public LTEHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    private Options options() {
        return mWrapper.getDevice().getOptions();
    }

    /**
     * Returns null when no application context can be had, so every caller checks for null before
     * reading or writing.
     */
    private static SharedPreferences prefs() {
        ApplicationHelper helper = ApplicationHelper.getInstance();
        Context context = helper == null ? null : helper.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isSupport() {
        // True on any sign of 4G: the support flag, a reported SIM type, or an ICCID from the
        // options or from the saved value. A device that once reported a card therefore still
        // counts before it reports again.
        return options().isSupportLTE() || options().getLTESimType() != null || !TextUtils.isEmpty(getICCID());
    }

    @Override
    public String getICCID() {
        // The reported ICCID wins; the saved one is read only when the options hold none.
        String iccid = options().getLTEICCID();
        if (!TextUtils.isEmpty(iccid)) {
            return iccid;
        }
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(mWrapper.getUID(), null);
    }

    @Override
    public void trySaveData() {
        String iccid = options().getLTEICCID();
        SharedPreferences prefs = prefs();
        // Writes only when the reported ICCID is non-empty and differs from the saved one, so an
        // empty report never erases a saved card.
        if (!TextUtils.isEmpty(iccid) && prefs != null && !iccid.equals(prefs.getString(mWrapper.getUID(), null))) {
            prefs.edit().putString(mWrapper.getUID(), iccid).apply();
        }
    }

    @Override
    public float getAllFlow() {
        // The field is read once into a local so the null check and the read see the same object
        // even if the callback replaces it in between; every getter below does the same.
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? -1 : traffic.getAll_flow();
    }

    @Override
    public float getLeftFlow() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? -1 : traffic.getLeft_flow();
    }

    @Override
    public float getUsedFlow() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? -1 : traffic.getUsed_flow();
    }

    @Override
    public float getUnUsedFlow() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? -1 : traffic.getUnused_flow();
    }

    @Override
    public int getCardStatus() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? 0 : traffic.getCard_status();
    }

    @Override
    public long getFlowStopTime() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic == null ? 0 : traffic.getFlow_stop_time();
    }

    @Override
    public boolean isExpired() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic != null && traffic.isExpired();
    }

    @Override
    public boolean isLimitByUsingOtherCard() {
        MobileTrafficInfo traffic = mTraffic;
        return traffic != null && traffic.isLimit_other_card();
    }

    @Override
    public void checkMobileTraffic(JAResultListener<Integer, LTEAPI> listener, boolean force) {
        String iccid = getICCID();
        // Without a card there is nothing to ask, and without force a loaded plan is reused. In
        // both cases the listener hears 1 if a plan is held, else 0; for example, no ICCID and no
        // plan gives 0.
        if (TextUtils.isEmpty(iccid) || (!force && mTraffic != null)) {
            if (listener != null) {
                listener.onResultBack(mTraffic != null ? 1 : 0, this, null);
            }
            return;
        }
        // One question at a time; a listener that comes meanwhile hears the state as it is.
        if (mChecking) {
            if (listener != null) {
                listener.onResultBack(0, this, null);
            }
            return;
        }
        // Marked before the request, so later calls take the early return above until the callback
        // clears the flag.
        mChecking = true;
        OpenAPIManager.getInstance().getDeviceController().getMobileTraffic(
                UserCache.getInstance().getAccessToken(), mWrapper.getUID(), iccid, MobileTrafficInfo.class,
                (code, traffic, error) -> {
                    mChecking = false;
                    // Success needs code 1, a body, and no error inside the body; only then is the
                    // plan stored.
                    boolean ok = code != null && code == 1 && traffic != null && traffic.getError() == null;
                    if (ok) {
                        mTraffic = traffic;
                    }
                    if (listener != null) {
                        // Reports 1 on success, -1 when no code came back, and the service's own
                        // code otherwise; for example, code 5 is passed on as 5.
                        listener.onResultBack(ok ? 1 : (code == null ? -1 : code), this, error);
                    }
                });
    }
}
