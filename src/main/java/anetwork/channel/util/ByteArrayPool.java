/*
 * Keeps released ByteArray buffers in a sorted set so callers can reuse one instead of allocating.
 * The set is capped at 524288 bytes (512 KiB) of total length. add inserts and then evicts from
 * either end at random until the cap holds. retrieve takes the ceiling element for the requested
 * size, zeroes it and removes it from the pool. Both methods are synchronized on the pool.
 */
package anetwork.channel.util;

import java.util.Arrays;
import java.util.Random;
import java.util.TreeSet;

import mtopsdk.common.util.TBSdkLog;

/**
 * ByteArray Pool, Thread Safe.
 *
 */
public class ByteArrayPool {
    private static final String TAG = "ANet.ByteArrayPool";
    public static final int MAX_POOL_SIZE = 524288;

    private TreeSet<ByteArray> byteArrayPool;
    private int totalSize;
    /**
     * Shared probe whose length is overwritten on every retrieve; the synchronized methods keep
     * concurrent callers from clobbering it between the write and the ceiling lookup.
     */
    private ByteArray std;
    private long reusedSize;

    private static Random random = new Random();

    static class SingleInstance {
        static ByteArrayPool instance = new ByteArrayPool();
    }

    public static ByteArrayPool getInstance() {
        return SingleInstance.instance;
    }

    public ByteArrayPool() {
        byteArrayPool = new TreeSet<ByteArray>();
        std = new ByteArray(null);
        totalSize = 0;
        reusedSize = 0;
    }

    public synchronized void add(ByteArray byteArray) {
        totalSize += byteArray.length;
        byteArrayPool.add(byteArray);

        // Example: 500000 pooled plus 40000 added gives 540000 > 524288, so elements are polled
        // from a random end until the total fits. The polled one may be the buffer just added.
        while (totalSize > MAX_POOL_SIZE) {
            ByteArray toBeRemoved = random.nextBoolean() ? byteArrayPool.pollFirst() :
                    byteArrayPool.pollLast();
            totalSize -= toBeRemoved.length;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "totalSize: " + totalSize);
        }
    }

    public synchronized ByteArray retrieve(int byteSize) {
        ByteArray newByteArray;
        std.length = byteSize;
        // Returns the lowest pooled element not below the probe under ByteArray's ordering; null
        // means nothing suitable, so a fresh buffer is allocated.
        ByteArray oldByteArray = byteArrayPool.ceiling(std);
        if (oldByteArray == null) {
            newByteArray = new ByteArray(byteSize);
        } else {
            //Clear the whole reused buffer
            Arrays.fill(oldByteArray.bytes, (byte) 0);
            // dataLength records the requested size, which may differ from the reused buffer's
            // length; totalSize is reduced by length, the same field add counted.
            oldByteArray.dataLength = byteSize;
            byteArrayPool.remove(oldByteArray);
            totalSize -= oldByteArray.length;
            // Running total, read only by the debug log below.
            reusedSize += oldByteArray.dataLength;
            newByteArray = oldByteArray;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "totalSize: " + totalSize + " reusedSize: " + reusedSize);
            }
        }

        return newByteArray;
    }
}
