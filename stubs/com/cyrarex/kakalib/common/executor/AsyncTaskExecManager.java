/*
 * Stand-in for the scan SDK's task runner (outside code, not on Maven Central): decode tasks run
 * on the platform's AsyncTask thread pool.
 */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

public class AsyncTaskExecManager {
    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @Override
            public void execute(AsyncTask<Void, Exception, Object> task) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
    }
}
