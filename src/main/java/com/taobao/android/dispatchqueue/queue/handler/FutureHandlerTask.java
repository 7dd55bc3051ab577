/*
 * Wraps a Callable or Runnable as a FutureTask that also holds the Handler it is meant to run on,
 * so that a successful cancel also removes any pending posts of this task from that Handler's
 * queue.
 */
package com.taobao.android.dispatchqueue.queue.handler;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 取消时同时从 Handler 中移除自身的 FutureTask.
 */
public class FutureHandlerTask<V> extends FutureTask<V> {

    private final Handler handler;

    public FutureHandlerTask(final Callable<V> callable, final Handler handler) {
        super(callable);

        this.handler = handler;
    }

    public FutureHandlerTask(final Runnable runnable, final V result, final Handler handler) {
        super(runnable, result);

        this.handler = handler;
    }

    @Override
    public boolean cancel(final boolean interruptIfRunning) {

        boolean isCancelled = super.cancel(interruptIfRunning);

        // Removal happens only when cancel actually took effect, and is skipped when no Handler
        // was supplied.
        if (isCancelled && handler != null) {
            handler.removeCallbacks(this);
        }

        return isCancelled;
    }
}
