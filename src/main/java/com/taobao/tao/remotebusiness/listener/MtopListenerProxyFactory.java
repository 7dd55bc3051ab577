/*
 * Wraps a business listener in a JDK dynamic proxy. The callback interfaces the proxy implements
 * depend on what the listener supports, and every call is routed to a DynamicProxyHandler bound to
 * the business and listener.
 */
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.IRemoteProcessListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;

public class MtopListenerProxyFactory {

    public static MtopListener createProxy(RemoteBusiness remoteBusiness, MtopListener remoteBusinessListener) {
        List<Class<?>> clses = new ArrayList<Class<?>>();
        // Always present, so every proxy can receive finish callbacks.
        clses.add(MtopCallback.MtopFinishListener.class);
        if (remoteBusinessListener instanceof IRemoteProcessListener) {
            clses.add(MtopCallback.MtopProgressListener.class);
            clses.add(MtopCallback.MtopHeaderListener.class);
        }
        // The cache interface is added even for a listener without IRemoteCacheListener when the
        // business enables cache. For example, a plain listener with useCache false yields a proxy
        // implementing only MtopFinishListener.
        if (remoteBusinessListener instanceof IRemoteCacheListener || remoteBusiness.mtopProp.useCache) {
            clses.add(MtopCallback.MtopCacheListener.class);
        }
        if (remoteBusinessListener instanceof CacheResponseSplitListener) {
            clses.add(CacheResponseSplitListener.class);
        }
        Class<?>[] interfaces = clses.toArray(new Class<?>[clses.size()]);
        DynamicProxyHandler proxy = new DynamicProxyHandler(remoteBusiness, remoteBusinessListener);
        MtopListener listener = (MtopListener) Proxy.newProxyInstance(MtopListener.class.getClassLoader(), interfaces,
                proxy);
        return listener;
    }

}
