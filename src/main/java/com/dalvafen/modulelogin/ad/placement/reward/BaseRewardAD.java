/*
 * Reward placements share this base; a subclass calls performLoad, performPlay, performShow,
 * performFailed or performClick as its ad moves through each stage. Each of these passes the event
 * to mListener when one is set, and all but performPlay then fill mADLogCollector with one record
 * and upload it. After each upload, initAdLogController swaps in a fresh ADLogger, so no fields
 * carry over into the next record. adId is stamped at load time and attached to later show and
 * click records so they line up with that load.
 */
package com.dalvafen.modulelogin.ad.placement.reward;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.modulelogin.ad.factory.CloudRewardFactoryRule;
import com.dalvafen.modulelogin.ad.placement.BaseAD;
import com.bravora.commonutils.cache.GlobalCache;

/**
 * <p>
 * 云存储激励广告基类
 */
public abstract class BaseRewardAD extends BaseAD implements IAD {

    /**
     * Timestamp-based id set by performLoad, or by performFailed outside loading, and attached to
     * each later record from this instance.
     */
    private String adId;

    public BaseRewardAD(Context context, IADPlatform adPlatform) {
        super(context, adPlatform);
    }

    @Override
    protected int getAdType() {
        return IADPlatform.AdType.REWARD.getAdType();
    }

    protected void performLoad() {
        if (mListener != null) {
            mListener.onAdReady();
        }

        // The current time in milliseconds doubles as the id, so a load at 123456 ms gives
        // "123456".
        adId = String.valueOf(System.currentTimeMillis());
        mADLogCollector.load(false);
        // Play 0 marks a load record; performShow later writes 1 or 2 for the same id.
        mADLogCollector.Play(0);
        mADLogCollector.adId(adId);
        mADLogCollector.upload();

        initAdLogController();
    }

    protected void performPlay() {
        if (mListener != null) {
            mListener.onAdShow(false);
        }

        // No record is uploaded here; the shown event goes to CloudRewardFactoryRule with this ad.
        CloudRewardFactoryRule.performCloudRewardShown(this);
    }

    protected void performShow(boolean isClose) {
        mADLogCollector.show(false);
        // Play is 2 when the show ended by a close and 1 otherwise.
        mADLogCollector.Play(isClose ? 2 : 1);
        mADLogCollector.adId(adId);
        // ExDur is milliseconds since the show time GlobalCache stores under the cloud-reward
        // name, cast to int; now 15000 and stored 12000 give 3000.
        mADLogCollector.ExDur((int) (System.currentTimeMillis() - GlobalCache.getADSetting().getShowTimeOf(ADTYPE.CLOUD_REWARD.getName())));
        mADLogCollector.upload();

        initAdLogController();
    }

    protected void performFailed(boolean isLoad, String cause) {
        if (mListener != null) {
            mListener.onAdFailed(false, cause);
        }

        // A failure outside loading starts a new id; a load failure keeps the current adId, which
        // stays null if no id has been set yet.
        if (!isLoad) {
            adId = String.valueOf(System.currentTimeMillis());
        }

        mADLogCollector.error(false, cause);
        mADLogCollector.adId(adId);
        mADLogCollector.upload();

        initAdLogController();
    }

    /**
     * Final, so every subclass logs clicks with the same show, click, id and duration fields.
     */
    protected final void performClick(String cause) {
        if (mListener != null) {
            mListener.onAdClick(cause);
        }

        mADLogCollector.show(false);
        mADLogCollector.click();
        mADLogCollector.adId(adId);
        mADLogCollector.ExDur((int) (System.currentTimeMillis() - GlobalCache.getADSetting().getShowTimeOf(ADTYPE.CLOUD_REWARD.getName())));
        mADLogCollector.upload();

        initAdLogController();
    }

    protected void initAdLogController() {
        // Builds the next record tagged with getPosition(), the platform's log type, the reward ad
        // type and Area 0.
        mADLogCollector = new ADLogger(getPosition());
        mADLogCollector.type(mPlatform.getLogTye());
        mADLogCollector.adType(getAdType());
        mADLogCollector.Area(0);
    }

    @Override
    protected int getPosition() {
        return 6;
    }

    @Override
    public void onDestroy() {

    }

}
