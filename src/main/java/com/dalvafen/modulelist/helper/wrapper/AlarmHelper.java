/*
 * Per-device helper that tracks alarm messages: it caches the device's push node for up to a day,
 * polls the newest alert and a server-side read count to work out an unread badge, and turns the
 * newest alert's image into a local thumbnail. The push node chosen by updatePMNodeIfNeed decides
 * which alert endpoint checkUnreadCount queries. Until a checkUnreadCount response with at least
 * one message has stored the newest message and the temporary read credentials, tryUpdateThumb
 * does nothing, because the image URL is signed from exactly that state. Results arrive through
 * asynchronous callbacks that write the shared fields and then notify the optional listener.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.BitmapCache;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.PushNodeInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.http.pojo.message.PushAlertMessageList;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class AlarmHelper implements AlarmMessageAPI {
    /**
     * Throttle window for checkUnreadCount, in ms (30 s); within it the stored count is returned
     * without a request.
     */
    private static final int MILLISECOND_INTERVAL_OF_GET_ALARM_MSG = 30000;
    /**
     * Lifetime of the presigned image URL, in seconds (30 minutes).
     */
    private static final int IMAGE_EXPIRED_TIME_IN_SECONDS = 1800;

    private DeviceWrapper mWrapper;

    /**
     * Server total minus the read count reported by getMessageReadCount; zeroed by
     * updateUnreadCount.
     */
    private int mUnreadMessageCount;
    /**
     * Display form of the count, written only in calcUnreadMessageCount.
     */
    private String mUnreadMessageCountString;
    /**
     * Starts at 0, so the first checkUnreadCount always goes to the server.
     */
    private long mGetMessageCountTime;
    /**
     * Set each time a thumbnail path is registered, whether from an existing file or a fresh
     * download.
     */
    private long mUpdateMessageThumbTimestamp;
    /**
     * First entry of the last non-empty alert list; its time drives the staleness check in
     * tryUpdateThumb and its bucket, endpoint and object name build the image URL.
     */
    private AlertMessageInfo mNewestAlertMessageInfo;

    /**
     * Temporary read credentials taken from the alert response; getMessageImageUrl needs all
     * three.
     */
    private String stsKeyId;
    private String stsKeySecret;
    private String stsToken;

    /**
     * A non-empty node routes checkUnreadCount to the push-node endpoint; the empty string is
     * stored when a lookup finds no match.
     */
    private String mPMNode;
    /**
     * Fetch time of the node in epoch ms; 0 forces a refetch.
     */
    private long mPMTimestamp;

    public AlarmHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * Shared by all instances and rebuilt on every use, so the date and offset follow midnight
     * and time zone changes.
     */
    private static volatile String sAlarmDateString;

    // Builds "yyyy-MM-dd <UTC offset in hours>" for all instances from the current date and zone
    private static synchronized void initDateStr() {
        Calendar calendar = GregorianCalendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // getOffset at the current instant includes daylight saving, and integer division
        // truncates toward zero, so UTC+5:30 gives 5 and UTC-3:30 gives -3.
        int offsetOrigin = calendar.getTimeZone().getOffset(calendar.getTimeInMillis()) / (1000 * 60 * 60);
        String offsetString = offsetOrigin + "";
        StringBuilder builder = new StringBuilder();
        builder.append(sdf.format(date));
        builder.append(" ");
        builder.append(offsetString);
        // Unchanged value: skip the write and the log line.
        if (builder.toString().equals(sAlarmDateString)) {
            return;
        }
        sAlarmDateString = builder.toString();
        Log.d("V21", "initDateStr: " + sAlarmDateString);
    }

    /**
     * Refreshing before each use keeps a long-lived instance querying with the current date.
     */
    private String getDateStr() {
        initDateStr();
        return sAlarmDateString;
    }

    @Override
    public boolean isSupport() {
        // Shared devices depend only on the share permission 2 << 3; owned devices are supported
        // unless any of isTemporaryDev, isIPDDNSDev or isTutkDev holds.
        if (mWrapper.isFromShare()) {
            return mWrapper.getShare().isAllow(2 << 3);
        }
        return !mWrapper.isTemporaryDev() && !mWrapper.isIPDDNSDev() && !mWrapper.isTutkDev();
    }

    @Override
    public String getPMNode() {
        return mPMNode;
    }

    @Override
    public void setPMNode(String pmNode) {
        mPMNode = pmNode;
    }

    @Override
    public void setPMTimestamp(long pmTimestamp) {
        mPMTimestamp = pmTimestamp;
    }

    /**
     * 24 h is 86,400,000 ms and fits an int; an empty node, including the empty string stored
     * after a lookup with no match, counts as stale, so that lookup repeats on every call.
     */
    private boolean isPMGotMoreThanOneDay() {
        return mPMTimestamp == 0
                || TextUtils.isEmpty(mPMNode)
                || System.currentTimeMillis() - mPMTimestamp > 24 * 60 * 60 * 1000;
    }

    @Override
    public void updatePMNodeIfNeed() {
        if (!isPMGotMoreThanOneDay()) {
            return;
        }
        // Only this device's UID is sent, and the returned list is then scanned for an entry whose
        // eseeid matches it.
        String seeIds[] = new String[]{mWrapper.getUID()};
        OpenAPIManager.getInstance().getDeviceController().getPushNodeServer(seeIds, "02:00:00:00:00:00",
                PushNodeInfo.class, new JAResultListener<Integer, PushNodeInfo>() {
                    @Override
                    public void onResultBack(Integer R, PushNodeInfo data, IOException e) {
                        // Any code other than 1 leaves node and timestamp as they were, so the
                        // next call tries again.
                        if (R != 1) {
                            return;
                        }
                        List<PushNodeInfo.ListBean> nodeList = data.getList();
                        if (nodeList == null) {
                            return;
                        }
                        for (PushNodeInfo.ListBean bean : nodeList) {
                            if (bean.getEseeid().equals(mWrapper.getUID())) {
                                // A match is kept in memory and persisted, with the other info
                                // fields passed as null or 0.
                                mPMNode = bean.getPmnode();
                                mPMTimestamp = System.currentTimeMillis();
                                OpenAPIManager.getInstance().getDeviceController()
                                        .saveGlobalDeviceInfo(bean.getEseeid(), null, null, null, 0, bean.getPmnode());
                                return;
                            }
                        }
                        // No match: an empty node is stored and persisted with a fresh timestamp.
                        mPMNode = "";
                        mPMTimestamp = System.currentTimeMillis();
                        OpenAPIManager.getInstance().getDeviceController()
                                .saveGlobalDeviceInfo(mWrapper.getUID(), null, null, null, 0, "");
                    }
                });
    }

    @Override
    public int getUnreadCount() {
        return mUnreadMessageCount;
    }

    @Override
    public String getUnreadCountString() {
        return mUnreadMessageCountString;
    }

    @Override
    public void updateUnreadCount() {
        // Reports the current unread count under today's date, then zeroes the local count right
        // after the call without looking at any result.
        OpenAPIManager.getInstance().getDeviceController()
                .updateMessageReadCount(mWrapper.getInfo().getEseeid(), getDateStr(),
                        mUnreadMessageCount, false, null, null);
        mUnreadMessageCount = 0;
    }

    @Override
    public void checkUnreadCount(final CommandResultListener l) {
        // Example: last count at t=100000 ms and a call at t=125000 gives 25000 ≤ 30000, so the
        // listener gets the stored count with code 0.
        if ((System.currentTimeMillis() - mGetMessageCountTime) <= MILLISECOND_INTERVAL_OF_GET_ALARM_MSG) {
            if (null != l) {
                l.onCommandResult(mWrapper.getInfo().getEseeid(), mUnreadMessageCount, 0);
            }
            return;
        }

        // Captured once so the alert query and the later read-count query use the same date even
        // across midnight.
        final String remoteId = mWrapper.getInfo().getEseeid();
        final String date = getDateStr();
        // A known push node selects the push-node alert API; otherwise the account access-token
        // API is used, and both store their results the same way.
        if (!TextUtils.isEmpty(mPMNode)) {
            OpenAPIManager.getInstance().getDeviceController()
                    .getAlertMessagesWithPushNode(mPMNode, remoteId, "02:00:00:00:00:00",
                            0, 1, date, "",
                            0, 0,
                            PushAlertMessageList.class, new JAResultListener<Integer, PushAlertMessageList>() {
                                @Override
                                public void onResultBack(Integer R, PushAlertMessageList response, IOException e) {
                                    // A null or empty response changes no state and never calls
                                    // the listener.
                                    if (null != response && response.getCount() > 0) {
                                        mNewestAlertMessageInfo = response.getList().get(0);

                                        // Here the credentials come from the nested read token.
                                        stsKeyId = response.getReadToken().getAppReadId();
                                        stsKeySecret = response.getReadToken().getAppReadSecret();
                                        stsToken = response.getReadToken().getAppReadToken();

                                        calcUnreadMessageCount(remoteId, date, response.getCount(), l);
                                    }
                                }
                            });
        } else {
            OpenAPIManager.getInstance().getDeviceController().getAlertMessages(
                    UserCache.getInstance().getAccessToken(),
                    remoteId, 0, 1, date, AlertMessageList.class, new JAResultListener<Integer, AlertMessageList>() {
                        @Override
                        public void onResultBack(Integer R, AlertMessageList response, IOException e) {
                            if (null != response && response.getCount() > 0) {
                                mNewestAlertMessageInfo = response.getList().get(0);

                                // Here the credentials are top-level response fields.
                                stsKeyId = response.getSts_key_id();
                                stsKeySecret = response.getSts_key_secret();
                                stsToken = response.getSts_token();

                                calcUnreadMessageCount(remoteId, date, response.getCount(), l);
                            }
                        }
                    });
        }
    }

    private void calcUnreadMessageCount(final String remoteId, String date, final int serverMsgCount,
                                        final CommandResultListener l) {
        OpenAPIManager.getInstance().getDeviceController().getMessageReadCount(remoteId, date,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer R, BaseInfo response, IOException e) {
                        // Defaults to 0 when the request fails or the response text is not an
                        // integer, so every server message then counts as unread.
                        int localMsgCount = 0;
                        if (R == 1 && null != response) {
                            String result = response.toString();
                            try {
                                localMsgCount = Integer.parseInt(result);
                            } catch (NumberFormatException validation) {
                            }
                        }

                        // Stamped even when the read-count request failed, so the 30 s throttle
                        // applies either way.
                        mGetMessageCountTime = System.currentTimeMillis();
                        // Example: 130 server messages and 20 read give 110, shown as "99+"; 40
                        // and 5 give 35, shown as "35".
                        mUnreadMessageCount = serverMsgCount - localMsgCount;
                        if (mUnreadMessageCount > 99) {
                            mUnreadMessageCountString = "99+";
                        } else {
                            mUnreadMessageCountString = mUnreadMessageCount + "";
                        }

                        if (null != l) {
                            l.onCommandResult(remoteId, mUnreadMessageCount, 0);
                        }
                    }
                });
    }

    @Override
    public void tryUpdateThumb(CommandResultListener l) {
        // No cached slot 0 thumbnail means always fetch; with one, fetch only if the newest
        // message's time in seconds beats the cache time in ms divided by 1000, e.g. 5000 s
        // against 4000000 ms gives 5000 > 4000, so reload.
        ThumbInfo cache = ThumbManager.getInstance().getThumb(mWrapper.getUID(), 0);
        if (null == cache) {
            loadNewest(l);
        } else if (null != mNewestAlertMessageInfo) {
            if (mNewestAlertMessageInfo.getTime() > (cache.getTime() / 1000)) {
                loadNewest(l);
            }
        }
    }

    private void loadNewest(CommandResultListener l) {
        String url = getMessageImageUrl();
        if (!TextUtils.isEmpty(url)) {
            // The query string, which carries the signature, is cut off before encoding, so every
            // re-signed URL for the same object maps to one cache file.
            String thumbnailName = EncryptionUtil.encode(url.substring(0, url.indexOf("?")).getBytes());
            if (!TextUtils.isEmpty(thumbnailName)) {
                File cacheFile = new File(FileUtil.getCacheMessageDir() + thumbnailName);
                // A file already on disk is registered directly, skipping the download.
                if (cacheFile.exists()) {
                    updateThump(cacheFile.getAbsolutePath(), l);
                } else {
                    // submit runs the load asynchronously; saving happens in the listener, and
                    // returning false leaves Glide's own handling in place.
                    Glide.with(ModuleList.getContext())
                            .asBitmap()
                            .load(url)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // A failed load is dropped without notifying l.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource == null) {
                                        return false;
                                    }
                                    saveThumb(resource, cacheFile, l);
                                    return false;
                                }

                            }).submit();
                }
            }
        }
    }

    private String getMessageImageUrl() {
        String imageUrl = null;
        if (TextUtils.isEmpty(stsKeyId) || TextUtils.isEmpty(stsKeySecret)
                || TextUtils.isEmpty(stsToken)) {
            // Returns null until checkUnreadCount has stored credentials.
            return imageUrl;
        }
        String ossUrl = null;
        String bucketName = mNewestAlertMessageInfo.getBucket();
        String endpoint = mNewestAlertMessageInfo.getEndpoint();
        String fileName = mNewestAlertMessageInfo.getProject_name();
        // A missing bucket, endpoint or object name also yields null.
        if (!TextUtils.isEmpty(bucketName) && !TextUtils.isEmpty(endpoint)
                && !TextUtils.isEmpty(fileName)) {
            // A new OSS client is built on each call with the temporary STS credentials and signs
            // an object URL valid for 1800 s; a ClientException is printed and leaves the result
            // null.
            OSSStsTokenCredentialProvider Provider = new OSSStsTokenCredentialProvider(stsKeyId,
                    stsKeySecret, stsToken);
            OSS client = new OSSClient(ModuleList.getContext(), endpoint, Provider);
            try {
                ossUrl = client.presignConstrainedObjectURL(bucketName, fileName,
                        IMAGE_EXPIRED_TIME_IN_SECONDS);
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        imageUrl = ossUrl;
        return imageUrl;
    }

    private void saveThumb(Bitmap thumbnail, File cacheFile, CommandResultListener l) {
        // Writes the bitmap to cacheFile through a bitmap cache with a 72 h (259,200,000 ms)
        // maximum duration, keyed by the file's absolute path.
        new LocalCacheManager.Builder()
                .setCache(new BitmapCache())
                .setMaxDuration(72 * 60 * 60 * 1000)
                .build().put(new BitmapCache.BitmapSource(cacheFile, thumbnail),
                cacheFile.getAbsolutePath(), 11);
        // Registration follows the cache write so the path handed on points at the saved file.
        updateThump(cacheFile.getAbsolutePath(), l);
    }

    private void updateThump(String thumbnailPath, CommandResultListener l) {
        // Registers the path as the slot 0 thumbnail, stamps the update time and reports to l with
        // count 0 and code 0.
        ThumbManager.getInstance().putThumb(mWrapper.getMediaKey(0), 0, thumbnailPath);
        mUpdateMessageThumbTimestamp = System.currentTimeMillis();
        if (null != l) {
            l.onCommandResult(mWrapper.getUID(), 0, 0);
        }
    }

    @Override
    public long getLastUpdateMessageThumbTimestamp() {
        return mUpdateMessageThumbTimestamp;
    }
}
