/*
 * Downloads a file over HTTP into external storage, shows progress in a notification, then opens
 * the file with the package installer. onPreExecute builds the notification on the main thread.
 * doInBackground streams the response body to disk and publishes progress in whole percents.
 * onPostExecute updates the same notification to success or failure and, on success, launches the
 * install screen. The static isRunning flag is raised at the start and lowered only in
 * onPostExecute, so other code can tell that a download is under way.
 */
package com.taobao.common.component.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.taobao.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import taobao.auction.base.env.AppEnv;

public class DownLoadTask extends AsyncTask<DownLoadInfo, Integer, Boolean> {

    /**
     * Shared by all instances and volatile, so a read from any thread sees the latest start or
     * finish.
     */
    public static volatile boolean isRunning = false;

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    DownLoadInfo info;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isRunning = true;
        notificationManager = (NotificationManager) AppEnv.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(AppEnv.getContext());
        notificationBuilder.setContentTitle("淘宝拍卖会")
                .setContentText("app下载中...")
                .setSmallIcon(R.mipmap.common_app_icon);
    }

    @Override
    protected Boolean doInBackground(DownLoadInfo... params) {
        FileOutputStream output = null;
        InputStream is = null;
        // Only the first argument is used; info is kept so onPostExecute can locate the saved
        // file.
        info = params[0];
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(info.url);
        try {
            HttpResponse response = client.execute(get);
            // Any status other than 200 falls through to return false without touching the disk.
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
                long length = response.getEntity().getContentLength();
                long count = 0;
                int percent = 0;
                if (is != null) {
                    File file = resolveTargetFile(info.name);
                    output = new FileOutputStream(file);
                    byte[] buffer = new byte[4 * 1024];
                    int read;

                    while ((read = is.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        count += read;
                        // Progress is bytes read over the declared length: for example, 1,500,000
                        // of 3,000,000 gives 50. publishProgress runs only when that whole number
                        // changes, not once per buffer.
                        int tmp = (int)(count * 100 / length);
                        if (percent != tmp) {
                            percent = tmp;
                            publishProgress(percent);
                        }
                    }
                    output.flush();


                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            // The streams are closed here on every path, including after an exception; errors
            // while closing are only logged.
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Resolves the name under external storage and throws IOException if its canonical path leaves
     * that directory, as a name like ../x does. doInBackground catches the exception and returns
     * false.
     */
    private static File resolveTargetFile(String name) throws IOException {
        File base = Environment.getExternalStorageDirectory();
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        // The trailing separator stops a sibling directory such as /sdcard2 from passing a prefix
        // test for /sdcard.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("invalid file name: " + name);
        }
        return file;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (notificationBuilder == null || notificationManager == null)
            return;
        notificationBuilder.setProgress(100, values[0], false);
        // The fixed id 101 makes each update replace the same notification instead of adding a new
        // one.
        notificationManager.notify(101, notificationBuilder.build());
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(0, 0, true);
            notificationBuilder.setAutoCancel(true);
            if (aBoolean) {
                // The intent is started now and also attached to the notification, so tapping it
                // later reopens the installer. FLAG_ACTIVITY_NEW_TASK is required because the
                // start comes from the application context, not an activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Builds the path from name directly, without resolveTargetFile; this branch runs
                // only after a successful download, so the name has already passed that check.
                intent.setDataAndType(Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(),info.name))
                        , "application/vnd.android.package-archive");
                AppEnv.getContext().startActivity(intent);
                notificationBuilder.setContentText("下载成功");
                notificationBuilder.setContentIntent(PendingIntent.getActivity(AppEnv.getContext(),0
                        ,intent
                        ,PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                notificationBuilder.setContentText("下载失败");
            }

            if (notificationManager != null)
                notificationManager.notify(101, notificationBuilder.build());

        }
        // Cleared whatever the outcome, so other code sees the download as over.
        isRunning = false;

    }
}
