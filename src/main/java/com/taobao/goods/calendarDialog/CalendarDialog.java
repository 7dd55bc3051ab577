/*
 * Shows a swipeable month calendar as a frameless dialog pinned near the top of the screen. It
 * lets the user pick a day that drives a query in the hosting PreviewHistoryActivity. onCreateView
 * builds a CalendarAdapter for today's date shifted by the static offsets and puts its grid in a
 * ViewFlipper. Flings on the grid go through MyGestureListener to showNextMonths or
 * showPreviousMonths. Each of these replaces the grid and adapter, animates the change and starts
 * loadNoticeCounts, which marks days on that adapter once a background query returns. A day click
 * writes the chosen date to the activity, asks it to refresh and closes the dialog, and onDismiss
 * resets the activity's calendar icon and shadow.
 */
package com.taobao.goods.calendarDialog;

import android.app.ActionBar;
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

import com.taobao.goods.R;
import com.taobao.goods.activity.CategoryFilterActivity;
import com.taobao.goods.activity.PreviewHistoryActivity;
import com.taobao.goods.module.notice.NoticeCountManager;
import com.taobao.goods.module.notice.QueryNoticeCountData;
import com.taobao.goods.view.DateIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

public class CalendarDialog extends DialogFragment {
    private ViewFlipper flipper = null;
    private GridView gridView = null;
    private int dialogY = 0;
    GestureDetector gestureDetector = null;
    CalendarAdapter adapter = null;
    /**
     * Both offsets are static, so they are shared by every instance and keep the last viewed month
     * when the dialog is opened again; only monthOffset changes here, and a year jump adds 12 to
     * it.
     */
    public static int monthOffset = 0;
    public static int yearOffset = 0;
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private String currentDate = "";
    private boolean animationEnabled = false;
    private TextView monthTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public void setDialogY(int y) {
        this.dialogY = y;
    }

    /**
     * FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it;
     * assigning flags also replaces any other flags set earlier.
     */
    private void applyDialogPosition(int y) {
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams x = getDialog().getWindow().getAttributes();
        x.y = y;
        x.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        getDialog().getWindow().setAttributes(x);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog full width and only as tall as its content; the animation style applies
        // only if setAnimationEnabled was called before the dialog started.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        if (animationEnabled) {
            // 动画
            getDialog().getWindow().setWindowAnimations(R.style.goods_dialog_anim_style);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Casting assumes the host is a PreviewHistoryActivity; the null check covers a fragment
        // that is no longer attached.
        PreviewHistoryActivity activity = (PreviewHistoryActivity) getActivity();
        if (activity != null) {
            activity.calendar.setImageResource(R.mipmap.common_calendar_normal);
            activity.findViewById(R.id.preview_dialog_shadow).setVisibility(View.GONE);
        }

        super.onDismiss(dialog);
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public CalendarAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // currentYear, currentMonth and currentDay are only the base date; the month that is shown
        // comes from adding monthOffset and yearOffset in the adapter.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = format.format(date);
        currentYear =  Integer.parseInt(currentDate.split("-")[0]);
        currentMonth = Integer.parseInt(currentDate.split("-")[1]);
        currentDay =  Integer.parseInt(currentDate.split("-")[2]);

        // This needs getDialog() to be non-null, which holds because a DialogFragment creates its
        // dialog before onCreateView.
        applyDialogPosition(dialogY);

        View v = inflater.inflate(R.layout.goods_item_goods_calendar, null);
        monthTitle = (TextView)v.findViewById(R.id.currentMonth);
        gestureDetector = new GestureDetector(getActivity(), new MyGestureListener());
        flipper = (ViewFlipper) v.findViewById(R.id.flipper);
        // Ensures the grid built below is the only child of the flipper.
        flipper.removeAllViews();
        adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
        createGridView();
        gridView.setAdapter(adapter);
        flipper.addView(gridView, 0);
        updateMonthTitle(monthTitle);
        return v;
    }

    /**
     * A new grid and adapter are built instead of updating the old ones, and the adapter field is
     * replaced, so later clicks and title updates read the new month.
     */
    private void showNextMonths(int i, int months) {
        createGridView();
        monthOffset = monthOffset + months;
        adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
        gridView.setAdapter(adapter);

        updateMonthTitle(monthTitle);
        // The new grid goes after the current one so that showNext animates to it; removing index
        // 0 then drops the old grid and leaves a single child.
        flipper.addView(gridView, i + 1);
        if (months > 1) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_top_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_top_out));
        } else {
            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_left_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_left_out));
        }
        flipper.showNext();
        flipper.removeViewAt(0);
        loadNoticeCounts(CategoryFilterActivity.getLastChoiceCatIds());
    }

    private void showPreviousMonths(int i, int months) {
        createGridView();
        monthOffset = monthOffset - months;
        adapter = new CalendarAdapter(getActivity(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
        adapter.clearMarkedDays();
        gridView.setAdapter(adapter);

        updateMonthTitle(monthTitle);
        flipper.addView(gridView, i + 1);
        // A year jump uses the vertical animations and a one-month step uses the sideways ones.
        if (months > 1) {
            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_bottom_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_bottom_out));
        } else {
            flipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_right_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.goods_calendar_push_right_out));
        }
        flipper.showPrevious();
        flipper.removeViewAt(0);
        loadNoticeCounts(CategoryFilterActivity.getLastChoiceCatIds());
    }

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private MyGestureListener() {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A horizontal drag over 120 pixels takes priority: right to left moves forward a
            // month and left to right moves back.
            if (e1.getX() - e2.getX() > 120) {
                showNextMonths(0, 1);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                showPreviousMonths(0, 1);
                return true;
            }

            // vertical flings switch by a year but are not reported as consumed
            if (e2.getY() - e1.getY() > 120) {
                showPreviousMonths(0, 12);
            } else if (e1.getY() - e2.getY() > 120) {
                showNextMonths(0, 12);
            }

            return false;
        }
    }

    private void loadNoticeCounts(final String s) {
        // The adapter is captured when the call is made, so a late response marks the month it was
        // requested for, not a grid shown afterwards.
        final CalendarAdapter target = getAdapter();
        target.clearMarkedDays();
        new AsyncTask<Void, Void, HttpResponse>() {
            @Override
            protected HttpResponse doInBackground(Void... params) {
                return queryNoticeCount(params);
            }

            @Override
            protected void onPostExecute(HttpResponse httpResponse) {
                onQueryResult(httpResponse);
            }

            protected HttpResponse queryNoticeCount(Void... params) {
                // The query key is the adapter's "year-month" plus the category ids passed in.
                return NoticeCountManager.getInstance().queryNoticeCount(target.getYearMonth(), s);
            }

            protected void onQueryResult(HttpResponse response) {
                // Only a successful response marks days; counts is read as one value per day of
                // the month, starting at index 0 for day 1.
                if (response.success) {
                    target.setMarkedDays(((QueryNoticeCountData)response.data).counts);
                }
            }
        }.execute();
    }

    /**
     * Reads the year and month that the current adapter set while filling its days, giving for
     * example "2024年3月" followed by a tab.
     */
    public void updateMonthTitle(TextView monthTitle) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(adapter.getYear())
                .append("年")
                .append(adapter.getMonth())
                .append("月").append("\t");
        monthTitle.setText(textDate);
    }

    private void createGridView() {
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        gridView = new GridView(getActivity());

        gridView.setBackgroundColor(Color.GRAY);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if (screenWidth == 720 && screenHeight == 1280) {
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(0);
        // Feeds every touch on the grid to the shared gestureDetector so that flings switch
        // months; its return value decides whether the event is consumed here.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = adapter.getFirstDayPosition();
                int endPosition = adapter.getLastDayPosition();
                // After removing the offset of 7 on both sides, this accepts positions from
                // firstWeekday to firstWeekday + daysInMonth - 1, for example 3 to 32 for a 30-day
                // month starting on weekday 3, so cells from the neighbouring months ignore
                // clicks.
                if(startPosition <= position+7 && position <= endPosition - 7){
                    String day = adapter.getDayLabel(position).split("\\.")[0];
                    String year = adapter.getYear();
                    String month = adapter.getMonth();
                    // Pads the month and day to two digits, so month "3" and day "5" become "03"
                    // and "05" in the yyyy-MM-dd string built below.
                    day = day.length() == 1 ? "0" + day : day;
                    month = month.length() == 1 ? "0" + month : month;
                    PMAnalytics.trackButtonClick("选择日期");
                    String date = year + "-" + month + "-" + day;
                    DateIndicator.setCurrentDay(date);
                    ((PreviewHistoryActivity)getActivity()).getAdapter().setQuery(date);
                    ((PreviewHistoryActivity)getActivity()).refreshableView.autoRefresh();
                    ((PreviewHistoryActivity)getActivity()).dismissDialog();
                }
            }
        });

        gridView.setLayoutParams(fill);
    }
}
