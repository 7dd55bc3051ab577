/*
 * Stand-in for the TLog SDK (not part of the app): where TLog asks for the app's identity when it
 * was not set directly.
 */
package com.taobao.tao.log;

import android.content.Context;

public interface IEnvironment {
    String getAppKey(Context context);

    String getDeviceId(Context context);

    String getChannel(Context context);

    String getAppVersion(Context context);
}
