/*
 * Exercises TSSourceV2 through HttpFileCache.put: the source reads playlist text, fetches each
 * listed segment from the rule's files folder and writes them into one output file. The event
 * listener appends to a shared events list, and each test checks that list together with put's
 * return value, 0 on success and non-zero on failure. Segments get distinct sizes and fill bytes,
 * so any reordering or truncation shows up when the bytes are compared.
 */
package com.dalvafen.http.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalvafen.http.CloudServerRule;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SegmentCacheTest {

    @Rule
    public CloudServerRule server = new CloudServerRule();

    /**
     * Built with each test instance, so every test starts from an empty list; the listener only
     * ever appends.
     */
    private final List<String> events = new ArrayList<>();

    private TSSourceV2 source(HttpFileCache cache, File file, String playlist) {
        TSSourceV2 source = new TSSourceV2(cache, file, playlist, 0);
        source.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource next) {
                events.add("next");
            }

            @Override
            public void onDone() {
                events.add("done");
            }

            @Override
            public void onFail(int status) {
                events.add("fail " + status);
            }
        });
        return source;
    }

    private String playlist(String... names) {
        // Target duration 2 and EXTINF 2.0 per entry; each segment address is absolute and points
        // at the rule's host.
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
        for (String name : names) {
            text.append("#EXTINF:2.0,\n").append(server.host()).append("/files/").append(name).append('\n');
        }
        // EXT-X-ENDLIST marks the playlist as finished rather than live.
        return text.append("#EXT-X-ENDLIST\n").toString();
    }

    @Test(timeout = 20000)
    public void playlistEndsAsOneFileOfItsSegmentsInOrder() throws Exception {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            // Sizes 3000, 3001 and 3002, filled with 'a', 'b' and 'c', so each segment differs in
            // both length and content.
            byte[] segment = new byte[3000 + i];
            java.util.Arrays.fill(segment, (byte) ('a' + i));
            Files.write(new File(server.files(), "seg" + i + ".ts").toPath(), segment);
            expected.write(segment);
        }
        File video = new File(server.getRoot(), "video.ts");
        HttpFileCache cache = new HttpFileCache();

        // The file contents and events are checked straight after put returns, with no wait, so
        // put must have finished the whole download.
        assertEquals(0, cache.put(source(cache, video, playlist("seg0.ts", "seg1.ts", "seg2.ts"))));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(video.toPath()));
        // One next per segment, then a single done after all three.
        assertEquals(List.of("next", "next", "next", "done"), events);
    }

    @Test(timeout = 20000)
    public void failedSegmentReportsFailAndStops() throws Exception {
        HttpFileCache cache = new HttpFileCache();
        File video = new File(server.getRoot(), "video.ts");

        // missing.ts is never written to the files folder; the events show a single fail with
        // status 0 and no next, so nothing after the failed segment is reported.
        assertNotEquals(0, cache.put(source(cache, video, playlist("missing.ts", "other.ts"))));
        assertEquals(List.of("fail 0"), events);
    }

    @Test(timeout = 20000)
    public void emptyPlaylistFailsInsteadOfThrowing() {
        HttpFileCache cache = new HttpFileCache();

        // An empty playlist string must come back as a non-zero result and a fail event rather
        // than an exception.
        assertNotEquals(0, cache.put(source(cache, new File(server.getRoot(), "empty.ts"), "")));
        assertEquals(List.of("fail 0"), events);
    }
}
