/*
 * Plain stand-in for the device-security service (not part of the app). There is no security
 * image or native engine here: the dynamic store keeps values in the app's private preferences
 * without encryption, the static store holds no extra data and the static encrypter has no key,
 * so it answers null (callers treat that as unavailable).
 */
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {

    private static SecurityGuardManager instance;
    private static final Initializer initializer = new Initializer();

    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Initializer getInitializer() {
        return initializer;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences("security_guard_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public String getString(String key) {
                return sp.getString(key, null);
            }

            @Override
            public void putString(String key, String value) {
                sp.edit().putString(key, value).apply();
            }
        };
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key) {
                return null;
            }
        };
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data) {
                return null;
            }
        };
    }

    public static class Initializer {
        public boolean initialize(Context context) {
            synchronized (SecurityGuardManager.class) {
                instance = new SecurityGuardManager(context);
            }
            return true;
        }
    }
}
