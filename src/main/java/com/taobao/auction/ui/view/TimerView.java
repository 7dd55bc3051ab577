/*
 * A countdown badge for a timed event. show maps the start and end times onto one of five states,
 * sets the state icon and text colour, and either writes a day and clock label or starts a ticking
 * countdown. Within half an hour of the next boundary, startTimer runs a CountDownTimer at once;
 * farther out, it posts a runnable that begins a half-hour countdown when that window opens. show
 * calls cancel before starting a new timer, so only one timer and one posted runnable are live.
 * getFormatDate is a static variant that returns text only.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.util.DateFormatUtil;
import com.taobao.subscribe.R;

import java.text.ParseException;
import java.util.Date;

import taobao.auction.base.util.L;

public class TimerView extends FrameLayout {

    /**
     * 距离开始，该状态的时间距离
     */
    private static final int STATE_BEFORE = 0;

    /**
     * 即将开始，距离开始的倒计时
     */
    private static final int STATE_BEFORE_COUNT = 1;

    /**
     * 距离结束。该状态的时间距离结束
     */
    private static final int STATE_RUNNING = 2;

    /**
     * 即将结束，距离结束的倒计时
     */
    private static final int STATE_RUNNING_COUNT = 3;

    /**
     * 已结束，活动已结束
     */
    private static final int STATE_END = 4;

    /**
     * 半个小时的毫秒数
     */
    private static final int HALF_HOUR = 30 * 60 * 1000;

    /**
     * The running countdown, replaced on each start and stopped by cancel.
     */
    CountDownTimer         countDownTimer;

    TextView               startText;

    /**
     * 时间显示
     */
    TextView               timeText;

    private Context        context;

    private ImageView      stateImage;

    /**
     * One of the STATE_* values, set by show and read by updateState and startTimer.
     */
    private int            state;

    public TimerView(Context context) {
        super(context);
        initViews(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates the timer layout into this frame so the lookups below find its views.
        LayoutInflater.from(getContext()).inflate(com.taobao.auction.R.layout.view_timer, this);
        stateImage = (ImageView) findViewById(R.id.time_state_bg);
        startText = (TextView) findViewById(R.id.start_text);
        timeText = (TextView) findViewById(R.id.time_text);
    }

    /**
     * 用于设置开始时间、结束时间
     *
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param timeAdvanced 时间提前量
     */
    public void show(String startDate, String endDate, long timeAdvanced) {
        // Any parse failure is caught and logged, and the view is left as it was.
        try {
            long startTime = DateFormatUtil.dateTimeFormat.parse(startDate).getTime();
            long endTime = DateFormatUtil.dateTimeFormat.parse(endDate).getTime();
            show(startTime, endTime, timeAdvanced);
        } catch (Exception ex) {
            L.e(TimerView.class.getSimpleName(), "时间转化异常");
        }
    }

    /**
     * 用于设置开始时间、结束时间，时间戳
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param timeAdvanced 时间提前量
     */
    public void show(long startTime, long endTime, long timeAdvanced) {
        String startTip = "";
        String countTip = "";
        startText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        // timeAdvanced is added to the device clock, so every comparison below uses the shifted
        // time.
        long nowTime = System.currentTimeMillis() + timeAdvanced;
        // HALF_HOUR is 1,800,000 ms. With the start two hours ahead, this branch shows a day label
        // and the start clock time. Taken together the branches cover every ordering of the three
        // times, so state is reassigned on every call.
        if (startTime - nowTime > HALF_HOUR) {
            state = STATE_BEFORE;
            startTip = formatDayLabel(startTime, nowTime);
            countTip = formatDate(startTime) + "开始";
        } else if (startTime - nowTime <= HALF_HOUR && startTime >= nowTime) {
            state = STATE_BEFORE_COUNT;
        } else if (startTime < nowTime && endTime - nowTime > HALF_HOUR) {
            state = STATE_RUNNING;
            startTip = formatDayLabel(endTime, nowTime);
            countTip = formatDate(endTime) + "结束";
        } else if (startTime < nowTime && endTime - nowTime <= HALF_HOUR && endTime >= nowTime) {
            state = STATE_RUNNING_COUNT;
        } else if (endTime < nowTime) {
            state = STATE_END;
            startText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        }
        // Stops any earlier countdown or pending start before the new state is applied.
        cancel();
        updateState();

        if (state != STATE_END) {
            startText.setText(startTip);
            timeText.setText(countTip);
            startTimer(startTime, endTime, nowTime, state);
        }
    }

    /**
     * Unlike show, this parses with the short date-time pattern and lets a parse error reach the
     * caller.
     */
    public static String getFormatDate(String startDate, String endDate, long timeAdvanced) throws ParseException {
        long startTime = DateFormatUtil.shortDateTimeFormat.parse(startDate).getTime();
        long endTime = DateFormatUtil.shortDateTimeFormat.parse(endDate).getTime();
        long nowTime = System.currentTimeMillis() + timeAdvanced;
        if (nowTime < startTime) {
            return DateFormatUtil.dateTimeFormat.format(startTime) + " 开始";
        } else if (nowTime > endTime) {
            return "已结束";
        } else {
            return formatRemaining(endTime, nowTime);
        }
    }

    /**
     * Whole seconds are split into days, hours and minutes; 90,061 s gives 1, 1 and 1, so the
     * result is "距结束 1天1时1分".
     */
    private static String formatRemaining(long endTime, long nowTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("距结束 ");
        long t = (endTime - nowTime) / 1000;
        long d = t / (24 * 3600);
        long h = (t % (24 * 3600)) / 3600;
        long m = (t % 3600) / 60;
        if (d > 0) {
            sb.append(d);
            sb.append("天");
        }
        if (h > 0) {
            sb.append(h);
            sb.append("时");
        } else if (h == 0 && d > 0) {
            sb.append("0时");
        }
        if (m > 0) {
            sb.append(m);
            sb.append("分");
        } else if (m == 0 && (h > 0 || d > 0)) {
            sb.append("0分");
        }
        return sb.toString();
    }

    /**
     * Either member may be null; each is cleared only if present, so calling this with nothing
     * running does nothing.
     */
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (pendingStart != null) {
            removeCallbacks(pendingStart);
        }
    }

    private void updateState() {
        // Before-states get green text and running states red; the end state only changes the
        // icon, because its texts are hidden.
        if (state == STATE_BEFORE || state == STATE_BEFORE_COUNT) {
            stateImage.setBackgroundResource(com.taobao.qr.R.mipmap.common_time_status_before);
            timeText.setTextColor(0xFF079A00);
        } else if (state == STATE_RUNNING || state == STATE_RUNNING_COUNT) {
            stateImage.setBackgroundResource(com.taobao.qr.R.mipmap.common_time_status_now);
            timeText.setTextColor(0xFFFF0000);
        } else if (state == STATE_END) {
            stateImage.setBackgroundResource(com.taobao.qr.R.mipmap.common_time_status_end);
        }
    }

    /**
     * Compares the calendar day of time with today and with 24 hours from now, returning the today
     * or tomorrow string, or else a month and day label.
     */
    private String formatDayLabel(long time, long nowTime) {
        Time time1 = new Time();
        time1.set(time);
        int y = time1.year;
        int m = time1.month;
        int d = time1.monthDay;
        time1.set(nowTime);
        String label;
        if (y == time1.year && m == time1.month && d == time1.monthDay) {
            label = context.getString(com.taobao.auction.R.string.timer_today);
        } else {
            // Tomorrow is found by moving the current time forward 24 hours rather than by
            // incrementing the day field.
            time1.set(nowTime + 24 * 60 * 60 * 1000);
            if (y == time1.year && m == time1.month && d == time1.monthDay) {
                label = context.getString(com.taobao.auction.R.string.timer_tomorrow);
            } else {
                label = DateFormatUtil.monthDayFormat.format(new Date(time));
            }
        }
        return label;
    }

    private String formatDate(long time) {
        return DateFormatUtil.timeFormat.format(new Date(time));
    }

    /**
     * The delayed starter posted by startTimer, kept so that cancel can remove it.
     */
    private Runnable pendingStart;

    /**
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param nowTime 当前时间
     * @param state 状态
     */
    public void startTimer(long startTime, long endTime, long nowTime, int state) {
        String tipText;
        // Before the start, the countdown targets startTime by reusing endTime; the end state
        // returns without a timer.
        if (state == STATE_BEFORE || state == STATE_BEFORE_COUNT) {
            tipText = "距开始";
            endTime = startTime;
        } else if (state == STATE_RUNNING || state == STATE_RUNNING_COUNT) {
            tipText = "距结束";
        } else {
            return;
        }
        //这个时间是需要计时的剩余时间，单位毫秒
        long continueMs = (endTime - HALF_HOUR) - nowTime;
        // Already inside the window, the countdown covers the real time left, for example 12
        // minutes, ticking every second.
        if (continueMs < 0) {
            startText.setText(tipText);
            timeText.requestLayout();
            //直接倒计时
            countDownTimer = new CountDownTimer(endTime - nowTime, 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    timeText.setText(DateFormatUtil.minuteSecondFormat.format(new Date(millisUntilFinished)));
                }

                @Override public void onFinish() {
                    timeText.setText("00分00秒");
                }
            };
            countDownTimer.start();
        } else {
            //提前半小时开始倒计时
            pendingStart = new Runnable() {
                @Override public void run() {
                    startText.setText(tipText);
                    countDownTimer = new CountDownTimer(HALF_HOUR, 1000) {
                        @Override public void onTick(long millisUntilFinished) {
                            timeText.setText(DateFormatUtil.minuteSecondFormat.format(new Date(millisUntilFinished)));
                        }

                        @Override public void onFinish() {
                            timeText.setText("00分00秒");
                        }
                    };
                    countDownTimer.start();
                }
            };
            // Posted on this view's handler, so removeCallbacks in cancel can drop it before it
            // fires.
            postDelayed(pendingStart, continueMs);
        }
    }
}
