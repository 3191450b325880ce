package com.dalvafen.http.api.base;

import android.text.TextUtils;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceFWInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The device API of the API host: the account's devices (name, password, model), their firmware,
 * product data and 4G cards, devices' push nodes and their alarm messages.
 */
public class BaseDeviceController extends BaseController {

    /** The push-message server (node) of each device. */
    public <T> void getPushNodeServer(String[] eseeids, String mac, Class<T> cls, JAResultListener<Integer, T> listener) {
        get("/alarm/pmnode", cls, listener, "eseeids", TextUtils.join(",", eseeids), "mac", mac);
    }

    /** Keeps what the app knows of a device on the server; null values are not sent. */
    public void saveGlobalDeviceInfo(String eseeid, String nickname, String model, String version, int channelCount,
                                     String pmNode) {
        // Nothing hears the answer: the listener is null and the answer is parsed as a plain
        // Object.
        Map<String, Object> body = new HashMap<>();
        body.put("eseeid", eseeid);
        body.put("nickname", nickname);
        body.put("model", model);
        body.put("version", version);
        // channel_count is an int, so it is always sent. Only the String values can be left out.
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
        // A null cls falls back to Object.class, so any JSON answer still parses and reports code
        // 1.
        post("/alarm/read_count", body, cls == null ? (Class<T>) Object.class : cls, listener);
    }

    /** A page of a device's alarm messages from its push node (a base address). */
    public <T> void getAlertMessagesWithPushNode(String pmNode, String eseeid, String mac, int page, int size,
                                                 String date, String type, int channel, int order, Class<T> cls,
                                                 JAResultListener<Integer, T> listener) {
        // pmNode replaces the API host, so it must be a full base URL with a scheme; vrcam.host
        // does not apply here. date and type are dropped when null. page, size, channel and order
        // are always sent, for example page=1&size=20.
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

    /**
     * Changes the server's record of one of the account's devices; null values are not sent and
     * stay as they are.
     *
     * @param deviceId       the record's number (DeviceInfo.getDevice_id())
     * @param deviceUser     the user the app signs in to the device with
     * @param devicePassword the password it signs in with
     * @param connectKey     what the app connects to the device by (its id, or address for IP/DDNS)
     * @param nickname       the name shown for the device
     * @param deviceType     the kind of device (DeviceInfo.getDevicetype())
     * @param temporary      whether the device was added for a time only
     */
    public <T> void modifyDevice(String token, int deviceId, String deviceUser, String devicePassword,
                                 String connectKey, String nickname, int deviceType, int channelCount,
                                 String serialId, boolean temporary, Class<T> cls,
                                 JAResultListener<Integer, T> listener) {
        // device_id, devicetype, channel_count and temporary are primitives and always go out.
        // Only the String fields can be left unchanged by passing null.
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("device_id", deviceId);
        body.put("device_user", deviceUser);
        body.put("device_password", devicePassword);
        body.put("connect_key", connectKey);
        body.put("nickname", nickname);
        body.put("devicetype", deviceType);
        body.put("channel_count", channelCount);
        body.put("serial_id", serialId);
        body.put("temporary", temporary);
        post("/device/modify", body, cls, listener);
    }

    /**
     * Asks whether newer firmware is out for each device given; the answer is a JSON array of
     * DeviceCheckFWInfo, one for each.
     *
     * @return the request's tag
     */
    public <T> long checkFWVersion(DeviceFWInfo[] infos, Class<T> cls, JAResultListener<Integer, T> listener) {
        Map<String, Object> body = new HashMap<>();
        // infos must not be null. The array is sent as the JSON array "list", and an empty array
        // sends an empty list.
        body.put("list", Arrays.asList(infos));
        // The tag is the one read from the request built in call().
        return post("/device/firmware/check", body, cls, listener);
    }

    /**
     * A device's product data from the IoT platform, as {"ack": "200", "data": {...}} (its pictures
     * as sideImgUrl and frontImgUrl).
     *
     * @param deviceId the device's id, or for a channel of a recorder the channel's serial number
     * @param infoType which product data is asked for (6: the pictures)
     */
    public <T> void getIotPfDevProductInfo(String token, String deviceId, int infoType, Class<T> cls,
                                          JAResultListener<Integer, T> listener) {
        get("/iot/product", cls, listener, "token", token, "device_id", deviceId,
                "type", String.valueOf(infoType));
    }

    /** Tells the server the model a device reports. */
    public <T> void uploadDeviceModel(String eseeid, String model, Class<T> cls, JAResultListener<Integer, T> listener) {
        // Both values go out as given. Nothing here checks the model string.
        Map<String, Object> body = new HashMap<>();
        body.put("eseeid", eseeid);
        body.put("model", model);
        post("/device/model", body, cls, listener);
    }

    /**
     * The data plan of a 4G device's SIM card (the card is named by its ICCID): its state, its
     * flow (MB: all, used, left, not yet started) and when the plan ends; see MobileTrafficInfo.
     */
    public <T> void getMobileTraffic(String token, String eseeid, String iccid, Class<T> cls,
                                     JAResultListener<Integer, T> listener) {
        get("/lte/traffic", cls, listener, "token", token, "eseeid", eseeid, "iccid", iccid);
    }
}
