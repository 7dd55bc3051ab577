/*
 * Stand-in for the remote-config SDK's service (not part of the app). There is no config server on
 * this machine and the app reads no namespace: every namespace is empty, so getConfig answers the
 * caller's default and getConfigs null, and registered listeners are never called.
 */
package com.taobao.orange.aidl;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class OrangeApiServiceStub extends IOrangeApiService.Stub {

    public OrangeApiServiceStub(Context context) {
    }

    @Override
    public void init() {
        Log.i("Orange", "init: no config server, every namespace is empty");
    }

    @Override
    public void addFail(String namespace) {
        Log.w("Orange", "namespace asked before the service was bound: " + namespace);
    }

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public Map<String, String> getConfigs(String namespace) {
        return null;
    }

    @Override
    public void registerListener(String[] namespaces, OrangeConfigListenerStub listener) {
        Log.i("Orange", "listener for " + Arrays.toString(namespaces));
    }

    @Override
    public void registerListenerV1(String[] namespaces, OrangeConfigListenerStubV1 listener) {
        Log.i("Orange", "listener for " + Arrays.toString(namespaces));
    }

    @Override
    public void unregisterListener(String[] namespaces) {
    }
}
