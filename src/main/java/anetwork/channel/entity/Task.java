/*
 * Wraps a RequestConfig together with its Statistics and Repeater, and records the creation time
 * and priority used to order tasks in a queue. The constructor rejects a null config. appendSeqNo
 * builds ids from a counter shared by all tasks.
 */
package anetwork.channel.entity;

import android.os.Handler;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.statist.Statistics;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicInteger;

public class Task implements Comparable<Task> {

    private static AtomicInteger seq = new AtomicInteger(0);
    private static final int mask = 0x7FFFFFFF; // 避免出现负数

    public Statistics statistcs;
    protected TaskPriority priority = TaskPriority.normal;
    public Repeater repeater;
    public RequestConfig config;

    protected final long createdTime;

    public Task(RequestConfig config, ParcelableObject context, Handler handler, ParcelableNetworkListener callback) {
        if (config == null) {
            throw new InvalidParameterException("request is null");
        }
        this.config = config;
        this.statistcs = new Statistics(config);
        this.repeater = new Repeater(context, handler, callback, config);
        this.createdTime = System.currentTimeMillis();
    }

    public void setPriority(TaskPriority priority) {
        this.priority = priority;
    }

    /**
     * normal 优先级排在前面，优先级相同时按创建时间比较
     */
    @Override
    public int compareTo(Task another) {
        if(priority != another.priority) {
            return priority == TaskPriority.normal ? -1 : 1;
        } else {
            // Equal priority: if this task was created at 100 and another at 200, the result is
            // 100, so newer tasks sort first.
            return (int) (another.createdTime - createdTime);
        }
    }

    public String appendSeqNo(String id, String seqNo) {
        StringBuilder builder = new StringBuilder();
        if(id != null) {
            builder.append(id).append(".");
        }
        if(seqNo != null) {
            // The shared counter advances only when seqNo is given. For example, id "a" and seqNo
            // "s" give "a.s7". With seqNo null the result is "a.", and with both null it is "".
            builder.append(seqNo).append(seq.incrementAndGet() & mask);
        }
        return builder.toString();
    }
}
