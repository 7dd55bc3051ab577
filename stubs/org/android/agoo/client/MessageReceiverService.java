/*
 * Stand-in for the Agoo SDK's message-receiving service base: an intent started on it is handed on,
 * with its extras, to the app's service that the subclass names.
 */
package org.android.agoo.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class MessageReceiverService extends Service {

    public abstract String getIntentServiceClassName(Context context);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent target = new Intent(intent);
            target.setClassName(this, getIntentServiceClassName(this));
            startService(target);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
