/*
 * Holds the current IndexDO, the merged namespace list with its versions and CDN host, guarded by
 * this object's monitor. Whenever the index changes through the constructor, cacheIndex,
 * loadLocalIndex or clearIndexCache, updateXOrangeHeader pushes the app and version index versions
 * into MtopSetting so later requests report them. cacheIndex also stores both versions through
 * ConfigStoreManager and serializes the index to the "/orange_config" file cache. loadLocalIndex
 * restores that file and, if the index is invalid, wipes both the index file and the ConfigCache
 * files.
 */
package com.taobao.orange.cache;

import android.text.TextUtils;

import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.FileUtil;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.mtop.intf.MtopSetting;

/**
 * 索引缓存
 */
public class IndexCache {
    /**
     * Starts as an empty IndexDO so the version getters fall back to "0" until an index is cached
     * or loaded.
     */
    private IndexDO indexDO = new IndexDO();

    /**
     * 初始化XOrange请求头
     */
    public IndexCache() {
        // Sends the header at once, so requests made before any index loads report "0" for both
        // versions.
        updateXOrangeHeader();
    }

    /**
     * 更新并缓存index
     */
    public void cacheIndex(IndexDO index) {
        // The swap and the save run under one lock, so readers never see a new index whose header
        // and file are not yet updated. The getters called inside re-enter the same monitor.
        synchronized(this){
            this.indexDO = index;
            saveIndex();
        }
        OLog.i("IndexCache", "cacheIndex index");
    }

    /**
     * 获取分支
     */
    public NameSpaceDO getNameSpace(String namespace) {
        // Empty or null names return null without taking the lock.
        if(TextUtils.isEmpty(namespace)) return null;
        synchronized (this) {
            // mergedNamespaces is read without a null check, so the current index must hold a
            // non-null list. The first entry with a matching name wins.
            if(!indexDO.mergedNamespaces.isEmpty()) {
                for(NameSpaceDO nameSpaceDO : indexDO.mergedNamespaces) {
                    if(namespace.equals(nameSpaceDO.name)) {
                        return nameSpaceDO;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取所有高优先级分支
     */
    public List<NameSpaceDO> getHighLevelNameSpaces() {
        List<NameSpaceDO> namespaces = new ArrayList<>();
        synchronized(this){
            if(!indexDO.mergedNamespaces.isEmpty()) {
                for(NameSpaceDO nameSpaceDO : indexDO.mergedNamespaces) {
                    // Putting the constant first keeps namespaces with a null loadLevel out of the
                    // list without throwing.
                    if("HIGH".equals(nameSpaceDO.loadLevel)) {
                        namespaces.add(nameSpaceDO);
                    }
                }
            }
        }
        OLog.i("IndexCache", "getHighLevelNameSpaces " + namespaces.toString());
        return namespaces;
    }


    /**
     * 加载本地缓存的index
     */
    public void loadLocalIndex() {
        // The key must match the one saveIndex used, so the file is found only under the same app
        // key and environment.
        Object cache = FileUtil.restoreObject("/orange_config", buildIndexKey());
        IndexDO index = null;
        if(cache != null) {
            index = (IndexDO) cache;
            if (OLog.isLoggable(OLog.Level.I)) {
                OLog.i("IndexCache", "loadLocalIndex " + index.toString());
            }
        }else{
            OLog.i("IndexCache", "loadLocalIndex null");
        }
        // A missing file and an invalid index take the same path: both caches are emptied, so no
        // config is kept without an index that describes it.
        if(index != null && index.isValid()) {
            synchronized(this){
                indexDO = index;//引用赋值
            }
            // Called after leaving the lock. It takes the lock again through the version getters.
            updateXOrangeHeader();
        }else {
            OLog.i("IndexCache", "loadLocalIndex invalid");
            clearIndexCache();
            ConfigCache.cleanLocalConfig(GlobalOrange.getContext());
        }
    }

    /**
     * 清除全部缓存
     */
    public void clearIndexCache() {
        OLog.i("IndexCache", "clearIndexCache");
        // The header drops back to "0" versions before the file is removed, so later requests
        // report the client as having no index.
        indexDO = new IndexDO();
        updateXOrangeHeader();
        FileUtil.clearCacheFile("/orange_config");
    }

    /**
     * 缓存索引版本
     */
    public static void saveIndexVersions(String appIndexV, String versionIndexV) {
        // Blank versions are not stored, which leaves any value saved earlier in place.
        if(!TextUtils.isEmpty(appIndexV)) {
            ConfigStoreManager.getInstance().saveConfigItem(GlobalOrange.getContext(), "orange_config", null, "oconfig_app_index_v", appIndexV);
        }
        if(!TextUtils.isEmpty(versionIndexV)) {
            ConfigStoreManager.getInstance().saveConfigItem(GlobalOrange.getContext(), "orange_config", null, "oconfig_version_index_v", versionIndexV);
        }
    }

    /**
     * 获取appIndex版本
     */
    public synchronized String getAppIndexVersion() {
        // A null version is reported as "0", never null, so the header and the saved versions
        // always carry a value.
        return indexDO.appIndexVersion == null ? "0" : indexDO.appIndexVersion;
    }

    /**
     * 获取versionIndex版本
     */
    public synchronized String getVersionIndexVersion() {
        return indexDO.versionIndexVersion == null ? "0" : indexDO.versionIndexVersion;
    }

    public synchronized IndexDO getIndex() {
        return indexDO;
    }

    /**
     * 构造cdn访问url
     */
    public String getCdnUrl() {
        synchronized(this){
            if(indexDO != null && indexDO.isValid()) {
                // The http scheme is fixed and put in front of the stored host. An invalid index
                // yields null.
                return "http://"+indexDO.cdn;
            }
        }
        return null;
    }

    /**
     * 获取缓存索引文件名key
     */
    public static String buildIndexKey() {
        StringBuilder sb = new StringBuilder();
        // For app key A and environment code C this gives "oindex_A_C", with no trailing
        // underscore, unlike the config prefix.
        sb.append("oindex_")
                .append(GlobalOrange.getInstance().getAppKey()).append("_")
                .append(GlobalOrange.getInstance().getEnv().getCode());
        return sb.toString();
    }

    /**
     * 缓存索引到文件
     */
    private void saveIndex() {
        // Runs inside cacheIndex's lock after indexDO is replaced, so the header, the stored
        // versions and the file all describe the new index.
        updateXOrangeHeader();

        saveIndexVersions(getAppIndexVersion(), getVersionIndexVersion());

        FileUtil.persistObject(indexDO, "/orange_config", buildIndexKey());
    }

    /**
     * 更新索引版本到XOrange
     */
    private void updateXOrangeHeader() {
        //构建xcmd head
        StringBuilder sb = new StringBuilder();
        // With no index loaded this builds "clientAppIndexVersion=0&clientVersionIndexVersion=0".
        sb.append("clientAppIndexVersion=").append(getAppIndexVersion()).append("&")
                .append("clientVersionIndexVersion=").append(getVersionIndexVersion());
        String clientIndexVersion = sb.toString();
        OLog.i("IndexCache", "setXcmdHeader",
                "value", clientIndexVersion
        );
        MtopSetting.setXOrangeQ(clientIndexVersion);
    }

}
