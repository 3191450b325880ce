package com.dalvafen.http.api.base;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

/**
 * The cloud API of the API host: each call parses the answer into the class given and reports
 * code 1 with it, or -1 with the failure (null where the answer did not parse).
 */
public class BaseCloudController {

    /** The ad placements and their platforms' ids; type "all" asks for every placement. */
    public <T> void ratioControlAd(String type, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/ad/ratio?type=" + type, cls, listener);
    }

    /** The self-run ad of a placement type. */
    public <T> void getSelfAd(String type, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/ad/self?type=" + type, cls, listener);
    }

    private <T> void get(String path, final Class<T> cls, final JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onResultBack(-1, null, e);
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                T answer = null;
                try {
                    answer = code == 200 ? JAGson.getInstance().fromJson(result, cls) : null;
                } catch (JsonParseException e) {
                    answer = null;
                }
                listener.onResultBack(answer == null ? -1 : 1, answer, null);
            }
        });
    }
}
