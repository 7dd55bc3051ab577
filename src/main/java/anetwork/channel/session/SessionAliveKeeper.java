/*
 * Keeps SPDY sessions to selected hosts alive by pinging them on a repeating delayed task.
 * tryPutSession registers one SessionTask per host key, where SSL sessions get HOST_SSL_SUFFIX
 * appended, and clearSession cancels and drops the task that holds a given session; both guard the
 * shared static map with one lock. Each SessionTask schedules itself with DelayTaskMgr when built,
 * and on every run re-reads the heartbeat interval before sending a ping.
 */
package anetwork.channel.session;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;
import anetwork.channel.util.URLUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.xstate.XState;

import org.android.spdy.SpdyErrorException;
import org.android.spdy.SpdySession;

/**
 * 保持长连接
 */

public class SessionAliveKeeper {

  private static final String TAG = "ANet.SessionAliveKeeper";

  /**
   * Keyed by host, with the SSL suffix added for SSL sessions, so one host can hold separate plain
   * and SSL entries; at most one task per key.
   */
  private static Map<String, SessionTask> sessionMap = new HashMap<String, SessionTask>();

  private static Lock lock = new ReentrantLock();

  /**
   * A predefined host reached over SSL qualifies only if URLUtils also treats it as an Mtop host.
   */
  private static boolean isNeedKeepAlive(String host, boolean isSsl) {
    return URLUtils.isMtopHost(host) || (SessionUtil.PRE_DEFINED_HOST_SET.contains(host) && isSsl == false);
  }

  /**
   * Returns the map's live key view, so callers see later additions and removals; keys keep the
   * SSL suffix.
   */
  public static Set<String> getCurrHostSet() {
    return sessionMap.keySet();
  }

  public static void tryPutSession(final String orighost, final boolean isSsl, final SpdySession spdySession) {

    if (spdySession != null && orighost != null && isNeedKeepAlive(orighost, isSsl)) {
      lock.lock();
      try {
        // Example: a.example over SSL becomes a.example-ssl, the same form the predefined host set
        // and the pre-connector use.
        String host = isSsl ? (orighost + SessionUtil.HOST_SSL_SUFFIX) : orighost;
        if (sessionMap.containsKey(host)) {
          SessionTask sessionTask = sessionMap.get(host);
          // Same session with its task still running: only push the next ping back instead of
          // creating a second task.
          if (spdySession == sessionTask.getSession() && !sessionTask.isCancelled()) {
            sessionMap.get(host).delayNextHeartbeat();
            return;
          } else {
            //session已变更或任务已取消，移除旧任务
            sessionTask.cancelHeartbeat();
            sessionMap.remove(host);
          }
        }

        int keepAliveInterval = SessionUtil.getHeartbeatInterval();
        // A zero interval means keep-alive is off, so nothing is stored and any replaced task
        // stays removed.
        if (keepAliveInterval > 0) {
          sessionMap.put(host, new SessionTask(spdySession, keepAliveInterval, host));
          if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "create session task. host=" + host + " session=" + spdySession + " keepAliveInterval=" + (keepAliveInterval / 1000));
          }
        }
      } finally {
        lock.unlock();
      }
    }
  }

  /**
   * Matches by identity, cancels the task and removes its key only after the loop, so the map is
   * not changed while iterated; an unknown session leaves the map untouched.
   */
  public static void clearSession(SpdySession spdySession) {
    lock.lock();
    try {
      String remKey = null;
      for (Map.Entry<String, SessionTask> entry : sessionMap.entrySet()) {
        if (entry.getValue().spdySession == spdySession) {
          entry.getValue().cancelHeartbeat();
          remKey = entry.getKey();
          if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG, "cancel session task. host=" + remKey + ";session=" + spdySession);
          }
          break;
        }
      }
      if (remKey != null) {
        sessionMap.remove(remKey);
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * 定时发送心跳
   */
  static class SessionTask {

    /**
     * Compared by identity in clearSession and tryPutSession.
     */
    SpdySession spdySession;

    /**
     * In milliseconds; refreshed from config on every run.
     */
    int keepAliveInterval = 0;

    private final String host;

    Task task;

    /**
     * The first run fires after keepAliveInterval ms; the task is built as repeating with the same
     * interval.
     */
    public SessionTask(final SpdySession spdySession, int keepAliveInterval, String host) {
      this.spdySession = spdySession;
      this.keepAliveInterval = keepAliveInterval;
      this.host = host;

      //create heartbeat task
      task = new Task(new Runnable() {

        public void run() {
          try {
            // In the background or with no network no ping is sent and the interval is left as it
            // was.
            if (XState.isAppBackground() || NetworkStatusHelper.getStatus() == NetworkStatus.NO) {
              return;
            }
            if (!SessionUtil.getIsSpdyEnable()) {
              //spdy is disable, cancel heartbeat
              SessionAliveKeeper.clearSession(spdySession);
            }
            // Picks up remote config changes on each run, for example a remote value of 30 becomes
            // 30000 ms for later repeats.
            SessionTask.this.keepAliveInterval = SessionUtil.getHeartbeatInterval();
            if (SessionTask.this.keepAliveInterval <= 0) {
              //interval=0,cancel heartbeat
              SessionAliveKeeper.clearSession(spdySession);
            }
            task.updateRepeatInterval(SessionTask.this.keepAliveInterval);
            heartbeat();
          } catch (SpdyErrorException spdyException) {
            SessionAliveKeeper.clearSession(spdySession);
          }
        }
      }, true, keepAliveInterval);
      DelayTaskMgr.sendTaskDelayed(task, keepAliveInterval);
    }

    public SpdySession getSession() {
      return spdySession;
    }

    public void cancelHeartbeat() {
      task.cancel();
    }

    /**
     * Reschedules the next run using the current interval in milliseconds.
     */
    public void delayNextHeartbeat() {
      task.updateExecuteTime(keepAliveInterval);
    }

    public void heartbeat() {
      if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
        // The interval is logged in seconds.
        TBSdkLog.d(SessionAliveKeeper.TAG, "heartbeat. host=" + host + " interval=" + (keepAliveInterval / 1000));
      }
      // May throw SpdyErrorException, which run catches.
      spdySession.submitPing();
    }

    public boolean isCancelled() {
      return task.isCancelled();
    }

  }

}
