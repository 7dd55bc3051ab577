package com.taobao.auction.camera.ui;

/**
 * Indicator for showing camera focus state.
 */
public interface FocusIndicator {

    /**
     * Set focus mode to start.
     */
    public void showStart();

    /**
     * Set focus mode to success
     */
    public void showSuccess(boolean timeout);

    /**
     * Set focus mode to fail
     */
    public void showFail(boolean timeout);

    /**
     * Clear the focus mode view
     */
    public void clear();
}
