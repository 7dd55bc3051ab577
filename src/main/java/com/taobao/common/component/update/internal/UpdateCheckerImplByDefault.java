/*
 * Checks the server for a newer app build and offers to download it. check and doCheckUpdate start
 * a CheckVersionTask, which sends a VersionRequest through HttpHelper off the main thread. Back on
 * the main thread, the task compares the returned Version's versionCode with
 * AppEnv.getVersionCode(). When the server's code is higher, a dialog appears whose confirm button
 * starts a DownLoadTask through DownloadClickListener; otherwise a toast appears only when
 * showResult is true. One shared checker is built lazily by getInstance.
 */
package com.taobao.common.component.update.internal;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.taobao.common.component.update.DownLoadInfo;
import com.taobao.common.component.update.DownLoadTask;
import com.taobao.common.component.update.IUpdateChecker;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.StringUtil;

public class UpdateCheckerImplByDefault implements IUpdateChecker {

    @Override
    public void check(@NonNull Activity activity, boolean showResult) {
        doCheckUpdate(showResult, activity);
    }

    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * obtain a checker.
     */
    private static UpdateCheckerImplByDefault instance = null;

    public static UpdateCheckerImplByDefault getInstance() {
        if (instance == null) {
            instance = new UpdateCheckerImplByDefault();
        }

        return instance;
    }

    private UpdateCheckerImplByDefault() {
    }

    public void doCheckUpdate(boolean showResult, Activity activity) {
        // Each call builds a fresh task because an AsyncTask instance can be executed only once.
        new CheckVersionTask(this, activity, showResult).execute();
    }

    class CheckVersionTask extends AsyncTask<Void, Void, HttpResponse> {

        final UpdateCheckerImplByDefault checker;
        final Activity activity;
        final boolean showResult;

        CheckVersionTask(UpdateCheckerImplByDefault checker, Activity activity, boolean showResult) {
            this.checker = checker;
            this.activity = activity;
            this.showResult = showResult;
        }

        @Override
        protected HttpResponse doInBackground(Void... params) {
            return this.requestVersion(params);
        }

        @Override
        protected void onPostExecute(HttpResponse result) {
            this.handleResult(result);
        }

        /**
         * Runs on the background thread; Version.class tells HttpHelper what type result.data will
         * hold.
         */
        protected HttpResponse requestVersion(Void... params) {
            return HttpHelper.request(new VersionRequest(), Version.class);
        }

        protected void handleResult(HttpResponse result) {
            super.onPostExecute(result);

            // result.data is cast to Version only on success; on failure, showResult alone decides
            // whether an error toast appears.
            if (result.success) {
                final Version version = (Version) result.data;
                // An update is offered only when the server's code is strictly higher, e.g. server
                // 120 against installed 118; an equal code counts as up to date.
                if (version.versionCode > AppEnv.getVersionCode()) {
                    // An empty server message is replaced with one of two built-in prompts, chosen
                    // by forceUpdate.
                    if (StringUtil.isEmpty(version.msg)) {
                        if (version.forceUpdate) {
                            version.msg = "拍卖会全新升级，请立即更新！";
                        } else {
                            version.msg = "拍卖会又有新版本了，立即更新？";
                        }


                    }

                    // The wifi hint is appended every time, including to a message the server
                    // sent.
                    version.msg += "\n(建议在wifi环境下升级)";

                    // Any url from the server is always overwritten. A fixed template gets
                    // {channelId} replaced with AppEnv.getChannelId(8); the braces are escaped
                    // because replaceAll takes a regex. A ?t= millisecond timestamp is then added,
                    // so every check yields a distinct address.
                    version.url = "https://download.cdn.example/wireless/auctionplatform4android/latest/auctionplatform4android_{channelId}.apk"
                            .replaceAll("\\{channelId\\}", AppEnv.getChannelId(8)) + "?t=" + System.currentTimeMillis();

                    DownloadClickListener listener = new DownloadClickListener(this, version);
                    // Optional updates get a two-button dialog whose second button has no
                    // listener; forced updates get a single button, leaving only the download
                    // action.
                    if (!version.forceUpdate) {
                        DialogUtil.showCustomButtonDialog(version.msg, activity, listener, null, "立即更新", "稍后再说");
                    } else {
                        DialogUtil.showSingleButtonDialog(version.msg, activity, listener, "立即更新");
                    }
                } else if (showResult) {
                    Toast.makeText(activity, "当前为最新版本..", Toast.LENGTH_SHORT).show();
                }
            } else if (showResult) {
                // This toast uses the context from AppEnv, not the activity that started the
                // check.
                Toast.makeText(AppEnv.getContext(), "系统错误", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Holds the Version captured when the dialog was built, so the click knows which file to
         * fetch.
         */
        class DownloadClickListener implements DialogInterface.OnClickListener {

            final CheckVersionTask outer;
            final Version version;

            DownloadClickListener(CheckVersionTask outer, Version version) {
                this.outer = outer;
                this.version = version;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownLoadInfo downLoadInfo = new DownLoadInfo();
                downLoadInfo.url = version.url;
                // The saved name embeds mVersionName, e.g. auction-3.2.0.apk for version name
                // 3.2.0.
                downLoadInfo.name = "auction-" + version.mVersionName + ".apk";
                // A click while DownLoadTask.isRunning is true is ignored, so repeated taps never
                // start a second download.
                if (!DownLoadTask.isRunning) {
                    new DownLoadTask().execute(downLoadInfo);
                }
            }
        }
    }
}
