/*
 * Static entry point that creates queues, groups and once objects and works out which queue the
 * calling thread belongs to. That lookup reads THREAD_QUEUE, which AbstractQueue tasks set, and
 * otherwise the thread's Looper. getDefaultQueue and isMainQueue are built on it.
 */
package com.taobao.android.dispatchqueue;

import android.os.Looper;

import com.taobao.android.dispatchqueue.group.DefaultGroup;
import com.taobao.android.dispatchqueue.once.DefaultOnce;
import com.taobao.android.dispatchqueue.queue.CustomQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueue;
import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;
import com.taobao.android.dispatchqueue.queue.LooperQueue;
import com.taobao.android.dispatchqueue.queue.MainQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class DispatchUtil {

    @NotNull
    public static Queue getGlobalQueue(@NotNull GlobalQueuePriority priority) {
        return new GlobalQueue(priority);
    }

    @NotNull
    public static Queue createQueue(@NotNull String name, @NotNull QueueType queueType) {
        return new CustomQueue(name, queueType);
    }

    @NotNull
    public static Queue createQueue(@NotNull String name, int priority) {
        // This overload always makes a SERIAL queue and applies the given priority to it.
        CustomQueue queue = new CustomQueue(name, QueueType.SERIAL);
        queue.setPriority(priority);
        return queue;
    }

    @NotNull
    public static Queue createQueue(@NotNull Looper looper) {
        return new LooperQueue(looper);
    }

    @NotNull
    public static Queue getMainQueue() {
        return MainQueue.getMainQueue();
    }

    /**
     * A thread that is running no queue task and has no Looper yields null. A non-main Looper gets
     * a new LooperQueue on every call. Any exception during the lookup is swallowed, returning
     * whatever q already holds.
     */
    @Nullable
    public static Queue getCurrentQueue() {
        Queue q = AbstractQueue.THREAD_QUEUE.get();
        try {
            if (q == null && Looper.myLooper() != null) {
                if (Looper.myLooper().equals(Looper.getMainLooper())) {
                    q = getMainQueue();
                } else {
                    q = createQueue(Looper.myLooper());
                }
            }
        } catch (Exception e) {
        }
        return q;
    }

    @NotNull
    public static Queue getDefaultQueue() {
        Queue q = getCurrentQueue();
        return q == null ? getMainQueue() : q;
    }

    /**
     * True when the current queue equals the main queue, or is a LooperQueue whose handler runs on
     * the main Looper; false when no queue is found.
     */
    public static boolean isMainQueue() {
        Queue q = getCurrentQueue();
        if (q == null) {
            return false;
        }
        if (getMainQueue().equals(q)) {
            return true;
        }
        if (q instanceof LooperQueue) {
            return Looper.getMainLooper().equals(((LooperQueue) q).getHandler().getLooper());
        }
        return false;
    }

    @NotNull
    public static Group createGroup() {
        return new DefaultGroup();
    }

    @NotNull
    public static Once createOnce() {
        return new DefaultOnce();
    }
}
