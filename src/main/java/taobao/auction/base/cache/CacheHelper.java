/*
 * Deprecated singleton that caches values in two process-wide memory LRU caches, one for Bitmaps
 * and one for other objects, and in a DiskLruCache, choosing layers by the mode read from Config.
 * getInstance builds the Config and its directory once, and the constructor calls init to create
 * the memory caches and open the disk cache. put stores the value under the raw key in memory at
 * once, then writes JSON to disk on an AsyncTask under Util.hashKey(key) with expiry and stale
 * times. get checks memory and then disk, where the stored mime type picks bitmap, Java
 * deserialisation or JSON decoding.
 */
package taobao.auction.base.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.L;
import taobao.auction.base.util.ObjectToByteArrayUtil;

@Deprecated
public class CacheHelper {

	private static CacheHelper instance;
	/**
	 * Holds every non-Bitmap value, capped by Config's entry count rather than by size; being
	 * static, it is shared by every instance.
	 */
	private static LruCache<String, Object> memoryCache;
	/**
	 * Sized in bytes through BitmapLruCache; init computes the budget.
	 */
	private static LruCache<String, Bitmap> bitmapMemoryCache;
	private static String TAG = "cacheHelper";
	private static Object lock = new Object();
	/**
	 * Refreshed from config on every getInstance call. 1 means memory plus disk and 2 disk only;
	 * in get any other value means memory only, while in put only 3 skips the disk.
	 */
	private static int cacheMode;
	private static String dirName = "cache";
	private static String noExpiredDirName = "no_expired_cache";
	private DiskLruCache diskCache;
	private Context context;
	private static Config config;
	/**
	 * Used by edit when a caller passes zero or a negative age.
	 */
	public static long defaultMaxAge = 2678400000L;// 31*24*60*60*1000=1个月
	public static long defaultStaleAge = 1296000000L;// 15*24*60*60*1000=半月

	private CacheHelper(Context context, Config config) {
		// Writes the static field; getInstance passes the same Config it just stored there.
		this.config = config;
		this.context = context;
		init();
	}

	public static CacheHelper getInstance(Context context) {
		// The Context is used only on the first call, to pick the disk directory; later calls
		// ignore it.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					CacheHelper.config = new Config();
					// A new Config has no directory, so this branch always sets it to a "cache"
					// folder chosen by getDiskCacheFile.
					if (CacheHelper.config.getCacheDir() == null) {
						File cacheDir = getDiskCacheFile(context, dirName);
						CacheHelper.config.setCacheDir(cacheDir);
					}
					instance = new CacheHelper(context, config);
					L.debug(TAG, "get a new instance");
				}
			}
		}
		cacheMode = CacheHelper.config.getCacheMode();
		return instance;
	}

	/**
	 * The memory caches are static and built only once per process, while the disk cache is opened
	 * again on every call.
	 */
	public void init() {
		// 初始化diskcache
		try {
			// 初始化memorycache
			if (memoryCache == null) {
				memoryCache = new LruCache<String, Object>(
						config.getMemoryEntryCount());
			}
			// 初始化bitmapcache
			if (bitmapMemoryCache == null) {
				// The bitmap budget uses the application context from AppEnv, not the Context
				// given to getInstance.
				ActivityManager am = (ActivityManager) AppEnv.getContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				int memClass = am.getMemoryClass();
				// The heap class in megabytes times the ratio gives bytes; with memClass 64 and
				// ratio 0.2 that is 64 × 1048576 × 0.2, roughly 13.4 million bytes.
				int memorySize = (int) (1024 * 1024 * memClass * config.getMemoryRatio());

				bitmapMemoryCache = new BitmapLruCache(memorySize);
			}

			// The memory caches are created first, so they exist even if open throws IOException.
			diskCache = DiskLruCache.open(config);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public DiskLruCache.Editor edit(String key, String mimeType, long maxAge,
			long staleAge) {
		DiskLruCache.Editor editor = null;
		try {
			long now =System.currentTimeMillis();
			// Ages are relative to now and zero or negative picks the defaults, so maxAge 0 gives
			// now + 2678400000 ms (31 days) and staleAge 60000 gives now plus one minute.
			long expireTime = now + (maxAge <= 0 ? defaultMaxAge : maxAge);
			long staleTime = now + (staleAge <= 0 ? defaultStaleAge : staleAge);
			// Null when the disk cache failed to open, so callers must handle a null editor.
			editor = diskCache == null ? null : diskCache.edit(key, mimeType, expireTime, staleTime,now);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return editor;
	}

	
	public synchronized boolean isExpired(String key) {
		// Takes the raw key and hashes it, since disk entries are stored under hashed keys. A key
		// with no disk entry counts as expired here, as stale in isStale and as time 0 in
		// getModifiedTime.
		DiskLruCache.Snapshot snapshort = getSnapshot(Util.hashKey(key));
		close(snapshort);
		return snapshort!=null?snapshort.isExpired():true;
	}
	
	public synchronized boolean isStale(String key) {
		DiskLruCache.Snapshot snapshort = getSnapshot(Util.hashKey(key));
		close(snapshort);
		return snapshort!=null?snapshort.isStale():true;
	}
	
	
	public long getModifiedTime(String key) {
		synchronized (this) {
			DiskLruCache.Snapshot snapshort = getSnapshot(Util.hashKey(key));
			close(snapshort);
			return snapshort!=null?snapshort.modifiedTime:0;
		}
	}
	
	
	/**
	 * 从磁盘读取数据
	 */
	private DiskLruCache.Snapshot getSnapshot(String key) {

		// Expects a key already passed through Util.hashKey. An IOException is printed and treated
		// as a miss.
		DiskLruCache.Snapshot snapShot = null;
		try {
			DiskLruCache.Snapshot s = diskCache == null ? null : diskCache.get(key);
			if (s != null) {
				snapShot = s;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return snapShot;
	}

	/**
	 * Closes the data stream that a snapshot holds open; its metadata stream is already closed.
	 */
	private void close(DiskLruCache.Snapshot s) {
		if (s != null) {
			try {
				s.getInputStream(0).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 尝试从内存获取数据
	 * 
	 * @return T 取得的数据，若找不到，则返回null
	 * */
	@SuppressWarnings("unchecked")
	private <T> T getFromMemory(String key, Class<T> clazz) {
		Object result;
		// The requested class picks which memory cache is searched, so a value stored in the other
		// cache is not found. The cast to T is unchecked, so a wrong type surfaces as
		// ClassCastException at the caller.
		if (clazz.equals(Bitmap.class)) {
			result = bitmapMemoryCache.get(key);
			L.debug(TAG, "getBitmap result from memory ,key is " + key
					+ (result != null ? " has result" : " no result"));
		} else {
			result = memoryCache.get(key);
			L.debug(TAG, "getObject result from memory ,key is " + key
					+ (result != null ? " has result" : " no result"));
		}
		return (T) result;
	}

	/**
	 * 尝试从磁盘获取数据
	 */
	@SuppressWarnings("unchecked")
	private <T> T getFromDisk(String key, Class<T> clazz) {
		// Memory keys are raw while disk keys are hashed, so only the disk lookup uses the hash.
		String hashedKey = Util.hashKey(key);
		Object result = null;
		DiskLruCache.Snapshot s = getSnapshot(hashedKey);
		if (s != null) {
			// The whole stream is read into memory before the snapshot is closed; the mime type
			// then picks the decoder.
			byte[] buffer = readStream(hashedKey, s.getInputStream(0));
			close(s);
			if ("bitmap".equals(s.mimeType)) {
				result = decodeBitmap(hashedKey, buffer);
				L.debug(TAG, "getBitmap result from disk ,key is " + key
						+ (result != null ? " has result" : " no result"));
			} else if ("serializable".equals(s.mimeType)) {// 取到了硬盘缓存，则反序列化
				result = ObjectToByteArrayUtil.deserializeAs(buffer, clazz);
				L.debug(TAG, "getSerializable result from disk ,key is "
						+ key + (result != null ? " has result" : " no result"));

			} else {// 默认是json
				// Entries written by put carry the mime type "json" and land here, decoded into
				// the requested class.
				result = JSON.parseObject(buffer, clazz);
				L.debug(TAG, "getObject result from disk ,key is " + key
						+ (result != null ? " has result" : " no result"));
			}
		}
		return (T) result;
	}

	/**
	 * 获取缓存
	 * 
	 * @param key
	 *            键值
	 * @return T 获取的数据，没有则返回null
	 * */
	public <T> T get(String key, Class<T> clazz) {
		Object result = null;
		synchronized (this) {
			// A null key skips every lookup and returns null.
			if (key != null) {
				if (cacheMode == 1) {// 如果缓存模式是内存+硬盘
					result = getFromMemory(key, clazz);
					// 如果内存没取到数据，尝试从硬盘获取
					if (result == null) {
						// A disk hit is not copied back into memory, so later reads of that key
						// keep going to disk.
						result = getFromDisk(key, clazz);
					}
				} else if (cacheMode == 2) {// 如果缓存模式是仅硬盘
					result = getFromDisk(key, clazz);
				} else {// 如果缓存模式是仅内存
					result = getFromMemory(key, clazz);
				}
			}
		}
		return (T) result;
	}

	private Bitmap decodeBitmap(String key, byte[] buffer) {
		return buffer == null ? null : Util.bytesToBitmap(buffer);
	}

	/**
	 * Copies the stream in 256-byte chunks until read returns -1; an IOException is printed and
	 * yields null. The stream is not closed here; getFromDisk closes it through close(s).
	 */
	private byte[] readStream(String key, InputStream is) {
		byte[] result = null;
		if (is != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[256];
				while (true) {
					int count = is.read(buffer);
					if (count == -1)
						break;
					os.write(buffer, 0, count);
				}
				result = os.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Expects an already hashed key, as put passes. The bytes are written, flushed and then
	 * committed; if any step throws, the edit is aborted instead of committed. Returns quietly
	 * when no editor can be obtained.
	 */
	final void putToDisk(String key, byte[] buffer, String mimeType,
			long maxAge, long staleAge) {
		DiskLruCache.Editor editor = null;
		OutputStream os = null;
		try {
			editor = this.edit(key, mimeType, maxAge, staleAge);
			if (editor == null)
				return;
			os = editor.newOutputStream(0);
			os.write(buffer);
			os.flush();
			editor.commit();
			L.debug(TAG, "put " + mimeType + " to disk ,key is " + key);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				editor.abort();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 放入缓存
	 * 
	 * @param key
	 *            键值
	 * @param value
	 *            要放进缓存的值
	 * @param maxAge
	 *            绝对过期时间
	 * @param staleAge
	 *            相对过期时间
	 * */
	public synchronized void put(final String key, final Object value, final long maxAge,
			final long staleAge) {
		// A null key or value is ignored without any write.
		if(key==null || value==null) return;
		if (cacheMode == 2) {// 仅硬盘
			// do nothing
		} else {// 仅内存和内存+硬盘
			if (value instanceof Bitmap) {
				bitmapMemoryCache.put(key, (Bitmap) value);
			} else {
				// Memory holds the live object itself, while the disk copy below is a serialised
				// form.
				memoryCache.put(key, value);
			}
			L.debug(TAG, "put Object to memory ,key is " + key);
		}

		final String finalKey = Util.hashKey(key);
		if (cacheMode == 3) {// 仅内存
			// do nothing
		} else {// 内存+硬盘 和 仅硬盘
			// 硬盘操作因为比较耗时，放在线程中执行
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// WriteClassName stores the value's type name alongside its fields.
					byte[] buffer = JSON.toJSONBytes(value,
							SerializerFeature.WriteClassName);
					CacheHelper.this.putToDisk(finalKey, buffer,
							"json", maxAge, staleAge);
					return null;
				}
			}.execute(new Void[] {});
		}
	}

	/**
	 * 放入缓存
	 * @param key 键值
	 * @param object 对象
	 */
	public void put(String key, Object object) {
		synchronized (this) {
			// Ages of 0 make edit use defaultMaxAge and defaultStaleAge: 31 days to expiry and 15
			// days to stale.
			put(key, object, 0, 0);
		}
	}

	/**
	 * 删除缓存
	 * @param key 键值
	 */
	public synchronized void remove(String key) {
		// The value's type is unknown here, so the key is removed from both memory caches and then
		// from disk in its hashed form.
		memoryCache.remove(key);
		bitmapMemoryCache.remove(key);
		try {
			if (diskCache != null)
				diskCache.remove(Util.hashKey(key));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File getDiskCacheFile(Context context, String uniqueName) {
		String cachePath;
		// Internal storage is used only when external storage is both not mounted and removable;
		// otherwise the external cache dir is used, giving a "cache" folder under it.
		if (!"mounted".equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			cachePath = context.getCacheDir().getPath();
		} else {
			cachePath = context.getExternalCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

}
