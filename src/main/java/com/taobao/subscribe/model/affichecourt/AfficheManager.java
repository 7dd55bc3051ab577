/*
 * Fetches pages of notices for one seller and caches the first page of each. fetchAffiches sends
 * an AfficheRequest through HttpHelper. On a successful first page it records the seller id in a
 * comma-separated list stored under affichecachedName, then stores the page data under affiche
 * plus the seller id. Once that list holds more than nine ids, the first one is dropped.
 */
package com.taobao.subscribe.model.affichecourt;


import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AuctionLog;

public class AfficheManager {

	private static AfficheManager instance;

	private AfficheManager() {
	}

	public static AfficheManager getInstance() {
		if (instance == null) {
			instance = new AfficheManager();
		}
		return instance;
	}

	public HttpResponse fetchAffiches(int pageNo, int pageSize,
			String sellerId) {
		AfficheRequest request = new AfficheRequest();
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		request.userId = sellerId;
		HttpResponse resp = HttpHelper.request(request, QueryAfficheData.class);
		// Only page 1 is cached; later pages are returned without touching the cache.
		if (resp.success && pageNo == 1) {
			updateCachedNames(sellerId);
			CacheManager.getInstance().getDefaultCache()
					.put("affiche" + sellerId, resp.data);
			AuctionLog.e("AfficheManager", "affiche data cached");
		}

		return resp;
	}

	// Keeps a comma-separated list of cached ids, dropping the oldest once it grows past nine entries
	private void updateCachedNames(String sellerId) {
		String cachedNames = CacheManager.getInstance().getDefaultCache()
				.getString("affichecachedName", "");
		String[] cachedNameArray = new String[1];
		try {
			cachedNameArray = cachedNames.split(",");
		} catch (Exception e) {

		}

		// With ten ids, say a to j, the cache entry keyed by a is removed and the list becomes b
		// to j before the new id is appended.
		if (cachedNameArray.length > 9) {
			CacheManager.getInstance().getDefaultCache()
					.remove(cachedNameArray[0]);
			AuctionLog.e("affiche", "remove affiche cache: "
					+ cachedNameArray[0]);
			cachedNames = cachedNames.substring(
					cachedNames.indexOf(",") + 1, cachedNames.length());
		}

		if (cachedNames != null && !cachedNames.contains(sellerId)) {
			cachedNames += "," + sellerId;
		}
		if (cachedNames != null) {
			// The updated list is reused as the value stored under affichecachedName.
			sellerId = cachedNames;
		}

		CacheManager.getInstance().getDefaultCache()
				.put("affichecachedName", sellerId);
		AuctionLog.e("affiche", "cached affiche list: " + sellerId);
	}
}
