/*
 * Stand-in for the shared service-proxy library (not part of the app): the app's subclass answers
 * services by name; names it does not know go to the parent proxy.
 */
package com.alibaba.android.common;

import android.content.Context;

public abstract class ServiceProxyBase {
    private final ServiceProxyBase parent;
    private Context context;

    public ServiceProxyBase(ServiceProxyBase parent) {
        this.parent = parent;
    }

    public void a(Context context) {
        this.context = context;
    }

    protected abstract Object b(String name);

    public Object getService(String name) {
        Object service = b(name);
        return service == null && parent != null ? parent.getService(name) : service;
    }
}
