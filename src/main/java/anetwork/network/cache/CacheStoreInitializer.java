/*
 * Holds process-wide initialization state for the MultiNBCache store and performs the
 * initialization lazily. ApiCache writes context and dir into the static fields. checkInit runs
 * init on the first call made off the main thread. A ReentrantLock plus a second isInited check
 * keeps init to one thread at a time. The volatile flag lets later calls skip locking.
 */
package anetwork.network.cache;

import android.content.Context;

import com.taobao.nbcache.MultiNBCache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * Provide CacheStore init/checkInit logic.
 *
 */
public class CacheStoreInitializer {
    private static final String TAG = "mtopsdk.CacheStoreInitializer";
    /**
     * Volatile so the unlocked read in checkInit sees a write made by init on another thread.
     */
    public static volatile boolean isInited = false;
    public static String dir = "";
    public static Context context;
    private static Lock lock = new ReentrantLock();

    private static void init(Context context, String dir) {
        try {
            boolean isInit = false;
            if (!MultiNBCache.isInited()) {
                isInit = MultiNBCache.init(dir, context);
            } else {
                isInit = true;
            }
            ApiCacheStatistics.init(context, new UsertrackUploadStatistics());
            // Set whether MultiNBCache.init returned true or false; only a thrown error leaves it
            // false, and the next checkInit then retries.
            isInited = true;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[init]CacheStore init. initResult=" + isInit);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[init] init CacheStore error.---" + e.toString());
        }
    }

    public static boolean checkInit() {
        // The main thread never initializes and only reads the flag, so cache calls there return
        // null or false until a worker thread has run init.
        if (!isInited && !MtopUtils.isMainThread()) {
            try {
                // Waits at most 2 seconds; on timeout or interruption it returns the flag, which
                // stays false unless another thread finished meanwhile.
                if (lock.tryLock(2, TimeUnit.SECONDS)) {
                    try {
                        // Rechecked under the lock because another thread may have completed init
                        // while this one waited.
                        if (!isInited) {
                            init(context, dir);
                        }
                    } catch (Throwable e) {
                        TBSdkLog.e(TAG, "[checkInit]  checkInit error.---" + e.toString());
                    } finally {
                        lock.unlock();
                    }
                }
            } catch (InterruptedException e) {
                TBSdkLog.w(TAG, "[checkInit] try lock InterruptedException.", e);
            }


        }

        return isInited;
    }


}
