/*
 * Implements ILogger by sending each message to Android's debug log under the given tag.
 */
package com.taobao.auction.component.update.mtl.utils;

import android.util.Log;

import com.alibaba.android.common.ILogger;

public class Logger implements ILogger {
    @Override
    public void a(String tag, String log) {
        Log.d(tag, log);
    }
}
