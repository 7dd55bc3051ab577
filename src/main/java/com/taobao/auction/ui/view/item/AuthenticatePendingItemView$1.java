/*
 * Swaps the submit button's background while it is pressed. Action code 0 sets the pressed
 * drawable, and codes 1 and 3 restore the normal one.
 */
package com.taobao.auction.ui.view.item;

import android.view.MotionEvent;
import android.view.View;

import com.taobao.auction.R;


class AuthenticatePendingItemView$1 implements View.OnTouchListener {
    final AuthenticatePendingItemView pendingItemView;

    AuthenticatePendingItemView$1(AuthenticatePendingItemView pendingItemView) {
        this.pendingItemView = pendingItemView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == 0) {
            view.setBackgroundResource(R.drawable.pending_button_on);
        } else if (action == 1 || action == 3) {
            view.setBackgroundResource(R.drawable.pending_button);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling, and
        // with it submit, still runs.
        return false;
    }
}
