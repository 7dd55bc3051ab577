/*
 * Gzips bytes in memory; any exception gives null.
 */
package mtopsdk.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/** Stand-in for the mtop client SDK's gzip helper. */
public class GzipUtil {

    public static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
