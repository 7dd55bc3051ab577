/*
 * A thread pool whose submitted work is wrapped in ComparableFutureTask, so a priority queue given
 * as its work queue can order pending tasks by the tasks' own ordering.
 */
package anetwork.channel.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
    PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                               long keepAliveTime, TimeUnit unit,
                               BlockingQueue workQueue,
                               ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable r, T value) {
        return new ComparableFutureTask<T>(this, r, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> c) {
        return new ComparableFutureTask<T>(this, c);
    }

}
