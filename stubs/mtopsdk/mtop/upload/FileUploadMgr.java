/*
 * upload calls onError for a missing file before onStart, reports whole percents of the file
 * length as it streams, and fails on any status but 200; otherwise onFinish gets the "url" field
 * of the JSON answer.
 */
package mtopsdk.mtop.upload;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Stand-in for the mtop upload SDK: sends a file to the gateway's /upload (with the session) on a
 * worker thread, reporting the percent sent, and hands back the URL the gateway keeps it under.
 */
public class FileUploadMgr {
    private static final FileUploadMgr instance = new FileUploadMgr();

    public static FileUploadMgr getInstance() {
        return instance;
    }

    public void addTask(final UploadFileInfo info, final DefaultFileUploadListener listener, boolean highPriority) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, listener);
            }
        }, "file-upload").start();
    }

    private void upload(UploadFileInfo info, DefaultFileUploadListener listener) {
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            listener.onError("ANDROID_SYS_FILE_NOT_FOUND", "文件不存在", info.getFilePath());
            return;
        }
        listener.onStart();
        HttpURLConnection conn = null;
        try {
            Mtop mtop = Mtop.instance(null);
            String url = mtop.getGateway() + "/upload?bizCode=" + URLEncoder.encode(String.valueOf(info.getBizCode()), "UTF-8")
                    + "&name=" + URLEncoder.encode(file.getName(), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(file.length());
            if (mtop.getSid() != null) {
                conn.setRequestProperty("x-sid", mtop.getSid());
                conn.setRequestProperty("x-uid", String.valueOf(mtop.getUserId()));
            }
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long sent = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                sent += n;
                listener.onProgress((int) (sent * 100 / Math.max(1, file.length())));
            }
            in.close();
            out.close();
            int code = conn.getResponseCode();
            if (code != 200) {
                listener.onError("ANDROID_SYS_UPLOAD_FAILED", "上传失败", "HTTP " + code);
                return;
            }
            InputStream answer = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n; (n = answer.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            answer.close();
            listener.onFinish(info, JSON.parseObject(body.toString("UTF-8")).getString("url"));
        } catch (Exception e) {
            listener.onError("ANDROID_SYS_NETWORK_ERROR", "网络错误", String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
