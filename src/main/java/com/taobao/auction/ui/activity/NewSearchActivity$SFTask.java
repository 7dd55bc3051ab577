/*
 * Background task that asks the SearchManager singleton for a seller list, passing 1 as the
 * argument.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;

import com.taobao.auction.model.search.SearchManager;
import com.taobao.auction.model.search.Seller;


import taobao.auction.base.network.HttpResponse;

class NewSearchActivity$SFTask extends AsyncTask<Void, Object, HttpResponse<Seller[]>> {
    final NewSearchActivity activity;

    NewSearchActivity$SFTask(NewSearchActivity newSearchActivity) {
        this.activity = newSearchActivity;
    }

    protected HttpResponse<Seller[]> fetchSellers(Void... params) {
        // This synchronous HttpResponse call runs on AsyncTask's worker thread, off the UI thread.
        return SearchManager.getInstance().loadSellerList(1);
    }

    @Override
    protected HttpResponse<Seller[]> doInBackground(Void... params) {
        return fetchSellers(params);
    }
}
