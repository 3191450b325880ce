/*
 * Provides a no-op Cache and FileCache, which copies a Source's bytes into the file the source
 * opens and reports the outcome as a status code. FileCache.put calls source.open first, reads 2
 * KB chunks until read returns -1, compares the bytes written with source.length() and closes the
 * source in its finally block. mOffset is shared with sources, which set it in open so put can
 * append instead of overwrite.
 */
package com.dalvafen.http.cache.impl;

import android.util.Log;

import com.dalvafen.http.cache.Cache;
import com.dalvafen.http.cache.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Every operation is a stub: both puts return 0, read returns null and cancel does nothing.
 */
public class BaseCache implements Cache {

    @Override
    public int put(Source source) {
        return 0;
    }

    @Override
    public int put(Source source, boolean ignoreOld) {
        return 0;
    }

    @Override
    public Object read(Object o) {
        return null;
    }

    @Override
    public void cancel() {

    }

    public abstract static class ByteSource implements Source<byte[], Integer> {

    }

    public static class FileCache implements Cache<byte[], Integer> {

        private boolean mCancel;

        /**
         * Set by a source's open to the target file's current length; a positive value makes the
         * next put append unless ignoreOld is set.
         */
        protected int mOffset = 0;

        @Override
        public int put(Source source) {
            return put(source, false);
        }

        @Override
        public int put(Source source, boolean ignoreOld) {
            if (null == source) {
                return -1;
            }

            File target = source.open();
            if (null == target) {
                return -1;
            }

            boolean append = !ignoreOld && mOffset > 0;
            // stays -1 when nothing was written
            int result = -1;
            OutputStream out = null;
            byte[] bytes = new byte[1024 * 2];
            int num = 0;
            int singleNum = 0;
            try {
                out = new FileOutputStream(target, append);
                int status = 0;
                while ((num = (int) source.read(bytes)) != -1) {
                    // mCancel is never cleared in this class, so after cancel each later put stops
                    // at its first chunk.
                    if (mCancel) {
                        status = -2;
                        Log.d("BaseCache", "cancel cache");
                        break;
                    }
                    singleNum += num;
                    out.write(bytes, 0, num);
                }

                // Result codes: -1 when nothing was written, the source or its file is null, or an
                // exception occurs; the status (0, or -2 after a cancel) when the count equals
                // source.length(); -3 otherwise. For example, a length of 5000 read as 2048, 2048
                // and 904 gives 0, while a stream ending at 4096 gives -3.
                if (singleNum != 0) {
                    if (source.length() == singleNum) {
                        result = status;
                    } else {
                        result = -3;
                    }
                }
            } catch (Exception e) {
                result = -1;
            } finally {
                if (null != out) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
                source.close();
            }

            return result;
        }

        @Override
        public Integer read(byte[] bytes) {
            return null;
        }

        @Override
        public void cancel() {
            mCancel = true;
        }
    }
}
