/*
 * Plain stand-in for the TLog adapter's remote switch (not part of the app): TLog's switches would
 * come from the remote-config service, which serves no namespaces here, so there is nothing to
 * listen for and a(Context), which would register for them, only logs.
 */
package com.taobao.tlog.adapter;

import android.content.Context;
import android.util.Log;

public class TLogConfigSwitchReceiver {

    public static void a(Context context) {
        Log.i("TLog.ConfigSwitch", "no remote TLog switches on this machine");
    }
}
