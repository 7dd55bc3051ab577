/*
 * Keeps a tag-to-instance registry of BasePlugin subclasses. The holder class creates the
 * singleton on the first getInstance call and fills it from PluginConfig before returning it.
 * Callers then add, replace or remove plugins by tag at runtime.
 */
package anet.channel.plugin;

import android.text.TextUtils;

import anet.channel.util.ALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {

    private Map<String, BasePlugin> pluginMap;

    PluginManager() {
        pluginMap = new ConcurrentHashMap<>();
    }

    /**
     * Instantiates each configured class through its no-argument constructor; a failing class is
     * logged and skipped so the rest still load.
     */
    final void loadPlugin() {
        for (Map.Entry<String, Class<? extends BasePlugin>> entry : PluginConfig.pluginConfig.entrySet()) {
            try {
                BasePlugin plugin = entry.getValue().newInstance();
                pluginMap.put(entry.getKey(), plugin);
            } catch (Exception e) {
                ALog.e("instantiate plugin failed.", null, e);
            }
        }
    }

    public void registerPlugin(String tag, Class<? extends BasePlugin> c) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("invalid tag");
        }
        if (c == null) {
            throw new IllegalArgumentException("plugin class is null");
        }
        try {
            // Registering an existing tag replaces its plugin; instantiation errors surface
            // wrapped in RuntimeException.
            BasePlugin plugin = c.newInstance();
            pluginMap.put(tag, plugin);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void unregisterPlugin(String tag) {
        pluginMap.remove(tag);
    }

    public BasePlugin getPlugin(String tag) {
        return pluginMap.get(tag);
    }

    public static PluginManager getInstance() {
        return StaticHolder.instance;
    }

    private static class StaticHolder {

        static PluginManager instance = new PluginManager();

        static {
            instance.loadPlugin();
        }
    }

}
