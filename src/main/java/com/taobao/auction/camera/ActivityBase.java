/*
 * On every resume, calls the subclass's broadcast hook and then, unless the subclass turns it off,
 * reads the free space and shows a toast when it is missing or low. The last value read stays
 * available through getStorageSpace.
 */
package com.taobao.auction.camera;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the camera screen: keeps the paused state and the free space left for pictures.
 */
public abstract class ActivityBase extends Activity implements View.OnLayoutChangeListener {

    /** Bytes that must stay free for a picture to be taken. */
    static final long LOW_STORAGE_THRESHOLD = 50000000L;

    protected boolean mPaused;

    /**
     * Holds UNAVAILABLE until the first read, so getStorageSpace before a resume returns it.
     */
    private long mStorageSpace = Storage.UNAVAILABLE;

    @Override
    protected void onResume() {
        super.onResume();
        // The hook runs before the space check, on every resume.
        installIntentFilter();
        if (updateStorageHintOnResume()) {
            updateStorageSpaceAndHint();
        }
    }

    /**
     * Hook for a subclass to listen to the broadcasts it needs while in front.
     */
    protected void installIntentFilter() {
    }

    /**
     * Whether onResume refreshes the free space and its hint.
     */
    protected boolean updateStorageHintOnResume() {
        return true;
    }

    /**
     * Reads the free space again and tells the user when it is too small for a picture.
     */
    public void updateStorageSpaceAndHint() {
        mStorageSpace = Storage.getAvailableSpace();
        // UNAVAILABLE is tested first so that it gets its own message rather than being compared
        // against the threshold.
        if (mStorageSpace == Storage.UNAVAILABLE) {
            Toast.makeText(this, R.string.no_storage, Toast.LENGTH_LONG).show();
        } else if (mStorageSpace <= LOW_STORAGE_THRESHOLD) {
            Toast.makeText(this, R.string.spaceIsLow_content, Toast.LENGTH_LONG).show();
        }
    }

    public long getStorageSpace() {
        // The value from the last read, not a live figure.
        return mStorageSpace;
    }

    /**
     * The preview frame fills the screen; nothing else is laid out around it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
