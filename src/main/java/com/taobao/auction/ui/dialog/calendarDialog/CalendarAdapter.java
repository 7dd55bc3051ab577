/*
 * Backs a seven-column month grid. The full constructor shifts today by a month and year offset to
 * get a target month, and showMonth asks SpecialCalendar for that month's length, the weekday of
 * its 1st and the previous month's length. It then sizes the cell array to 28, 35 or 42 and gives
 * every cell a "day.lunarText" label. getView splits each label into a bold day number and a
 * smaller lunar line, and colours it by month, weekend column and today. markDays and clearMarks
 * replace which days show a marker, then redraw.
 */
package com.taobao.auction.ui.dialog.calendarDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.auction.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter
{
	/**
	 * One label per grid cell in row order from the Sunday column; cells before firstWeekday hold
	 * the previous month's last days and cells after the month hold the next month's first days.
	 */
	private String[] dayLabels;
	private int daysInMonth = 0;
	private int firstWeekday = 0;
	private int prevMonthDays = 0;

	private SpecialCalendar calendar = null;
	private LunarCalendar lunarCalendar = null;
	private Resources resources = null;
	private Drawable drawable = null;

	private String yearText = "";
	private String monthText = "";
	private String dayText = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

	/**
	 * Cell of today's date, staying -1 when the shown month is not the current one.
	 */
	private int todayIndex = -1;
	private ArrayList<Integer> markedDays = new ArrayList<Integer>();

	private String year = "";
	private String month = "";

	private String lunarDate = "";
	private String lunarFestival = "";
	private String solarTerm = "";

	private String todayDate = "";
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	private Context context;

	public CalendarAdapter() 
	{
		super();
		// The unpadded "yyyy-M-d" pattern makes these parts match String.valueOf of plain ints in
		// fillDays, so day 9 of month 3 gives "3" and "9".
		todayDate = dateFormat.format(new Date());
		todayYear = todayDate.split("-")[0];
		todayMonth = todayDate.split("-")[1];
		todayDay = todayDate.split("-")[2];
	}

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) 
	{
		this();
		this.context = context;
		calendar = new SpecialCalendar();
		lunarCalendar = new LunarCalendar();
		this.resources = rs;
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		// Normalises month_c + jumpMonth to a year and a month in 1-12. The month sum moves the
		// year on from year_c + jumpYear. Example: month 10 with jumpMonth 14 gives
		// 24, which becomes year_c + 1, month 12. With jumpMonth 5 it gives 15, which becomes
		// year_c + 1, month 3.
		if (stepMonth > 0) 
		{
			if (stepMonth % 12 == 0) 
			{
				stepYear = stepYear + stepMonth / 12 - 1;
				stepMonth = 12;
			}
			else
			{
				stepYear = stepYear + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} 
		else
		{// 假设这里jumpMonth可以为负数
			// For a sum of 0 or below one year is taken off and 12 added to the remainder: month 1
			// with jumpMonth -1 gives 0, which becomes year_c - 1, month 12; jumpMonth -13 gives
			// -12, which becomes year_c - 2, month 12.
			stepYear = stepYear - 1 + stepMonth / 12;
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) 
			{

			}
		}
		yearText = String.valueOf(stepYear);
		monthText = String.valueOf(stepMonth);
		dayText = String.valueOf(day_c);
		showMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
	}

	private void resizeDayList() 
	{
		// Sizes from how many cells firstWeekday + daysInMonth needs: a 31-day month from Friday
		// (5) or a 30-day month from Saturday needs 36, so six rows; a 28-day month from Sunday
		// fills exactly four rows; the rest fit five.
		if ((daysInMonth == 31) && (firstWeekday >= 5) || (daysInMonth == 30) && (firstWeekday == 6)) 
		{
			this.dayLabels = new String[42];
		} 
		else if ((daysInMonth == 28) && (firstWeekday == 0)) 
		{
			this.dayLabels = new String[28];
		} 
		else 
		{
			this.dayLabels = new String[35];
		}
	}

	@Override
	public int getCount() 
	{
		return this.dayLabels.length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(2130903264, null);
		}
		convertView.setBackgroundResource(2130838174);
		TextView dayNumber = (TextView) convertView.findViewById(R.id.datenum);
		View markLayout = convertView.findViewById(R.id.mark_layout);
		String d = dayLabels[position].split("\\.")[0];
		String dv = dayLabels[position].split("\\.")[1];
		SpannableString sp = new SpannableString(d + '\n' + dv);
		sp.setSpan(new StyleSpan(Typeface.BOLD), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, d.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (dv != null || dv != "")
		{
			sp.setSpan(new RelativeSizeSpan(0.75f), d.length() + 1, dayLabels[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		dayNumber.setText(sp);
		// Transparent by default so cells outside the target month show no text; in-month cells
		// turn black, columns 0 and 6 gray, and today red, the last check winning.
		dayNumber.setTextColor(Color.TRANSPARENT);
		// Converts the cell to a day of the month: with firstWeekday 3, cell 3 is day 1 and cell
		// 10 is day 8.
		if (markedDays.contains(position - firstWeekday + 1))
		{
			markLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			markLayout.setVisibility(View.GONE);
		}
		if ((position < daysInMonth + firstWeekday) && (position >= firstWeekday))
		{
			dayNumber.setTextColor(Color.BLACK);
			if (position % 7 == 0 || position % 7 == 6)
			{
				dayNumber.setTextColor(Color.GRAY);
			}
		} 
		else
		{
			markLayout.setBackgroundColor(0);
		}
		if (todayIndex == position)
		{
			dayNumber.setTextColor(Color.RED);
		}
		return convertView;
	}

	public void showMonth(int year, int month) 
	{

		this.daysInMonth = calendar.getDaysInMonth(calendar.isLeapYear(year), month);
		this.firstWeekday = calendar.getFirstWeekday(year, month);
		// resizeDayList must follow these counts because it sizes from them, and fillDays needs
		// the new array.
		this.prevMonthDays = calendar.getDaysInMonth(calendar.isLeapYear(year), month - 1);
		resizeDayList();
		fillDays(year, month);
	}

	private void fillDays(int yearc, int monthc)
	{
		int currentFlagDay = 1;
		for (int i = 0; i < dayLabels.length; i++)
		{
			if (i < firstWeekday)
			{
				// First previous-month day shown: with a 30-day previous month and firstWeekday 3,
				// cells 0 to 2 show 28, 29 and 30.
				int preYearDays = prevMonthDays - firstWeekday + 1;
				String lunarDay = lunarCalendar.getLunarDay(yearc, monthc - 1, preYearDays + i, false);
				dayLabels[i] = (preYearDays + i) + "." + lunarDay;
			} 
			else if (i < firstWeekday + daysInMonth)
			{
				String today = String.valueOf(i - firstWeekday + 1);
				String lunarDay = lunarCalendar.getLunarDay(yearc, monthc, i - firstWeekday + 1, false);
				dayLabels[i] = (i - firstWeekday + 1) + "." + lunarDay;
				if (todayYear.equals(String.valueOf(yearc)) && todayMonth.equals(String.valueOf(monthc)) && todayDay.equals(today))
				{
					todayIndex = i;
				}
				// Rewritten for each in-month cell with the same values, so getYear, getMonth and
				// getYearMonth hold the target month once filling ends.
				setYear(String.valueOf(yearc));
				setMonth(String.valueOf(monthc));
				setLunarDate(lunarCalendar.getLunarDate(yearc));
				setLunarFestival(lunarCalendar.festival == 0 ? "" : String.valueOf(lunarCalendar.festival));
				setSolarTerm(lunarCalendar.getSolarTerm(yearc));
			}
			else
			{
				// Cells after the month count up from 1 as the next month's days.
				String lunarDay = lunarCalendar.getLunarDay(yearc, monthc + 1, currentFlagDay, false);
				dayLabels[i] = currentFlagDay + "." + lunarDay;
				currentFlagDay++;
			}
		}
	}

	/**
	 * counts is indexed by day minus one; each non-zero entry marks that day, so {0, 3, 0, 1}
	 * marks days 2 and 4, replacing any earlier marks.
	 */
	public void markDays(int[] counts) 
	{
		markedDays.clear();
		for (int i = 0; i < counts.length; i++)
		{
			if (counts[i] != 0)
			{
				markedDays.add(i + 1);
			}
		}
		notifyDataSetChanged();
	}
	
	public void clearMarks()
	{
		markedDays.clear();
		notifyDataSetChanged();
	}

	public String getDayLabel(int index)
	{
		return dayLabels[index];
	}

	public int getFirstDayIndex()
	{
		// Both indices carry a +7 that the dialog's click check cancels, leaving firstWeekday to
		// firstWeekday + daysInMonth - 1, the cells of the target month.
		return firstWeekday + 7;
	}

	public int getLastDayIndex()
	{
		return firstWeekday + daysInMonth + 7 - 1;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public String getMonth()
	{
		return month;
	}

	public String getYearMonth()
	{
		// The month has no leading zero, so month 3 yields a value ending in "-3"; the dialog
		// sends this as the month of its notice-count query.
		return this.year + "-" + this.month;
	}

	public void setMonth(String month)
	{
		this.month = month;
	}

	public void setLunarDate(String lunarDate)
	{
		this.lunarDate = lunarDate;
	}

	public void setLunarFestival(String lunarFestival)
	{
		this.lunarFestival = lunarFestival;
	}

	public void setSolarTerm(String solarTerm) 
	{
		this.solarTerm = solarTerm;
	}
}
