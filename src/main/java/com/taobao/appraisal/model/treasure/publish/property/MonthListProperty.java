/*
 * Builds a two-level year and month picker from a start and end date, each given as text ("yyyy"
 * or "yyyy-MM") or as milliseconds. getList yields year labels (the year number plus 年), and
 * getChildList yields month labels (the month plus 月) for each year. Both lists are reversed by
 * default so the newest comes first. Every call first runs prepera, which reparses the dates into
 * the private year and month bounds, so results follow the current field values. When the end year
 * is the current year, its last month is capped at the current month.
 */
package com.taobao.appraisal.model.treasure.publish.property;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import taobao.auction.base.util.StringUtil;

/**
 * 年月属性
 */
public class MonthListProperty extends StringListProperty {

    public String startDate;

    public String endDate;
    
    // 是否反序
    public boolean reverseOrder = true;

    /**
     * Used when startDate is not a 4-character or 6-7 character string; 0 or below means now.
     */
    public long startDateLong;

    public long endDateLong;

    private int startYear;

    private int startMonth;

    private int endYear;

    private int endMonth;
 
    private Date start = null;

    private Date end = null;

    /**
     * Hides the inherited public list, so getList never returns entries placed in that one.
     */
    private List<String> list = new ArrayList<String>();

    private List<List<String>> childList = new ArrayList<List<String>>();

    public MonthListProperty() {

    }

    @Override
    public List<String> getList() {
        prepera();

        list = new ArrayList<String>();
        // Inclusive range; if the start year is after the end year the list is empty.
        for (int i = startYear; i <= endYear; i++) {
            list.add(i + "年");
        }
        if(reverseOrder)
            Collections.reverse(list);
        return list;
    }

    public List<List<String>> getChildList() {
        prepera();

        // Only the size of list is used below, because children are built oldest year first and
        // reversed at the end to line up with the reversed years.
        getList();
        childList = new ArrayList<List<String>>();

        for (int i = 0; i < list.size(); i++) {
            List<String> childSObList = new ArrayList<String>();

            // Start and end in one year give startMonth through endMonth, for example months 3 to
            // 7.
            if (i == 0 && list.size() == 1) {
                for (int j = startMonth; j <= endMonth; j++) {
                    childSObList.add(j + "月");
                }
            } else if (i == 0) {
                // The first of several years runs from the start month to December.
                for (int j = startMonth; j <= 12; j++) {
                    childSObList.add(j + "月");
                }
            } else if (i == (list.size() - 1)) {
                // The last year runs from January to the end month, already capped by prepera.
                for (int j = 1; j <= endMonth; j++) {
                    childSObList.add(j + "月");
                }
            } else {
                // Years in between get all twelve months.
                for (int j = 1; j <= 12; j++) {
                    childSObList.add(j + "月");
                }
            }

            if(reverseOrder)
               Collections.reverse(childSObList);
            
            childList.add(childSObList);
        }
        // For a start of month 11 and an end of month 2 two years later, the lists built are
        // 11-12, 1-12 and 1-2, each reversed, then reordered so the newest year is first.
        if(reverseOrder)
           Collections.reverse(childList);
        
        return childList;
    }

    private void prepera() {
        // If parsing fails on a later call, start or end keeps its value from the previous call,
        // since the fallback below applies only while still null.
        try {
            start = convert(startDate, startDateLong);
            // 结束日期只有年份时，默认设置为12月
            if (0 == endDateLong
                    && StringUtil.isNotBlank(endDate)
                    && endDate.length() == 4) {
                // A four-digit year becomes year-12, which parses as December; the public endDate
                // field keeps this longer form.
                endDate = endDate + "-12";
            }

            end = convert(endDate, endDateLong);

        } catch (Exception e) {
            // With no value yet, a field that did not parse falls back as convert does: the
            // millisecond value, else now.
            if (start == null) {
                start = startDateLong > 0 ? new Date(startDateLong) : new Date();
            }
            if (end == null) {
                end = endDateLong > 0 ? new Date(endDateLong) : new Date();
            }
        }

        // Uses the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        startYear = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 gives 1 to 12.
        startMonth = cal.get(Calendar.MONTH) + 1;

        cal.setTime(end);
        endYear = cal.get(Calendar.YEAR);
        endMonth = cal.get(Calendar.MONTH) + 1;

        cal.setTime(new Date());
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH) + 1;

        // 当结束日期是当前年
        if (nowYear == endYear) {
            // An end month of 12 with a current month of 5 gives 5.
            endMonth = Math.min(endMonth, nowMonth);
        }
    }

    /**
     * Picks a pattern by string length: 4 characters parse as yyyy (January), and 6 or 7 parse as
     * yyyy-MM. Blank, null or any other length falls back to the milliseconds if positive, else
     * now. A string of the right length that does not match its pattern throws ParseException.
     */
    private Date convert(String str, long milliseconds)
            throws ParseException {
        Date date = null;
        SimpleDateFormat sdf = null;

        if (StringUtil.isNotBlank(str) && str.length() == 4) {
            sdf = new SimpleDateFormat("yyyy");
            date = sdf.parse(str);
        } else if (StringUtil.isNotBlank(str) && str.length() > 5
                && str.length() < 8) {
            sdf = new SimpleDateFormat("yyyy-MM");
            date = sdf.parse(str);
        } else {
            if (milliseconds > 0) {
                date = new Date(milliseconds);
            } else {
                date = new Date();
            }
        }
        return date;
    }

}
