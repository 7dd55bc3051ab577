/*
 * Fetches the filter category list over the network and keeps the last successful result as JSON
 * in shared preferences, so getCachedCategoryFilters can rebuild it later without a request.
 * Reading the cache before any successful fetch gives null.
 */
package com.taobao.auction.model.categoryFilter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.SharedPreferUtil;

public class CategoryFilterManager {
	private static CategoryFilterManager instance;
	

	
	private CategoryFilterManager(){}
	

	public static CategoryFilterManager getInstance(){
		if(instance == null){
			instance = new CategoryFilterManager();
		} 
		return instance;
	}
	
	/**
	 * 获取分类条目
	 */
	public HttpResponse fetchCategoryFilters(){
		//获取网络数据结果
		HttpResponse<QueryCategoryFilterData> response=null;
		response = HttpHelper.request(new CategoryFilterRequest(), QueryCategoryFilterData.class);
		Log.d("CategoryManager",response.message);
		//获取成功则保存缓存
		if(response.success){
			// The whole data object is stored as one JSON string under key items in store
			// categoryitems; a failed fetch leaves the earlier cache untouched.
			SharedPreferUtil.putString("categoryitems", "items", JSON.toJSONString(response.data));
			Log.d("CategoryManager","category data cached");
		}
		return response;
	}
	
	public QueryCategoryFilterData getCachedCategoryFilters(){
		String data = SharedPreferUtil.getString("categoryitems", "items");
		//获取到缓存后，转换成对象
		if(!TextUtils.isEmpty(data)){
			return JSON.parseObject(data, QueryCategoryFilterData.class);
		}
		return null;
	}
	
}
