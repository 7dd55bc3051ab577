/*
 * Touch listener that opens the lot list dialog either on a tap or on a downward drag of more than
 * 5 dp. The moved flag ties one gesture together: it is cleared on press and set once a drag has
 * opened the dialog. Because of that flag, the release that ends the drag does not open the dialog
 * a second time.
 */
package com.taobao.live.ui.activity;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.common.util.dp2px;

class NewLive4TwoActivity$12 implements View.OnTouchListener {
    boolean moved;
    PointF touchDown;
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$12(NewLive4TwoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            // Action 0 is ACTION_DOWN; the press point becomes the origin for the drag distance
            // measured on later moves.
            case 0: {
                this.touchDown = new PointF(event.getX(), event.getY());
                this.moved = false;
                break;
            }
            case 1: {
                if((this.moved) || (this.activity.lotsListDialog.isAdded())) {
                    break;
                }
                this.activity.lotsListDialog.show(this.activity.getFragmentManager(), null);
                break;
            }
            case 2: {
                // A downward drag opens the lot list once per gesture
                PointF current = new PointF(event.getX(), event.getY());
                float distance = current.y - this.touchDown.y;
                if(!this.moved && distance > dp2px.dpToPx(5.0F)) {
                    if(!this.activity.lotsListDialog.isAdded()) {
                        this.activity.lotsListDialog.show(this.activity.getFragmentManager(), null);
                    }
                    this.moved = true;
                }
                break;
            }
            default:
                break;
        }
        // Returning true consumes every event, which keeps the move and up actions of the gesture
        // coming to this listener.
        return true;
    }
}
