/*
 * Keeps a small focus state (idle, focusing, finishing) that decides whether a ring is drawn and
 * in which color. showStart moves to focusing. showSuccess and showFail move to finishing, but
 * only from focusing. clear returns to idle and forgets the position. Each change calls update so
 * the overlay draws again. onDraw places the ring at the set point, or at the centre of the
 * renderer's bounds when no point is set.
 */
package com.taobao.auction.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the focus ring where focusing happens: white while focusing, green on success, red on
 * failure. While blocked it draws nothing.
 */
public class FocusRenderer extends OverlayRenderer implements FocusIndicator {

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FINISHING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private int mState = STATE_IDLE;
    private int mFocusX = -1;
    private int mFocusY = -1;
    private boolean mBlockFocus;

    public FocusRenderer(Context context) {
        // The radius is 36 dp and the stroke 2 dp, both scaled by the screen density; for example,
        // density 3 gives 108 px and 6 px.
        mRadius = (int) (context.getResources().getDisplayMetrics().density * 36);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    public void setBlockFocus(boolean blocked) {
        mBlockFocus = blocked;
        if (blocked) {
            // Blocking also resets the state and the position, so unblocking shows nothing until
            // the next showStart.
            clear();
        }
    }

    /**
     * Moves the ring to (x, y) of the preview.
     */
    public void setFocus(int x, int y) {
        // Does not redraw by itself; the new position shows on the next draw, such as the one
        // triggered by showStart.
        mFocusX = x;
        mFocusY = y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mBlockFocus || mState == STATE_IDLE) {
            return;
        }
        // Negative coordinates mean no point was set, so the ring is drawn at the middle of mLeft
        // to mRight and mTop to mBottom.
        int x = mFocusX < 0 ? (mLeft + mRight) / 2 : mFocusX;
        int y = mFocusY < 0 ? (mTop + mBottom) / 2 : mFocusY;
        canvas.drawCircle(x, y, mRadius, mPaint);
    }

    @Override
    public void showStart() {
        if (mBlockFocus) {
            return;
        }
        mState = STATE_FOCUSING;
        mPaint.setColor(Color.WHITE);
        update();
    }

    @Override
    public void showSuccess(boolean timeout) {
        // A result that arrives with no focus running, for example after clear or while blocked,
        // is ignored.
        if (mState == STATE_FOCUSING) {
            mState = STATE_FINISHING;
            mPaint.setColor(Color.GREEN);
            update();
        }
    }

    @Override
    public void showFail(boolean timeout) {
        if (mState == STATE_FOCUSING) {
            mState = STATE_FINISHING;
            mPaint.setColor(Color.RED);
            update();
        }
    }

    @Override
    public void clear() {
        mState = STATE_IDLE;
        mFocusX = -1;
        // The point is reset, so the next ring drawn without a setFocus call sits at the centre.
        mFocusY = -1;
        update();
    }
}
