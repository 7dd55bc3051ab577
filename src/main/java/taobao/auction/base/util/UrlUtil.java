/*
 * Rewrites URLs before they are loaded. normalizeUrl leaves file and app-scheme URLs alone, lets
 * the network strategy center rewrite the rest, and then parses the result. For auction paths on
 * the shop domains, it rebuilds the URL against the host for the current environment, with the
 * query sorted by key and the common parameters added. Other parsable URLs come back in their
 * parsed form, and unparsable ones come back unchanged.
 */
package taobao.auction.base.util;

import anet.channel.strategy.StrategyCenter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import taobao.auction.base.env.AppEnv;

public class UrlUtil {

	/**
	 * Matches any subdomain of the three environment domains, plus the bare production host; host
	 * must not be null.
	 */
	public static boolean isTaobaoHost(String host) {
		return	host.matches(".*\\.m\\.shop\\.example")    ||
				host.matches(".*\\.wapa\\.shop\\.example") ||
				host.matches(".*\\.waptest\\.shop\\.example") ||
				host.equals("m.shop.example");
	}

	public static boolean isPaimaiPath(String path) {
		return path.startsWith("/paimai");
	}

	public static String normalizeUrl(String url) {
		if(url.startsWith("file") || url.startsWith("auction")) {
			return url;
		}

		String resultUrl = url;
		// The strategy center may return null, and the input is then used as is.
		String formalizeUrl = StrategyCenter.getInstance().getFormalizeUrl(url, "http");
		if(formalizeUrl != null) {
			resultUrl = formalizeUrl;
		}

		URL u = null;
		try {
			u = new URL(resultUrl);
		}
		catch (MalformedURLException e) {
			// Returns the original input, not the strategy center's rewrite.
			return url;
		}

		// Auction pages are rebuilt for the current environment host with the common parameters
		if(u != null && isTaobaoHost(u.getHost()) && isPaimaiPath(u.getPath())) {
			resultUrl = rebuildUrl(u);
		} else if(u != null) {
			resultUrl = u.toString();
		}

		return resultUrl;
	}

	private static String rebuildUrl(URL u) {

		StringBuilder builder = new StringBuilder();

		final String host     = getHost();
		// Keeps the original scheme except on the test host, which is forced to http.
		final String protocol = resolveProtocol(u.getProtocol(), host);
		final String path     = u.getPath();
		final String query    = normalizeQuery(u.getQuery());
		final String ref      = toFragment(u.getRef());
		// The original port is kept even though the host is replaced; -1 means no port in the URL.
		final String port     = u.getPort() == -1 ? "" : ":" + String.valueOf(u.getPort());

		builder.append(protocol).append("://").append(host).append(port).append(path).append(query).append(ref);

		return builder.toString();
	}

	private static String toFragment(String u) {
		if (u == null) return "";
		return "#" + u;
	}

	public static String getHost() {
		String host;
		// Environments 0, 1 and 2 choose the three hosts, and any other value falls back to the
		// same host as environment 0.
		switch (AppEnv.getEnv()) {
		case 0:
			host = "h5.m.shop.example";
			break;

		case 1:
			host = "h5.wapa.shop.example";
			break;

		case 2:
			host = "h5.waptest.shop.example";
			break;

		default:
			host = "h5.m.shop.example";
			break;
		}

		return host;
	}

	public static String resolveProtocol(String protocol, String host) {
		if("h5.waptest.shop.example".equals(host)) {
			protocol = "http";
		}

		return protocol;
	}

	public static String toHttpUrl(String path) {
		return "http://" + getHost() + path;
	}

	// Sorts the query parameters by key and adds the common ones
	private static String normalizeQuery(String query) {
		// For example, "b=2&a=1&x" gives the map {a=1, b=2}, since "x" has no '=' and is dropped.
		// After the common parameters are added, the result is
		// "?a=1&b=2&from=paimai_app&ttid=...".
		String[] paramArray = query != null ? query.split("&") : new String[0];

		Map<String, String> paramsMap = new TreeMap<String, String>();

		for(String p : paramArray) {
			// The limit of 2 keeps any later '=' inside the value, so "k=a=b" maps k to "a=b".
			String[] keyVal = p.split("=", 2);
			if(keyVal.length == 2) {
				paramsMap.put(keyVal[0], keyVal[1]);
			}
		}

		// Added after parsing, so they replace any from or ttid that came with the URL.
		addCommonParams(paramsMap);

		StringBuilder buffer = new StringBuilder();

		int i = 0;

		for(Map.Entry<String, String> entry : paramsMap.entrySet()) {
			buffer
			.append(entry.getKey())
			.append('=')
			.append(entry.getValue()
				);
			i++;

			// A separator goes between entries but not after the last one.
			if(i != paramsMap.entrySet().size()) {
				buffer.append('&');
			}
		}

		if(buffer.length() != 0) {
			buffer.insert(0, '?');
		}

		return buffer.toString();
	}

	private static void addCommonParams(Map<String, String> params) {
		params.put("from"  , "paimai_app");
		params.put("ttid"  , AppEnv.getTtid());
	}

	public static String fixProtocol(String protocol) {
		if(protocol.charAt(0) == '/') {
			protocol = "http:" + protocol;
		} else if(protocol.contains("img.daily.shopcdn.example") && protocol.startsWith("https://")){
			protocol = protocol.replaceFirst("https:", "http:");
		}

		return protocol;
	}
}
