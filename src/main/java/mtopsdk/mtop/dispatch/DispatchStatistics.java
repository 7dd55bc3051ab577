/*
 * Counts requests and failures in fixed time windows, where a window is the number
 * currentTimeMillis divided by intervalMillis and is stored in timezone. failed, incr and
 * isOverThreshold each compare the current window with the stored one. The thread whose
 * compareAndSet moves the window to the new value resets the counters and the error list.
 * isOverThreshold is true when the failures counted in the current window reach the threshold. A
 * check that opens a new window returns false.
 */
package mtopsdk.mtop.dispatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * DispatchStatistics 统计分析
 *
 */
public class DispatchStatistics implements IMTOPDataObject{

    private static final String TAG         = "mtopsdk.DispatchStatistics";

    /**
     * Defaults to 60 s. The constructor takes its interval in seconds and converts it.
     */
    private long        intervalMillis      = 60 * 1000;
    private long        threshold           = 5;
    private AtomicLong  total               = new AtomicLong(0L);
    private AtomicLong  failed              = new AtomicLong(0L);
    private AtomicLong  timezone;

    //存failed的 errcode
    private List<Integer> errorCodeList;

    /**
     * An interval of zero or less keeps 60 s. The threshold is taken as given, so a value of 0 or
     * less is met by any check within a window. Example: with interval 60, the time 125000 ms
     * falls in window 2.
     */
    public DispatchStatistics(long interval, long threshold) {
        if (interval > 0) {
            this.intervalMillis = interval * 1000;
        }
        this.timezone = new AtomicLong(System.currentTimeMillis() / intervalMillis);
        errorCodeList = new CopyOnWriteArrayList<Integer>();
        this.threshold = threshold;
    }

    public boolean isOverThreshold() {
        long oldZone = timezone.get();
        long newZone = System.currentTimeMillis() / this.intervalMillis;
        if (oldZone == newZone) {
            boolean overThreshold = (failed.get() >= this.threshold);
            if (overThreshold) {
                log("OverThreshold");
            }
            return overThreshold;
        } else {
            // A thread that loses the compareAndSet reads the counters the winner may be resetting
            // at that moment.
            if (timezone.compareAndSet(oldZone, newZone)) {
                log("OverTimezone");
                reset();
                return false;
            } else {
                return (failed.get() >= this.threshold);
            }
        }
    }

    public long failed(int errorCode) {
        long oldZone = timezone.get();
        long newZone = System.currentTimeMillis() / this.intervalMillis;
        if (oldZone == newZone) {
            errorCodeList.add(errorCode);
            return failed.incrementAndGet();
        } else {
            // Whoever advances the window resets the counters before this failure is added. The
            // first failure of a new window therefore counts as 1.
            if (timezone.compareAndSet(oldZone, newZone)) {
                reset();
            }
            errorCodeList.add(errorCode);
            return failed.incrementAndGet();
        }
    }

    public long incr() {
        long oldZone = timezone.get();
        long newZone = System.currentTimeMillis() / this.intervalMillis;
        if (oldZone == newZone) {
            return total.incrementAndGet();
        } else {
            // Same window rollover as failed, applied to the request total.
            if (timezone.compareAndSet(oldZone, newZone)) {
                reset();
            }
            return total.incrementAndGet();
        }
    }

    /**
     * Returns the live list rather than a copy, so a later reset empties what the caller holds.
     */
    public List<Integer> getErrorCodeList(){
        return errorCodeList;
    }

    /**
     * The window number is left as it is. A manual reset clears the counts but does not start a
     * new window.
     */
    public void reset() {
        total.set(0);
        failed.set(0);
        errorCodeList.clear();
    }

    private void log(String message) {
        // Written at error level so that threshold and rollover events show up when only error
        // logging is enabled.
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
            StringBuilder logSb = new StringBuilder();
            logSb.append("[DispatchStatistics(");
            logSb.append("threshold=").append(this.threshold).append(",");
            logSb.append("interval=").append(this.intervalMillis / 1000).append(")");
            logSb.append("]");
            logSb.append("  type=").append(message);
            logSb.append(", total=").append(total.get());
            logSb.append(", failed=").append(failed.get());
            logSb.append(", timezone=").append(timezone.get());
            logSb.append(", errcodeList=").append(errorCodeList);
            TBSdkLog.e(TAG, logSb.toString());
        }
    }
}
