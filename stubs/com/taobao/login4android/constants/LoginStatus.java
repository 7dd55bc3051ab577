/*
 * Stand-in for the login SDK's status (outside code): a login is in progress while the login page
 * is open.
 */
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile boolean sLogining;

    public static boolean isLogining() {
        return sLogining;
    }

    public static void setLogining(boolean logining) {
        sLogining = logining;
    }
}
