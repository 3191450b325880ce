package com.dalvafen.bussiness.device.event;

/**
 * A search for recordings between two UTC seconds, built up and then committed.
 */
public interface SearchSession {

    SearchSession from(int startTimeInSec);

    SearchSession to(int endTimeInSec);

    SearchSession addListener(SearchSessionCallback callback);

    void commit();

    /** Its listener hears nothing more. */
    void cancel();
}
