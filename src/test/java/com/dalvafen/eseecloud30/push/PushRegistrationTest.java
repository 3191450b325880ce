/*
 * Checks FCM registration without the test triggering it. The test waits up to 45 s for a record
 * in the server's logs list. It then expects the Firebase token to be stored in the user cache and
 * shown in the launcher's token field. The log record must carry the source, a success result, the
 * platform, and a Tk field holding Base64 of the token's first half.
 */
package com.dalvafen.eseecloud30.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;
import android.widget.EditText;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.eseecloud30.R;
import com.dalvafen.http.CloudServerRule;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Rule
    public CloudServerRule server = new CloudServerRule();

    /** EseeApplication starts registration; FCM reads its token after a 30 s wait. */
    @Test(timeout = 60000)
    public void fcmTokenIsStoredShownOnTheLauncherAndLogged() throws Exception {
        // A 45 s wait covers the 30 s delay with margin, and the 60 s test timeout bounds the
        // whole run.
        JsonObject record = server.await("logs", 1, 45000).get(0).getAsJsonObject();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, UserCache.getInstance().getFCMPushRegisterID());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(token, ((EditText) main.findViewById(R.id.push_token_edt)).getText().toString());

        assertEquals("PushReg", record.get("Source").getAsString());
        assertEquals(1, record.get("Result").getAsInt());
        assertEquals("FCM", record.get("Platform").getAsString());
        // Integer division takes the first half: a 10-character token gives its first 5
        // characters, and an 11-character one also gives 5. NO_WRAP keeps a line break out of the
        // encoded string.
        String half = token.substring(0, token.length() / 2);
        assertEquals(Base64.encodeToString(half.getBytes(), Base64.NO_WRAP), record.get("Tk").getAsString());
    }
}
