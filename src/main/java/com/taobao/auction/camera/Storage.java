/*
 * Writes JPEG bytes to files and registers saved pictures with the media store. getDirectory names
 * the camera folder under the public DCIM folder, and getAvailableSpace creates that folder if
 * needed and reports its usable bytes. addImage writes the file there and then inserts a media
 * store row describing it. writeTempImage writes to a temp folder under the app's external cache,
 * or the internal cache when there is none. Both writers go through writeFile, which creates the
 * parent folders and closes the stream on every path.
 */
package com.taobao.auction.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import taobao.auction.base.util.L;

/**
 * Where the camera's pictures go: the camera folder of the pictures and the app's temp folder.
 */
public class Storage {
    private static final String TAG = "CameraStorage";

    /**
     * Negative, so callers can tell it from any real byte count, zero included.
     */
    public static final long UNAVAILABLE = -1L;

    private Storage() {
    }

    static File getDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /**
     * Free bytes where the pictures go, UNAVAILABLE when that storage can't be written.
     */
    public static long getAvailableSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return UNAVAILABLE;
        }
        File dir = getDirectory();
        // Creates the folder ahead of the first save. If that fails, the checks below report
        // UNAVAILABLE.
        dir.mkdirs();
        if (!dir.isDirectory() || !dir.canWrite()) {
            return UNAVAILABLE;
        }
        return dir.getUsableSpace();
    }

    /**
     * Writes the bytes to TITLE.jpg in the app's temp folder and returns its path, null on a write
     * error.
     */
    public static String writeTempImage(Context context, String title, byte[] data) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // getExternalCacheDir gives null when external storage is not available, so the
            // internal cache is used instead.
            dir = context.getCacheDir();
        }
        // The same title always gives the same path, so a second write replaces the earlier file.
        File file = new File(new File(dir, "temp"), title + ".jpg");
        return writeFile(file, data) ? file.getAbsolutePath() : null;
    }

    /**
     * Saves the JPEG to the camera folder and lists it in the media store; the uri of the entry,
     * or of the file when the media store takes no entry; null on a write error.
     */
    public static Uri addImage(ContentResolver resolver, String title, long date, Location location,
                               int orientation, byte[] jpeg, int width, int height) {
        File file = new File(getDirectory(), title + ".jpg");
        // A failed write returns before any media store row is made, so no entry points at a
        // missing file.
        if (!writeFile(file, jpeg)) {
            return null;
        }
        // The capacity is only a starting size; with a location, eleven values are put.
        ContentValues values = new ContentValues(9);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title + ".jpg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, date);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        // The absolute path is stored, so the media store row refers to the file just written.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // The array length equals the file size, since the whole array was written.
        values.put(MediaStore.Images.ImageColumns.SIZE, jpeg.length);
        values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Throwable th) {
            L.error(TAG, "Failed to write MediaStore" + th);
        }
        // Falls back to a file uri, so a null result always means the file itself could not be
        // written.
        return uri != null ? uri : Uri.fromFile(file);
    }

    private static boolean writeFile(File file, byte[] data) {
        // getParentFile is never null here, because both callers build the file inside a folder.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            // Returns before closing; the finally block still closes the stream, and an error on
            // close does not change the result.
            return true;
        } catch (IOException e) {
            L.error(TAG, "Failed to write data", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
