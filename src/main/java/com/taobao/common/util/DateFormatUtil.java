/*
 * Shared SimpleDateFormat instances plus two label builders. formatRelative parses a yy-MM-dd
 * HH:mm:ss string in the device time zone and describes its age as just now, minutes, hours, days
 * or weeks ago. Past 28 days it falls back to the full date-time printed in GMT+8. formatDayLabel
 * compares a timestamp's calendar date in the device zone with today and yesterday, otherwise
 * giving month and day.
 */
package com.taobao.common.util;

import android.content.Context;
import android.text.format.Time;

import com.taobao.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * 时间格式化工具类
 */
public class DateFormatUtil {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    public static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

    public static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Same object as dateTimeFormat under a second name, so any change to one affects both.
     */
    public static SimpleDateFormat DATE_TIME_FORMAT = dateTimeFormat;
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm分ss秒", Locale.CHINA);
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /**
     * Locale.US with a fixed GMT+8 zone, set in the static block, makes the fallback output
     * independent of device settings.
     */
    public static SimpleDateFormat gmt8DateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        gmt8DateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    }

    public static String formatNow() {
        return shortDateTimeFormat.format(new Date());
    }

    /**
     * 时间转成相对时间展示，如 X小时前
     *
     * @param datetime 格式为 yy-MM-dd HH:mm:ss 的时间
     */
    public static String formatRelative(Context ctx, String datetime) {
        Date date = null;
        try {
            // An unparsable string only logs the stack trace, so the method returns null.
            date = shortDateTimeFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            // Example: a time 90 minutes ago gives diff 5,400,000 ms, which lands in the hours
            // bucket with 5,400,000 / 3,600,000 = 1. A future time gives a negative diff and
            // counts as just now.
            long diff = System.currentTimeMillis() - date.getTime();
            if (diff < 1000 * 60) {
                return ctx.getString(R.string.common_time_just_now);

            } else if (diff < 1000 * 60 * 60) {
                return ctx.getString(R.string.common_time_x_minutes_ago, diff / (1000 * 60));

            } else if (diff < 1000 * 60 * 60 * 24) {
                return ctx.getString(R.string.common_time_x_hours_ago, diff / (1000 * 60 * 60));

            } else if (diff < 1000 * 60 * 60 * 24 * 7) {
                return ctx.getString(R.string.common_time_x_days_ago, diff / (1000 * 60 * 60 * 24));

            } else if (diff < 1000L * 60 * 60 * 24 * 28) {
                return ctx.getString(R.string.common_time_x_weeks_ago, diff / (1000 * 60 * 60 * 24 * 7));

            } else {
                return gmt8DateTimeFormat.format(date);
            }
        }
        return null;
    }

    public static String formatDayLabel(Context ctx, long timeMillis) {
        String result;

        Time t = new Time();
        // Time fields are in the device's default time zone. The variable day actually holds the
        // year.
        t.set(timeMillis);
        int day = t.year;
        int month = t.month;
        int d = t.monthDay;

        long now = System.currentTimeMillis();
        t.set(now);
        if (day == t.year && month == t.month && d == t.monthDay) {
            result = ctx.getString(R.string.common_date_today);
        } else {
            // Yesterday is found by stepping back exactly 24 hours from now and comparing year,
            // month and day.
            t.set(now - 1000 * 60 * 60 * 24);
            if (day == t.year && month == t.month && d == t.monthDay) {
                result = ctx.getString(R.string.common_date_yesterday);
            } else {
                // Time.month is 0-based, so 1 is added for display.
                result = ctx.getString(R.string.common_date_month_day, month + 1, d);
            }
        }

        return result;
    }
}
