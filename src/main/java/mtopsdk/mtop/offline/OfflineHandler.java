package mtopsdk.mtop.offline;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;

class OfflineHandler extends Handler {
    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 1: woken up by network status, 2: woken up by timer
        if (msg.what != 1
                && msg.what != 2) {
            return;
        }

        try {
            // Nothing is sent while offline or if the status check throws. Queued requests wait
            // for the next wake-up.
            if (OfflineHelper.isNetworkOffline()) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Process all offline requests.
        while (true) {
            // Each request is already removed from the disk cache when it is handed out here.
            MtopProxy proxy = OfflineRequestManager.getInstance().retrieveOfflineRequest();
            if (proxy == null) {
                // All offline requests are sent.
                return;
            }

            try {
                Future<Boolean> future =
                        OfflineRequestManager.getInstance().singleThreadExecutor
                                .submit(new OfflineRequestCall(this, proxy));
                // Blocks this looper thread for up to 20 s per request. A timeout throws, is
                // counted below, and stops the drain.
                boolean ret = future.get(20, TimeUnit.SECONDS);
                // Stop processing after the first failed request, which is queued again for the
                // next wake-up.
                if (!ret) {
                    OfflineRequestManager.getInstance().addOfflineRequest(proxy);
                    return;
                }
            } catch (Exception e) {
                OfflineRequestManager.getInstance().addOfflineRequest(proxy);
                OfflineRequestStatistic.getInstance().onSendFailCount();
                TBSdkLog.e("mtopsdk.OfflineRequestManager", "Exception happened in Offline request", e);
                return;
            }
        }
    }
}
