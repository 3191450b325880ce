/*
 * Drives the device controller from OpenAPIManager against the local server that CloudServerRule
 * runs, then checks both what the callback hands back and the records the server keeps. Each call
 * gets an Answer, which parks the first callback in a future so the test thread can block on it.
 * Helpers such as device() read the server's stored records back, to prove that a change reached
 * the server and was not only reported as done. In these checks the tests expect code 1 where a
 * call succeeds and -2 where the server refuses it.
 */
package com.dalvafen.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.MobileTrafficInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * CloudServerRule object.
     */
    @Rule
    public CloudServerRule server = new CloudServerRule();

    /**
     * Shared by the methods of one test instance; every request in these tests goes through it.
     */
    private final BaseDeviceController mController = OpenAPIManager.getInstance().getDeviceController();

    /** The code and answer of one call. */
    private static final class Answer<T> implements JAResultListener<Integer, T> {
        /**
         * Holds {code, result} as one Object[] so a single future carries both values; complete()
         * only takes the first value, so a second callback would not change what the test reads.
         */
        final CompletableFuture<Object[]> mDone = new CompletableFuture<>();

        @Override
        public void onResultBack(Integer code, T result, java.io.IOException e) {
            // Completes the future from whichever thread delivers the answer; the IOException is
            // not kept, so a failed call shows up only through its code and result.
            mDone.complete(new Object[]{code, result});
        }

        int code() throws Exception {
            // Blocks at most five seconds and then throws TimeoutException, so a call that never
            // answers fails the test instead of hanging it.
            return (Integer) mDone.get(5, TimeUnit.SECONDS)[0];
        }

        @SuppressWarnings("unchecked")
        T result() throws Exception {
            // The cast is unchecked at runtime; a result of another type only fails where the
            // caller uses it.
            return (T) mDone.get(5, TimeUnit.SECONDS)[1];
        }
    }

    /**
     * Scans the server's device records for the given eseeid and returns null when none matches;
     * chaining get() on that null throws NullPointerException.
     */
    private JsonObject device(String eseeid) throws Exception {
        for (com.google.gson.JsonElement d : server.await("devices", 1)) {
            if (d.getAsJsonObject().get("eseeid").getAsString().equals(eseeid)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void renameIsKeptAndListed() throws Exception {
        Answer<BaseInfo> answer = new Answer<>();
        // The assertion after this looks the change up under eseeid JA1000001, so id 101 must be
        // that device on the server.
        mController.modifyDevice("token-1", 101, null, null, null, "Porch", 0, 1, null, false, BaseInfo.class, answer);
        assertEquals(1, answer.code());
        assertEquals("Porch", device("JA1000001").get("nickname").getAsString());
        // Reads the list endpoint over plain HTTP, outside the controller, to show the new name is
        // served as well as stored.
        try (InputStream in = new URL(server.host() + "/device/list").openStream()) {
            String list = new String(in.readAllBytes(), "UTF-8");
            // The whole body is the assert message, so a failure prints the full list.
            assertTrue(list, list.contains("\"nickname\":\"Porch\""));
        }
        // Values not given stay as they are.
        assertFalse(device("JA1000001").has("device_password"));

        Answer<BaseInfo> unknown = new Answer<>();
        // Id 999 matches no device: the callback gets -2, and the parsed result carries error 2.
        mController.modifyDevice("token-1", 999, null, null, null, "X", 0, 1, null, false, BaseInfo.class, unknown);
        assertEquals(-2, unknown.code());
        assertEquals(Integer.valueOf(2), unknown.result().getError());
    }

    @Test
    public void firmwareCheckFindsTheDeviceThatIsBehind() throws Exception {
        // Two devices on W9.1.11 and W9.1.12; only the first is expected to be offered W9.1.12.
        DeviceFWInfo behind = fw("JA-C5", "JA1000001", "W9.1.11");
        DeviceFWInfo latest = fw("JA-C1", "JA4000001", "W9.1.12");
        Answer<BaseInfo> answer = new Answer<>();
        long tag = mController.checkFWVersion(new DeviceFWInfo[]{behind, latest}, BaseInfo.class, answer);
        // A non-zero tag is the only check made on the return value.
        assertTrue(tag != 0);
        assertEquals(1, answer.code());
        // The result is a BaseInfo, so its toString() text is parsed again as a list; the
        // anonymous TypeToken subclass keeps the generic List type that erasure would drop.
        List<DeviceCheckFWInfo> list = new Gson().fromJson(answer.result().toString(),
                new TypeToken<List<DeviceCheckFWInfo>>() {
                }.getType());
        assertEquals(2, list.size());
        // Entries come back in request order: index 0 is the W9.1.11 device, index 1 the one
        // already on W9.1.12.
        assertEquals(1, list.get(0).getNewFirmware());
        assertEquals("W9.1.12", list.get(0).getNewVersion());
        assertEquals(0, list.get(1).getNewFirmware());
    }

    @Test
    public void productInfoGivesAPictureTheServerServes() throws Exception {
        Answer<BaseInfo> answer = new Answer<>();
        mController.getIotPfDevProductInfo("token-1", "JA1000001", 6, BaseInfo.class, answer);
        assertEquals(1, answer.code());
        // The ack field is read as a string, so it is compared with "200" rather than a number.
        JsonObject object = JsonParser.parseString(answer.result().toString()).getAsJsonObject();
        assertEquals("200", object.get("ack").getAsString());
        String url = object.getAsJsonObject("data").get("sideImgUrl").getAsString();
        // The picture address must sit under the rule's own /files/ path, so the fetch that
        // follows stays on the local server.
        assertTrue(url, url.startsWith(server.host() + "/files/"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] png = in.readAllBytes();
            // 0x89 followed by 'P' begins the PNG signature, which shows image bytes came back
            // rather than an error page.
            assertEquals((byte) 0x89, png[0]);
            assertEquals('P', png[1]);
        }

        Answer<BaseInfo> unknown = new Answer<>();
        // An unknown product still answers through the callback; the failure lives in the body's
        // ack, 404, so only the body is checked.
        mController.getIotPfDevProductInfo("token-1", "NO-SUCH", 6, BaseInfo.class, unknown);
        assertEquals("404", JsonParser.parseString(unknown.result().toString()).getAsJsonObject().get("ack").getAsString());
    }

    @Test
    public void fourGCardHasFlow() throws Exception {
        Answer<MobileTrafficInfo> answer = new Answer<>();
        mController.getMobileTraffic("token-1", "JA1000001", "89860000000000000001", MobileTrafficInfo.class, answer);
        assertEquals(1, answer.code());
        MobileTrafficInfo info = answer.result();
        assertEquals(MobileTrafficInfo.CARD_IN_USE, info.getCard_status());
        assertTrue(info.getLeft_flow() > 300);
        // All flow must equal used plus left within 0.01, which absorbs rounding in the parsed
        // floating values.
        assertEquals(info.getAll_flow(), info.getUsed_flow() + info.getLeft_flow(), 0.01);
        assertFalse(info.isExpired());
        assertNull(info.getError());

        Answer<MobileTrafficInfo> none = new Answer<>();
        // JA4000001 with a null card number is refused with -2.
        mController.getMobileTraffic("token-1", "JA4000001", null, MobileTrafficInfo.class, none);
        assertEquals(-2, none.code());
    }

    @Test
    public void modelUploadIsRecorded() throws Exception {
        Answer<BaseInfo> answer = new Answer<>();
        // Unlike the calls above this one takes no token; the server must still record the eseeid
        // and model pair.
        mController.uploadDeviceModel("JA1000001", "C5", BaseInfo.class, answer);
        assertEquals(1, answer.code());
        JsonObject record = server.await("model_uploads", 1).get(0).getAsJsonObject();
        assertEquals("JA1000001", record.get("eseeid").getAsString());
        assertEquals("C5", record.get("model").getAsString());
    }

    /**
     * ODM number and release are fixed, so only magic, serial and software version differ between
     * the devices in a query.
     */
    private static DeviceFWInfo fw(String magic, String sn, String version) {
        DeviceFWInfo info = new DeviceFWInfo();
        info.setFirmwareMagic(magic);
        info.setDeviceSn(sn);
        info.setSwVersion(version);
        info.setOdmNum("ODM001");
        info.setRelease(1);
        return info;
    }
}
