/*
 * A five-day grid used to pick a date inside a PreviewHistoryActivity. The adapter created in init
 * holds the day lists, and setCurrentDay rebuilds them around a given day. A click moves the
 * highlight, asks the activity's history loader to load the tapped date, and starts its refresh
 * view. The adapter, today's value and the highlighted cell are static, so every instance shares
 * them, and setCurrentDay works only after an instance has been initialized.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.PreviewHistoryActivity;
import com.taobao.statistic.TBS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;


public class DateIndicator extends GridView implements AdapterView.OnItemClickListener {

    public static String today;
    public static String selectedDay;
    private static DateIndicator$DateAdapter adapter;
    /**
     * Opaque red (alpha 255, red 210), used for the selected day's text and anchor background.
     */
    static int highlightColor = Color.argb(255, 210, 0, 0);
    static View selectedView;
    Context context;

    public DateIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DateIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        adapter = new DateIndicator$DateAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    /**
     * Rebuilds the window so targetDay sits in the middle. For a target day D the cells become D-2
     * through D+2, and D lands on position 2, which the adapter highlights.
     */
    public static void setCurrentDay(String targetDay) {
        adapter.dayLabels.clear();
        adapter.dayValues.clear();
        SimpleDateFormat dayLabelFormat = new SimpleDateFormat("dd日");
        SimpleDateFormat dayValueFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = null;
        try {
            currentDate = dayValueFormat.parse(targetDay);
        } catch (ParseException e) {
            currentDate = new Date();
            e.printStackTrace();
        }
        Calendar cal = new GregorianCalendar();
        cal.setTime(currentDate);
        cal.add(Calendar.DATE, -2);
        for (int i = 0; i < 5; i++) {
            currentDate = cal.getTime();
            String label = dayLabelFormat.format(currentDate);
            String value = dayValueFormat.format(currentDate);
            if (value.equals(today)) {
                label = "今天";
            }
            adapter.dayLabels.add(label);
            adapter.dayValues.add(value);
            cal.add(Calendar.DATE, 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedView is null until a middle cell has been bound or a cell has been clicked.
        if (selectedView != null) {
            ((TextView) selectedView.findViewById(R.id.day)).setTextColor(Color.BLACK);
            selectedView.findViewById(R.id.anchor).setBackgroundColor(Color.WHITE);
        }
        ((TextView) view.findViewById(R.id.day)).setTextColor(highlightColor);
        view.findViewById(R.id.anchor).setBackgroundColor(highlightColor);
        // Remembered so the next click can clear it. The calls below require the context to be a
        // PreviewHistoryActivity, and they pass the yyyy-MM-dd tag set by the adapter.
        selectedView = view;

        ((PreviewHistoryActivity) context).getHistoryLoader().loadDate(view.getTag().toString());
        ((PreviewHistoryActivity) context).refreshView.startRefresh();
        TBS.Page.buttonClicked("选择日期");
    }
}
