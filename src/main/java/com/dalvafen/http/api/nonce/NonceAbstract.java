/*
 * Requests a message nonce as soon as an instance is built and reports the parsed answer, or the
 * failure, to the subclass through getMessageNonce. The URL may be supplied; otherwise the nonce
 * path on the default host is used. Each callback passes the tag of the call it belongs to, which
 * matches the value kept in mRequestTag and returned by getTag.
 */
package com.dalvafen.http.api.nonce;

import android.text.TextUtils;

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

public abstract class NonceAbstract {

    private long mRequestTag;

    public NonceAbstract(JAHttpManager.ClientTag tag){
        this(tag, null);
    }

    public NonceAbstract(JAHttpManager.ClientTag tag, String url) {
        // A null or empty url, which is what the one-argument constructor passes, falls back to
        // the nonce path on VRCamOpenApi's host name.
        if (TextUtils.isEmpty(url)){
            url = VRCamOpenApi.getHostName() + "/message/nonce?method=get";
        }

        JARequestBuild reqBuild = new JARequestBuild();
        reqBuild.setUrl(url);
        Request request = reqBuild.build();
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
                    // A JSON syntax error leaves nonceInfo null and the exception argument null,
                    // unlike onFailure, which passes the IOException.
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

    protected abstract void getMessageNonce(NonceInfo nonce, long tag, IOException e);
}
