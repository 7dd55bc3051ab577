/*
 * Start and pause do nothing; on completion State first switches the processor to its downloaded
 * state, then the completion flag is stored in preferences.
 */
package com.alibaba.android.update.state;


public class DownloadingState extends State {

    @Override
    public void onComplete() {
        super.onComplete();
        editor.putBoolean("update_preference_complete", true);
        editor.commit();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public String toString() {
        return "DownloadingState";
    }
}
