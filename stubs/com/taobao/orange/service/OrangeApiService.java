/*
 * Stand-in for the remote-config SDK's bound service (not part of the app): binds to the
 * in-process config store.
 */
package com.taobao.orange.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.orange.aidl.OrangeApiServiceStub;

public class OrangeApiService extends Service {
    private OrangeApiServiceStub stub;

    @Override
    public IBinder onBind(Intent intent) {
        if (stub == null) {
            stub = new OrangeApiServiceStub(this);
        }
        return stub;
    }
}
