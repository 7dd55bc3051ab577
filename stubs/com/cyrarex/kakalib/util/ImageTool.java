/*
 * Stand-in for the scan SDK's image helper (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageTool {
    /**
     * The picture in the file, scaled down by a power of two until it fits maxWidth x maxHeight;
     * null when the file is no picture.
     */
    public static Bitmap createThumbnail(File file, int maxWidth, int maxHeight, boolean keepRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
