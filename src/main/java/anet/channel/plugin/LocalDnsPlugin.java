/*
 * Falls back to the system resolver when strategy lookup yields nothing for an ACCS host.
 * afterCall passes non-empty lists through. Otherwise tryResolveWithLocalDns starts a background
 * lookup, waits up to a second on lookupLock, and turns the cached result into a one-element list
 * or an empty one. Results are kept per host in localStrategyMap for later calls.
 */
package anet.channel.plugin;

import android.os.AsyncTask;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyUtils;
import anet.channel.strategy.dispatch.DispatchUtil;
import anet.channel.util.ALog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过本地DNS进行解析
 */
class LocalDnsPlugin extends BasePlugin {

    volatile Object lookupLock;
    volatile Map<String, IPConnStrategy> localStrategyMap;

    @Override
    public Object afterCall(Object... args) {
        List<IConnStrategy> list = (List<IConnStrategy>) args[0];
        String host = (String) args[1];
        if (list.isEmpty() && StrategyUtils.isACCSHost(host)) {
            return tryResolveWithLocalDns(host);
        }
        return list;
    }

    private List<IConnStrategy> tryResolveWithLocalDns(String host) {
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d("try resolve ip with local dns", null);
        }
        if (localStrategyMap == null) {
            localStrategyMap = Collections.synchronizedMap(new HashMap<String, IPConnStrategy>());
        }
        List<IConnStrategy> ret = Collections.emptyList();
        // Hosts already present are not looked up again, including those stored as null. A host
        // whose lookup threw UnknownHostException has no entry and is retried next time.
        if (!localStrategyMap.containsKey(host)) {
            try {
                if (lookupLock == null) {
                    lookupLock = new Object();
                }
                // The lookup starts while this thread holds the lock, so its notifyAll cannot run
                // until wait releases it, and the wakeup is not lost.
                synchronized (lookupLock) {
                    startLocalDnsLookup(host);
                    // After the one-second timeout the map may still lack the host; the answer
                    // then only helps later calls.
                    lookupLock.wait(1000);
                }
            } catch (InterruptedException e) {
                //ignore
            }
        }
        IPConnStrategy strategy = localStrategyMap.get(host);
        if (strategy != null) {
            ret = new ArrayList<>();
            ret.add(strategy);
        }
        return ret;
    }

    private void startLocalDnsLookup(final String host) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    String ip = InetAddress.getByName(host).getHostAddress();
                    if (DispatchUtil.isLogicIP(ip)) {
                        localStrategyMap.put(host, IPConnStrategy.Factory.createDftAccsStrategy(ip));
                        if (ALog.isPrintLog(ALog.Level.D)) {
                            ALog.d("resolve ip by local dns", null, "host", host, "ip", ip);
                        }
                    } else {
                        // A null value records that the address failed the isLogicIP check, so it
                        // is not resolved again.
                        localStrategyMap.put(host, null);
                    }
                } catch (UnknownHostException e) {
                    if (ALog.isPrintLog(ALog.Level.D)) {
                        ALog.d("resolve ip by local dns failed", null, "host", host);
                    }
                } finally {
                    synchronized (lookupLock) {
                        lookupLock.notifyAll();
                    }
                }
                return null;
            }
        }.execute();
    }
}
