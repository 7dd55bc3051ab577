/*
 * Tracks a count of outstanding work so a caller can block until all of it is done. enter raises
 * the count, leave lowers it and wakes every waiter, and await sleeps on the condition until the
 * count is zero or below; async and notify are built from these. Count changes and the check in
 * await happen under the same lock, so a leave cannot slip in between the check and the wait.
 */
package com.taobao.android.dispatchqueue.group;

import com.taobao.android.dispatchqueue.Group;
import com.taobao.android.dispatchqueue.Queue;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultGroup implements Group{
    private final AtomicLong refCount = new AtomicLong(0L);
    private final Lock groupLock = new ReentrantLock(true);
    private final Condition condition = groupLock.newCondition();
    /**
     * 让Runnable进队
     */
    @Override
    public Group async(final Runnable runnable, Queue queue) {

        // Counting before handing the task to the queue keeps the count above zero even if the
        // task finishes at once.
        enter();
        queue.async(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // In finally so a runnable that throws still releases its count.
                    leave();
                }
            }
        });
        return this;
    }

    /**
     * 引用数加一
     *
     */
    @Override
    public Group enter() {
        groupLock.lock();
        refCount.getAndIncrement();
        groupLock.unlock();
        return this;
    }

    /**
     * 引用数减一
     */
    @Override
    public Group leave() {
        groupLock.lock();
        refCount.getAndDecrement();
        condition.signalAll();
        groupLock.unlock();
        return this;
    }

    /**
     * 让当前线程等待，直到引用数为0
     */
    @Override
    public void await() {
        groupLock.lock();
        while (refCount.get() > 0) {
            try {
                condition.await();
            } catch (InterruptedException ignore) {
                condition.signal();
            }
        }
        groupLock.unlock();
    }

    /**
     * 引用数为0时执行Runnable
     */
    @Override
    public void notify(Runnable runnable, Queue queue) {
        // Blocks the calling thread, not a queue thread, until the count reaches zero; only then
        // is the runnable posted.
        await();
        queue.async(runnable);
    }
}
