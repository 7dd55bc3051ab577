/*
 * Callback fired by the tick handler when the remaining time reaches zero.
 */
package com.taobao.auction.ui.view;

public interface AppraisalCountdownView$OnCountdownListener {
    void onCountdownFinished();
}
