/*
 * Stand-in for the UT analytics SDK (not part of the app): the app adds data to a crash hit.
 */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
