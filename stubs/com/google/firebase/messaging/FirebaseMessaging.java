package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging (the served library cannot reach Google's servers here):
 * only the auto-init switch, which lets FirebaseInstanceId issue a token.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    /**
     * Starts off; Firebase's default is on.
     */
    private volatile boolean mAutoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return mAutoInitEnabled;
    }
}
