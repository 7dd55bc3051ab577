/*
 * Lazily creates two shared ScheduledThreadPoolExecutors using double-checked locking on the class
 * monitor; the volatile fields make a fully built pool visible to other threads. execute2 submits
 * work to the two-thread pool, and executeInSingle submits to a one-thread pool, so jobs there run
 * one at a time in submission order. Both catch and log any submission failure instead of throwing
 * to the caller.
 */
package com.taobao.orange;

import com.taobao.orange.util.OLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link ExecutorService}的工厂
 *
 */
public class OThreadPoolExecutorFactory {
    /**
     * A single counter serves both pools, so thread names stay unique across them, e.g.
     * "Orange:0", "Orange:1", "Orange:2".
     */
    private static final AtomicInteger threadCounter = new AtomicInteger();
    private static volatile ScheduledThreadPoolExecutor pool;
    private static volatile ScheduledThreadPoolExecutor singlePool;

    static class TBThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            final int tNum = threadCounter.getAndIncrement();
            Thread tr = new Thread(r, "Orange:" + tNum);
            tr.setPriority(Thread.NORM_PRIORITY);
            return tr;
        }
    }

    public static ScheduledThreadPoolExecutor getPool() {
        // The first unsynchronised check avoids taking the lock once the pool exists, and the
        // second check inside the lock stops two racing callers from each creating a pool.
        if (pool == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if (pool == null) {
                    //该pool不会超过两个核心线程,多余任务进入队列
                    pool = new ScheduledThreadPoolExecutor(2, new TBThreadFactory());
                }
            }
        }
        return pool;
    }

    public static ScheduledThreadPoolExecutor getSinglePool() {
        if (singlePool == null) {
            synchronized (OThreadPoolExecutorFactory.class) {
                if (singlePool == null) {
                    //该pool永远只有一个线程
                    singlePool = new ScheduledThreadPoolExecutor(1, new TBThreadFactory());
                }
            }
        }
        return singlePool;
    }

    public static void execute2(Runnable job) {
        try {
            // If the executor rejects the job or throws, the job is dropped after logging, and the
            // caller is not told.
            getPool().execute(job);
        } catch (Throwable e) {
            OLog.error("OThreadPoolExecutorFactory", "execute", e);
        }
    }

    public static void executeInSingle(Runnable job) {
        try {
            // The single worker thread makes jobs submitted here serial, which keeps bind attempts
            // from ensureService from overlapping.
            getSinglePool().execute(job);
        } catch (Throwable e) {
            OLog.error("OThreadPoolExecutorFactory", "executeInSingle", e);
        }
    }
}
