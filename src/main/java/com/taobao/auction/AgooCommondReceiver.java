/*
 * Redirects each received broadcast intent to a service named by the app package plus a fixed
 * suffix, ignoring any failure.
 */
package com.taobao.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AgooCommondReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      intent.setClassName(context, context.getPackageName()
          + ".TaobaoIntentService");
      context.startService(intent);
    } catch (Throwable e) {
    }
  }
}
