/*
 * Builds log records with the collector classes, uploads them and reads what the rule's server
 * stored under logs. The setters run before upload(), and the assertions check the field names and
 * values as the server received them. The second test also checks that a record lacking a show
 * state is never sent.
 */
package com.dalvafen.http.log;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.log.collector.PushRegLogger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StsLogUploadTest {

    @Rule
    public CloudServerRule server = new CloudServerRule();

    @Test
    public void pushRegRecordArrivesWithHalfTheTokenEncoded() throws Exception {
        PushRegLogger logger = new PushRegLogger();
        logger.Result(1);
        logger.Platform("FCM");
        // Ten characters; the server must hold only the first five, abcde, Base64-encoded with
        // NO_WRAP so no line break is added.
        logger.Tk("abcdefghij");
        logger.Msg("registered");
        logger.upload();

        JsonObject record = server.await("logs", 1).get(0).getAsJsonObject();
        assertEquals("PushReg", record.get("Source").getAsString());
        assertEquals(1, record.get("Result").getAsInt());
        assertEquals("FCM", record.get("Platform").getAsString());
        assertEquals(Base64.encodeToString("abcde".getBytes(), Base64.NO_WRAP), record.get("Tk").getAsString());
        assertEquals("registered", record.get("Msg").getAsString());
    }

    @Test
    public void adRecordIsSentOnlyOnceItHasAShowState() throws Exception {
        // Has an ad id but no show state, so upload() must not send it; it goes first, so a
        // wrongful send would arrive before the real record.
        ADLogger unshown = new ADLogger(2);
        unshown.adId("never-shown");
        unshown.upload();

        ADLogger logger = new ADLogger(3);
        logger.adId("ad-1");
        logger.show(true);
        logger.upload();

        JsonArray logs = server.await("logs", 1);
        // Gives a late second upload time to arrive before the record count is checked.
        Thread.sleep(300);
        assertEquals(1, server.await("logs", 1).size());
        JsonObject record = logs.get(0).getAsJsonObject();
        assertEquals("AD", record.get("Source").getAsString());
        assertEquals("ad-1", record.get("AdId").getAsString());
        assertEquals(1, record.get("SelfShow").getAsInt());
        assertEquals(3, record.get("Position").getAsInt());
        assertEquals(0, record.get("Click").getAsInt());
        // IDs holds the text of an empty JSON array, not a JSON array itself.
        assertEquals("[]", record.get("IDs").getAsString());
    }
}
