/*
 * Builds the cell labels and views for a one-month calendar grid of seven columns, where each cell
 * shows a Gregorian day number above a lunar label. The full constructor first records today's
 * date, then turns a base date plus month and year offsets into a target year and month. It then
 * calls updateMonth, which uses SpecialCalendar for the month length and starting weekday, sizes
 * dayLabels and fills it. getView later renders each cell from dayLabels, markedDays, firstWeekday
 * and todayPosition. Because getYear, getMonth and getYearMonth only hold values after fillDays
 * has run, callers must use the full constructor.
 */
package com.taobao.goods.calendarDialog;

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

import com.taobao.goods.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    private SpecialCalendar specialCalendar = null;
    private LunarCalendar lunarCalendar = null;
    private Resources resources = null;
    private Drawable today = null;
    private String displayYear = "";
    private String displayMonth = "";
    private String displayDay = "";
    private int daysInMonth = 0; // 某月的天数
    private int firstWeekday = 0; // 某天为星期几
    private int daysInPreviousMonth = 0; // 上一个月的天数
    /**
     * One entry per grid cell in the form "day.lunar", with leading cells from the previous month
     * and trailing cells from the next; its length is always 28, 35 or 42.
     */
    private String[] dayLabels;
    /**
     * The pattern has no zero padding, so the split parts compare equal to String.valueOf(month)
     * and String.valueOf(day) in fillDays.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    private Context context;
    private String todayDate = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";
    /**
     * Stays -1 unless the displayed month contains today, so no cell is coloured red.
     */
    private int todayPosition = -1;
    /**
     * Holds day-of-month numbers starting at 1, not grid positions.
     */
    private ArrayList<Integer> markedDays = new ArrayList<>();
    private String year = "";
    private String month = "";
    private String lunarYear = "";
    private String lunarMonth = "";
    private String lunarDay = "";

    public CalendarAdapter() {
        // Splitting the formatted date on "-" yields year, month and day text, for example
        // "2024-3-7" gives "2024", "3" and "7".
        todayDate = dateFormat.format(new Date());
        todayYear = todayDate.split("-")[0];
        todayMonth = todayDate.split("-")[1];
        todayDay = todayDate.split("-")[2];
    }

    /**
     * jumpMonth and jumpYear are offsets from the base date year_c/month_c; day_c is only stored
     * in displayDay.
     */
    public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c){
        this();
        this.context = context;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        this.resources = rs;
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth ;
        // Positive sums wrap into 1..12, for example month 11 plus 2 gives 13, which becomes month
        // 1 of the next year, and 12 stays month 12 of the same year.
        if(stepMonth > 0){
            if(stepMonth%12 == 0){
                stepYear = stepYear + stepMonth/12 - 1 ;
                stepMonth = 12 ;
            }else{
                stepYear = stepYear + stepMonth / 12 ;
                stepMonth = stepMonth % 12 ;
            }
        }else{
            // Zero or negative sums step back, for example 0 becomes month 12 of the previous
            // year, -1 becomes month 11 of the previous year and -12 becomes month 12 two years
            // back.
            stepYear = stepYear - 1 + stepMonth/12 ;
            stepMonth = stepMonth % 12 + 12 ;
            if(stepMonth%12 == 0){

            }
        }
        displayYear = String.valueOf(stepYear);
        displayMonth = String.valueOf(stepMonth);
        displayDay = String.valueOf(day_c);
        updateMonth(Integer.parseInt(displayYear), Integer.parseInt(displayMonth));
    }

    /**
     * The month length and starting weekday must be set before allocateDayLabels and fillDays,
     * because both read those fields.
     */
    public void updateMonth(int year, int month){
        boolean isLeapYear = specialCalendar.isLeapYear(year);  // 是否为闰年
        daysInMonth = specialCalendar.getDaysInMonth(isLeapYear, month);
        firstWeekday = specialCalendar.getFirstWeekday(year, month);
        daysInPreviousMonth = specialCalendar.getDaysInMonth(isLeapYear, month - 1);
        allocateDayLabels();
        fillDays(year, month);
    }

    /**
     * Chooses the fewest seven-day rows that hold the leading blanks plus the month, for example
     * 31 days starting on weekday 5 need 36 cells and so get 42, while a 28-day month starting on
     * Sunday fills exactly 28.
     */
    private void allocateDayLabels(){
        if((daysInMonth == 31  && firstWeekday >= 5) || (daysInMonth == 30  && firstWeekday == 6) ){
            dayLabels = new String[42];
        }else if(daysInMonth == 28  && firstWeekday == 0 ){
            dayLabels = new String[28];
        }else{
            dayLabels = new String[35];
        }
    }

    /**
     * Cells before firstWeekday count backwards from the end of the previous month, cells in the
     * month number from 1, and the remaining cells count 1, 2, ... into the next month.
     */
    private void fillDays(int year, int month){
        int start = 0;
        int end = dayLabels.length;
        int nNextDay = 1;
        for(int i = start; i < end; i++){
            if(i < firstWeekday){
                // For the first cell the day is daysInPreviousMonth - firstWeekday + 1, so with a
                // 30-day previous month and firstWeekday 3 the leading cells read 28, 29 and 30.
                String sNDay = lunarCalendar.getLunarDate(year, (month - 1), daysInPreviousMonth - firstWeekday + 1 + i, false);
                dayLabels[i] = (daysInPreviousMonth - firstWeekday + 1 + i) + "." + sNDay;
            }else if(i < firstWeekday + daysInMonth){
                String sDay = String.valueOf(i - firstWeekday + 1);
                String sNDay = lunarCalendar.getLunarDate(year, month, i - firstWeekday + 1, false);
                dayLabels[i] = (i - firstWeekday + 1) + "." + sNDay;
                // Compares as strings, matching the unpadded parts taken from todayDate.
                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(sDay)) {
                    todayPosition = i;
                }

                // These setters run for every in-month cell, so the stored values come from the
                // last day processed.
                setYear(String.valueOf(year));
                setMonth(String.valueOf(month));
                setLunarYear(lunarCalendar.getLunarYear(year));
                setLunarMonth(lunarCalendar.lunarMonth == 0 ? "" : String.valueOf(lunarCalendar.lunarMonth));
                setLunarDay(lunarCalendar.getLunarDay(year));
            }
            else{
                String sNDay = lunarCalendar.getLunarDate(year, month + 1, nNextDay, false);
                dayLabels[i] = (nNextDay) + "." + sNDay;
                nNextDay++;
            }

        }
    }

    /**
     * Index i of days stands for day i + 1, and only nonzero entries are marked; the grid is then
     * redrawn.
     */
    public void setMarkedDays(int[] days) {
        markedDays.clear();
        for (int i = 0; i < days.length; i++) {
            if (days[i] != 0) {
                markedDays.add(i + 1);
            }
        }
        notifyDataSetChanged();
    }

    public void clearMarkedDays() {
        markedDays.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent){
        // Recycled views keep earlier state, so every attribute below is reset on each call.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_item_goods_calendar_item, null);
        }
        convertView.setBackgroundResource(R.drawable.goods_xml_background_dialog_item);
        TextView tv1 = (TextView)convertView.findViewById(R.id.tvtext);
        View notifyView = convertView.findViewById(R.id.notify);


        // The dot is escaped because split takes a regular expression; part 0 is the day and part
        // 1 is the lunar label.
        String day = dayLabels[position].split("\\.")[0];
        String lunarDay = dayLabels[position].split("\\.")[1];
        SpannableString string = new SpannableString(day + "\n" + lunarDay);
        string.setSpan(new StyleSpan(Typeface.BOLD),0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(1.2f),0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (lunarDay != null || lunarDay != "") {
            // The span ends at the label length, which equals the spanned text length because the
            // "." is replaced by a single "\n".
            string.setSpan(new RelativeSizeSpan(0.75f), day.length() + 1, dayLabels[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv1.setText(string);
        // Transparent is the default, so cells from the previous or next month stay blank unless a
        // later branch recolours them.
        tv1.setTextColor(Color.TRANSPARENT);
        // Converts a grid position to a day of the month, for example position 5 with firstWeekday
        // 3 gives day 3.
        if(markedDays.contains(position - firstWeekday + 1)){
            notifyView.setVisibility(View.VISIBLE);
        }else{
            notifyView.setVisibility(View.GONE);
        }
        if(position < daysInMonth + firstWeekday && position >= firstWeekday){
            tv1.setTextColor(Color.BLACK);
            // Column 0 is Sunday and column 6 is Saturday, because weekday 0 is Sunday.
            if(position%7 == 0 || position%7 == 6) {
                tv1.setTextColor(Color.GRAY);
            }
        }else{
            notifyView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs last so that today's red wins over black or gray.
        if(todayPosition == position){
            tv1.setTextColor(Color.RED);
        }
        return convertView;
    }

    public String getDayLabel(int i) {
        return dayLabels[i];
    }

    /**
     * Both positions are offset by 7, and CalendarDialog undoes the offset when it tests a clicked
     * position.
     */
    public int getFirstDayPosition() {
        return firstWeekday + 7;
    }

    public int getLastDayPosition() {
        return firstWeekday + daysInMonth + 7 - 1;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Gives an unpadded "year-month", for example "2024-3", which is used as the notice-count
     * query key.
     */
    public String getYearMonth() {
        return year + "-" + month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }
}
