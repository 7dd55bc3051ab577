/*
 * Stores and reads RpcCache objects in MultiNBCache blocks, using Java serialization for the
 * bytes. The constructor only records the context and directory for CacheStoreInitializer. Every
 * operation first calls checkInited, which may perform the actual initialization. When that check
 * fails, the operation returns null or false without touching the store. Store and
 * (de)serialization errors are logged and turned into the same null or false results. Successful
 * writes are reported to ApiCacheStatistics.
 */
package anetwork.network.cache;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class ApiCache implements Cache {

    private static final String TAG = "mtopsdk.ApiCache";

    /**
     * The values are recorded only while the store is uninitialized. Among instances created
     * before that, the last one's context and dir win; after initialization they are ignored.
     */
    public ApiCache(Context context, String dir) {
        if (!CacheStoreInitializer.isInited) {
            CacheStoreInitializer.dir = dir;
            CacheStoreInitializer.context = context;
        }
    }

    @Override
    public RpcCache get(String key, final String cacheBlockName) {

        RpcCache rpcCache = null;
        if (checkInited()) {
            long start = System.currentTimeMillis();
            ObjectInputStream objectInputStream = null;
            try {
                // A null read means no entry under this block and key, and is reported as a miss.
                byte[] values = MultiNBCache.read(cacheBlockName, key);
                if (values == null) {
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "[get] query cacheItem from cachestore is null; cacheKey=" + key + " ,cacheBlockName=" + cacheBlockName);
                    }
                    return null;
                }

                // The cast sits inside the try, so a stored object of another type becomes a
                // logged error and a null result.
                objectInputStream = new ObjectInputStream(new ByteArrayInputStream(values));
                rpcCache = (RpcCache) objectInputStream.readObject();
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[get] query cachestore and deserialize RpcCache time cost(ms):" + (System.currentTimeMillis() - start) + "," + "cacheKey=" + key + "," + "cacheBlockName=" + cacheBlockName);
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[get] query cachestore and deserialize RpcCache from CacheStore failed.---" + e.toString());
            } finally {
                // On the early miss return the stream was never created, so nothing is closed;
                // otherwise closing happens whether deserialization succeeded or not.
                if (null != objectInputStream) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        TBSdkLog.e(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                    }
                }
            }
        }
        return rpcCache;
    }

    @Override
    public boolean put(String key, final String cacheBlockName, RpcCache value) {
        boolean result = false;
        if (checkInited()) {
            long start = System.currentTimeMillis();
            ObjectOutputStream objectOutputStream = null;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(value);
                byte[] valuess = byteArrayOutputStream.toByteArray();
                result = MultiNBCache.write(cacheBlockName, key, valuess, true, -1);
                // start was taken before serialization, so timeCost covers both building the bytes
                // and the write.
                long timeCost = System.currentTimeMillis() - start;
                // Only successful writes are tracked; failed writes and exceptions appear in the
                // log alone.
                if(result){
                    CacheStat cacheStatForAnalysis = new CacheStat();
                    cacheStatForAnalysis.writeCache = true;
                    cacheStatForAnalysis.writeCacheTimeCost = timeCost;
                    cacheStatForAnalysis.writeCacheSize = valuess!=null?valuess.length:0;
                    ApiCacheStatistics.trackWriteCacheStat(cacheStatForAnalysis);
                }
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d(TAG, "[put]put RpcCache result=" + result + ", time cost(ms):" + timeCost + ", cacheKey=" + key + ", cacheBlockName=" + cacheBlockName);
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[put] serialize RpcCache or write Cache failed.---" + e.toString());
            } finally {
                if (null != objectOutputStream) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        TBSdkLog.e(TAG, "[get] close ObjectOutputStream error  --- " + e.toString());
                    }
                }
            }

        }
        return result;

    }

    /**
     * May block for up to 2 seconds when it has to initialize from a worker thread.
     */
    private boolean checkInited() {
        return CacheStoreInitializer.checkInit();
    }


    @Override
    public boolean remove(final String cacheBlockName) {
        boolean clearResult = false;
        if (checkInited()) {
            try {
                clearResult = MultiNBCache.removeBlock(cacheBlockName);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[remove] remove blockName=" + cacheBlockName + " error.---" + e.toString());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[remove] execute clear all cacheItems in blockName=" + cacheBlockName + ";result=" + clearResult);
            }
        }
        return clearResult;
    }

    @Override
    public boolean uninstall(final String cacheBlockName){
        boolean uninstallResult = false;
        if (checkInited()) {
            try {
                uninstallResult = MultiNBCache.removeBlock(cacheBlockName);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[uninstall] uninstall blockName=" + cacheBlockName + " error.---" + e.toString());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[uninstall] execute uninstall all cacheItems in blockName=" + cacheBlockName + ";result=" + uninstallResult);
            }
        }
        return uninstallResult;
    }

    @Override
    public boolean remove(final String cacheBlockName, String key) {
        boolean removeResult = false;
        if (checkInited()) {
            try {
                removeResult = MultiNBCache.remove(cacheBlockName, key);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[remove] remove cacheItem in blockName=" + cacheBlockName + ",cacheKey=" + key + " error.---" + e.toString());
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[remove] execute remove cacheItem in blockName=" + cacheBlockName + ",cacheKey=" + key + ";result=" + removeResult);
            }
        }
        return removeResult;
    }

    /**
     * @param cacheBlockConfig config of the cache block to set
     * @return set Successful or not
     */
    public boolean setBlockConfig(CacheBlockConfig cacheBlockConfig) {
        boolean setResult = false;
        if (cacheBlockConfig != null && !StringUtils.isBlank(cacheBlockConfig.blockName)) {
            if (checkInited()) {
                ConfigObject configObject = new ConfigObject();
                // blockSize is cast to int before being handed to ConfigObject.
                configObject.blockSize = (int) cacheBlockConfig.blockSize;
                configObject.isCompress = cacheBlockConfig.isCompress;
                configObject.isEncrypt = cacheBlockConfig.isEncrypt;
                configObject.isRemovable = cacheBlockConfig.isRemovable;

                try {
                    setResult = MultiNBCache.setBlockConfig(cacheBlockConfig.blockName, configObject);

                } catch (Throwable e) {
                    TBSdkLog.e(TAG, "[setBlockConfig] setCacheBlockConfig error.---" + e.toString());
                }
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                    TBSdkLog.i(TAG, "[setBlockConfig] blockConfig=" + cacheBlockConfig + ";result=" + setResult);
                }

            }
        } else {
            TBSdkLog.e(TAG, "[setBlockConfig] invalid CacheBlockConfig=" + cacheBlockConfig);
        }
        return setResult;
    }

}
