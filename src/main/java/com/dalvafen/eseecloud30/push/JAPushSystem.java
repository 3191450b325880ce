/*
 * Holds the current pusher and a cache of mapping state for each target, and sends mapping,
 * unmapping and status checks as POSTs to the API host. register stores the pusher whose token
 * later calls send. Until then, or while its token is null, each call fails at once through the
 * callback with "no push token". Each answered request updates the cache that isMapped reads, so
 * isMapped returns null for any target not answered since the last unregister.
 */
package com.dalvafen.eseecloud30.push;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.bussiness.push.IPushFactory;
import com.dalvafen.bussiness.push.IPushSystem;
import com.dalvafen.bussiness.push.IPusher;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * The vendor's push service: it maps a target (a device's alarms) to the token of the pusher it
 * is bound to, on the API host.
 */
public class JAPushSystem implements IPushSystem {

    /**
     * The set getRequirePlatforms hands out and isBindingTo checks, so FCM is the only platform
     * this system binds to.
     */
    private final Set<IPushFactory.PlatformType> mPlatforms = EnumSet.of(IPushFactory.PlatformType.FCM);
    /**
     * A concurrent map because response callbacks write to it while other threads may read it
     * through isMapped.
     */
    private final Map<String, Boolean> mMapped = new ConcurrentHashMap<>();
    /**
     * volatile so a pusher set by register is seen by call on any thread.
     */
    private volatile IPusher mPusher;

    @Override
    public Set<IPushFactory.PlatformType> getRequirePlatforms() {
        return mPlatforms;
    }

    @Override
    public boolean isBindingTo(IPushFactory.PlatformType platformType) {
        return mPlatforms.contains(platformType);
    }

    @Override
    public void register(IPusher pusher) {
        mPusher = pusher;
    }

    @Override
    public void unregister() {
        mPusher = null;
        // After clearing, isMapped answers null for every target until a new request is answered.
        mMapped.clear();
    }

    @Override
    public void mapping(String target) {
        // The overloads without a callback send the same request; the only effect is the cache
        // update.
        mapping(target, null);
    }

    @Override
    public void mapping(String target, PushHttpCallback callback) {
        call("/push/mapping", target, callback);
    }

    @Override
    public void unMapping(String target) {
        unMapping(target, null);
    }

    @Override
    public void unMapping(String target, PushHttpCallback callback) {
        call("/push/unmapping", target, callback);
    }

    @Override
    public Boolean isMapped(String target) {
        return mMapped.get(target);
    }

    @Override
    public void checkMappingStatus(String target, PushHttpCallback callback) {
        // All three requests go through call and differ only in path. Each answer, even to
        // unmapping, must carry "mapped"; for example, an unmapping answered {"mapped": false}
        // records false.
        call("/push/status", target, callback);
    }

    /** Posts target, token and platform to path; the answer {"mapped": bool} updates isMapped. */
    private void call(String path, final String target, final PushHttpCallback callback) {
        // Read once into a local, so a concurrent unregister cannot null the pusher between the
        // check and its use.
        IPusher pusher = mPusher;
        if (pusher == null || pusher.getRegId() == null) {
            if (callback != null) {
                callback.onFailure("no push token");
            }
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("uid", target);
        body.addProperty("token", pusher.getRegId());
        body.addProperty("platform", pusher.getPlatform());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setJsonBody(body.toString());
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                // Other codes skip parsing. A 500 reports "answer 500", and so does a 200 whose
                // body has no "mapped".
                JsonObject answer = code == 200 ? JAGson.getInstance().fromJson(result, JsonObject.class) : null;
                if (answer == null || !answer.has("mapped")) {
                    if (callback != null) {
                        callback.onFailure("answer " + code);
                    }
                    return;
                }
                boolean mapped = answer.get("mapped").getAsBoolean();
                // Written before the callback, so code in onSuccess already sees the new value
                // through isMapped.
                mMapped.put(target, mapped);
                if (callback != null) {
                    callback.onSuccess(mapped);
                }
            }
        });
    }
}
