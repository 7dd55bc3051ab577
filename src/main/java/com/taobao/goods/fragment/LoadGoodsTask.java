/*
 * Reads cached goods data on a background thread. Then, on the main thread, it passes that data to
 * the adapter and appends a loading row. The goodsData field carries the result from the
 * background step to the main-thread step.
 */
package com.taobao.goods.fragment;

import android.os.AsyncTask;

import com.taobao.common.model.goods.GoodsManager;
import com.taobao.common.model.goods.QueryGoodsData;

class LoadGoodsTask extends AsyncTask<Void, Void, Void> {
    final GoodsFragment fragment;
    QueryGoodsData goodsData;

    LoadGoodsTask(GoodsFragment goodsFragment) {
        this.fragment = goodsFragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        goodsData = GoodsManager.getInstance().getCachedGoodsData();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        fragment.adapter.updateGoods(goodsData);
        fragment.adapter.addLoading();
    }
}
