/*
 * Shows a date-based preview list in a pull-to-refresh RecyclerView, with an action bar that opens
 * a calendar dialog, opens a category filter, or jumps back to today. The starting date comes from
 * the intent's "date" extra and seeds both the adapter's query and DateIndicator. Each later
 * change of query ends in refreshableView.autoRefresh(), whose listener asks the adapter for its
 * first page, and scrolling near the end asks it for more. The calendar dialog's state lives in
 * dialog and isDialogShowing, which dismissDialog updates and which list touches and every action
 * bar button call first.
 */
package com.taobao.goods.activity;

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

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.dp2px;
import com.taobao.goods.R;
import com.taobao.goods.adapter.PreviewHistoryContentAdapter;
import com.taobao.goods.calendarDialog.CalendarDialog;
import com.taobao.goods.module.notice.NoticeCountManager;
import com.taobao.goods.module.notice.QueryNoticeCountData;
import com.taobao.goods.view.DateIndicator;

import java.util.Date;
import java.util.Stack;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

@SuppressWarnings("deprecation")
public class PreviewHistoryActivity extends AuctionActivity {

    public ImageView calendar;
    PreviewHistoryContentAdapter adapter;
    CalendarDialog dialog;
    RecyclerView.LayoutManager layoutManager;
    public XRefreshableView refreshableView;
    /**
     * Holds the adapter query captured at each refresh start, so a completing refresh can tell
     * whether the query changed while it ran; onRefresh pushes and onRefreshComplete pops, one for
     * one.
     */
    Stack<String> refreshingDate = new Stack<String>();
    /**
     * Retry action passed to the error view for exception code 1; tapping it simply re-runs the
     * pull-to-refresh.
     */
    private View.OnClickListener mOnRefreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            refreshableView.autoRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activity_preview_history);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.preview_history_content);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshingDate.clear();
        refreshableView = (XRefreshableView) findViewById(R.id.preview_content_container);
        refreshableView.initHandler(new XTopHandlerOne());
        // The listener is registered before adapter is assigned, so no refresh may fire until
        // adapter is set below; the first one is triggered only after setAdapter.
        refreshableView.setRefreshListener(new XRefreshableView.RefreshListener() {
            @Override
            public void onRefresh(XRefreshableView xrefreshView) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideException();
                    }
                });
                // Records the query this refresh is loading, for comparison when it completes.
                refreshingDate.push(adapter.getQuery());
                adapter.requestFirstPage();
            }

            @Override
            public void onRefreshComplete(XRefreshableView xrefreshView) {
                // The list is refreshed only if the query is unchanged since this refresh began,
                // e.g. pushed "today" and the adapter still says "today"; a stale completion is
                // dropped but still popped. peek on an empty stack throws, so every completion
                // needs a matching onRefresh.
                if (refreshingDate.peek().equals(adapter.getQuery())) {
                    adapter.refresh();
                }
                refreshingDate.pop();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (AppEnv.isNetworkAvailable()) {
                    // With at most one item there is nothing to scroll towards the end, so loading
                    // is triggered on any scroll state change instead.
                    if (layoutManager.getItemCount() <= 1) {
                        adapter.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Loads more once the last visible row is within four of the end while moving
                // down: with 20 items, row 16 visible and dy > 0 triggers loadMore.
                if (lastVisibleItemPosition >= layoutManager.getItemCount() - 4) {
                    if (dy > 0) {
                        adapter.loadMore();
                    }
                }
            }
        });
        // getStringExtra gives null when the extra is absent; that value goes to both the adapter
        // and DateIndicator unchanged.
        final String date = getIntent().getStringExtra("date");
        adapter = new PreviewHistoryContentAdapter(this, date);
        DateIndicator.setCurrentDay(date);
        recyclerView.setAdapter(adapter);

        refreshableView.autoRefresh();
        // Returning true on ACTION_DOWN consumes the down event, so the RecyclerView's own
        // onTouchEvent does not receive it; other actions pass through.
        findViewById(R.id.preview_history_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissDialog();
                    result = true;
                }
                return result;
            }
        });

        getUIExceptionHolder().setStyle(0);
        getUIExceptionHolder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    /**
     * Set to true by dismissDialog when no dialog was open, which the calendar click treats as
     * "about to show", and set to false on an actual dismissal.
     */
    boolean isDialogShowing;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        View actionBar = inflater.inflate(R.layout.goods_action_bar_preview_history, null);
        ImageView back = (ImageView) actionBar.findViewById(R.id.goods_action_back);
        ImageView filter = (ImageView) actionBar.findViewById(R.id.goods_action_filter);
        calendar = (ImageView) actionBar.findViewById(R.id.goods_action_calendar);
        TextView title = (TextView) actionBar.findViewById(R.id.goods_action_bar_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                finish();
            }
        });
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the dialog is open only closes it; a click while closed builds and
                // shows a new CalendarDialog.
                if (!dismissDialog()) {
                    calendar.setImageResource(R.mipmap.common_calendar_pressed);
                    dialog = new CalendarDialog();
                    dialog.setDialogY(dp2px.dpToPx(48.0F));
                    dialog.setAnimationEnabled(true);
                    dialog.show(getFragmentManager(), "");

                    //Hacker here......
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            waitBeforeRefresh((Void[]) params);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            showDialogShadow((Void) o);
                        }

                        protected Void waitBeforeRefresh(Void... params) {
                            // Runs off the UI thread; onPostExecute then shows the shadow on the
                            // UI thread about 400 ms after the dialog, but only if no dismissal
                            // cleared isDialogShowing in the meantime.
                            SystemClock.sleep(400);
                            return null;
                        }

                        protected void showDialogShadow(Void aVoid) {
                            if (isDialogShowing) {
                                findViewById(R.id.preview_dialog_shadow).setVisibility(View.VISIBLE);
                            }
                            super.onPostExecute(aVoid);
                        }
                    }.execute(new Void[0]);
                    //End of hacker

                    //Preload the notice counts
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            return queryNoticeCount((Void[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            showNoticeCount((HttpResponse) o);
                        }

                        protected HttpResponse queryNoticeCount(Void... params) {
                            // Asks for counts of the current month, formatted by monthFormat,
                            // limited to the last chosen category ids.
                            return NoticeCountManager.getInstance().queryNoticeCount(DateFormatUtil.monthFormat.format(new Date()),
                                    CategoryFilterActivity.getLastChoiceCatIds());
                        }

                        protected void showNoticeCount(HttpResponse response) {
                            if (response.success) {
                                // Reads the field at completion time, so marks go to whichever
                                // dialog is current then; failed responses leave the calendar
                                // unmarked.
                                CalendarDialog dialog = PreviewHistoryActivity.this.dialog;
                                dialog.getAdapter().setMarkedDays(((QueryNoticeCountData) response.data).counts);
                            }
                        }
                    }.execute(new Void[0]);
                }
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PMAnalytics.trackButtonClick("筛选");
                PreviewHistoryActivity.this.dismissDialog();
                Intent intent = new Intent(PreviewHistoryActivity.this, CategoryFilterActivity.class);
                // The request code 0x100 is matched in onActivityResult.
                PreviewHistoryActivity.this.startActivityForResult(intent, 0x100);
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewHistoryActivity.this.dismissDialog();
                // Resets both the indicator and the adapter query to today before refreshing, so
                // onRefresh records "today" as its query.
                DateIndicator.setCurrentDay(DateIndicator.today);
                adapter.setQuery(DateIndicator.today);
                refreshableView.autoRefresh();
            }
        });
        return actionBar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These fields and the chosen category ids are static and outlive this activity, so they
        // are reset here to give the next instance a fresh calendar position and filter.
        CalendarDialog.yearOffset = CalendarDialog.monthOffset = 0;
        CategoryFilterActivity.clearChoicedCatIds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 0x101 from the filter screen reloads the list; any other result leaves
        // it as is.
        if (requestCode == 0x100 && resultCode == 0x101) {
            refreshableView.autoRefresh();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public PreviewHistoryContentAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns true only when an open dialog was dismissed; false means nothing was showing, and
     * isDialogShowing is then set to true.
     */
    public boolean dismissDialog() {
        boolean result = true;
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.getDialog().dismiss();
            isDialogShowing = false;
        } else {
            result = false;
            isDialogShowing = true;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views also close the dialog on ACTION_DOWN, with normal
        // handling kept.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissDialog();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void showException(int code) {
        // Code 1 gets a retry button wired to a refresh; other codes keep the base behaviour.
        if (code == 1) {
            showException(code, mOnRefreshListener);
        } else {
            super.showException(code);
        }
    }

    @Override
    protected ViewGroup getExceptionContainer() {
        // Exception views of the base activity are placed in the refreshable container rather than
        // a default one.
        return refreshableView;
    }
}
