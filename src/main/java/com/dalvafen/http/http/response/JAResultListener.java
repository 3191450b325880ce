package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * The result of an API call: code 1 with the parsed answer, or another code with the failure.
 */
public interface JAResultListener<R, T> {

    /**
     * e carries the failure whenever code is not 1.
     */
    void onResultBack(R code, T result, IOException e);
}
