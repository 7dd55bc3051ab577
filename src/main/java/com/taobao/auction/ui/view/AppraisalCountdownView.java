/*
 * A TextView that shows a live countdown to an end time. setTime stores the target, format and
 * offset and starts the handler, which calls getTime every 150 ms to render the remaining time and
 * stops once getTime returns null.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;


public class AppraisalCountdownView extends TextView {
    private long endTime;
    private long serverTimeOffset;
    /**
     * Read by the handler to choose the zero text; a null value formats like Minute.
     */
    AppraisalCountdownView$TimeFormat timeFormat;
    AppraisalCountdownView$OnCountdownListener countdownListener;

    private Handler handler = new AppraisalCountdownView$1(this);

    public AppraisalCountdownView(Context context) {
        super(context);
        init();
    }

    public AppraisalCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppraisalCountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public void setTime(long endTime, AppraisalCountdownView$TimeFormat timeFormat, long serverTimeOffset) {
        this.endTime = endTime;
        this.timeFormat = timeFormat;
        this.serverTimeOffset = serverTimeOffset;
        // Clearing pending ticks first keeps only one tick chain alive when setTime is called
        // again.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void cancelCountdown() {
        // Stops further ticks; the finish listener is then never called for this countdown.
        handler.removeMessages(0);
    }

    public void setOnCountdownListener(AppraisalCountdownView$OnCountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /**
     * Remaining ms is endTime minus the current clock minus serverTimeOffset, and the result is
     * null when that is zero or less. Example in Hour format with 3,725,000 ms left: hour 1 gives
     * "01:", the 125,000 ms left give minute 2 and "02:", and the last 5,000 ms give second 5, so
     * the text is "01:02:05". In Minute format minutes are not capped, so the same value gives
     * "62:05". Leftover under one second is dropped, so the last 999 ms still show zeros.
     */
    final synchronized String getTime() {
        long intervalMillis = endTime - System.currentTimeMillis() - serverTimeOffset;
        if (intervalMillis > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            if (timeFormat == AppraisalCountdownView$TimeFormat.Hour) {
                int hour = (int) (intervalMillis / (1000 * 60 * 60));
                if (hour > 0) {
                    stringBuffer.append((hour > 9 ? hour : "0"+hour)).append(":");
                } else {
                    stringBuffer.append("00:");
                }
                intervalMillis = intervalMillis - hour * (1000L * 60 * 60);
            }
            int minute = (int) (intervalMillis / (1000 * 60));
            if (minute > 0) {
                stringBuffer.append((minute > 9 ? minute : "0"+ minute)).append(":");
            } else {
                stringBuffer.append("00:");
            }
            intervalMillis = intervalMillis - minute * (1000L * 60);
            int second = (int) (intervalMillis / 1000);
            if (second > 0) {
                stringBuffer.append(second > 9 ? second : "0" + second);
            } else {
                stringBuffer.append("00");
            }
            return stringBuffer.toString();
        } else {
            return null;
        }
    }
}
