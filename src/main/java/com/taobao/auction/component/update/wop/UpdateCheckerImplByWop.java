/*
 * Checks a WOP upgrade service for a newer app version and offers to download it. check hands off
 * to checkUpdate, which runs an AsyncTask: the request carrying the current user's id runs in the
 * background, and the response is handled on the UI thread. That handler shows an update dialog,
 * an up-to-date toast or an error toast. The dialog's confirm button starts a DownLoadTask unless
 * one is already running. One lazily built instance is shared through getInstance.
 */
package com.taobao.auction.component.update.wop;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.taobao.common.component.update.DownLoadInfo;
import com.taobao.common.component.update.DownLoadTask;
import com.taobao.common.component.update.IUpdateChecker;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.TaobaoLoginUserInfo;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AESUtil;
import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class UpdateCheckerImplByWop implements IUpdateChecker {

    private static UpdateCheckerImplByWop instance = null;

    private UpdateCheckerImplByWop() {
    }

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static UpdateCheckerImplByWop getInstance() {
        if (instance == null) {
            instance = new UpdateCheckerImplByWop();
        }
        return instance;
    }

    @Override
    public void check(@NonNull Activity activity, boolean isShowUpdateToast) {
        checkUpdate(isShowUpdateToast, activity);
    }

    public void checkUpdate(final boolean isShowUpdateToast, final Activity activity) {

        // activity and isShowUpdateToast are final so the anonymous task can capture them for use
        // in the UI-thread callback.
        AsyncTaskUtil.executeTask(new AsyncTask<Void, Integer, HttpResponse>() {

            protected HttpResponse requestVersion(Void... params) {
                WopVersionRequest request = new WopVersionRequest();
                request.tbUid = TaobaoLoginUserInfo.getUserId();
                return HttpHelper.request(request, WopVersion.class);
            }

            protected void handleResponse(HttpResponse response) {
                // A failed request skips all version handling; the error toast appears only when
                // the caller asked for feedback.
                if (response.success) {
                    final WopVersion version = (WopVersion) response.data;
                    // The app-name match ignores case; a new version reported for any other app
                    // name is treated like having no update.
                    if (version.hasNewVersion && "tbauction".equalsIgnoreCase(version.appName)) {
                        if (StringUtil.isEmpty(version.updateMsg)) {
                            if (version.mustUpgrade) {
                                version.updateMsg = "拍卖会全新升级，请立即更新！";
                            } else {
                                version.updateMsg = "拍卖会又有新版本了，立即更新？";
                            }
                        }
                        // The wifi hint is appended whether the message came from the server or
                        // from one of the defaults above.
                        version.updateMsg += "\n(建议在wifi环境下升级)";

                        // Prefer the encrypted URL, fall back to the plain one if decryption fails
                        String url;
                        // If decrypt returns an empty value without throwing, httpUrl is never
                        // tried and the check stops at the empty-url test below.
                        try {
                            url = AESUtil.decrypt(version.secHttpUrl);
                        } catch (Exception e) {
                            url = version.httpUrl;
                        }
                        // With no usable url the whole response is logged and no dialog or toast
                        // is shown, even when isShowUpdateToast is true.
                        if (TextUtils.isEmpty(url)) {
                            L.e("update", "finalUpdateUrl is empty. " + JSON.toJSONString(version));
                            return;
                        }

                        // Copied into a final local so the click listener can capture it.
                        final String finalUpdateUrl = url;
                        DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownLoadInfo downLoadInfo = new DownLoadInfo();
                                downLoadInfo.url = finalUpdateUrl;
                                // The file name comes from newestVersion, so "3.2.0" gives
                                // "auction-3.2.0.apk".
                                downLoadInfo.name = "auction-" + version.newestVersion + ".apk";
                                // Checking the static DownLoadTask.isRunning flag keeps repeated
                                // taps from starting parallel downloads.
                                if (!DownLoadTask.isRunning) {
                                    new DownLoadTask().execute(downLoadInfo);
                                }
                            }
                        };
                        // Optional updates get a second button with a null listener; forced
                        // updates get only the confirm button, so the user is never offered
                        // "later".
                        if (!version.mustUpgrade) {
                            DialogUtil.showCustomButtonDialog(version.updateMsg, activity, listener2, null, "立即更新", "稍后再说");
                        } else {
                            DialogUtil.showSingleButtonDialog(version.updateMsg, activity, listener2, "立即更新");
                        }
                    } else {
                        if (isShowUpdateToast) {
                            // This toast uses the activity, while the error toast below uses the
                            // app-wide context.
                            Toast.makeText(activity, "当前为最新版本...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (isShowUpdateToast) {
                        Toast.makeText(AppEnv.getContext(), "系统错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            protected HttpResponse doInBackground(Void... voids) {
                // Runs off the UI thread, so the blocking HTTP request happens here.
                return requestVersion(voids);
            }

            @Override
            protected void onPostExecute(HttpResponse response) {
                // Runs on the UI thread, which is why dialogs and toasts can be shown from
                // handleResponse.
                handleResponse(response);
            }


        });
    }
}
