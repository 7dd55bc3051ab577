package taobao.auction.base.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads bitmaps stored on disk in the "imagesTemp" folder of the cache directory, without going to the network.
 */
public class SimpleLocalDiskImageHelper {
    /**
     * Returns the tmp directory, create it if necessary
     */
    private static File getImagesTempDir(File rootPath) {
        final File imagesDir = new File(rootPath, "imagesTemp");
        // The result of mkdirs is ignored; if it fails, the file is simply not found and
        // loadBitmap returns null.
        if (!imagesDir.isDirectory()) {
            imagesDir.mkdirs();
        }
        return imagesDir;
    }

    /**
     * Returns the temp file, create the tmp directory if necessary
     */
    private static File getTempFile(File rootPath, String url) {
        final File imagesDir = getImagesTempDir(rootPath);
        // The cache key is used as the file name as is, so a "/" in it points into a subdirectory.
        return new File(imagesDir, url);
    }

    /**
     * Loads the bitmap stored under the given cache key; a file that can't be decoded is deleted.
     * 
     * @return Bitmap 或者 null
     */
    public static Bitmap loadBitmap(Context context, String cacheKey) {
        final File imageFile = getTempFile(context.getCacheDir(), cacheKey);
        // Empty files are skipped but not deleted. Even a miss creates the imagesTemp directory.
        if (imageFile.exists() && imageFile.length() != 0) {
            final Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmap == null) {
                // Deleted so later calls miss at once instead of decoding the same bad file again.
                imageFile.delete();
            }
            return bitmap;
        }
        return null;
    }
}
