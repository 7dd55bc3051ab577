package taobao.auction.base.cache;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Collections;
import java.util.Map;

public interface Cache {


		/**
		 * 初始化Cache
		 */
		void init();
		
		/**
		 * 放入cache
		 */
		<T> boolean put(String key, T data);
		
		/**
		 * 放入cache带时效性的，需要格外注意的是，如果要put对象，请附加serializeConfig
		 * @param key  键值
		 * @param data 数据
		 * @param maxAge 绝对过期
		 * @param staleAge 相对过期 
		 * @return 是否成功
		 */
		<T> boolean put(String key, T data, long maxAge, long staleAge,SerializerFeature... serializeConfig);
		
		/**
		 * 放入cache带时效性的
		 * @param key  键值
		 * @param data 数据
		 * @param maxAge 绝对过期
		 * @param staleAge 相对过期 
		 * @param serializeConfig 序列化参数
		 * @return 是否成功
		 */
		<T> boolean put(String key, T data, long maxAge, long staleAge, int serializeConfig);
		
		/**
		 * 设置缓存
		 * @param key 键值
		 * @param entry Entry
		 */
		void put(String key, Entry entry);
		
		/**
		 * 获得缓存
		 * @param key 键值
		 * @return T 获得想要的类型
		 */
		<T> T get(String key, Class<T> clazz);
		
		/**
		 * 获取缓存条目
		 * @param key 键值
		 * @return Entry
		 */
		Entry getEntry(String key);
		
		/**
		 * 移除一条缓存
		 * @param key 键值
		 */
		void remove(String key);
		
		/**
		 * 清理缓存
		 */
		void clear();
		
		long getLong(String key, long defaultValue);
		
		String getString(String key, String defaultValue);
		
		boolean getBoolean(String key, boolean defaultValue);

		boolean putBoolean(String key, boolean value);
		
		
		/**
		 * All times are epoch milliseconds compared with System.currentTimeMillis().
		 */
		class Entry {
			/** CacheEntry的数据 */
			public byte[] data;
			/** 实体编码 */
			public String mimeType;
			/** 创建时间 */
			public long createdTime;
			/** 修改时间 */
			public long modifiedTime;
			/** 绝对过期时间 */
			public long expireTime;
			/** 相对过期时间 */
			public long staleTime; 
			/** 自定义参数 */
			public Map<String, String> headers = Collections.emptyMap();

			/**
			 * 判断缓存数据是否过期
			 * 
			 * @return true：过期;false:数据有效
			 */
			public boolean isExpired() {
				// Strict comparison: an entry whose expireTime equals now is not yet expired, and
				// a zero expireTime is always expired.
				return this.expireTime < System.currentTimeMillis();
			}

			/**
			 * 判断缓存数据是否超出了保鲜期
			 * 
			 * @return true：超出了保鲜期;false:保鲜期内
			 */
			public boolean isStale() {
				// Same test against staleTime; with staleTime earlier than expireTime an entry can
				// be stale while still valid.
				return this.staleTime < System.currentTimeMillis();
			}
		}
}
