package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Check rc before reading params, which may be null; error is null unless the request failed.
 */
public interface BusCallback {

    /** rc 0 with the answer (JSON), or another rc with the error. */
    void onDataAvailable(int rc, String params, IOException error);
}
