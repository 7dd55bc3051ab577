/*
 * Shows a venue's date as a zero-padded month with a month suffix and a zero-padded day of month.
 * The date comes from item.venue.date, read in the device's default time zone. Unlike the other
 * rows, it inflates against the parent without attaching, so the parent's layout params apply.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.livevenue.VenueItem;

import java.util.Calendar;

public class VenueDateView extends BaseAppraisalItemView {

    private TextView monthView;
    private TextView dayView;

    @Override
    public void bind(int position, Object data) {
        bindItem(position, (VenueItem) data);
    }

    public VenueDateView(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_venue_date_item, parent, false));

        monthView = (TextView) findView(R.id.textview_month);
        dayView = (TextView) findView(R.id.textview_day);
    }

    public void bindItem(int position, VenueItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.venue.date);
        // Calendar.MONTH is zero-based, hence the +1. For example, March 5 gives month 3, shown as
        // "03月", and day 5, shown as "05".
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            monthView.setText("0" + month + "月");
        } else {
            monthView.setText(month + "月");
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            dayView.setText("0" + day);
        } else {
            dayView.setText(String.valueOf(day));
        }
    }
}
