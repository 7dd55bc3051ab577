/*
 * Lazily created singleton that fetches category template data for item publishing.
 * getLatestVersion returns the server's version map. getPublishInfo requests one category's
 * template and sends the JSON to a category-specific convertor: the bag or car convertor when
 * catId matches those categories, the common convertor otherwise.
 */
package com.taobao.auction.model.treasure.publish.sync;

import com.taobao.auction.model.treasure.publish.PublishInfoCommon;
import com.taobao.auction.model.treasure.publish.convertor.BagConvertor;
import com.taobao.auction.model.treasure.publish.convertor.CarConvertor;
import com.taobao.auction.model.treasure.publish.convertor.CommonConvertor;
import com.taobao.auction.model.user.TreasureUserManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;

public class SyncManager {

	private static SyncManager instance;

	private SyncManager() {
	}

	/**
	 * Creates the single instance on the first call; later calls return that same object.
	 */
	public static SyncManager getInstance() {
		if (instance == null) {
			instance = new SyncManager();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getLatestVersion() {
		HttpResponse httpResponse = HttpHelper.request(new LatestVersionRequest(), HashMap.class);
		// A failed request yields null rather than an empty map, so callers must check for null
		// before reading versions.
		return httpResponse.success ? (Map<String, String>) httpResponse.data : null;
	}
	
	public PublishInfoCommon getPublishInfo(Long catId, Integer version) {
		GetCategoryTemplateRequest request = new GetCategoryTemplateRequest();
		// catId must not be null, because assigning it to the primitive field unboxes it.
		request.catId = catId;
		MtopResponse response = MtopEnv.send(request);
		PublishInfoCommon result = null;
		// Result stays null when the API fails or returns no data object; no convertor runs in
		// that case.
		if (response.isApiSuccess() && response.getDataJsonObject() != null) {
			String dataJsonStr = response.getDataJsonObject().toString();
			if (version == null) {
				// A missing version is passed to the convertors as -1.
				version = -1;
			}
			if (catId == TreasureUserManager.getBagCategoryId()) {
				//包袋
				result = BagConvertor.convert(dataJsonStr,version);
			} else if(catId == TreasureUserManager.getCarCategoryId()) {
				// 车
				result = CarConvertor.convert(dataJsonStr,version);
			}else{
				// 通用
				result = CommonConvertor.convert(dataJsonStr, version);
			}
		}
		return result;
	}

}
