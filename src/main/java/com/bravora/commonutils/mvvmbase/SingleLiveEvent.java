package com.bravora.commonutils.mvvmbase;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events: a value set is delivered once, to one observer, and is not
 * delivered again when an observer attaches later (after a rotation, say). {@link #call()} sends
 * an event without data.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    /**
     * One flag serves all observers. Only the first wrapper to run consumes a value, and the
     * others skip it.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, t -> {
            // An observer attached later is still handed the last value by LiveData, but the flag
            // is already false, so it is dropped.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is set before super.setValue, because that dispatches to active observers at
        // once. postValue ends in setValue on the main thread, so posted values set it too.
        mPending.set(true);
        super.setValue(t);
    }

    /** Sends the event without data; on the main thread only (use postValue(null) elsewhere). */
    @MainThread
    public void call() {
        setValue(null);
    }
}
