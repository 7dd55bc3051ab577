package com.taobao.tao.remotebusiness;

import java.util.Map;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Stand-in for the mtop remote-business layer: sends one MtopRequest to the gateway on a worker
 * thread and hands the answer to the registered listener (onSuccess on API success, else onError),
 * unless the call was cancelled first.
 */
public class RemoteBusiness {
    private final MtopBuilder builder;
    private IRemoteListener listener;
    private volatile boolean cancelled;

    private RemoteBusiness(MtopRequest request, String ttid) {
        builder = Mtop.instance(null).build(request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(request, ttid);
    }

    /**
     * The flag is ignored here, whereas in the mtop SDK it decides whether an expired session
     * brings up the login page.
     */
    public RemoteBusiness showLoginUI(boolean show) {
        return this;
    }

    public RemoteBusiness protocol(ProtocolEnum protocol) {
        return this;
    }

    public RemoteBusiness useCache() {
        return this;
    }

    public RemoteBusiness useWua(int wua) {
        builder.useWua(true);
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        builder.reqMethod(method);
        return this;
    }

    /**
     * The headers are dropped here, whereas the mtop SDK's RemoteBusiness adds them to the request
     * it sends.
     */
    public RemoteBusiness headers(Map<String, String> headers) {
        return this;
    }

    public RemoteBusiness setJsonType(JsonTypeEnum type) {
        return this;
    }

    public RemoteBusiness registeListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    public void startRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopResponse response = builder.syncRequest();
                IRemoteListener l = listener;
                if (cancelled || l == null) {
                    return;
                }
                if (response.isApiSuccess()) {
                    l.onSuccess(0, response, null, null);
                } else {
                    l.onError(0, response, null);
                }
            }
        }, "remote-business").start();
    }

    public void cancelRequest() {
        cancelled = true;
    }
}
