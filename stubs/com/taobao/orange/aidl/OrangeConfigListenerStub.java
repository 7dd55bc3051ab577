/*
 * Stand-in for the remote-config SDK (not part of the app): carries an app listener to the service.
 */
package com.taobao.orange.aidl;

import com.taobao.orange.OrangeConfigListener;

public class OrangeConfigListenerStub {
    public OrangeConfigListenerStub(OrangeConfigListener listener) {
    }
}
