/*
 * Requests a message nonce from the host returned by VRCamOpenApi.getHostRequestCloud as soon as
 * an instance is built, logging the URL, any failure and the raw response. The result reaches the
 * subclass through getMessageNonce together with the finished call's tag, which can be compared
 * with getTag.
 */
package com.dalvafen.http.api.nonce;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

public abstract class NonceAbstractCloud {

    private static final String TAG = "NonceAbstractCloud";

    private long mRequestTag;

    public NonceAbstractCloud(JAHttpManager.ClientTag tag) {
        String partnerHost = VRCamOpenApi.getHostRequestCloud();
        final String url = partnerHost + "/message/nonce?method=get";
        JARequestBuild reqBuild = new JARequestBuild();
        reqBuild.setUrl(url);

        Log.d(TAG, "NonceAbstractCloud: url->"+url);

        Request request = reqBuild.build();
        // The tag is read back as a long in both callbacks as well, so the request must carry a
        // Long tag.
        mRequestTag = (long) request.tag();
        JAHttpManager.getInstance().doCall(tag, request, new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is only logged; the subclass sees just a null nonce and the tag.
                Log.d(TAG, "onFailure: e->"+e);
                getMessageNonce(null, (long) call.request().tag());
            }

            @Override
            public void onResponse(Call call, int code, String result) {
                NonceInfo nonceInfo = null;
                Log.d(TAG, "onResponse: result->"+result);
                try {
                    nonceInfo = JAGson.getInstance().fromJson(result, new TypeToken<NonceInfo>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                getMessageNonce(nonceInfo, (long) call.request().tag());
            }
        });
    }

    public long getTag() {
        return mRequestTag;
    }

    /**
     * There is no exception parameter, so a transport failure and an unparsable body look the
     * same: both arrive as a null nonce.
     */
    protected abstract void getMessageNonce(NonceInfo nonce, long tag);
}
