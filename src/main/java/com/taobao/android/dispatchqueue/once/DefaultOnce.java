/*
 * Runs a runnable at most once across threads, with state 0 meaning not started, 1 running and 2
 * finished. The thread that wins the swap from 0 to 1 runs it, callers that see 1 block until it
 * ends, and callers that see 2 return at once.
 */
package com.taobao.android.dispatchqueue.once;

import com.taobao.android.dispatchqueue.Once;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultOnce implements Once{
    private AtomicInteger state = new AtomicInteger(0);

    private final Lock lock = new ReentrantLock();
    private final Condition condition  = lock.newCondition();
    /**
     * 让Runnable进行一次
     */
    @Override
    public void once(Runnable runnable) {
        if(state.compareAndSet(0,1)){ //进第一次
            try {
                runnable.run();
            }finally {
                // Set to 2 even if the runnable threw, so it is never retried and waiters are
                // released.
                state.set(2);
                try {
                    lock.lock();
                    condition.signalAll(); //唤醒等待线程
                }finally {
                    lock.unlock();
                }
            }
        }else if(state.get() == 1){//正在进第一次
            try{
                lock.lock();
                // Rechecked under the lock: the finisher takes this lock after setting 2, so a
                // waiter either sees 2 here or is already waiting when signalAll fires.
                if(state.get() == 1) {//仍处于执行第一次的过程中
                    condition.awaitUninterruptibly(); //让线程等待
                }
            }finally {
                lock.unlock();
            }
        }
    }
}
