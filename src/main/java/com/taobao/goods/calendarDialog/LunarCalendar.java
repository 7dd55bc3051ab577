/*
 * Each getLunarDate call converts through a fresh ChineseCalendar and stores the lunar month, day
 * and cycle year in fields. getLunarYear and getLunarDay only read those fields, so their results
 * belong to the most recent getLunarDate call. Their year argument matters only to getLunarYear,
 * and only before any call to getLunarDate.
 */
package com.taobao.goods.calendarDialog;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Lunar (Chinese) calendar text for the cells of CalendarAdapter, computed with Android's ICU
 * ChineseCalendar. getLunarDate takes a Gregorian year, a month 1..12 (0 and 13 roll into the
 * neighbouring year) and a day, and gives the lunar day ("初二", ...) or, on the first day of a
 * lunar month, the month's name ("正月", "闰四月", ...). The lunar year, month and day of the last
 * date asked for stay readable.
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /** Lunar month (1..12) of the last date asked for; 0 before any. */
    public int lunarMonth = 0;
    private int lunarDay = 0;
    private int cycleYear = 0;

    public String getLunarDate(int year, int month, int day, boolean unused) {
        ChineseCalendar lunar = new ChineseCalendar();
        // GregorianCalendar months are 0-based, hence month - 1.
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
        // ICU's lunar MONTH is 0-based, and a leap month keeps its ordinary number with
        // IS_LEAP_MONTH set.
        lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // ICU's lunar YEAR counts 1 to 60 within the sixty-year cycle.
        cycleYear = lunar.get(ChineseCalendar.YEAR);
        if (lunarDay == 1) {
            return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunarMonth - 1] + "月";
        }
        return dayName(lunarDay);
    }

    /** The stem-branch name of the lunar year of the last date asked for. */
    public String getLunarYear(int year) {
        // Cycle year 41 gives index 40, so stem 40 % 10 = 0 and branch 40 % 12 = 4. Before any
        // call, Gregorian 1984 gives index 1980, with stem 0 and branch 0.
        int index = cycleYear == 0 ? year - 4 : cycleYear - 1;
        // Adding the modulus before taking it again keeps the indexes non-negative when index is
        // negative.
        return STEMS[((index % 10) + 10) % 10] + BRANCHES[((index % 12) + 12) % 12];
    }

    /** The lunar day of the last date asked for. */
    public String getLunarDay(int year) {
        return lunarDay == 0 ? "" : dayName(lunarDay);
    }

    private static String dayName(int day) {
        // Days 10, 20 and 30 need their own names because day % 10 is 0, which would index
        // DIGITS[-1]; day 23 otherwise gives TENS[2] + DIGITS[2].
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return TENS[day / 10] + DIGITS[(day % 10) - 1];
    }
}
