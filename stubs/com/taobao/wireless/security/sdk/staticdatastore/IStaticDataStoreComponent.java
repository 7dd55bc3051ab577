/*
 * Stand-in for the device-security service (not part of the app): data shipped in its image.
 */
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getExtraData(String key);
}
