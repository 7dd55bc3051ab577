/*
 * Contract for a dispatch queue: Runnable methods return the queue for chaining, and Callable
 * methods return the result or a Future, with an optional delay. It also exposes name, type, state
 * and priority, and destroy after a delay.
 */
package com.taobao.android.dispatchqueue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface Queue {

    String getName();

    QueueType getType();

    QueueState getState();

    Queue async(final Runnable runnable);

    Queue sync(final Runnable runnable);

    <T> T sync(Callable<T> callable) throws InterruptedException, ExecutionException;

    <T> Future<T> async(Callable<T> callable);

    <T> Future<T> async(Callable<T> callable, long delay, TimeUnit unit);

    int getPriority();

    void destroy(long delay, TimeUnit unit);

}
