/*
 * Shared queue chosen by a GlobalQueuePriority value: the priority decides whether the queue is
 * serial, which Android thread priority it reports and where its tasks go. Each task is wrapped in
 * a FutureTask and handed with the priority to the GlobalQueueProcessor singleton. Instances are
 * equal by priority alone, and the queue cannot be destroyed.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Process;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 系统得全局队列
 */
public class GlobalQueue extends AbstractQueue {

    private final GlobalQueuePriority globalQueuePriority;

    public GlobalQueue(@NotNull GlobalQueuePriority globalQueuePriority) {
        // Only BACK_GROUND is serial; every other priority is concurrent.
        super(globalQueuePriority == GlobalQueuePriority.BACK_GROUND ? QueueType.SERIAL : QueueType.CONCURRENT);
        this.globalQueuePriority = globalQueuePriority;
    }


    @Override
    public String getName() {
        return globalQueuePriority.name();
    }

    @Override
    public int getPriority() {
        int priorityValue;
        switch (globalQueuePriority){
            case HIGH:
                priorityValue = Process.THREAD_PRIORITY_FOREGROUND;
                break;
            case DEFAULT:
                priorityValue = Process.THREAD_PRIORITY_DEFAULT;
                break;
            case LOW:
                priorityValue = Process.THREAD_PRIORITY_BACKGROUND;
                break;
            case BACK_GROUND:
                priorityValue = Process.THREAD_PRIORITY_LOWEST;
                break;
            default:
                // Reached only for a priority not listed above.
                priorityValue = Integer.MAX_VALUE;
        }
        return priorityValue;
    }


    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> callable) {
        FutureTask<T> futureTask = new FutureTask<T>(callable);
        GlobalQueueProcessor.getInstance().execute(futureTask, globalQueuePriority);
        // Returning the same task that was executed means get and cancel act on the work itself.
        return futureTask;
    }

    @Override
    public void destroy(long delay, @NotNull TimeUnit unit) {
        throw new RuntimeException("GlobalQueue not support destroy");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GlobalQueue that = (GlobalQueue) o;

        // Two separately created queues with the same priority compare equal and share a hash
        // code.
        return globalQueuePriority == that.globalQueuePriority;
    }

    @Override
    public int hashCode() {
        return globalQueuePriority != null ? globalQueuePriority.hashCode() : 0;
    }
}
