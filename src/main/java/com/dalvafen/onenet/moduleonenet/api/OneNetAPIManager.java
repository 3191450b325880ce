/*
 * Puts a PTZ command's arguments into one JSON body and sends it to the onenet/ptz path on the API
 * host through the default HTTP client. The reply goes straight to the caller's listener. One
 * shared instance is made when the class loads.
 */
package com.dalvafen.onenet.moduleonenet.api;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.google.gson.JsonObject;

/**
 * Commands to OneNet devices, sent through the API host.
 */
public class OneNetAPIManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final OneNetAPIManager sInstance = new OneNetAPIManager();

    public static OneNetAPIManager getInstance() {
        return sInstance;
    }

    /** A PTZ command; the answer body is {"errno": 0, "data": {"cmd_status": n}} on success. */
    @SuppressWarnings("unchecked")
    public void sendPTZCommand(String masterKey, String oneNetId, int channel, int type, int control, int speed,
                               JAResponseListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("master_key", masterKey);
        body.addProperty("onenet_id", oneNetId);
        body.addProperty("channel", channel);
        body.addProperty("type", type);
        body.addProperty("control", control);
        body.addProperty("speed", speed);
        JARequestBuild build = new JARequestBuild();
        // The host is read on each call, so a changed host applies to the next command.
        build.setUrl(VRCamOpenApi.getHostName() + "/onenet/ptz");
        build.setJsonBody(body.toString());
        // The listener is passed on as given, so it must check errno and cmd_status itself.
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.DEFAULT, build.build(), listener);
    }
}
