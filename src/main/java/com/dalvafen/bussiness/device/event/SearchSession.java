package com.dalvafen.bussiness.device.event;

/**
 * A search for recordings between two UTC seconds, built up and then committed.
 */
public interface SearchSession {

    /**
     * Seconds are UTC, as is the end given to to.
     */
    SearchSession from(int startTimeInSec);

    SearchSession to(int endTimeInSec);

    SearchSession addListener(SearchSessionCallback callback);

    /** The start second the search was given. */
    int getFrom();

    /**
     * Call after from, to and addListener; the listener hears the result unless cancel comes
     * first.
     */
    void commit();

    /** Its listener hears nothing more. */
    void cancel();
}
