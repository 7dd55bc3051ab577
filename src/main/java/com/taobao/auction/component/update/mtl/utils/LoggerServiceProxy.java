/*
 * Service proxy whose b method answers a lookup for "common_logger" with a Logger.
 */
package com.taobao.auction.component.update.mtl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class LoggerServiceProxy extends ServiceProxyBase {

    public LoggerServiceProxy(Context context) {
        super(null);
        a(context);
    }

    @Override
    protected Object b(String s) {
        // A new Logger is created on every matching call; any other name, including null, gets
        // null.
        return TextUtils.equals(s, "common_logger") ? new Logger() : null;
    }
}
