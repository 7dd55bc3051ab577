/*
 * Downloads a patch bundle on a background thread, checks its MD5, loads it and reports the
 * result. doInBackground reads the URL, MD5 and version from the Intent extras through
 * initFromIntent, then processDownload starts the download. The download is written to bundle.a
 * under baseDir, and the listener renames it to bundle.a's final name bundle.app. The listener
 * checks the hash, saves the parsed DexInfo, hands it to HotPatchManager.loadPatch and reports
 * through StatusReport. initFromIntent must run first because the download and its callbacks read
 * baseDir and the fields it sets.
 */
package com.taobao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;


import com.taobao.net.HttpDownLoadWrap;
import com.taobao.util.DataUtil;
import com.taobao.util.DexInfo;
import com.taobao.util.DynamicDataStoreUtil;
import com.taobao.util.PatchLog;
import com.taobao.util.PatchParse;
import com.taobao.util.SecurityUtil;
import com.taobao.util.StringUtil;
import com.taobao.util.WopPushStatus;

import java.io.File;
import java.io.IOException;

public class PatchDownTask extends AsyncTask<Intent, Void, Boolean> {
    /**
     * Static, so it is shared by every task; initFromIntent replaces it with the app's private
     * patch directory before any file is touched.
     */
    static String baseDir = "mnt/sdcard/";
    String bundleMd5;
    /**
     * One request per task; each outcome overwrites the code and message before sending.
     */
    StatusReport.PushStatusRequest statusRequest = new StatusReport.PushStatusRequest();
    private String downloadUrl;
    private String bundleVersion;
    private Application application;
    String appKey;

    PatchDownTask(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    @Override
    protected Boolean doInBackground(Intent... params) {
        PatchLog.d("application", application == null ? "null" : "not null");
        // Returns false without an application; after a run the result is null, which
        // onPostExecute logs.
        if (application == null || application == null) {
            return false;
        }
        // Only the first Intent is used.
        Intent downIntent = params[0];
        initFromIntent(application, downIntent);
        processDownload(application);
        return null;
    }

    @Override
    protected void onPreExecute() {
        PatchLog.d("patch", "download start");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        PatchLog.d("patch", "download end " + result);
    }

    private void initFromIntent(Application application, Intent intent) {
        try {
            PatchLog.d("patch", "init");
            DynamicDataStoreUtil.init(application);
            // For filesDir "/f" and package "p", getPatchDir gives "/f/p/", and file names are
            // appended directly to it.
            baseDir = getPatchDir((application).getBaseContext());
            if (intent != null && intent.getExtras() != null) {
                downloadUrl = intent.getExtras().getString("BUNDLE_DOWNLOAD_URL");
                bundleMd5 = intent.getExtras().getString("BUNDLE_MD5");
                bundleVersion = intent.getExtras().getString("BUNDLE_VERSION");
            }
            // Long.parseLong throws on a missing or non-numeric version; the catch below prints it
            // after the extras have been read.
            statusRequest.version = Long.parseLong(bundleVersion);
            PatchLog.d("patch", "downloadUrl" + downloadUrl + " bundleMd5" + bundleMd5 + " bundleVersion" + bundleVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processDownload(Application application) {
        try {
            if (downloadUrl != null) {
                // Preset before downloading; the listener overwrites it with the real outcome.
                statusRequest.statusCode = WopPushStatus.ONLINE_DOWNLOAD_SUCCESS.code;
                statusRequest.statusMsg = WopPushStatus.ONLINE_DOWNLOAD_SUCCESS.message;
                downloadBundle(application);
            } else {
                statusRequest.statusCode = WopPushStatus.ONLINE_DOWNLOAD_FAIL.code;
                statusRequest.statusMsg = WopPushStatus.ONLINE_DOWNLOAD_FAIL.message;
                // No download is attempted without a URL; the failure is reported at once.
                statusRequest.exceptionMsg = "download url is null";
                StatusReport.sendStatus(application, statusRequest, appKey);
            }
            String value = DynamicDataStoreUtil.getValue("jarFilePath");
            if (!StringUtil.isEmptyOrNull(value)) {
                PatchLog.i("JAR_FILE_PATH", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses bundle.app, stores the file MD5 as the DexInfo path and the version as its name, and
     * saves it under BUNDLE_DEX_INFO. HotPatchResponseInterceptor later reads that entry to skip a
     * repeat download; a null from the parser is returned as is.
     */
    private DexInfo parseBundle(final Application application, String fileMd5) {
        DexInfo dexInfo = null;
        PatchParse parse = new PatchParse();
        dexInfo = parse.parseDex(baseDir + "bundle.app");

        if (dexInfo != null) {
            dexInfo.setPath(fileMd5);
            if (bundleVersion != null) {
                dexInfo.setName(bundleVersion);
            }
            DataUtil.save(application.getCacheDir().getAbsolutePath(), "BUNDLE_DEX_INFO", dexInfo);
        }

        return dexInfo;
    }

    private void downloadBundle(final Application application) {
        HttpDownLoadWrap downLoad = new HttpDownLoadWrap();

        downLoad.setListener(new HttpDownLoadWrap.DownloadInfo() {
            @Override
            public void onProgress(int progress) {
                PatchLog.i("patch", "loading " + progress);
            }

            @Override
            public void onFinished() {
                PatchLog.i("patch", "download finish");
                // Any older bundle.app is removed so the rename can put the new download in its
                // place.
                File f = new File(baseDir + "bundle.app");
                if (f.exists()) {
                    f.delete();
                }
                File f2 = new File(baseDir + "bundle.a");
                f2.renameTo(f);
                // Stays empty if hashing fails, so it cannot match a non-empty expected MD5 and
                // the file is rejected.
                String fileMd5 = "";

                try {
                    fileMd5 = SecurityUtil.md5File(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                PatchLog.d("patch", "onsuccess");
                // A missing expected MD5 also rejects the file, so only verified bundles reach
                // parsing and loading.
                if (bundleMd5 == null || (!bundleMd5.equals(fileMd5))) {
                    PatchLog.d("patch", "bundleMd5 not equal");
                    if (f.exists()) {
                        f.delete();
                    }
                    statusRequest.statusCode = WopPushStatus.ONLINE_DOWNLOAD_CHECK_FAIL.code;
                    statusRequest.exceptionMsg = "MD5 error!";
                    statusRequest.statusMsg = WopPushStatus.ONLINE_DOWNLOAD_CHECK_FAIL.message;
                } else {
                    DexInfo dexInfo = parseBundle(application, fileMd5);
                    PatchLog.d("patch", "patch ready");
                    HotPatchManager.getInstance().loadPatch(dexInfo);
                    statusRequest.statusCode = WopPushStatus.ONLINE_DOWNLOAD_SUCCESS.code;
                    statusRequest.statusMsg = WopPushStatus.ONLINE_DOWNLOAD_SUCCESS.message;
                }
                StatusReport.sendStatus(application, statusRequest, appKey);
            }

            @Override
            public void onStateChanged(HttpDownLoadWrap.DownloadState info) {
                statusRequest.statusCode = WopPushStatus.ONLINE_DOWNLOAD_FAIL.code;
                statusRequest.statusMsg = WopPushStatus.ONLINE_DOWNLOAD_FAIL.message;
                statusRequest.exceptionMsg = WopPushStatus.ONLINE_DOWNLOAD_FAIL.message;
                StatusReport.sendStatus(application, statusRequest, appKey);
            }
        });

        // Removes a leftover partial file so the new download starts from an empty file.
        File f = new File(baseDir + "bundle.a");
        if (f.exists()) {
            f.delete();
        }
        downLoad.startDownload(this.downloadUrl, baseDir, "bundle.a");
    }

    private static String getPatchDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() +
                File.separator;
    }
}
