/*
 * Stand-in for the JS-bridge plugin's plain network call (outside code), on HttpURLConnection:
 * the page's {url, method, headers, body} is sent on a worker thread and answered with
 * {code, headers, data}, or an error {ret: ["HY_PARAM_ERR" | "HY_FAILED"]}.
 */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANetBridge {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void send(final WVCallBackContext callback, final String params) {
        final JSONObject request;
        try {
            request = new JSONObject(params);
            new URL(request.getString("url"));
        } catch (Exception e) {
            callback.error(ret("HY_PARAM_ERR"));
            return;
        }
        executor.submit(new Runnable() {
            public void run() {
                try {
                    callback.success(fetch(request).toString());
                } catch (Exception e) {
                    callback.error(ret("HY_FAILED"));
                }
            }
        });
    }

    private static JSONObject fetch(JSONObject request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getString("url")).openConnection();
        try {
            connection.setRequestMethod(request.optString("method", "GET").toUpperCase());
            JSONObject headers = request.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    connection.setRequestProperty(name, headers.getString(name));
                }
            }
            String body = request.optString("body", null);
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            JSONObject responseHeaders = new JSONObject();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            return new JSONObject().put("code", code).put("headers", responseHeaders).put("data", data.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static String ret(String code) {
        try {
            return new JSONObject().put("ret", new JSONArray().put(code)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
