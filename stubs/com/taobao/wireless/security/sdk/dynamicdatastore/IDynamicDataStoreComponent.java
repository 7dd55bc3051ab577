/*
 * Stand-in for the device-security service (not part of the app): a key/value store.
 */
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    void putString(String key, String value);
}
