/*
 * Runnable posted on the notice view; it dismisses PopupNotice.
 */
package com.taobao.auction.ui.view;

final class PopupNoticeDismissTask implements Runnable {
    @Override
    public void run() {
        PopupNotice.dismiss();
    }
}
