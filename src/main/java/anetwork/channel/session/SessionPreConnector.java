/*
 * Opens SPDY connections to the predefined hosts ahead of use, only in the app's main process.
 * startPreConnect compares the current process name with the package name and posts one task that,
 * unless a proxy is in use or keep-alive or SPDY is off, sends a socket request for each
 * predefined host that has no keep-alive entry yet. Each request carries a MySessionCallback that
 * records connection statistics on success and retries a failed connect once.
 */
package anetwork.channel.session;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.webkit.CookieSyncManager;

import anetwork.channel.anet.AEngine;
import anetwork.channel.anet.ASessionCallbackDispatcher;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.statist.SessionStatistic;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.net.MalformedURLException;
import java.net.URL;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * 预先建立mtop长连接
 */
public class SessionPreConnector {

  public final static String TAG = "ANet.SessionPreConnector";

  /**
   * Returns an empty string when no running process has this pid, which then fails the
   * main-process check; an exception on one entry is swallowed so the scan goes on.
   */
  private static String getProcessName(Context context, int pid) {
    String processName = "";
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      try {
        if (process.pid == pid) {
          processName = process.processName;
        }
      } catch (Exception e) {
      }
    }
    return processName;
  }

  public static void startPreConnect(final Context context) {
    final String pkgName = context.getPackageName();
    // On Android the main process is named after the package, so equal names identify it.
    final String processName = getProcessName(context, android.os.Process.myPid());
    if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
      TBSdkLog.d(TAG, "package name=" + pkgName + " processName=" + processName);
    }
    //only main process
    if (pkgName != null && pkgName.equals(processName)) {
      DelayTaskMgr.sendTask(new Task(new Runnable() {

        @Override
        public void run() {
          if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "isBackground=" + XState.isAppBackground() + " heartbeat=" + SessionUtil.getHeartbeatInterval() + NetworkStatusHelper.getNetworkDetail());
          }
          //代理上网时不进行预连接
          if (NetworkStatusHelper.isProxy()) {
            return;
          }

          // Mirrors the checks the keep-alive side applies: a positive heartbeat interval and SPDY
          // allowed by both configs.
          if (SessionUtil.getHeartbeatInterval() > 0 && SessionUtil.getIsSpdyEnable()) {
            CookieSyncManager.createInstance(context);
            for (String host : SessionUtil.PRE_DEFINED_HOST_SET) {
              // Keep-alive keys use the same suffixed form as this set, so a host already kept
              // alive is skipped.
              if (!SessionAliveKeeper.getCurrHostSet().contains(host)) {
                try {
                  if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                    TBSdkLog.d(SessionPreConnector.TAG, "try preConnect for host=" + host);
                  }
                  // The first constructor argument is null; the target comes from the URL set
                  // next.
                  RequestConfig config = new RequestConfig(null, RequestConfig.PROTOCOL_SPDY_3);
                  // Entries ending in the SSL suffix are connected over https, the rest over http.
                  config.setOrigUrl(buildURL(host, host.endsWith(SessionUtil.HOST_SSL_SUFFIX)));
                  AEngine.sendSocket(config, null, new MySessionCallback(config));
                } catch (Exception e) {
                  if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                    TBSdkLog.w(SessionPreConnector.TAG, "pre connect failed.", e);
                  }
                }
              }
            }
          }
        }
      }));
    }
  }

  /**
   * Example: api.m.shop.example-ssl yields an https URL on host api.m.shop.example; the suffix is
   * stripped because it only marks SSL in the host keys.
   */
  static URL buildURL(String host, boolean isSsl) throws MalformedURLException {
    if (!isSsl) {//不带ssl后缀的为http
      return new URL("http", host, "mtop/net/a.htm");
    } else {//带ssl后缀的为https
      return new URL("https", host.replace(SessionUtil.HOST_SSL_SUFFIX, ""), "mtop/net/a.htm");
    }
  }

  static class MySessionCallback extends ASessionCallbackDispatcher {

    /**
     * Reused on retry, so it also carries the retry count.
     */
    private RequestConfig config;

    public MySessionCallback(RequestConfig config) {
      this.config = config;
    }

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connInfo) {
      String host = config.getHost();
      // The SSL suffix is added back so statistics use the same host key form as the predefined
      // set.
      SessionStatistic.onSessionConnect(session, config.isSsl() ? (host + SessionUtil.HOST_SSL_SUFFIX) : host, config.getPort());
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int errid, Object caller) {
      //失败重试一次
      if (config.getCurrentRetryTimes() < 1) {
        if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
          TBSdkLog.d(SessionPreConnector.TAG, "retry preConnect for host=" + config.getHost());
        }
        config.increaseRetryTime();
        AEngine.sendSocket(config, null, this);
      }
    }
  }

}
