/*
 * Stand-in for the remote-config SDK (not part of the app): an app listener for namespace changes.
 */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
}
