/*
 * Process-wide registry from cache names to Cache instances, created lazily with double-checked
 * locking on a volatile field. Only "DEFAULT_CACHE" is built on demand, as a MemoryDiskCache in
 * the app cache directory's auction_cache folder, with init called before it is registered; any
 * other name returns null until putCache registers it.
 */
package taobao.auction.base.cache;


import java.io.File;
import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.env.AppEnv;

public class CacheManager {

	/**
	 * 缓存名到缓存的映射，默认缓存的key为DEFAULT_CACHE
	 * */
	private Map<String, Cache> cacheMap;

	private static Object lock = new Object();

	private static volatile CacheManager instance = null;

	private CacheManager() {
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					// The map is created before the instance is published, so no thread sees a
					// manager without one.
					CacheManager manager = new CacheManager();
					manager.initCacheMap();
					instance = manager;
				}
			}
		}
		return instance;
	}

	private void initCacheMap() {
		cacheMap = new HashMap<String, Cache>();
	}

	private Cache createDefaultCache() {
		File cacheDir = new File(AppEnv.getContext().getCacheDir(), "auction_cache");
		// 默认缓存大小 20M
		Cache defaultCache = new MemoryDiskCache(cacheDir, 20 * 1024 * 1024);
		defaultCache.init();
		return defaultCache;
	}

	public synchronized Cache getDefaultCache() {
		return getCache("DEFAULT_CACHE");
	}

	public void putCache(String cacheName, Cache cache) {
		// Replaces any cache already stored under that name.
		cacheMap.put(cacheName, cache);
	}

	public Cache getCache(String cacheName) {
		synchronized (this) {
			Cache cache = cacheMap.get(cacheName);
			if (cache == null
					&& "DEFAULT_CACHE".equals(cacheName)) {
				cache = createDefaultCache();
				putCache("DEFAULT_CACHE", cache);
			}
			return cache;
		}
	}
}
