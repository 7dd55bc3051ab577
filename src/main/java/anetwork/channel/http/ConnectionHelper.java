/*
 * Makes one HTTP or HTTPS request attempt over HttpURLConnection and packs the outcome into a
 * Result. connect picks the IP-form or original URL and checks that a network is up. It then
 * builds the connection through getConnection, which chooses a proxy, applies TLS settings in
 * supportHttps and sets timeouts, headers and method in setConnectionProp. It writes a POST body,
 * reads headers (storing cookies) and then either records a redirect target in the config or
 * streams the body to the Repeater. Exceptions inside the attempt become negative codes and retry
 * flags, Statistics is told of each stage, and a lazily built default SSL socket factory is kept
 * in a static field shared by all calls.
 */
package anetwork.channel.http;

import android.os.Build;

import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.https.SSLTunnelSocketFactory;
import anetwork.channel.ssl.ANetX509TrustManager;
import anetwork.channel.statist.Statistics;
import anetwork.channel.util.ByteArray;
import anetwork.channel.util.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * All members are static; the only state kept between calls is the cached default SSL socket
 * factory.
 */
public class ConnectionHelper {

    private final static String TAG = "ANet.ConnectionHelper";
    private static final String POST = "POST";

    /**
     * Used by supportHttps whenever NetworkSdkSetting supplies no hostname verifier of its own.
     */
    public static final HostnameVerifier STRICT_HOST_NAME_VERIFIER = new StrictHostnameVerifier();
    /**
     * Stays null until the first HTTPS request made without a factory from NetworkSdkSetting;
     * supportHttps then builds it once and reuses it for later connections.
     */
    private static SSLSocketFactory defaultSSLSocketFactory = null;

    /**
     * httpCode ends as the real status or a negative code: -6 no URL, -2 no network, -3 SSL
     * handshake failure, -1 timeouts and other exceptions. Retrying is left to the caller:
     * needRetry is set only for connect timeouts and ConnectException, forceRetry for a 500 on an
     * IP-form URL, and needRedirect when a followed redirect has rewritten the config.
     */
    public static Result connect(RequestConfig config, Repeater repeater, Statistics statistics) {
        String seqNo = statistics.getSeqNo();

        int httpCode = 0;
        Result result = new Result();
        boolean needRetry = false;
        boolean forceRetry = false;
        byte[] out = null;
        Map<String, List<String>> header = null;

        URL url = null;
        // The IP-form URL is used only when both the config and NetworkStatusHelper allow it.
        // Otherwise the flag is cleared so that the 500 fallback below does not treat the request
        // as an IP request.
        if (config.isIpRequest() && NetworkStatusHelper.isIpRequest()) {
            url = config.getIpUrl();
        }
        if (null == url) {
            url = config.getOrigUrl();
            config.setIpRequest(false);
        }
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, seqNo, "REQUEST_URL:" + url);
        }
        // With no URL nothing is sent and Statistics gets no exception event; only the trace calls
        // at the end run.
        if (url == null) {
            httpCode = -6;
        } else if (!NetworkStatusHelper.isNetworkAvailable()) {
            statistics.onException(-2, "NO NET", null);
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, seqNo, "no network");
            }
            httpCode = -2;
        } else {
            HttpURLConnection conn = null;
            try {
                statistics.onStarted();
                // A null connection skips all network work and leaves httpCode at 0.
                conn = (HttpURLConnection) getConnection(config, url, seqNo);
                if (conn != null) {

                    // The statistics stages are reported in a fixed order: started, DNS, connected
                    // and posted. connect() itself does the name lookup and TCP setup.
                    if (statistics.isNeedTrace()) {
                        statistics.onTraceRequest(conn, config);
                    }
                    // dns
                    statistics.onDnsed();
                    conn.connect();

                    // 建立tcp链接完成
                    statistics.onConnected();
                    // Only POST writes a body. Write errors are swallowed inside postData, so the
                    // status is still read afterwards.
                    postData(conn, config, seqNo);

                    // 写入请求完成
                    statistics.onPosted();
                    statistics.onTraceRequestBody(config.getClonedRequestBody());
                    httpCode = conn.getResponseCode();
                    if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                        TBSdkLog.i(TAG, seqNo, "[connect]responseCode=" + httpCode);
                    }
                    // A 500 from an IP-form URL switches the config back to the original host and
                    // asks for a forced retry. Headers and body are not read, so result.header
                    // stays null.
                    if (httpCode == 500 && config.isIpRequest()) {// 容灾
                        config.setIpRequest(false);
                        forceRetry = true;
                    }

                    else {
                        header = readResponseHeads(conn, seqNo);
                        statistics.onResponseCode(httpCode, header);
                        if (checkNeedRedirect(httpCode) && config.getFollowRedirects()) {
                            String location = conn.getHeaderField("Location");
                            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                                TBSdkLog.i(TAG, seqNo, "[connect] 302 redirect location: " + location);
                            }
                            if (location != null) {
                                if (location.startsWith("http")) {
                                    config.updateRequest(new URL(location));
                                } else {
                                    // A protocol-relative location such as "//host/path" is given
                                    // the scheme of the current URL.
                                    if (location.startsWith("//")) {
                                        config.updateRequest(new URL(url.getProtocol() + ":" + location));
                                    } else {
                                        config.updateRequest(new URL(url, location));
                                    }
                                }
                                // The redirect response body is not read and the Repeater is not
                                // notified; the config now holds the new URL for the next attempt.
                                result.needRedirect = true;
                            } else {
                                // A 3xx with no Location header is passed on as the final status,
                                // but its body is not read, so out stays null.
                                repeater.onResponseCode(httpCode, header);
                            }
                        } else {
                            repeater.onResponseCode(httpCode, header);
                            // Can throw IOException mid-body; that lands in the handlers below,
                            // with httpCode already holding the real status.
                            out = readResponseContent(conn, repeater, statistics, config);
                        }
                    }
                }
            } catch (SocketTimeoutException e) {
                // Only an unset code is replaced. A read timeout after a 200 status keeps httpCode
                // at 200 rather than -1.
                if (httpCode == 0) {
                    httpCode = -1;
                }
                statistics.onSocketTimeout(url);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[connect]SocketTimeout url=" + url + NetworkStatusHelper.getNetworkDetail(), e);
                }
            } catch (ConnectTimeoutException e) {
                if (httpCode == 0) {
                    httpCode = -1;
                }
                statistics.onConnectTimeout(url);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[connect]ConnectTimeout url=" + url + NetworkStatusHelper.getNetworkDetail(), e);
                }
                needRetry = true;
            } catch (ConnectException e) {
                httpCode = (httpCode == 0) ? (-1) : httpCode;
                statistics.onException(httpCode, "HTTP ConnectException", e);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[connect]ConnectException", e);
                }
                needRetry = true;
            } catch (SSLHandshakeException e) {
                httpCode = (httpCode == 0) ? (-3) : httpCode;
                statistics.onException(httpCode, "HTTP SSLHandshakeException", e);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[connect]SSL certificate error.", e);
                }
            } catch (Throwable e) {
                if (httpCode == 0) {
                    httpCode = -1;
                }
                statistics.onException(httpCode, "HTTP Exception", e);
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[connect]Exception occur url=" + url + NetworkStatusHelper.getNetworkDetail(), e);
                }
            } finally {
                // Runs on every outcome, including redirects and forced retries, so each attempt
                // releases its connection.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Throwable e) {
                        TBSdkLog.w(TAG, seqNo, "[connect]http disconnect Exception.", e);
                    }
                }
            }
        }

        // Filled on every path, including the -6 and -2 early exits, where out and header stay
        // null.
        result.httpCode = httpCode;
        result.out = out;
        result.needRetry = needRetry;
        result.header = header;
        result.forceRetry = forceRetry;
        statistics.onTraceResponse(httpCode, header);
        statistics.onTraceResponseBody(out);
        statistics.onTrace();
        return result;
    }

    /**
     * True for 3xx except 304 Not Modified, which carries no new location. Examples: 300, 302 and
     * 307 give true; 304, 200 and 400 give false.
     */
    public static boolean checkNeedRedirect(int responseCode) {
        return responseCode >= 300 && responseCode < 400 && responseCode != 304;
    }

    /**
     * Writes the request body only for POST, using RequestConfig.postData. Failures are logged and
     * not rethrown, so connect carries on to read a response. The stream is flushed before closing
     * so buffered bytes are sent.
     */
    private static void postData(HttpURLConnection conn, RequestConfig config, String seqNo) {
        if (POST.equalsIgnoreCase(config.getMethod())) {
            TBSdkLog.i(TAG, seqNo, "[postData]");
            OutputStream out = null;
            try {
                out = conn.getOutputStream();
                config.postData(out);
            } catch (Exception e) {
                TBSdkLog.w(TAG, seqNo, "[postData] post data error");
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        TBSdkLog.w(TAG, seqNo, "[postData]close outputstream error");
                    }
                }
            }
        }
    }

    /**
     * Returns null when no stream can be had. Otherwise it returns the whole decoded body while
     * also handing each chunk to the Repeater as it arrives. If getInputStream throws
     * FileNotFoundException, which HttpURLConnection raises for some error statuses such as 404,
     * the error stream is read instead. Read failures are rethrown for connect to map.
     */
    private static byte[] readResponseContent(HttpURLConnection conn, Repeater repeater, Statistics statistics, RequestConfig config) throws IOException {
        if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, statistics.getSeqNo(), "[readResponseContent]");
        }
        String seqNo = statistics.getSeqNo();
        InputStream in = null;
        try {
            in = conn.getInputStream();
        } catch (FileNotFoundException e1) {
            try {
                in = conn.getErrorStream();
            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, seqNo, "[readResponseContent]getErrorStream error origin url:" + config.getOrigUrl(), e);
                }
            }
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                TBSdkLog.w(TAG, seqNo, "[readResponseContent]getInputStream error origin url:" + config.getOrigUrl(), e1);
            }
        }

        if (in == null) {
            return null;
        } else {
            byte[] totalResponseBody = null;

            DataInputStream dis = null;
            String contentEncoding = conn.getContentEncoding();
            GZIPInputStream gin = null;
            // compareTo == 0 is an exact, case-sensitive match, so only the literal value "gzip"
            // is decompressed.
            if (contentEncoding != null && "gzip".compareTo(contentEncoding) == 0) {
                gin = new GZIPInputStream(in);
                dis = new DataInputStream(gin);
            } else {
                dis = new DataInputStream(in);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[2048];
            boolean firstReceive = true;
            int dataLength, totalLength = 0;
            // Is -1 when the response has no Content-Length; it is passed to the Repeater cast to
            // int.
            long connectionLength = conn.getContentLength();
            try {
                do {
                    dataLength = dis.read(buffer, 0, 2048);
                    if (dataLength != -1) {

                        // buffer is overwritten on the next read, so each chunk is copied into its
                        // own pooled array before being handed to the Repeater.
                        ByteArray bArray = ByteArrayPool.getInstance().retrieve(dataLength);
                        System.arraycopy(buffer, 0, bArray.getByteArray(), 0, dataLength);
                        baos.write(buffer, 0, dataLength);

                        if (firstReceive) {
                            statistics.onDataFirstReceived();
                            firstReceive = false;
                        }
                        // Counts reads, not bytes. If reads return 2048, 2048 and 904 bytes, the
                        // Repeater sees indices 1, 2 and 3 with those lengths.
                        totalLength++;
                        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                            TBSdkLog.d(TAG, seqNo, "[readResponseContent] index:" + totalLength + " dataLength:" + dataLength);
                        }
                        repeater.onDataReceiveSize(totalLength, (int) connectionLength, bArray);
                    } else {
                        break;
                    }
                } while (true);

                totalResponseBody = baos.toByteArray();
            } catch (Exception e) {
                TBSdkLog.w("TAG", seqNo, "[readResponseContent]readResponseContent error", e);
                // Rethrown so connect can set the failure code; onDataFinished is then skipped.
                throw e;
            } finally {
                // All stream layers are closed on success and on failure, and close errors are
                // ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                    }
                }
                if (gin != null) {
                    try {
                        gin.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The reported length is the size after gzip decoding, not the transferred size.
            statistics.onDataFinished(totalResponseBody == null ? 0 : totalResponseBody.length);
            return totalResponseBody;

        }
    }

    /**
     * Returns the connection's header map as is and stores its cookies under the connection's
     * current URL. Calling getHeaderFields also waits for the response headers.
     */
    public static Map<String, List<String>> readResponseHeads(HttpURLConnection conn, String seqNo) {

        Map<String, List<String>> map = conn.getHeaderFields();
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, seqNo, "[readResponseHeads] header" + map);
        }
        ResponseHelper.storeCookies(conn.getURL().toString(), map, seqNo);

        return map;
    }

    /**
     * The system proxy is used only if it is set and this is a retry, with a current retry count
     * other than zero. On WiFi any retry qualifies; on mobile the proxy type must be "wap". For
     * example, on WiFi with a system proxy the first attempt goes direct and retry 1 goes through
     * the proxy.
     */
    public static URLConnection getConnection(RequestConfig config, URL url, String seqNo) throws IOException {
        Proxy proxy = null;
        boolean tryProxy = false;
        if (android.net.Proxy.getDefaultHost() != null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
        }
        NetworkStatusHelper.NetworkStatus currentStatus = NetworkStatusHelper.getStatus();
        if (currentStatus == NetworkStatusHelper.NetworkStatus.WIFI) {
            if (config.getCurrentRetryTimes() != 0) {
                tryProxy = true;
            }
        } else {
            if (currentStatus.isMobile()) {
                String proxyType = NetworkStatusHelper.getProxyType();
                if (proxyType.equals("wap") && config.getCurrentRetryTimes() != 0) {
                    tryProxy = true;
                }
            }
        }

        HttpURLConnection conn = null;
        if (proxy != null && tryProxy) {
            conn = (HttpURLConnection) url.openConnection(proxy);
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        String protocol = url.getProtocol();
        // The scheme match ignores case, so "HTTPS" URLs are set up too.
        if ("https".equalsIgnoreCase(protocol)) {
            supportHttps(conn, config, seqNo);
        }

        // Timeouts, headers and method must be set before connect() is called in connect.
        setConnectionProp(conn, config, seqNo);
        return conn;
    }

    @SuppressWarnings("deprecation")
    private static void supportHttps(HttpURLConnection conn, RequestConfig config, String seqNo) {
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            TBSdkLog.i(TAG, seqNo, "[supportHttps]Froyo 以下版本不支持https");
        } else {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            HttpHost wapProxy = NetworkStatusHelper.getHttpsProxyInfo();
            // When NetworkStatusHelper reports an HTTPS proxy, a tunnelling socket factory is set
            // with that host, port and the request's user agent.
            if (wapProxy != null) {
                SSLTunnelSocketFactory sslTunnelSocketFactory = new SSLTunnelSocketFactory(wapProxy.getHostName(),
                        wapProxy.getPort(), null, config.getUserAgent());
                httpsConn.setSSLSocketFactory(sslTunnelSocketFactory);
            }

            try {
                SSLSocketFactory sSLSocketFactory = NetworkSdkSetting.getSSLSocketFactory();
                if (sSLSocketFactory == null) {
                    // Built once and reused for later connections that have no configured factory.
                    if (defaultSSLSocketFactory == null) {
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        TrustManager[] xtmArray = new TrustManager[]{new ANetX509TrustManager()};
                        sslContext.init(null, xtmArray, null);
                        defaultSSLSocketFactory = sslContext.getSocketFactory();
                    }
                    sSLSocketFactory = defaultSSLSocketFactory;
                }
                httpsConn.setSSLSocketFactory(sSLSocketFactory);

            } catch (Exception e) {
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.e(TAG, seqNo, "[supportHttps]set CA verify error.", e);
                }
            }

            // A verifier set in NetworkSdkSetting takes precedence; otherwise strict hostname
            // matching applies.
            HostnameVerifier hostnameVerifier = NetworkSdkSetting.getHostnameVerifier() == null ? STRICT_HOST_NAME_VERIFIER : NetworkSdkSetting.getHostnameVerifier();
            httpsConn.setHostnameVerifier(hostnameVerifier);
        }
    }

    /**
     * A null connection is ignored. Every setting here must happen before the connection is
     * opened, because HttpURLConnection rejects most of these calls once it is connected.
     */
    private static void setConnectionProp(HttpURLConnection conn, RequestConfig config, String seqNo) {
        if (conn != null) {

            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());

            conn.setRequestProperty("User-Agent", config.getUserAgent());
            conn.setRequestProperty("TB-UA", config.getTbUa());
            conn.setRequestProperty("Accept-Encoding", config.getAcceptencoding());
            conn.setRequestProperty("Connection", "keep-alive");

            List<Header> headers = config.getHeaders();
            // The lock is held while iterating, so the list stays consistent with other code that
            // locks the same list. addRequestProperty appends, so a config header named like one
            // set above adds a second value instead of replacing it.
            if (null != headers && headers.size() > 0) {
                synchronized (headers) {
                    for (int i = 0; i < headers.size(); i++) {
                        Header header = headers.get(i);
                        if (null != header) {
                            conn.addRequestProperty(header.getName(), header.getValue());
                        }
                    }
                }
            }
            if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNo, "[setConnectionProp] props:" + conn.getRequestProperties());
            }

            // Redirects are handled by connect according to getFollowRedirects, so the connection
            // must not follow them by itself.
            conn.setInstanceFollowRedirects(false);
            try {
                // An unsupported method raises ProtocolException; it is logged, and the connection
                // keeps its default GET.
                conn.setRequestMethod(config.getMethod());
                if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, seqNo, "REQUEST_METHOD:" + config.getMethod());
                }

            } catch (ProtocolException e) {
                if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                    TBSdkLog.w(TAG, seqNo, "conn.setRequestMethod error.", e);
                }
            }
            // setDoOutput must be true before postData calls getOutputStream.
            if (POST.equalsIgnoreCase(config.getMethod())) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }
            // Setting this system property turns off keep-alive for the whole process on these old
            // SDK levels, not just for this connection.
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }

        }
    }

}
