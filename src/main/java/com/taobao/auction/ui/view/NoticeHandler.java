/*
 * Handles Notice messages on the handler's looper thread. Message 1 shows an action notice unless
 * the init activity is NewMainActivity. Message 3 shows a plain notice only on the target activity
 * while Notice.visible is true. Message 2, sent by NoticeHideTask, closes the window unless it is
 * already dismissed.
 */
package com.taobao.auction.ui.view;

import android.os.Handler;
import android.os.Message;

import com.taobao.auction.ui.activity.NewMainActivity;

final class NoticeHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if (!Notice.getActivityName().equals(NewMainActivity.class.getSimpleName())) {
                    Notice.display(msg.obj.toString());
                }
                break;
            case 2:
                if (!Notice.dismissed) {
                    Notice.popupWindow.dismiss();
                }
                break;
            case 3:
                if (Notice.isCurrentActivity() && Notice.visible) {
                    Notice.display(msg.obj.toString());
                }
                break;
        }
    }
}
