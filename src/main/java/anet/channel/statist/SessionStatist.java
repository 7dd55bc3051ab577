/*
 * Collects metrics for one connection session and reports them. The host, ip, port, heartbeat
 * (stored as pRate) and connection type come from ConnInfo at construction, and session code fills
 * the public counters, as CommonSession does with closeReason on a ping timeout. toString writes
 * every field as comma-separated key=value pairs, and commit() logs that text and sends it with
 * UTAdapter.commit under "Page_Network" with event id 65125.
 */
package anet.channel.statist;

import anet.channel.entity.ConnInfo;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

public class SessionStatist {

	public String sessionid;

	public long connectionTime;
	public long liveTime = 0;
	/**
	 * requestCount and stdRCount start at 1, and the other counters start at 0.
	 */
	public long requestCount = 1;
	public long sendSizeCount;
	public long ppkgCount;
	public long recvSizeCount;
	public long inceptCount;

	private long ackTime;

	public long errorCode;

	public String closeReason;

	public long pRate;

	public long retryTimes;

	public int ret;

	public int lastPingInterval;

	public String utdid;

	String host;
	private String ip;
	private int port;
	private String conntype;

	public String isProxy;
	public String isTunnel;

	public long sslTime;
	public long isKL;
	public long sslCalTime;

	public long authTime;

	public boolean isBackground;

	public long cfRCount;
	public long stdRCount = 1;

	public SessionStatist( ConnInfo info) {
		this.host = info.getHost();
		this.ip = info.getIp();
		this.port = info.getPort();
		this.pRate = info.getHeartbeat();
		this.retryTimes = 0;
		// Concatenating with "" turns a null type into "null" instead of throwing.
		this.conntype = info.getConnType() + "";
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("sdkv").append("=").append("1.0.24").append(",");
		sb.append("connectionTime").append("=").append(connectionTime + "").append(",");
		sb.append("liveTime").append("=").append(liveTime + "").append(",");
		sb.append("requestCount").append("=").append(requestCount + "").append(",");
		sb.append("sendSizeCount").append("=").append(sendSizeCount + "").append(",");
		sb.append("recvSizeCount").append("=").append(recvSizeCount + "").append(",");
		sb.append("inceptCount").append("=").append(inceptCount + "").append(",");
		sb.append("ackTime").append("=").append(ackTime + "").append(",");
		// Appending "" makes unset string fields print as "null".
		sb.append("closeReason").append("=").append(closeReason + "").append(",");
		sb.append("ppkgCount").append("=").append(ppkgCount + "").append(",");
		sb.append("pRate").append("=").append(pRate + "").append(",");
		sb.append("retryTimes").append("=").append(retryTimes + "").append(",");
		sb.append("errorCode").append("=").append(errorCode + "").append(",");
		sb.append("conntype").append("=").append(conntype + "").append(",");
		sb.append("utdid").append("=").append(utdid + "").append(",");
		sb.append("sessionid").append("=").append(sessionid + "").append(",");

		sb.append("isProxy").append("=").append(isProxy + "").append(",");
		sb.append("isTunnel").append("=").append(isTunnel + "").append(",");
		sb.append("authTime").append("=").append(authTime + "").append(",");

		sb.append("sslTime").append("=").append(sslTime + "").append(",");
		sb.append("isKL").append("=").append(isKL + "").append(",");
		sb.append("sslCalTime").append("=").append(sslCalTime + "").append(",");

		sb.append("lastPingInterval").append("=").append(lastPingInterval).append(",");
		sb.append("isBackground").append("=").append(isBackground).append(",");
		sb.append("cfRCount").append("=").append(cfRCount + "").append(",");
		// The last pair has no trailing comma.
		sb.append("stdRCount").append("=").append(stdRCount + "");

		return sb.toString();
	}

	public void commit() {
		try {

			String arg = toString();
			ALog.d(arg, null);
			// The endpoint is sent as one string, e.g. ip "h" and port 443 give "h:443".
			UTAdapter.commit("Page_Network", 65125, host, ip + ":" + port, ret, arg);
		} catch (Throwable e) {
			ALog.d(e.toString(), null);
		}
	}
}
