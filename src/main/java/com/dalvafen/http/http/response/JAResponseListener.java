package com.dalvafen.http.http.response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Receives exactly one outcome of a call: the failure, or the code and result.
 */
public interface JAResponseListener<T> {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, int code, T result);
}
