/*
 * Stand-in for the remote-config SDK's service interface (not part of the app). Only the
 * in-process service exists here, so Stub.asInterface hands back the local object or null.
 */
package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

public interface IOrangeApiService extends IInterface {

    void init();

    void addFail(String namespace);

    String getConfig(String namespace, String key, String defaultValue);

    Map<String, String> getConfigs(String namespace);

    void registerListener(String[] namespaces, OrangeConfigListenerStub listener);

    void registerListenerV1(String[] namespaces, OrangeConfigListenerStubV1 listener);

    void unregisterListener(String[] namespaces);

    abstract class Stub extends Binder implements IOrangeApiService {

        /**
         * An AIDL-generated Stub wraps a remote binder in a proxy; this stub gives null for it.
         */
        public static IOrangeApiService asInterface(IBinder binder) {
            return binder instanceof IOrangeApiService ? (IOrangeApiService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
