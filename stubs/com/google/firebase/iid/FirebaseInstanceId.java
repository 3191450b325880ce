package com.google.firebase.iid;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Stand-in for Firebase's instance id (the served library cannot reach Google's servers here):
 * issues this install's push token on this machine once messaging's auto-init is on, and forgets
 * it when the instance id is deleted.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private final SecureRandom mRandom = new SecureRandom();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /** The token, or null while messaging's auto-init is off. */
    public synchronized String getToken() {
        if (mToken == null && FirebaseMessaging.getInstance().isAutoInitEnabled()) {
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                token.append(Integer.toHexString(mRandom.nextInt(16)));
            }
            mToken = token.toString();
        }
        return mToken;
    }

    public synchronized void deleteInstanceId() throws IOException {
        mToken = null;
    }
}
