package com.dalvafen.eseecloud30;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.chenenyu.router.Router;
import com.chenenyu.router.apt.AppRouteTable;
import com.chenenyu.router.apt.ModuleLoginRouteTable;
import com.chenenyu.router.apt.ModulePersonRouteTable;

/**
 * Starts what the app's parts leave unstarted: the global helper with its activity stack and the
 * router's tables.
 */
public class EseeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        HabitCache.initialize(this);
        ApplicationHelper.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityStack());

        Router.addRouteTable(new AppRouteTable());
        Router.addRouteTable(new ModuleLoginRouteTable());
        Router.addRouteTable(new ModulePersonRouteTable());
    }

    /** Feeds ApplicationHelper's activity stack. */
    private static class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ApplicationHelper.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ApplicationHelper.getInstance().removeActivity(activity);
        }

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
