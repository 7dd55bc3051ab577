/*
 * Stand-in for the update SDK's helpers (not part of the app).
 */
package com.alibaba.android.update;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpdateUtils {

    /** The MD5 of a file as lower-case hex, or null when it cannot be read. */
    public static String d(String path) {
        if (path == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md5.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
