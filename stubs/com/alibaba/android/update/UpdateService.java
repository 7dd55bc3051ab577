/*
 * Plain stand-in for the update SDK's download service (not part of the app): downloading and
 * installing a package is a device step that does not happen here; the request is logged and the
 * service stops.
 */
package com.alibaba.android.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.i("UpdateService", intent.getAction() + " " + intent.getStringExtra("extra_update_download_url")
                    + ": not downloaded on this machine");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
