package com.dalvafen.http.http.request;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a request; each one is tagged with its own Long, which answers carry back to their
 * caller through call.request().tag().
 */
public class JARequestBuild {

    /**
     * Starts at 1 and is shared by all builders, so no two requests of one run carry the same tag.
     */
    private static final AtomicLong sNextTag = new AtomicLong(1);
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String mUrl;
    private String mJsonBody;

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Makes the request a POST of this JSON text. */
    public void setJsonBody(String json) {
        mJsonBody = json;
    }

    public Request build() {
        // Every build takes a new tag, even when it comes from the same builder.
        Request.Builder builder = new Request.Builder().url(mUrl).tag(sNextTag.getAndIncrement());
        if (mJsonBody != null) {
            // Without a JSON body the request stays a GET.
            builder.post(RequestBody.create(JSON, mJsonBody));
        }
        return builder.build();
    }
}
