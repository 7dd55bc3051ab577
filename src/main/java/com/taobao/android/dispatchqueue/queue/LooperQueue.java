/*
 * Serial queue that runs tasks on the thread of a given Looper by posting them to a Handler
 * created for that Looper. Each task is wrapped in a FutureHandlerTask, which is both what gets
 * posted and the Future returned. Identity follows the Looper, not the Handler, so two queues
 * built on the same Looper are equal.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.queue.handler.FutureHandlerTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class LooperQueue extends AbstractQueue {
    @NotNull
    private final Handler handler;

    public LooperQueue(@NotNull Looper looper) {
        super(QueueType.SERIAL);
        handler = new Handler(looper);
    }

    @NotNull
    public Handler getHandler() {
        return handler;
    }


    /**
     * 包装成FutureHandlerTask后投递到handler执行
     */
    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> runnable) {
        FutureHandlerTask<T> runnableFuture = new FutureHandlerTask<T>(runnable,handler);
        handler.post(runnableFuture);
        return runnableFuture;
    }

    /**
     * 延时投递到handler执行
     */
    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> runnable, long delay, TimeUnit unit) {
        FutureHandlerTask<T> runnableFuture = new FutureHandlerTask<T>(runnable,handler);
        // The delay is turned into milliseconds with truncation: 2 seconds becomes 2000, while 500
        // microseconds becomes 0 and the task is posted with no delay.
        handler.postDelayed(runnableFuture, unit.toMillis(delay));
        return runnableFuture;
    }

    @Override
    public String getName() {
        // The name embeds the Looper's toString, so it depends on the Looper rather than on this
        // queue.
        return String.format("LooperQueue:%s",handler.getLooper());
    }

    /**
     * 不支持销毁，直接抛出异常
     */
    @Override
    public void destroy(long delay, TimeUnit unit) {
        throw new RuntimeException(getClass().getSimpleName() + " not support destroy");
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, which also compares Loopers.
        return handler.getLooper() != null ? handler.getLooper().hashCode() : super.hashCode();
    }

    /**
     * 相等：Handler持有的都是同一个Looper，并不关心Handler
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class comparison, so a subclass such as MainQueue can equal a
        // plain LooperQueue on the same Looper.
        if (o == null || !(o instanceof LooperQueue)) return false;

        LooperQueue that = (LooperQueue) o;

        return handler.getLooper() != null ? handler.getLooper().equals(that.handler.getLooper()) : that.handler.getLooper() == null;
    }
}
