/*
 * Loads the goods exhibition data (columns, banners and ads) over the network and keeps the last
 * successful result both in memory and as JSON in shared preferences. fetchGoodsData refreshes
 * both copies. getCachedGoodsData reads memory first, then falls back to the saved JSON and
 * refills memory from it. Results are passed through FieldChecker.checkFields before being
 * returned.
 */
package com.taobao.common.model.goods;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.common.util.FieldChecker;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

public class GoodsManager {
    private static GoodsManager instance;
    private String tag = this.getClass().getSimpleName();
    private QueryGoodsData cachedGoodsData;

    private GoodsManager() {
    }

    public static GoodsManager getInstance() {
        if (null == instance) {
            synchronized (GoodsManager.class) {
                instance = new GoodsManager();
            }
        }
        return instance;
    }

    public QueryGoodsData fetchGoodsData() {
        GoodsRequest request = new GoodsRequest();
        HttpResponse<QueryGoodsData> response = HttpHelper.request(request, QueryGoodsData.class);
        // On failure neither cache is touched, yet response.data is still checked and returned.
        if (response.success) {
            synchronized (GoodsManager.class) {
                cachedGoodsData = response.data;
            }
            SharedPreferUtil.putString("goods", "exhibition", JSON.toJSONString(response.data));
            Log.d(tag, "goods data cached");
        }
        return new FieldChecker<QueryGoodsData>().checkFields(response.data);
    }

    public QueryGoodsData getCachedGoodsData() {
        synchronized (GoodsManager.class) {
            if (cachedGoodsData != null)
                return new FieldChecker<QueryGoodsData>().checkFields(cachedGoodsData);
        }
        QueryGoodsData result = null;
        // An empty or null saved string leaves result null, and null is still passed to
        // checkFields.
        String strSaved = SharedPreferUtil.getString("goods", "exhibition");
        if (!TextUtils.isEmpty(strSaved)) {
            result = JSON.parseObject(strSaved, QueryGoodsData.class);
            synchronized (GoodsManager.class) {
                cachedGoodsData = result;
            }
        }
        return new FieldChecker<QueryGoodsData>().checkFields(result);
    }
}
