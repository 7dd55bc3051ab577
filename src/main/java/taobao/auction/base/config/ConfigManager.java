/*
 * Stores configuration objects in a disk-backed Volley cache under the app cache directory and
 * reads them back by key. The singleton creates and initializes the cache on the first getInstance
 * call, so AppEnv must already hold a context by then. Writers tag each entry's etag with its
 * encoding (json or serializable) and set hard and soft expiry from the current time. getConfig
 * uses that tag to pick the decoder and returns null for missing, expired or undecodable entries.
 */
package taobao.auction.base.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.volley.Cache;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.ObjectToByteArrayUtil;

/**
 * @ClassName: ConfigManager
 * @Description: 本地缓存配置的管理类
 */
public class ConfigManager {

    // 缓存默认失效时间, 一个月
    public static long maxAgeMillis = 2678400000L;
    // 缓存默认过期时间, 一半月
    public static long defaultExpireMillis = 1296000000L;

    private static ConfigManager instance = null;

    /**
     * Assigned only in initCache; the other methods assume it is non-null, so they must be reached
     * through getInstance.
     */
    private Cache cache = null;

    private ConfigManager() {
    }

    public synchronized static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
            instance.initCache();
        }
        return instance;
    }

    /**
     * 对缓存进行初始化配置
     */
    private void initCache() {
        File file = new File(AppEnv.getContext().getCacheDir(), "auctionConfig");
        cache = new ConfigDiskBasedCache(file);
        // initialize reads the existing cache directory, so entries written in earlier runs can be
        // found.
        cache.initialize();
    }

    /**
     * 检查给定的配置信息是否存在于本地。
     */
    public boolean hasConfig(String key) {
        Cache.Entry e = cache.get(key);
        // True even for an expired entry, because isExpired is not checked here; true does not
        // mean getConfig will return a value.
        return e != null;
    }

    /**
     * 获取缓存的配置信息Entry对象。
     */
    public <T> Cache.Entry getConfigEntry(String key, Class<T> clazz) {
        try {
            Cache.Entry entry = cache.get(key);
            // Returns the raw entry without an expiry check; clazz is used only in the error log.
            return entry;
        } catch (Exception e) {
            Log.error("ConfigManager", "getConfig " + key + " exception. class is " + clazz.getName(), e);
        }
        return null;
    }

    /**
     * 从缓存中获取指定的配置，如果类型不正确，将返回null。
     * 
     * @param key 配置的key，不允许为null
     * @param clazz 需要类型，不允许为null
     */
    public <T> T getConfig(String key, Class<T> clazz) {
        try {
            Cache.Entry entry = cache.get(key);
            // isExpired checks only the hard ttl; softTtl is written but never read on this path.
            if (entry == null || entry.isExpired()) {
                return null; // 不保留过期或失效的缓存内容
            }
            if ("json".equals(entry.etag)) {
                return JSON.parseObject(entry.data, clazz);
            } else if ("serializable".equals(entry.etag)) {
                return ObjectToByteArrayUtil.<T>deserializeAs(entry.data, clazz);
            } else {
                return JSON.parseObject(entry.data, clazz); // 其他类型按Json处理
            }
        } catch (Exception e) {
            Log.error("ConfigManager", "getConfig " + key + " exception. class is " + clazz.getName(), e);
        }
        return null;
    }

    /**
     * 获取配置项组成的List。
     */
    public <T> List<T> getConfigList(String key, Class<T> clazz) {
        try {
            Cache.Entry entry = cache.get(key);
            if (entry == null || entry.isExpired()) {
                return null; // 不保留过期或失效的缓存内容
            }
            // The etag is ignored: the bytes are always decoded as text in the platform default
            // charset and parsed as a JSON array. Any failure returns null without logging.
            return JSON.parseArray(new String(entry.data), clazz);
        } catch (Exception e) {
            // 忽略，不输出日志
        }
        return null;
    }

    /**
     * 从缓存中移除指定的配置Key对应的内容。
     * 
     * @return 是否成功, true表成功
     */
    public boolean removeConfig(String key) {
        try {
            cache.remove(key);
            return true;
        } catch (Exception e) {
            // 忽略，不输出日志
        }
        return false;
    }

    /**
     * 以Json的方式将配置内容以key存入缓存中。
     */
    public <T> boolean putConfig(String key, T t) {
        // Passes the static defaults: the entry expires 2,678,400,000 ms (31 days) after now, with
        // softTtl at 1,296,000,000 ms (15 days). WriteClassName adds the type name to the JSON.
        return putJsonConfig(key, t, maxAgeMillis, defaultExpireMillis, SerializerFeature.WriteClassName);
    }

    /**
     * 将给定的对象以Json的方式保存在缓存中。
     */
    public <T> boolean putJsonConfig(String key, T t, long maxAgeMillis, long defaultExpireMillis, SerializerFeature... features) {
        try {
            Cache.Entry entry = new Cache.Entry();
            entry.data = JSON.toJSONBytes(t, features);

            long now = System.currentTimeMillis();
            // A non-positive argument falls back to the static default, which is class-qualified
            // because the parameter shadows it. Example: maxAgeMillis 0 at now = 1,000 gives ttl
            // 2,678,401,000.
            entry.ttl = now + (maxAgeMillis <= 0 ? ConfigManager.maxAgeMillis : maxAgeMillis);
            entry.softTtl = now + (defaultExpireMillis <= 0 ? ConfigManager.defaultExpireMillis : defaultExpireMillis);
            entry.serverDate = now; // 缓存时间记录为现在
            // getConfig reads this tag to choose JSON parsing for the entry.
            entry.etag = "json";
            cache.put(key, entry);
            return true;
        } catch (Exception e) {
            // 有异常则表示无法缓存
        }
        return false;
    }

    /**
     * 以Serializable的方式，将给定的实现实现了可序列化类的对象保存在缓存中。
     */
    public <T extends Serializable> boolean putSerializableConfig(String key, T t, long maxAgeMillis, long defaultExpireMillis) {
        try {
            Cache.Entry entry = new Cache.Entry();
            entry.data = ObjectToByteArrayUtil.serialize(t);

            long now = System.currentTimeMillis();
            entry.ttl = now + (maxAgeMillis <= 0 ? ConfigManager.maxAgeMillis : maxAgeMillis);
            entry.softTtl = now + (defaultExpireMillis <= 0 ? ConfigManager.defaultExpireMillis : defaultExpireMillis);
            entry.serverDate = now; // 缓存时间记录为现在
            // Marks the bytes as Java serialization, so getConfig decodes them with
            // ObjectToByteArrayUtil instead of JSON.
            entry.etag = "serializable";
            cache.put(key, entry);
            return true;
        } catch (Exception e) {
            // 有异常则表示无法缓存
            Log.error("ConfigManager", "exception in putConfigSerializable. ", e);
        }
        return false;
    }
}
