/*
 * Plain stand-in for the anti-trojan SDK's install scan (not part of the app): there is no scan
 * engine here, so the task only logs that a package was added.
 */
package com.taobao.infsword.service;

import android.content.Context;
import android.util.Log;

public class InstallScanTask extends Thread {

    public InstallScanTask(AppInstallReceiver receiver, Context context) {
        super("install-scan");
    }

    @Override
    public void run() {
        Log.i("InstallScanTask", "package added; no scan engine on this machine");
    }
}
