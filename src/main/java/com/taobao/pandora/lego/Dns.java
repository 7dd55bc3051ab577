/*
 * Process-wide table from URI host to Router, which UriProxy consults to pick the router for a
 * link. Each host may be bound only once; lookups read the static map.
 */
package com.taobao.pandora.lego;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dns {

    private static Map<String, Router> routers = new HashMap<String, Router>();

    /**
     * 注册一个根据域名解析的路由表
     */
    public static void register(String host, Router router) {
        if (routers.get(host) != null) {
            // Duplicate hosts are rejected rather than overwritten, so a bound router cannot be
            // replaced.
            throw new RuntimeException("host: " + host + ", has already register!");
        }

        routers.put(host, router);
    }

    /**
     * 注册多个host相同的路由表
     */
    public static void registerAll(List<String> hosts, Router router) {
        if (hosts == null || hosts.size() == 0) {
            return;
        }
        for (String host : hosts) {
            // Stops at the first host already bound; hosts earlier in the list stay registered.
            register(host, router);
        }
    }

    /**
     * 根据host注册默认的路由规则。若果已注册，则使用已注册的路由表。
     */
    public static Router getOrRegister(String host, Router defaultRender) {
        if (getRouter(host) == null) {
            register(host, defaultRender);
        }
        // Returns the existing router when one is bound, so defaultRender is used only on first
        // registration.
        return getRouter(host);
    }

    /**
     * 获取路由表
     *
     * @return 可能为null
     */
    public static Router getRouter(String host) {
        return routers.get(host);
    }
}
