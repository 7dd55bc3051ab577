/*
 * Stand-in for the update SDK (not part of the app): told when a check starts (a(Context)) and
 * given the delegate's result when it ends (a(Context, Object)).
 */
package com.alibaba.android.update;

import android.content.Context;

public interface IUpdateCallback {
    void a(Context context);

    void a(Context context, Object response);
}
