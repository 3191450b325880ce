package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

/**
 * Stand-in for the vendor's cloud server, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers the paths the app's HTTP code calls and keeps its data in one JSON file
 * (what it issues and receives is written back to that file). Static files (cloud video
 * playlists and segments) are served from the folder "files" beside the data file.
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
