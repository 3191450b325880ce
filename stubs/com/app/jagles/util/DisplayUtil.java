package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera SDK's image helper (the SDK is not served): re-encodes a saved
 * snapshot as JPEG at a lower quality, to make thumbnails smaller.
 */
public final class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    private DisplayUtil() {
    }

    /**
     * Re-encodes the image at path as a JPEG of the given quality, in place. The new image is
     * written next to it first and then moved over it, so a failure leaves the original.
     *
     * @param path    the image file
     * @param quality JPEG quality, 0 to 100 (clamped)
     * @return whether the file now holds the re-encoded image
     */
    public static boolean compressImage(String path, int quality) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File source = new File(path);
        if (!source.isFile()) {
            return false;
        }
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "compressImage: " + e.getMessage());
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        File temp = new File(source.getParentFile(), source.getName() + ".tmp");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(temp)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "compressImage: " + e.getMessage());
            written = false;
        } finally {
            bitmap.recycle();
        }
        if (!written || !temp.renameTo(source)) {
            temp.delete();
            return false;
        }
        return true;
    }
}
