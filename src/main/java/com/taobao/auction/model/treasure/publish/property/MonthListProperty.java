/*
 * Builds year and month options for a two-level picker spanning a start and an end date. prepera
 * turns the startDate and endDate strings (yyyy or yyyy-MM) or their millisecond values into a
 * start year and month and an end year and month. When the end falls in the current year, it caps
 * the end month at today's month. getList returns one "N年" entry per year, and getChildList
 * returns one list of "N月" entries per year. Both are rebuilt on every call and reversed when
 * reverseOrder is set.
 */
package com.taobao.auction.model.treasure.publish.property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;


import taobao.auction.base.util.StringUtil;

/**
 * 月份下拉菜单
 * @ClassName: MonthListProperty
 *
 */
public class MonthListProperty extends StringListProperty{
	/**
	 * Defaults to true, which puts the latest year and month first.
	 */
	public boolean reverseOrder=true;

	public MonthListProperty(){
		super();
		start=null;
		end=null;
		list =new ArrayList<String>();
		childList=new ArrayList<List<String>>();
	}

	public String startDate		;
	public String endDate	;
	public long startDateLong ;
	public long endDateLong ;
	
	private Date start		;
	private Date end		;
	
	private int startYear;
	private int startMonth;
	private int endYear;
	private int endMonth;
	
	
	private List<String> list;
	
	private List<List<String>> childList;
	
	public List<String> getList()
	{
		prepera();	
		list =new ArrayList<String>();
		for(int i=startYear;i<=endYear;++i)
		{
			list.add(i+"年");
		}
		if(reverseOrder)
		{
			Collections.reverse(list);
		}
		return list;
	}
	
	public List<List<String>> getChildList()
	{
		prepera();
		// This refreshes list so the loop below iterates over the years just computed, building
		// one month list per entry.
		getList();
		
		childList=new ArrayList<List<String>>();
		for(int i=0;i<list.size();++i)
		{
			List<String>chdilList=new ArrayList<String>();
			// With a single year, the months run from startMonth to endMonth only; for example,
			// start month 3 and end month 8 give 3月 through 8月.
			if(i==0&&list.size()==1)
			{
				for(int j=startMonth;j<=endMonth;++j)
				{
					chdilList.add(j+"月");
				}
			}
			else
			{
				if(i==0)
				{
					// The first year runs from the start month to December and the last year from
					// January to the end month. For example, start month 11 of year Y and end
					// month 2 of year Y+2 give 11–12, then 1–12, then 1–2.
					for(int j=startMonth;j<=12;++j)
					{
						chdilList.add(j+"月");
					}
				}
				else if(i==list.size()-1)
				{
					for(int j=1;j<=endMonth;++j)
					{
						chdilList.add(j+"月");
					}
				}
				else
				{
					for(int j=1;j<=12;++j)
					{
						chdilList.add(j+"月");
					}	
				}
			}
			if(reverseOrder)
			{
				Collections.reverse(chdilList);
			}
			childList.add(chdilList);
		}
		// The loop treats index 0 as the start year whatever the order of list, so reversing here
		// lines childList up with the reversed year list.
		if(reverseOrder)
		{
			Collections.reverse(childList);
		}
		return childList;
	}
	
	/**
	 * 
	 * @Title: prepera 
	 * @Description: 需要的数据准备
	 */
	private void prepera()
	{
		// On a parse failure start or end keep their previous values; with none yet they fall back
		// to the millisecond value, else now.
		try{
			start=convert(startDate,startDateLong);
			// When no end milliseconds are given and StringUtil.b accepts a four-character
			// endDate, "-12" is appended to that field itself. The end date then parses as
			// December of that year instead of January.
			if(0l==endDateLong)
			{
				if(StringUtil.b((CharSequence) endDate)&&endDate.length()==4)
				{
					endDate+="-12";
				}
			}
			end=convert(endDate,endDateLong);
		}catch (Exception e)
		{
			if(start==null)
			{
				start=startDateLong>0?new Date(startDateLong):new Date();
			}
			if(end==null)
			{
				end=endDateLong>0?new Date(endDateLong):new Date();
			}
			
		}
		Calendar sc=Calendar.getInstance();
		sc.setTime(start);
		startYear=sc.get(Calendar.YEAR);
		// Calendar months are zero-based, so adding 1 gives values from 1 to 12.
		startMonth=sc.get(Calendar.MONTH)+1;
		
		
		Calendar ec=Calendar.getInstance();
		ec.setTime(end);
		endYear=ec.get(Calendar.YEAR);
		int e_month=ec.get(Calendar.MONTH)+1;
		
		Calendar today=Calendar.getInstance();
		today.setTime(new Date());
		int todaymonth=today.get(Calendar.MONTH)+1;
		int todayyear=today.get(Calendar.YEAR);
		
		// For example, an end month of 12 in the current year, checked when today is in month 3,
		// gives an endMonth of 3.
		if(todayyear==endYear)
		{
			endMonth=Math.min(e_month, todaymonth);
		}
		else
		{
			endMonth=e_month;
		}
	}
	
	/**
	 * Picks the parse pattern by length: four characters as yyyy (January of that year), six or
	 * seven as yyyy-MM. Anything else falls back to dateLong when it is positive, otherwise to the
	 * current time. Parse errors propagate to prepera.
	 */
	private Date convert(String date,long dateLong) throws ParseException
	{
		Date resultDate=null;
		if(StringUtil.b((CharSequence) date)&&date.length()==4)
		{
			resultDate=new SimpleDateFormat(
					"yyyy").parse(date);
		}
		else if(StringUtil.b((CharSequence) date)&&date.length()>5&&
				date.length()<8)
		{
			resultDate=new SimpleDateFormat(
					"yyyy-MM").parse(date);
		}
		else
		{
			if(dateLong>0)
			{
				resultDate=new Date(dateLong);
			}
			else
			{
				resultDate=new Date();
			}
		}
		return resultDate;
	}
}
