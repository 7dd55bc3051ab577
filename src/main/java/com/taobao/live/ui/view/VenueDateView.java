/*
 * Shows the month and day of a venue's date as two zero-padded labels.
 */
package com.taobao.live.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.live.R;
import com.taobao.live.model.livevenue.VenueItem;

import java.util.Calendar;

public class VenueDateView extends PMItemView<VenueItem> {

	private TextView monthText;

	private TextView dayText;

	public VenueDateView(Context context, ViewGroup parent) {
		super(context, LayoutInflater.from(context).inflate(R.layout.live_venue_date_item, parent, false));
		monthText = (TextView) findView(R.id.month_text);
		dayText = (TextView) findView(R.id.day_text);
	}

	@Override
	public void bind(int position, VenueItem item) {
		// Uses the device's default time zone. Both item and item.venue must be non-null.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(item.venue.date);
		// Calendar months start at 0, so March gives 2 + 1 = 3, shown as "03" with the month
		// suffix. Day 5 likewise shows as "05".
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10) {
			monthText.setText("0" + month + "月");
		} else {
			monthText.setText(month + "月");
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			dayText.setText("0" + day);
		} else {
			dayText.setText(String.valueOf(day));
		}
	}

}
