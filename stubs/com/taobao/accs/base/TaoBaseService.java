/*
 * Stand-in for the ACCS SDK's service base: the SDK hands what the link receives for a service to it
 * by an intent (extra "command": data, bind, unbind, send or response, with "serviceId", "dataId",
 * "errorCode", "data" as bytes, "userId"), and this base turns the intent into the callback. A run or
 * a test feeds it by starting the app's service with such an intent.
 */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.accs.ACCSManager;

public abstract class TaoBaseService extends Service {

    public static class ExtraInfo {
    }

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo);

    public abstract void onData(String serviceId, String dataId, String userId, byte[] bytes, ExtraInfo extraInfo);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            String serviceId = intent.getStringExtra("serviceId");
            String dataId = intent.getStringExtra("dataId");
            int errorCode = intent.getIntExtra("errorCode", 200);
            ExtraInfo extraInfo = new ExtraInfo();
            if ("data".equals(command)) {
                String userId = intent.getStringExtra("userId");
                onData(serviceId, dataId, userId != null ? userId : ACCSManager.getUserId(this),
                        intent.getByteArrayExtra("data"), extraInfo);
            } else if ("bind".equals(command)) {
                onBind(serviceId, errorCode, extraInfo);
            } else if ("unbind".equals(command)) {
                onUnbind(serviceId, errorCode, extraInfo);
            } else if ("send".equals(command)) {
                onSendData(serviceId, dataId, errorCode, extraInfo);
            } else if ("response".equals(command)) {
                onResponse(serviceId, dataId, errorCode, intent.getByteArrayExtra("data"), extraInfo);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
