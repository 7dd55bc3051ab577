/*
 * After a download, checkUpdate defers to UpdateUtils.checkUpdate, and a false result returns the
 * processor to its undownloaded state, re-saves the stored URL and clears the cache.
 */
package com.alibaba.android.update.state;

import android.text.TextUtils;

import com.alibaba.android.update.UpdateUtils;

public class DownloadedState extends State {

    public void enterState() {
        // The state switch comes before restoreUrl, so the processor is already undownloaded while
        // the URL is saved and the cache cleared.
        processor.setState(processor.getUndownloadedState());
        restoreUrl();
    }

    @Override
    public boolean checkUpdate(String url, String version, boolean forceInstall) {
        boolean result = UpdateUtils.checkUpdate(this.processor.getContext(), url, version, forceInstall);

        if (!result) {
            enterState();
        }

        return result;
    }

    @Override
    public String toString() {
        return "DownloadedState";
    }

    private void restoreUrl() {
        String src = preferences.getString("update_preference_url", "");
        // A missing or empty stored URL skips saveUrl, yet the cache is still cleared.
        if (!TextUtils.isEmpty(src)) {
            UpdateUtils.saveUrl(processor.getContext(), src);
        }
        resetCache();
    }

    private void resetCache() {
        logger.log("DownloadedState", "update->UndownloadState: resetCache");
        UpdateUtils.clearCache(processor.getContext());
    }

}
