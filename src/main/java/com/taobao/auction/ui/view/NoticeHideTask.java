/*
 * Timer task that, when fired, asks Notice's handler to close a notice still marked as shown, then
 * cancels its own timer so the thread ends.
 */
package com.taobao.auction.ui.view;

import java.util.Timer;
import java.util.TimerTask;

final class NoticeHideTask extends TimerTask {
    final Timer timer;

    NoticeHideTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (!Notice.dismissed) {
            Notice.handler.sendEmptyMessage(2);
            timer.cancel();
        } else {
            timer.cancel();
            cancel();
        }
    }
}
