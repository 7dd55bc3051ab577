/*
 * Touch listener that turns a vertical swipe into a click on move_bid_list_button. A swipe up of
 * more than 20 dp acts when the list is not spread, and a swipe down of more than 20 dp acts when
 * it is spread. The moved flag allows one click per gesture and is cleared on release.
 */
package com.taobao.live.ui.activity;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.common.util.dp2px;

class NewLive4TwoActivity$18 implements View.OnTouchListener {
    boolean moved;
    PointF touchDown;
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$18(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case 0: {
                this.touchDown = new PointF(event.getX(), event.getY());
                break;
            }
            case 1: {
                this.moved = false;
                break;
            }
            case 2: {
                // Swiping up expands the bid list, swiping down collapses it
                PointF current = new PointF(event.getX(), event.getY());
                float distance = current.y - this.touchDown.y;
                // Only the direction that changes the current isSpread state fires, so a swipe
                // never clicks the button toward the state it already has.
                if(!this.moved) {
                    if(distance < -dp2px.dpToPx(20.0F) && !this.activity.isSpread) {
                        this.activity.move_bid_list_button.performClick();
                        this.moved = true;
                        break;
                    }
                    if(distance > dp2px.dpToPx(20.0F) && this.activity.isSpread) {
                        this.activity.move_bid_list_button.performClick();
                        this.moved = true;
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning true consumes the events, which keeps move events arriving after the press.
        return true;
    }
}
