/*
 * Stand-in for WindVane's stock file plugin (outside code): write {fileName, content} and read
 * {fileName} keep a page's small text files in the app's own storage (the name without any path).
 */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WVFile extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"write".equals(action) && !"read".equals(action)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            File dir = new File(mContext.getFilesDir(), "wvfile");
            File file = new File(dir, new File(json.getString("fileName")).getName());
            WVResult result = new WVResult();
            if ("write".equals(action)) {
                dir.mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(json.getString("content").getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } else {
                byte[] data = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    in.readFully(data);
                } finally {
                    in.close();
                }
                result.addData("data", new String(data, "UTF-8"));
            }
            callback.a(result);
        } catch (Exception e) {
            callback.error("{\"ret\":\"HY_FAILED\"}");
        }
        return true;
    }
}
