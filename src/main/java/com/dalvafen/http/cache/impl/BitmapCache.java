/*
 * Writes a BitmapSource's bitmap to the source's file as a JPEG, reporting the outcome both to the
 * source (onDone or onFail) and as the returned status. A BitmapSource has no next source, and its
 * read ends at once.
 */
package com.dalvafen.http.cache.impl;

import android.graphics.Bitmap;

import com.dalvafen.http.cache.Cache;
import com.dalvafen.http.cache.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores a bitmap as a JPEG file. put returns 0 on success, -1 on error.
 */
public class BitmapCache implements Cache<Bitmap, Integer> {

    @Override
    public int put(Source source) {
        // Same path as the two-argument put. LocalCacheManager makes this call from its worker
        // thread when a flag is set.
        return put(source, true);
    }

    @Override
    public int put(Source source, boolean ignoreOld) {
        // Any other kind of source gets -1 before any file is touched, and its onFail is not
        // called.
        if (!(source instanceof BitmapSource)) {
            return -1;
        }
        BitmapSource bitmapSource = (BitmapSource) source;
        File target = bitmapSource.open();
        // Creates the parent folders first so that opening the stream cannot fail on a missing
        // folder. A bare file name has no parent and skips this step.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            // Quality 90 on the 0 to 100 scale. Only a true result from compress counts as stored.
            if (bitmapSource.mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                bitmapSource.onDone();
                return 0;
            }
        } catch (IOException e) {
            // reported below
        }
        // Reached when compress returns false or when an IOException is caught, so the source
        // hears the same -1 that the caller gets.
        bitmapSource.onFail(-1);
        return -1;
    }

    @Override
    public Integer read(Bitmap bitmap) {
        return null;
    }

    @Override
    public void cancel() {
    }

    /** A bitmap and the file it goes to. */
    public static class BitmapSource implements Source<Bitmap, Integer> {

        private final File mFile;
        private final Bitmap mBitmap;

        public BitmapSource(File file, Bitmap bitmap) {
            mFile = file;
            mBitmap = bitmap;
        }

        @Override
        public File open() {
            return mFile;
        }

        @Override
        public long length() {
            // Size of the decoded pixels in memory, not of the JPEG that is written.
            return mBitmap.getByteCount();
        }

        @Override
        public Integer read(Bitmap bitmap) {
            // Returns -1 at once because the bitmap is not read in chunks; BitmapCache compresses
            // it whole.
            return -1;
        }

        @Override
        public void addSource(Source source) {
        }

        @Override
        public Source nextSource() {
            return null;
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onDone() {
        }

        @Override
        public void onFail(int status) {
        }

        @Override
        public void close() {
        }
    }
}
