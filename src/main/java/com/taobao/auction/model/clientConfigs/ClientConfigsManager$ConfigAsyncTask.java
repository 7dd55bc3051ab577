/*
 * Background task that fetches client configs off the main thread, then on the main thread saves
 * the three URL fields into the clientConfigs preferences.
 * ClientConfigsManager.refreshClientConfigs starts it, and the getters there read what it saved.
 */
package com.taobao.auction.model.clientConfigs;

import android.os.AsyncTask;


import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.SharedPreferUtil;

class ConfigAsyncTask extends AsyncTask<Void, Void, HttpResponse<ClientConfigsResult>> {


    @Override
    protected HttpResponse<ClientConfigsResult> doInBackground(Void... voids) {
        ClientConfigsManager.instance = ClientConfigsManager.getInstance();
        //获取网络数据结果
        return ClientConfigsManager.instance.fetchClientConfigs();
    }

    @Override
    protected void onPostExecute(HttpResponse<ClientConfigsResult> response){
        super.onPostExecute(response);
        //获取成功则保存缓存
        if (response.success && response.data != null) {
            SharedPreferUtil.putString(ClientConfigsManager.prefsName, "SHORT_LINK_HOST", response.data.shortLinkHost);
            SharedPreferUtil.putString(ClientConfigsManager.prefsName, "SHARE_JUMP_URL", response.data.shareJumpUrl);
            SharedPreferUtil.putString(ClientConfigsManager.prefsName, "SHARE_PORTAL_URL", response.data.sharePortalUrl);
        }
    }
}
