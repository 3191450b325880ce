/*
 * Checks that a NonceAbstract subclass gets a nonce from the rule's server and reports it,
 * together with the request's tag, through getMessageNonce. Each test builds one Fetch and then
 * only waits on the latch that the callback releases, before reading the fields the callback
 * filled. A failing host must yield the IOException and a null nonce under the same tag.
 */
package com.dalvafen.http.api.nonce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.nonce.NonceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NonceTest {

    @Rule
    public CloudServerRule server = new CloudServerRule();

    // The answer may come before a subclass's own fields are set (the request goes out in the
    // super constructor), so it lands in the test's fields.
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Written on the thread that runs the callback and read on the test thread.
     */
    private volatile NonceInfo nonce;
    private volatile long tag;
    private volatile IOException error;

    private class Fetch extends NonceAbstract {
        Fetch(String url) {
            super(JAHttpManager.ClientTag.DEFAULT, url);
        }

        @Override
        protected void getMessageNonce(NonceInfo nonce, long tag, IOException e) {
            NonceTest.this.nonce = nonce;
            NonceTest.this.tag = tag;
            NonceTest.this.error = e;
            done.countDown();
        }
    }

    @Test
    public void fetchGetsTheServersNonceUnderItsTag() throws Exception {
        // With a null address the answer still equals the server's stored nonce, so the default
        // address must reach the rule's server.
        Fetch fetch = new Fetch(null);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertNull(error);
        // The callback's tag must match getTag(), which is how an answer is tied to its request.
        assertEquals(fetch.getTag(), tag);
        assertEquals(server.await("nonces", 1).get(0).getAsString(), nonce.getNonce());
    }

    @Test
    public void unreachableHostGivesTheIOException() throws Exception {
        // Nothing listens on loopback port 1, so the connection fails and the callback gets the
        // IOException.
        Fetch fetch = new Fetch("http://127.0.0.1:1/message/nonce?method=get");
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertNull(nonce);
        assertNotNull(error);
        assertEquals(fetch.getTag(), tag);
    }
}
