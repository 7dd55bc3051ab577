/*
 * Stand-in for the device-security service (not part of the app): encryption with a key from its
 * image.
 */
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data);
}
