/*
 * Runs work on four kinds of threads: the main looper, one high-priority daemon HandlerThread, a
 * worker pool, and HandlerThreads cached under a name built from a category and a name. Unless the
 * constructor is told not to be lazy, the daemon thread and the pool are created on first use.
 * Tasks posted to the same named thread run one at a time on that thread, ordered by their due
 * time. When the pool is saturated, CoordinatorRejectHandler throws with a list of the queued
 * tasks.
 */
package com.alibaba.android.ohtips.exector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.ohtips.Ohtips;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorImpl implements ExecutorInterface {

    private final Handler mainHandler;

    private final BlockingQueue<Runnable> taskQueue;

    private ThreadPoolExecutor threadPool;

    private HandlerThread daemonThread;
    private Handler daemonHandler;
    private Map<String, HandlerThread> namedThreads;

    public ExecutorImpl() {
        this(true);
    }

    public ExecutorImpl(boolean lazy) {
        mainHandler = new Handler(Looper.getMainLooper());
        // Capacity 128: with a core size of 8, the pool grows past 8 threads only once this queue
        // is full, and it rejects once 16 threads are busy and 128 tasks wait.
        taskQueue = new LinkedBlockingQueue<>(128);
        namedThreads = new HashMap<>();
        // With lazy set to false, the daemon thread and the pool are built now rather than on the
        // first post or execute.
        if (!lazy) {
            // pre-load
            initDaemonThread();
            initThreadPool();
        }
    }

    private void initDaemonThread() {

        // Rebuilds the thread when it was never made or its looper is gone, for example after the
        // thread quit.
        if (daemonThread == null || daemonHandler == null || daemonThread.getLooper() == null) {
            daemonThread = new HandlerThread("Ohtips-Deamon-Thread");
            daemonThread.setPriority(Thread.MAX_PRIORITY);

            daemonThread.start();

            // A HandlerThread notifies on itself once its looper is prepared; this loop waits for
            // that and ignores interrupts, so daemonHandler is never built on a null looper.
            synchronized (daemonThread) {
                while (daemonThread.getLooper() == null) {
                    try {
                        daemonThread.wait();
                    } catch (InterruptedException e) {
                        // ignores
                    }
                }
            }
            daemonHandler = new Handler(daemonThread.getLooper());
        }
    }

    private void initThreadPool() {
        if (threadPool == null || threadPool.isTerminating()) {
            ThreadFactory backupThreadFactory = new ThreadFactory() {
                private final AtomicInteger threadCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ExecutorThread #" + threadCount.getAndIncrement());
                }
            };

            // Workers above the core 8 are dropped after 1 second idle.
            threadPool = new ThreadPoolExecutor(8, 16, 1, TimeUnit.SECONDS, taskQueue,
                    backupThreadFactory, new CoordinatorRejectHandler(taskQueue));
        }
    }

    @Override
    public void postToDaemon(Runnable r) {
        initDaemonThread();
        daemonHandler.post(r);
    }

    @Override
    public void postToMain(final Runnable r) {
        // Wraps the task so any throwable is logged instead of crashing the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    Ohtips.Log.error(t.getMessage(), t);
                }
            }
        });
    }

    @Override
    public void execute(Runnable r) {
        initThreadPool();
        threadPool.execute(r);
    }

    /**
     * A name is used only together with a category: ("dialog", "a") gives Ohtips-Daemon-dialog-a,
     * ("dialog", null) gives Ohtips-Daemon-dialog, and an empty category always gives the shared
     * empty-target-name thread.
     */
    private String buildThreadName(String tipsCategory, String tipsName) {
        if (!TextUtils.isEmpty(tipsCategory) && !TextUtils.isEmpty(tipsName)) {
            return "Ohtips-Daemon-" + tipsCategory + "-" + tipsName;
        } else if (!TextUtils.isEmpty(tipsCategory) && TextUtils.isEmpty(tipsName)) {
            return "Ohtips-Daemon-" + tipsCategory;
        } else {
            return "Ohtips-Daemon-empty-target-name";
        }
    }

    private HandlerThread getOrCreateThread(String category, String name) {
        // Locking on this makes lookup and creation one step, so two callers with the same name
        // share one thread; created threads stay in the map and are reused.
        synchronized (this) {
            String threadName = buildThreadName(category, name);
            HandlerThread thread = namedThreads.get(threadName);
            if (thread == null) {
                thread = new HandlerThread(threadName);
                thread.start();
                synchronized (thread) {
                    while (thread.getLooper() == null) {
                        try {
                            thread.wait();
                        } catch (InterruptedException e) {
                            // ignores
                        }
                    }
                }
                namedThreads.put(threadName, thread);
            }
            return thread;
        }

    }

    @Override
    public void postToNamedThread(String category, String name, Runnable r, long delay) {
        HandlerThread thread = getOrCreateThread(category, name);
        // A new Handler on the cached looper; postAtTime with uptime plus delay schedules r that
        // many milliseconds from now, or at once for 0.
        Handler handler = new Handler(thread.getLooper());
        handler.postAtTime(r, SystemClock.uptimeMillis() + delay);
    }

    public static class CoordinatorRejectHandler implements RejectedExecutionHandler {

        private BlockingQueue<Runnable> queue;

        public CoordinatorRejectHandler(BlockingQueue<Runnable> queue) {
            this.queue = queue;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Builds a readable list of the waiting tasks before failing: anonymous runnables are
            // shown by their enclosing object, all others by their class.
            Object[] tasks = queue.toArray();
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for (Object task : tasks) {
                if (task.getClass().isAnonymousClass()) {
                    builder.append(getOuterInstance(task));
                    builder.append(',').append(' ');
                } else {
                    builder.append(task.getClass());
                    builder.append(',').append(' ');
                }
            }
            builder.append(']');
            // Throwing makes execute fail for its caller, like the default abort policy, but with
            // the queue contents in the message.
            throw new RejectedExecutionException("Task " + r.toString() + " rejected from "
                    + executor.toString() + " in " + builder.toString());
        }

        /**
         * Reads the enclosing instance that an anonymous class keeps in this$0; when that field is
         * absent, as in a static context, the task itself is returned.
         */
        private Object getOuterInstance(Object obj) {
            try {
                String outerThisName = "this$0";
                Field field = obj.getClass().getDeclaredField(outerThisName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return obj;
        }
    }
}
