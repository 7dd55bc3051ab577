/*
 * Fetches one page of notices for a court id through a single shared AfficheManager. A successful
 * first page is also stored as JSON in shared preferences under that id. recordCachedName runs
 * before that write and keeps a comma-separated list of the ids that have cached data, capped near
 * ten.
 */
package com.taobao.auction.model.affichecourt;

import com.alibaba.fastjson.JSON;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.Log;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.SharedPreferUtil;

public class AfficheManager {
	
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AfficheManager instance = null;
	
	private AfficheManager(){
		
	}
	
	public static AfficheManager getInstance(){
		if(instance == null){
			instance = new AfficheManager();
		}
		return instance;
	}
	
	public HttpResponse fetchAffiches(int pageNo, int pageSize, String courtID){
		AfficheRequest request = new AfficheRequest();
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		request.userId = courtID;
		HttpResponse response = HttpHelper.syncRequest(request,QueryAfficheData.class);
		// Only a successful first page is cached, so later pages never overwrite the stored first
		// page.
		if(response.success && pageNo == 1){
			
			recordCachedName(courtID);
			SharedPreferUtil.putString("affiche", courtID, JSON.toJSONString(response.data));
			Log.d("AfficheManager", "affiche data cached");
		}
		return response;
	}
	
	
	private void recordCachedName(String name){
		String cachedNames=SharedPreferUtil.getString("affiche", "cachedName");//取出所有已经缓存过的法院id
		String []array;
		// A null stored list makes split throw; the catch then gives a one-slot array, so the
		// length check below is skipped.
		try {
			array = cachedNames.split(",");
		} catch (Exception e) {
			array = new String[1];
		}
		if(array.length > 9){
			SharedPreferUtil.remove(array[0]);//只保存10个用户的法院缓存值
			LogUtil.d("affiche", "remove affiche cache: " + array[0]);
			cachedNames = cachedNames.substring(cachedNames.indexOf(",") + 1, cachedNames.length());//移除第一个用户名
		}
		// Wrapping both sides in commas matches whole ids only, so "12" is not found inside
		// "112,3".
		if(cachedNames != null && !("," + cachedNames + ",").contains("," + name + ",")){
			cachedNames = cachedNames += "," + name;//移除第一个用户名后拼接第当前第用户名
		}
		if(cachedNames == null){
			cachedNames = name;//如果是空，说明之前没有缓存记录
		}
		SharedPreferUtil.putString("affiche", "cachedName", cachedNames);
		LogUtil.d("affiche", "cached affiche list: " + cachedNames);
		
	}

}
