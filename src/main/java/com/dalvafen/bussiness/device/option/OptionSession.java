package com.dalvafen.bussiness.device.option;

import com.app.jagles.helper.voice.ThreadPool;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An options exchange with the device, built up and then committed: it runs off the caller's
 * thread, connecting first where needed, and its listeners hear the result.
 */
public abstract class OptionSession<S extends OptionSession<S>> {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    protected final Options mOptions;
    private OptionSessionCallback mListener;
    private int mTimeout = 10000;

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

    public S setTimeout(int timeoutMillis) {
        mTimeout = timeoutMillis;
        return self();
    }

    public S addListener(OptionSessionCallback listener) {
        mListener = listener;
        return self();
    }

    /** @return the session's id */
    public int commit() {
        int id = sNextId.getAndIncrement();
        ThreadPool.execute(() -> {
            int result = mOptions.getDevice().awaitConnected(mOptions.getChannel(), mTimeout) ? run() : -1;
            if (mListener != null) {
                mListener.onSessionListener(mOptions.getDevice(), result, id, 0);
            }
        });
        return id;
    }

    /** Exchanges with the connected device; 0 on success. */
    protected abstract int run();
}
