/*
 * Shows a row of five day cells. A tap highlights the tapped cell and has the hosting
 * PreviewHistoryActivity query and refresh for that cell's date. The adapter, the selected cell
 * and the current-day string are static, so all instances share them, and setCurrentDay fills the
 * adapter of whichever indicator was built last. Each cell's view tag holds its yyyy-MM-dd date;
 * getView sets it and onItemClick reads it back.
 */
package com.taobao.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.goods.R;
import com.taobao.goods.activity.PreviewHistoryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import taobao.auction.base.util.PMAnalytics;

public class DateIndicator extends GridView implements
		AdapterView.OnItemClickListener {

	/**
	 * Current date as yyyy-MM-dd, written whenever a DateAdapter is built. A cell with this date
	 * is labelled 今天 instead of a day number.
	 */
	public static String today;

	public static String tomorrow;

	private static int selectedColor = Color.argb(0xff, 0xd2, 0, 0);

	/**
	 * Cell drawn as selected. getView sets it for position 2 and onItemClick sets it on a tap; on
	 * the next tap it goes back to black text and a white footer.
	 */
	private static View selectedView;

	private static DateAdapter adapter;

	private Context context;

	public DateIndicator(Context context) {
		super(context);
		init(context);
	}

	public DateIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DateIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context c) {
		this.context = c;
		adapter = new DateAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	/**
	 * Needs an indicator to exist first, because it fills the static adapter. Cells start two days
	 * before the given date, so for day D they are D-2 through D+2 and D sits at position 2, the
	 * cell getView highlights. An unparsable date falls back to now.
	 */
	public static void setCurrentDay(String today) {

		adapter.labels.clear();
		adapter.dates.clear();

		SimpleDateFormat dayFormat = new SimpleDateFormat("dd日");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Date currentDate;
		try {
			currentDate = dateFormat.parse(today);
		} catch (ParseException e) {
			e.printStackTrace();
			currentDate = new Date();
		}
		Calendar calendar = new GregorianCalendar();

		calendar.setTime(currentDate);

		calendar.add(GregorianCalendar.DAY_OF_MONTH, -2);
		for (int i = 0; i < 5; i++) {

			Date date = calendar.getTime();
			String day = dayFormat.format(date);
			String d = dateFormat.format(date);
			// Compares against the date captured when the adapter was built, not against the
			// argument.
			if (d.equals(DateIndicator.today)) {
				day = "今天";
			}
			adapter.labels.add(day);
			adapter.dates.add(d);

			calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int position,
			long id) {
		if (selectedView != null) {
			TextView v_date = (TextView) selectedView
					.findViewById(R.id.goods_menu_date);
			v_date.setTextColor(Color.BLACK);
			selectedView.findViewById(R.id.footer).setBackgroundColor(
					Color.WHITE);
		}
		TextView v_date = (TextView) view.findViewById(R.id.goods_menu_date);
		v_date.setTextColor(selectedColor);
		view.findViewById(R.id.footer).setBackgroundColor(selectedColor);
		// The next tap restores this cell. The context must be a PreviewHistoryActivity; it gets
		// the tag date as its query and then refreshes.
		selectedView = view;

		((PreviewHistoryActivity)context).getAdapter().setQuery(view.getTag().toString());

		((PreviewHistoryActivity)context).refreshableView.autoRefresh();
		
		PMAnalytics.trackButtonClick("选择日期");
	}

	class DateAdapter extends BaseAdapter {

		List<String> labels = new ArrayList<String>();

		List<String> dates = new ArrayList<String>();

		/**
		 * Starts one day before today, so the first cells are yesterday, 今天 and the next three
		 * days, with tomorrow at position 2.
		 */
		DateAdapter() {
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd日");
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

			today = dateFormat.format(new Date());

			Date currentDate = new Date();
			Calendar calendar = new GregorianCalendar();

			calendar.setTime(currentDate);

			calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
			for (int i = 0; i < 5; i++) {

				Date date = calendar.getTime();
				String day = dayFormat.format(date);
				String d = dateFormat.format(date);
				if (d.equals(today)) {
					day = "今天";
				}
				labels.add(day);
				dates.add(d);

				calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}
		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.goods_item_goods_menu_date, null);
			}
			View footer = convertView.findViewById(R.id.footer);
			TextView v_date = (TextView) convertView
					.findViewById(R.id.goods_menu_date);

			// Position 2 is highlighted on every bind. After notifyDataSetChanged the highlight
			// returns there, and a tapped cell is drawn black again when it is rebound.
			if (position == 2) {
				v_date.setTextColor(selectedColor);
				footer.setBackgroundColor(selectedColor);
				selectedView = convertView;
			} else {
				v_date.setTextColor(Color.BLACK);
				footer.setBackgroundColor(Color.WHITE);
			}
			v_date.setText(labels.get(position));
			convertView.setTag(dates.get(position));

			return convertView;
		}
	}
}
