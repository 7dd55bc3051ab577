/*
 * Provides the Gregorian facts that the calendar grid needs: the leap-year rule, the number of
 * days in a month, and the weekday of a month's first day, numbered from 0 for Sunday. The last
 * day count and weekday computed are kept in fields and returned.
 */
package com.taobao.goods.calendarDialog;

import java.util.Calendar;

public class SpecialCalendar{
    private int daysInMonth = 0;
    private int firstWeekday = 0;

    public boolean isLeapYear(int year){
        // Gregorian rule: a century year is a leap year only if it divides by 400, for example
        // 2000 but not 1900, and any other year is one if it divides by 4.
        if((year % 100 == 0 && year % 400 == 0)||(year % 100 != 0 && year % 4 == 0))
            return true;
        else
            return false;
    }

    public int getDaysInMonth(boolean isLeapyear, int month){
        switch(month){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                if(isLeapyear){
                    daysInMonth = 29;
                }else{
                    daysInMonth = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
        }
        return daysInMonth;
    }

    public int getFirstWeekday(int year, int month){
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so month is lowered by one, and DAY_OF_WEEK starts at 1 for
        // Sunday, so subtracting 1 gives 0 to 6.
        calendar.set(year, month - 1, 1);
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return firstWeekday;
    }
}
