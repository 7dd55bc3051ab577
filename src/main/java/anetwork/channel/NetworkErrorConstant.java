/*
 * Defines integer result codes for network calls, with 200 for success and negative values for
 * failure kinds. A static table maps most of them to human-readable descriptions, and getErrMsg
 * looks a code up there.
 */
package anetwork.channel;

import android.util.SparseArray;

public class NetworkErrorConstant {

    public static final int HTTP_SC_OK = 200;

    public static final int API_NETWORK_ERROR = -1;

    public static final int API_SSL_CERTIFICATE_ERROR = -3;

    public static final int API_NO_NETWORK_ERROR = -2;

    public static final int API_READ_RESPONSE_ERROR = -4;

    public static final int API_CONN_CANCEL = -5;

    public static final int API_URL_ERROR = -6;

    public static final int API_SPDY_RETRY_ERROR = -7;

    public static final int API_SPDY_PROTOCOL_ERROR = -8;

    public static final int API_SPDY_STREAM_CLOSE_ERROR = -9;

    public static final int API_SPDY_TIMEOUT_ERROR = -10;

    public static final int API_SPDY_SESSION_FAILED = -11;

    public static final int API_REMOTE_CALL_FAILED = -12;

    public static final int API_SPDY_SSL_FAILED = -13;

    public static final int API_ACCS_CONNECT_FAILED = -14;

    public static final int API_ACCS_REQUEST_FAILED = -15;

    public static final int API_ACCS_TIMEOUT_ERROR = -16;

    public static final int API_ACCS_COMMON_FAILED = -17;

    public static final int API_REQUEST_TIMEOUT = -20;

    /**
     * Filled once in the static block below; it is not changed afterwards by this class.
     */
    static SparseArray<String> errDesc = new SparseArray<>();

    static {

        errDesc.put(HTTP_SC_OK, "调用成功");
        errDesc.put(API_NETWORK_ERROR, "网络错误");
        errDesc.put(API_SSL_CERTIFICATE_ERROR, "证书验证失败");
        errDesc.put(API_NO_NETWORK_ERROR, "无网络");
        errDesc.put(API_READ_RESPONSE_ERROR, "请求读取内容失败");
        errDesc.put(API_CONN_CANCEL, "请求被取消");
        errDesc.put(API_URL_ERROR, "URL错误");
        errDesc.put(API_SPDY_RETRY_ERROR, "尝试多次失败,降级");
        errDesc.put(API_SPDY_PROTOCOL_ERROR, "SPDY请求失败,降级");
        errDesc.put(API_SPDY_STREAM_CLOSE_ERROR, "SPDY请求失败");
        errDesc.put(API_SPDY_TIMEOUT_ERROR, "SPDY 请求超时");
        errDesc.put(API_SPDY_SESSION_FAILED, "SPDY SESSION请求失败");
        errDesc.put(API_REMOTE_CALL_FAILED, "远程方法调用错误");
        errDesc.put(API_SPDY_SSL_FAILED, "SSL失败");

        errDesc.put(API_ACCS_CONNECT_FAILED, "ACCS建连失败");
        errDesc.put(API_ACCS_REQUEST_FAILED, "ACCS请求失败");
        errDesc.put(API_ACCS_TIMEOUT_ERROR, "ACCS请求超时");
        errDesc.put(API_ACCS_COMMON_FAILED, "ACCS其他失败");
    }

    /**
     * SparseArray.get returns null for a code with no entry, including API_REQUEST_TIMEOUT (-20),
     * which is never added.
     */
    public static String getErrMsg(int code) {
        return errDesc.get(code);
    }
}
