/*
 * Queue backed by its own executor, serial or concurrent depending on the constructor arguments,
 * with a priority the caller can change. Tasks from asyncRun go straight to that executor, and
 * destroy marks the queue destroyed and shuts the executor down.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueState;
import com.taobao.android.dispatchqueue.QueueType;
import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 同时支持串行和并发
 */
public class CustomQueue extends AbstractQueue {
    private final String name;
    private final ExecutorService threadPoolExecutor;
    /**
     * Stays 10 until setPriority changes it.
     */
    protected int priority = 10;

    public CustomQueue(@NotNull String name, int threadCount) {
        // Counts of 1 or less give a serial queue: 0 yields SERIAL and is then raised to one
        // thread, while 4 yields CONCURRENT with a fixed pool of 4 threads.
        super(threadCount <=1 ? QueueType.SERIAL : QueueType.CONCURRENT);
        if(threadCount < 1){
            threadCount = 1;
        }
        this.name = name;
        threadPoolExecutor = Executors.newFixedThreadPool(threadCount,new QueueThreadFactory(this.name));
    }

    public CustomQueue(@NotNull String name, @NotNull QueueType queueType) {
        super(queueType);
        this.name = name;
        if(QueueType.SERIAL.equals(queueType)){
            threadPoolExecutor = Executors.newSingleThreadExecutor(new QueueThreadFactory(this.name));
        }else{
            // Any type other than SERIAL gets a cached pool, which adds threads as tasks arrive
            // instead of capping them.
            threadPoolExecutor = Executors.newCachedThreadPool(new QueueThreadFactory(this.name));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * 只在CustomQueue内有效，其他queue已经规定线程的优先级
     */
    public void setPriority(int priority){
        this.priority = priority;
    }

    /**
     * 只在CustomQueue内有效，其他queue已经规定线程的优先级
     */
    @Override
    public int getPriority() {
        return priority;
    }


    @Override
    protected <T> Future<T> asyncRun(@NotNull Callable<T> runnable) {
        return threadPoolExecutor.submit(runnable);
    }

    @Override
    public void destroy(long delay, @NotNull TimeUnit unit) {
        queueState.set(QueueState.DESTROYED);
        // shutdown lets tasks already submitted finish but accepts no new ones.
        threadPoolExecutor.shutdown();

        // With a delay of zero or less the call returns without waiting; an interrupt during the
        // wait ends it early and is swallowed.
        if (delay > 0) {
            try {
                threadPoolExecutor.awaitTermination(delay, unit);
            } catch (InterruptedException ignore) {
            }
        }
    }

}
