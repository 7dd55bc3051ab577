/*
 * Singleton that builds one of three list requests, sends it through HttpHelper and returns the
 * response. Every path ends in requestItems, which stamps each returned item with the page's
 * server time and the local time. Item.getCurrentTime later uses these two values to estimate the
 * server clock.
 */
package com.taobao.auction.model.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ItemManager {
	
	private static ItemManager instance;
	private static Object lock = new Object();

	/**
	 * The lock is taken only while no instance exists. The inner null check makes a thread that
	 * waited reuse the instance another thread created.
	 */
	public static ItemManager getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (lock) {
			if (instance == null) {
				instance = new ItemManager();
			}
			return instance;
		}
	}

	public HttpResponse<ItemList> searchItems(String keyword, int sorder,String sort, int page) {
		ItemListSearchRequest request = new ItemListSearchRequest();
		request.keyword = keyword;
		request.sorder = sorder;
		request.sort = sort;
		request.pageSize = 30;
		request.page = page;

		return requestItems(request);
	}

	public HttpResponse<ItemList> getCategoryItems(String catId, int sorder,String sort, int page) {
		ItemListCategoryRequest request = new ItemListCategoryRequest();
		request.catId = catId;
		request.sorder = sorder;
		request.sort = sort;
		request.pageSize = 30;
		request.page = page;

		return requestItems(request);
	}

	public HttpResponse<ItemList> getSellerItems(String sellerId, int page) {
		ItemList4SellerRequest request = new ItemList4SellerRequest();
		request.sellerId = sellerId;
		request.pageSize = 20;
		request.page = page;
		request.catId = "-1";
		// Seller lists send fixed -1 values for catId and sorder and no sort value.
		request.sorder = -1;

		return requestItems(request);
	}

	// 请求列表后,为每个商品记录服务端时间和本地时间,用于计算当前时间
	private HttpResponse<ItemList> requestItems(IMTOPDataObject request) {
		HttpResponse<ItemList> res = HttpHelper.request(request, ItemList.class);
		// Items are stamped only when the call succeeded and both data and items are non-null;
		// otherwise the response is returned unchanged.
		if (res.success && res.data != null && res.data.items != null) {
			ItemList list = res.data;
			for (Item item : list.items) {
				item.clientTime = System.currentTimeMillis();
				item.serverTime = list.serverTimeLong;
			}
		}
		return res;
	}
}
