package com.bravora.modulemain.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The module's event bus (otto). Posts reach the subscribers on the posting thread, from any thread.
 */
public class JAEventBus {

    /**
     * ThreadEnforcer.ANY lets any thread post. A subscriber that touches views must move to the
     * main thread itself.
     */
    private static final Bus sBus = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return sBus;
    }
}
