/*
 * Stand-in for the TLog SDK (not part of the app): one log entry as TLog builds it.
 */
package com.taobao.tao.log;

public class TLogEntity {
    public LogLevel level;
    public String tag;
    public String logType;
    public String module;
    public String subModule;
    public String message;
    public Object[] args;
    public long timestamp;
    public String digest;
}
