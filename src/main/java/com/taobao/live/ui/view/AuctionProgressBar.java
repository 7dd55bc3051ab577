/*
 * Draws entirely in onDraw from the lot count, the focus position, the marked positions and one
 * picked mark index; the setters only store values and invalidate. Drawing order matters: the
 * track comes first, then the progress line, then the deposit dots, and last the focus dot, which
 * covers a deposit dot at the same lot.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of the live album over its lots: the track is filled up to the lot on auction (the
 * focus), and a dot marks each lot the user has paid the deposit for. One of those dots can be
 * picked out (the deposited lot the user is looking at).
 */
public class AuctionProgressBar extends View {
    private static final int COLOR_TRACK = 0x66ffffff;
    private static final int COLOR_PROGRESS = 0xffff4a4a;
    private static final int COLOR_MARK = 0xff2fc27a;
    private static final int COLOR_FOCUS_MARK = 0xffffffff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lotsCount;
    /**
     * -1 means no lot is on auction, so neither the progress line nor the focus dot is drawn.
     */
    private int focusPosition = -1;
    private final List<Integer> markedPositions = new ArrayList<Integer>();
    /**
     * An index into markedPositions, not a lot position; updateFocusAndProgress resets it because
     * the list it indexes changes.
     */
    private int focusMark = -1;

    public AuctionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLotsCount(int lotsCount) {
        this.lotsCount = lotsCount;
        invalidate();
    }

    /**
     * @param positions index 0 is the position of the lot on auction, the others are the
     *                  positions of the deposited lots
     */
    public void updateFocusAndProgress(List<Integer> positions) {
        markedPositions.clear();
        focusPosition = -1;
        if (positions != null && !positions.isEmpty()) {
            focusPosition = positions.get(0);
            markedPositions.addAll(positions.subList(1, positions.size()));
        }
        focusMark = -1;
        invalidate();
    }

    /**
     * @param markIndex index among the deposited lots to pick out; a negative one picks none
     */
    public void updateFocus(int markIndex) {
        focusMark = markIndex;
        invalidate();
    }

    /**
     * Lots are spaced evenly from the left end to the right end. With 5 lots and width 200,
     * position 2 sits at left + 100; with one lot everything sits at left, which also avoids
     * dividing by zero.
     */
    private float xOf(int position, float left, float width) {
        if (lotsCount <= 1) {
            return left;
        }
        return left + width * position / (lotsCount - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        float left = getPaddingLeft() + radius;
        // Insetting both ends by the radius keeps the end dots, up to half the height across,
        // inside the view.
        float width = getWidth() - getPaddingRight() - radius - left;
        float centerY = getHeight() / 2f;
        // The line is a quarter of the view's height thick.
        paint.setStrokeWidth(radius / 2f);
        paint.setColor(COLOR_TRACK);
        canvas.drawLine(left, centerY, left + width, centerY, paint);
        // With no lots only the bare track is drawn.
        if (lotsCount <= 0) {
            return;
        }
        if (focusPosition >= 0) {
            paint.setColor(COLOR_PROGRESS);
            canvas.drawLine(left, centerY, xOf(focusPosition, left, width), centerY, paint);
        }
        for (int i = 0; i < markedPositions.size(); i++) {
            // The picked deposit dot is drawn in white at full radius, and the others in green at
            // 0.6 of the radius.
            paint.setColor(i == focusMark ? COLOR_FOCUS_MARK : COLOR_MARK);
            canvas.drawCircle(xOf(markedPositions.get(i), left, width), centerY,
                    i == focusMark ? radius : radius * 0.6f, paint);
        }
        if (focusPosition >= 0) {
            paint.setColor(COLOR_PROGRESS);
            // The focus dot, at 0.8 of the radius, is drawn last so it sits on top.
            canvas.drawCircle(xOf(focusPosition, left, width), centerY, radius * 0.8f, paint);
        }
    }
}
