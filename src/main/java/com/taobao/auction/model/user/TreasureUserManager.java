/*
 * Keeps the user's TreasureUserData in the default cache under the key "UserContactManager" and
 * refreshes it in the background. getUser answers at once from the cache and, depending on the
 * entry's state, starts a GetTreasureUserAsyncTask. That task sends a TreasureUserRequest over
 * MTOP, parses the JSON with fastjson and stores the result in onPostExecute. fetchUser starts no
 * new task while the loading flag, set in onPreExecute and cleared in onPostExecute, is true. A
 * caller may therefore get null or old data now and the refreshed data on a later call.
 */
package com.taobao.auction.model.user;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Date;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.cache.Cache;
import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class TreasureUserManager {

  private static TreasureUserManager instance;
  private Object lock = new Object();
  private boolean loading = false;

  private TreasureUserManager() {
  }

  public static TreasureUserManager getInstance() {
    if (instance == null) {
      instance = new TreasureUserManager();
    }
    return instance;
  }

  public TreasureUserData getUser() {
    TreasureUserData user = null;

    final Cache cache = CacheManager.getInstance().getDefaultCache();
    Cache.Entry entry = cache.getEntry("UserContactManager");
    // A missing or expired entry gives nothing to return, so this call yields null while the fetch
    // fills the cache.
    if (entry == null || entry.isExpired()) {
      fetchUser();
    } else if (entry.isStale()) {
      fetchUser();
      user = loadFromCache("UserContactManager");
    } else {
      user = loadFromCache("UserContactManager");
      // A fresh entry with no name, no phone and both category ids at 0 counts as empty and is
      // fetched again.
      if (StringUtil.isBlank(user.name) && StringUtil.isBlank(user.tel)
          && user.bagCatId == 0 && user.carCatId == 0) {
        fetchUser();
      }
      // Six hours is 1000*60*60*6 = 21,600,000 ms after the entry was created; past that, a blank
      // name or phone triggers a refetch.
      boolean isExpired = new Date().getTime() - entry.createdTime > 1000 * 60 * 60 * 6;
      if (isExpired) {
        if (StringUtil.isBlank(user.name) || StringUtil.isBlank(user.tel)) {
          fetchUser();
        }
      }
    }
    return user;
  }

  public void clearCache() {
    final Cache cache = CacheManager.getInstance().getDefaultCache();
    cache.remove("UserContactManager");
  }

  private TreasureUserData loadFromCache(String key) {
    final Cache cache = CacheManager.getInstance().getDefaultCache();
    final TreasureUserData data = cache.get(key, TreasureUserData.class);
    return data;
  }

  private void fetchUser() {
    if (!loading) {
      synchronized (this.lock) {
        new GetTreasureUserAsyncTask().execute();
      }
    }
  }

  class GetTreasureUserAsyncTask extends AsyncTask<Void, Void, TreasureUserData> {

    @Override
    protected void onPreExecute() {
      loading = true;
    }

    protected TreasureUserData doInBackground(Void... ignore) {
      L.log("TreasureUserManager", "requesting TreasureUserManager");
      TreasureUserData user = null;

      MtopResponse response = MtopEnv.request(new TreasureUserRequest());
      if (response.isApiSuccess()) {
        JSONObject json = response.getDataJsonObject();
        user = JSON.parseObject(json.toString(), TreasureUserData.class);
      } else {
        L.e("TreasureUserManager", "request failed. " + response.getRetMsg());
      }

      return user;
    }

    @Override
    protected void onPostExecute(TreasureUserData data) {
      // A failed request returns null, so the cached entry is left untouched.
      loading = false;
      if (data != null) {
        final Cache cache = CacheManager.getInstance().getDefaultCache();
        cache.put("UserContactManager", data);
      }
    }
  }
}
