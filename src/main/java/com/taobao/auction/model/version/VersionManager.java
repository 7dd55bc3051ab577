/*
 * Singleton that asks the server for the newest app version and, when its versionCode is above the
 * installed one, shows an upgrade dialog. Confirming that dialog starts a DownLoadTask. The
 * request runs in VersionRequestTask.doInBackground, and the response is handled in onPostExecute
 * on the UI thread, where dialogs and toasts can be shown. showToast decides whether "up to date"
 * and error results are reported.
 */
package com.taobao.auction.model.version;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.StringUtil;

public class VersionManager {

	private static VersionManager instance;
	/**
	 * The {channelId} placeholder is filled with an environment value when an update is found.
	 */
	private String downloadUrlTemplate = "http://download.cdn.example/wireless/auctionplatform4android/latest/auctionplatform4android_{channelId}.apk";

	private VersionManager() {
	}

	public static VersionManager getInstance() {

		if (instance == null) {
			instance = new VersionManager();
		}
		return instance;
	}

	public void checkUpdate(final boolean showToast, final Activity activity) {
		// Each call starts a new task, so overlapping checks can each show a dialog.
		VersionRequestTask asyncTask = new VersionRequestTask(activity, showToast);
		asyncTask.execute();
	}

	/**
	 * 
	 *         功能说明：版本请求异步任务
	 * 
	 */
	class VersionRequestTask extends AsyncTask<Void, Integer, HttpResponse> {
		final Activity activity;
		final boolean showToast;

		public VersionRequestTask(final Activity activity, final boolean showToast) {
			this.activity = activity;
			this.showToast = showToast;
		}

		@Override
		protected HttpResponse doInBackground(final Void... params) {
			return requestVersion(params);
		}

		@Override
		protected void onPostExecute(final HttpResponse result) {
			handleVersionResponse(result);
		}

		protected HttpResponse requestVersion(final Void... params) {

			HttpResponse httpResponse = HttpHelper.request(new VersionRequest(), Version.class);
			return httpResponse;
		}

		protected void handleVersionResponse(final HttpResponse result) {
			// Result must not be null: result.success is read without a check.
			super.onPostExecute(result);

			if (result.success) {
				final Version version = (Version) result.data;

				// 如果当前版本号小于返回的版本号，则提示升级
				if (version.versionCode > AppEnv.getVersionCode()) {
					if (StringUtil.isEmpty(version.msg)) {
						if (version.forceUpdate) {
							version.msg = "拍卖会全新升级，请立即更新！";
						} else {
							version.msg = "拍卖会又有新版本了，立即更新？";
						}
					}
					// Appended after the default message is chosen, so the wifi hint is always
					// present, even on a server-supplied message.
					version.msg += "\n(建议在wifi环境下升级)";
					// 可以根据渠道来定制下载地址
					version.url = downloadUrlTemplate.replaceAll("\\{channelId\\}",
							AppEnv.getEnvValue(8)) + "?t=" + System.currentTimeMillis();

					DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialogInterface, final int i) {
							DownLoadInfo info = new DownLoadInfo();
							info.url = version.url;
							// For example, mVersionName "2.1.0" gives "auction-2.1.0.apk" in the
							// external storage root.
							info.name = "auction-" + version.mVersionName + ".apk";
							// A click while a download is already running does nothing.
							if (!DownLoadTask.running) {
								new DownLoadTask().execute(info);
							}
						}
					};

					// Optional updates offer "update now" and "later"; a forced update shows a
					// single-button alert with the same listener.
					if (!version.forceUpdate) {
						// 有新版本，由用户选择是否升级
						DialogUtil.showConfirmDialog(version.msg, activity, onClickListener, null,
								"立即更新", "稍后再说");
					} else {
						// 强制升级
						DialogUtil.showAlertDialog(version.msg, activity, onClickListener, "立即更新");
					}

				} else {
					// 当前为最新版本
					if (showToast)
						Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The error toast uses the application context rather than the activity.
				if (showToast)
					Toast.makeText(AppEnv.getContext(), "系统错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
