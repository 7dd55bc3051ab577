/*
 * Stand-in for the scan SDK's task runner interface (outside code, not on Maven Central).
 */
package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    void execute(AsyncTask<Void, Exception, Object> task);
}
