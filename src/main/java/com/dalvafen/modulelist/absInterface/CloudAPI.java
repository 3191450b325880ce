/*
 * Declares the cloud-storage service contract. It covers capability checks, asynchronous loading
 * of service lists and goods or eligibility queries through JAResultListener callbacks, and direct
 * lookups by channel. The operate and sync methods also take an OptionSessionCallback alongside
 * their listener.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;

import java.util.List;

import org.json.JSONArray;

/**
 * 云存储功能接口
 */
public interface CloudAPI {

    boolean isSupport();

    boolean isSupportCard();

    boolean isSupportSuit();

    boolean isServicesLoaded();

    boolean isServicesLoading();

    void loadServices(JAResultListener<Integer, CloudServiceInfoList> resultListener);

    void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> resultListener);

    List<CloudServiceInfo> getChannelServices(int channel);

    List<LvCloudServiceInfo> getLvIdleServices();

    List<CloudServiceInfo> getIdleServices();

    boolean hasBound(int channel);

    boolean hasBought(int channel);

    /**
     * There are two overloads. This one returns a boolean and takes an operate flag and
     * showWaiting. The other returns nothing and instead takes hasBought, a channel, a
     * confirmation flag and a boxed Integer id. Both report through resultListener and an
     * OptionSessionCallback.
     */
    boolean operate(boolean operate, boolean showWaiting, final JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback callback);

    void operate(boolean hasBought, int channel, boolean needConfirm, Integer id, final JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback callback);

    void syncServerCloudStatus2Device(OptionSessionCallback optionSessionCallback);

    /**
     * Unlike the listener-based queries here, this returns its result directly as a JSONArray,
     * while still taking a showWaiting flag.
     */
    JSONArray getBoughtChannel(boolean showWaiting);

    int findFirstBoughtChannel();

    void getCloudServicePrice(final JAResultListener<Integer, GoodsInfo> callback);

    void checkWhetherCanBuyOrNot(final JAResultListener<Integer, Object> callback);

    void checkWhetherCanMigrateCloudOrNot(final JAResultListener<Integer, Object> callback);

    void checkWhetherCanBuyPromotionOrNot(final JAResultListener<Integer, Object> callback);

    int getEndTime(int channel);

    void createPromotionService(GoodsInfo goodsInfo, JAResultListener<Integer, BaseInfo> callback);

    GoodsInfo getFreeCloudGoodsInfo();
}
