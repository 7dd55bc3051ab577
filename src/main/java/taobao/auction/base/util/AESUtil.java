/*
 * Decrypts hex-encoded AES data into a String, with either a default key built at class load or a
 * key the caller passes.
 */
package taobao.auction.base.util;

import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Computed once when the class loads, from fixed text and the current year value, and then
     * kept for the life of the process.
     */
    private static String defaultKey = "KEY_PREFIX" + Calendar.getInstance().getTime().getYear() + "KEY_SUFFIX";

    public static String decrypt(String encode) throws Exception {
        return decryptWithKey(defaultKey, encode);
    }

    public static String decryptWithKey(String key, String encode) throws Exception {
        // The key string's default-charset bytes are used directly as the AES key, so their length
        // must be a valid AES key size.
        byte[] original = aesDecrypt(key.getBytes(), hexToBytes(encode));
        return new String(original);
    }

    private static byte[] aesDecrypt(byte[] key, byte[] byteContent) throws Exception {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        // Plain "AES" lets the provider choose its default mode and padding, so the data must have
        // been encrypted with the same defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, spec);
        byte[] result = cipher.doFinal(byteContent);
        return result;
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex digits per byte, so an odd trailing digit is dropped; "ff" parses to 255 and
        // becomes byte -1, and a non-hex pair throws NumberFormatException.
        byte[] bs = new byte[hex.length() / 2];
        for (int i = 0; i < bs.length; ++i) {
            bs[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bs;
    }
}
