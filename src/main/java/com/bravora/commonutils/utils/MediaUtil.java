package com.bravora.commonutils.utils;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads facts of media files the app wrote.
 */
public class MediaUtil {

    /**
     * The length of the MP4 file's video track in milliseconds (its media header's duration over
     * its time scale), or 0 where the file has none or cannot be read.
     */
    public static long getVideoTrackDuration(String path) {
        if (path == null) {
            return 0;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            // There is no length bound at the top level, so the walk runs until a box is found or
            // a read hits end of file; that EOFException makes the result 0.
            return videoDuration(in, Long.MAX_VALUE);
        } catch (IOException e) {
            return 0;
        }
    }

    /** Walks the boxes within length bytes, into moov, trak and mdia, for a "vide" track's mdhd. */
    private static long videoDuration(DataInputStream in, long length) throws IOException {
        long mdhd = 0;
        boolean video = false;
        for (long read = 0; read + 8 <= length; ) {
            // The box size is an unsigned 32-bit count, masked into a long, and it includes the
            // 8-byte header.
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = type(in);
            // A size below 8 (0 and 1 included) ends the whole walk with 0.
            if (size < 8) {
                return 0;
            }
            long body = size - 8;
            if (type.equals("moov") || type.equals("trak") || type.equals("mdia")) {
                long duration = videoDuration(in, body);
                if (duration > 0) {
                    return duration;
                }
            } else if (type.equals("mdhd")) {
                // The top byte of the full-box header is the version. Version 1 stores 64-bit
                // times and a 64-bit duration.
                int version = in.readInt() >>> 24;
                // This skips the creation and modification times: 8 bytes each in version 1, 4
                // each in version 0.
                skip(in, version == 1 ? 16 : 8);
                long scale = in.readInt() & 0xFFFFFFFFL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                // Example: 90000 units at a scale of 30000 give 3000 ms. A zero scale gives 0
                // instead of dividing by zero.
                mdhd = scale == 0 ? 0 : units * 1000 / scale;
                // Version 0 has read 20 body bytes (4+4+4+4+4) and version 1 has read 32
                // (4+8+8+4+8). The rest of the box is skipped.
                skip(in, body - (version == 1 ? 32 : 20));
            } else if (type.equals("hdlr")) {
                // This skips version/flags and pre_defined (4 bytes each) to reach handler_type.
                // 12 body bytes are then read.
                skip(in, 8);
                video = type(in).equals("vide");
                skip(in, body - 12);
            } else {
                skip(in, body);
            }
            read += size;
        }
        // mdhd and hdlr are siblings inside one mdia, so either order works. The duration counts
        // only if this level's handler is "vide".
        return video ? mdhd : 0;
    }

    private static String type(DataInputStream in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        // ISO-8859-1 maps each byte to one char, so box types compare byte for byte.
        return new String(type, "ISO-8859-1");
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            // skip may return 0 at end of stream; that counts as truncation so the loop cannot
            // spin forever.
            if (skipped <= 0) {
                throw new IOException("truncated");
            }
            count -= skipped;
        }
    }
}
