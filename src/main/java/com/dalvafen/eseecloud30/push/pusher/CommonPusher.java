/*
 * Provides the state tracking, local-broadcast wiring and registration logging shared by concrete
 * pushers, which supply getRegId, enable, disable and their own token fetching. Construction
 * records the alias in UserCache and starts listening for push-extra broadcasts, while register
 * stores the callback and starts listening for registration broadcasts. A token that reaches
 * onTokenAvailable, either from RegReceiver or from a subclass, is cached in UserCache and
 * reported to the callback; onTokenFailure reports a failure instead. The registration id is read
 * and cleared through the UserCache singleton, so all pushers share one cached value.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushCallback;
import com.dalvafen.http.log.collector.PushRegCollector;
import com.dalvafen.http.log.collector.PushRegLogger;
import com.bravora.commonutils.cache.UserCache;

/**
 * Base pusher. Its state moves from NONE to REGISTERING or REGISTERED via register, to REGISTERED
 * via onTokenAvailable, back to NONE via onTokenFailure, and to UNREGISTERED via unregister. Tokens arrive either by a local
 * broadcast carrying the config name or by a subclass calling onTokenAvailable directly.
 */
public abstract class CommonPusher implements IPusher {
    private static final String TAG = "CommonPusher";

    /**
     * Intent contract for registration broadcasts: EXTRA_CONFIG_NAME selects the pusher by config
     * name, EXTRA_REG_ID carries the token, and the platform and reason extras are only logged.
     */
    public static final String ACTION_PUSH_REGISTERED = "action_push_registered";
    public static final String EXTRA_CONFIG_NAME = "extra_config_name";
    public static final String EXTRA_REG_ID = "extra_reg_id";
    public static final String EXTRA_REG_PLATFORM = "extra_platform";
    public static final String EXTRA_REG_REASON = "extra_reason";

    public static final String ACTION_PUSH_EXTRA = "action_push_extra";

    private static final int STATE_NONE = 0;
    private static final int STATE_REGISTERING = 1;
    private static final int STATE_REGISTERED = 2;
    private static final int STATE_UNREGISTERED = 3;
    /**
     * volatile so that a state written by a background token fetch is seen by callers on other
     * threads.
     */
    private volatile int mState = STATE_NONE;

    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mExtraReceiver;

    private PushCallback mPushCallback;
    private PushRegCollector logger;
    private final PushConfig mConfig;

    protected final PushConfig getConfig(){
        return mConfig;
    }

    protected CommonPusher(PushConfig config){
        mConfig = config;
        logger = new PushRegLogger();
        // Overwrites the cached platform with this pusher's alias on every construction;
        // getDefaultPlatform reads it back.
        UserCache.getInstance().setPushPlatform(config.getAlias());
        //绑定用于恢复推送携带数据广播接收的实现
        mExtraReceiver = new ExtraReceiver();
        LocalBroadcastManager.getInstance(config.getContext()).registerReceiver(mExtraReceiver,
                new IntentFilter(ACTION_PUSH_EXTRA));
    }

    @Override
    public boolean register(PushCallback callback){
        // A second register while a token is pending or held is refused with false, which leaves
        // the first callback in place; NONE and UNREGISTERED both allow a new attempt.
        if(mState == STATE_REGISTERING || mState == STATE_REGISTERED){
            return false;
        }
        // With a non-empty cached id, isRegistered returns true straight away even though no token
        // has arrived in this run.
        mState = TextUtils.isEmpty(getDefaultRegId()) ? STATE_REGISTERING : STATE_REGISTERED;
        mPushCallback = callback;
        // The receiver is created only once. unregister sets it to null, so a later register
        // creates a fresh one.
        if(mReceiver == null){
            mReceiver = new RegReceiver();
            LocalBroadcastManager.getInstance(mConfig.getContext()).registerReceiver(mReceiver,
                    new IntentFilter(ACTION_PUSH_REGISTERED));
        }
        return true;
    }

    @Override
    public void unregister(){
        // Clears the shared cached id, so a following register starts in REGISTERING rather than
        // REGISTERED.
        UserCache.getInstance().setPushRegId("");
        mState = STATE_UNREGISTERED;
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(mConfig.getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if(mExtraReceiver != null){
            LocalBroadcastManager.getInstance(mConfig.getContext()).unregisterReceiver(mExtraReceiver);
            mExtraReceiver = null;
        }
    }

    @Override
    public final boolean isRegistered(){
        return mState == STATE_REGISTERED;
    }

    @Override
    public final String getPlatform(){
        return mConfig.getAlias();
    }

    public static String getDefaultPlatform(){
        return UserCache.getInstance().getPushPlatform();
    }

    protected static String getDefaultRegId(){
        return UserCache.getInstance().getPushRegId();
    }

    /**
     * An empty token falls back to the subclass's getRegId. The state becomes REGISTERED from any
     * prior state, and the callback runs on the caller's thread, which for a background fetch is
     * not the main thread.
     */
    protected final void onTokenAvailable(String token){
        UserCache.getInstance().setPushRegId(TextUtils.isEmpty(token) ? getRegId() : token);
        mState = STATE_REGISTERED;
        if(mPushCallback != null){
            mPushCallback.onPusherAvailable(this);
        }
    }

    /** The platform gave no token: the pusher can register again, and its callback hears of it. */
    protected final void onTokenFailure(String message){
        mState = STATE_NONE;
        if(mPushCallback != null){
            mPushCallback.onFailure(message);
        }
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return mConfig.getPlatformType();
    }

    private class RegReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null ||
                    mConfig == null ||
                    !ACTION_PUSH_REGISTERED.equals(action)){
                return;
            }
            String name = intent.getStringExtra(EXTRA_CONFIG_NAME);
            final String regId = intent.getStringExtra(EXTRA_REG_ID);
            // Broadcasts for other configs are ignored. A null name never matches, because
            // equals(null) is false.
            if(mConfig.getName().equals(name)){
                // An empty id is not treated as a failure: the state is left as it is and
                // onTokenFailure is not called, but the attempt is still logged.
                if (!TextUtils.isEmpty(regId)){
                    onTokenAvailable(regId);
                }
                handlePushRegLogger(intent.getStringExtra(EXTRA_REG_PLATFORM), //平台类型
                        regId, //注册的regId
                        intent.getStringExtra(EXTRA_REG_REASON)); //错误原因
            }
        }
    }

    /**
     * 恢复当前推送附带数据的广播接收器实现类
     */
    private class ExtraReceiver extends BroadcastReceiver{
        /**
         * Runs only for ACTION_PUSH_EXTRA intents that carry extras; the extras bundle is passed
         * unchanged to onRestoreExtra, which does nothing in this class.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //检查参数是否正确
            if(action == null || intent.getExtras() == null ||
                    !ACTION_PUSH_EXTRA.equals(action)){
                return;
            }
            //参数正确的情况下进行数据恢复
            onRestoreExtra(intent.getExtras());
        }
    }

    /**
     * 恢复当前推送携带的数据
     * @param pushData 当前推送携带的数据
     */
    protected void onRestoreExtra(Bundle pushData){

    }

    protected void handlePushRegLogger(String platform, String regId, String reason){
        if(logger != null){
            // Result 1 means a non-empty id was reported and 0 means it was not. For example, a
            // null regId and a null reason upload Result 0, token "" and message "".
            int result = !TextUtils.isEmpty(regId) ? 1 : 0;
            logger.Result(result);
            logger.Platform(platform);
            logger.Tk(result == 0 ? "" : regId);
            logger.Msg(reason == null ? "" : reason);
            logger.upload();
        }
    }

    @Override
    public void setAlias(String alias, String from, PushCallback callback) {

    }

    @Override
    public void deleteAlias(String alias, String from, PushCallback callback) {

    }
}
