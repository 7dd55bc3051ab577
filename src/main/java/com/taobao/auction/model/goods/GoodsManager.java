/*
 * Holds one shared copy of the goods data. fetchGoods loads it from the network and keeps it in
 * memory and as JSON in shared preferences. getCachedGoods reads memory first and falls back to
 * the stored JSON, putting what it parsed back into memory. Both paths pass their result through
 * FieldChecker before returning it, and every write to the in-memory copy holds the class lock.
 */
package com.taobao.auction.model.goods;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.util.FieldChecker;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.SharedPreferUtil;

public class GoodsManager {
	private static GoodsManager instance;

	private String logTag = this.getClass().getSimpleName();
	private QueryGoodsData cachedGoods;

	private GoodsManager() {
	}

	public static GoodsManager getInstance() {
		if (instance == null) {
			synchronized (GoodsManager.class) {
				instance = new GoodsManager();
			}
		}
		return instance;
	}

	// 必须在后台线程中执行
	public QueryGoodsData fetchGoods() {
		GoodsRequest request = new GoodsRequest();
		HttpResponse<QueryGoodsData> res = HttpHelper.request(request, QueryGoodsData.class);
		// Only a successful response replaces the memory and stored copies; on failure the earlier
		// cached data stays as it was.
		if (res.success) {
			synchronized (GoodsManager.class) {
				cachedGoods = res.data;
			}
			SharedPreferUtil.putString("goods", "exhibition", JSON.toJSONString(res.data));
			LogUtil.debug(logTag, "goods data cached");
		}
		QueryGoodsData goodsData = new FieldChecker<QueryGoodsData>().checkFields(res.data);
		return goodsData;
	}

	// 首先从内存缓存中读取,如果没有缓存,则从本地存储中读取
	public QueryGoodsData getCachedGoods() {
		synchronized (GoodsManager.class) {
			if (cachedGoods != null) {
				QueryGoodsData goodsData = new FieldChecker<QueryGoodsData>().checkFields(cachedGoods);
				return goodsData;
			}
		}

		QueryGoodsData data = null;
		String exhibition = SharedPreferUtil.getString("goods", "exhibition");
		// An absent or empty stored string leaves data null, and that null is what goes to the
		// checker.
		if (!TextUtils.isEmpty(exhibition)) {
			data = JSON.parseObject(exhibition, QueryGoodsData.class);
			synchronized (GoodsManager.class) {
				cachedGoods = data;
			}
		}
		QueryGoodsData goodsData = new FieldChecker<QueryGoodsData>().checkFields(data);
		return goodsData;
	}
}
