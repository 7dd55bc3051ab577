/*
 * Reacts to broadcasts by starting an InstallScanTask on the application context when a package
 * has been added. Any exception is caught and logged with an empty message.
 */
package com.taobao.infsword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.infsword.log.Logger2;


public class AppInstallReceiver extends BroadcastReceiver
{
  private final String tag = "AppInstallReceiver";

  @Override
  public void onReceive(Context context, Intent intent)
  {
    try
    {
      Context appContext = context.getApplicationContext();
      String action = intent.getAction();

      // The comparison ignores case, and a null action simply fails the match.
      if ("android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(action)) {
        new InstallScanTask(this, appContext).start();
      }
      return;
    }
    catch (Exception e) {
      Logger2.logError("AppInstallReceiver", "");
    }
  }
}
