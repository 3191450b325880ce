/*
 * Decides whether a device can use cloud storage and manages its cloud services. It binds or
 * unbinds cloud recording on channels through the cloud controller, then pushes the result to the
 * device in one option session. It checks buy and trial eligibility, caching each answer for 20
 * seconds. It picks and claims free promotional goods. It loads the account's cloud service list
 * into a static cache shared by all instances, which each instance splits into idle services and
 * per-channel bound services. getIdleServices and getChannelServices return null until
 * loadServices has parsed a list. createPromotionService clears the shared list, so the next
 * loadServices fetches it again.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.util.SparseArray;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsDeviceInfo;
import com.dalvafen.http.pojo.cloud.CloudFreeGoodsInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.CloudTrialStatusInfo;
import com.dalvafen.http.pojo.cloud.FreeCloudResultInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.GoodsListInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.OSSGoodsListInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.helper.log.CloudRewardLogger;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.DateUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds one DeviceWrapper and keeps per-device caches for eligibility, free goods and parsed
 * services. The service list and the loading tag are static, so every helper sees the same
 * account-wide list.
 */
public class CloudHelper extends BaseCloudHelper {

    /**
     * 获取云状态间隔时间
     */
    private static final int MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS = 20 * 1000;

    /**
     * Non-zero while a getCloudList request is in flight. It holds the value returned by
     * getCloudList and is reset to 0 first thing in that request's callback, which ends the
     * polling loop in loadServices.
     */
    private static volatile long sCloudServiceTag = 0;
    /**
     * Shared account service list; null means not loaded. It is assigned only when a response
     * reports a count above zero, and is cleared by clearServicesAndGoods, createPromotionService
     * and the fetch branch of loadServices.
     */
    private static CloudServiceInfoList sList;
    /**
     * In this class sGoodsTime and sGoodsListInfo are only reset, by clearServicesAndGoods.
     */
    private static volatile long sGoodsTime;
    private static volatile GoodsListInfo sGoodsListInfo;

    /**
     * 最近一次获取云购买能力的状态
     */
    private boolean mCanBuyCloud = false;
    /**
     * Cached answer of checkWhetherCanTrailOrNot, valid for 20 seconds after
     * mGetCloudTrialStatusTime.
     */
    private boolean mCanTrialCloud = false;

    /**
     * 最近一次获取云购买状态的时间
     */
    private long mGetCloudBuyStatusTime = 0;
    /**
     * Time of the last successful trial status fetch. Starting at 0 makes the first check always
     * go to the server.
     */
    private long mGetCloudTrialStatusTime = 0;

    /**
     * 免费活动的商品信息列表
     */
    private CloudFreeGoodsInfoList mCloudFreeGoodsInfoList = null;
    /**
     * 记录尚未创建的免费云商品
     */
    private GoodsInfo mFreeGoodsInfo = null;

    /**
     * Time of the last successful free-goods fetch. It is an instance field, so each helper keeps
     * its own free-goods cache together with mCloudFreeGoodsInfoList.
     */
    private long sFreeGoodsTime;

    /**
     * Services bound to this device, keyed by bound channel, each list sorted by ascending start
     * time. It stays null until parseCloudList first runs.
     */
    private SparseArray<List<CloudServiceInfo>> mCloudSparseArray;
    /**
     * Account services not bound to any device that this device could use; filled by
     * parseCloudList.
     */
    private List<CloudServiceInfo> mIdleCloudServices;


    /**
     * Supplies device info, the camera list, the channel count, the model and connection state for
     * every method here.
     */
    private DeviceWrapper mWrapper;

    public CloudHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * True when the cloud store is turned off in HabitCache or the device is any of the listed
     * kinds. All capability and bought-channel queries return their negative or empty result early
     * when this holds.
     */
    private boolean thisDeviceNotSupportCloud() {
        return !HabitCache.enableCloudStore() || mWrapper.isIPDDNSDev()
                || mWrapper.isTutkDev() || mWrapper.isTemporaryDev()
                || mWrapper.isTuyaDevice() || mWrapper.isOneNetDevice();
    }

    /**
     * True when any capability code is 5, 8, 9, 11 or 17. For example, capabilities [11] make
     * isSupport and isSupportCard true but isSupportSuit false, because isSupportSuit leaves out
     * 11.
     */
    @Override
    public boolean isSupport() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                if (capability == 5 || capability == 8 || capability == 9
                        || capability == 11 || capability == 17) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as isSupport but without code 11, so only 5, 8, 9 or 17 count.
     */
    @Override
    public boolean isSupportSuit() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                if (capability == 5 || capability == 8 || capability == 9
                        || capability == 17) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when capability code 11 is present.
     */
    @Override
    public boolean isSupportCard() {
        if (thisDeviceNotSupportCloud()) {
            return false;
        }
        List<Integer> capabilities = mWrapper.getInfo().getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                if (capability == 11) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the camera list in order and returns the channel of the first camera with a positive
     * cloud_id, or -1 when none has one or the device is excluded.
     */
    @Override
    public int findFirstBoughtChannel() {
        if (thisDeviceNotSupportCloud()) {
            return -1;
        }
        List<CameraInfo> cameraInfos = mWrapper.getInfo().getCameralist();
        for (CameraInfo cameraInfo : cameraInfos) {
            if (cameraInfo.getCloud_id() > 0) {
                return cameraInfo.getChannel();
            }
        }
        return -1;
    }

    /**
     * Collects the channels with a positive cloud_id. When bindStatus is true it keeps only those
     * whose cloud_status is 1. For example, channel 0 (cloud_id 7, status 0) and channel 1
     * (cloud_id 9, status 1) give [0,1] for false and [1] for true.
     */
    @Override
    public JSONArray getBoughtChannel(boolean bindStatus) {
        JSONArray jsonArray = new JSONArray();
        if (thisDeviceNotSupportCloud()) {
            return jsonArray;
        }
        List<CameraInfo> cameraInfos = mWrapper.getInfo().getCameralist();
        for (CameraInfo cameraInfo : cameraInfos) {
            if (cameraInfo.getCloud_id() > 0
                    && (!bindStatus || cameraInfo.getCloud_status() == 1)) {
                jsonArray.put(cameraInfo.getChannel());
            }
        }
        return jsonArray;
    }

    /**
     * Bought means the channel has a CameraInfo with a positive cloud_id. An unknown channel gives
     * false.
     */
    @Override
    public boolean hasBought(int channel) {
        CameraInfo cameraInfo = mWrapper.getCameraInfo(channel);
        return cameraInfo != null && cameraInfo.getCloud_id() > 0;
    }

    @Override
    public boolean hasBound(int channel) {
        return mWrapper.getCameraInfo(channel).getCloud_status() == 1;
    }

    /**
     * Remaining days until the channel's cloud end time, computed by DateUtil.remainDay.
     */
    @Override
    public int getEndTime(int channel) {
        CameraInfo cameraInfo = mWrapper.getCameraInfo(channel);
        return DateUtil.remainDay(cameraInfo.getEndtime());
    }

    /**
     * Wraps a single channel in a JSON array, so channel 3 is sent as "[3]".
     */
    @Override
    public void operate(boolean doBind, int channel, boolean openSession, Integer cloudType, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback sessionCallback) {
        JSONArray tArray = new JSONArray();
        tArray.put(channel);
        operate(doBind, tArray.toString(), openSession, cloudType, resultListener, sessionCallback);
    }

    /**
     * Acts on every bought channel regardless of bind state. It returns false without any network
     * call when there are none. cloudType is null here, so no type is set on the status entries.
     */
    @Override
    public boolean operate(boolean doBind, boolean openSession, JAResultListener<Integer, BaseInfo> resultListener, OptionSessionCallback sessionCallback) {
        JSONArray tArray = getBoughtChannel(false);
        if (tArray.length() <= 0) {
            return false;
        }
        operate(doBind, tArray.toString(), openSession, null, resultListener, sessionCallback);
        return true;
    }

    /**
     * Sends one bind or unbind request for the JSON channel list. The callback turns the server's
     * result list into ChannelStatusInfo entries, pushes them to the device on success, and then
     * always reports a ChannelStatusInfoList to resultListener.
     */
    private void operate(final boolean doBind, String channels, final boolean openSession, final Integer cloudType, final JAResultListener<Integer, BaseInfo> resultListener, final OptionSessionCallback sessionCallback) {
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        String accessToken = UserCache.getInstance().getAccessToken();
        String uid = mWrapper.getUID();
        JAResultListener<Integer, CloudResultInfoList> returnListener = new JAResultListener<Integer, CloudResultInfoList>() {
            @Override
            public void onResultBack(Integer returnCode, CloudResultInfoList objectData, IOException exception) {
                ChannelStatusInfoList channelStatusInfoList = new ChannelStatusInfoList();
                if (objectData != null) {
                    channelStatusInfoList.setError(objectData.getError());
                    channelStatusInfoList.setError_description(objectData.getError_description());
                }

                // Only code 1 counts as success. On other codes the list stays unset and the
                // device is not touched, though the server error fields are still forwarded.
                if (returnCode == 1) {
                    List<ChannelStatusInfo> uploadList = new ArrayList<>();
                    channelStatusInfoList.setList(uploadList);
                    if (objectData != null && objectData.getList() != null) {
                        for (CloudResultInfo cloudResultInfo : objectData.getList()) {
                            ChannelStatusInfo channelStatusInfo = new ChannelStatusInfo();
                            channelStatusInfo.setChannel(cloudResultInfo.getChannel());
                            // The status comes from doBind rather than the response, so every
                            // channel the server returned gets 1 for bind and 0 for unbind.
                            channelStatusInfo.setStatus(doBind ? 1 : 0);
                            if (cloudType != null) {
                                channelStatusInfo.setType(cloudType);
                            }
                            uploadList.add(channelStatusInfo);
                        }
                    }

                    if (uploadList.size() > 0) {
                        syncDeviceCloudUploadStatus(openSession, uploadList, sessionCallback);
                    }
                }

                // Runs on every outcome, after any device sync has been started.
                resultListener.onResultBack(returnCode, channelStatusInfoList, exception);
            }
        };
        cloudController.operate(accessToken, uid, channels, doBind, CloudResultInfoList.class, returnListener);
    }

    /**
     * Writes each entry's status into the local CameraInfo, then, when openSession is set and a
     * connected channel exists, queues all channel changes in one password session. That session
     * closes after finishing, times out after 15 s and is committed once. Callers pass a non-empty
     * list.
     */
    private void syncDeviceCloudUploadStatus(boolean openSession, List<ChannelStatusInfo> uploadList, OptionSessionCallback sessionCallback) {
        SetOptionSession setOptionSession = null;
        if (openSession) {
            // The first entry's channel is tried first. If its camera is missing or not connected,
            // the loop below falls back to the lowest connected channel index.
            int channel = uploadList.get(0).getChannel();
            MonitorCamera camera = mWrapper.getDevice().getCamera(channel);
            if (camera != null && camera.isConnected()) {
                setOptionSession = camera.getOptions().newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .setTimeout(15 * 1000);
            } else {
                // 尝试使用第一个已连接的通道
                for (int i = 0; i < mWrapper.getChannelCount(); i++) {
                    if (mWrapper.getDevice().isConnected(i)) {
                        setOptionSession = mWrapper.getDevice().getOptions(i).newSetSession()
                                .usePassword()
                                .closeAfterFinish()
                                .setTimeout(15 * 1000);
                        break;
                    }
                }
            }
        }

        for (ChannelStatusInfo channelStatusInfo : uploadList) {
            // The local cache is updated even when no session could be opened, so hasBound
            // reflects the new state right away while the device may not.
            mWrapper.getCameraInfo(channelStatusInfo.getChannel()).setCloud_status(channelStatusInfo.getStatus());
            if (setOptionSession != null) {
                setOptionSession.enableChannelCloudUpload(channelStatusInfo.getStatus() == 1, channelStatusInfo.getChannel(), channelStatusInfo.getType());
            }
        }

        // With no session, nothing is committed and sessionCallback is never invoked.
        if (setOptionSession != null) {
            setOptionSession.addListener(sessionCallback)
                    .commit();
        }
    }


    /**
     * 同步服务器云状态到设备端
     *
     * @param sessionCallback
     */
    @Override
    public void syncServerCloudStatus2Device(OptionSessionCallback sessionCallback) {
        // Pushes the server's cloud state to the device for bought channels whose enabled flag or
        // recording type differs. It reports (device, 1, 0, 0) when there are no cloud channels
        // and (device, 0, 0, 0) when nothing differs. Otherwise it opens a session through
        // syncDeviceCloudUploadStatus.
        Options options = mWrapper.getDevice().getOptions();
        List<ChannelStatusInfo> uploadList = new ArrayList<>();
        try {
            // Only channels both sides know about are checked. For example, 4 cloud channels on
            // the device and 2 in the wrapper means channels 0 and 1.
            int count = Math.min(options.getCloudChannelCount(), mWrapper.getChannelCount());
            if (count == 0) {
                if (sessionCallback != null) {
                    sessionCallback.onSessionListener(mWrapper.getDevice(), 1, 0, 0);
                }
                return;
            }

            for (int i = 0; i < count; i++) {
                CameraInfo cameraInfo = mWrapper.getCameraInfo(i);
                if (cameraInfo.getCloud_id() > 0) {
                    // 服务器状态或录像类型与设备端不一致时需要同步
                    if (cameraInfo.getCloud_status() == 1 ^ options.isChannelCloudEnabled(i)
                            || (cameraInfo.getType_video() == 1) ^ (options.getChannelCloudType(i) == 1)) {
                        ChannelStatusInfo channelStatusInfo = new ChannelStatusInfo();
                        channelStatusInfo.setStatus(cameraInfo.getCloud_status());
                        channelStatusInfo.setChannel(cameraInfo.getChannel());
                        channelStatusInfo.setType(cameraInfo.getType_video());
                        uploadList.add(channelStatusInfo);
                    }
                }
            }
        } catch (Exception e) {
            // 忽略读取设备通道状态时的异常
        }

        // If an exception stopped the loop, the entries gathered before it are still synced below.
        if (uploadList.isEmpty()) {
            if (sessionCallback != null) {
                sessionCallback.onSessionListener(mWrapper.getDevice(), 0, 0, 0);
            }
        } else {
            syncDeviceCloudUploadStatus(true, uploadList, sessionCallback);
        }
    }


    /**
     * Within 20 s of the last success it answers synchronously with code 1 and the cached value.
     * Otherwise it fetches channel status. Buying is refused if any channel has status 0, and
     * allowed when the list is null or empty. Only code 1 updates the cache, and -2 forwards the
     * server error instead of a boolean.
     */
    @Override
    public void checkWhetherCanBuyOrNot(final JAResultListener<Integer, Object> listener) {
        if (System.currentTimeMillis() - mGetCloudBuyStatusTime <= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            listener.onResultBack(1, mCanBuyCloud, null);
            return;
        }

        String accessToken = UserCache.getInstance().getAccessToken();
        String eseeid = mWrapper.getInfo().getEseeid();
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.getCloudStatus(accessToken, eseeid, ChannelStatusInfoList.class, new JAResultListener<Integer, ChannelStatusInfoList>() {
            @Override
            public void onResultBack(Integer returnCode, ChannelStatusInfoList simpleData, IOException exception) {
                if (returnCode == 1) {
                    boolean canBuy = true;
                    if (simpleData != null && simpleData.getList() != null) {
                        for (ChannelStatusInfo channelStatusInfo : simpleData.getList()) {
                            if (channelStatusInfo.getStatus() == 0) {
                                // 存在状态为 0 的通道时返回 false
                                canBuy = false;
                                break;
                            }
                        }
                    }
                    // Timestamp and value are stored together, so the next call within 20 s reuses
                    // this answer.
                    mGetCloudBuyStatusTime = System.currentTimeMillis();
                    mCanBuyCloud = canBuy;
                    listener.onResultBack(returnCode, canBuy, null);
                } else if (returnCode == -2) {
                    listener.onResultBack(returnCode, simpleData.getError(), null);
                } else {
                    listener.onResultBack(returnCode, null, null);
                }
            }
        });
    }


    /**
     * Sends the device id as a one-element array string "[id]". A trial is allowed only when the
     * first entry matches the id, has trial_status 0, and either the device has more than one
     * channel or the entry is_single. A single-channel device with is_single false is refused.
     */
    private void checkWhetherCanTrailOrNot(final JAResultListener<Integer, Object> listener) {
        if (System.currentTimeMillis() - mGetCloudTrialStatusTime <= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            listener.onResultBack(1, mCanTrialCloud, null);
            return;
        }
        final String id = mWrapper.getInfo().getEseeid();
        final String result = "[" + id + "]";
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.getCloudTrialStatus(UserCache.getInstance().getAccessToken(), result, CloudTrialStatusInfo.class, new JAResultListener<Integer, CloudTrialStatusInfo>() {
            @Override
            public void onResultBack(Integer returnCode, CloudTrialStatusInfo simpleData, IOException exception) {
                if (returnCode == 1) {
                    boolean canTrial = false;
                    List<CloudTrialStatusInfo.TrialList> trialList = simpleData.getList();
                    if (trialList != null && !trialList.isEmpty()) {
                        CloudTrialStatusInfo.TrialList t = trialList.get(0);
                        if (t.getEseeid().equals(id) && t.getTrial_status() == 0 && (mWrapper.getChannelCount() > 1 || t.isIs_single())) {
                            canTrial = true;
                        }
                    }
                    // Cached like the buy check; failures leave the old timestamp, so the next
                    // call fetches again.
                    mGetCloudTrialStatusTime = System.currentTimeMillis();
                    mCanTrialCloud = canTrial;
                    listener.onResultBack(returnCode, canTrial, null);
                } else if (returnCode == -2) {
                    listener.onResultBack(returnCode, simpleData.getError(), null);
                } else {
                    listener.onResultBack(returnCode, null, null);
                }
            }
        });
    }

    /**
     * Promotion eligibility is entirely the free-goods lookup.
     */
    @Override
    public void checkWhetherCanBuyPromotionOrNot(final JAResultListener<Integer, Object> listener) {
        getFreeCloudGoods(listener);
    }

    /**
     * 获取免费的云商品
     */
    protected void getFreeCloudGoods(final JAResultListener<Integer, Object> listener) {
        // Fetches again when nothing is cached or 20 s have passed; otherwise it hands back the
        // cached list object with code 1. On the fetch path the listener receives a GoodsInfo (or
        // null) only where an item is handed on, and each early return below leaves it uncalled.
        if ((null == mCloudFreeGoodsInfoList) || System.currentTimeMillis() - sFreeGoodsTime >= MILLISECOND_INTERVAL_OF_GET_CLOUD_STATUS) {
            BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
            String id = mWrapper.getInfo().getEseeid();
            String result = "[" + id + "]";
            cloudController.getFreeCloudGoods(result, CloudFreeGoodsInfoList.class, new JAResultListener<Integer, CloudFreeGoodsInfoList>() {
                @Override
                public void onResultBack(Integer returnCode, CloudFreeGoodsInfoList simpleData, IOException exception) {
                    if (returnCode == 1 && simpleData != null && simpleData.getData() != null) {

                        // The response is cached before filtering, and the goods list is filtered
                        // in place below, so the cached object holds the filtered list.
                        mCloudFreeGoodsInfoList = simpleData;
                        sFreeGoodsTime = System.currentTimeMillis();
                        List<CloudFreeGoodsDeviceInfo> deviceList = simpleData.getData().getDevice_list();
                        if (deviceList == null || deviceList.isEmpty()) {
                            return;
                        }

                        // Only the first device entry is considered.
                        CloudFreeGoodsDeviceInfo deviceInfo = deviceList.get(0);

                        // 设备端无可领取的活动 -- 不需要获取商品列表
                        if (deviceInfo.getAllow_receive() == 0) {
                            return;
                        }

                        // 没有可领取的活动类型则返回
                        if (deviceInfo.getAllow_receive_promo_type() == null || deviceInfo.getAllow_receive_promo_type().size() == 0) {
                            return;
                        }

                        List<GoodsInfo> goodsList = simpleData.getData().getGoods_list();
                        if (goodsList == null || goodsList.isEmpty()) {
                            return;
                        }

                        // 过滤免费商品
                        int total = 0;
                        // 遍历过滤
                        for (int i = 0; i < goodsList.size(); i++) {
                            GoodsInfo goodsInfo = goodsList.get(i);
                            if (goodsInfo.getGoods_count() > 0 &&  (goodsInfo.getType_kind() == 1||goodsInfo.getType_kind() == 2)) {
                                if (callbackCloudGoodsIfDevMatch(goodsInfo, null)) {
                                    // 统计广告云存活动的可领取总次数
                                    if (goodsInfo.getPromo_type() == 2) {
                                        // Sums limits of surviving ad goods. Two promo_type 2
                                        // items with limits 1 and 3 store a total of 4.
                                        total += goodsInfo.getReceive_limit();
                                    }
                                } else {
                                    goodsList.remove(i);
                                    i--;
                                }
                            } else {
                                goodsList.remove(i);
                                i--;
                            }
                        }

                        // 商品列表为空则返回
                        if (goodsList.size() == 0) {
                            return;
                        }
                        if (total > 0) {
                            // 广告云存领取限制总次数
                            HabitCache.setAdCloudTotalReceiveTime(mWrapper.getInfo().getEseeid(), total);
                        }

                        // 根据领取顺序排序
                        Collections.sort(goodsList, new Comparator<GoodsInfo>() {
                            @Override
                            public int compare(GoodsInfo o1, GoodsInfo o2) {
                                return Integer.compare(o1.getReceive_sort(), o2.getReceive_sort());
                            }
                        });

                        // 各活动共用的累计可领取次数
                        int count = 0;
                        if (deviceInfo.getAllow_receive_promo_type().contains(1)) {
                            // 活动1的领取顺序排在广告云存活动之前
                            if (mWrapper.isBatteryDev()) {
                                for (GoodsInfo goodsInfo : goodsList) {
                                    if (goodsInfo.getPromo_type() == 1) {
                                        if (goodsInfo.getReceive_method() == 2) {
                                            count += goodsInfo.getReceive_limit();
                                            if (deviceInfo.getReceive_times() < count) {
                                                // 可领取
                                                createPromotionService(goodsInfo, new JAResultListener<Integer, BaseInfo>() {
                                                    @Override
                                                    public void onResultBack(Integer returnCode, BaseInfo simpleData, IOException exception) {
                                                        if (listener != null) {
                                                            listener.onResultBack(returnCode, goodsInfo, exception);
                                                        }
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Stores the server's receive count locally; createPromotionService
                        // increments this cached value after each ad claim.
                        HabitCache.setCloudReceiveTimes(mWrapper.getInfo().getEseeid(), deviceInfo.getReceive_times());
                        // 优先处理广告云存
                        if (ADService.obtainReward(ApplicationHelper.getInstance().getContext()) != null && deviceInfo.getAllow_receive_promo_type().contains(2)) {
                            // 1.查询是否有新用户活动，优先使用
                            for (GoodsInfo goodsInfo : goodsList) {
                                if (goodsInfo.getPromo_type() == 2 && goodsInfo.getReceive_condition() == 0) {
                                    count += goodsInfo.getReceive_limit();
                                    // A new-user item applies only before any claim. It is
                                    // remembered in mFreeGoodsInfo for later creation. New-cloud
                                    // devices get it at once; others break out and still run the
                                    // condition-1 loop, whose threshold already includes this
                                    // item's limit.
                                    if (deviceInfo.getReceive_times() == 0) {
                                        // 可领取
                                        mFreeGoodsInfo = goodsInfo;
                                        if (mWrapper.isNewCloud()) {
                                            callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                            return;
                                        }
                                        break;
                                    }
                                }
                            }

                            // 2.如果满足新手活动条件： 开启广告云存的次数 < 活动1、2的可领取额度，则继续查询活动2的信息
                            for (GoodsInfo goodsInfo : goodsList) {
                                if (goodsInfo.getPromo_type() == 2 && goodsInfo.getReceive_condition() == 1) {
                                    count += goodsInfo.getReceive_limit();
                                    if (deviceInfo.getReceive_times() < count) {
                                        // 可领取
                                        callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                        return;
                                    }
                                }
                            }
                        }

                        if (deviceInfo.getAllow_receive_promo_type().contains(1)) {
                            for (GoodsInfo goodsInfo : goodsList) {
                                if (goodsInfo.getPromo_type() == 1) {
                                    if (goodsInfo.getReceive_method() == 1) {
                                        // The limit is added before the channel check, so a
                                        // skipped single-channel item still raises the threshold
                                        // for later items.
                                        count += goodsInfo.getReceive_limit();
                                        if (goodsInfo.getChannel_count() == 1) {
                                            // 单通道商品只给单通道设备
                                            if (mWrapper.getChannelCount() == 1 && deviceInfo.getReceive_times() < count) {
                                                callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                                mFreeGoodsInfo = null;
                                                return;
                                            }
                                            continue;
                                        }

                                        // This branch does not return, so every later qualifying
                                        // promo_type 1 item is also handed to the listener in the
                                        // same pass.
                                        if (deviceInfo.getReceive_times() < count) {
                                            callbackCloudGoodsIfDevMatch(goodsInfo, listener);
                                            mFreeGoodsInfo = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            listener.onResultBack(1, mCloudFreeGoodsInfoList, null);
        }
    }

    /**
     * 过滤支持的设备
     * 校验商品，是否需要走过滤逻辑
     */
    private boolean callbackCloudGoodsIfDevMatch(GoodsInfo goodsInfo, JAResultListener<Integer, Object> listener) {
        int allow_buy = goodsInfo.getAllow_buy();
        List<String> deviceModels = goodsInfo.getSpe_type();
        if (allow_buy == GoodsInfo.NOT_LIMIT) {
            if (listener != null) {
                listener.onResultBack(1, goodsInfo, null);
            }
            return true;
        } else if (allow_buy == GoodsInfo.ALLOW_BUY) {
            if (deviceModels != null && !deviceModels.isEmpty()) {
                // Single-channel devices with no known model are refused outright, because the
                // model list cannot be checked.
                if (mWrapper.getChannelCount() == 1 && mWrapper.getModel() == null) {
                    // 单通道设备未获取到型号时，不领取
                    if (listener != null) {
                        listener.onResultBack(1, null, null);
                    }
                    return false;
                }

                if (deviceModels.contains(mWrapper.getModel())) {
                    if (listener != null) {
                        listener.onResultBack(1, goodsInfo, null);
                    }
                    return true;
                }
            }
            if (listener != null) {
                listener.onResultBack(1, null, null);
            }
            // ALLOW_BUY with an empty spe_type also ends here and does not match.
            return false;
        } else if (allow_buy == GoodsInfo.NOT_ALLOW_BUY) {
            if (deviceModels != null && !deviceModels.isEmpty()) {
                if (mWrapper.getChannelCount() == 1 && mWrapper.getModel() == null) {
                    // 单通道设备未获取到型号时，不领取
                    if (listener != null) {
                        listener.onResultBack(1, null, null);
                    }
                    return false;
                }

                if (!deviceModels.contains(mWrapper.getModel())) {
                    if (listener != null) {
                        listener.onResultBack(1, goodsInfo, null);
                    }
                    return true;
                }
                if (listener != null) {
                    listener.onResultBack(1, null, null);
                }
                return false;
            }

            // 不受限的允许
            if (listener != null) {
                listener.onResultBack(1, goodsInfo, null);
            }
            return true;
        }

        return false;
    }



    /**
     * 创建活动云存服务
     */
    @Override
    public void createPromotionService(GoodsInfo goodsInfo, final JAResultListener<Integer, BaseInfo> listener) {
        JSONArray tArray = new JSONArray();
        int channelCount = 0;

        // 处理通道(客户端默认是选的靠前的通道)
        List<CameraInfo> cameralist = mWrapper.getInfo().getCameralist();
        for (int i = 0; i < cameralist.size(); i++) {
            if (goodsInfo.getPromo_type() == 1) {
                // 云存活动：当前通道未领取，则认为可领取
                if (cameralist.get(i).getCloud_id() == 0) {
                    tArray.put(i);
                    channelCount++;
                    if (channelCount == goodsInfo.getChannel_count()) {
                        break;
                    }
                }
            } else {
                tArray.put(i);
                channelCount++;
                if (channelCount == goodsInfo.getChannel_count()) {
                    break;
                }
            }
        }

        final String channels = tArray.toString();
        BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
        cloudController.createFreeCloudService(goodsInfo.getGoods_id(), mWrapper.getInfo().getEseeid(), channels, mWrapper.getModel(), goodsInfo.getPromo_type(), FreeCloudResultInfo.class, new JAResultListener<Integer, FreeCloudResultInfo>() {
            @Override
            public void onResultBack(Integer returnCode, FreeCloudResultInfo simpleData, IOException exception) {
                Integer returnCodeParam = returnCode == 1 ? -1 : returnCode; // 创建成功但未开启录制时按失败返回
                // 服务器创建成功
                if (returnCode == 1) {
                    if (goodsInfo == mFreeGoodsInfo) {
                        mFreeGoodsInfo = null;
                    } else if (goodsInfo.getPromo_type() == 2) {
                        HabitCache.setAdCloudReceiveTime(mWrapper.getInfo().getEseeid());
                    }

                    // 领取成功后，做埋点统计
                    if (goodsInfo.getPromo_type() == 2) {
                        int times = HabitCache.getCloudReceiveTimes(mWrapper.getInfo().getEseeid());
                        times ++;
                        HabitCache.setCloudReceiveTimes(mWrapper.getInfo().getEseeid(), times);
                        CloudRewardLogger logger = new CloudRewardLogger();
                        logger.Times(times);
                        logger.DeviceID(mWrapper.getInfo().getEseeid());
                        logger.upload();
                    }

                    // 创建成功，并且列表不为空，则开启录制
                    sList = null;
                    if (simpleData != null && simpleData.getData() != null && simpleData.getData().getCloud_list() != null && !simpleData.getData().getCloud_list().isEmpty()) {
                        // Binds the same channels with the goods' video type and opens a device
                        // session without a session callback. The caller's listener gets code 1
                        // whatever the bind result code was.
                        operate(true, channels, true, goodsInfo.getType_video(), new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer returnCode, BaseInfo simpleData, IOException exception) {
                                if (listener != null) {
                                    listener.onResultBack(1, simpleData, exception);
                                }
                            }
                        }, null);
                        return;
                    }
                }

                // Reached on failure, which keeps the server code, or on success with an empty
                // cloud_list, which reports -1.
                if (listener != null) {
                    listener.onResultBack(returnCodeParam, null, exception);
                }
            }
        });
    }

    @Override
    public void checkWhetherCanMigrateCloudOrNot(final JAResultListener<Integer, Object> listener) {
        checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer returnCode, Object simpleData, IOException exception) {
                if (simpleData instanceof Boolean && (boolean) simpleData) {
                    loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer returnCode, CloudServiceInfoList simpleData, IOException exception) {
                            listener.onResultBack(returnCode, true, exception);
                        }
                    });
                } else {
                    listener.onResultBack(returnCode, false, exception);
                }
            }
        });
    }

    @Override
    public List<CloudServiceInfo> getIdleServices() {
        // Null until parseCloudList has run on this instance.
        return mIdleCloudServices;
    }

    /**
     * Resets only the static caches; per-instance parsed services and free-goods data remain.
     */
    public static void clearServicesAndGoods() {
        sList = null;
        sGoodsTime = 0;
        sGoodsListInfo = null;
    }

    @Override
    public boolean isServicesLoaded() {
        return sList != null;
    }

    @Override
    public boolean isServicesLoading() {
        return sCloudServiceTag != 0;
    }

    /**
     * Has three paths. A loaded list is parsed and returned with code 1 on the caller's thread.
     * While a load is in flight, a pool thread polls every second until the tag clears, then
     * reports 1 or -1. Otherwise it starts a fetch.
     */
    @Override
    public void loadServices(JAResultListener<Integer, CloudServiceInfoList> listener) {
        if (isServicesLoaded()) {
            parseCloudList(sList.getList());
            if (listener != null) {
                listener.onResultBack(1, sList, null);
            }
        } else if (isServicesLoading()) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    while (isServicesLoading()) {
                        try {
                            // An interrupt is printed and polling continues until the load
                            // finishes.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (sList != null) {
                        parseCloudList(sList.getList());
                    }
                    if (listener != null) {
                        listener.onResultBack(sList != null ? 1 : -1, sList, null);
                    }
                }
            });
        } else {
            // Cleared so a failed fetch leaves the helper in the not-loaded state.
            sList = null;
            BaseCloudController cloudController = OpenAPIManager.getInstance().getCloudController();
            sCloudServiceTag = cloudController.getCloudList(UserCache.getInstance().getAccessToken(), "", CloudServiceInfoList.class, new JAResultListener<Integer, CloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer returnCode, CloudServiceInfoList simpleData, IOException exception) {
                    sCloudServiceTag = 0;
                    // A response with code 1 but count 0 leaves sList null, so the next call
                    // fetches again. The listener still receives the raw response in every case.
                    if (returnCode == 1 && simpleData.getCount() > 0) {
                        BaseCloudHelper.updateAvailableCloudStorage(simpleData);
                        if (simpleData.getCount() > 0) {
                            sList = simpleData;
                            parseCloudList(sList.getList());
                        }
                    }
                    if (listener != null) {
                        listener.onResultBack(returnCode, simpleData, exception);
                    }
                }
            });
        }

    }

    @Override
    public List<CloudServiceInfo> getChannelServices(int channel) {
        if (mCloudSparseArray != null) {
            List<CloudServiceInfo> temp = mCloudSparseArray.get(channel);
            if (temp != null) {
                return new ArrayList<>(temp);
            } else {
                return new ArrayList<>(1);
            }
        }
        return null;
    }

    @Override
    public void getCloudServicePrice(JAResultListener<Integer, GoodsInfo> listener) {
        String token = UserCache.getInstance().getAccessToken();
        OpenAPIManager.getInstance().getCloudController().getOssCloudGoodsList(token, OSSGoodsListInfo.class, new JAResultListener<Integer, OSSGoodsListInfo>() {
            @Override
            public void onResultBack(Integer returnCode, OSSGoodsListInfo simpleData, IOException exception) {
                List<GoodsInfo> goodsInfoList = new ArrayList<>();
                if (returnCode == 1 && simpleData != null && simpleData.getData() != null) {
                    for (GoodsInfo goodsInfo : simpleData.getData().getList()) {
                        if (goodsInfo.getGoods_count() > 0) {
                            if (goodsInfo.getGoods_name().contains("ios")) {
                                continue;
                            }

                            if (mWrapper.getChannelCount() < goodsInfo.getChannel_count()) {
                                continue;
                            }

                            int allow_buy = goodsInfo.getAllow_buy();
                            List<String> deviceModels = goodsInfo.getSpe_type();// 设备类型
                            if (allow_buy == GoodsInfo.NOT_LIMIT) {
                                goodsInfoList.add(goodsInfo);
                            } else if (allow_buy == GoodsInfo.ALLOW_BUY) {
                                if (deviceModels != null && !deviceModels.isEmpty()) {
                                    if (deviceModels.contains(mWrapper.getModel())) {
                                        goodsInfoList.add(goodsInfo);
                                    }
                                }
                            } else if (allow_buy == GoodsInfo.NOT_ALLOW_BUY) {
                                if (deviceModels != null && !deviceModels.isEmpty()) {
                                    if (!deviceModels.contains(mWrapper.getModel())) {
                                        goodsInfoList.add(goodsInfo);
                                    }
                                } else {
                                    goodsInfoList.add(goodsInfo);
                                }
                            }
                        }
                    }
                }

                if (goodsInfoList.size() > 0) {
                    GoodsInfo returnDate = goodsInfoList.get(0);
                    // The strict < keeps the earliest item on a price tie.
                    for (GoodsInfo goodsInfo : goodsInfoList) {
                        if (goodsInfo.getPrice() < returnDate.getPrice()) {
                            returnDate = goodsInfo;
                        }
                    }

                    listener.onResultBack(1, returnDate, null);
                    return;
                }

                listener.onResultBack(1, null, null);
            }
        });
    }

    /**
     * Rebuilds both per-instance collections from the shared list. Idle means unbound (state 0, no
     * eseeid), already started (start time in seconds times 1000 is not after now), kind 1 or 2,
     * and cloud_video 0 unless the device has a single channel. Services whose esee_id equals this
     * device's UID are grouped by bound channel; all others are dropped.
     */
    private void parseCloudList(List<CloudServiceInfo> list) {
        if (mCloudSparseArray != null) {
            mCloudSparseArray.clear();
        } else {
            mCloudSparseArray = new SparseArray<>();
        }

        if (mIdleCloudServices == null) {
            mIdleCloudServices = new ArrayList<>();
        } else {
            mIdleCloudServices.clear();
        }

        for (CloudServiceInfo temp : list) {
            if (temp.getBind_status() != null && temp.getBind_status().getState() == 0 && temp.getBind_status().getEseeid() == null && temp.getCloud_starttime() * 1000L <= System.currentTimeMillis() &&
                    // 可用的云存类型
                    (temp.getType_kind() == 1 || temp.getType_kind() == 2) &&
                    // cloud_video 不为 0 的套餐只用于单通道设备
                    (temp.getCloud_video() == 0 || mWrapper.getChannelCount() == 1)) {
                mIdleCloudServices.add(temp);
            } else if (mWrapper.getUID().equals(temp.getEsee_id()) && temp.getBind_status() != null) {
                // 已被当前设备使用的云存
                List<CloudServiceInfo> tempList = mCloudSparseArray.get(temp.getBind_status().getChannel());
                if (tempList == null) {
                    tempList = new ArrayList<>();
                    mCloudSparseArray.put(temp.getBind_status().getChannel(), tempList);
                }
                tempList.add(temp);
            }
        }

        // Sorts each channel's services by ascending start time; a failing sort is printed and
        // that list keeps its previous order.
        for (int i = 0; i < mCloudSparseArray.size(); i++) {
            int channel = mCloudSparseArray.keyAt(i);
            List<CloudServiceInfo> channelList = mCloudSparseArray.get(channel);
            try {
                Collections.sort(channelList, new Comparator<CloudServiceInfo>() {
                    @Override
                    public int compare(CloudServiceInfo o1, CloudServiceInfo o2) {
                        return Long.compare(o1.getCloud_starttime(), o2.getCloud_starttime());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The pending new-user ad item chosen in getFreeCloudGoods. It is cleared once created, or
     * when promo_type 1 goods are handed on.
     */
    @Override
    public GoodsInfo getFreeCloudGoodsInfo() {
        return mFreeGoodsInfo;
    }

    /**
     * Always null here.
     */
    @Override
    public List<LvCloudServiceInfo> getLvIdleServices() {
        return null;
    }

    /**
     * Does nothing, and the listener is never called.
     */
    @Override
    public void loadLvServices(JAResultListener<Integer, LvCloudServiceInfoList> listener) {

    }
}
