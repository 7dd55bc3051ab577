/*
 * Stand-in for the update SDK (not part of the app): the app's request for update information,
 * run off the main thread.
 */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateDelegate {
    Object a(Context context, Object... params);
}
