/*
 * Base class for the update processor's states. init wires a state to its processor, the shared
 * preferences, an editor and a logger fetched from ServiceProxyFactory. The default handlers move
 * the processor to its downloaded state on completion and to processor.getErrorState() on any
 * error, while checkUpdate returns false.
 */
package com.alibaba.android.update.state;

import android.content.SharedPreferences;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.OnProgressListener;
import com.alibaba.android.update.UpdatePreference;

public abstract class State {

    public ILogger logger;
    public UpdateProcessor processor;
    public OnProgressListener progressListener;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Must run before any handler, since onComplete, handleError and the subclasses dereference
     * processor, preferences, editor and logger.
     */
    public void init(UpdateProcessor processor) {
        this.processor = processor;
        preferences = UpdatePreference.of(this.processor.getContext()).getPreferences();
        editor = preferences.edit();
        logger = (ILogger) ServiceProxyFactory.getInstance().getProxy("common_logger");
    }

    public boolean checkUpdate(String url, String version, boolean forceInstall) {
        return false;
    }

    public void onStart() {
    }

    public void onPause() {

    }

    public void onComplete() {
        processor.setState(processor.getDownloadedState());
    }

    /**
     * Every parameter is ignored here; only the state change happens.
     */
    public void handleError(String url,
                             String title, boolean forceInstall,
                             String msg,
                             String notification,
                             String newVersion, boolean diff) {
        processor.setState(processor.getErrorState());
    }

    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
