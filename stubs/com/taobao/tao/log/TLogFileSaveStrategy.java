/*
 * Stand-in for the TLog SDK (not part of the app): how log files are split.
 */
package com.taobao.tao.log;

public enum TLogFileSaveStrategy {
    ONEFILE
}
