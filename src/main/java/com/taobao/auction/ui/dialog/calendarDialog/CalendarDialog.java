/*
 * Shows a month calendar in a frameless dialog near the top of the window. onCreateView builds a
 * GridView backed by a CalendarAdapter for today shifted by the static offsets and puts it in a
 * ViewFlipper. Flings seen by MyGestureListener call showNextMonth or showPreviousMonth, which
 * change monthOffset, build a new grid and adapter, animate to it and drop the old one, then
 * request per-day notice counts that mark days on the new adapter. Tapping a day of the shown
 * month passes a "yyyy-MM-dd" date to the host PreviewHistoryActivity.
 */
package com.taobao.auction.ui.dialog.calendarDialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.auction.R;
import com.taobao.auction.model.notice.NoticeCountManager;
import com.taobao.auction.model.notice.QueryNoticeCountData;
import com.taobao.auction.ui.activity.CategoryFilterActivity;
import com.taobao.auction.ui.activity.PreviewHistoryActivity;
import com.taobao.auction.ui.view.DateIndicator;
import com.taobao.statistic.TBS;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.network.HttpResponse;

public class CalendarDialog extends DialogFragment
{

	/**
	 * Static, so the shown month's distance from today outlives this dialog and a later instance
	 * opens at the same month.
	 */
	public static int monthOffset = 0;
	public static int yearOffset = 0;
	
	private TextView titleView;
	
	private int windowY = 0;
	
	GestureDetector gestureDetector = null;
	CalendarAdapter adapter = null;
	private ViewFlipper flipper = null;
	private GridView gridView = null;
	
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private String todayString = "";
	
	private boolean animationEnabled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}
	
	public void setWindowY(int windowY)
	{
		this.windowY = windowY;
	}
	
	/**
	 * Anchors the window at the top centre, y pixels down; assigning FLAG_NOT_TOUCH_MODAL replaces
	 * the other flags and lets touches outside the window reach what lies behind it.
	 */
	private void applyWindowPosition(int y)
	{
		getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
		wlp.y = y;
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		getDialog().getWindow().setAttributes(wlp);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (animationEnabled)
		{
			getDialog().getWindow().setWindowAnimations(2131296544);
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The cast assumes the host is a PreviewHistoryActivity; its calendar icon is reset and
		// its calendar backdrop hidden before the normal dismissal.
		PreviewHistoryActivity previewHistoryActivity = (PreviewHistoryActivity) getActivity();
    	if (previewHistoryActivity != null)
		{
    		previewHistoryActivity.calendarIcon.setImageResource(2130837730);
    		previewHistoryActivity.findViewById(R.id.calendar_bg).setVisibility(View.GONE);
		}
    	super.onDismiss(dialog);
	}
	
	public void setAnimationEnabled(boolean animationEnabled)
	{
		this.animationEnabled = animationEnabled;
	}
	
	public CalendarAdapter getAdapter()
	{
		return adapter;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		todayString = formatter.format(date);
		// parseInt drops the zero padding of "MM" and "dd", giving the plain numbers
		// CalendarAdapter compares against.
		year = Integer.parseInt(todayString.split("-")[0]);
		month = Integer.parseInt(todayString.split("-")[1]);
		day = Integer.parseInt(todayString.split("-")[2]);
		applyWindowPosition(windowY);
		View view = inflater.inflate(2130903262, null);
		titleView = (TextView) view.findViewById(R.id.title);
		gestureDetector = new GestureDetector(getActivity(), new MyGestureListener(this));
		flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		flipper.removeAllViews();
		adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, year, month, day);
		initGridView();
		gridView.setAdapter(adapter);
		flipper.addView(gridView, 0);
		setTitleText(titleView);
		return view;
	}
	
	/**
	 * Moves monthVar months forward (1 for a month, 12 for a year) by rebuilding the adapter from
	 * today plus the new offset. The new grid goes in after the current one, showNext moves to it
	 * and removeViewAt(0) drops the old one, so the flipper again holds one grid.
	 */
	final void showNextMonth(int currentSelection, int monthVar) 
	{
		initGridView();
		monthOffset += monthVar;
		adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, year, month, day);
		gridView.setAdapter(adapter);
		setTitleText(titleView);
		flipper.addView(gridView, currentSelection + 1);
		if (monthVar > 1)
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968597));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968598));
		}
		else
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968593));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968594));
		}
		flipper.showNext();
		flipper.removeViewAt(0);
		loadNoticeCounts(CategoryFilterActivity.getCategoryKeyword());
	}

	/**
	 * With the old grid at index 0 and the new one at 1, showPrevious wraps round to index 1, so
	 * the new grid is shown before the old one is removed.
	 */
	final void showPreviousMonth(int currentSelection, int monthVar) 
	{
		initGridView();
		monthOffset -= monthVar;
		adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, year, month, day);
		adapter.clearMarks();
		gridView.setAdapter(adapter);
		setTitleText(titleView);
		flipper.addView(gridView, currentSelection + 1);
		if (monthVar > 1)
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968591));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968592));
		}
		else
		{
			flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968595));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), 2130968596));
		}
		flipper.showPrevious();
		flipper.removeViewAt(0);
		loadNoticeCounts(CategoryFilterActivity.getCategoryKeyword());
	}
	
	private void loadNoticeCounts(final String keyword)
	{
		// Captured now, so a response arriving after further flips marks the adapter it was
		// requested for, not the one then shown.
		final CalendarAdapter requestAdapter = getAdapter();
		requestAdapter.clearMarks();
		AsyncTask<Void, Void, HttpResponse> task = new AsyncTask<Void, Void, HttpResponse>()
		{

			@Override
			protected HttpResponse doInBackground(Void... params)
			{
				NoticeCountManager manager = NoticeCountManager.getInstance();
				return manager.queryNoticeCount(requestAdapter.getYearMonth(), keyword);
			}

			@Override
			protected void onPostExecute(HttpResponse httpResponse)
			{
				// On failure the month stays unmarked; on success counts holds one entry per day
				// for markDays.
				if (httpResponse.success)
				{
					requestAdapter.markDays(((QueryNoticeCountData) httpResponse.data).counts);
				}
			}
		};
		task.execute();
	}
	
	public void setTitleText(TextView title) 
	{
		StringBuffer textDate = new StringBuffer();
		// Reads the adapter's year and month, so it must run after the adapter for the shown month
		// is assigned.
		textDate.append(adapter.getYear()).append("年").append(adapter.getMonth()).append("月").append("\t");
		title.setText(textDate);
	}

	private void initGridView() 
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		gridView = new GridView(getActivity());
		gridView.setBackgroundColor(Color.GRAY);
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		if (width == 720 && height == 1280)
		{
			gridView.setColumnWidth(40);
		} 
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(0);
		gridView.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Forwarding touches to the detector is what lets flings on the grid switch
				// months.
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The +7 on both indices cancels in the test below, which accepts only cells of
				// the target month, so taps on neighbouring months' days are ignored.
				int startPosition = adapter.getFirstDayIndex();
				int endPosition = adapter.getLastDayIndex();

				if (startPosition <= position + 7 && position <= endPosition - 7)
				{
					String scheduleDay = adapter.getDayLabel(position).split("\\.")[0];
					String scheduleYear = adapter.getYear();
					String scheduleMonth = adapter.getMonth();
					// Pads day and month to two digits so the date takes the "yyyy-MM-dd" form:
					// day 5 of month 3 gives "03" and "05".
					if (scheduleDay.length() == 1)
					{
						scheduleDay = "0" + scheduleDay;
					}
					if (scheduleMonth.length() == 1)
					{
						scheduleMonth = "0" + scheduleMonth;
					}
					TBS.Page.buttonClicked("选择日期");
					String date = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
					// The chosen date becomes DateIndicator's current day and the activity's date
					// title before the activity refreshes its content.
					DateIndicator.setCurrentDay(date);
					((PreviewHistoryActivity) getActivity()).getDateTitle().setDate(date);
					((PreviewHistoryActivity) getActivity()).refreshView.refresh();
					((PreviewHistoryActivity) getActivity()).getSubject();
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	static class MyGestureListener extends GestureDetector.SimpleOnGestureListener
	{

		final CalendarDialog dialog;
		
		MyGestureListener(CalendarDialog dialog)
		{
			super();
			this.dialog = dialog;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Passing 0 makes each new grid go in at index 1, right after the shown one.
			int gvFlag = 0;
			// A horizontal drag over 120 pixels wins over vertical movement: dragging left goes a
			// month forward, dragging right a month back.
			if (e1.getX() - e2.getX() > 120) 
			{
				dialog.showNextMonth(gvFlag, 1);
				return true;
			} 
			else if (e1.getX() - e2.getX() < -120)
			{
				dialog.showPreviousMonth(gvFlag, 1);
				return true;
			}
			// vertical flings switch by a year but are reported as not consumed
			if (e2.getY() - e1.getY() > 120) 
			{
				// A downward drag over 120 pixels steps 12 months back; the branch below steps 12
				// forward for an upward drag.
				dialog.showPreviousMonth(gvFlag, 12);
			}
			else if (e1.getY() - e2.getY() > 120)
			{
				dialog.showNextMonth(gvFlag, 12);
			}
			return false;
		}
	}
}
