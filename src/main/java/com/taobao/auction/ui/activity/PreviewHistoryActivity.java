/*
 * Shows a day-by-day list of previews inside a pull-to-refresh container, with a title bar for
 * going back, jumping to today, filtering by category and picking a date from a calendar dialog. A
 * refresh pushes the adapter's current date onto dateStack and requests a page; on completion the
 * adapter is refreshed only if that date is still current. Nearly every touch or button first
 * calls getSubject, which closes an open calendar and records in calendarPending whether one was
 * open. Static state in DateIndicator, CalendarDialog and CategoryFilterActivity is shared with
 * those classes and reset in onDestroy.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.notice.NoticeCountManager;
import com.taobao.auction.model.notice.QueryNoticeCountData;
import com.taobao.auction.ui.adapter.PreviewHistoryContentAdapter;
import com.taobao.auction.ui.dialog.calendarDialog.CalendarDialog;
import com.taobao.auction.ui.view.DateIndicator;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.dp2px;
import com.taobao.statistic.TBS;

import java.util.Date;
import java.util.Stack;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;

public class PreviewHistoryActivity
    extends AuctionActivity
{
    PreviewHistoryContentAdapter contentAdapter;
    CalendarDialog calendarDialog;
    public XRefreshableView refreshView;
    /**
     * Set true by getSubject when no calendar was open and false when it closed one; the delayed
     * task in the calendar click handler reads it 400 ms later.
     */
    boolean calendarPending;
    /**
     * One entry per refresh in flight, pushed in onRefresh and popped in onRefreshComplete, so
     * overlapping refreshes are matched last-in-first-out.
     */
    Stack<String> dateStack = new Stack();
    public ImageView calendarIcon;
    RecyclerView.LayoutManager layoutManager;

    public PreviewHistoryActivity()
    {
        // Passed to showErrorWithListener in showErrorById so that tapping the error view starts a
        // new refresh.
        refreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                refreshView.startRefresh();
            }
        };
    }

    private View.OnClickListener refreshClickListener;

    @Override
    public View createContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(2130903075, null);
        ImageView leftButton = (ImageView) view.findViewById(2131755247);
        ImageView settingButton = (ImageView) view.findViewById(2131755249);
        calendarIcon = (ImageView) view.findViewById(2131755250);
        TextView todayButton = (TextView) view.findViewById(2131755248);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                getSubject();
                finish();
            }
        });
        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                // A false result means no calendar was open, so this tap opens one, while a tap
                // while it is open only closes it.
                if (!getSubject())
                {
                    calendarIcon.setImageResource(2130837731);
                    calendarDialog = new CalendarDialog();
                    calendarDialog.setWindowY(dp2px.convert(48.0F));
                    calendarDialog.setAnimationEnabled(true);
                    calendarDialog.show(getFragmentManager(), "");
                    // Shows the view only if the calendar is still open after a short delay
                    (new AsyncTask<Void, Void, Void>() {
                        protected Void waitBeforeLoading(Void[] params) {
                            SystemClock.sleep(400L);
                            return null;
                        }

                        protected void showLoading(Void result) {
                            if (calendarPending) {
                                findViewById(2131755369).setVisibility(View.VISIBLE);
                            }

                            super.onPostExecute(result);
                        }

                        @Override
                        protected Void doInBackground(Void[] params) {
                            return waitBeforeLoading(params);
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            showLoading(result);
                        }

                    }).execute();
                    // Fetches notice counts for the current month under the selected categories
                    // and, only when the response succeeded, hands the counts to the dialog's
                    // adapter; result.data is read only in that case.
                    new AsyncTask<Void, Void, HttpResponse<QueryNoticeCountData>>() {
                        protected HttpResponse<QueryNoticeCountData> fetchNoticeCount(Void[] params) {
                            return NoticeCountManager.getInstance().queryNoticeCount(DateFormatUtil.monthFormat.format(new Date()), CategoryFilterActivity.getSelectedCategories());
                        }

                        protected void applyNoticeCount(HttpResponse<QueryNoticeCountData> result) {
                            if (result.success)
                            {
                                calendarDialog.getAdapter().setNoticeCounts((result.data).counts);
                            }
                        }

                        @Override
                        protected HttpResponse<QueryNoticeCountData> doInBackground(Void[] params) {
                            return fetchNoticeCount(params);
                        }

                        @Override
                        protected void onPostExecute(HttpResponse<QueryNoticeCountData> result) {
                            applyNoticeCount(result);
                        }
                    }.execute();
                }
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                // The string is the event label sent with the click statistic.
                TBS.Page.buttonClicked("筛选");
                getSubject();
                // Request code 256 is matched in onActivityResult to refresh after the filter
                // screen returns.
                PreviewHistoryActivity.this.startActivityForResult(new Intent(PreviewHistoryActivity.this, CategoryFilterActivity.class), 256);
            }
        });
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView)
            {
                getSubject();
                // Moves both the shared DateIndicator day and the adapter's channel to today
                // before refreshing, so onRefresh pushes today's date.
                DateIndicator.setCurrentDay(DateIndicator.today);
                contentAdapter.setChannel(DateIndicator.today);
                refreshView.startRefresh();
            }
        });
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2130903116);
        RecyclerView view = (RecyclerView) findViewById(2131755368);
        layoutManager = new LinearLayoutManager(this);
        view.setLayoutManager(layoutManager);
        dateStack.clear();
        refreshView = (XRefreshableView) findViewById(2131755367);
        refreshView.setTopHandler(new XTopHandlerOne());
        // Both callbacks use contentAdapter, which is assigned further down, so startRefresh must
        // stay after the adapter is created.
        refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {
            @Override
            public void onRefresh(XRefreshableView refreshableView)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        clearErrors();
                    }
                });
                // Records which date this request was made for, so that onRefreshComplete can
                // discard it if the user switched dates meanwhile.
                dateStack.push(contentAdapter.getChannel());
                contentAdapter.requestPage();
            }

            @Override
            public void onRefreshComplete(XRefreshableView refreshableView)
            {
                // Only apply the result if the date has not changed since the refresh started
                if (((String) dateStack.peek()).equals(contentAdapter.getChannel()))
                {
                    contentAdapter.refresh();
                }
                // The pop happens whether or not the result was applied, which keeps the stack
                // balanced; an onRefreshComplete without a matching onRefresh would find it empty
                // and peek would throw EmptyStackException.
                dateStack.pop();
            }
        });
        view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // With at most one item there is nothing to scroll towards, so a scroll gesture
                // alone asks for more while the network is up.
                if (AppEnv.isNetworkAvailable() && layoutManager.getItemCount() <= 1)
                {
                    contentAdapter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page when scrolling down near the end of the list
                if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4 && dy > 0)
                {
                    contentAdapter.loadMore();
                }
            }
        });
        // The date extra sets both the adapter's starting channel and the shared DateIndicator
        // day.
        String date = getIntent().getStringExtra("date");
        contentAdapter = new PreviewHistoryContentAdapter(this, date);
        DateIndicator.setCurrentDay(date);
        view.setAdapter(contentAdapter);
        refreshView.startRefresh();
        this.findViewById(2131755368).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the down event after closing the calendar, so the list's
                // own touch handling does not receive it; other actions fall through.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    getSubject();
                    return true;
                }
                return false;
            }
        });
        getExceptionHolder().setType(0);
        getExceptionHolder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSubject();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // These are static, so they are reset here so that the next instance starts at the current
        // month and without a category filter.
        CalendarDialog.monthOffset = 0;
        CalendarDialog.yearOffset = 0;
        CategoryFilterActivity.resetFilter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the filter screen's request with result code 257 reloads the list; other results go
        // straight to the base class.
        if (requestCode == 256 && resultCode == 257)
        {
            refreshView.startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public PreviewHistoryContentAdapter getContentAdapter()
    {
        return contentAdapter;
    }

    /**
     * Dismisses the calendar dialog if it is showing.
     *
     * @return true if a dialog was dismissed
     */
    public boolean getSubject()
    {
        // Each null check guards a step: no dialog created yet, no Dialog behind the fragment, or
        // a dialog already hidden all count as not showing.
        if (calendarDialog != null && calendarDialog.getDialog() != null && calendarDialog.getDialog().isShowing())
        {
            calendarDialog.getDialog().dismiss();
            calendarPending = false;
            return true;
        }
        else
        {
            calendarPending = true;
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent paramMotionEvent)
    {
        // Action 0 is ACTION_DOWN, so any new touch outside consuming views closes the calendar.
        if (paramMotionEvent.getAction() == 0)
        {
            this.getSubject();
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    protected ViewGroup getContentContainer() {
        // Returns the refreshable view as the container for the base class's content handling.
        return refreshView;
    }

    @Override
    public void showErrorById(int error) {
        // Only error 1 gets a tap-to-retry handler that restarts the refresh; every other error
        // uses the base class behaviour.
        if (error == 1) {
            showErrorWithListener(error, refreshClickListener);
        } else {
            super.showErrorById(error);
        }
    }
}
