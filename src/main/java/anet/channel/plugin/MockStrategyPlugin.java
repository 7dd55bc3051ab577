/*
 * Holds a replaceable table of per-host connection strategies reached through the generic call
 * hook. A "mockUpdate" tag loads it from an HttpDnsResponse, and a "query" tag reads the list for
 * a host. Tags match case-insensitively, and any other tag returns null. All map access is
 * synchronized on the map itself.
 */
package anet.channel.plugin;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyResultParser;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockStrategyPlugin extends BasePlugin {

    private final Map<String, List<IConnStrategy>> mockStrategyMap = new HashMap<>();

    @Override
    public Object call(Object... args) {
        String tag = (String) args[0];
        if ("mockUpdate".equalsIgnoreCase(tag)) {
            StrategyResultParser.HttpDnsResponse httpDnsResponse = (StrategyResultParser.HttpDnsResponse) args[1];
            mockUpdate(httpDnsResponse);
        } else if ("query".equalsIgnoreCase(tag)) {
            String host = (String) args[1];
            return query(host);
        }
        return null;
    }

    private void mockUpdate(StrategyResultParser.HttpDnsResponse httpDnsResponse) {
        try {
            synchronized (mockStrategyMap) {
                // Each update replaces the whole table. If building fails partway, the error is
                // logged and the hosts processed before it stay in the map.
                mockStrategyMap.clear();
                for (int i = 0; i < httpDnsResponse.dnsInfo.length; i++) {
                    StrategyResultParser.DnsInfo dnsInfo = httpDnsResponse.dnsInfo[i];
                    List<IConnStrategy> strategyList = (List<IConnStrategy>) StrategyUtils.getValueFromMapIfAbsent(mockStrategyMap, dnsInfo.host, ArrayList.class);
                    // One strategy per ip and aisle pair, ip-major: two ips and three aisles give
                    // six entries.
                    for (int ipIndex = 0; ipIndex < dnsInfo.ips.length; ipIndex++) {
                        for (int aisleIndex = 0; aisleIndex < dnsInfo.aisleses.length; aisleIndex++) {
                            IPConnStrategy connStrategy = IPConnStrategy.Factory.createIpStrategy(dnsInfo.ips[ipIndex], dnsInfo.aisleses[aisleIndex]);
                            strategyList.add(connStrategy);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ALog.e("mock update failed.", null, e);
        }
    }

    private List<IConnStrategy> query(String host) {
        List<IConnStrategy> connStrategies;
        synchronized (mockStrategyMap) {
            connStrategies = mockStrategyMap.get(host);
            // An ACCS unit host without its own entry falls back to the center host's list.
            if (connStrategies == null && StrategyUtils.isACCSUnitHost(host, null)) {
                connStrategies = mockStrategyMap.get(StrategyUtils.getACCSCenterHost());
            }
        }
        if (connStrategies == null) {
            connStrategies = Collections.emptyList();
        }
        if (ALog.isPrintLog(ALog.Level.D)) {
            ALog.d("query mock strategy", null);
        }
        // Returns the list stored in the map, or an empty list when neither lookup matched.
        return connStrategies;
    }
}
