/*
 * Produces a persistent client identifier for the device and keeps it encrypted in
 * SharedPreferences. getOrCreateClientId first reads and decrypts the stored value. Only if that
 * is blank does it collect device info, pack it behind two fixed two-byte headers into a 24-byte
 * buffer, interleave six HOTP-derived bytes and Base64-encode the 30-byte result. The id it ends
 * with is then encrypted and written back, replacing every entry in that preferences file.
 */
package com.alipay.mobilesecuritysdk.deviceID;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobilesecuritysdk.util.Base64Util;
import com.alipay.mobilesecuritysdk.util.ByteUtil;
import com.alipay.mobilesecuritysdk.util.CommonUtils;
import com.alipay.mobilesecuritysdk.util.HotpExUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceClientIdManager {
    private static Profile profile = new Profile();

    private static final byte[] prefixBytes = new byte[]{127, 126};
    private static final byte[] tagBytes = new byte[]{-112, -122};
    private static final int[] insertPositions = new int[]{7, 14, 15, 17, 21, 23};

    public static String getOrCreateClientId(Context context) {
        String clientId = readStoredId(context);
        if (CommonUtils.isBlank(clientId)) {
            String deviceInfo = CollectDeviceInfo.getInstance().getDeviceInfo(context);
            clientId = buildClientId(deviceInfo);
        }
        // Runs on both paths, so an id that was read back is also rewritten on each call.
        storeId(context, clientId);
        return clientId;
    }

    public static String buildClientId(String deviceRaw) {

        // Blank input falls back to a random UUID string, so two calls with blank input give
        // different ids.
        if (CommonUtils.isBlank(deviceRaw)) {
            deviceRaw = UUID.randomUUID().toString();
        }

        byte[] raw19ByteArray = CommonUtils.toBytes(deviceRaw);

        // Layout is bytes 0-1 prefix, 2-3 tag, then the device bytes from offset 4, for 24 bytes
        // in total (2 + 2 + 20).
        byte[] clientIdRaw23Bytes = new byte[2 + 2 + 20];
        ByteUtil.copy(clientIdRaw23Bytes, prefixBytes, 0);
        ByteUtil.copy(clientIdRaw23Bytes, tagBytes, prefixBytes.length);
        ByteUtil.copy(clientIdRaw23Bytes, raw19ByteArray, prefixBytes.length + tagBytes.length);

        // mixBytes returns null on any failure, which makes this method return null.
        byte[] clientId = mixBytes(clientIdRaw23Bytes);

        if (clientId != null) {
            String encoded = Base64Util.encode(clientId);
            return encoded;
        }
        return null;
    }


    // 将HOTP生成的字节插入到insertPositions所列的位置，其余位置按顺序填入源字节
    private static byte[] mixBytes(byte[] array23Bytes) {


        byte[] finalArray = null;
        if (array23Bytes != null) {
            // 24 + 6 = 30 bytes. Indices 7, 14, 15, 17, 21 and 23 take salt bytes 0..5 in order,
            // and every other index takes the next source byte. So source bytes 0-6 land at
            // indices 0-6, byte 7 lands at index 8, and the last source byte, 23, lands at index
            // 29.
            finalArray = new byte[24 + insertPositions.length];
            try {
                byte[] salt = HotpExUtil.generate(array23Bytes, 6);

                int indexSrc = 0;
                int indexSalt = 0;
                for (int i = 0; i < finalArray.length; i++) {

                    boolean isSaltPos = false;
                    for (int posSalt : insertPositions) {
                        if (i == posSalt) {
                            isSaltPos = true;
                            break;
                        }
                    }
                    if (isSaltPos) {
                        // Any exception in this loop, such as a salt array shorter than six bytes,
                        // discards the partial array and returns null.
                        finalArray[i] = salt[indexSalt];
                        indexSalt++;
                    } else {
                        finalArray[i] = array23Bytes[indexSrc];
                        indexSrc++;
                    }

                    // Stops once all source bytes are used; with these sizes that happens at the
                    // final index, 29, so every slot is filled.
                    if (indexSrc >= array23Bytes.length) {
                        break;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return finalArray;
    }

    public static String readStoredId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("apdidc_id",
                Context.MODE_PRIVATE);
        String stored = profile.readValue(preferences, "apdidc_id");

        // A missing or blank entry returns null so the caller builds a new id; otherwise the
        // stored value is decrypted.
        if (CommonUtils.isBlank(stored)) {
            return null;
        } else {
            return SecurityUtils.decrypt(SecurityUtils.getKey(), stored);
        }
    }

    public static void storeId(Context context, String clientId) {

        try {
            String encryptedClientId = SecurityUtils.encrypt(SecurityUtils.getKey(),
                    clientId);
            // A blank ciphertext returns early and leaves any existing stored value untouched.
            if (CommonUtils.isBlank(encryptedClientId)) {
                return;
            }

            SharedPreferences preferences = context.getSharedPreferences("apdidc_id",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                // Wipes every key in the apdidc_id file before writing, so the file holds only the
                // id afterwards.
                editor.clear();
            }
            editor.putString("apdidc_id", encryptedClientId);

            editor.commit();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so getOrCreateClientId still returns the
            // id.
            logError(LOG.formatException(e));
        }
    }

    private static void logError(String errMsg) {
        List<String> args = new ArrayList<String>();
        args.add(errMsg);
        LOG.logMessages(args);
    }

}
