/*
 * Serves as a process-wide singleton, created once by initialize with a context. The constructor
 * records the current network type, registers the WeChat API unless this is a first install,
 * starts listening for network changes and initializes mobile data statistics. It keeps a list of
 * activities in the order they were added, which callers maintain through addActivity and
 * removeActivity; lookups walk it from the newest end. Static hooks for push handling are stored
 * here for other code to set and read. All network events go to handleNetworkChanged, which
 * compares the new type with the last one to record mobile data usage on switches between wifi or
 * no network and mobile.
 */
package com.bravora.commonutils.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * APP 启动运行时，存储 APP 上下文信息的帮助类
 *
 * 管理应用的全局变量（以及涉及到全局变量更新的逻辑）
 */
public class ApplicationHelper {

    private static final String TAG = "ApplicationHelper";

    //微信
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static String LINE_CHANNELID = "YOUR_LINE_CHANNEL_ID";

    /**
     * Extra keys for the push intents built below; CONTENT and IS_TYPE_NOTIFICATION are the only
     * ones this class puts in.
     */
    public static String BUNDLE_KEY_SKURL = "skipurl";
    public static String BUNDLE_KEY_CONTENT = "content";
    public static String BUNDLE_KEY_IS_TYPE_NOTIFICATION = "is_type_notification";
    /**
     * The action shared by both sendPushHandleBroadcast overloads; HANDLE_PUSH_PERMISSION limits
     * who receives the three-argument version.
     */
    public static String HANDLE_PUSH_MESSAGE_ACTION = "com.dalvafen.eseecloud30.push.MESSAGE_HANDLE";
    public static String HANDLE_PUSH_PERMISSION = "com.dalvafen.eseecloud30.permission.HANDLE_PUSH";


    /**
     * Kept for the singleton's lifetime and used for the WeChat API, system services and the
     * receiver registration.
     */
    private Context mContext;

    //当前app运行状态下已创建过的activity的集合（以栈存储）
    private List<Activity> mCurrentTask = new ArrayList<>();

    /**
     * Null until initialize runs, so getInstance returns null before that.
     */
    private static ApplicationHelper mInstance;
    private static JPushUpdateListener mListener;
    private static PushIntentServiceListener mPushIntentServiceListener;

    private IWXAPI mWXAPI;

    private static IPushOpenHandler sIPushHandler;

    /**
     * The last type code seen, compared with each new one in handleNetworkChanged. The constructor
     * seeds it so the first event has a baseline.
     */
    private int mLastNetworkState;

    public interface JPushUpdateListener {
        String updateJPushId();
    }

    public interface PushIntentServiceListener {
        void startPushIntentService();
        void unBindPush(String pushId);
    }

    public interface IPushOpenHandler {
        void handle(Context context, Intent intent);
    }

    /**
     * The network state is read before the listeners are registered, so a callback arriving right
     * away already has a previous value to compare against.
     */
    private ApplicationHelper(Context context) {
        this.mContext = context;
        this.mLastNetworkState = NetworkUtil.getNetWorkType(mContext);
        initWXRegister();
        registerNetworkBroadcast();

        MobileDataStatisticsHelper.initialize(context);
    }


    public static void initialize(Context context) {
        // Only the first call creates the instance; later calls, even with another context, are
        // ignored.
        if (mInstance == null) {
            mInstance = new ApplicationHelper(context);
        }
    }


    public static ApplicationHelper getInstance() {
        return mInstance;
    }

    public static JPushUpdateListener getJPushUpdateListener() {
        return mListener;
    }

    public static void setJPushUpdateListener(JPushUpdateListener listener) {
        mListener = listener;
    }

    public static PushIntentServiceListener getPushIntentServiceListener() {
        return mPushIntentServiceListener;
    }

    public static void setPushIntentServiceListener(PushIntentServiceListener listener) {
        mPushIntentServiceListener = listener;
    }

    public static IPushOpenHandler getIPushHandler() {
        return sIPushHandler;
    }

    public static void setIPushHandler(IPushOpenHandler IPushHandler) {
        sIPushHandler = IPushHandler;
    }

    @Deprecated
    public boolean isPad() {
        return false;
    }

    public boolean isHarmonyOs() {
        try {

            // Harmony is detected by whether this class can be loaded; if it cannot, the method
            // prints the stack trace and returns false.
            Class.forName("ohos.utils.system.SystemCapability");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void initWXRegister() {
        // Skipped on first install; registerWXApi can still be called later and only registers
        // once.
        if (!HabitCache.isFirstInstall()) {
            registerWXApi();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 将创建后的Activity 添加到任务栈中
     * @param activity   activity
     */
    public boolean addActivity(Activity activity) {
        // Null and already-present activities are rejected and return false, so the list holds
        // each activity once and its end is the newest.
        if (activity != null && !mCurrentTask.contains(activity)) {
            return mCurrentTask.add(activity);
        }

        return false;
    }

    /**
     * 将创建后的Activity从任务栈中移除
     * @param activity   activity
     */
    public boolean removeActivity(Activity activity) {
        boolean result = false;
        if (activity != null) {
            result = mCurrentTask.remove(activity);
        }

        return result;
    }

    /**
     * Matches on simple class name, so same-named classes from different packages also match.
     * removeActivity excludes one instance: with the list [A1, B, A2], findActivity(A.class, A2)
     * skips A2 and returns A1.
     */
    public Activity findActivity(Class<? extends Activity> activityClass,
                                 Activity removeActivity) {
        if (activityClass != null) {
            // 从栈顶往栈底遍历
            for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
                Activity activity = mCurrentTask.get(i);
                if (activity.getClass().getSimpleName().equals(activityClass.getSimpleName())) {
                    if (removeActivity == null || !removeActivity.equals(activity)) {
                        return activity;
                    }
                }
            }
        }

        return null;
    }

    public Activity findActivity(Class<? extends Activity> activityClass) {
        return findActivity(activityClass, null);
    }

    public Activity findActivityWithClassName(String clsName) {
        // Unlike findActivity, this compares fully qualified names exactly.
        if (!TextUtils.isEmpty(clsName)) {
            for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
                Activity activity = mCurrentTask.get(i);
                if (activity.getClass().getName().equals(clsName)) {
                    return activity;
                }
            }
        }

        return null;
    }


    /**
     * 关闭所有的Activity，一般在App完全退出或强制重启时使用
     */
    public void finishAllActivity() {
        //从栈底遍历到栈顶
        for (Activity activity : mCurrentTask) {
            // finish() does not touch the list here; entries stay until removeActivity is called
            // for them.
            activity.finish();
        }
    }

    public void finishAllActivity(Class<? extends Activity> activityClass) {

        // Finishes every activity whose simple name differs from activityClass, newest first; a
        // null activityClass finishes all of them.
        for (int i = mCurrentTask.size() - 1; i >= 0; i--) {
            Activity activity = mCurrentTask.get(i);
            if (activity != null) {
                if (activityClass == null || !activityClass.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
            }
        }
    }

    public int getCurrentTaskSize() {
        return mCurrentTask.size();
    }

    /**
     * 获取当前 App 运行状态下，最新创建的 Activity
     *
     * PS: 当前 App 运行状态下，所有创建过的 Activity 会被存到任务栈中，此方法会获取到最新加入到任务栈的 Activity
     *
     * @return activity
     */
    public Activity getCurrentActivity() {
        // Returns the most recently added activity, which is not necessarily the one in the
        // foreground.
        return mCurrentTask.isEmpty() ? null : mCurrentTask.get(mCurrentTask.size() - 1);
    }

    public IWXAPI getWXApi() {
        return mWXAPI;
    }

    public void registerWXApi() {
        // The null check makes this idempotent: the first call creates and registers the API with
        // WECHAT_APP_ID, and later calls do nothing.
        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(mContext, WECHAT_APP_ID, true);
            mWXAPI.registerApp(WECHAT_APP_ID);
        }
    }

    private void registerNetworkBroadcast() {
        // API 24 and above use a NetworkCallback for a default request; older versions listen for
        // the CONNECTIVITY_ACTION broadcast. Only onAvailable is overridden, so on the callback
        // path updates come when a network appears, not when one is lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager != null) {
                //监听网络对象的变化
                connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // -2 tells handleNetworkChanged to query NetworkUtil itself. getType
                        // returns ConnectivityManager constants such as TYPE_MOBILE 0 and
                        // TYPE_WIFI 1, which line up with the codes tested there.
                        int type = -2;
                        if (connectivityManager != null) {
                            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                            if (networkInfo != null) {
                                type = networkInfo.getType();
                            }
                        }

                        handleNetworkChanged(type);
                    }
                });
            }

        } else {
            // The broadcast carries no type, so -2 is always passed and the state is queried
            // again.
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d(TAG, "onReceive: action = " + intent.getAction());
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        handleNetworkChanged(-2);
                    }
                }
            }, intentFilter);
        }
    }

    /**
     * This overload sends no broadcast: it hands the intent straight to sIPushHandler, which must
     * already be set.
     */
    public void sendPushHandleBroadcast(Context context, String content) {
        Intent intent = new Intent(HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(BUNDLE_KEY_CONTENT, content);
        sIPushHandler.handle(context, intent);
    }

    public void sendPushHandleBroadcast(Context context, String content, boolean isTypeNotification) {
        Intent intent = new Intent(HANDLE_PUSH_MESSAGE_ACTION);
        intent.putExtra(BUNDLE_KEY_CONTENT, content);
        intent.putExtra(BUNDLE_KEY_IS_TYPE_NOTIFICATION, isTypeNotification);
        // Sends a real broadcast that only receivers holding HANDLE_PUSH_PERMISSION get.
        context.sendBroadcast(intent, HANDLE_PUSH_PERMISSION);
    }

    /**
     * 处理网络变化
     *
     * @param networkState 网络类型：1 为 wifi，0/2/3/4 为移动网络，-1 为无网络连接，
     *                     -2 为无法直接获取，需通过 NetworkUtil 重新获取
     */
    private void handleNetworkChanged(int networkState) {
        // Resolves the -2 case into a concrete type code before any comparison.
        if (networkState == -2) {
            networkState = NetworkUtil.getNetWorkType(mContext);
        }
        Log.d(TAG, "handleNetworkChanged: networkState = " + networkState + ", lastNetworkState = " + mLastNetworkState);
        // From 1 (wifi) or -1 (none) to 0, 2, 3 or 4 (mobile), mobile usage is recorded; for
        // example 1 then 0 calls noteMobileValue. From mobile to 1 calls noteOnceValue. Mobile to
        // mobile, or mobile to -1, records nothing.
        if ((mLastNetworkState == 1 || mLastNetworkState == -1)
                && (networkState == 0 || networkState == 2 || networkState == 3 || networkState == 4)) {
            Log.d(TAG, "handleNetworkChanged: 从wifi切换到移动网络");
            MobileDataStatisticsHelper.noteMobileValue(mContext);
        } else if ((mLastNetworkState == 0 || mLastNetworkState == 2 || mLastNetworkState == 3 || mLastNetworkState == 4)
                && networkState == 1) {
            Log.d(TAG, "handleNetworkChanged: 从移动网络切换到wifi");
            MobileDataStatisticsHelper.noteOnceValue(mContext);
        } else if (networkState == -1) {
            Log.d(TAG, "handleNetworkChanged: 无网络连接");
        }

        // Updated on every call, including when no branch matched, so the next event compares
        // against this one.
        mLastNetworkState = networkState;
    }
}
