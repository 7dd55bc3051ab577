/*
 * Draws a vertical strip of 27 labels, A to Z then "#", each in an equal-height cell, and reports
 * which label the finger is over. onDraw recomputes cellHeight from the current height, and
 * dispatchTouchEvent divides the touch Y by that value, so touch mapping depends on a prior draw.
 * A down or move over a cell calls onLetterSelected and shows a highlight background. An up clears
 * the background and calls onLetterReleased.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.auction.R;

public class HLetterIndexView extends View {
    /**
     * *列字数
     */
    private float letterCount = 27f;
    /**
     * *文字尺寸放大倍数
     */
    private float textScale = 0.8f;
    /**
     * 每个字的高度
     */
    private float cellHeight;
    private Paint paint;
    private LetterListener listener;
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    float viewWidth;

    public HLetterIndexView(Context con, AttributeSet att) {
        super(con, att);
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(0xff800015);
        // Splits the height evenly, e.g. 540 px / 27 = 20 px per cell; text size is 80% of that.
        cellHeight = getHeight() / letterCount;
        paint.setTextSize(cellHeight * textScale);
        viewWidth = getWidth();
        String letter = null;
        for (int ii = 0; ii < letterCount; ii++) {
            letter = letters[ii];
            // Centers each label horizontally and puts its baseline at (index + 0.8) cells, e.g.
            // 16 px for the first 20 px cell.
            canvas.drawText(letter, (viewWidth - paint.measureText(letter)) / 2, cellHeight * (ii + textScale), paint);
        }
        // Clears the paint so each draw starts from the settings applied above.
        paint.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
            // Integer truncation maps Y to a cell, e.g. Y 45 with 20 px cells gives 2, "C"; a
            // small negative Y also truncates to 0.
            int n = (int) (event.getY() / cellHeight);
            // Indices past the last cell are ignored and fall through without consuming the event.
            if (n >= 0 && n <= 26) {
                String letter = letters[n];
                setPosition(letters[n]);
                this.setBackgroundResource(R.drawable.hletter_bg);
                return true;
            }
        }
        if (MotionEvent.ACTION_UP == event.getAction()) {
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            if (listener != null) {
                listener.onLetterReleased();
            }
        }
        // Up events and out-of-range touches are not consumed.
        return false;
    }

    private void setPosition(String letter) {
        if (listener != null) {
            listener.onLetterSelected(letter);

        }

    }

    public void setLetterListener(LetterListener listener) {
        this.listener = listener;
    }


    Runnable postTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    public interface LetterListener {

        /**
         * 选择字母
         *
         * @param letter
         */
        void onLetterSelected(String letter);

        /**
         * 选择松开
         */
        void onLetterReleased();

    }

}
