/*
 * Supplies leap years, month lengths and the weekday of a month's 1st to CalendarAdapter.
 */
package com.taobao.auction.ui.dialog.calendarDialog;

import java.util.Calendar;

public class SpecialCalendar
{

	private int daysInMonth = 0;
	private int firstWeekday = 0;

	public boolean isLeapYear(int year)
	{
		// Gregorian rule: 2000 is leap, 1900 is not.
		return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}

	public int getDaysInMonth(boolean isLeapyear, int month)
	{
		switch (month)
		{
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
			daysInMonth = isLeapyear == true ? 29 : 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		}
		// A month outside 1-12 matches no case and returns the previous call's value.
		return daysInMonth;
	}

	public int getFirstWeekday(int year, int month) 
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, 1);
		// Calendar months are 0-based and DAY_OF_WEEK runs 1 (Sunday) to 7, so this gives 0 for
		// Sunday to 6 for Saturday.
		firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
}
