package com.alibaba.android.ohtips.exector;

/**
 * 执行器接口
 */
public interface ExecutorInterface {

    void postToDaemon(Runnable r);

    /**
     * delay is in milliseconds before r runs.
     */
    void postToNamedThread(String category, String name,Runnable r,long delay);

    void postToMain(Runnable r);

    /**
     * Runs r in the pool.
     */
    void execute(Runnable r);

}
