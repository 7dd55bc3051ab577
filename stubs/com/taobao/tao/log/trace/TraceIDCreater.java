/*
 * Stand-in for the TLog SDK's trace ids (not part of the app): remembers the prefixes a trace
 * command asked for, with their timestamps.
 */
package com.taobao.tao.log.trace;

import java.util.HashMap;
import java.util.Map;

public class TraceIDCreater {
    private static final TraceIDCreater instance = new TraceIDCreater();
    private final Map<String, Long> traceIds = new HashMap<String, Long>();

    public static TraceIDCreater getInstance() {
        return instance;
    }

    public synchronized void addTraceId(String prefix, long timestamp) {
        traceIds.put(prefix, timestamp);
    }
}
