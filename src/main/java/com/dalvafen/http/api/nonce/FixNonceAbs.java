/*
 * Fetches a device nonce once per instance: the constructor starts the GET request through the
 * shared JAHttpManager, and the outcome reaches the subclass only through getMessageNonce. Both
 * callbacks pass the tag of the call that finished, so a subclass can compare it with getTag to
 * tell whose answer arrived.
 */
package com.dalvafen.http.api.nonce;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public abstract class FixNonceAbs {

    private long mRequestTag;

    public FixNonceAbs(JAHttpManager.ClientTag tag) {
        String url = "https://nonce-fix.example:4443/device/nonce?method=get";
        JARequestBuild reqBuild = new JARequestBuild();
        reqBuild.setUrl(url);
        Request request = reqBuild.build();
        // Both callbacks cast the tag the same way, so the built request must carry a Long tag.
        mRequestTag = (long) request.tag();
        JAHttpManager.getInstance().doCall(tag, request, new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                getMessageNonce(null, (long) call.request().tag(), e);
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                NonceInfo nonceInfo = null;
                try {
                    // A body that fails to parse arrives as a null nonce with a null exception,
                    // while a transport failure arrives with the IOException set.
                    nonceInfo = JAGson.getInstance().fromJson(result, new TypeToken<NonceInfo>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                getMessageNonce(nonceInfo, (long) call.request().tag(), null);
            }
        });
    }

    public long getTag() {
        return mRequestTag;
    }

    /**
     * Invoked from the request started inside this constructor, so it may run before the subclass
     * constructor has finished.
     */
    protected abstract void getMessageNonce(NonceInfo nonce, long tag, IOException e);
}
