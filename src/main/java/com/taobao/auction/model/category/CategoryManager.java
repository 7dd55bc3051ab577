/*
 * Lazily created singleton that builds a category request for a given id and hands it to
 * HttpHelper, returning the typed response with CategoryList data.
 */
package com.taobao.auction.model.category;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class CategoryManager {
	private static CategoryManager instance;
	private final String tag = CategoryManager.class.getSimpleName();
	
	private static Object lock = new Object();
	public static CategoryManager getInstance(){
		// The fast path skips the lock once the instance exists, and the check is repeated inside
		// the lock so only one instance is built.
		if(instance != null){
			return instance;
		}
		synchronized(lock){
			if(instance==null){
				instance = new CategoryManager();
			}
			return instance;
		}
	}
	
	/**
	 * 加载分类列表
	 * @param catId 分类id
	 */
	public HttpResponse<CategoryList>loadCategoryList(String catId){
		CategoryRequest req = new CategoryRequest();
		req.catId = catId;
		return HttpHelper.request(req, CategoryList.class);
	}
}
