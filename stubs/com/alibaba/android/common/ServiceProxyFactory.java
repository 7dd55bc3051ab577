/*
 * Stand-in for the shared service-proxy library (not part of the app): holds the proxy the app
 * registers, where the SDKs look up services such as "common_logger".
 */
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static ServiceProxyBase proxy;

    public static void a(ServiceProxyBase serviceProxy) {
        proxy = serviceProxy;
    }

    /** The named service from the registered proxy, or null. */
    public static Object getService(String name) {
        return proxy == null ? null : proxy.getService(name);
    }
}
