/*
 * Runs on the manager's looper thread. It prepares a Looper, binds a new OfflineHandler to it,
 * schedules the first timer wake-up and then blocks in the message loop.
 */
package mtopsdk.mtop.offline;

import android.os.Looper;

import mtopsdk.common.util.TBSdkLog;

class HandlerLooperTask implements Runnable {

    final OfflineRequestManager offlineRequestManager;

    HandlerLooperTask(OfflineRequestManager offlineRequestManager) {
        this.offlineRequestManager = offlineRequestManager;
    }

    @Override
    public void run() {
        try {
            // Must precede creating the handler, which needs a looper on the current thread.
            Looper.prepare();
            this.offlineRequestManager.handler = new OfflineHandler();
            // first timer wake-up after 5 minutes
            this.offlineRequestManager.handler.postDelayed(this.offlineRequestManager.wakeUpTask,
                    300000L);
            // Blocks this thread for as long as the loop runs, dispatching wake-up messages.
            Looper.loop();
        } catch (Exception e) {
            TBSdkLog.e("mtopsdk.OfflineRequestManager", "fail to start looper thread");
        }
    }
}
