/*
 * Forces a strategy refresh when ACCS traffic keeps failing. beforeCall wraps the request callback
 * of an ACCS host so each response code feeds a failure window. afterCall reacts to connect or
 * auth failures once every strategy for the target is unavailable. Both paths go through
 * sendAmdcRequest, which allows at most one refresh per host per AMDC_REQUEST_INTERVAL.
 */
package anet.channel.plugin;

import anet.channel.RequestCb;
import anet.channel.entity.EventType;
import anet.channel.strategy.EventTarget;
import anet.channel.strategy.IHostStrategy;
import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyUtils;
import anet.channel.strategy.dispatch.DispatchConstants;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于ACCS链接异常的情况下出发强制更新策略的机制
 */
class FailOverPlugin extends BasePlugin {

    private static int MAX_ERROR_COUNT = 10;
    private static long MAX_ERROR_INTERVAL = 60000;
    private static long AMDC_REQUEST_INTERVAL = 60000;
    /**
     * Timestamps of recent consecutive 5xx responses, at most MAX_ERROR_COUNT long; any non-5xx
     * response empties it.
     */
    List<Long> errorQueue = new LinkedList<>();
    /**
     * Host to time of its last forced refresh, used as a per-host throttle.
     */
    HashMap<String, Long> amdcRequestSend = new HashMap<>();

    @Override
    public Object beforeCall(Object... args) {
        final RequestCb cb = (RequestCb) args[0];
        String host = (String) args[1];
        if (cb == null || !StrategyUtils.isACCSHost(host)) {
            return cb;
        }
        // Only onResponseCode is observed; data and exceptions are forwarded untouched, so
        // exceptions do not count as failures.
        RequestCb proxy = new RequestCb() {
            @Override
            public void onResponseCode(int i, Map<String, List<String>> map) {
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d("FailOverPlugin hook onResponseCode", null);
                }
                if (i >= 500 && i < 600) {
                    handleFailOver();
                } else {
                    handleSuccess();
                }
                cb.onResponseCode(i, map);
            }

            @Override
            public void onDataReceive(byte[] bytes, long l, boolean b) {
                cb.onDataReceive(bytes, l, b);
            }

            @Override
            public void onException(int i, String s) {
                cb.onException(i, s);
            }
        };
        return proxy;
    }

    /**
     * A full window plus one more failure triggers the refresh. With ten failures logged between 0
     * s and 9 s, an eleventh at 30 s finds the oldest only 30000 ms back and refreshes. One at 70
     * s is 70000 ms past it, so the oldest is dropped and 70 s joins the queue.
     */
    final void handleFailOver() {
        synchronized (errorQueue) {
            if (errorQueue.size() < MAX_ERROR_COUNT) {
                errorQueue.add(System.currentTimeMillis());
            } else {
                long firstError = errorQueue.remove(0);
                long currentTime = System.currentTimeMillis();
                if (currentTime - firstError <= MAX_ERROR_INTERVAL) {
                    sendAmdcRequest(DispatchConstants.getAmdcServerDomain());
                    errorQueue.clear();
                } else {
                    errorQueue.add(currentTime);
                }
            }
        }
    }

    final void handleSuccess() {
        synchronized (errorQueue) {
            errorQueue.clear();
        }
    }

    @Override
    public Object afterCall(Object... args) {
        IHostStrategy hostStrategy = (IHostStrategy) args[0];
        EventTarget target = (EventTarget) args[1];
        EventType eventType = (EventType) args[2];
        if (eventType == EventType.CONNECT_FAIL || eventType == EventType.AUTH_FAIL) {
            if (hostStrategy.isAllUnavailable()) {
                sendAmdcRequest(target.host);
            }
        } else {
            // Any other event clears the host's throttle entry, so its next failure can refresh at
            // once.
            synchronized (amdcRequestSend) {
                amdcRequestSend.remove(target.host);
            }
        }
        return null;
    }

    private void sendAmdcRequest(String host) {
        long currentTime = System.currentTimeMillis();
        synchronized (amdcRequestSend) {
            Long lastReqTime = amdcRequestSend.get(host);
            // Example: a refresh at 0 ms blocks another for the same host until more than 60000 ms
            // later.
            if (lastReqTime == null || (currentTime - lastReqTime) > AMDC_REQUEST_INTERVAL) {
                amdcRequestSend.put(host, currentTime);
                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
