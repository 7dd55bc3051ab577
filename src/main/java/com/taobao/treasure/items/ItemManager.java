/*
 * Builds one of three listing requests, sends it through HttpHelper and returns the typed response
 * for one page of items. The public methods differ only in which request type they fill and in the
 * fixed page size. All of them end in fetchItems, which stamps each returned item with the server
 * time and the local receive time so that Item.getCurrentTime works later.
 */
package com.taobao.treasure.items;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class ItemManager {

	private static ItemManager instance = null;
	private static Object lock = new Object();

	/**
	 * Double-checked: the unsynchronized read avoids locking once the instance exists, and the
	 * second check inside the lock stops two threads from each creating one.
	 */
	public static ItemManager getInstance() {
		if (instance != null){
			return instance;
		}
		synchronized (lock) {
			if (instance == null){
				instance = new ItemManager();
			}
			return instance;
		}
	}

	/**
	 * 根据关键词进行标的搜索
	 * 
	 * @param keyword
	 *            关键词
	 * @param sorder
	 *            排序方式
	 * @param sort
	 *            排序属性
	 * @param page
	 *            页码
	 * @return 搜索结果
	 */
	public HttpResponse<ItemList> searchItems(String keyword, int sorder,
			String sort, int page) {
		ItemListSearchRequest request = new ItemListSearchRequest();
		request.keyword = keyword;
		request.sorder = sorder;
		request.sort = sort;
		request.pageSize = 30;
		request.page = page;
		return fetchItems(request);
	}

	/**
	 * 分类查询标的
	 * 
	 * @param category
	 *            分类
	 * @param sorder
	 *            排序方式
	 * @param sort
	 *            排序属性
	 * @param page
	 *            页码
	 * @return 搜索结果
	 */
	public HttpResponse<ItemList> listByCategory(String category, int sorder,
			String sort, int page) {
		ItemListCategoryRequest request = new ItemListCategoryRequest();
		request.catId = category;
		request.sorder = sorder;
		request.sort = sort;
		request.pageSize = 30;
		request.page = page;
		return fetchItems(request);
	}
	
	public HttpResponse<ItemList> listBySeller(String sellerId, int page) {
		ItemList4SellerRequest request = new ItemList4SellerRequest();
		request.sellerId = sellerId;
		request.pageSize = 20;
		request.page = page;
		// A seller listing always asks for category "-1" and sort order -1, with pages of 20
		// rather than 30.
		request.catId = "-1";
		request.sorder = -1;
		return fetchItems(request);
	}
	
	private HttpResponse<ItemList> fetchItems(IMTOPDataObject request){
		HttpResponse<ItemList> resp = HttpHelper.<ItemList>request(request,
				ItemList.class);
		// Only a successful response with data is stamped; the items array may be null, hence the
		// second check.
		if (resp.success && resp.data != null) {
			ItemList list = resp.data;
			if (list.items != null) {
				for (Item item : list.items) {
					item.clientTime = System.currentTimeMillis();
					item.serverTime = list.serverTimeLong;
				}
			}
		}
		return resp;
	}
}
