/*
 * For a request that is a Map, the first constructor copies its non-null entries, then walks the
 * request's class and superclasses up to java.* reading instance fields; a name already seen (a
 * map key or a subclass field) is skipped, the control fields set api, version and the flags (true
 * only for Boolean.TRUE), and null fields are dropped. The MtopRequest constructor reads
 * parameters from its data JSON, or from dataParams only when data is null or empty. syncRequest
 * puts the JSON parameters in the query for GET or a form body for POST and turns any exception
 * into a NETWORK_ERROR response.
 */
package mtopsdk.mtop.intf;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the mtop client SDK: one request. The fields of the request object (and the entries
 * of one that is a Map) become its parameters (API_NAME, VERSION, NEED_ECODE and NEED_SESSION, or
 * apiName, apiVersion, needEcode and needSession, say where it goes and whether it needs the user:
 * NEED_ECODE demands a logged-in user, NEED_SESSION only carries the session when there is one); it is sent to {gateway}/gw/{api}/{version}/ as "data" (JSON) with the session in the
 * x-sid / x-uid headers. The answer's header names reach the app in lower case, as the network layer
 * delivers them.
 */
public class MtopBuilder {
    private static final String TAG = "mtop";

    private final Mtop mtop;
    private final String ttid;
    private String api = "";
    private String version = "1.0";
    private boolean needEcode;
    private boolean needSession;
    private boolean wua;
    private MethodEnum method = MethodEnum.POST;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    MtopBuilder(Mtop mtop, IMTOPDataObject request, String ttid) {
        this.mtop = mtop;
        this.ttid = ttid;
        if (request instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) request).entrySet()) {
                if (e.getValue() != null) {
                    params.put(String.valueOf(e.getKey()), e.getValue());
                }
            }
        }
        Set<String> seen = new HashSet<String>(params.keySet());
        for (Class<?> c = request.getClass(); c != null && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || !seen.add(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(request);
                    String name = f.getName();
                    if ("API_NAME".equals(name) || "apiName".equals(name)) {
                        api = String.valueOf(value);
                    } else if ("VERSION".equals(name) || "apiVersion".equals(name)) {
                        version = String.valueOf(value);
                    } else if ("NEED_ECODE".equals(name) || "needEcode".equals(name)) {
                        needEcode = Boolean.TRUE.equals(value);
                    } else if ("NEED_SESSION".equals(name) || "needSession".equals(name)) {
                        needSession = Boolean.TRUE.equals(value);
                    } else if (value != null) {
                        params.put(name, value);
                    }
                } catch (Exception e) {
                    // a field that can't be read is left out
                }
            }
        }
    }

    MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.ttid = ttid;
        api = request.getApiName();
        version = request.getVersion();
        needEcode = request.isNeedEcode();
        needSession = request.isNeedSession();
        if (request.getData() != null && request.getData().length() > 0) {
            params.putAll(JSON.parseObject(request.getData()));
        } else if (request.dataParams != null) {
            params.putAll(request.dataParams);
        }
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder useWua(boolean wua) {
        this.wua = wua;
        return this;
    }

    public MtopResponse syncRequest() {
        HttpURLConnection conn = null;
        try {
            String data = URLEncoder.encode(JSON.toJSONString(params), "UTF-8");
            String url = mtop.gateway + "/gw/" + api + "/" + version + "/";
            if (method == MethodEnum.GET) {
                url += "?data=" + data;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            conn.setRequestProperty("x-appkey", mtop.appKey);
            conn.setRequestProperty("x-ttid", ttid != null ? ttid : mtop.ttid);
            conn.setRequestProperty("x-need-ecode", String.valueOf(needEcode));
            conn.setRequestProperty("x-need-session", String.valueOf(needSession));
            conn.setRequestProperty("x-wua", String.valueOf(wua));
            String sid = mtop.sid;
            if (sid != null) {
                conn.setRequestProperty("x-sid", sid);
                conn.setRequestProperty("x-uid", String.valueOf(mtop.userId));
            }
            if (method == MethodEnum.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(("data=" + data).getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            Map<String, List<String>> headers = new HashMap<String, List<String>>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    headers.put(h.getKey().toLowerCase(), h.getValue());
                }
            }
            MtopResponse response = MtopResponse.parse(api, version, code, body.toByteArray(), headers);
            if (Mtop.logEnabled) {
                Log.d(TAG, api + " " + params + " -> " + response);
            }
            return response;
        } catch (Exception e) {
            if (Mtop.logEnabled) {
                Log.w(TAG, api + " failed", e);
            }
            return new MtopResponse(api, version, MtopResponse.NETWORK_ERROR, "网络错误，请稍后再试");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** sends the request on a worker thread; its answer is not used */
    public void asyncRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                syncRequest();
            }
        }, "mtop-async").start();
    }
}
