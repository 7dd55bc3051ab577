/*
 * Selects whether the countdown text includes an hours field (HH:MM:SS) or only MM:SS.
 */
package com.taobao.auction.ui.view;

public enum AppraisalCountdownView$TimeFormat {
    Minute,
    Hour
}
