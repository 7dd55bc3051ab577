/*
 * Reads the request id from the intent, loads the reports for that id and the current user in a
 * background task, and inflates one item per report into a plain LinearLayout. Each item's rating
 * buttons start a PraiseTask. On success that task writes the new rating into the same report
 * object and redraws only that item's rating area. The list loads on create, again after login,
 * and on each tap of the error view's refresh, and every load replaces all items.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AppraisalReport;
import com.taobao.appraisal.model.appraisal.AppraisalReportListRequest;
import com.taobao.appraisal.model.appraisal.AppraisalReportListResponse;
import com.taobao.appraisal.model.appraisal.PraiseAppraiseReportRequest;
import com.taobao.appraisal.ui.view.item.AppraisalReportImageItemView;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.model.user.UserManager;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.taobao.common.util.DensityUtil;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.util.StringUtil;

/**
 * The appraisers' reports on one request of the user, each with its result, advice and pictures;
 * a report not yet rated can be rated good or bad.
 */
public class ViewAppraisalReportActivity extends LoginListenerActivity {
    /**
     * Extra key shared by start and onCreate.
     */
    public static final String ID = "id";

    private long treasureId;
    private LinearLayout mReportList;
    private View mEmptyView;

    public static void start(Context context, long treasureId) {
        Intent intent = new Intent(context, ViewAppraisalReportActivity.class);
        intent.putExtra(ID, treasureId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        DefaultActionBar actionBar = new DefaultActionBar(this);
        actionBar.setTitle(getString(R.string.title_view_appraisal_report_activity));
        return actionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_appraisal_report);
        mReportList = (LinearLayout) findViewById(R.id.report_list);
        mEmptyView = findViewById(R.id.report_empty);
        // -1 when the intent carries no id; the request is still sent with that value.
        treasureId = getIntent().getLongExtra(ID, -1L);
        new LoadReportsTask().execute();
    }

    @Override
    public void loginIn() {
        // Reloads after login, because a load made before it sent user id 0.
        new LoadReportsTask().execute();
    }

    @Override
    public void loginOut() {
    }

    /**
     * Any failure gives 0, whether no user, no user id, or an id that is not a number. Both the
     * reports request and the rating request send this value.
     */
    static long currentUserId() {
        try {
            return Long.parseLong(UserManager.getInstance().getUser().userId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Each tap starts a new load, so repeated taps run several loads.
     */
    private final View.OnClickListener mOnRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new LoadReportsTask().execute();
        }
    };

    class LoadReportsTask extends AsyncTask<Void, Void, HttpResponse<AppraisalReportListResponse>> {
        @Override
        protected void onPreExecute() {
            // Clears the error view of an earlier failed load before showing progress.
            hideException();
            showLoadingView();
        }

        @Override
        protected HttpResponse<AppraisalReportListResponse> doInBackground(Void... params) {
            AppraisalReportListRequest request = new AppraisalReportListRequest();
            request.userId = currentUserId();
            request.treasureId = treasureId;
            return HttpHelper.request(request, AppraisalReportListResponse.class);
        }

        @Override
        protected void onPostExecute(HttpResponse<AppraisalReportListResponse> response) {
            hideLoadingView();
            // Data is shown only when the call succeeded and carried data; otherwise the server's
            // message is toasted and the error view offers a retry through mOnRefreshListener.
            if (response.success && response.data != null) {
                showReports(response.data);
            } else {
                toast(response.retMsg);
                showException(1, mOnRefreshListener);
            }
        }
    }

    final void showReports(AppraisalReportListResponse data) {
        // Old items are removed first, so a reload does not add to the list.
        mReportList.removeAllViews();
        // A null or empty result shows the empty view and no items.
        boolean empty = data.result == null || data.result.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (AppraisalReport report : data.result) {
            // Inflated against the list for its layout params but not attached, so the item is
            // bound before it is added.
            View item = inflater.inflate(R.layout.item_view_appraisal_report, mReportList, false);
            bindReport(item, report);
            mReportList.addView(item);
        }
    }

    final void bindReport(final View item, final AppraisalReport report) {
        ((TextView) item.findViewById(R.id.report_appraiser)).setText(report.name);
        ((TextView) item.findViewById(R.id.report_result)).setText(resultText(report.getResultType()));
        setTextOrHide((TextView) item.findViewById(R.id.report_advise), report.advise);
        setTextOrHide((TextView) item.findViewById(R.id.report_reason), report.reason);

        ViewGroup images = (ViewGroup) item.findViewById(R.id.report_images);
        images.removeAllViews();
        if (report.picList != null) {
            // Each thumbnail is 80dp converted to pixels. Every image view gets the whole picture
            // list along with its own index.
            int size = DensityUtil.dipToPixels(80f);
            for (int i = 0; i < report.picList.size(); i++) {
                AppraisalReportImageItemView image = new AppraisalReportImageItemView(this, size, report.picList);
                image.setData(i, report.picList.get(i));
                images.addView(image);
            }
        }
        // The picture area is hidden when no thumbnail was added, which includes a null or empty
        // list.
        item.findViewById(R.id.report_images_root).setVisibility(images.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        View.OnClickListener praiseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons. The praise_good id gives PRAISE, and any other
                // view, here praise_bad, gives UNPRAISE.
                AppraisalReport.Praise praise = v.getId() == R.id.praise_good
                        ? AppraisalReport.Praise.PRAISE : AppraisalReport.Praise.UNPRAISE;
                // Each tap sends a request; the buttons stay visible until one succeeds.
                new PraiseTask(item, report, praise).execute();
                PMAnalytics.trackButtonClick(praise == AppraisalReport.Praise.PRAISE ? "好评" : "差评");
            }
        };
        item.findViewById(R.id.praise_good).setOnClickListener(praiseListener);
        item.findViewById(R.id.praise_bad).setOnClickListener(praiseListener);
        // Sets the initial state: buttons for an unrated report, text for a rated one.
        showPraise(item, report);
    }

    /**
     * Empty or null text is still set, then its view is hidden.
     */
    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(StringUtil.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns a string resource id; any constant not listed shows the invalid text.
     */
    private int resultText(AppraisalReport.ResultType type) {
        switch (type) {
            case REAL:
                return R.string.appraisal_report_result_real;
            case FAKE:
                return R.string.appraisal_report_result_fake;
            case TODO:
                return R.string.appraisal_report_result_todo;
            case UNKNOWN:
                return R.string.appraisal_report_result_unknown;
            case CAR_COMPLETED:
                return R.string.appraisal_report_result_car_completed;
            default:
                return R.string.appraisal_report_result_invalid;
        }
    }

    /**
     * A report not yet rated shows the two rating buttons, a rated one its rating.
     */
    final void showPraise(View item, AppraisalReport report) {
        View buttons = item.findViewById(R.id.praise_root);
        TextView state = (TextView) item.findViewById(R.id.praise_state);
        AppraisalReport.Praise praise = report.getPraise();
        // Only NO_COMMENT shows the buttons; any rating other than PRAISE shows the unpraised
        // text.
        if (praise == AppraisalReport.Praise.NO_COMMENT) {
            buttons.setVisibility(View.VISIBLE);
            state.setVisibility(View.GONE);
        } else {
            buttons.setVisibility(View.GONE);
            state.setVisibility(View.VISIBLE);
            state.setText(praise == AppraisalReport.Praise.PRAISE ? R.string.appraisal_report_praised
                    : R.string.appraisal_report_unpraised);
        }
    }

    class PraiseTask extends AsyncTask<Void, Void, HttpResponse<String>> {
        final View item;
        final AppraisalReport report;
        final AppraisalReport.Praise praise;

        PraiseTask(View item, AppraisalReport report, AppraisalReport.Praise praise) {
            this.item = item;
            this.report = report;
            this.praise = praise;
        }

        @Override
        protected void onPreExecute() {
            // The waiting view is closed in onPostExecute whether the request succeeds or fails.
            showWaitingView(ViewAppraisalReportActivity.this, getString(R.string.appraisal_wating));
        }

        @Override
        protected HttpResponse<String> doInBackground(Void... params) {
            PraiseAppraiseReportRequest request = new PraiseAppraiseReportRequest();
            request.userId = currentUserId();
            request.reportId = report.reportId;
            request.appraiserId = report.appraiserId;
            request.praise = praise.getValue();
            return HttpHelper.request(request, String.class);
        }

        @Override
        protected void onPostExecute(HttpResponse<String> response) {
            closeWaitingView(ViewAppraisalReportActivity.this);
            if (response.success) {
                // The local report is updated so the new state shows without reloading the list.
                report.praise = praise.getValue();
                showPraise(item, report);
            } else {
                // On failure the buttons stay, and the message is the same whatever the cause.
                Toast.makeText(ViewAppraisalReportActivity.this, R.string.appraisal_toast_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
