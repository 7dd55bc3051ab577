/*
 * A process-wide static holder for the cache controller, the security handler and the list of
 * event handlers. Only the controller has a setter here. Callers reach each of the three through
 * the static getters, so all of them share the same instances.
 */
package android.taobao.windvane.cache;

import java.util.ArrayList;

public class WVURLCacheService {
    // 缓存控制类
    private static WVURLCacheInterface cacheInterface;
    // 安全验证
    private static WVURLSecurityHandler securityHandler;
    // 事件Handler
    private static ArrayList<WVURLCacheProcessEventHandler> eventHandlers;

    public static WVURLCacheInterface getCacheInterface() {
        return cacheInterface;
    }

    public static void setCacheInterface(WVURLCacheInterface cacheInterface) {
        WVURLCacheService.cacheInterface = cacheInterface;
    }

    public static ArrayList<WVURLCacheProcessEventHandler> getEventHandlers() {
        return eventHandlers;
    }

    public static WVURLSecurityHandler getSecurityHandler() {
        return securityHandler;
    }

}
