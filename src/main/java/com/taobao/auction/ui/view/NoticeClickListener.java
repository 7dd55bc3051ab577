/*
 * Runs the notice's action and then closes its window when the notice view is tapped.
 */
package com.taobao.auction.ui.view;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {

        Notice.handleAction();
        Notice.popupWindow.dismiss();
    }
}
