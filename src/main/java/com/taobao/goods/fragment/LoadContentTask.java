/*
 * Loads the goods page's list data on a background thread, then asks the adapter to refresh on the
 * main thread once loading ends.
 */
package com.taobao.goods.fragment;

import android.os.AsyncTask;

class LoadContentTask extends AsyncTask<Void, Void, Void> {
    final GoodsFragment fragment;

    LoadContentTask(GoodsFragment goodsFragment) {
        this.fragment = goodsFragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fragment.adapter.loadData();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        fragment.adapter.refresh();
    }
}
