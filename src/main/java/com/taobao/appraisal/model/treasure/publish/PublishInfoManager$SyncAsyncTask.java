/*
 * Refreshes the cached publish templates for each category on a background thread. It asks
 * SyncManager for the latest remote version of every category. It compares each one with the
 * version cache held by the owning PublishInfoManager. A template is fetched only when nothing is
 * cached or the remote version is higher. A fetched template is put into the manager's
 * configManager under "PublishInfo" plus its catId, with the manager's long and short TTLs, and
 * its version is written back to the cache. Keys that do not parse as a long category id are
 * skipped.
 */
package com.taobao.appraisal.model.treasure.publish;

import android.os.AsyncTask;

import com.taobao.appraisal.model.treasure.publish.sync.SyncManager;

import java.util.Map;

import taobao.auction.base.util.L;

class PublishInfoManager$SyncAsyncTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Owning manager; its version cache and configManager are read and updated for every category
	 * that gets refreshed.
	 */
	final PublishInfoManager manager;
	

	PublishInfoManager$SyncAsyncTask(final PublishInfoManager manager) {
		super();

		this.manager = manager;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		// All the work happens in runSync, so it runs on the AsyncTask worker thread and not on
		// the UI thread.
		runSync(params);
		// 返回值Void
		return null;
	}

	protected Void runSync(final Void[] params) {
		Map<String, String> map = SyncManager.getInstance().getLatestVersions();
		L.verbose(PublishInfoManager.TAG, "sync started. got config " + map);
		// A null map from SyncManager means no category is checked and nothing changes.
		if (map != null) {
			Long catId = null;
			for (String key : map.keySet()) {
				try {
					// Keys are category ids held as strings: "1234" becomes 1234L, while a key
					// such as "abc" throws here, leaves catId null and is skipped.
					catId = Long.parseLong(key);
				} catch (NumberFormatException e) {
					catId = null;
				}
				if (catId == null)
					continue;

				Integer localVersion = PublishInfoManager.getVersionCache(
						manager).get(catId);
				// The map value is the remote version as text; a value that is not an integer
				// throws NumberFormatException, which nothing here catches.
				Integer remoteVersion = Integer
						.parseInt(map.get(key));
				// 远端版本高于本地缓存时才拉取新配置
				if (localVersion == null || localVersion < remoteVersion) {
					// The cached version, which is null when none is cached, is read again and
					// passed along with the category id.
					PublishInfoCommon info = SyncManager
							.getInstance().getCategoryTemplate(
									catId,
									PublishInfoManager.getVersionCache(
											manager).get(
											catId));
					// A null template leaves both the store and the version cache unchanged, so
					// the next sync compares and tries again.
					if (info != null) {
						manager.configManager.put(
                                "PublishInfo" + info.catId, info,
                                PublishInfoManager.getLongTtl(),
                                PublishInfoManager.getShortTtl());
						// The version cached is the one inside the fetched template, keyed by its
						// own catId, not the remoteVersion from the map.
						PublishInfoManager.getVersionCache(
								manager).put(info.catId,
								info.version);

						L.info(PublishInfoManager.TAG, "config refresh. "
								+ catId + " version "
								+ localVersion + " to "
								+ remoteVersion);
					}
				} else {
					L.verbose(PublishInfoManager.TAG,
							"config is not refreshed. " + catId + " localVerion "
									+ localVersion + " remoteVersion " + remoteVersion);
				}
			}
		}

		return null;
	}
}
