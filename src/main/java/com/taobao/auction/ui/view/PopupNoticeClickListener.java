/*
 * Handles a tap on the notice view by running the action of the notice stored in its holder, then
 * dismissing.
 */
package com.taobao.auction.ui.view;

import android.view.View;

class PopupNoticeClickListener implements View.OnClickListener {
    final PopupNotice notice;

    PopupNoticeClickListener(PopupNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        PopupNoticeHolder h = (PopupNoticeHolder) v.getTag();
        h.notice.handleAction(v);
        PopupNotice.dismissTask.run();
    }
}
