/*
 * Stand-in for the login SDK's broadcast actions (outside code): each constant's name is the
 * action of the Intent that LoginBroadcastHelper sends.
 */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT
}
