package com.dalvafen.http.api.base;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Calls to the API host: each parses the answer into the class given and reports code 1 with it,
 * -2 with an answer that carries the server's error, or -1 with the failure (null where the answer
 * did not parse).
 */
abstract class BaseController {

    /** A GET of path with the query parameters given as name, value pairs; @return the request's tag */
    protected <T> long get(String path, Class<T> cls, JAResultListener<Integer, T> listener, String... query) {
        // The host is read for each request, so a changed vrcam.host applies to the next call.
        return call(VRCamOpenApi.getHostName(), path, null, cls, listener, query);
    }

    /** A POST of the body (as JSON); @return the request's tag */
    protected <T> long post(String path, Map<String, Object> body, Class<T> cls, JAResultListener<Integer, T> listener) {
        return call(VRCamOpenApi.getHostName(), path, JAGson.getInstance().toJson(body), cls, listener);
    }

    protected <T> long call(String host, String path, String json, final Class<T> cls,
                            final JAResultListener<Integer, T> listener, String... query) {
        // HttpUrl.get throws IllegalArgumentException unless host + path is a full http or https
        // URL. This matters where host comes from data, such as a push node.
        HttpUrl.Builder url = HttpUrl.get(host + path).newBuilder();
        // Values come in name, value pairs, and an odd trailing name is ignored. Pairs whose value
        // is null are left out, so ("a", "1", "b", null) gives ?a=1.
        for (int i = 0; i + 1 < query.length; i += 2) {
            if (query[i + 1] != null) {
                // addQueryParameter percent-encodes, so values like "[0,1]" or "a,b" are sent
                // encoded.
                url.addQueryParameter(query[i], query[i + 1]);
            }
        }
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url.build().toString());
        if (json != null) {
            build.setJsonBody(json);
        }
        Request request = build.build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, request, new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onResultBack(-1, null, e);
                }
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                // A non-200 code gives -1 and a null answer, the same as a body that does not
                // parse. The server's error body is not read in that case.
                T answer = code == 200 ? parse(result, cls) : null;
                // -2 only ever comes from BaseInfo answers whose error is set. Any other class
                // gets 1 once it parses.
                int returnCode = answer == null ? -1
                        : answer instanceof BaseInfo && ((BaseInfo) answer).getError() != null ? -2 : 1;
                if (listener != null) {
                    listener.onResultBack(returnCode, answer, null);
                }
            }
        });
        return (Long) request.tag();
    }

    /**
     * The answer as cls. Asked for as a plain BaseInfo, any answer (a bare value, a JSON array or
     * object) comes as one whose toString() is the answer's text, carrying the server's error
     * where the answer is an object with one.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parse(String result, Class<T> cls) {
        try {
            if (cls == BaseInfo.class) {
                // The answer's text is kept trimmed, so "  5\n" comes back as "5".
                BaseInfo info = new BaseInfo(result.trim());
                // Only a JSON object is read for error fields. Arrays and bare values never carry
                // an error.
                if (result.trim().startsWith("{")) {
                    BaseInfo error = JAGson.getInstance().fromJson(result, BaseInfo.class);
                    info.setError(error.getError());
                    info.setError_description(error.getError_description());
                }
                return (T) info;
            }
            return JAGson.getInstance().fromJson(result, cls);
        } catch (JsonParseException | NumberFormatException e) {
            return null;
        }
    }
}
