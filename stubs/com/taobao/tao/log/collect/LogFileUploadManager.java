/*
 * Plain stand-in for the TLog SDK's log-file upload (not part of the app): there is no log server
 * here, so an upload lists its files in the Android log and finishes at once.
 */
package com.taobao.tao.log.collect;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogFileUploadManager {
    private static LogFileUploadManager instance;
    private final List<String> files = new ArrayList<String>();

    public static synchronized LogFileUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileUploadManager();
        }
        return instance;
    }

    public boolean isUploading() {
        return false;
    }

    public synchronized void setFiles(List<String> list) {
        files.clear();
        files.addAll(list);
    }

    public synchronized void addFiles(List<String> list) {
        files.addAll(list);
    }

    public synchronized int getFileCount() {
        return files.size();
    }

    public void setHeaders(HashMap<String, String> headers) {
    }

    public void setUserParams(Map<String, String> params) {
    }

    public void setExtData(JSONObject extData) {
    }

    public void setUploadType(String type) {
    }

    public void setNeedWifi(boolean needWifi) {
    }

    public synchronized void startUpload() {
        Log.i("TLog.Upload", "no log server; not uploading " + files);
        files.clear();
    }

    public synchronized void cancelUpload() {
        files.clear();
    }
}
