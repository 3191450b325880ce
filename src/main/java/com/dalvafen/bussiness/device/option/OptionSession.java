package com.dalvafen.bussiness.device.option;

import com.app.jagles.helper.voice.ThreadPool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An options exchange with the device, built up and then committed: it runs off the caller's
 * thread, connecting first where it may, and its listener hears the result (0 success, 2 wrong
 * password, 4 timeout, -1 any other failure). A held session may be committed again until closed.
 */
public abstract class OptionSession<S extends OptionSession<S>> {

    /** Results a listener hears. */
    public static final int RESULT_OK = 0, RESULT_AUTH_FAILED = 2, RESULT_TIMEOUT = 4, RESULT_FAILED = -1;

    /**
     * Shared by every session. Each commit takes the next id, starting at 1.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    protected final Options mOptions;
    private OptionSessionCallback mListener;
    /**
     * Ten seconds unless setTimeout changes it.
     */
    private int mTimeout = 10000;
    private boolean mAutoConnect = true;
    private boolean mHold;
    /**
     * Volatile because the pool thread reads it after close on another thread.
     */
    private volatile boolean mClosed;

    OptionSession(Options options) {
        mOptions = options;
    }

    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    /** Authenticates with the device's password (the connection does, here). */
    public S usePassword() {
        return self();
    }

    /** Ends the session once it has its answer (sessions hold nothing open here). */
    public S closeAfterFinish() {
        return self();
    }

    /** Keeps the session for further commits, until close. */
    public S holdSession() {
        mHold = true;
        return self();
    }

    /** Ends the session: no further commit goes out and no further result is heard. */
    public void close() {
        mClosed = true;
        // The listener is dropped so a run already under way reports to no one.
        mListener = null;
    }

    /** Whether the session may connect to the device first (on by default); otherwise it fails unconnected. */
    public S autoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
        return self();
    }

    /** How long the session may wait for the device, in milliseconds. */
    public S setTimeout(int timeoutMillis) {
        mTimeout = timeoutMillis;
        return self();
    }

    public S addListener(OptionSessionCallback listener) {
        mListener = listener;
        return self();
    }

    /** Whether the session is held for further commits. */
    public boolean isHeld() {
        return mHold;
    }

    /**
     * Sends the session; the listener hears the result with the session's id.
     *
     * @return 0 when the session went out, -1 when it was closed
     */
    public int commit() {
        if (mClosed) {
            return -1;
        }
        // The id is taken on the caller's thread, so each commit of a held session gets its own
        // id.
        int id = sNextId.getAndIncrement();
        ThreadPool.execute(() -> {
            int result;
            if (mAutoConnect) {
                // With auto-connect, no connection within the timeout gives RESULT_TIMEOUT.
                // Without it, an unconnected device fails at once and run is skipped.
                result = mOptions.getDevice().awaitConnected(mOptions.getChannel(), mTimeout) ? run() : RESULT_TIMEOUT;
            } else {
                result = mOptions.getDevice().isConnected(mOptions.getChannel()) ? run() : RESULT_FAILED;
            }
            // A failed password overrides any other result, a success from run included.
            if (mOptions.getDevice().isAuthFailed(mOptions.getChannel())) {
                result = RESULT_AUTH_FAILED;
            }
            // Read once, so the null test and the call use the same listener.
            OptionSessionCallback listener = mListener;
            if (listener != null && !mClosed) {
                listener.onSessionListener(mOptions.getDevice(), result, id, 0);
            }
        });
        return 0;
    }

    /** Exchanges with the connected device; 0 on success. */
    protected abstract int run();
}
