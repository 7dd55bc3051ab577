/*
 * A TextView that counts down to an end time and redraws itself about every 150 ms. setTime stores
 * the end time, display format and clock offset, then restarts a handler loop. Each message calls
 * getTime to format the time left. While time remains it shows that text and schedules the next
 * tick. Once time has run out it calls the listener's onFinish, shows a zeroed display in the
 * chosen format and posts no further message, which ends the loop. stop cancels any pending tick.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppraisalCountdownView extends TextView {
	OnCountdownListener listener;
	private long endTime;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String time = getTime();
			if (time == null) {
				if (listener != null) {
					listener.onFinish();
				}
				if (format == TimeFormat.Hour) {
					setText("00:00:00");
				} else {
					setText("00:00");
				}
			} else {
				setText(time);
				// Posting the next message keeps the loop running; the null branch posts none, so
				// onFinish fires once per setTime.
				sendEmptyMessageDelayed(0, 150);
			}
		}

	};

	public AppraisalCountdownView(Context context) {
		super(context);
		init();
	}

	public AppraisalCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppraisalCountdownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	private long timeOffset;

	TimeFormat format;

	public void setTime(long endTimeParam, TimeFormat format, long timeOffset) {
		this.endTime = endTimeParam;
		this.format = format;
		this.timeOffset = timeOffset;
		// Clearing pending ticks first stops a second loop from starting when setTime is called
		// while one is already running.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	public void stop() {
		handler.removeMessages(0);
	}

	public void setOnCountdownListener(OnCountdownListener listener) {
		this.listener = listener;
	}

	final String getTime() {
		String result = null;
		synchronized (this) {
			long currentTimeMillis = System.currentTimeMillis();
			currentTimeMillis += timeOffset;
			long diff = endTime - currentTimeMillis;
			// A diff of zero or less leaves result null, which the handler treats as finished.
			if (diff > 0) {
				StringBuffer buffer = new StringBuffer();
				// 小时格式时显示小时
				if (format == TimeFormat.Hour) {
					// Example in Hour format: diff 3,725,000 ms gives hour 1 ("01:") and leaves
					// 125,000 ms, so minite is 2 ("02:") and sec is 5 ("05"), giving "01:02:05".
					// In Minute format hours are not removed, so minite can exceed 59.
					int hour = (int) (diff / 3600000);
					if (hour > 0) {
						buffer.append(hour > 9 ? hour : "0" + hour).append(":");
					} else {
						buffer.append("00:");
					}
					diff -= hour * 3600000L;
				}
				int minite = (int) (diff / 60000);
				if (minite > 0) {
					buffer.append(minite > 9 ? minite : "0" + minite).append(
							":");
				} else {
					buffer.append("00:");
				}
				int sec = (int) ((diff - minite * 60000L) / 1000);
				if (sec > 0) {
					buffer.append(sec > 9 ? sec : "0" + sec);
				} else {
					buffer.append("00");
				}
				result = buffer.toString();
			}
		}
		return result;
	}

	public interface OnCountdownListener {
		void onFinish();
	}

	public enum TimeFormat {
		/**
		 * 精确到分，格式:04:41
		 */
		Minute,
		/**
		 * 精确到小时，格式:04:04:41
		 */
		Hour;
	}
}
