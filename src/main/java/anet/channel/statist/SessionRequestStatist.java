/*
 * Gathers statistics on getting a session for one host. addOneLink registers each attempt, onEvent
 * appends lifecycle events to that attempt's trail, and commit() uploads the toString text under
 * "AWCN_CONNECTS" and then resets the per-round fields. commitOnePolicy separately reports one
 * strategy attempt, with its cost and retry count, to an AppMonitor alarm and to UTAdapter, and
 * then restarts the policy timer and counter.
 */
package anet.channel.statist;

import anet.channel.Session;
import anet.channel.entity.EventType;
import anet.channel.strategy.IConnStrategy;
import anet.channel.util.ALog;
import anet.channel.util.ALog$Level;
import anet.channel.util.UTAdapter;

import com.alibaba.mtl.appmonitor.AppMonitor$Alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionRequestStatist {

	private static final String TAG = "SessionRequestStatist";
	public static String NO_NET_EXCPTION = "NO_NET";
	public static String NO_STRATEGY_EXCPTION = "NO_STRATEGY";
	public static String TIMEOUT_EXCPTION = "TIMEOUT";
	public static String CONN_FAILED_EXCPTION = NO_NET_EXCPTION;

	public String seq;
	public String host;
	public long cacheCount;
	public long waitCount;
	public long waitAndSuccessCount;
	public long liveTime;

	public ArrayList<SessionRequestStatist$OneLink> links = new ArrayList<SessionRequestStatist$OneLink>();

	public String emsg = "";
	public long startPolicyTime;
	public boolean strategySuccess = false;
	public List<IConnStrategy> rawStrategys;
	public long strategyRetryTimes = 0;
	/**
	 * Starts at 1 and is set back to 1 after every commitOnePolicy call.
	 */
	public long policyRetryTimes = 1;

	public SessionRequestStatist(String host) {
		this.host = host;
	}

	public void addOneLink(Session session) {
		SessionRequestStatist$OneLink link = new SessionRequestStatist$OneLink(this, session);
		link.ip = session.getIp();
		link.port = session.getPort();
		link.type = session.getConnType();
		link.msg = "START";
		// This timestamp is never updated afterwards, so every time in the trail is measured from
		// START. Example: START at 1000 ms, then events at 1250 and 1400 append "-250-TYPE" and
		// "-400-TYPE".
		link.lastEventTime = System.currentTimeMillis();
		links.add(link);
	}

	public void onEvent(Session session, EventType type) {
		// Ping and data traffic are left out, so the trail holds only connection lifecycle events.
		if (type != EventType.PING_SEND && type != EventType.PIND_RECEIVE && type != EventType.DATA_SEND
				&& type != EventType.DATA_RECEIVE) {
			SessionRequestStatist$OneLink link = getLink(session);
			// Events for a session that was never added with addOneLink are ignored.
			if (link != null) {
				link.msg = link.msg + "-" + (System.currentTimeMillis() - link.lastEventTime) + "-" + type;
			}
		}
	}

	/**
	 * Matches by reference (==) and returns the first link holding this session.
	 */
	private SessionRequestStatist$OneLink getLink(Session session) {
		synchronized (links) {
			for (int i = 0; i < links.size(); i++) {
				if (links.get(i).session == session) {
					return links.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * host, rawStrategys, startPolicyTime and policyRetryTimes are kept, so the same object can
	 * report further rounds for the same host.
	 */
	private void reset() {
		seq = "";
		links.clear();
		cacheCount = 0;
		waitCount = 0;
		waitAndSuccessCount = 0;
		liveTime = 0;
		links.clear();
		emsg = "";
		strategySuccess = false;
		strategyRetryTimes = 0;
	}

	public String toString() {

		StringBuilder sb = new StringBuilder();

		sb.append("seq").append("=").append(seq).append(",");
		sb.append("host").append("=").append(host).append(",");

		sb.append("cacheCount").append("=").append(cacheCount + "").append(",");
		sb.append("waitCount").append("=").append(waitCount + "").append(",");

		sb.append("waitAndSuccess").append("=").append(waitAndSuccessCount).append(",");

		sb.append("liveTime").append("=").append(liveTime).append(",");
		sb.append("emsg").append("=").append(emsg).append(",");
		// A null list prints "null"; links print through each OneLink's toString.
		sb.append("rawStrategys").append("=").append(rawStrategys).append(",");
		sb.append("strategySuccess").append("=").append(strategySuccess).append(",");
		sb.append("strategyRetryTimes").append("=").append(strategyRetryTimes).append(",");

		sb.append("links").append("=").append(links);

		return sb.toString();
	}

	public void commit() {
		try {
			ALog.d("", null, TAG, this + "");
			UTAdapter.commit("AWCN_CONNECTS", 66001, "1.0.24", host, strategySuccess,
                    toString());
			// reset() sits inside the try, so if the upload throws, the collected state is kept.
			reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void commitOnePolicy(String stat, String host, boolean result, int excppreKey) {
		// These two codes return early without any report, but they still restart the policy timer
		// and counter exactly as the finally block would.
		if ((excppreKey == -2613) || (excppreKey == -2601)) {
			startPolicyTime = 0;
			policyRetryTimes = 1;
			return;
		}
		try {
			long cost = 0;
			// The cost stays 0 when no start time was recorded, which avoids measuring from the
			// epoch.
			if (startPolicyTime > 0)
				cost = System.currentTimeMillis() - startPolicyTime;

			Map<String, String> mp = new HashMap<String, String>();

			mp.put("costTime", String.valueOf(cost));
			mp.put("parallel", String.valueOf(result));
			mp.put("retryTimes", String.valueOf(policyRetryTimes));

			// Only the exact stat "AWCN_CONNECT_FAIL" is an alarm failure, carrying the code as
			// text; any other stat counts as a success.
			if ("AWCN_CONNECT_FAIL".equals(stat)) {
				AppMonitor$Alarm.commitFail("networkPrefer", "policy", host,
						String.valueOf(excppreKey), null);
			} else {
				AppMonitor$Alarm.commitSuccess("networkPrefer", "policy", host
						+ policyRetryTimes);
			}

			UTAdapter.commit(stat, 66001, "1.0.24", host, null, mp);

			// The log string is built only when debug logging is on.
			if (ALog.isPrintLog(ALog$Level.D)) {
				ALog.d("commitOnePolicy" + stat + mp.toString(), this.seq, "host", host);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block restarts the timer and counter after a success or an exception
			// alike.
			startPolicyTime = 0;
			policyRetryTimes = 1;
		}

	}

}
