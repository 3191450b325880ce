/*
 * Keeps one static map from route keys to activity classes, filled by the route tables passed to
 * addRouteTable. Each Request gathers extras, flags and a request code, and looks its key up only
 * when go runs; an unmapped key logs a warning and starts nothing. injectParams walks the target's
 * class chain by reflection, setting each annotated field that has a matching extra.
 */
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.template.RouteTable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chenenyu Router (not served): string keys from the route tables open their
 * activities with the extras, flags and request code given. An unknown key opens nothing.
 */
public final class Router {

    private static final String TAG = "Router";
    private static final Map<String, Class<?>> sRoutes = new HashMap<>();

    private Router() {
    }

    public static void addRouteTable(RouteTable table) {
        table.handle(sRoutes);
    }

    public static Request build(String key) {
        return new Request(key);
    }

    /** Fills each @InjectParam field of an activity or fragment from its intent extras or arguments. */
    public static void injectParams(Object target) {
        Bundle extras = null;
        if (target instanceof Activity) {
            extras = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            extras = ((Fragment) target).getArguments();
        }
        if (extras == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectParam param = field.getAnnotation(InjectParam.class);
                if (param == null) {
                    continue;
                }
                String key = param.key().isEmpty() ? field.getName() : param.key();
                if (!extras.containsKey(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, extras.get(key));
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.w(TAG, "injectParams: " + key, e);
                }
            }
        }
    }

    public static final class Request {
        private final String mKey;
        private final Bundle mExtras = new Bundle();
        private int mFlags;
        private int mRequestCode = -1;

        Request(String key) {
            mKey = key;
        }

        public Request with(Bundle bundle) {
            if (bundle != null) {
                mExtras.putAll(bundle);
            }
            return this;
        }

        public Request with(String key, Object value) {
            if (value instanceof Integer) {
                mExtras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                mExtras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                mExtras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                mExtras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                mExtras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof CharSequence || value == null) {
                mExtras.putString(key, value == null ? null : value.toString());
            } else if (value instanceof Serializable) {
                mExtras.putSerializable(key, (Serializable) value);
            }
            return this;
        }

        public Request addFlags(int flags) {
            mFlags |= flags;
            return this;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public void go(Context context) {
            Intent intent = intent(context);
            if (intent == null) {
                return;
            }
            if (context instanceof Activity && mRequestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, mRequestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }

        public void go(Fragment fragment) {
            Intent intent = intent(fragment.requireContext());
            if (intent == null) {
                return;
            }
            if (mRequestCode >= 0) {
                fragment.startActivityForResult(intent, mRequestCode);
            } else {
                fragment.startActivity(intent);
            }
        }

        private Intent intent(Context context) {
            Class<?> target = sRoutes.get(mKey);
            if (target == null) {
                Log.w(TAG, "no route for " + mKey);
                return null;
            }
            return new Intent(context, target).putExtras(mExtras).addFlags(mFlags);
        }
    }
}
