/*
 * Process-wide scheduler that runs delayed tasks on one thread of a scheduled executor.
 * getInstance creates it lazily under the class lock, and destroy shuts the executor down and
 * clears the instance, so the next getInstance builds a fresh one.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayQueueProcessor {

    private final ScheduledThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(1,new QueueThreadFactory("Global-Delay"));

    private static DelayQueueProcessor ourInstance;

    public static DelayQueueProcessor getInstance() {
        synchronized (DelayQueueProcessor.class) {
            if (ourInstance == null) {
                ourInstance = new DelayQueueProcessor();
            }
        }
        return ourInstance;
    }

    public ScheduledFuture<?> schedule(Runnable command,long delay,TimeUnit unit){
        // The delay counts from now; with a single thread, tasks run one after another, so a long
        // task holds back later ones.
        return threadPoolExecutor.schedule(command,delay,unit);
    }

    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return threadPoolExecutor.schedule(callable,delay,unit);
    }


    /**
     * 关闭线程池并清除单例
     */
    public void destroy() {
        synchronized (DelayQueueProcessor.class) {
            threadPoolExecutor.shutdown();
            // Holders of the old instance still reference the shut-down executor, which rejects
            // new schedules.
            ourInstance = null;
        }
    }
}
