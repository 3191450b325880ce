package com.app.jagles.helper.voice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the camera SDK's shared thread pool (the SDK is not served): runs tasks on
 * background daemon threads.
 */
public class ThreadPool {

    private static final ExecutorService sPool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "jagles-pool");
        thread.setDaemon(true);
        return thread;
    });

    /** The pool is ready from the start; kept for callers that prepare it before use. */
    public static void initialize() {
    }

    public static void execute(Runnable task) {
        sPool.execute(task);
    }
}
