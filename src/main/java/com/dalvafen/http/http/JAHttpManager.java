/*
 * Sends requests asynchronously through one shared manager. Each client tag has an OkHttp client
 * that is built on first use and then reused. doCall turns OkHttp's callback into the listener's
 * two outcomes: a failure, or a status code with the whole body as text.
 */
package com.dalvafen.http.http;

import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the app's HTTP requests, one OkHttp client for each client tag; listeners are called on
 * OkHttp's threads.
 */
public class JAHttpManager {

    /** Which client sends a request. */
    public enum ClientTag {
        DEFAULT
    }

    private static JAHttpManager sInstance;

    private final Map<ClientTag, OkHttpClient> mClients = new EnumMap<>(ClientTag.class);

    /**
     * Created lazily. Synchronizing on the class means concurrent first callers all get the same
     * instance.
     */
    public static synchronized JAHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new JAHttpManager();
        }
        return sInstance;
    }

    /**
     * Locked so that two threads asking for a new tag at once cannot build two clients. Timeouts
     * are 15 seconds to connect and 30 seconds between reads.
     */
    private synchronized OkHttpClient client(ClientTag tag) {
        OkHttpClient client = mClients.get(tag);
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            mClients.put(tag, client);
        }
        return client;
    }

    /** Sends the request; the listener gets the failure, or the status code with the body text. */
    public Call doCall(ClientTag tag, Request request, final JAResponseListener<String> listener) {
        Call call = client(tag).newCall(request);
        // enqueue returns at once. The callback runs later on an OkHttp thread, so listeners must
        // not touch UI state directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body after the listener returns, which frees the
                // connection. Non-2xx codes still arrive here.
                try (ResponseBody body = response.body()) {
                    // Reads the whole body into memory. A missing body gives null text.
                    String text = body == null ? null : body.string();
                    listener.onResponse(call, response.code(), text);
                } catch (IOException e) {
                    // An error while reading the body goes to onFailure, so the listener gets this
                    // call instead of onResponse.
                    listener.onFailure(call, e);
                }
            }
        });
        // Returned so that the caller can cancel the call or read its request tag.
        return call;
    }
}
