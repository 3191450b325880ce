package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the vendor's cloud server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the paths the app's HTTP code calls and keeps its data in one JSON file
 * (what it issues and receives is written back to that file). Static files (cloud video
 * playlists and segments, alarm images) are served from the folder "files" beside the data file.
 * A channel with a bought service has cloud recordings: a one-minute motion recording at ten past
 * every even hour (GMT) of the last CLOUD_DAYS days, up to now, plus those a test adds to
 * "cloud_events". Each plays from an m3u8 playlist of 2-second segments, small plain files the
 * server writes under files/cloud/ when the playlist is asked for.
 *
 * Run: java server.CloudServer DATA.json [PORT_FILE]; it writes the port it listens on to
 * PORT_FILE (or prints it).
 */
public class CloudServer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final HttpServer mServer;
    private final File mDataFile;
    private final File mFilesDir;
    private final JsonObject mData;
    private final SecureRandom mRandom = new SecureRandom();

    public CloudServer(File dataFile) throws IOException {
        mDataFile = dataFile;
        mFilesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        mData = dataFile.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/message/nonce", this::nonce);
        mServer.createContext("/log/upload", this::logUpload);
        mServer.createContext("/files/", this::file);
        mServer.createContext("/push/", this::push);
        mServer.createContext("/ad/", this::ad);
        mServer.createContext("/device/list", this::deviceList);
        mServer.createContext("/onenet/ptz", this::oneNetPtz);
        mServer.createContext("/alarm/pmnode", this::pmNode);
        mServer.createContext("/device/global", this::deviceGlobal);
        mServer.createContext("/device/modify", this::deviceModify);
        mServer.createContext("/device/firmware/check", this::firmwareCheck);
        mServer.createContext("/device/model", this::deviceModel);
        mServer.createContext("/iot/product", this::productInfo);
        mServer.createContext("/lte/traffic", this::lteTraffic);
        mServer.createContext("/alarm/list", exchange -> alarmList(exchange, false));
        mServer.createContext("/alarm/push_list", exchange -> alarmList(exchange, true));
        mServer.createContext("/alarm/read_count", this::readCount);
        mServer.createContext("/cloud/operate", this::cloudOperate);
        mServer.createContext("/cloud/status", this::cloudStatus);
        mServer.createContext("/cloud/trial", this::cloudTrial);
        mServer.createContext("/cloud/free_goods", this::freeGoods);
        mServer.createContext("/cloud/free_create", this::freeCreate);
        mServer.createContext("/cloud/list", this::cloudList);
        mServer.createContext("/cloud/goods", this::cloudGoods);
        mServer.createContext("/cloud/events", this::cloudEvents);
        mServer.createContext("/cloud/video/", this::cloudVideo);
        mServer.createContext("/", this::ossObject);
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = new CloudServer(new File(args[0]));
        String port = String.valueOf(server.getPort());
        if (args.length > 1) {
            Files.write(new File(args[1]).toPath(), port.getBytes(StandardCharsets.UTF_8));
        } else {
            System.out.println(port);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The address the app's host setting takes. */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** A copy of one list of the data. */
    public synchronized JsonArray list(String name) {
        return array(name).deepCopy();
    }

    /** Appends item to the named list of the data and saves it (tests add free goods or bought services so). */
    public synchronized void add(String listName, JsonElement item) {
        array(listName).add(item.deepCopy());
        try {
            save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonArray array(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    private synchronized void save() throws IOException {
        Files.write(mDataFile.toPath(), GSON.toJson(mData).getBytes(StandardCharsets.UTF_8));
    }

    private void nonce(HttpExchange exchange) throws IOException {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder nonce = new StringBuilder();
        for (byte b : bytes) {
            nonce.append(String.format("%02x", b));
        }
        synchronized (this) {
            array("nonces").add(nonce.toString());
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("nonce", nonce.toString());
        send(exchange, 200, answer);
    }

    private void logUpload(HttpExchange exchange) throws IOException {
        JsonElement record;
        try {
            record = JsonParser.parseString(body(exchange));
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad json"));
            return;
        }
        synchronized (this) {
            array("logs").add(record);
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        send(exchange, 200, answer);
    }

    /** /push/mapping, /push/unmapping, /push/status with {uid, token, platform}: answers {"mapped": bool}. */
    private void push(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad json"));
            return;
        }
        String action = exchange.getRequestURI().getPath().substring("/push/".length());
        boolean mapped;
        synchronized (this) {
            JsonArray mappings = array("mappings");
            JsonElement found = null;
            for (JsonElement m : mappings) {
                JsonObject o = m.getAsJsonObject();
                if (o.get("uid").equals(request.get("uid")) && o.get("token").equals(request.get("token"))) {
                    found = m;
                }
            }
            if (action.equals("mapping") && found == null) {
                mappings.add(request);
            } else if (action.equals("unmapping") && found != null) {
                mappings.remove(found);
            } else if (!action.equals("status") && !action.equals("mapping") && !action.equals("unmapping")) {
                send(exchange, 404, error("no path " + action));
                return;
            }
            mapped = action.equals("mapping") || (action.equals("status") && found != null);
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("mapped", mapped);
        send(exchange, 200, answer);
    }

    /** /ad/ratio: the placements of "ads.ratio"; /ad/self?type=T: the self-run ad "ads.self.T". */
    private void ad(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String type = query != null && query.startsWith("type=") ? query.substring(5) : "";
        JsonElement data;
        synchronized (this) {
            JsonObject ads = mData.has("ads") ? mData.getAsJsonObject("ads") : new JsonObject();
            if (path.equals("/ad/ratio")) {
                data = ads.get("ratio");
            } else if (path.equals("/ad/self") && ads.has("self")) {
                data = ads.getAsJsonObject("self").get(type);
            } else {
                data = null;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ack", data == null ? "404" : "200");
        if (data != null) {
            answer.add("data", data.deepCopy());
        }
        send(exchange, 200, answer);
    }

    /** The account's devices: {"list": devices}. */
    private void deviceList(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        synchronized (this) {
            answer.add("list", array("devices").deepCopy());
        }
        send(exchange, 200, answer);
    }

    /** A OneNet PTZ command, recorded in "onenet_commands"; answers errno 0. */
    private void oneNetPtz(HttpExchange exchange) throws IOException {
        JsonElement command;
        try {
            command = JsonParser.parseString(body(exchange));
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad json"));
            return;
        }
        synchronized (this) {
            array("onenet_commands").add(command);
            save();
        }
        JsonObject data = new JsonObject();
        data.addProperty("cmd_status", 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", 0);
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    /** The device with that eseeid, or null. Call holding the lock. */
    private JsonObject device(String eseeid) {
        for (JsonElement d : array("devices")) {
            if (string(d.getAsJsonObject(), "eseeid").equals(eseeid)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device's cameralist entry for that channel, or null. */
    private static JsonObject camera(JsonObject device, int channel) {
        if (!device.has("cameralist")) {
            return null;
        }
        for (JsonElement c : device.getAsJsonArray("cameralist")) {
            if (c.getAsJsonObject().get("channel").getAsInt() == channel) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The device's alarm messages, newest first. Call holding the lock. */
    private List<JsonObject> messages(String eseeid) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement m : array("alarm_messages")) {
            if (string(m.getAsJsonObject(), "eseeid").equals(eseeid)) {
                messages.add(m.getAsJsonObject());
            }
        }
        messages.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return messages;
    }

    /** /alarm/pmnode?eseeids=ID1,ID2&mac=M: {"list": [{"eseeid", "pmnode": this server}]} for each id that is a device. */
    private void pmNode(HttpExchange exchange) throws IOException {
        List<String> ids = items(new JsonPrimitive(query(exchange).getOrDefault("eseeids", "")));
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (String id : ids == null ? List.<String>of() : ids) {
                if (device(id) != null) {
                    JsonObject node = new JsonObject();
                    node.addProperty("eseeid", id);
                    node.addProperty("pmnode", getHost());
                    list.add(node);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    /** /device/global with {"eseeid", "pmnode", ...}: kept in "global_devices" in place of an entry with that eseeid; answers {"result": 1}. */
    private void deviceGlobal(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        if (request == null || string(request, "eseeid").isEmpty()) {
            send(exchange, 400, error("bad json or no eseeid"));
            return;
        }
        synchronized (this) {
            JsonArray globals = array("global_devices");
            for (int i = globals.size() - 1; i >= 0; i--) {
                if (string(globals.get(i).getAsJsonObject(), "eseeid").equals(string(request, "eseeid"))) {
                    globals.remove(i);
                }
            }
            globals.add(request);
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        send(exchange, 200, answer);
    }

    /**
     * /device/modify with {"device_id", and any of "device_user", "device_password", "nickname",
     * "serial_id"}: the device whose device_id that is takes the values given (so /device/list
     * shows them); answers {"result": 1}. An unknown device_id: error 2; an empty nickname: error 8.
     * The stand-in has one account, so the token is not checked.
     */
    private void deviceModify(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        if (request == null || !request.has("device_id")) {
            send(exchange, 400, error("bad json or no device_id"));
            return;
        }
        if (request.has("nickname") && string(request, "nickname").trim().isEmpty()) {
            send(exchange, 200, error(8, "empty nickname"));
            return;
        }
        synchronized (this) {
            JsonObject device = null;
            for (JsonElement d : array("devices")) {
                if (string(d.getAsJsonObject(), "device_id").equals(string(request, "device_id"))) {
                    device = d.getAsJsonObject();
                }
            }
            if (device == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            for (String name : new String[]{"device_user", "device_password", "nickname", "serial_id"}) {
                if (request.has(name) && !request.get(name).isJsonNull()) {
                    device.add(name, request.get(name).deepCopy());
                }
            }
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        send(exchange, 200, answer);
    }

    /**
     * /device/firmware/check with {"list": [{"firmwareMagic", "deviceSn", "swVersion", "odmNum",
     * "release"}]}: a JSON array with, for each, {"deviceSn", "newFirmware": 1 when the latest
     * firmware of its kind in "firmware" is newer than swVersion (else 0), "newVersion": that
     * latest}. The kind is the entry whose magic is firmwareMagic, else the one whose model is the
     * model of the device deviceSn; release 1 counts only entries that are released (release not
     * 0). Versions are compared part by part (numbers as numbers).
     */
    private void firmwareCheck(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        if (request == null || !request.has("list") || !request.get("list").isJsonArray()) {
            send(exchange, 400, error("bad json or no list"));
            return;
        }
        JsonArray answer = new JsonArray();
        synchronized (this) {
            for (JsonElement e : request.getAsJsonArray("list")) {
                JsonObject info = e.getAsJsonObject();
                JsonObject device = device(string(info, "deviceSn"));
                String model = device == null ? "" : string(device, "model");
                boolean releasedOnly = !info.has("release") || info.get("release").getAsInt() != 0;
                String latest = null;
                for (JsonElement f : array("firmware")) {
                    JsonObject firmware = f.getAsJsonObject();
                    boolean kind = !string(info, "firmwareMagic").isEmpty() && !string(firmware, "magic").isEmpty()
                            ? string(firmware, "magic").equals(string(info, "firmwareMagic"))
                            : !model.isEmpty() && string(firmware, "model").equals(model);
                    boolean released = !firmware.has("release") || firmware.get("release").getAsInt() != 0;
                    if (kind && (released || !releasedOnly)
                            && (latest == null || compareVersions(string(firmware, "version"), latest) > 0)) {
                        latest = string(firmware, "version");
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("deviceSn", string(info, "deviceSn"));
                boolean newer = latest != null && compareVersions(latest, string(info, "swVersion")) > 0;
                item.addProperty("newFirmware", newer ? 1 : 0);
                if (latest != null) {
                    item.addProperty("newVersion", latest);
                }
                answer.add(item);
            }
        }
        send(exchange, 200, answer);
    }

    /** Compares versions such as "W9.1.12" or "2.8.9.12" part by part: numbers as numbers, other parts as text. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("[.\\-_ ]");
        String[] pb = b.trim().split("[.\\-_ ]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d{1,18}") && y.matches("\\d{1,18}")) {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                c = x.length() != y.length() ? Integer.compare(x.length(), y.length()) : x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * /device/model with {"eseeid", "model"}: the model a device reports, recorded in
     * "model_uploads" as {"eseeid", "model", "time"}; answers {"result": 1}. An unknown device:
     * error 2.
     */
    private void deviceModel(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        if (request == null || string(request, "eseeid").isEmpty() || string(request, "model").isEmpty()) {
            send(exchange, 400, error("bad json or no eseeid or model"));
            return;
        }
        synchronized (this) {
            if (device(string(request, "eseeid")) == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            JsonObject record = new JsonObject();
            record.addProperty("eseeid", string(request, "eseeid"));
            record.addProperty("model", string(request, "model"));
            record.addProperty("time", System.currentTimeMillis() / 1000);
            array("model_uploads").add(record);
            save();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        send(exchange, 200, answer);
    }

    /**
     * /iot/product?token=T&device_id=ID&type=6: the product of the device ID (its model's entry in
     * "products", else "default") as {"ack": "200", "data": {"model", "name", "sideImgUrl",
     * "frontImgUrl"}}, the pictures being files this server serves under /files/; {"ack": "404"}
     * for an unknown device.
     */
    private void productInfo(HttpExchange exchange) throws IOException {
        String id = query(exchange).getOrDefault("device_id", "");
        JsonObject answer = new JsonObject();
        synchronized (this) {
            JsonObject device = device(id);
            JsonObject products = object("products");
            String model = device == null ? "" : string(device, "model");
            JsonObject product = products.has(model) ? products.getAsJsonObject(model)
                    : products.has("default") ? products.getAsJsonObject("default") : null;
            if (device == null || product == null) {
                answer.addProperty("ack", "404");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("model", model);
                data.addProperty("name", string(product, "name"));
                data.addProperty("sideImgUrl", getHost() + "/files/" + string(product, "side_img"));
                data.addProperty("frontImgUrl", getHost() + "/files/"
                        + (product.has("front_img") ? string(product, "front_img") : string(product, "side_img")));
                answer.addProperty("ack", "200");
                answer.add("data", data);
            }
        }
        send(exchange, 200, answer);
    }

    /**
     * /lte/traffic?token=T&eseeid=E&iccid=C: the data plan of the card in "lte_cards" with that
     * iccid (or, without one, the device E's card): {"iccid", "card_status", "all_flow",
     * "used_flow", "left_flow", "unused_flow" (MB), "flow_stop_time" (seconds),
     * "limit_other_card"}. No such card: error 7.
     */
    private void lteTraffic(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String iccid = params.getOrDefault("iccid", "");
        String eseeid = params.getOrDefault("eseeid", "");
        JsonObject answer = null;
        synchronized (this) {
            for (JsonElement c : array("lte_cards")) {
                JsonObject card = c.getAsJsonObject();
                if (iccid.isEmpty() ? !eseeid.isEmpty() && string(card, "eseeid").equals(eseeid)
                        : string(card, "iccid").equals(iccid)) {
                    answer = card.deepCopy();
                }
            }
        }
        if (answer == null) {
            send(exchange, 200, error(7, "no such card"));
            return;
        }
        answer.remove("eseeid");
        for (String name : new String[]{"all_flow", "used_flow", "left_flow", "unused_flow", "flow_stop_time"}) {
            if (!answer.has(name)) {
                answer.addProperty(name, 0);
            }
        }
        if (!answer.has("limit_other_card")) {
            answer.addProperty("limit_other_card", false);
        }
        send(exchange, 200, answer);
    }

    /**
     * /alarm/list?token=T&eseeid=ID&page=P&size=S&date=D (token required, else 401) and
     * /alarm/push_list?eseeid=ID&mac=M&page=P&size=S&date=D: {"count": the device's message count,
     * "list": page P (counted from 1, default 1) of size S (default 20) of its messages, newest first,
     * each with "endpoint": this server} plus the "sts" credentials, as sts_key_id, sts_key_secret,
     * sts_token for /alarm/list and as {"readToken": {appReadId, appReadSecret, appReadToken}} for
     * push_list. date is not used.
     */
    private void alarmList(HttpExchange exchange, boolean push) throws IOException {
        Map<String, String> params = query(exchange);
        if (!push && params.getOrDefault("token", "").isEmpty()) {
            send(exchange, 401, error("no token"));
            return;
        }
        int page = Math.max(1, intParam(params, "page", 1));
        int size = intParam(params, "size", 20);
        size = size < 1 ? 20 : size;
        JsonObject answer = new JsonObject();
        synchronized (this) {
            List<JsonObject> messages = messages(params.getOrDefault("eseeid", ""));
            JsonArray list = new JsonArray();
            long from = (long) (page - 1) * size;
            for (long i = from; i < Math.min(messages.size(), from + size); i++) {
                JsonObject message = messages.get((int) i).deepCopy();
                message.addProperty("endpoint", getHost());
                list.add(message);
            }
            answer.addProperty("count", messages.size());
            answer.add("list", list);
            JsonObject sts = mData.has("sts") ? mData.getAsJsonObject("sts") : new JsonObject();
            if (push) {
                JsonObject readToken = new JsonObject();
                readToken.addProperty("appReadId", string(sts, "key_id"));
                readToken.addProperty("appReadSecret", string(sts, "key_secret"));
                readToken.addProperty("appReadToken", string(sts, "token"));
                answer.add("readToken", readToken);
            } else {
                answer.addProperty("sts_key_id", string(sts, "key_id"));
                answer.addProperty("sts_key_secret", string(sts, "key_secret"));
                answer.addProperty("sts_token", string(sts, "token"));
            }
        }
        send(exchange, 200, answer);
    }

    /**
     * GET /alarm/read_count?eseeid=ID&date=D: the device's read count from "read_counts" as a bare
     * number (0 if none). POST with {"eseeid", "date", "count", "overwrite"}: sets the read count to
     * count (overwrite true) or adds count to it, kept between 0 and the device's message count;
     * answers {"result": 1, "read": the new count}. date is not used.
     */
    private void readCount(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            String eseeid = query(exchange).getOrDefault("eseeid", "");
            int read;
            synchronized (this) {
                JsonObject counts = object("read_counts");
                read = counts.has(eseeid) ? counts.get(eseeid).getAsInt() : 0;
            }
            send(exchange, 200, new JsonPrimitive(read));
            return;
        }
        JsonObject request = jsonBody(exchange);
        if (request == null || string(request, "eseeid").isEmpty() || !request.has("count")) {
            send(exchange, 400, error("bad json or no eseeid or count"));
            return;
        }
        String eseeid = string(request, "eseeid");
        int read;
        try {
            synchronized (this) {
                JsonObject counts = object("read_counts");
                int count = request.get("count").getAsInt();
                boolean overwrite = request.has("overwrite") && request.get("overwrite").getAsBoolean();
                int before = counts.has(eseeid) ? counts.get(eseeid).getAsInt() : 0;
                read = Math.max(0, Math.min(messages(eseeid).size(), overwrite ? count : before + count));
                counts.addProperty(eseeid, read);
                save();
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad count or overwrite"));
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        answer.addProperty("read", read);
        send(exchange, 200, answer);
    }

    /**
     * Whatever no other path takes. GET /BUCKET/KEY as a presigned, path-style OSS URL (taken as one
     * when BUCKET is a bucket of "alarm_messages" or the query has Expires or Signature): the file of
     * the alarm message with that bucket and project_name, as image/png; 403 when Signature is
     * missing or Expires (unix seconds) is missing or past, 404 when no message has that bucket and
     * key. Any other path: 404 "no such path".
     */
    private void ossObject(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = query(exchange);
        int slash = path.indexOf('/', 1);
        String bucket = slash < 0 ? "" : path.substring(1, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        File file = null;
        boolean knownBucket = false;
        synchronized (this) {
            for (JsonElement m : array("alarm_messages")) {
                JsonObject message = m.getAsJsonObject();
                if (string(message, "bucket").equals(bucket)) {
                    knownBucket = true;
                    if (string(message, "project_name").equals(key)) {
                        file = new File(mFilesDir, string(message, "file"));
                    }
                }
            }
        }
        boolean oss = !bucket.isEmpty() && !key.isEmpty()
                && (knownBucket || params.containsKey("Expires") || params.containsKey("Signature"));
        if (!oss) {
            send(exchange, 404, error("no such path"));
            return;
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, error("GET only"));
            return;
        }
        // Only the presence of Signature is checked here, unlike OSS, which also verifies the
        // signature against the request and answers 403 on a mismatch. OSS error bodies are XML,
        // while these errors are JSON.
        if (params.getOrDefault("Signature", "").isEmpty()) {
            send(exchange, 403, error("no signature"));
            return;
        }
        long expires;
        try {
            expires = Long.parseLong(params.getOrDefault("Expires", ""));
        } catch (NumberFormatException e) {
            send(exchange, 403, error("no or bad Expires"));
            return;
        }
        if (expires < System.currentTimeMillis() / 1000) {
            send(exchange, 403, error("expired"));
            return;
        }
        if (file == null || file.getName().isEmpty() || file.getPath().contains("..") || !file.isFile()) {
            send(exchange, 404, error("no such object " + bucket + "/" + key));
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        // Always image/png here, whatever the file holds, while OSS answers with the content type
        // stored with the object.
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    /**
     * /cloud/operate with {"token", "eseeid", "channels": "[0,1]", "bind": bool}: sets bind_status.state
     * of the services in "cloud_services" bound to those channels, and the cameras' cloud_status, to
     * 1 (bind) or 0; answers {"list": [{"channel"}...]}. A channel without a service: error 3 and no
     * change; an unknown device: error 2.
     */
    private void cloudOperate(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        List<String> channelTexts = request == null ? null : items(request.get("channels"));
        List<Integer> channels = new ArrayList<>();
        try {
            for (String c : channelTexts) {
                channels.add(Integer.parseInt(c));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad json or channels"));
            return;
        }
        String eseeid = string(request, "eseeid");
        int state = request.has("bind") && request.get("bind").getAsBoolean() ? 1 : 0;
        JsonObject answer = new JsonObject();
        synchronized (this) {
            JsonObject device = device(eseeid);
            if (device == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            List<JsonObject> services = new ArrayList<>();
            for (int channel : channels) {
                boolean found = false;
                for (JsonElement s : array("cloud_services")) {
                    JsonObject bind = s.getAsJsonObject().getAsJsonObject("bind_status");
                    if (bind != null && string(bind, "eseeid").equals(eseeid) && bind.has("channel")
                            && bind.get("channel").getAsInt() == channel) {
                        services.add(bind);
                        found = true;
                    }
                }
                if (!found) {
                    send(exchange, 200, error(3, "no cloud service on channel " + channel));
                    return;
                }
            }
            for (JsonObject bind : services) {
                bind.addProperty("state", state);
            }
            JsonArray list = new JsonArray();
            for (int channel : channels) {
                JsonObject camera = camera(device, channel);
                if (camera != null) {
                    camera.addProperty("cloud_status", state);
                }
                JsonObject item = new JsonObject();
                item.addProperty("channel", channel);
                list.add(item);
            }
            save();
            answer.add("list", list);
        }
        send(exchange, 200, answer);
    }

    /** /cloud/status?token=T&eseeid=ID: {"list": [{"channel", "status": buy_status, "type": type_video}]} from the device's cameralist; unknown device: error 2. */
    private void cloudStatus(HttpExchange exchange) throws IOException {
        String eseeid = query(exchange).getOrDefault("eseeid", "");
        JsonArray list = new JsonArray();
        synchronized (this) {
            JsonObject device = device(eseeid);
            if (device == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            if (device.has("cameralist")) {
                for (JsonElement c : device.getAsJsonArray("cameralist")) {
                    JsonObject camera = c.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.add("channel", camera.get("channel"));
                    item.add("status", camera.get("buy_status"));
                    item.add("type", camera.get("type_video"));
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    /** /cloud/trial?token=T&eseeids=[ID]: {"list": [{"eseeid", "trial_status" (the device's, 1 when absent), "is_single": one channel}]} for each id that is a device. */
    private void cloudTrial(HttpExchange exchange) throws IOException {
        List<String> ids = items(new JsonPrimitive(query(exchange).getOrDefault("eseeids", "")));
        if (ids == null) {
            send(exchange, 400, error("bad eseeids"));
            return;
        }
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (String id : ids) {
                JsonObject device = device(id);
                if (device != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("eseeid", id);
                    item.addProperty("trial_status", device.has("trial_status") ? device.get("trial_status").getAsInt() : 1);
                    item.addProperty("is_single", device.has("channel_count") && device.get("channel_count").getAsInt() == 1);
                    list.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    /**
     * /cloud/free_goods?eseeids=[ID]: {"data": {"device_list": [{"eseeid", "allow_receive": 1 if any
     * of "free_goods" is in stock, "allow_receive_promo_type": their distinct promo_type values,
     * "receive_times": "free_receive"[id] or 0}] for each id that is a device, "goods_list": all of
     * "free_goods"}}.
     */
    private void freeGoods(HttpExchange exchange) throws IOException {
        List<String> ids = items(new JsonPrimitive(query(exchange).getOrDefault("eseeids", "")));
        if (ids == null) {
            send(exchange, 400, error("bad eseeids"));
            return;
        }
        JsonObject data = new JsonObject();
        synchronized (this) {
            JsonArray goods = array("free_goods");
            Set<JsonElement> promoTypes = new LinkedHashSet<>();
            for (JsonElement g : goods) {
                JsonObject item = g.getAsJsonObject();
                if (item.has("goods_count") && item.get("goods_count").getAsInt() > 0 && item.has("promo_type")) {
                    promoTypes.add(item.get("promo_type"));
                }
            }
            boolean inStock = false;
            for (JsonElement g : goods) {
                inStock |= g.getAsJsonObject().has("goods_count") && g.getAsJsonObject().get("goods_count").getAsInt() > 0;
            }
            JsonObject received = object("free_receive");
            JsonArray devices = new JsonArray();
            for (String id : ids) {
                if (device(id) == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("eseeid", id);
                item.addProperty("allow_receive", inStock ? 1 : 0);
                JsonArray types = new JsonArray();
                promoTypes.forEach(types::add);
                item.add("allow_receive_promo_type", types);
                item.addProperty("receive_times", received.has(id) ? received.get(id).getAsInt() : 0);
                devices.add(item);
            }
            data.add("device_list", devices);
            data.add("goods_list", goods.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    /** An object of the data (such as "read_counts"), made empty where missing. */
    private JsonObject object(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonObject());
        }
        return mData.getAsJsonObject(name);
    }

    /**
     * /cloud/free_create with {"goods_id", "eseeid", "channels": "[0]", "model", "promo_type"}: claims
     * one of the free goods for the device: its goods_count -1, "free_receive"[eseeid] +1, and per
     * channel a new service in "cloud_services" (named by the goods' goods_name; service_length days, 7 when absent, from now) whose
     * id and end time go into the camera's cloud_id and endtime; answers {"data": {"cloud_list":
     * the new services}}. Errors: 2 no such device, 4 out of stock, 5 no such goods, 6 no such channel.
     */
    private void freeCreate(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        List<String> channelTexts = request == null ? null : items(request.get("channels"));
        List<Integer> channels = new ArrayList<>();
        try {
            for (String c : channelTexts) {
                channels.add(Integer.parseInt(c));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("bad json or channels"));
            return;
        }
        if (channels.isEmpty()) {
            send(exchange, 400, error("no channels"));
            return;
        }
        String eseeid = string(request, "eseeid");
        String goodsId = string(request, "goods_id");
        JsonArray created = new JsonArray();
        synchronized (this) {
            JsonObject goods = null;
            for (JsonElement g : array("free_goods")) {
                if (string(g.getAsJsonObject(), "goods_id").equals(goodsId)) {
                    goods = g.getAsJsonObject();
                }
            }
            if (goods == null) {
                send(exchange, 200, error(5, "no such goods"));
                return;
            }
            int stock = goods.has("goods_count") ? goods.get("goods_count").getAsInt() : 0;
            if (stock <= 0) {
                send(exchange, 200, error(4, "out of stock"));
                return;
            }
            JsonObject device = device(eseeid);
            if (device == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            for (int channel : channels) {
                if (camera(device, channel) == null) {
                    send(exchange, 200, error(6, "no such channel " + channel));
                    return;
                }
            }
            goods.addProperty("goods_count", stock - 1);
            JsonObject received = object("free_receive");
            received.addProperty(eseeid, (received.has(eseeid) ? received.get(eseeid).getAsInt() : 0) + 1);
            JsonArray services = array("cloud_services");
            long nextId = 1;
            for (JsonElement s : services) {
                if (s.getAsJsonObject().has("id")) {
                    nextId = Math.max(nextId, s.getAsJsonObject().get("id").getAsLong() + 1);
                }
            }
            long now = System.currentTimeMillis() / 1000;
            int days = goods.has("service_length") ? goods.get("service_length").getAsInt() : 7;
            int typeKind = goods.has("type_kind") ? goods.get("type_kind").getAsInt() : 1;
            for (int channel : channels) {
                JsonObject service = new JsonObject();
                service.addProperty("id", nextId);
                service.addProperty("esee_id", eseeid);
                service.addProperty("cloud_name", string(goods, "goods_name"));
                service.addProperty("type_kind", typeKind);
                service.addProperty("cloud_video", 0);
                service.addProperty("cloud_starttime", now);
                service.addProperty("cloud_endtime", now + days * 86400L);
                JsonObject bind = new JsonObject();
                bind.addProperty("state", 0);
                bind.addProperty("eseeid", eseeid);
                bind.addProperty("channel", channel);
                service.add("bind_status", bind);
                services.add(service);
                created.add(service.deepCopy());
                JsonObject camera = camera(device, channel);
                camera.addProperty("cloud_id", nextId);
                camera.addProperty("endtime", now + days * 86400L);
                nextId++;
            }
            save();
        }
        JsonObject data = new JsonObject();
        data.add("cloud_list", created);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    /** /cloud/list?token=T&eseeid=E: {"count", "list": the services in "cloud_services"}, only the device's (esee_id or bind_status.eseeid) when E is not empty. */
    private void cloudList(HttpExchange exchange) throws IOException {
        String eseeid = query(exchange).getOrDefault("eseeid", "");
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (JsonElement s : array("cloud_services")) {
                JsonObject service = s.getAsJsonObject();
                JsonObject bind = service.has("bind_status") && service.get("bind_status").isJsonObject()
                        ? service.getAsJsonObject("bind_status") : new JsonObject();
                if (eseeid.isEmpty() || string(service, "esee_id").equals(eseeid) || string(bind, "eseeid").equals(eseeid)) {
                    list.add(service.deepCopy());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", list.size());
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    /** /cloud/goods?token=T: {"data": {"list": the cloud goods on sale, "goods"}}. */
    private void cloudGoods(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        synchronized (this) {
            data.add("list", array("goods").deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer);
    }

    /** Days of recordings cloud storage keeps; length of a generated recording and of a segment (seconds). */
    private static final int CLOUD_DAYS = 7;
    private static final int CLOUD_EVENT_SECONDS = 60;
    private static final int SEGMENT_SECONDS = 2;
    private static final int SEGMENT_BYTES = 1880;

    /**
     * Whether the channel of the device has a bought service in force: one in "cloud_services"
     * bound (bind_status eseeid and channel) to it whose cloud_endtime, where given, is to come.
     * Call holding the lock.
     */
    private boolean hasCloudService(String eseeid, int channel) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement s : array("cloud_services")) {
            JsonObject service = s.getAsJsonObject();
            JsonObject bind = service.has("bind_status") && service.get("bind_status").isJsonObject()
                    ? service.getAsJsonObject("bind_status") : null;
            if (bind == null || !string(bind, "eseeid").equals(eseeid) || !bind.has("channel")
                    || bind.get("channel").isJsonNull() || bind.get("channel").getAsInt() != channel) {
                continue;
            }
            if (!service.has("cloud_endtime") || service.get("cloud_endtime").isJsonNull()
                    || service.get("cloud_endtime").getAsLong() > now) {
                return true;
            }
        }
        return false;
    }

    /**
     * The channel's cloud recordings overlapping start..end (UTC seconds), by start: each
     * {"start", "end", "path", "date"}, and "object" for one a test added as "missing" or
     * "broken". Call holding the lock, for a channel with a service.
     */
    private List<JsonObject> cloudRecordings(String eseeid, int channel, long start, long end) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        long today = now - Math.floorMod(now, 86400L);
        for (long day = today - (CLOUD_DAYS - 1) * 86400L; day <= today; day += 86400L) {
            for (int hour = 0; hour < 24; hour += 2) {
                long from = day + hour * 3600L + 600;
                long to = from + CLOUD_EVENT_SECONDS - 1;
                if (to <= now && to >= start && from <= end) {
                    found.add(recording(eseeid, channel, from, to, null));
                }
            }
        }
        for (JsonElement e : array("cloud_events")) {
            JsonObject event = e.getAsJsonObject();
            if (string(event, "eseeid").equals(eseeid) && event.has("channel") && event.get("channel").getAsInt() == channel
                    && event.get("end").getAsLong() >= start && event.get("start").getAsLong() <= end) {
                found.add(recording(eseeid, channel, event.get("start").getAsLong(), event.get("end").getAsLong(),
                        string(event, "object")));
            }
        }
        found.sort((a, b) -> Long.compare(a.get("start").getAsLong(), b.get("start").getAsLong()));
        return found;
    }

    private static JsonObject recording(String eseeid, int channel, long start, long end, String object) {
        JsonObject recording = new JsonObject();
        recording.addProperty("start", start);
        recording.addProperty("end", end);
        recording.addProperty("path", eseeid + "/" + channel + "/" + start + ".m3u8");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        recording.addProperty("date", format.format(start * 1000L));
        if (object != null && !object.isEmpty()) {
            recording.addProperty("object", object);
        }
        return recording;
    }

    /**
     * /cloud/events?token=T&eseeid=E&channel=C&start=S&end=E: {"list": the channel's cloud
     * recordings between S and E}. Unknown device: error 2; a channel without a bought service in
     * force: error 3.
     */
    private void cloudEvents(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String eseeid = params.getOrDefault("eseeid", "");
        int channel = intParam(params, "channel", -1);
        long start = intParam(params, "start", 0);
        long end = intParam(params, "end", Integer.MAX_VALUE);
        JsonArray list = new JsonArray();
        synchronized (this) {
            if (device(eseeid) == null) {
                send(exchange, 200, error(2, "no such device"));
                return;
            }
            if (!hasCloudService(eseeid, channel)) {
                send(exchange, 200, error(3, "no cloud service on channel " + channel));
                return;
            }
            for (JsonObject recording : cloudRecordings(eseeid, channel, start, end)) {
                recording.remove("object");
                list.add(recording);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        send(exchange, 200, answer);
    }

    /**
     * GET /cloud/video/ESEEID/CHANNEL/START.m3u8: the recording's playlist (m3u8 text), its
     * segments written under files/cloud/ESEEID/CHANNEL/START/. No bought service in force: 404
     * {"error": 3102, "object is not exists"}; no such recording, or one a test added with
     * "object": "missing": 404 with the storage's NoSuchKey error (XML); "object": "broken": the
     * playlist cut off before its end.
     */
    private void cloudVideo(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/cloud/video/".length());
        String[] parts = path.split("/");
        JsonObject recording = null;
        synchronized (this) {
            if (parts.length == 3 && parts[1].matches("\\d+") && parts[2].matches("\\d+\\.m3u8")) {
                String eseeid = parts[0];
                int channel = Integer.parseInt(parts[1]);
                long start = Long.parseLong(parts[2].substring(0, parts[2].length() - ".m3u8".length()));
                if (!hasCloudService(eseeid, channel)) {
                    send(exchange, 404, error(3102, "object is not exists"));
                    return;
                }
                for (JsonObject r : cloudRecordings(eseeid, channel, start, start)) {
                    if (r.get("start").getAsLong() == start) {
                        recording = r;
                    }
                }
            }
        }
        if (recording == null || string(recording, "object").equals("missing")) {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>NoSuchKey</Code>\n"
                    + "  <Message>The specified key does not exist.</Message>\n  <Key>" + path + "</Key>\n</Error>\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            exchange.sendResponseHeaders(404, xml.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(xml);
            }
            return;
        }
        String folder = "cloud/" + path.substring(0, path.length() - ".m3u8".length());
        File dir = new File(mFilesDir, folder);
        dir.mkdirs();
        long seconds = recording.get("end").getAsLong() - recording.get("start").getAsLong() + 1;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        // Each segment is ten 188-byte MPEG-TS packets. Each packet has only the 0x47 sync byte
        // followed by 0xFF filler, which makes it a null packet, so a player finds no picture in
        // it, unlike a real recording.
        byte[] segment = new byte[SEGMENT_BYTES];
        java.util.Arrays.fill(segment, (byte) 0xFF);
        for (int packet = 0; packet < SEGMENT_BYTES; packet += 188) {
            segment[packet] = 0x47;
        }
        for (int i = 0; i * SEGMENT_SECONDS < seconds; i++) {
            String name = String.format(java.util.Locale.US, "segment_%03d.ts", i);
            File file = new File(dir, name);
            if (!file.isFile()) {
                Files.write(file.toPath(), segment);
            }
            long length = Math.min(SEGMENT_SECONDS, seconds - (long) i * SEGMENT_SECONDS);
            playlist.append("#EXTINF:").append(length).append(".000,\n")
                    .append(getHost()).append("/files/").append(folder).append('/').append(name).append('\n');
        }
        if (!string(recording, "object").equals("broken")) {
            playlist.append("#EXT-X-ENDLIST\n");
        }
        byte[] text = playlist.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.apple.mpegurl");
        exchange.sendResponseHeaders(200, text.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(text);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(mFilesDir, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, error("no file " + name));
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static JsonObject error(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("error", text);
        return error;
    }

    private static JsonObject error(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        error.addProperty("error_description", description);
        return error;
    }

    /** The query parameters, each URL-decoded; a name given twice keeps its last value. */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** The request body as a JSON object, or null when it is not one. */
    private static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        try {
            JsonElement parsed = JsonParser.parseString(body(exchange));
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member of a JSON object as a string, or "" when absent or null. */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Channels or ids given as a JSON array, as a JSON string holding one (such as "[0,1]"), or as
     * comma-separated text; null when it can't be read.
     */
    private static List<String> items(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        List<String> items = new ArrayList<>();
        try {
            JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : items(value.getAsString());
            for (JsonElement item : array) {
                items.add(item.getAsString().trim());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return items;
    }

    private static JsonArray items(String text) {
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            return JsonParser.parseString(trimmed).getAsJsonArray();
        }
        JsonArray array = new JsonArray();
        for (String part : trimmed.split(",")) {
            if (!part.trim().isEmpty()) {
                array.add(part.trim());
            }
        }
        return array;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
