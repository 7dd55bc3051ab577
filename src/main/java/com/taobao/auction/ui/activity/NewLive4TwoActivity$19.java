/*
 * Touch listener that turns vertical swipes on the bid list into expand or collapse by clicking
 * the toggle view, so the click handler's rules still apply. It consumes every event, records the
 * start point on ACTION_DOWN, compares travel against 20 dp on ACTION_MOVE, and fires at most one
 * toggle per gesture.
 */
package com.taobao.auction.ui.activity;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.auction.model.feed.util.DensityUtil;


class NewLive4TwoActivity$19 implements View.OnTouchListener {

    PointF startPoint;
    boolean moved;
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$19(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // moved is reset here on ACTION_UP rather than on ACTION_DOWN, so the next gesture
                // starts able to toggle again.
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                PointF currentPoint = new PointF(event.getX(), event.getY());
                float y = currentPoint.y - startPoint.y;
                // swipe up expands the list, swipe down collapses it
                if (!moved) {
                    // y is negative for upward travel; at 1 px per dp, a move of -25 px passes -20
                    // and expands a collapsed list.
                    if (y < -DensityUtil.dipToPx(20.0F) && !NewLive4TwoActivity.isExpanded(activity)) {
                        NewLive4TwoActivity.getIvExpandToggle(activity).performClick();
                        moved = true;
                    } else if (y > DensityUtil.dipToPx(20.0F) && NewLive4TwoActivity.isExpanded(activity)) {
                        NewLive4TwoActivity.getIvExpandToggle(activity).performClick();
                        moved = true;
                    }
                }
                break;
        }
        return true;
    }
}
