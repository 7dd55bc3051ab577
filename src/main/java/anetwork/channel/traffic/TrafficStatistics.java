/*
 * Keeps per-key traffic byte counts across app restarts and uploads each day's totals once the day
 * changes. The constructor starts a background task that reloads the saved totals: it merges them
 * back into TrafficStatsManager if they belong to today, or uploads them if they belong to an
 * earlier day. persistTrafficStats starts the opposite task, which snapshots the live counters,
 * rolls them over when the stored date differs from today, and saves the snapshot as JSON in the
 * config store under the day-of-year. Days are compared only as Calendar.DAY_OF_YEAR values.
 */
package anetwork.channel.traffic;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * Traffic statistic manager.
 */
public class TrafficStatistics {
    private static final String TAG = "ANet.TrafficStatistics";
    private static final String STORE_ITEM_DATE = "ITEM_DATE";

    private Context             mContext;
    private IUploadTrafficStats uploadStats;

    /**
     * Day of the year from construction, refreshed by each persist run; recovery compares the
     * stored date against it.
     */
    private int                 mDate;
    /**
     * Read by TrafficStatsManager.count to decide how often to persist; replaced by the remote
     * value on construction and after every persist run.
     */
    public static int           PERSIST_TRAFFIC_THRESHOLD = 20;

    public TrafficStatistics(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("[TrafficStatistics] mContext can not be null.");
        }
        // The application context is kept so the long-lived instance does not hold on to a
        // caller's shorter-lived context.
        this.mContext = context.getApplicationContext();
        this.uploadStats = new UTUploadTrafficStats();
        this.mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        initPersistTrafficThreshold();
        // recovery TrafficStats when Start
        new AsyncTrafficTask().execute(false);
    }

    /**
     * Store TrafficStats while TrafficStats counter reaches a multiple of PERSIST_TRAFFIC_THRESHOLD
     */
    public void persistTrafficStats() {
        // Runs persistTrafficStatsTask off the calling thread, since it reads and writes the
        // config store.
        new AsyncTrafficTask().execute(true);
    }

    final void persistTrafficStatsTask() {
        TBSdkLog.d(TAG, "[persistTrafficStatsTask] called");
        int date, lastDate;
        lastDate = date = mDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        Map<String, Long> trafficStats = new HashMap<String, Long>();
        // The live counters are copied into a plain map first, so the JSON and any upload describe
        // a single snapshot even if the manager is reset below.
        ConcurrentHashMap<String, TrafficStatsManager.TrafficStatsEntity> stats = TrafficStatsManager.getTrafficStatsMap();
        for (Entry<String, TrafficStatsManager.TrafficStatsEntity> entry : stats.entrySet()) {
            trafficStats.put(entry.getKey(), entry.getValue().get());
        }
        TrafficStatsDO trafficStatsDO = new TrafficStatsDO();
        trafficStatsDO.bizIdDomainStats = trafficStats;

        lastDate = parseLastDate();

        // Example: stored date 100 and today 101 means stored date becomes 101, the live counters
        // start over, the snapshot is uploaded as day 100 and then saved under key "100".
        if (lastDate >= 0 && lastDate != date) {
            // need to upload TrafficStats
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                                                            "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(date));
            // Reset replaces the manager's map, so traffic counted after this point belongs to the
            // new day.
            TrafficStatsManager.reset();
            trafficStatsDO.setDate(lastDate);
            uploadTrafficStats(trafficStatsDO);
            // Switching the save key to the old day keeps the uploaded snapshot from being written
            // as today's starting totals.
            date = lastDate;
        } else {
            trafficStatsDO.setDate(date);
            // A negative lastDate means nothing valid was stored, so today is recorded as the
            // first stored date.
            if (lastDate < 0) {
                // no date stored yet
                ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                                                                "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(date));
            }
        }

        // A null or blank JSON string is not saved, which leaves the previous snapshot for that
        // day in place.
        String trafficStr = serializeToJson(trafficStatsDO);
        if (StringUtils.isNotBlank(trafficStr)) {
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                                                            "TRAFFIC_STATS_STORE.", String.valueOf(date), trafficStr);
        }
        // The threshold is reread after each persist so a changed remote setting applies to the
        // next count.
        initPersistTrafficThreshold();
    }

    final void recoveryTrafficStatsTask() {
        TBSdkLog.d(TAG, "[recoveryTrafficStatsTask] called");
        int lastDate = parseLastDate();

        // With no stored date there is nothing to recover, and the stored date stays unset until
        // the first persist.
        if (lastDate >= 0) {
            // The stored date is moved to today before the old snapshot is read, so the snapshot
            // is still found under its original day key.
            ConfigStoreManager.getInstance().saveConfigItem(mContext, "MtopConfigStore",
                                                            "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE, String.valueOf(mDate));
            String trafficStatStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore",
                                                                                   "TRAFFIC_STATS_STORE.", String.valueOf(lastDate));
            TrafficStatsDO trafficStatsDO = null;
            try {
                if (StringUtils.isNotBlank(trafficStatStr)) {
                    trafficStatsDO = JSON.parseObject(trafficStatStr, TrafficStatsDO.class);
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[recoveryTrafficStats] parse trafficStatsDOStr error. ---" + e.toString());
            }
            if (trafficStatsDO != null) {
                // A snapshot from an earlier day is uploaded, not merged, so today's counters
                // start from zero.
                if (lastDate != mDate) {
                    uploadTrafficStats(trafficStatsDO);
                } else {
                    if (trafficStatsDO.bizIdDomainStats != null) {
                        for (Entry<String, Long> entry : trafficStatsDO.bizIdDomainStats.entrySet()) {
                            // A snapshot from today is added back into the live counters,
                            // continuing the totals from before the restart.
                            TrafficStatsManager.addAndGet(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
    }

    private void uploadTrafficStats(TrafficStatsDO trafficStatsDO) {
        if (uploadStats != null) {
            uploadStats.upload(trafficStatsDO);
        }
    }

    private int parseLastDate() {
        String lastDateStr = ConfigStoreManager.getInstance().getConfigItem(mContext, "MtopConfigStore",
                                                                            "TRAFFIC_STATS_STORE.", STORE_ITEM_DATE);
        // Returns -1 when the item is missing, blank or not an integer; callers treat any negative
        // value as no stored date.
        int lastDate = -1;
        if (!StringUtils.isBlank(lastDateStr)) {
            try {
                lastDate = Integer.parseInt(lastDateStr);
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[parseLastDate] parse mLastDateStr error ---", e);
            }
        }
        return lastDate;
    }

    private String serializeToJson(TrafficStatsDO trafficStatsDO) {
        // Returns "" for a null object and null when serialization fails; the caller skips saving
        // in both cases.
        if (trafficStatsDO == null) {
            return "";
        }
        String trafficStr = null;
        try {
            trafficStr = JSON.toJSONString(trafficStatsDO);
        } catch (Exception e) {
            TBSdkLog.e(TAG, "[serializeToJson] Serialieze TrafficStatsDO to Json error . ---" + e.toString());
        }
        return trafficStr;
    }

    private void initPersistTrafficThreshold() {
        PERSIST_TRAFFIC_THRESHOLD = RemoteConfig.getInstance().persistTrafficThreshold;
    }

    class AsyncTrafficTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected Void doInBackground(Boolean... params) {
            // A true argument persists the live counters; false recovers the stored ones.
            if (params[0]) {
                persistTrafficStatsTask();
            } else {
                recoveryTrafficStatsTask();
            }
            return null;
        }
    }

    interface IUploadTrafficStats {
        void upload(TrafficStatsDO statsDO);
    }

    /**
     * Serialized with fastjson to and from the config store; date holds a day-of-year value.
     */
    static class TrafficStatsDO implements Serializable {
        private static final long serialVersionUID = 826010711592549463L;

        private int date;

        public Map<String, Long> bizIdDomainStats = null;

        public TrafficStatsDO() {

        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TrafficStatsDO [");
            sb.append(" date=");
            sb.append(date);
            sb.append(", bizIdDomainStats=");
            sb.append(bizIdDomainStats);
            sb.append("]");
            return sb.toString();
        }

        public boolean isValid() {
            // Valid only with a non-negative date and at least one entry.
            return (date >= 0 && bizIdDomainStats != null && !bizIdDomainStats.isEmpty());
        }
    }

}
