/*
 * Uses Firebase Cloud Messaging as the push platform on top of CommonPusher. register enables
 * Firebase auto-init on a pool thread, waits 30 seconds, then reads the instance token and reports
 * it through onTokenAvailable or onTokenFailure. A sequence counter lets unregister or a newer
 * register cancel a pending wait. unregister bumps that counter, clears the app's notifications
 * and deletes the Firebase instance id in the background. Push extras restored by the base class
 * are turned into a single string and re-broadcast to the app after a delay.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.helper.voice.ThreadPool;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FCMPusher extends CommonPusher {

    /**
     * Generation counter: each register and unregister increments it, and a background fetch
     * proceeds only if the value it captured is still current.
     */
    private final AtomicInteger mRegisterSeq = new AtomicInteger();

    protected FCMPusher(PushConfig config) {
        super(config);
    }

    @Override
    public boolean register(PushCallback callback) {
        // Nothing is scheduled when the base class refuses, so a pending or held registration is
        // never fetched twice.
        if(!super.register(callback)){
            return false;
        }
        final int seq = mRegisterSeq.incrementAndGet();
        ThreadPool.execute(() -> {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            try {
                // Fixed 30-second wait before reading the token; an interrupt only cuts the wait
                // short, and the fetch continues.
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Example: register captures seq 1 and unregister moves the counter to 2, so the woken
            // task sees 1 != 2 and returns without reporting anything.
            if (seq != mRegisterSeq.get()) {
                return;
            }
            // getToken returns null when Firebase has not produced a token yet, which sends the
            // attempt down the failure branch.
            String token = FirebaseInstanceId.getInstance().getToken();
            if (!TextUtils.isEmpty(token)){
                // Success updates the state and calls the callback; failure resets the state and
                // calls the callback's onFailure, so the caller can retry without FCM.
                onTokenAvailable(token);
                // Unlike the broadcast path, this path logs its own outcome through
                // handlePushRegLogger.
                handlePushRegLogger(IPushFactory.PlatformType.FCM.name(),
                                                    token, "");
            } else {
                handlePushRegLogger(IPushFactory.PlatformType.FCM.name(),
                        "", "token null!");
                onTokenFailure("token null!");
            }
        });
        return true;
    }

    @Override
    public void unregister() {
        // Incremented first so that a fetch still sleeping is discarded instead of marking the
        // pusher registered after unregister.
        mRegisterSeq.incrementAndGet();
        NotificationManager notificationManager = (NotificationManager) getConfig().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only push notifications.
        notificationManager.cancelAll();
        //FirebaseInstanceId 实例id，用于通过Firebase通道发消息的目标客户端
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // deleteInstanceId blocks on network work, so it runs on the pool; any IOException
                // is ignored.
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException ignored) {
                }
            }
        });
        // The base step clears the cached id, sets UNREGISTERED and drops both receivers.
        super.unregister();
    }

    /**
     * FCM needs no enable or disable step here, and isPushStopped always reports false.
     */
    @Override
    public void enable() {

    }

    @Override
    public void disable() {

    }

    @Override
    public boolean isPushStopped(Context context) {
        return false;
    }

    @Override
    public String getRegId() {
        // Also serves as the fallback in onTokenAvailable when an empty token is passed.
        return FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    protected void onRestoreExtra(Bundle pushData) {
        super.onRestoreExtra(pushData);
        // The bundle is wrapped as a RemoteMessage to reuse its accessors for the collapse key and
        // the data map.
        RemoteMessage remoteMessage = new RemoteMessage(pushData);
        try {
            String pkgName = AppVersionUtil.getAppPackageName(getConfig().getContext());
            // Only messages whose collapse key equals this app's package name are restored. Any
            // exception, such as one from a null package name, is printed and the extra is
            // dropped.
            if(pkgName.equals(remoteMessage.getCollapseKey())){
                String extraData = handleRestoreContent(remoteMessage);
                if(!TextUtils.isEmpty(extraData)){
                    // Posted on the main looper after 1500 ms; nothing is sent when no content was
                    // extracted.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(
                                    ()-> ApplicationHelper.getInstance().sendPushHandleBroadcast(
                                            getConfig().getContext(), extraData),
                                    1500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理推送恢复需要携带的数据
     * @param remoteMessage firebase推送消息体
     * @return 恢复需要携带的数据
     */
    private String handleRestoreContent(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();
        // An empty data map yields null.
        if (data.size() <= 0){
            return null;
        }
        // Keys are checked in a fixed order (link, then data, then alert_msg), and only the first
        // one present is used, even when several exist.
        if (data.containsKey("link")){
            String extraData = null;
            try {
                // URL-decoded as UTF-8, so '+' becomes a space and %XX sequences are expanded.
                extraData = URLDecoder.decode(data.get("link"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(extraData)){
                return null;
            }
            return extraData;
        } else if (data.containsKey("data")){
            String content = data.get("data");
            // A data payload is kept only when its text contains zd.chat.msg; any other data value
            // returns null without trying the later keys.
            if(content == null || !content.contains("zd.chat.msg")){
                return null;
            }
            return content;
        } else if (data.containsKey("alert_msg")){
            String extraData = data.get("alert_msg");
            if(TextUtils.isEmpty(extraData)){
                return null;
            }
            return extraData;
        } else {
            // Fallback for payloads with none of the three keys: known keys are copied into an
            // IOTPushInfo, and unknown keys are skipped.
            IOTPushInfo iotPushInfo = new IOTPushInfo();
            Iterator<String> iterator = data.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                switch (key) {
                    case "uid":
                        iotPushInfo.setUid(data.get(key));
                        break;
                    case "alert":
                        iotPushInfo.setAlert(data.get(key));
                        break;
                    case "event_time":
                        iotPushInfo.setEvent_time(data.get(key));
                        break;
                    case "event_type":
                        iotPushInfo.setEvent_type(data.get(key));
                        break;
                    case "MSG":
                        iotPushInfo.setMSG(data.get(key));
                        break;
                }
            }
            // Without a uid nothing is restored. Example: uid A1, alert motion and event_time 100
            // give A1:motion:C:100, where C is whatever getChannel returns, since no key here sets
            // it; a missing alert is concatenated as the text null.
            if (iotPushInfo.getUid() != null) {
                return iotPushInfo.getUid() + ":" +
                        iotPushInfo.getAlert() + ":" +
                        iotPushInfo.getChannel() + ":" +
                        iotPushInfo.getEvent_time();
            } else {
                return null;
            }
        }
    }

}
