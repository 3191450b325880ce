package com.dalvafen.http;

import com.dalvafen.http.api.VRCamOpenApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.CloudServer;

/**
 * Runs the cloud server stand-in on a fresh copy of its data and points the app's host setting at
 * it for one test.
 */
public class CloudServerRule extends TemporaryFolder {

    private CloudServer mServer;
    private String mHostBefore;

    @Override
    protected void before() throws Throwable {
        super.before();
        // Each test gets its own copy of the data, so one test's writes never reach the next;
        // TemporaryFolder deletes the copy in after.
        File data = newFile("data.json");
        Files.copy(Paths.get("stubs/server/data.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        File files = newFolder("files");
        // stubs/server/files must exist under the working directory, or listFiles yields null
        // here.
        for (File file : new File("stubs/server/files").listFiles()) {
            Files.copy(file.toPath(), new File(files, file.getName()).toPath());
        }
        mServer = new CloudServer(data);
        // The previous value is kept so that after restores it, or clears the property when it was
        // unset.
        mHostBefore = System.getProperty(VRCamOpenApi.HOST_PROPERTY);
        System.setProperty(VRCamOpenApi.HOST_PROPERTY, mServer.getHost());
    }

    @Override
    protected void after() {
        // The server stops before super.after deletes the folder its data lives in.
        mServer.stop();
        if (mHostBefore == null) {
            System.clearProperty(VRCamOpenApi.HOST_PROPERTY);
        } else {
            System.setProperty(VRCamOpenApi.HOST_PROPERTY, mHostBefore);
        }
        super.after();
    }

    public String host() {
        return mServer.getHost();
    }

    /** The folder the server serves under /files/. */
    public File files() {
        return new File(getRoot(), "files");
    }

    /** Adds an entry to a list of the server's data (as only a test may: a free goods, a bought service). */
    public void add(String list, JsonElement item) {
        mServer.add(list, item);
    }

    /** Waits up to five seconds for the named list of the server's data to hold count entries. */
    public JsonArray await(String list, int count) throws InterruptedException {
        return await(list, count, 5000);
    }

    public JsonArray await(String list, int count, long millis) throws InterruptedException {
        // Polls in 50 ms steps and returns at once when count is already met. At the deadline it
        // returns the list as it is, possibly shorter than count.
        for (long waited = 0; waited < millis && mServer.list(list).size() < count; waited += 50) {
            Thread.sleep(50);
        }
        return mServer.list(list);
    }
}
