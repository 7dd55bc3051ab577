/*
 * Stand-in for the ACCS SDK's log switch: whether ACCS logs go to TLog.
 */
package com.taobao.accs.utl;

public class ALog {

    private static volatile boolean useTlog = true;

    private ALog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }
}
