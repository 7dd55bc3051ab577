/*
 * Stand-in for the shared service-proxy library (not part of the app): a log the app hands to its
 * SDKs.
 */
package com.alibaba.android.common;

public interface ILogger {
    void a(String tag, String message);
}
