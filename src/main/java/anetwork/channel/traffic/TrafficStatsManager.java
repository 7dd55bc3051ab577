/*
 * Holds live traffic byte counters keyed by strings in a static concurrent map and counts
 * requests. count triggers TrafficStatistics persistence every PERSIST_TRAFFIC_THRESHOLD requests,
 * and that persist run reads the map and may reset it.
 */
package anetwork.channel.traffic;

import anetwork.channel.http.NetworkSdkSetting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.common.util.StringUtils;

public final class TrafficStatsManager {
    /**
     * Replaced wholesale by reset(), so code that reads the map keeps the instance it was handed.
     */
    private static ConcurrentHashMap<String, TrafficStatsEntity> trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
    private static AtomicLong requestCounter = new AtomicLong(0);

    private TrafficStatsManager() {

    }

    /**
     * Accumulate traffic stats of an accs flag, a bizId and a domain to TrafficStatsManager.
     * 
     * @param accs
     * @param bizId
     * @param domain
     * @param size
     */
    public static long addAndGet(int accs, int bizId, String domain, long size) {
        // A blank domain records nothing and just returns the given size.
        if (StringUtils.isBlank(domain)) {
            return size;
        }
        String key = StringUtils.concatStr2LowerCase(String.valueOf(accs), String.valueOf(bizId), domain);
        // putIfAbsent keeps increments from racing threads from being lost: the first call stores
        // its size as the start value, later calls add to the existing entity, e.g. 100 then 50
        // returns 100 then 150.
        TrafficStatsEntity entity = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(size));
        if (entity != null) {
            size = entity.addAndGet(size);
        }
        return size;
    }

    /**
     * Accumulate traffic stats of a key to TrafficStatsManager.
     * 
     * @param key
     * @param size
     */
    public static long addAndGet(String key, long size) {
        if (StringUtils.isBlank(key)) {
            return size;
        }
        TrafficStatsEntity entity = trafficStatsMap.putIfAbsent(key, new TrafficStatsEntity(size));
        if (entity != null) {
            size = entity.addAndGet(size);
        }
        return size;
    }

    /**
     * count the total request num, persisting the stats every PERSIST_TRAFFIC_THRESHOLD requests
     */
    public static void count() {
        // With a threshold of 20, the 20th, 40th, 60th and later multiples of 20 trigger a
        // persist; it is skipped when no TrafficStatistics instance is set.
        if (requestCounter.incrementAndGet() % TrafficStatistics.PERSIST_TRAFFIC_THRESHOLD == 0) {
            if (NetworkSdkSetting.trafficStatistics != null) {
                NetworkSdkSetting.trafficStatistics.persistTrafficStats();
            }
        }
    }

    public static void reset() {
        // A new map is swapped in instead of clearing, so a snapshot copied from the old map is
        // left unchanged.
        trafficStatsMap = new ConcurrentHashMap<String, TrafficStatsEntity>();
    }

    public static ConcurrentHashMap<String, TrafficStatsEntity> getTrafficStatsMap() {
        return trafficStatsMap;
    }

    /**
     * Wraps an AtomicLong so updates to one key's counter need no external lock.
     */
    static class TrafficStatsEntity {
        public AtomicLong mSize = null;

        public TrafficStatsEntity(long size) {
            mSize = new AtomicLong(size);
        }

        public long addAndGet(long size) {
            return mSize.addAndGet(size);
        }

        public void reset() {
            mSize.set(0L);
        }

        public long get() {
            return mSize.get();
        }
        
        public void set(long value) {
            mSize.set(value);
        }
    }
}
