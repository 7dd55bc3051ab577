/*
 * Base for dispatch queues that funnels every Runnable and Callable submission into the abstract
 * asyncRun, which subclasses implement to start a task now. Each task is first wrapped so that, on
 * the thread running it, THREAD_QUEUE names this queue while it runs and the priority from
 * getPriority may be applied. The sync methods block on the future that async returns. Delayed
 * submissions go to DelayQueueProcessor, which submits the task through asyncRun once the delay
 * passes. Meanwhile the caller holds a FutureDelegate that follows the scheduled future first and
 * the task's own future after that.
 */
package com.taobao.android.dispatchqueue;

import com.taobao.android.dispatchqueue.queue.DelayQueueProcessor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public abstract class AbstractQueue implements Queue {

    /**
     * Each wrapped task sets this on its running thread and removes it in a finally block, even
     * when the task throws. DispatchUtil.getCurrentQueue reads it to tell which queue a pooled
     * thread is serving.
     */
    protected static final ThreadLocal<Queue> THREAD_QUEUE = new ThreadLocal<>();

    public AtomicReference<QueueState> queueState = new AtomicReference<>(QueueState.NORMAL);

    private final QueueType queueType;

    public AbstractQueue(@NotNull QueueType queueType) {
        this.queueType = queueType;
    }

    @Override
    public QueueType getType() {
        return queueType;
    }

    @Override
    public QueueState getState() {
        return queueState.get();
    }

    @Override
    public Queue async(@NotNull final Runnable runnable) {
        // The Runnable becomes a Callable that returns null. The resulting Future is dropped, so
        // the caller gets only this queue back for chaining.
        async(new Callable<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
        return this;
    }

    @Override
    public Queue sync(@NotNull final Runnable runnable) {
        // Blocks until the task ends. Execution failures and interrupts are rethrown unchecked,
        // with the interrupt flag restored, so the caller gets this queue back only on success.
        try {
            sync(new Callable<Object>() {
                @Override
                public Object call() {
                    runnable.run();
                    return null;
                }
            });
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        return this;
    }

    @Override
    public <T> T sync(Callable<T> callable) throws InterruptedException, ExecutionException {
        // Blocks the calling thread until the task ends; an exception thrown by the callable
        // reaches the caller wrapped in ExecutionException.
        return async(callable).get();
    }

    @Override
    public <T> Future<T> async(Callable<T> callable) {
        return asyncRun(getRunBlock(callable, this));
    }

    /**
     * Builds the wrapper that runs on the worker thread: it records the queue, tries to set the
     * thread priority, then runs the task.
     */
    private <T> Callable<T> getRunBlock(final Callable<T> callable, final Queue queue) {
        return new Callable<T>() {
            @Override
            public T call() throws Exception {
                THREAD_QUEUE.set(queue);
                try {
                    int priority = getPriority();
                    // THREAD_PRIORITY_LOWEST is 19, so any value up to 19 is applied (10, for
                    // example, puts the thread at background level) and larger values are ignored.
                    // The priority is not restored after the task. Errors from getPriority or
                    // setThreadPriority are swallowed, so the task still runs.
                    if (priority <= android.os.Process.THREAD_PRIORITY_LOWEST) {
                        android.os.Process.setThreadPriority(priority);
                    }
                } catch (Throwable e) {

                }
                try {
                    return callable.call();
                }
                finally {
                    THREAD_QUEUE.remove();
                }
            }
        };
    }

    @Override
    public <T> Future<T> async(Callable<T> callable, long delay, TimeUnit unit) {
        // The task is wrapped before it is scheduled, so the thread-local and priority setup
        // happen on the thread that finally runs it.
        return asyncRun(getRunBlock(callable, this), delay, unit);
    }

    public abstract <T> Future<T> asyncRun(@NotNull Callable<T> callable);

    /**
     * Schedules the submission rather than the task. When the delay ends, the scheduled callable
     * calls the one-argument asyncRun and points the delegate at the resulting task future. Until
     * then the delegate follows the scheduled future.
     */
    public <T> Future<T> asyncRun(@NotNull Callable<T> callable, long delay, TimeUnit unit) {
        final Callable<T> finalCallable = callable;

        final FutureDelegate<T> delegate = new FutureDelegate<>();
        ScheduledFuture<Future<T>> scheduledFuture = DelayQueueProcessor.getInstance().schedule(new Callable<Future<T>>() {
            @Override
            public Future<T> call() {
                Future<T> f = asyncRun(finalCallable);
                delegate.setDelegate(f);
                return f;
            }
        }, delay, unit);
        delegate.setScheduleDelegate(scheduledFuture);
        return delegate;
    }

    @Override
    public abstract int getPriority();

    /**
     * Holds at most one of two futures, because each setter clears the other under the same lock.
     * Calls are forwarded to the pending schedule, or to the real task once it has been submitted.
     */
    static class FutureDelegate<T> implements Future<T> {

        private Future<T> delegate;
        private ScheduledFuture<Future<T>> scheduleDelegate;

        public void setDelegate(Future<T> delegate) {
            synchronized (this) {
                this.delegate = delegate;
                this.scheduleDelegate = null;
            }

        }

        public void setScheduleDelegate(ScheduledFuture<Future<T>> delegate) {
            synchronized (this) {
                this.scheduleDelegate = delegate;
                this.delegate = null;
            }

        }

        /**
         * Prefers the task future over the scheduled one; returns null when neither is set.
         */
        @Nullable
        private Future getCurrentFuture() {
            synchronized (this) {
                Future f = null;
                if (this.delegate != null) {
                    f = this.delegate;
                } else if (this.scheduleDelegate != null) {
                    f = this.scheduleDelegate;
                }
                return f;
            }
        }

        @NotNull
        private FutureContainer<T> getCurrentFutureContainer() {
            synchronized (this) {
                FutureContainer<T> h = new FutureContainer<>();
                if (this.delegate != null) {
                    h.delegate = this.delegate;
                } else if (this.scheduleDelegate != null) {
                    h.scheduleDelegate = this.scheduleDelegate;
                }
                return h;
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            Future f = getCurrentFuture();
            // With no future set, cancel reports success, isCancelled reports true and isDone
            // reports false.
            if (f == null) return true;
            return f.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            Future f = getCurrentFuture();
            if (f == null) return true;
            return f.isCancelled();
        }

        @Override
        public boolean isDone() {
            Future f = getCurrentFuture();
            if (f == null) return false;
            return f.isDone();
        }

        @Override
        public T get() throws InterruptedException, ExecutionException {
            FutureContainer<T> container = getCurrentFutureContainer();
            Future<T> delegate = container.delegate;
            ScheduledFuture<Future<T>> scheduleDelegate = container.scheduleDelegate;
            T result = null;
            if (delegate != null) {
                result = delegate.get();
            } else if (scheduleDelegate != null) {
                // A pending schedule is waited on twice: first for the submission to hand over the
                // task's future, then for the task's result.
                result = scheduleDelegate.get().get();
            }
            return result;
        }

        @Override
        public T get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            FutureContainer<T> container = getCurrentFutureContainer();
            Future<T> delegate = container.delegate;
            ScheduledFuture<Future<T>> scheduleDelegate = container.scheduleDelegate;
            T result = null;
            if (delegate != null) {
                result = delegate.get(timeout, unit);
            } else if (scheduleDelegate != null) {
                long start = System.currentTimeMillis();
                Future<T> future = scheduleDelegate.get(timeout, unit);
                // what is left of the timeout goes to the scheduled task's own future
                long dTimeOut = System.currentTimeMillis() - start;
                long left = unit.toMillis(timeout) - dTimeOut;
                // Example: with a 500 ms timeout, if the scheduled wait took 120 ms, the task gets
                // the remaining 380 ms.
                if (left > 0) {
                    result = future.get(left, TimeUnit.MILLISECONDS);
                } else {
                    // Once the time is used up, a zero wait returns only if the task has already
                    // finished; otherwise it throws TimeoutException.
                    result = future.get(0, TimeUnit.NANOSECONDS);
                }
            }

            return result;

        }

        static class FutureContainer<T> {
            Future<T> delegate;
            ScheduledFuture<Future<T>> scheduleDelegate;
        }
    }

}
