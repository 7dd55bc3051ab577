/*
 * Wraps each task an executor creates so it can sit in a priority queue: it keeps the original
 * Callable or Runnable and compares itself with other wrappers by comparing those originals.
 */
package anetwork.channel.http;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;


class ComparableFutureTask<V> extends FutureTask<V> implements Comparable {
    final PriorityThreadPoolExecutor	outer;

    private Object						task;

    public ComparableFutureTask(PriorityThreadPoolExecutor outer, Callable<V> callable) {
        super(callable);
        this.outer = outer;
        this.task = callable;
    }

    public ComparableFutureTask(PriorityThreadPoolExecutor outer, Runnable runnable, V result) {
        super(runnable, result);
        this.outer = outer;
        this.task = runnable;
    }

    /**
     * Returns -1 against null so this task sorts first. When both wrapped tasks share a class that
     * is Comparable, their own result is used; otherwise the result is 0, leaving the pair
     * unordered.
     */
    public int compareTo(ComparableFutureTask<V> another) {
        int r = 0;

        if (this == another) {
            r = 0;
        } else if (another == null) {
            r = -1;
        } else {
            if (this.task != null && another.task != null && this.task.getClass().equals(another.task.getClass())) {
                if (this.task instanceof Comparable) {
                    // Order by the wrapped task itself rather than by the FutureTask
                    r = ((Comparable) this.task).compareTo(another.task);
                }
            }
        }

        return r;
    }

    @Override
    public int compareTo(Object another) {
        return compareTo((ComparableFutureTask<V>) another);
    }
}
