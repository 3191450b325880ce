package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.device.event.EventProperty;

/**
 * One recording a camera put into cloud storage: its start and length (UTC seconds), the path of
 * its playlist in storage and its day ("yyyy-MM-dd", GMT). Two are equal when they name the same
 * recording.
 */
public interface CloudEventProperty extends EventProperty {

    int getDuration();

    String getPath();

    /**
     * In GMT, so a recording near local midnight may carry a different day than the local one.
     */
    String getDate();

    /**
     * Fetches the recording's playlist from storage. The callback gets rc 0 with the m3u8 text, or
     * the HTTP status with the storage's error text as it came, or the failure.
     */
    void getUrl(BusCallback callback);
}
