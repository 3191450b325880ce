package com.bravora.commonutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.File;

/**
 * Loading and shaping of pictures (device thumbnails).
 */
public class BitmapUtil {

    /**
     * Decodes a picture file downsampled: by at least the given sample size, and further by
     * powers of two until its longer side fits maxSide.
     *
     * @param path       the file
     * @param inSample   the least downsampling (1 keeps the full size)
     * @param maxSide    the longest side wanted, in pixels; 0 or less for no limit
     * @return the bitmap, or null when the file is missing or not a picture
     */
    public static Bitmap loadBitmap(String path, int inSample, int maxSide) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A file that is not a picture leaves the sizes at -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = Math.max(1, inSample);
        if (maxSide > 0) {
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            // Integer division is used. For example, a 4000 px side with inSample 1 and maxSide
            // 1000 gives 4000, 2000, 1000, so sample 4.
            while (longer / sample > maxSide) {
                // Doubling keeps a power-of-two sample a power of two, which the decoder uses
                // without rounding down.
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // This can still return null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest centred 4:3 part of the bitmap, or the bitmap itself when it is 4:3 already.
     *
     * @return null for a null or empty bitmap
     */
    public static Bitmap crop4To3Bitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW = w;
        // The division rounds down. For example, 1920x1080 gives 1440 > 1080, so the crop is
        // 1440x1080, 240 px in from each side.
        int cropH = w * 3 / 4;
        if (cropH > h) {
            cropH = h;
            cropW = h * 4 / 3;
        }
        if (cropW == w && cropH == h) {
            // This returns the same instance, not a copy, so recycling the result recycles the
            // input.
            return bitmap;
        }
        // A 1-pixel-wide bitmap gives a crop height of 1*3/4 = 0 and ends here.
        if (cropW <= 0 || cropH <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    /**
     * A copy of the bitmap with rounded corners.
     *
     * @param radius the corner radius in pixels
     * @return null for a null bitmap
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // ARGB_8888 gives the corners transparency whatever the source's config. The source is
        // left as it is.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }
}
