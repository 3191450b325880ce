package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud API of the API host: ads, cloud services, their goods and their binding to channels.
 */
public class BaseCloudController extends BaseController {

    /** The ad placements and their platforms' ids; type "all" asks for every placement. */
    public <T> void ratioControlAd(String type, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/ad/ratio", cls, listener, "type", type);
    }

    /** The self-run ad of a placement type. */
    public <T> void getSelfAd(String type, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/ad/self", cls, listener, "type", type);
    }

    /**
     * Binds (starts recording to the cloud) or unbinds the services of a device's channels.
     *
     * @param channels the channels as a JSON array, such as "[0,1]"
     */
    public <T> void operate(String token, String eseeid, String channels, boolean bind, Class<T> cls,
                            JAResultListener<Integer, T> listener) {
        // The body is serialized by JAGson. channels is a String, so it goes out as the text
        // "[0,1]", not as a JSON array.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("eseeid", eseeid);
        body.put("channels", channels);
        // bind goes out as a JSON boolean.
        body.put("bind", bind);
        post("/cloud/operate", body, cls, listener);
    }

    /** Whether each channel of the device may buy cloud service. */
    public <T> void getCloudStatus(String token, String eseeid, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/cloud/status", cls, listener, "token", token, "eseeid", eseeid);
    }

    /** @param eseeids the devices as a JSON array */
    public <T> void getCloudTrialStatus(String token, String eseeids, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/cloud/trial", cls, listener, "token", token, "eseeids", eseeids);
    }

    /** The free (promotion) goods and what the devices (a JSON array) may still receive. */
    public <T> void getFreeCloudGoods(String eseeids, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/cloud/free_goods", cls, listener, "eseeids", eseeids);
    }

    /** Claims free goods for the device's channels (a JSON array): creates their services. */
    public <T> void createFreeCloudService(int goodsId, String eseeid, String channels, String model, int promoType,
                                          Class<T> cls, JAResultListener<Integer, T> listener) {
        // As in operate, channels goes out as a string holding the JSON array.
        Map<String, Object> body = new HashMap<>();
        body.put("goods_id", goodsId);
        body.put("eseeid", eseeid);
        body.put("channels", channels);
        body.put("model", model);
        // goods_id and promo_type are ints and are always sent.
        body.put("promo_type", promoType);
        post("/cloud/free_create", body, cls, listener);
    }

    /** The account's bought services (of one device, or all where eseeid is empty); @return the request's tag */
    public <T> long getCloudList(String token, String eseeid, Class<T> cls, JAResultListener<Integer, T> listener) {
        // BaseController drops only null query values. An empty eseeid is therefore still sent as
        // "eseeid=", while a null one leaves the parameter out.
        return get("/cloud/list", cls, listener, "token", token, "eseeid", eseeid);
    }

    /** The cloud goods on sale. */
    public <T> void getOssCloudGoodsList(String token, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/cloud/goods", cls, listener, "token", token);
    }

    /**
     * The recordings of a device's channel kept in cloud storage between two UTC seconds; a
     * channel without a bought service gets the server's error.
     */
    public <T> void getCloudEvents(String token, String eseeid, int channel, int start, int end, Class<T> cls,
                                   JAResultListener<Integer, T> listener) {
        get("/cloud/events", cls, listener, "token", token, "eseeid", eseeid, "channel", String.valueOf(channel),
                "start", String.valueOf(start), "end", String.valueOf(end));
    }
}
