/*
 * Stand-in for the login SDK's environment constants (outside code).
 */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE
}
