/*
 * Creates pool threads at one fixed priority, naming each ANet: plus a number from the static
 * counter that every factory instance shares.
 */
package anetwork.channel.http;

import java.util.concurrent.ThreadFactory;


class TBThreadFactory implements ThreadFactory {
    private int priority;
    public TBThreadFactory(int priority) {
        super();

        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        int num = ThreadPoolExecutorFactory.threadCount.getAndIncrement();
        Thread th = new Thread(runnable, "ANet:" + num);
        th.setPriority(priority);

        return th;

    }
}
