/*
 * Sends one queued request synchronously on the manager's single-thread executor. It returns true
 * unless the response is a network error or an invalid session. Failures are logged and counted.
 */
package mtopsdk.mtop.offline;

import java.util.concurrent.Callable;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopResponse;

class OfflineRequestCall implements Callable<Boolean> {

    final OfflineHandler offlineHandler;
    final MtopProxy proxy;

    OfflineRequestCall(OfflineHandler offlineHandler, MtopProxy proxy) {
        this.offlineHandler = offlineHandler;
        this.proxy = proxy;
    }

    @Override
    public Boolean call() {
        MtopResponse response = proxy.syncApiCall();
        // Other business errors count as success, so the caller does not put the request back in
        // the queue.
        if (!response.isNetworkError() && !response.isSessionInvalid()) {
            TBSdkLog.d("mtopsdk.OfflineRequestManager", "Offline request succeed");
            return true;
        }

        if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
            TBSdkLog.e("mtopsdk.OfflineRequestManager", "Offline request failed" + response.toString());
        }
        OfflineRequestStatistic.getInstance().onSendFailCount();
        return false;
    }
}
