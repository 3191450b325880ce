package com.bravora.commonutils.utils.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON requests of the local-network device protocol (sent by multicast to port 12306).
 * <ul>
 * <li>100, search devices: args (requestID) →
 * {"fromApp":true,"cmd":100,"requestID":ID}; a device answers
 * {"fromApp":false,"requestID":ID,"DeviceID":...,"version":...}.</li>
 * <li>101, send Wi-Fi to a device: args (requestID, deviceID, ssid, password[, bundleId]) →
 * {"fromApp":true,"cmd":101,"requestID":ID,"DeviceID":...,"ssid":...,"password":...,
 * "bundleId":...}; the ssid and password come base64-encoded when the device wants them so;
 * bundleId is left out when null.</li>
 * <li>107, the Wi-Fi networks a device sees: args (deviceID, requestID) →
 * {"id":ID,"method":"wifi.scan","params":{"DeviceID":...}}; a device answers
 * {"id":ID,"result":{"APs":[{"ssid":base64,"rssi":n,"encrypt":"WPA"},...]}}.</li>
 * </ul>
 */
public class DeviceProtocolUtil {

    public static final int TYPE_SEARCH_DEVICE = 100;
    public static final int TYPE_SEND_WIFI = 101;
    public static final int TYPE_GET_WIFI_LIST = 107;

    /**
     * The request of the given type as JSON text.
     *
     * @throws IllegalArgumentException for an unknown type or too few arguments
     */
    public static String getString(int type, Object... args) {
        try {
            JSONObject json = new JSONObject();
            switch (type) {
                case TYPE_SEARCH_DEVICE:
                    need(args, 1);
                    json.put("fromApp", true);
                    json.put("cmd", type);
                    // Values are stored as given, so a String id stays a JSON string and a number
                    // stays a number.
                    json.put("requestID", args[0]);
                    break;
                case TYPE_SEND_WIFI:
                    need(args, 4);
                    json.put("fromApp", true);
                    json.put("cmd", type);
                    json.put("requestID", args[0]);
                    json.put("DeviceID", args[1]);
                    json.put("ssid", args[2]);
                    json.put("password", args[3]);
                    // The fifth argument is optional. When it is absent or null, the key is left
                    // out.
                    if (args.length > 4 && args[4] != null) {
                        json.put("bundleId", args[4]);
                    }
                    break;
                case TYPE_GET_WIFI_LIST:
                    need(args, 2);
                    // The arguments come in reverse order here: args[0] is the device ID and
                    // args[1] the request id.
                    json.put("id", args[1]);
                    json.put("method", "wifi.scan");
                    json.put("params", new JSONObject().put("DeviceID", args[0]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown protocol type " + type);
            }
            return json.toString();
        } catch (JSONException e) {
            // This turns the checked JSONException into an unchecked one, so callers need no try.
            throw new IllegalArgumentException(e);
        }
    }

    private static void need(Object[] args, int count) {
        // An explicit null array fails the same way as too few arguments.
        if (args == null || args.length < count) {
            throw new IllegalArgumentException("the request needs " + count + " arguments");
        }
    }
}
