package mtopsdk.mtop.offline;

import anetwork.network.offline.OfflineRequestCache;

import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.xstate.XState;

class OfflineRequestQueue {

    private static final String TAG = "mtopsdk.OfflineRequestQueue";

    /**
     * This bounds the queue length.
     */
    private static final int MAX_COUNT = 50;
    private static final String anonymousUser = "anonymous";

    private String userId;
    /**
     * The queue holds cache keys only. The serialized requests live in the disk cache.
     */
    private BlockingQueue<String> queue = new LinkedBlockingQueue<String>(MAX_COUNT);
    /**
     * -1 until initQueueFromCache sets it.
     */
    private int requestId = -1;

    private OfflineRequestCache cache = new OfflineRequestCache(SDKConfig.getInstance().getGlobalContext(),
            SDKConfig.getInstance().getGlobalSaveFileRootDir());

    public OfflineRequestQueue() {
        userStatusChanged();
    }

    /**
     * To handle user status switch
     */
    public synchronized void userStatusChanged() {
        // After user switch, the userId should always be updated, no matter
        // user does login, logout, or switch between user ids.
        String curUserId = XState.getUserId();
        // Blank user ids all map to "anonymous", so logged-out requests share one key prefix.
        if (StringUtils.isBlank(curUserId)) {
            curUserId = anonymousUser;
        }
        if (!curUserId.equals(userId)) {
            userId = curUserId;
        }

        // The queue is rebuilt from disk on every user change, and only the keys of the current
        // user are kept.
        initQueueFromCache();
    }

    /**
     * Populate blocking queue based on cache items.
     */
    private void initQueueFromCache() {
        // Clearing drops the previous user's keys from memory only. Their cache entries stay on
        // disk.
        queue.clear();
        String[] keyList = cache.getAllKey();
        if ((keyList == null) || (keyList.length == 0)) {
            requestId = 0;
            return;
        }

        // First sort requests by request id
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        for (int i = 0; i < keyList.length; ++i) {
            int id = getRequestId(keyList[i]);
            // Negative ids are skipped. Their entries remain in the cache but are never
            // queued.
            if (id >= 0) {
                map.put(id, keyList[i]);
            }
        }

        // Without the id bound more than MAX_COUNT keys can be found; offer leaves the newest on
        // disk where add would throw.
        for (Integer key : map.keySet()) {
            queue.offer(map.get(key));
        }

        // Detect next request id
        if (!map.isEmpty()) {
            // The next id follows the largest one found. For example, ids 3 and 7 give 8. Gaps are
            // not reused.
            requestId = map.lastKey() + 1;
        } else {
            requestId = 0;
        }
        TBSdkLog.d(TAG, "[initQueueFromCache] Queue size:" + queue.size() + " requestId:" + requestId);
    }

    /**
     * Given a cache key, retrieve its request id
     * 
     * @param cacheKey
     * @return <0 means invalid, >=0 means valid
     */
    private int getRequestId(String cacheKey) {
        int requestId = -1;
        // Keys have the form "<userId>&<id>". A userId containing '&' splits into more than two
        // parts and is rejected.
        String[] items = cacheKey.split("&");
        if (items.length == 2) {
            // Check if the request belongs to current user.
            if (items[0].equals(userId)) {
                try {
                    requestId = Integer.parseInt(items[1]);
                } catch (NumberFormatException ex) {
                    // pass
                }
            }
        }
        return requestId;
    }

    /**
     * Generate cache key for a request.
     * 
     * Each request is mapped a unique cache key.
     */
    private String genCacheKey() {
        // For example, user "anonymous" with id 4 gives "anonymous&4".
        return String.format("%s&%d", userId, requestId);
    }

    /**
     * To add offline request to queue and cache
     */
    public boolean addRequest(MtopProxy mtopProxy) {
        boolean result = false;
        if (mtopProxy == null) {
            return result;
        }

        // The size check, cache write, enqueue and id increment share one lock, so concurrent adds
        // get distinct keys.
        synchronized (this) {
            // Queue size exceeds limit
            if (queue.size() >= MAX_COUNT) {
                TBSdkLog.d(TAG, "[addRequest] Queue size exceed limit.");
                return false;
            }

            String cacheKey = genCacheKey();
            OfflineRequest offlineRequest = new OfflineRequest(mtopProxy);
            result = putCachedRequest(offlineRequest, genCacheKey());
            if (result) {
                queue.add(cacheKey);
                // The id advances only after a successful cache write, so a failed write leaves
                // the id for the next add.
                requestId++;
                result = true;
            } else {
                OfflineRequestStatistic.getInstance().onOpEnqueueFailCount();
            }
            TBSdkLog.d(TAG, "[addRequest] result:" + result + " cache key:" + cacheKey + " Queue size:"
                    + queue.size());
        }

        return result;
    }

    /**
     * Take the next request of the current user and remove it from local cache
     */
    public MtopProxy getRequest() {
        String cacheKey;
        while (true) {
            // poll does not block and returns null once the queue is empty.
            cacheKey = queue.poll();
            if (cacheKey == null) {
                return null;
            }
            // Keys that do not start with the current userId are dropped from the queue here. They
            // are not put back.
            if (cacheKey.startsWith(userId)) {
                break;
            }
        }


        TBSdkLog.d(TAG, "[getRequest] Cache key:" + cacheKey + " Queue size:" + queue.size());
        OfflineRequest offlineRequest = getCachedRequest(cacheKey);
        if (null == offlineRequest) {
            // A missing or unreadable payload returns null, which callers treat as an empty queue.
            return null;
        }
        MtopProxy proxy = offlineRequest.getMtopProxy();
        // The entry is deleted before sending, so each request is handed out at most once.
        cache.remove(cacheKey);
        return proxy;
    }

    /**
     * Check if no offline requests are available for sending. It means the
     * queue is empty.
     */
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    private boolean putCachedRequest(OfflineRequest offlineRequest, String cacheKey) {
        byte[] content = null;
        boolean putResult = false;
        if (offlineRequest != null) {
            content = OfflineRequest.toByteArray(offlineRequest);
            // A request that cannot be serialized is not cached, and the add reports false.
            if (content != null) {
                putResult = cache.put(cacheKey, content);
            }
        }
        return putResult;
    }

    private OfflineRequest getCachedRequest(String cacheKey) {
        OfflineRequest offlineRequest = null;
        if (StringUtils.isBlank(cacheKey)) {
            return offlineRequest;
        }
        byte[] content = cache.get(cacheKey);
        if (content == null) {
            if (TBSdkLog.isLogEnable(LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "[get] cached offline request is null; cacheKey=" + cacheKey);
            }
            return offlineRequest;
        }
        offlineRequest = OfflineRequest.fromByteArray(content);
        return offlineRequest;
    }
}
