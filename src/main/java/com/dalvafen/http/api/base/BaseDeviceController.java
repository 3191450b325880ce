package com.dalvafen.http.api.base;

import android.text.TextUtils;

import com.dalvafen.http.http.response.JAResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The device API of the API host: devices' push nodes and their alarm messages.
 */
public class BaseDeviceController extends BaseController {

    /** The push-message server (node) of each device. */
    public <T> void getPushNodeServer(String[] eseeids, String mac, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/alarm/pmnode", cls, listener, "eseeids", TextUtils.join(",", eseeids), "mac", mac);
    }

    /** Keeps what the app knows of a device on the server; null values are not sent. */
    public void saveGlobalDeviceInfo(String eseeid, String nickname, String model, String version, int channelCount,
                                     String pmNode) {
        Map<String, Object> body = new HashMap<>();
        body.put("eseeid", eseeid);
        body.put("nickname", nickname);
        body.put("model", model);
        body.put("version", version);
        body.put("channel_count", channelCount);
        body.put("pmnode", pmNode);
        post("/device/global", body, Object.class, null);
    }

    /**
     * Tells the server how many of a device's alarm messages were read.
     *
     * @param overwrite true sets the read count to count, false adds count to it
     */
    @SuppressWarnings("unchecked")
    public <T> void updateMessageReadCount(String eseeid, String date, int count, boolean overwrite, Class<T> cls,
                                           JAResultListener<Integer, T> listener) {
        Map<String, Object> body = new HashMap<>();
        body.put("eseeid", eseeid);
        body.put("date", date);
        body.put("count", count);
        body.put("overwrite", overwrite);
        post("/alarm/read_count", body, cls == null ? (Class<T>) Object.class : cls, listener);
    }

    /** A page of a device's alarm messages from its push node (a base address). */
    public <T> void getAlertMessagesWithPushNode(String pmNode, String eseeid, String mac, int page, int size,
                                                 String date, String type, int channel, int order, Class<T> cls,
                                                 JAResultListener<Integer, T> listener) {
        call(pmNode, "/alarm/push_list", null, cls, listener, "eseeid", eseeid, "mac", mac,
                "page", String.valueOf(page), "size", String.valueOf(size), "date", date, "type", type,
                "channel", String.valueOf(channel), "order", String.valueOf(order));
    }

    /** A page of a device's alarm messages. */
    public <T> void getAlertMessages(String token, String eseeid, int page, int size, String date, Class<T> cls,
                                     JAResultListener<Integer, T> listener) {
        get("/alarm/list", cls, listener, "token", token, "eseeid", eseeid,
                "page", String.valueOf(page), "size", String.valueOf(size), "date", date);
    }

    /** How many of a device's alarm messages were read (a bare number). */
    public <T> void getMessageReadCount(String eseeid, String date, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/alarm/read_count", cls, listener, "eseeid", eseeid, "date", date);
    }
}
