/*
 * Stand-in for the scan SDK's result processer base (outside code, not on Maven Central): the
 * scan controller hands each decode result, or failure, of a flow to it.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public abstract class KakaLibAbsDecodeResultProcesser {
    private final KakaLibScanController scanController;
    private final FragmentActivity fragmentActivity;

    public KakaLibAbsDecodeResultProcesser(KakaLibScanController scanController, FragmentActivity activity) {
        this.scanController = scanController;
        this.fragmentActivity = activity;
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public FragmentActivity getFragmentActivity() {
        return fragmentActivity;
    }

    /**
     * Called on the caller's thread before a frame is decoded.
     */
    public boolean decodePrepare() {
        return false;
    }

    public boolean needPlayDecodeSuccessSound() {
        return true;
    }

    public boolean needShowDecodeSuccessAnimation() {
        return true;
    }

    /**
     * True restarts the preview.
     */
    public abstract <T> boolean handleDecodeResult(T result, KakaLibImageWrapper image);

    /**
     * False makes the controller ask for the next frame.
     */
    public abstract boolean decodeFailed(Throwable exception);
}
