/*
 * Lazily created singleton that fetches the home album list, caches each successful response as
 * JSON in shared preferences, and can reload that cache. The fetch path and the cache path both
 * pass their result through FieldChecker before returning, so callers get data in the same checked
 * form either way. The writer and the reader use the same "pmphome"/"home" key pair, so changing
 * one means changing both.
 */
package com.taobao.auction.model.pmpHome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.util.FieldChecker;


import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.SharedPreferUtil;

/**
 * PMPManager,主要用于查询专场
 */
public class PmpHomeManager {
	
	private static PmpHomeManager instance = null;
	
	private PmpHomeManager(){
		
	}
	
	public static PmpHomeManager getInstance() {
		if( null == instance ) {
			instance = new PmpHomeManager();
		}
		
		return instance;
	}
	
	/**
	 * 获取首页信息
	 * @return 首页专场信息
	 */
	public QueryPmpHomeData fetchHome() {
		PmpHomeRequest request = new PmpHomeRequest();
		HttpResponse response = HttpHelper.request(request, QueryPmpHomeData.class);
		
		if(response.success == true) {
			// The raw server data is cached before the field check runs. A failed request leaves
			// the earlier cache in place.
			SharedPreferUtil.putString("pmphome", "home", JSON.toJSONString(response.data));
			
			LogUtil.debug("PmpHomeManager", "home data cached");
		}
		
		// 对于可能出现的错误字段进行修复
		FieldChecker<QueryPmpHomeData> checker = new FieldChecker<QueryPmpHomeData>();
		// On failure response.data is passed to checkFields as is, so what comes back depends on
		// how FieldChecker handles that input.
		QueryPmpHomeData rtnData = checker.checkFields((QueryPmpHomeData)response.data);
		
		return rtnData;
	}
	
	/**
	 * 读取缓存的首页信息
	 * @return 缓存的首页信息
	 */
	public QueryPmpHomeData loadCachedHome() {
		String s = SharedPreferUtil.getString("pmphome", "home");
		QueryPmpHomeData data = null;
		// A missing or empty cached string leaves data null, and that null is still handed to
		// checkFields.
		if(TextUtils.isEmpty(s) == false) {
			data = JSON.parseObject(s, QueryPmpHomeData.class);
		}

		// 对于可能出现的错误字段进行修复
		FieldChecker<QueryPmpHomeData> checker = new FieldChecker<QueryPmpHomeData>();
		QueryPmpHomeData rtnData = checker.checkFields(data);

		return rtnData;
	}
}
