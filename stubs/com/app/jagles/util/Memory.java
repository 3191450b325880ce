package com.app.jagles.util;

/**
 * Stand-in for the camera SDK's memory check (the SDK is not served): tells whether this
 * process's heap still has room for a buffer of a given size, before a snapshot or a recording
 * allocates one.
 */
public final class Memory {

    private Memory() {
    }

    /**
     * @param bytes the size about to be allocated
     * @return whether the heap can still grow by that much: the room left under the runtime's
     * maximum heap, counting memory already reserved but free
     */
    public static boolean hasEnoughMemory(long bytes) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        long available = runtime.maxMemory() - used;
        return available >= bytes;
    }
}
