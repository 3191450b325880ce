package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and requests the app's runtime permissions (microphone, storage), and opens the app's
 * page in the system settings where the user turned a request down for good.
 */
public class PermissionUtil {

    /** Request codes the results come back with. */
    public static final int REQUEST_CODE_SD_WRITE = 101, REQUEST_CODE_RECORD = 104;

    /**
     * Every permission in the group must be granted. A null context counts as not granted, and an
     * empty group as granted.
     */
    private static boolean granted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The activity behind the context, or null. */
    private static Activity activity(Context context) {
        // This unwraps ContextWrapper layers, such as themed wrappers, down to the activity. An
        // application context ends in a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean shouldShowRationale(Context context, String[] permissions) {
        Activity activity = activity(context);
        // Without an activity the system cannot be asked, so the answer is false.
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            // One permission of the group that calls for a rationale is enough.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHasRecordPermission(Context context) {
        return granted(context, PermissionManager.PERMISSION_RECORD);
    }

    /** Whether the app may write pictures and videos to shared storage (always, from Android 10 on). */
    public static boolean isHasSDCardWritePermission(Context context) {
        // The SDK check comes first, so from Android 10 on the permission state is never looked
        // at.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || granted(context, PermissionManager.PERMISSION_SD_WRITE);
    }

    /** Whether the microphone may still be asked for (the user declined once, not for good). */
    public static boolean shouldShowRecordRequest(Context context) {
        return shouldShowRationale(context, PermissionManager.PERMISSION_RECORD);
    }

    /** Asks for the microphone; the activity hears REQUEST_CODE_RECORD. */
    public static void requestRecordPermission(Context context) {
        Activity activity = activity(context);
        // Only an activity can receive the result, so without one nothing is requested.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, PermissionManager.PERMISSION_RECORD, REQUEST_CODE_RECORD);
        }
    }

    /** Whether storage may still be asked for (the user declined once, not for good). */
    public static boolean shouldShowSDWriteRequest(Context context) {
        return shouldShowRationale(context, PermissionManager.PERMISSION_SD_WRITE);
    }

    /** Asks for storage; the activity hears REQUEST_CODE_SD_WRITE. */
    public static void requestSDCardWrite(Context context) {
        Activity activity = activity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, PermissionManager.PERMISSION_SD_WRITE, REQUEST_CODE_SD_WRITE);
        }
    }

    /** Opens the app's page in the system settings, where its permissions are switched. */
    public static void gotoPermissionPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (activity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
