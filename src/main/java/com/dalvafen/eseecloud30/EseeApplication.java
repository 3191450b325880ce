/*
 * Sets up the app once per process start, in order: the caches and helpers, the route tables,
 * push, ads and a first device list refresh. ApplicationHelper gets its push permission before
 * initialize, then openPush as the handler for pushes the user opens. ActivityStack keeps the
 * helper's activity list in step with activities as they are created and destroyed. PushManager is
 * created before JAPushSystem is registered on it. The ad adapter and the device refresh come
 * last, after routing and push are in place.
 */
package com.dalvafen.eseecloud30;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.chenenyu.router.Router;
import com.chenenyu.router.apt.AppRouteTable;
import com.chenenyu.router.apt.ModuleLoginRouteTable;
import com.chenenyu.router.apt.ModuleDeviceRouteTable;
import com.chenenyu.router.apt.ModuleMainRouteTable;
import com.chenenyu.router.apt.ModulePersonRouteTable;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.eseecloud30.push.JAPushSystem;
import com.dalvafen.eseecloud30.push.PushManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.ad.ADManager;

/**
 * Starts what the app's parts leave unstarted: the global helper with its activity stack and push
 * handler, the router's tables, push registration, the ad manager and the device list.
 */
public class EseeApplication extends Application {

    /**
     * Route path of the alarm messages screen; openPush sends any content that is not a web link
     * here, under BUNDLE_KEY_CONTENT.
     */
    private static final String ALARM_MESSAGES = "com.bradelor.moduleperson.activity.alarm.MessageAlertActivity";

    @Override
    public void onCreate() {
        super.onCreate();
        HabitCache.initialize(this);
        Utils.init(this);
        // Set before initialize, so the value is in place when the helper starts.
        ApplicationHelper.HANDLE_PUSH_PERMISSION = Manifest.permission.HANDLE_PUSH;
        ApplicationHelper.initialize(this);
        ApplicationHelper.setIPushHandler(EseeApplication::openPush);
        // Registered in onCreate, so every activity created from then on is added to the helper's
        // stack.
        registerActivityLifecycleCallbacks(new ActivityStack());

        // Every module's table is added so that a Router.build path from any module, such as
        // ALARM_MESSAGES, resolves.
        Router.addRouteTable(new AppRouteTable());
        Router.addRouteTable(new ModuleLoginRouteTable());
        Router.addRouteTable(new ModulePersonRouteTable());
        Router.addRouteTable(new ModuleDeviceRouteTable());
        Router.addRouteTable(new ModuleMainRouteTable());

        // getDefault on the next line returns the manager made here, so these two calls must stay
        // in this order.
        PushManager.newInstance(this).initialize();
        PushManager.getDefault().register(new JAPushSystem());

        ADService.setAdapter(ADManager.initialize(this));
        DeviceListManager.getDefault().refresh(0, null);
    }

    /** A push the user opened: a link opens in the browser, an alarm in the alarm messages. */
    private static void openPush(Context context, Intent intent) {
        String content = intent.getStringExtra(ApplicationHelper.BUNDLE_KEY_CONTENT);
        if (content.startsWith("http://") || content.startsWith("https://")) {
            // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an activity, and
            // starting an activity from another context requires a new task.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Router.build(ALARM_MESSAGES).with(ApplicationHelper.BUNDLE_KEY_CONTENT, content).go(context);
        }
    }

    /** Feeds ApplicationHelper's activity stack. */
    private static class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Paired with onActivityDestroyed, so an activity stays in the stack only from its
            // creation to its destruction.
            ApplicationHelper.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ApplicationHelper.getInstance().removeActivity(activity);
        }

        /**
         * The other callbacks stay empty: only creation and destruction change the stack.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
