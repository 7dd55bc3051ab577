/*
 * Settings that CacheHelper reads when it builds its memory and disk caches. Only cacheDir has a
 * setter, so every other value keeps its field default; cacheDir starts null and
 * CacheHelper.getInstance fills it in.
 */
package taobao.auction.base.cache;


import java.io.File;

@Deprecated
public class Config {

	/**
	 * Null until CacheHelper.getInstance sets it from getDiskCacheFile.
	 */
	private File cacheDir;
	/** 默认缓存模式：内存+硬盘 */
	private int cacheMode = 1;
	/** 默认硬盘缓存大小是10M */
	private long diskCacheSize = 10 * 1024 * 1024;
	/** 默认一个entry存储一个数据 */
	private int valueCount = 1;
	/** 默认最大缓存100条数据 */
	private int memoryEntryCount = 100;
	/** 默认最多占用20%内存 */
	private float memoryRatio = 0.2f;

	private int bitmapCacheCount = 1;

	private int reserved0 = 0;
	private int reserved1 = 0;
	private int reserved2 = 0;

	public int getBitmapCacheCount() {
		return bitmapCacheCount;
	}

	public int getValueCount() {
		return valueCount;
	}

	public long getDiskCacheSize() {
		return diskCacheSize;
	}

	public int getCacheMode() {
		return cacheMode;
	}

	public float getMemoryRatio() {
		return memoryRatio;
	}

	public int getMemoryEntryCount() {
		return memoryEntryCount;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(File cacheDir) {
		this.cacheDir = cacheDir;
	}

}
