/*
 * Stand-in for the remote-config SDK (not part of the app): carries an app listener to the service.
 */
package com.taobao.orange.aidl;

import com.taobao.orange.OrangeConfigListenerV1;

public class OrangeConfigListenerStubV1 {
    public OrangeConfigListenerStubV1(OrangeConfigListenerV1 listener) {
    }
}
