/*
 * Turns cache keys into fixed-length hex file names and decodes stored image bytes.
 */
package taobao.auction.base.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.security.MessageDigest;

/**
 * Helpers of the disk cache: file-safe keys and decoding stored images.
 */
public class Util {

    /** the MD5 of the key in hex: safe as a cache file name whatever the key holds */
    public static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps each byte to 0..255, so a byte of -1 prints as ff; the 16 digest
                // bytes give 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Without MD5 or UTF-8 support, the key's hashCode with the sign bit cleared is used,
            // written in decimal.
            return String.valueOf(key.hashCode() & 0x7fffffff);
        }
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
