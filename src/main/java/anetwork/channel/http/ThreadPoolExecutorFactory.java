package anetwork.channel.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * Lazily builds three shared pools. Each uses core == max and an unbounded queue (queueCount 0),
 * so the thread count stays fixed and surplus tasks wait rather than being rejected.
 */
public class ThreadPoolExecutorFactory {
    private static ThreadPoolExecutor priorityThreadPoolExecutor;
    private static ThreadPoolExecutor accsThreadPoolExecutor;
    private static ThreadPoolExecutor extraThreadPoolExecutor;

    private static int priority = Thread.NORM_PRIORITY;
    private static int PRIORITY_CORE_POOL_SIZE = 5;
    private static int ACCS_CORE_POOL_SIZE = 2;
    private static int NON_CORE_POOL_SIZE = 4;
    private static int KEEP_ALIVE_TIME = 60;

    public static ThreadPoolExecutor createExecutor(int priority,int coreCount, int maxCount,
                                                    int keepAliveTime,int queueCount) {
        BlockingQueue<Runnable> queue = null;
        // A positive queueCount bounds the queue. Once it is full and maxCount threads are busy,
        // the default ThreadPoolExecutor policy throws RejectedExecutionException.
        if(queueCount > 0){
            queue = new LinkedBlockingQueue<Runnable>(queueCount);
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }
        ThreadFactory f = new TBThreadFactory(priority);
        return new ThreadPoolExecutor(coreCount, maxCount, keepAliveTime, TimeUnit.SECONDS, queue, f);
    }

    /**
     *
     * @param priority The thread priority
     * @param coreCount The number of threads to keep in the pool, even if they are idle.
     * @param maxCount The maximum number of threads to allow in the pool.
     * @param keepAliveTime When the number of threads is greater than the core, this is the maximum time in seconds that excess idle threads will wait for new tasks before terminating.
     * @param queueCount The initial capacity of the task queue; 0 or less uses the default.
     * @return an executor that orders queued tasks by priority
     */
    public static ThreadPoolExecutor createPriorityExecutor(int priority,int coreCount, int maxCount,
                                                            int keepAliveTime,int queueCount){
        BlockingQueue<Runnable> queue = null;
        // PriorityBlockingQueue never bounds its size; queueCount only sets the initial capacity.
        // The check also avoids passing 0, which the queue constructor rejects.
        if(queueCount > 0){
            queue = new PriorityBlockingQueue<Runnable>(queueCount);
        } else {
            queue = new PriorityBlockingQueue<Runnable>();
        }
        ThreadFactory f = new TBThreadFactory(priority);
        // Queued elements must be Comparable or the queue throws ClassCastException. submit()
        // wraps tasks in ComparableFutureTask, but execute() enqueues the Runnable as given.
        return new PriorityThreadPoolExecutor(coreCount, maxCount, keepAliveTime, TimeUnit.SECONDS, queue, f);
    }

    /**
     * With an unbounded queue, threads beyond the core size are never started, so raising only the
     * max count adds no threads.
     */
    public synchronized static ThreadPoolExecutor getPriorityThreadPoolExecutor() {
        if (priorityThreadPoolExecutor == null)
            priorityThreadPoolExecutor = createPriorityExecutor(priority, PRIORITY_CORE_POOL_SIZE,
                    PRIORITY_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);

        return priorityThreadPoolExecutor;
    }

    public synchronized static ThreadPoolExecutor getAccsThreadPoolExecutor() {
        if (accsThreadPoolExecutor == null)
            accsThreadPoolExecutor = createExecutor(priority, ACCS_CORE_POOL_SIZE,
                    ACCS_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);

        return accsThreadPoolExecutor;
    }

    public synchronized static ThreadPoolExecutor getExtraThreadPoolExecutor() {
        if (extraThreadPoolExecutor == null)
            extraThreadPoolExecutor = createExecutor(priority, NON_CORE_POOL_SIZE,
                    NON_CORE_POOL_SIZE, KEEP_ALIVE_TIME, 0);

        return extraThreadPoolExecutor;
    }

    /**
     * Shared by every TBThreadFactory, so thread numbers are unique across all pools until the int
     * wraps.
     */
    final static AtomicInteger threadCount = new AtomicInteger();
}
