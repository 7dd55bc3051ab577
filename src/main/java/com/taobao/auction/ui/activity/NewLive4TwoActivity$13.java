/*
 * Touch listener that opens the bid dialog on a plain tap or on a downward drag, and consumes
 * every event. ACTION_DOWN records the start point and clears moved. ACTION_MOVE measures vertical
 * travel against 5 dp. ACTION_UP opens the dialog only if no drag already opened it.
 */
package com.taobao.auction.ui.activity;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.auction.model.feed.util.DensityUtil;


class NewLive4TwoActivity$13 implements View.OnTouchListener {

    PointF startPoint;
    /**
     * Set by the first drag past the threshold and cleared on ACTION_DOWN, so a dialog that a drag
     * opened is not opened again on release.
     */
    boolean moved;
    final NewLive4TwoActivity activity;

    NewLive4TwoActivity$13(NewLive4TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint = new PointF(event.getX(), event.getY());
                moved = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The isAdded check stops a dialog fragment that is already showing from being
                    // added a second time.
                    if (!NewLive4TwoActivity.getBidDialog(activity).isAdded()) {
                        NewLive4TwoActivity.getBidDialog(activity).show(activity.getFragmentManager(), null);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PointF currentPoint = new PointF(event.getX(), event.getY());
                float y = currentPoint.y - startPoint.y;
                // a downward drag opens the bid dialog once per gesture
                if (!moved && y > DensityUtil.dipToPx(5.0F)) {
                    if (!NewLive4TwoActivity.getBidDialog(activity).isAdded()) {
                        NewLive4TwoActivity.getBidDialog(activity).show(activity.getFragmentManager(), null);
                    }
                    moved = true;
                }
                break;
        }
        return true;
    }
}
