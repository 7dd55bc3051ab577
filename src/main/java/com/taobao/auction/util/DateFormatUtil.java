/*
 * Formats dates for display. Shared formatters cover fixed patterns. formatRelativeTime gives a
 * relative label (just now, minutes, hours, days, weeks) for timestamps in the two-digit-year
 * pattern. formatDateLabel gives a today, yesterday or month-day label for epoch milliseconds.
 * Because formatRelativeTime parses with the same pattern getCurrentDateTime produces, those
 * strings round-trip.
 */
package com.taobao.auction.util;

import android.content.Context;
import android.text.format.Time;

import com.taobao.auction.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * This two-digit-year pattern both produces getCurrentDateTime and parses formatRelativeTime
     * input.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    public static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static SimpleDateFormat gmt8DateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        // Fixes this formatter to UTC+8, so dates older than four weeks print in that zone
        // whatever the device zone is.
        gmt8DateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    public static String getCurrentDateTime() {

        return dateTimeFormat.format(new Date());
    }

    public static String formatRelativeTime(Context context, String timestamp) {
        String result = null;
        Date time = null;
        try {
            // A parse failure leaves time null, and the method then returns null.
            time = dateTimeFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (time != null) {
            // Buckets use integer division: 150000 ms gives 2 minutes and 7200000 ms gives 2
            // hours. A timestamp in the future gives a negative duration and lands in just now.
            long duration = System.currentTimeMillis() - time.getTime();

            if (duration < 60000) { // 1 minute
                result = context.getString(R.string.time_just_now);
            } else if (duration < 3600000) { // 1 hour
                result = context.getString(R.string.time_about_min, duration / 60000);
            } else if (duration < 86400000) { // 24 hour
                result = context.getString(R.string.time_about_hours, duration / 3600000);
            } else if (duration < 604800000) { // 1 week
                result = context.getString(R.string.time_about_days, duration / 86400000);
            } else if (duration < 604800000L * 4) { // 4 weeks, 1 month
                result = context.getString(R.string.time_about_weeks, duration / (604800000));
            } else {
                result = gmt8DateTimeFormat.format(time);
            }
        }
        return result;
    }

    public static String formatDateLabel(Context context, long timeMillis) {
        String result;
        Time time = new Time();
        // Time uses the device's default zone, so today and yesterday follow local calendar days.
        time.set(timeMillis);
        int year = time.year;
        int month = time.month;
        int day = time.monthDay;
        long now = System.currentTimeMillis();
        time.set(now);
        if (year == time.year && month == time.month && day == time.monthDay) {
            result = context.getString(R.string.today);
        } else {
            // Yesterday is the calendar day that held the moment 24 hours before now.
            time.set(now - 24 * 60 * 60 * 1000);
            if (year == time.year && month == time.month && day == time.monthDay) {
                result = context.getString(R.string.yesterday);
            } else {
                // Time.month is zero-based, so March (2) is shown as 3.
                result = context.getString(R.string.month_and_day, month + 1, day);
            }
        }
        return result;
    }
}
