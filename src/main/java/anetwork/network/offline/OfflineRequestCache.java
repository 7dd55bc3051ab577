/*
 * Stores offline request payloads as byte arrays in one MultiNBCache block, keyed by caller
 * strings. The constructor fills the static dir and context of CacheStoreInitializer, runs
 * checkInit and then registers the block config. get, put, remove and getAllKey each call
 * checkInit again before touching the block. Each cache call sits in a catch of Throwable, so
 * failures come back as null or false and are only logged.
 */
package anetwork.network.offline;

import android.content.Context;

import anetwork.network.cache.CacheStoreInitializer;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;

import java.io.IOException;
import java.io.ObjectInputStream;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog$LogEnable;

/**
 * Offline Request Cache
 */
public class OfflineRequestCache {

    /**
     * Name of the one block that every method here reads, writes or lists.
     */
    private static final String blockName = "OfflineRequest_";

    private static final String TAG = "mtopsdk.OfflineRequestCache";

    /**
     * The static fields are set before checkInit so that call finds them. Because they are static,
     * they are replaced for every user whenever another instance is built.
     */
    public OfflineRequestCache(Context context,String dir) {
        CacheStoreInitializer.dir = dir;
        CacheStoreInitializer.context = context;
        CacheStoreInitializer.checkInit();
        init();
    }

    /**
     * 初始化cacheStore
     */
    private void init(){
        // A Throwable from config setup is logged and swallowed, so construction goes on even when
        // the block is not configured.
        try {
            ConfigObject configObject = new ConfigObject();
            configObject.blockSize = 5;
            configObject.isCompress = false; //默认不压缩
            configObject.isEncrypt = false;
            configObject.isRemovable = true;

            boolean setConfigSucc = MultiNBCache.setBlockConfig( blockName , configObject);
            if ( setConfigSucc ){
                TBSdkLog.d(TAG,"MultiNBCache setBlockConfig succeed -- BlockName: "+ blockName );
            }else{
                TBSdkLog.d(TAG,"MultiNBCache setBlockConfig failed -- BlockName: " + blockName);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG,"MultiNBCache setBlockConfig failed." + "---" + e.toString());
        }
    }

    /**
     * Null comes back both when the block holds no entry and when the read throws; only the log
     * level tells them apart.
     */
    public byte[] get(String cacheKey){

            CacheStoreInitializer.checkInit();

            byte[] value =null;
            ObjectInputStream ois = null;
            try {
                value = MultiNBCache.readWithNoEncrypt(blockName,cacheKey);
                if (value == null && TBSdkLog.isLogEnable(TBSdkLog$LogEnable.WarnEnable)) {
                    TBSdkLog.w(TAG, "[get] query offline request from cachestore is null; cacheKey=" + cacheKey);
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[get] query query offline request from cachestore failed." + "---" + e.toString());
                return null;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        TBSdkLog.e(TAG, "[get] close ObjectInputStream error  --- " + e.toString());
                    }
                }
            }

            return value;
    }

    public boolean put(String cacheKey , byte[] offlineRequestStr){
        boolean result = false;
            CacheStoreInitializer.checkInit();
            try {
                // A Throwable leaves result false, so callers see the same failure as when the
                // cache itself returns false.
                result =  MultiNBCache.writeWithNoEncrypt(blockName,cacheKey,offlineRequestStr,true,-1);
            } catch (Throwable e) {
                TBSdkLog.e(TAG,"[put] offline request cache failed."+"---"+e.toString());
            }
            return result;
    }

    /**
     * remove cache item
     */
    public boolean remove(String cacheKey) {
        boolean result = false;

            // init cache
            CacheStoreInitializer.checkInit();
            try {
                result = MultiNBCache.removeWithNoEncrypt(blockName,cacheKey);
            } catch (Throwable e) {
                result = false;
                TBSdkLog.e(TAG, "[remove] remove cacheItem cacheKey=" + cacheKey + " error." + "---" + e.toString());
            }

            // Logs every attempt with its outcome, including the false set by the catch.
            if (TBSdkLog.isLogEnable(TBSdkLog$LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, "[remove] execute remove cacheItem cacheKey=" + cacheKey + ";result=" + result);
            }

        return result;
    }

    public String[] getAllKey() {
        String[] result = null;
            // init cache
            CacheStoreInitializer.checkInit();

            try {
                // Null, not an empty array, is returned if listing the keys throws.
                result = MultiNBCache.getAllKey(blockName);
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "[get] get all keys for blockName="+blockName+" fails.---" + e.toString());
            }

        return result;
    }
}
