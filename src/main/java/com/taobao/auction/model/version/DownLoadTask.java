package com.taobao.auction.model.version;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.taobao.auction.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import taobao.auction.base.env.AppEnv;

/**
 * Background APK download that shows its progress in a notification. onPreExecute sets the running
 * flag and builds the notification. download streams the file to external storage and keeps it
 * only if its signature matches the installed app. showResult starts the installer or reports
 * failure and then clears running. VersionManager reads running so only one download starts at a
 * time.
 */
public class DownLoadTask extends AsyncTask<DownLoadInfo, Integer, Boolean> {
	/**
	 * Shared by all instances; it is true from onPreExecute until showResult finishes.
	 */
	public static volatile boolean running = false;
	// NotificationCompat
	NotificationCompat.Builder notificationBuilder;
	// 通知栏
	NotificationManager notificationManager;

	/**
	 * Set in download and read again in showResult to rebuild the saved file's path.
	 */
	DownLoadInfo info;

	@Override
	protected Boolean doInBackground(DownLoadInfo... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		running = true;
		notificationManager = (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(AppEnv.getContext());
		notificationBuilder.setContentTitle("淘宝拍卖会").setContentText("app下载中...")
				.setSmallIcon(R.drawable.icon_notification_bar);
	}

	/**
	 * <dt><span class="strong">参数:</span></dt>
	 * <dd>info</dd>
	 * 
	 * 网络下载
	 * 
	 * <dt><span class="strong">返回:</span></dt>
	 * @return Boolean
	 *         <dl>
	 *         下载结果</dl>
	 */
	protected Boolean download(DownLoadInfo... info) {
		// Only the first DownLoadInfo is used; any further arguments are ignored.
		this.info = info[0];
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(this.info.url);
		HttpResponse httpResponse;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			httpResponse = client.execute(get);
			// 请求已被成功处理
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				is = httpResponse.getEntity().getContent();
				// Total size in bytes, the base for the percentage below.
				final long length = httpResponse.getEntity().getContentLength();
				long count = 0;
				int progerss = 0;
				// 将获得的字节流写入文件
				if (is != null) {
					// The file name comes from the caller; showResult builds the same path again,
					// so the two must match.
					File apk = new File(Environment.getExternalStorageDirectory(), this.info.name);
					fos = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int readLength = 0;
					while ((readLength = is.read(buffer)) != -1) {
						// 写文件
						fos.write(buffer, 0, readLength);

						// 计算百分比 更新进度条
						count += readLength;
						// For example, with length 200000 and count 4096 the result is 2; progress
						// is published only when the percentage changes, so the notification
						// updates at most about once per percent.
						int temp = (int) (count * 100 / length);
						if (progerss != temp) {
							publishProgress(progerss = temp);
						}
					}

					fos.flush();
					// A file whose signature differs from the installed app is deleted and counts
					// as a failed download.
					if (!hasSameSignature(apk)) {
						apk.delete();
						return false;
					}
				}
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// any other failure is reported as a failed download
		} finally {
			// Runs on every path, early returns included, so both streams are closed after a
			// success, a signature mismatch or an exception.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached for a status other than 200 and for any caught exception.
		return false;
	}

	/**
	 * Reads the archive's signatures and fails when it has none. It then requires the archive's
	 * package name to equal this app's and its signature array to equal the installed one, element
	 * by element and in order.
	 */
	private static boolean hasSameSignature(File apk) {
		Context context = AppEnv.getContext();
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * <dt><span class="strong">参数:</span></dt>
	 * <dd>values 百分比</dd>
	 * 
	 * 更新进度条
	 */
	protected void updateProgress(final Integer... values) {
		super.onProgressUpdate(values);
		// The bar is determinate with maximum 100; notification id 101 is shared with showResult,
		// so each update replaces the same notification.
		if (notificationBuilder != null & notificationManager != null) {
			notificationBuilder.setProgress(100, values[0], false);
			notificationManager.notify(101, notificationBuilder.build());
		}
	}

	/**
	 * <dt><span class="strong">参数:</span></dt>
	 * <dd>result 下载结果</dd>
	 * 
	 * 通知栏
	 */
	protected void showResult(final Boolean result) {
		super.onPostExecute(result);
		if (notificationBuilder != null) {
			notificationBuilder.setProgress(0, 0, true);
			notificationBuilder.setAutoCancel(true);
			if (result) {
				// 点击安装
				Intent install = new Intent(Intent.ACTION_VIEW);
				// A new-task flag is needed because the activity is started from the application
				// context, not from an activity.
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.setDataAndType(
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), info.name)),
						"application/vnd.android.package-archive");
				AppEnv.getContext().startActivity(install);
				notificationBuilder.setContentText("下载成功");
				// The same install intent is attached to the notification, so tapping it opens the
				// installer again.
				notificationBuilder.setContentIntent(PendingIntent.getActivity(AppEnv.getContext(), 0,
						install, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
				notificationBuilder.setContentText("下载失败");
			}
			if (notificationManager != null)
				notificationManager.notify(101, notificationBuilder.build());
		}

		// Cleared only after the final notification is posted, which allows the next download to
		// start.
		running = false;
	}

}
