/*
 * Static helpers that read a response's header map and body: detecting gzip encoding, working out
 * the body length and status code, inflating gzip bytes, resolving a redirect target, saving
 * Set-Cookie headers and flattening an Apache header list. Each helper is independent and takes
 * its input as parameters, so the only state involved is what the callers pass in and the shared
 * CookieManager and StrategyCenter singletons. Parse failures are logged or printed and turned
 * into a fallback value such as -1, 0, null or an empty map instead of being thrown.
 */
package anetwork.channel.anet;

import android.text.TextUtils;

import anet.channel.strategy.StrategyCenter;

import anetwork.channel.cookie.CookieManager;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.ByteArrayPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;

public class ResponseHelper {
    private static final String TAG = "ANet.ResponseHelper";
    private static final String STATUS_CODE = ":status";
    private static final String HTTP_LENGTH = "content-length";
    private static final String CONTENT_ENCODING = "content-encoding";
    private static final String VERSION_ZERO_HEADER = "Set-cookie";
    private static final String VERSION_ONE_HEADER = "Set-cookie2";
    private static final String M_BIN_LENGTH = "m-bin-length";

    public ResponseHelper() {
    }

    /**
     * Looks the header up with the exact lowercase key and checks only its first value; on a gzip
     * match the header is removed from the map, so the body is treated as already decoded from
     * then on.
     */
    public static boolean parseContentEncoding(Map<String, List<String>> respHeaders) {
        if (respHeaders != null) {
            List<String> values = respHeaders.get(CONTENT_ENCODING);
            if (values != null && "GZIP".equalsIgnoreCase(values.get(0))) {
                respHeaders.remove(CONTENT_ENCODING);
                return true;
            }
        }

        return false;
    }

    /**
     * Missing or unparsable content-length leaves the result at 0, and m-bin-length overrides it
     * when parsed. For example content-length "120" with no m-bin-length yields 120, while adding
     * m-bin-length "80" yields 80.
     */
    public static int parseBodyLength(Map<String, List<String>> headers) {
        int bodyLegth = 0;

        String bin_length_val;
        try {
            bin_length_val = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, "content-length");
            if (StringUtils.isNotBlank(bin_length_val)) {
                bodyLegth = Integer.valueOf(bin_length_val);
            } else {
                TBSdkLog.i("ANet.ResponseHelper", "[parseBodyLength]there is no Content-Length response header field ");
            }
        } catch (Exception e) {
            TBSdkLog.i("ANet.ResponseHelper", "[parseBodyLength]content-length prase exception");
        }

        int mBinLength;
        try {
            bin_length_val = HeaderHandlerUtil.getSingleHeaderFieldByKey(headers, "m-bin-length");
            if (StringUtils.isNotBlank(bin_length_val)) {
                mBinLength = Integer.valueOf(bin_length_val);
            } else {
                mBinLength = -1;
            }
        } catch (Exception e) {
            TBSdkLog.i("ANet.ResponseHelper", "[parseBodyLength]m-bin-length prase exception");
            mBinLength = -1;
        }

        // m-bin-length, when present, takes precedence over content-length
        return mBinLength != -1 ? mBinLength : bodyLegth;
    }

    public static int parseStatusCode(Map<String, List<String>> headers) {
        if (headers != null) {
            try {
                // Reads the ":status" pseudo-header; a missing key, an empty list or a non-numeric
                // value all fall into the catch and give -1.
                return Integer.valueOf(headers.get(":status").get(0));
            } catch (Exception e) {
                TBSdkLog.i("ANet.ResponseHelper", "status code prase exception");
            }
        }

        return -1;
    }

    /**
     * Returns null for null input or on any read error, otherwise the fully inflated bytes.
     */
    public static byte[] unGZip(byte[] bytes) {
        byte[] decodeBytes = null;
        ByteArrayOutputStream os = null;
        GZIPInputStream gis = null;
        ByteArrayInputStream bais = null;
        if (bytes != null) {
            try {
                bais = new ByteArrayInputStream(bytes);
                gis = new GZIPInputStream(bais);
                // A pooled 1024-byte buffer is borrowed and returned with recycle once the output
                // is collected; reads are bounded by its data length rather than the array size.
                ByteArray byteArray = ByteArrayPool.getInstance().retrieve(1024);
                // The compressed length is used only as the starting capacity; the stream grows as
                // the inflated data exceeds it.
                os = new ByteArrayOutputStream(bytes.length);

                int byteCount;
                while ((byteCount = gis.read(byteArray.getByteArray(), 0, byteArray.getDataLength())) != -1) {
                    os.write(byteArray.getByteArray(), 0, byteCount);
                }

                os.flush();
                decodeBytes = os.toByteArray();
                byteArray.recycle();
            } catch (IOException e) {
                TBSdkLog.w("ANet.ResponseHelper", "unzip error.", e);
            } catch (Exception e) {
                TBSdkLog.w("ANet.ResponseHelper", "unzip error.", e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        TBSdkLog.w("ANet.ResponseHelper", "close stream error.", e);
                    }
                }

                if (gis != null) {
                    try {
                        gis.close();
                    } catch (IOException e) {
                        TBSdkLog.w("ANet.ResponseHelper", "close stream error.", e);
                    }
                }

                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        TBSdkLog.w("ANet.ResponseHelper", "close stream error.", e);
                    }
                }

            }
        }

        return decodeBytes;
    }

    public static URL tryGetRedirectLocation(RequestConfig requestConfig, int stataus, Map<String, List<String>> headers) {
        URL redirectUrl = null;
        // Any 3xx except 304 counts as a redirect, so 302 qualifies while 304 Not Modified does
        // not.
        boolean isRedirectStatus = stataus >= 300 && stataus < 400 && stataus != 304;
        if (requestConfig != null && requestConfig.isAllowRedirect() && isRedirectStatus) {
            List<String> value = null;

            // the last matching Location header wins
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key.equalsIgnoreCase("Location")) {
                    value = entry.getValue();
                }
            }

            if (value != null && value.size() > 0) {
                String locationValue = value.get(0);
                if (locationValue != null) {
                    // Absolute and protocol-relative locations are passed to StrategyCenter for
                    // formalizing; if that returns null the raw value is parsed, and a "//" value
                    // then has no protocol, so the URL constructor throws and null is returned.
                    if (locationValue.startsWith("http://") || locationValue.startsWith("https://") || locationValue.startsWith("//")) {
                        try {
                            String formalizediUrl = StrategyCenter.getInstance().getFormalizeUrl(locationValue);
                            redirectUrl = formalizediUrl == null ? new URL(locationValue) : new URL(formalizediUrl);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // relative location, resolved against the original request URL
                        try {
                            redirectUrl = new URL(requestConfig.getOrigUrl(), locationValue);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return redirectUrl;
    }

    /**
     * Header names are matched case-insensitively, and CookieManager.sync runs once after each
     * matching header's values are stored. The host argument is not read. Any exception stops the
     * loop silently, so cookies stored before it remain.
     */
    public static void storeCookies(String url, Map<String, List<String>> headerFilelds, String host) {
        if (url != null && headerFilelds != null) {
            try {
                for (Map.Entry<String, List<String>> header : headerFilelds.entrySet()) {
                    String key = header.getKey();
                    if (key != null && (key.equalsIgnoreCase("Set-cookie") || key.equalsIgnoreCase("Set-cookie2"))) {
                        for (String v : header.getValue()) {
                            CookieManager.setCookie(url, v);
                        }

                        CookieManager.sync();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Values for a repeated name are joined with commas in list order, so Accept "a" then Accept
     * "b" gives "a,b"; names are compared case-sensitively by the HashMap. Headers with a null
     * name or value are skipped. A null or empty list returns Collections.EMPTY_MAP, which rejects
     * put calls.
     */
    public static Map<String, String> headerListToMap(List<Header> headerList) {
        Map<String, String> headerMap;
        if (headerList != null && !headerList.isEmpty()) {
            headerMap = new HashMap();

            // Iteration holds the list's monitor, which excludes other code that also locks the
            // list while changing it, though not unsynchronized writers.
            synchronized (headerList) {
                for (int i = 0; i < headerList.size(); ++i) {
                    Header header = headerList.get(i);
                    if (header != null) {
                        String name = header.getName();
                        String value = header.getValue();
                        if (name != null && value != null) {
                            String oldValue = headerMap.get(name);
                            String newValue;
                            // An earlier empty value is replaced instead of joined, which avoids a
                            // leading comma.
                            if (!TextUtils.isEmpty(oldValue)) {
                                newValue = oldValue + "," + value;
                            } else {
                                newValue = value;
                            }

                            headerMap.put(name, newValue);
                        }
                    }
                }
            }
        } else {
            headerMap = Collections.EMPTY_MAP;
        }

        return headerMap;
    }
}
