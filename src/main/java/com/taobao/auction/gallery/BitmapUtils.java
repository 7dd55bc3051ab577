/*
 * Static helpers for pictures. makeBitmap reads a uri twice: first for the size only, then for the
 * pixels, with a sample size that computeSampleSize picks from the caller's limits.
 * createBitmapByScaleAndOrientation scales and turns a decoded bitmap, and compressToBytes turns
 * it into JPEG bytes. The screen and canvas size helpers give callers limits to pass in.
 */
package com.taobao.auction.gallery;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling, turning and compressing of pictures.
 */
public class BitmapUtils {

    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    /**
     * The longer side of the screen in pixels: the size a full screen picture needs.
     */
    public static int calculateImagesSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The widest bitmap a canvas can draw.
     */
    public static int getMaxTextureSize() {
        // The limit reported by a fresh Canvas that is not tied to any view.
        return new Canvas().getMaximumBitmapWidth();
    }

    /**
     * Decodes the picture at uri, sampled down as far as the bounds allow: the shorter side stays
     * at least minSideLength, the longer side and the pixel count go under their limits. -1 leaves
     * a bound out. Null when the uri can't be read or decoded.
     */
    public static Bitmap makeBitmap(int minSideLength, int maxSideLength, int maxNumOfPixels, Uri uri,
                                    ContentResolver cr, boolean useNative) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; a
            // stream that is not a picture leaves them at -1, which the check below turns into
            // null.
            decode(cr, uri, options);
            if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, minSideLength,
                    maxSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The stream is opened again because the first pass consumed it.
            return decode(cr, uri, options);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            // A picture too large for memory gives null, the same as an unreadable one.
            return null;
        }
    }

    private static Bitmap decode(ContentResolver cr, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = cr.openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }

    /**
     * Doubles the sample while the picture at the current sample is still too long or has too many
     * pixels. It stops before the next doubling would bring the shorter side under minSideLength.
     * The result is a power of two, at least 1. Example: 4000x3000 with a maximum side of 320 and
     * no other bounds goes 1, 2, 4, 8, 16, where 250x187 fits, so it returns 16.
     */
    static int computeSampleSize(int width, int height, int minSideLength, int maxSideLength, int maxNumOfPixels) {
        int sample = 1;
        while (true) {
            int next = sample * 2;
            int w = width / next;
            int h = height / next;
            // This guard wins over the maximum bounds, so a picture can stay larger than they
            // allow in order to keep its shorter side at minSideLength.
            if (minSideLength > 0 && Math.min(w, h) < minSideLength) {
                break;
            }
            boolean tooLong = maxSideLength > 0 && Math.max(width / sample, height / sample) > maxSideLength;
            // The product is taken in long so large pictures can't overflow int.
            boolean tooMany = maxNumOfPixels > 0 && (long) (width / sample) * (height / sample) > maxNumOfPixels;
            if (!tooLong && !tooMany) {
                break;
            }
            sample = next;
        }
        return sample;
    }

    /**
     * The bitmap scaled by scale and turned clockwise by rotation degrees; the source is recycled
     * when recycle is set and a new bitmap was made.
     */
    public static Bitmap createBitmapByScaleAndOrientation(Bitmap source, float scale, int rotation, boolean recycle) {
        // Nothing to change: the source itself comes back, and recycle has no effect.
        if (scale == 1f && rotation % 360 == 0) {
            return source;
        }
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // Scaling is applied before rotation; positive degrees turn clockwise on screen.
        m.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        // createBitmap can return the source itself, which must not be recycled then.
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] compressToBytes(Bitmap bitmap) {
        // The capacity is only a starting size; the buffer grows as the JPEG needs.
        ByteArrayOutputStream out = new ByteArrayOutputStream(64 * 1024);
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }
}
