/*
 * parse splits the first ret entry at its first "::" into code and message, so "FAIL_SYS_X::a::b"
 * gives code FAIL_SYS_X and message "a::b"; an entry without "::" is all code, an absent or empty
 * ret gives NETWORK_ERROR with an empty message, and a body that is not JSON gives NETWORK_ERROR
 * too. The is... checks compare that code, except is41XResult, which looks only at the HTTP
 * status.
 */
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.MtopStatistics;

/**
 * Stand-in for the mtop client SDK: one gateway answer. The body is {"api", "v", "ret":
 * ["CODE::message"], "data": {...}}; the kind of result is computed from the ret code.
 */
public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ILLEGAL_SIGN = "FAIL_SYS_ILLEGAL_SIGN";
    public static final String REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String API_LOCKED = "FAIL_SYS_API_LOCKED";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private int responseCode;
    private byte[] bytedata;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Reads the body the gateway sent; a body that is no gateway answer is a network error.
     */
    public static MtopResponse parse(String api, String v, int responseCode, byte[] body,
            Map<String, List<String>> headers) {
        MtopResponse response;
        try {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            JSONArray ret = json.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.getString(0) : NETWORK_ERROR + "::";
            int sep = first.indexOf("::");
            response = new MtopResponse(api, v, sep < 0 ? first : first.substring(0, sep),
                    sep < 0 ? "" : first.substring(sep + 2));
            response.dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            response = new MtopResponse(api, v, NETWORK_ERROR, "网络错误(" + responseCode + ")");
        }
        response.responseCode = responseCode;
        response.bytedata = body;
        response.headerFields = headers;
        return response;
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    /** network statistics: the stand-in collects none */
    public MtopStatistics getMtopStat() {
        return null;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode);
    }

    public boolean isIllegelSign() {
        return ILLEGAL_SIGN.equals(retCode);
    }

    public boolean isExpiredRequest() {
        return REQUEST_EXPIRED.equals(retCode);
    }

    public boolean isApiLockedResult() {
        return API_LOCKED.equals(retCode);
    }

    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode < 420;
    }

    /** a gateway failure that is none of the kinds above (unknown API, server fault, ...) */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_") && !isSessionInvalid()
                && !isIllegelSign() && !isExpiredRequest() && !isApiLockedResult();
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ",v=" + v + ",retCode=" + retCode + ",retMsg=" + retMsg
                + ",responseCode=" + responseCode + "]";
    }
}
