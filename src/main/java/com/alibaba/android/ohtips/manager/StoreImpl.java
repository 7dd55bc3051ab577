/*
 * Keeps tip images as PNG files in a subfolder of the app's cache directory, and reads a saved tip
 * list from a private app file. Each bitmap method turns a cache name into a file through
 * getImageCacheFile, which also creates the folder when needed, so a name is a plain file name
 * inside that folder. Loading consumes the file by deleting it after the read, so each load needs
 * a save before it. loadTips deserializes the whole config file into a TipsList and returns null
 * when the file is absent or anything fails.
 */
package com.alibaba.android.ohtips.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.entity.TipsList;
import com.alibaba.android.ohtips.util.ObjectToByteArrayUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class StoreImpl implements StoreInterface {
    /**
     * Runs on every image access and creates the folder only when it is not already a directory;
     * the result of mkdirs is not checked, so a failed create only shows up later as a failed
     * write.
     */
    private static File getImageCacheDir(File parentDir) {
        File dir = new File(parentDir, "ohtipsImageCache");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    @Nullable
    private static File getImageCacheFile(File dir, String filePath) {
        File imageDir = getImageCacheDir(dir);
        // A null or empty name gives a null file: saveBitmap checks the name before it gets here,
        // while loadBitmap and deleteBitmap check for the null file.
        return TextUtils.isEmpty(filePath) ? null : new File(imageDir, filePath);
    }

    @Override
    public void saveBitmap(Context context, String cacheName, Bitmap bitmap) {
        if (bitmap != null && !TextUtils.isEmpty(cacheName)) {
            File imageFile = getImageCacheFile(context.getCacheDir(), cacheName);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality of 100 has no effect; the boolean returned by
                // compress is not checked.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A missing or unwritable file throws FileNotFoundException, which is an
                // IOException and is logged here rather than propagated.
                Ohtips.Log.e("Exception writing cache image", e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }

            }

        }
    }

    @Override
    public Bitmap loadBitmap(Context context, String cacheName) {
        Bitmap bitmap = null;
        File imageFile = getImageCacheFile(context.getCacheDir(), cacheName);
        // A missing, unnamed or zero-length file returns null without reading or deleting
        // anything.
        if (imageFile != null && imageFile.exists() && imageFile.length() != 0L) {
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            // The cached image is consumed once, whether it decoded or not
            if (bitmap != null) {
                imageFile.delete();
            } else {
                imageFile.delete();
            }
        }

        return bitmap;
    }

    @Override
    public boolean deleteBitmap(Context context, String cacheName) {
        boolean result = false;
        try {
            File imageFile = getImageCacheFile(context.getCacheDir(), cacheName);
            // A file that is absent, empty or unnamed counts as already deleted and reports true;
            // false comes only from a failed delete or from an exception.
            if (imageFile == null || !imageFile.exists() || imageFile.length() == 0L) {
                result = true;
            } else {
                result = imageFile.delete();
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    @Nullable
    public TipsList loadTips(Context context) {
        // The file is copied in 1024-byte chunks into an in-memory stream before deserializing.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        FileInputStream fis = null;

        try {
            String[] list = context.fileList();
            if (list == null) {
                return null;
            }

            // Checking the private file list first turns "no config yet" into a plain null instead
            // of a FileNotFoundException.
            if (!Arrays.asList(list).contains("ohtipsConfig.file")) {
                return null;
            }

            fis = context.openFileInput("ohtipsConfig.file");
            if (fis == null) {
                return null;
            }

            int n;
            while ((n = fis.read(buffer)) != -1) {
                stream.write(buffer, 0, n);
            }

            byte[] fbuffer = stream.toByteArray();
            // Any failure while deserializing, including a ClassCastException from this cast, is
            // caught below and yields null.
            TipsList config = (TipsList) ObjectToByteArrayUtil.deserializeAs(fbuffer, TipsList.class);
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
