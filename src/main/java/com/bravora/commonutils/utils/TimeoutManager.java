package com.bravora.commonutils.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Named countdowns on the main looper. A task is added once with its timeout and callback and
 * gets an id; doTask starts (or restarts) its countdown, cancelTask stops it, removeTask drops
 * it. When the countdown ends the callback hears the task's id; a repeating task then counts
 * down again until it is cancelled.
 */
public class TimeoutManager {

    /** Hears that a task's countdown ended. */
    public interface TimeoutCallback {
        /** @param type the id addTask gave the task */
        void onTimeout(int type);
    }

    /** Mode of addTask: the callback is heard once per doTask. */
    public static final int MODE_ONCE = 0;
    /** Mode of addTask: the callback is heard every timeout until the task is cancelled. */
    public static final int MODE_REPEAT = 1;

    /**
     * volatile lets the unlocked first check see a fully built instance.
     */
    private static volatile TimeoutManager sInstance;

    /**
     * Callbacks always run on the main thread, whichever thread calls doTask.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<Task> mTasks = new SparseArray<>();
    private int mNextId;

    public static TimeoutManager getInstance() {
        if (sInstance == null) {
            synchronized (TimeoutManager.class) {
                if (sInstance == null) {
                    sInstance = new TimeoutManager();
                }
            }
        }
        return sInstance;
    }

    /** Adds a task heard once per doTask; returns its id (never -1). */
    public int addTask(long timeoutMillis, TimeoutCallback callback) {
        return addTask(timeoutMillis, MODE_ONCE, callback);
    }

    /**
     * Adds a task; returns its id (never -1). Nothing counts down before doTask.
     *
     * @param mode MODE_ONCE or MODE_REPEAT
     */
    public synchronized int addTask(long timeoutMillis, int mode, TimeoutCallback callback) {
        // Ids count up from 0. Removing a task does not free its id for a later addTask.
        int id = mNextId++;
        mTasks.put(id, new Task(id, timeoutMillis, mode == MODE_REPEAT, callback));
        return id;
    }

    /** Starts the task's countdown, or starts it over if it runs; an unknown id is ignored. */
    public void doTask(int id) {
        Task task = get(id);
        if (task != null) {
            // Removing first turns a second doTask into a restart; without it the callback would
            // run twice.
            mHandler.removeCallbacks(task);
            mHandler.postDelayed(task, task.mTimeout);
        }
    }

    /** Stops the task's countdown; the task stays and doTask starts it again. */
    public void cancelTask(int id) {
        Task task = get(id);
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    /** Stops and drops the task; its id means nothing afterwards. */
    public void removeTask(int id) {
        Task task;
        // Lookup and removal happen under the lock. The handler needs no lock to drop callbacks.
        synchronized (this) {
            task = mTasks.get(id);
            mTasks.remove(id);
        }
        if (task != null) {
            mHandler.removeCallbacks(task);
        }
    }

    /**
     * SparseArray is not thread-safe, so every access goes through this lock.
     */
    private synchronized Task get(int id) {
        return mTasks.get(id);
    }

    private final class Task implements Runnable {
        private final int mId;
        private final long mTimeout;
        private final boolean mRepeat;
        private final TimeoutCallback mCallback;

        Task(int id, long timeout, boolean repeat, TimeoutCallback callback) {
            mId = id;
            mTimeout = timeout;
            mRepeat = repeat;
            mCallback = callback;
        }

        @Override
        public void run() {
            // A run already queued when its task was removed finds the task gone, and it stays
            // silent.
            if (get(mId) != this) {
                return;
            }
            if (mRepeat) {
                // The task is reposted before the callback, so a cancelTask inside the callback
                // still stops the repeat.
                mHandler.postDelayed(this, mTimeout);
            }
            mCallback.onTimeout(mId);
        }
    }
}
