/*
 * Stand-in for the TLog SDK's log cache (not part of the app): keeps the latest entries in memory
 * (TLog itself writes them to the Android log); nothing goes to files.
 */
package com.taobao.tao.log.file;

import com.taobao.tao.log.TLogEntity;

import java.util.Arrays;
import java.util.LinkedList;

public class LogCache {
    private static final LogCache instance = new LogCache();
    private static final int MAX_ENTRIES = 200;

    private final LinkedList<TLogEntity> entries = new LinkedList<TLogEntity>();

    public static LogCache getInstance() {
        return instance;
    }

    public synchronized void addLog(TLogEntity entity, String channel) {
        entries.add(entity);
        while (entries.size() > MAX_ENTRIES) {
            entries.removeFirst();
        }
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized String getMemoryLog() {
        StringBuilder sb = new StringBuilder();
        for (TLogEntity e : entries) {
            sb.append(e.level).append(' ').append(e.tag).append(' ')
                    .append(e.message == null ? "" : e.message).append(Arrays.toString(e.args)).append('\n');
        }
        return sb.toString();
    }

    public boolean isMemoryLimited() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory()) < 4 * 1024 * 1024;
    }

    /** The memory cache here is bounded by entry count instead. */
    public void setCacheSize(int size) {
    }
}
