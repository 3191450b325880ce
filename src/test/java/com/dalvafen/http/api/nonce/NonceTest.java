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

    private static class Fetch extends NonceAbstract {
        final CountDownLatch done = new CountDownLatch(1);
        NonceInfo nonce;
        long tag;
        IOException error;

        Fetch(String url) {
            super(JAHttpManager.ClientTag.DEFAULT, url);
        }

        @Override
        protected void getMessageNonce(NonceInfo nonce, long tag, IOException e) {
            this.nonce = nonce;
            this.tag = tag;
            this.error = e;
            done.countDown();
        }
    }

    @Test
    public void fetchGetsTheServersNonceUnderItsTag() throws Exception {
        Fetch fetch = new Fetch(null);
        assertTrue(fetch.done.await(5, TimeUnit.SECONDS));

        assertNull(fetch.error);
        assertEquals(fetch.getTag(), fetch.tag);
        assertEquals(server.await("nonces", 1).get(0).getAsString(), fetch.nonce.getNonce());
    }

    @Test
    public void unreachableHostGivesTheIOException() throws Exception {
        Fetch fetch = new Fetch("http://127.0.0.1:1/message/nonce?method=get");
        assertTrue(fetch.done.await(5, TimeUnit.SECONDS));

        assertNull(fetch.nonce);
        assertNotNull(fetch.error);
        assertEquals(fetch.getTag(), fetch.tag);
    }
}
