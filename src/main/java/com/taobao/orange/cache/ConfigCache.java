/*
 * Keeps namespace configurations in a concurrent in-memory map and mirrors them to files under the
 * "/orange_config_content" cache. Entries are keyed by the prefix from buildKeyPrefix plus the
 * namespace name. loadLocalConfigs rebuilds the map from the files listed in an IndexDO and marks
 * each restored namespace as loaded in ConfigCenter, while the read methods add the prefix
 * themselves. Every read returns content only when ConfigDO.isValid passes, and cleanConfig wipes
 * both the map and the files.
 */
package com.taobao.orange.cache;

import android.content.Context;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.FileUtil;
import com.taobao.orange.util.OLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置文件缓存
 */
public class ConfigCache {
    /**
     * Keys are full prefixed names such as "oconfig_A_C_ns". The concurrent map lets readers and
     * the loader use it from different threads.
     */
    private Map<String, ConfigDO> configMap = new ConcurrentHashMap<>();

    /**
     * 缓存配置到内存
     */
    public void cacheConfig(String namespace, ConfigDO configDO) {
        // Stores the key exactly as given, while getConfig adds buildKeyPrefix, so callers must
        // pass the already prefixed key for the entry to be found later.
        OLog.i("ConfigCache", "cacheConfig",
                "key", namespace
        );
        configMap.put(namespace, configDO);
    }

    /**
     * 获取配置item
     */
    public ConfigDO getConfig(final String namespace) {
        // Adds the prefix here, so callers pass the bare namespace. Returns null when the entry is
        // absent, including when it was cached under an unprefixed key.
        return configMap.get(buildKeyPrefix() + namespace);
    }

    /**
     * 获取全部配置
     */
    public Map<String, ConfigDO> getConfigs() {
        // Hands out the live backing map, so anything a caller puts into it or removes changes the
        // cache itself.
        return configMap;
    }

    /**
     * 缓存配置到文件
     */
    public void persistConfig(String namespace, ConfigDO configDO) {
        // Only configs passing isValid are written. Null or invalid ones are just logged, so no
        // file is written for a config that fails the check at write time.
        if(configDO != null && configDO.isValid()) {
            //缓存文件
            GlobalOrange.getContext();
            // The namespace becomes the file key, and loadLocalConfigs reads back keyPrefix plus
            // name, so it must be passed prefixed to be restored.
            FileUtil.persistObject(configDO, "/orange_config_content", namespace);
            OLog.i("ConfigCache", "persistentConfig",
                    "namespace", configDO.name
            );
        }else {
            OLog.e("ConfigCache", "persistentConfig invalid " + (configDO==null?null:configDO.toString())
            );
        }
    }

    /**
     * 配置文件名key前缀
     */
    public static String buildKeyPrefix() {
        // For app key A and environment code C this yields "oconfig_A_C_". The trailing underscore
        // lets the namespace name be appended directly.
        StringBuilder sb = new StringBuilder();
        sb.append("oconfig_")
                .append(GlobalOrange.getInstance().getAppKey()).append("_")
                .append(GlobalOrange.getInstance().getEnv().getCode()).append("_");
        return sb.toString();
    }

    /**
     * 转换本地缓存的配置
     */
    public void loadLocalConfigs(IndexDO index){
        try {
            // A missing index or an empty namespace list leaves the map untouched.
            if (index == null || index.mergedNamespaces == null || index.mergedNamespaces.isEmpty()) {
                OLog.i("ConfigCache", "no local config");
                return;
            }
            String keyPrefix = buildKeyPrefix();
            for(NameSpaceDO merge : index.mergedNamespaces) {
                if(merge!=null) {
                    // The same prefixed key serves as both the file key and the map key, so
                    // getConfig finds the entry with the bare name.
                    String namespace = keyPrefix + merge.name;
                    ConfigDO configDO = (ConfigDO) FileUtil.restoreObject("/orange_config_content", namespace);
                    //缓存到内存
                    if(configDO != null) {
                        // Invalid entries are logged and skipped, and their namespace is not
                        // marked loaded. A null restore, such as a missing file, is skipped
                        // silently.
                        if(configDO.isValid()) {
                            configMap.put(namespace, configDO);
                            //加载完毕
                            ConfigCenter.getInstance().setLoaded(configDO.name, true);
                        }else {
                            OLog.e("ConfigCache", "loadLocalConfig config invalid",
                                    "config", configDO.toString()
                            );
                        }
                    }
                }
            }
            // Checks the level first so the whole map is turned into a string only when info
            // logging is on.
            if(OLog.isLoggable(OLog.Level.I)){
                OLog.i("ConfigCache", "loadLocalConfig " + configMap.toString());
            }
        }catch(Exception e) {
            // Any failure ends the loop and keeps the entries already put. It is counted as an
            // ORANGE_EXCEPTION event rather than rethrown.
            OLog.e("ConfigCache", "");
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "loadLocalConfig" + e.toString(), 0);
        }
    }

    /**
     * 清理所有
     */
    public void cleanConfig(Context context) {
        try {
            OLog.i("ConfigCache", "cleanConfig");
            // Memory is cleared before the files, so the in-memory configs are gone even if file
            // removal then fails.
            configMap.clear();
            //清理缓存
            cleanLocalConfig(context);
        } catch (Exception e) {
            OLog.i("ConfigCache", "cleanLocalConfig", e);
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "cleanConfig" + e.toString(), 0);
        }
    }

    /**
     * 清理本地文件
     */
    public static void cleanLocalConfig(Context context) {
        // Static so IndexCache can drop the config files when its own index is invalid. Failures
        // are logged and counted, never thrown.
        try {
            OLog.i("ConfigCache", "cleanLocalConfig");
            FileUtil.clearCacheFile("/orange_config_content");
        } catch (Exception e) {
            OLog.i("ConfigCache", "cleanLocalConfig", e);
            AppMonitor.Counter.commit("private_orange", "ORANGE_EXCEPTION", "cleanLocalConfig" + e.toString(), 0);
        }
    }

    public String getConfigItem(String namespace, String key) {
        // Returns null when the namespace is missing, when its config fails isValid, or when the
        // key is absent from content.
        ConfigDO configDO = getConfig(namespace);
        if(configDO != null && configDO.isValid()) {
            return configDO.content.get(key);
        }
        return null;
    }

    /**
     * 获取配置item内容
     */
    public Map<String, String> getConfigContent(String namespace) {
        ConfigDO config = getConfig(namespace);
        if(config != null && config.isValid()) {
            // Returns the config's own map, so callers see and can alter the cached content
            // directly.
            return config.content;
        }
        return null;
    }

}
