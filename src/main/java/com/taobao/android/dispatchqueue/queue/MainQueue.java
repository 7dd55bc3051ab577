/*
 * Lazily created single queue bound to the main thread's Looper; the private constructor and
 * synchronized getter allow only one to be made, and it reports a fixed name and the highest int
 * priority.
 */
package com.taobao.android.dispatchqueue.queue;

import android.os.Looper;

import com.taobao.android.dispatchqueue.Queue;

/**
 * 主线程队列
 */
public class MainQueue extends LooperQueue {

    private static Queue mainQueue;

    public synchronized static Queue getMainQueue() {
        if (mainQueue == null) {
            mainQueue = new MainQueue();
        }
        return mainQueue;
    }


    private MainQueue() {
        super(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return "Main_Queue";
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

}
