/*
 * Keeps running per-connection counters for SPDY sessions and reports them as one statistics event
 * when a session closes. A session is registered on connect; pings and closed streams then add to
 * its record, and the close callback copies the final keep-alive and reuse figures, commits the
 * record through UTAdapterUtil and drops it. Every method here reads or changes the shared static
 * map only while holding the SessionStatistic class lock.
 */
package anetwork.channel.statist;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

/**
 * 运营指标统计类
 */
public class SessionStatistic {
    private static final String TAG = "ANet.SessionStatistic";
    /**
     * Sent with PAGE_NAME on every commit so the reporting side can tell these session records
     * apart.
     */
    private static final int    EVENT_ID = 65116;
    private static final String PAGE_NAME = "Session.Statistic";

    /**
     * Holds one record per open session, keyed by the session object, from its connect callback
     * until its close callback removes it.
     */
    public static Map<SpdySession, SessionStatisticInfo> sessionInfoMap = new HashMap<SpdySession, SessionStatisticInfo>();

    public static void onSessionConnect(SpdySession session,String host, String port) {

        if (session == null) {
            return;
        }
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
            TBSdkLog.d(TAG,"spdy session connect. host=" + host + " port=" + port);
        }
        synchronized (SessionStatistic.class) {
            // A repeated connect for the same session keeps the first record, so counters already
            // gathered are not reset.
            if( !sessionInfoMap.containsKey(session)){
                SessionStatisticInfo sessionStatisticInfo = new SessionStatisticInfo(host, port);
                sessionInfoMap.put(session, sessionStatisticInfo);
            }
        }

    }

    public static void onSpdyPingReceived(SpdySession session) {
        if (session == null) {
            return;
        }
        synchronized (SessionStatistic.class) {
            // Pings for a session that was never registered are ignored.
            if(sessionInfoMap.containsKey(session)){
                SessionStatisticInfo sessionStatisticInfo = sessionInfoMap.get(session);
                sessionStatisticInfo.ppkgCount++;
            }
        }
    }

    public static void onStreamClosed(SpdySession session,SuperviseData superviseData) {

        if (session == null || superviseData == null) {
            return;
        }
        synchronized (SessionStatistic.class) {
            if(sessionInfoMap.containsKey(session)){
                SessionStatisticInfo sessionStatisticInfo = sessionInfoMap.get(session);
                // Request and response sizes each add the body and compressed parts, e.g. bodySize
                // 200 plus compressSize 30 adds 230 to sendSizeCount.
                long sendSize = superviseData.bodySize + superviseData.compressSize;
                long recSize = superviseData.recvBodySize + superviseData.recvCompressSize;

                sessionStatisticInfo.sendSizeCount += sendSize;
                sessionStatisticInfo.recvSizeCount += recSize;
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    StringBuilder sb = new StringBuilder(128);
                    sb.append("current spdy request. sendSize=").append(sendSize);
                    sb.append(" recSize=").append(recSize).append(" totalSendSize=").append(sessionStatisticInfo.sendSizeCount);
                    sb.append(" totalRecSize=").append(sessionStatisticInfo.recvSizeCount);
                    TBSdkLog.d(TAG,sb.toString());
                }
            }
        }

    }

    public static void onSessionClosed(SpdySession session,SuperviseConnectInfo superviseConnectInfo) {
        if (session == null) {
            return;
        }
        synchronized (SessionStatistic.class) {
            if(sessionInfoMap.containsKey(session)){
                SessionStatisticInfo sessionStatisticInfo = sessionInfoMap.get(session);
                // These two figures come from the connection info rather than being counted here,
                // so they overwrite whatever the record held.
                sessionStatisticInfo.keepAliveTime = superviseConnectInfo.keepalive_period_second;
                sessionStatisticInfo.requestCount = superviseConnectInfo.reused_counter;
                TBSdkLog.d(TAG,"spdy session closed. host=" + sessionStatisticInfo.host);
                // The commit runs before removal and inside the lock, so a close cannot report a
                // record that another thread is still changing.
                commitSessionStatData(sessionStatisticInfo);
                sessionInfoMap.remove(session);
            }
        }
    }

    private static void commitSessionStatData(SessionStatisticInfo sessionStatisticInfo) {

        String host = null;
        String keepAliveTime = null;
        String port = null;
        Map<String, String> arg = new HashMap<String, String>();

        // Any failure while building or sending the event is caught and logged with whatever
        // fields were filled, so a stats error never reaches the network callback.
        try {
            host = sessionStatisticInfo.host;
            keepAliveTime = String.valueOf(sessionStatisticInfo.keepAliveTime);
            port = sessionStatisticInfo.port;

            arg.put("requestCount", String.valueOf(sessionStatisticInfo.requestCount));
            arg.put("sendSizeCount", String.valueOf(sessionStatisticInfo.sendSizeCount));
            arg.put("recvSizeCount", String.valueOf(sessionStatisticInfo.recvSizeCount));
            arg.put("ppkgCount", String.valueOf(sessionStatisticInfo.ppkgCount));
            arg.put("inceptCount", "");
            arg.put("ackTime", "");

            // host, keepAliveTime and port go as separate positional arguments while the counters
            // travel in the map.
            TBSdkLog.d(TAG,UTAdapterUtil.getCommitInfo(EVENT_ID, host, keepAliveTime, port, arg));
            UTAdapterUtil.commit(PAGE_NAME, EVENT_ID, host, keepAliveTime, port, arg);

        } catch (Throwable e) {
            TBSdkLog.w(TAG,UTAdapterUtil.getCommitInfo(EVENT_ID, host, keepAliveTime, port, arg), e);
        }

    }

    /**
     * Mutable tally for one session; it is only read or written under the SessionStatistic class
     * lock.
     */
    static class SessionStatisticInfo {
        public String host;
        public String port;
        public long keepAliveTime;
        public long requestCount;
        public long sendSizeCount;
        public long recvSizeCount;
        public long ppkgCount;
        public long inceptCount;
        public long ackTime;

        public SessionStatisticInfo(String host, String port) {
            this.host = host;
            this.port = port;
        }

    }
}
