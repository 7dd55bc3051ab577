/*
 * Tracks how often the spdy path failed for each host and decides whether a request must fall back
 * to plain networking. saveSpdyDegradeCache bumps a per-host counter and stamps the time, and
 * isHostDegraded reads that entry back. A host stays degraded once its count reaches the
 * threshold, or for 30 seconds after its latest failure. The global switch forces every host to be
 * degraded. init registers a listener that empties the shared static cache when the network status
 * changes to one at or above G3.
 */
package anetwork.channel.degrade.util;

import anetwork.channel.dns.DnsMgr;
import anetwork.channel.dns.DnsMgr.DnsInfo;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import java.net.URL;
import java.util.HashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;

public class DegradeHelper {
	private static final String TAG = "ANet.DegradableNetwork";
	private static boolean spdyDegradeSwitch = false; // tnet全降级开关
	static int DEGRADE_THRESHOLD = 5; // 异常降级次数达到该值就降级该host
	private static HashMap<String, DegradeInfo> spdyDegradeCache = new HashMap<String, DegradeInfo>();

	static NetworkStatus networkStatus;

	static {
		networkStatus = NetworkStatusHelper.getStatus();
	}

	public static void init() {
		Monitor.addListener(new INetworkStatusListener() {

			@Override
			public void onNetworkStatusChanged(NetworkStatus currentStatus) {
				// 网络类型变更，清理降级缓存
				if (networkStatus != currentStatus && currentStatus.ordinal() >= NetworkStatus.G3.ordinal()) {
					TBSdkLog.i(TAG,
							String.format("network status change: %s -> %s, clear all degrade cache",
									networkStatus.name(), currentStatus.name()));
					DegradeHelper.clearAll();
				}

				// Always recorded, even when nothing was cleared, so the next callback compares
				// against the latest status.
				networkStatus = currentStatus;
			}

			@Override
			public void onNetworkQualityChanged() {

			}
		});
	}

	/**
	 * Tbspdy是否降级
	 */
	public static boolean isSpdyNeedDegrade(URL url, boolean isUseSslSpdy) {
		if (url == null) {
			return false;
		}

		DnsInfo dnsInfo = DnsMgr.getDnsInfo(url.toString());

		return isSpdyNeedDegrade(url, isUseSslSpdy, dnsInfo);
	}

	/**
	 * Tbspdy是否降级
	 */
	public static boolean isSpdyNeedDegrade(URL url, boolean isUseSslSpdy, DnsInfo dnsInfo) {
		boolean isNeedDegrade = false;
		// A degraded host wins; otherwise DNS info decides whether the host supports the chosen
		// spdy flavour, ssl or plain.
		if (isHostDegraded(url)) {
			isNeedDegrade = true;
		} else if (isUseSslSpdy ? (!DnsMgr.isSupportSpdySslHost(dnsInfo)) : (!DnsMgr.isSupportSpdyHost(dnsInfo))) {
			isNeedDegrade = true;
		}

		return isNeedDegrade;
	}

	public static boolean isHostDegraded(URL url) {
		if (spdyDegradeSwitch) {
			return true;
		}
		if (url == null) {
			return false;
		}
		DegradeInfo info = spdyDegradeCache.get(url.getHost());
		if (info != null) {
			// Example: one failure 10 s ago is still inside the 30 s window, so it returns true;
			// at 31 s it returns false; a count of 5 returns true whatever the time.
			if (info.isDegradeCountExceed() || !info.isDegradeTimeExpired()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDegradeCountExceed(URL url) {
		boolean degrade = false;
		if (url != null) {
			DegradeInfo info = spdyDegradeCache.get(url.getHost());
			if (info != null) {
				// This host degrades after only 2 failures, matching the rule in
				// DegradeInfo.isDegradeCountExceed.
				if (url.getHost().equalsIgnoreCase("special.host.example")) {
					degrade = info.getDegradeCount() >= 2;
				} else {
					degrade = info.isDegradeCountExceed();
				}
			}
		}
		return degrade;
	}

	public synchronized static void saveSpdyDegradeCache(String key) {
		if (StringUtils.isNotBlank(key)) {
			DegradeInfo info = spdyDegradeCache.get(key);
			if (info == null) {
				info = new DegradeInfo(key);
				spdyDegradeCache.put(key, info);
			}
			// A new entry starts at 0, so the first failure for a host gives a count of 1.
			info.incDegradeCount();
			TBSdkLog.i(TAG, "[saveSpdyDegradeCache] key:" + key + " degradeCount:" + info.getDegradeCount());
		}
	}

	public synchronized static void setSpdyDegradeSwitch(boolean _spdyDegradeSwitch) {
		spdyDegradeSwitch = _spdyDegradeSwitch;
	}

	public synchronized static void clearAll() {
		spdyDegradeCache.clear();
	}

	public synchronized static void clearDegradeCache(String host) {
		spdyDegradeCache.remove(host);
	}


	/**
	 * Per-host failure record kept in spdyDegradeCache and changed only through incDegradeCount.
	 */
	static class DegradeInfo {
		private int degradeCount = 0;
		private long degradeTime = 0;
		private final String host;

		public DegradeInfo(String host) {
			this.host = host;
		}

		public void incDegradeCount() {
			this.degradeCount++;
			// Each failure restarts the 30-second window used by isDegradeTimeExpired.
			this.degradeTime  = System.currentTimeMillis();
		}

		public int getDegradeCount() {
			return degradeCount;
		}

		public boolean isDegradeTimeExpired() {
			return (System.currentTimeMillis() - degradeTime) > 30000;
		}

		public boolean isDegradeCountExceed() {
			if (this.host.equalsIgnoreCase("special.host.example")) {
				return degradeCount >= 2;
			} else {
				return degradeCount >= DEGRADE_THRESHOLD;
			}
		}

	}
}
