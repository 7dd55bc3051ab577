/*
 * Reads keep-alive and protocol switches from the local and remote config singletons on every
 * call, so config changes apply without restart. Also defines the SSL key suffix and the hosts to
 * pre-connect.
 */
package anetwork.channel.session;

import java.util.Set;
import java.util.TreeSet;

import mtopsdk.common.util.LocalConfig;
import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.TBSdkLog;

/**
 * 实时获取远程配置下发的长连接心跳时间，如果配置值为负，使用默认心跳时间。
 */
public class SessionUtil {

  private static final String TAG = "ANet.SessionUtil";

  /**
   * In milliseconds, that is 45 seconds.
   */
  public static final int DEFAULT_KEEP_ALIVE_INTERVAL = 45000;

  public static final String HOST_SSL_SUFFIX = "-ssl";

  //预先连接的host列表
  public static final Set<String> PRE_DEFINED_HOST_SET = new TreeSet<String>();

  static {
    PRE_DEFINED_HOST_SET.add("api.m.shop.example");
    PRE_DEFINED_HOST_SET.add("api.m.shop.example" + HOST_SSL_SUFFIX);
    PRE_DEFINED_HOST_SET.add("hws.m.shop.example");
    PRE_DEFINED_HOST_SET.add("h5.m.shop.example");
  }

  private static RemoteConfig remoteConfig = RemoteConfig.getInstance();

  private static LocalConfig localConfig = LocalConfig.getInstance();


  /**
   * Example: remote 30 gives 30000 ms, 0 gives 0 meaning keep-alive off, -1 gives the 45000 ms
   * default; if reading throws, 0 is returned and callers treat it as off.
   */
  public static int getHeartbeatInterval() {
    int keepAliveInterval = 0;
    try {
      keepAliveInterval = remoteConfig.keepAliveInterval;
      if (keepAliveInterval >= 0) {
        keepAliveInterval = keepAliveInterval * 1000;// s-->ms
      } else {
        //default
        keepAliveInterval = DEFAULT_KEEP_ALIVE_INTERVAL;
      }
    } catch (Exception e) {
      TBSdkLog.w(TAG, "[getHeartbeatInterval]get heartbeat interval value error!", e);
    }
    return keepAliveInterval;
  }

  /**
   * SPDY is on only when both local and remote config allow it; if reading throws the result stays
   * true.
   */
  public static boolean getIsSpdyEnable() {
    boolean isSpdyEnable = true;
    try {
      isSpdyEnable = localConfig.enableSpdy && remoteConfig.enableSpdy;
    } catch (Exception e) {
      TBSdkLog.w(TAG, "[getIsSpdyEnable]get spdy enable failed!", e);
    }
    return isSpdyEnable;
  }

  /**
   * Same rule as the SPDY switch: both configs must allow SSL, and a read failure leaves it true.
   */
  public static boolean getIsSslEnable() {
    boolean isSslEnable = true;
    try {
      isSslEnable = localConfig.enableSsl && remoteConfig.enableSsl;
    } catch (Exception e) {
      TBSdkLog.w(TAG, "[getIsSslEnable]get ssl enable failed!", e);
    }
    return isSslEnable;
  }

}
