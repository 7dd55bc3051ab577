/*
 * Holds metrics for one request and uploads them once. Callers fill the public string fields and
 * call onSucc or onFail to set ret to "1" or "0". commit() then copies every field into a map,
 * logs it and sends it with UTAdapter.commit under "Page_Network" with event id 65111. A request
 * never marked successful keeps ret "0" and is reported as a failure.
 */
package anet.channel.statist;

import anet.channel.entity.ConnType;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import java.util.HashMap;
import java.util.Map;

public class RequestStatist {
	private static final String TAG = "RequestStatist";

	public String isDNS = "0";
	public String tcpLinkDate = "0";
	public String firstDataTime;
	public String sendDataTime;
	public String sendDataSize;
	public String recDataTime;
	public String recDataSize;
	public String oneWayTime;
	public String serverRT;
	public String sendBeforeTime;
	public String protocolType;
	public String retryTimes;
	public String ret = "0";
	public String isDemote = "false";
	public String sdkv;
	public String proxyType = "";

	private String url;
	private String host;
	private String ip;
	private int port;
	public boolean isProxy;
	private String isSSL;

	/**
	 * Guard set by the first commit() call, so each instance reports at most once.
	 */
	private boolean commit;

	/**
	 * Fields are assigned in order inside a Throwable catch: if type is null, type.name() throws,
	 * and protocolType, sdkv and isSSL stay null while host, url, ip, port and isProxy are already
	 * set.
	 */
	public RequestStatist(String url, String host, String ip, int port, boolean isProxy, ConnType type) {
		commit = false;
		try {
			this.host = host;
			this.url = url;
			this.ip = ip;
			this.port = port;
			this.isProxy = isProxy;
			protocolType = type.name();
			sdkv = "1.0.24";
			this.isSSL = String.valueOf(url.startsWith("https"));
		} catch (Throwable t) {
		}
	}

	public void onSucc() {
		ret = "1";
	}

	public void onFail() {
		ret = "0";
	}

	public void commit() {
		if (!commit) {
			// The flag is set before the upload, so a failed upload is never retried by a later
			// call.
			commit = true;
			// The host, one-way time and result are captured once and reused by both the success
			// log and the exception log.
			String commitHost = host;
			String commitOneWayTime = oneWayTime;
			String commitRet = ret;
			Map<String, String> map = new HashMap<String, String>();
			try {
				// HashMap accepts null values, so fields never filled in, such as firstDataTime,
				// are sent as null entries.
				map.put("URL", url);
				map.put("ip", ip);
				map.put("port", String.valueOf(port));
				map.put("isSSL", isSSL);
				map.put("isProxy", String.valueOf(isProxy));
				map.put("proxyType", proxyType);
				map.put("isDNS", isDNS);
				map.put("protocolType", protocolType);
				map.put("tcpLinkDate", tcpLinkDate);
				map.put("sdkv", sdkv);
				map.put("firstDataTime", firstDataTime);
				map.put("sendDataTime", sendDataTime);
				map.put("sendDataSize", sendDataSize);
				map.put("recDataTime", recDataTime);
				map.put("recDataSize", recDataSize);
				map.put("serverRT", serverRT);
				map.put("sendBeforeTime", sendBeforeTime);

				map.put("retryTimes", retryTimes);
				map.put("isDemote", isDemote);
				map.put("oneWayTime", oneWayTime);

				ALog.d("[commit]" + UTAdapter.getCommitInfo(65111, commitHost, commitOneWayTime, commitRet, map.toString()), null);

				UTAdapter.commit("Page_Network", 65111, commitHost, commitOneWayTime, commitRet, map);
			} catch (Exception e) {
				ALog.e("[commit]" + UTAdapter.getCommitInfo(65111, commitHost, commitOneWayTime, commitRet, map.toString()),
						"exception", e.toString());
			}
		}
	}
}
