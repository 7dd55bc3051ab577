/*
 * Supplies five consecutive days to a DateIndicator grid. Each cell shows a day label and is
 * tagged with its yyyy-MM-dd value. The constructor fills the lists and sets DateIndicator.today,
 * which setCurrentDay later compares against when it refills the same lists. getView highlights
 * the middle cell and records it in DateIndicator.selectedView so a later click can clear that
 * highlight.
 */
package com.taobao.auction.ui.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.auction.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;


class DateIndicator$DateAdapter extends BaseAdapter {


    final DateIndicator indicator;
    /**
     * Parallel lists: entry i of dayLabels is the text shown, and entry i of dayValues becomes
     * that cell's tag.
     */
    List<String> dayLabels = new ArrayList<String>();
    List<String> dayValues = new ArrayList<String>();

    DateIndicator$DateAdapter(DateIndicator indicator) {
        this.indicator = indicator;
        SimpleDateFormat dayLabelFormat = new SimpleDateFormat("dd日");
        SimpleDateFormat dayValueFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateIndicator.today = dayValueFormat.format(new Date());

        Date currentDate = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(currentDate);
        // The window starts at yesterday, so the loop yields yesterday, today and the next three
        // days, with today at index 1.
        cal.add(Calendar.DATE, -1);
        for (int i = 0; i < 5; i++) {
            currentDate = cal.getTime();
            String label = dayLabelFormat.format(currentDate);
            String value = dayValueFormat.format(currentDate);
            // Today's cell shows a fixed word instead of its day-of-month label.
            if (value.equals(DateIndicator.today)) {
                label = "今天";
            }
            this.dayLabels.add(label);
            this.dayValues.add(value);
            cal.add(Calendar.DATE, 1);
        }
    }

    @Override
    public int getCount() {
        return this.dayLabels.size();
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
            LayoutInflater inflater = LayoutInflater.from(this.indicator.context);
            convertView = inflater.inflate(R.layout.item_date_indicator, null);
        }
        View anchor = convertView.findViewById(R.id.anchor);
        TextView day = (TextView) convertView.findViewById(R.id.day);
        // Position 2 is the middle of five cells. Other cells are reset explicitly, because a
        // reused convertView may still carry the highlight colors.
        if (position == 2) {
            day.setTextColor(DateIndicator.highlightColor);
            anchor.setBackgroundColor(DateIndicator.highlightColor);
            DateIndicator.selectedView = convertView;
        } else {
            day.setTextColor(Color.BLACK);
            anchor.setBackgroundColor(Color.WHITE);
        }
        day.setText(this.dayLabels.get(position));
        // The tag carries the date value that DateIndicator.onItemClick reads back for loading.
        convertView.setTag(this.dayValues.get(position));
        return convertView;
    }
}
