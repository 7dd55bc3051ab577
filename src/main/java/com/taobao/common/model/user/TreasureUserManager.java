/*
 * Serves the user's treasure profile from a cache entry keyed "UserContactManager" and refreshes
 * it in the background through an AsyncTask. getUserData uses the entry's expired and stale flags
 * and its modification time to decide whether to return the cached value and whether to start a
 * refresh. The task writes to the cache only when it finishes, so the caller that triggered it
 * still gets the old value or null. getCarCatId and getBagCatId build on getUserData.
 */
package com.taobao.common.model.user;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;

import java.util.Date;

import mtopsdk.mtop.domain.MtopResponse;

import taobao.auction.base.cache.CacheHelper;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

public class TreasureUserManager {
	private static TreasureUserManager instance;
	private static int carCatId = 0;
	private static int bagCatId = 0;

	private TreasureUserManager() {
	}

	public static TreasureUserManager getInstance() {
		if (null == instance) {
			instance = new TreasureUserManager();
		}
		return instance;
	}

	/**
	 * 获取联系人信息，由于数据是动态的，因此采用后台线程拉取数据，并缓存，调用全部由缓存获得
	 */
	public TreasureUserData getUserData() {
		boolean isExpired = CacheHelper.getInstance(AppEnv.getContext()).isExpired("UserContactManager");
		boolean isStale = CacheHelper.getInstance(AppEnv.getContext()).isStale("UserContactManager");
		long modifiedTime = CacheHelper.getInstance(AppEnv.getContext()).getModifiedTime("UserContactManager");
		TreasureUserData treasureUserData = null;
		// For an expired entry a refresh is started and null is returned, so callers must handle
		// null until the task has written new data.
		if (isExpired) {
			// 过期时不读取缓存，直接返回null
			refreshUserData();
			treasureUserData = null;
		} else {
			// For a stale entry the old cached value is still returned while the refresh runs.
			if (isStale) {
				refreshUserData();
				treasureUserData = loadFromCache("UserContactManager");
			} else {
				treasureUserData = loadFromCache("UserContactManager");

				if (StringUtil.isBlank(treasureUserData.name) && StringUtil.isBlank(treasureUserData.tel) && 0 == treasureUserData.bagCatId
						&& 0 == treasureUserData.carCatId) {
					// 若字段全部缺失，重新拉取
					refreshUserData();
				}

				// 在有效期内六小时后检查一次，若有缺失重新拉取（单位：毫秒）
				boolean six_hour = new Date().getTime() - modifiedTime > 21600000L;
				// For example, an entry written seven hours ago with a blank tel is past 21600000
				// ms, so a refresh starts.
				if (six_hour && (StringUtil.isBlank(treasureUserData.name) || StringUtil.isBlank(treasureUserData.tel))) {
					refreshUserData();
				}
			}
		}
		return treasureUserData;
	}

	private TreasureUserData loadFromCache(String key) {
		// 获取cache，每次都要重新初始化
		return CacheHelper.getInstance(AppEnv.getContext()).get(key, TreasureUserData.class);
	}

	/**
	 * 后台拉取用户数据
	 */
	private void refreshUserData() {
		// requesting is set in onPreExecute, which runs before execute returns, and cleared in
		// onPostExecute, so later calls skip starting another task until the pending one posts its
		// result.
		if (!requesting) {
			synchronized (lock) {
				new GetTreasureUserAsyncTask().execute();
			}
		}
	}

	private Object lock = new Object();
	private boolean requesting = false;// UserContactManager的数据拉取状态

	class GetTreasureUserAsyncTask extends AsyncTask<Void, Void, TreasureUserData> {
		@Override
		protected void onPreExecute() {
			requesting = true;
		}

		@Override
		protected TreasureUserData doInBackground(Void... params) {
			L.debug("TreasureUserManager", "requesting TreasureUserManager");
			TreasureUserRequest request = new TreasureUserRequest();
			MtopResponse response = MtopEnv.request(request);

			TreasureUserData data;
			// On a failed API call the task yields null, and the cache entry keeps its previous
			// value.
			if (response.isApiSuccess()) {
				data = JSON.parseObject(response.getDataJsonObject().toString(), TreasureUserData.class);
			} else {
				L.error("TreasureUserManager", "request failed. " + response.getRetMsg());
				data = null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(TreasureUserData treasureUserData) {
			requesting = false;
			if (treasureUserData != null) {
				CacheHelper.getInstance(AppEnv.getContext()).put("UserContactManager", treasureUserData);
			}
		}

	}

	public static int getCarCatId() {
		// The first positive id from the user data is kept in a static field for the rest of the
		// process and never read again.
		if (carCatId > 0) {
			return carCatId;
		}
		TreasureUserData userData = getInstance().getUserData();
		if (null != userData && userData.carCatId > 0) {
			carCatId = userData.carCatId;
		} else if (AppEnv.isDebugEnv()) {
			return 53982008;
		} else if (AppEnv.isPreEnv()) {
			return 53982008;
		} else if (AppEnv.isOnlineEnv()) {
			return 53982008;
		}
		return carCatId;
	}

	/**
	 * Follows the same pattern as getCarCatId, with the bag id and its own fallback.
	 */
	public static int getBagCatId() {
		if (bagCatId > 0) {
			return bagCatId;
		}
		TreasureUserData userData = getInstance().getUserData();
		if (null != userData && userData.bagCatId > 0) {
			bagCatId = userData.bagCatId;
		} else if (AppEnv.isDebugEnv()) {
			return 53856004;
		} else if (AppEnv.isPreEnv()) {
			return 53856004;
		} else if (AppEnv.isOnlineEnv()) {
			return 53856004;
		}
		return bagCatId;
	}
}
