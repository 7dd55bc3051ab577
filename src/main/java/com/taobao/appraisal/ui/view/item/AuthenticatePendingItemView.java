/*
 * Shows one pending appraisal draft as a RecyclerView row and lets the user submit it. The
 * constructor inflates the row, fills the view fields through ButterFork and swaps the button
 * background while it is pressed. bind fills the picture, title and submit time from an
 * AuthenticateReport and keeps that report. A click disables the button and starts SubmitAsyncTask
 * on the kept report. The task sends the draft-submit request off the UI thread, then re-enables
 * the button, posts the report on the EventBus if the result says true, and opens the result
 * screen.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AuthenticateReport;
import com.taobao.appraisal.model.appraisal.AuthenticateSubmitDraftRequest;
import com.taobao.appraisal.model.appraisal.AuthenticateSubmitDraftResponse;
import com.taobao.appraisal.ui.activity.TreasureSubmitResultActivity;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;

import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class AuthenticatePendingItemView extends PMItemView<AuthenticateReport> {

    @Bind("pic")
    NetworkImageView pic;
    @Bind("title")
    TextView title;
    @Bind("submittime")
    TextView submittime;
    @Bind("submitbutton")
    ImageButton submitbutton;

    /**
     * Holds the button and report handed over at click time, so rebinding this row to another
     * report while the request runs does not change what is submitted or which button is
     * re-enabled.
     */
    class SubmitAsyncTask extends AsyncTask<Void, Void, HttpResponse<AuthenticateSubmitDraftResponse>> {

        private ImageButton button;
        private AuthenticateReport report;

        public SubmitAsyncTask(ImageButton button, AuthenticateReport report) {
            this.button = button;
            this.report = report;
        }

        @Override
        protected HttpResponse<AuthenticateSubmitDraftResponse> doInBackground(Void... params) {

            AuthenticateSubmitDraftRequest request = new AuthenticateSubmitDraftRequest();

            // If treasureId is missing or not a number, the parse error is logged and -1 is sent
            // as the ID.
            long treasureId = -1;
            try {
                treasureId = Long.parseLong(report.treasureId);
            } catch (Exception e) {
                L.e(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }

            request.setTreasureId(treasureId);

            // Runs on the AsyncTask worker thread, so the blocking HTTP call stays off the UI
            // thread.
            return HttpHelper.request(request, AuthenticateSubmitDraftResponse.class);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HttpResponse<AuthenticateSubmitDraftResponse> response) {
            super.onPostExecute(response);
            // Re-enabled before the result is checked, so the button works again whether or not
            // the submit succeeded.
            button.setEnabled(true);
            // result is a string, and Boolean.parseBoolean returns true only for "true" in any
            // letter case. Any other text, or null, counts as failure and nothing is posted.
            if (Boolean.parseBoolean(response.data.result) == true) {
                EventBus.getDefault().post(report);
            }
            // The result screen opens for both outcomes. It gets the success flag together with
            // the server's return code and message.
            TreasureSubmitResultActivity.startActivity(AuthenticatePendingItemView.this.getContext(), Boolean.parseBoolean(response
                    .data.result), response.retCode, response.retMsg);
        }
    }

    /**
     * The last non-null report given to bind, which the submit click uses. It stays null until the
     * first such bind.
     */
    private AuthenticateReport report;

    @Override
    public void bind(int position, AuthenticateReport authenticateReport) {

        // Passing the same instance again skips all work, and a null report leaves the row showing
        // its earlier content.
        if (authenticateReport != null && report != authenticateReport) {
            report = authenticateReport;
            if (report.pic != null) {
                // A sized URL is preferred. If PicUtil returns null, the raw pic URL is loaded
                // instead, with the same error and loading placeholders.
                String url = PicUtil.getSizedUrlQ90(report.pic, PicUtil.ITEM_PIC_SIZE);
                if (url != null) {
                    NetImageHelper.displayImageWithDefaults(pic, url, R.drawable.default_loading_big_error_base,
                            R.drawable.default_loading_big_base);
                } else {
                    NetImageHelper.displayImageWithDefaults(pic, report.pic, R.drawable.default_loading_big_error_base,
                            R.drawable.default_loading_big_base);
                }
            } else {
                // With no picture, the image is cleared with a null URL and zero resources, and
                // the error drawable is set as the background.
                NetImageHelper.displayImageWithDefaults(pic, null, 0, 0);
                pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
            }
            title.setText(report.props);
            String dateTime = "";

            try {
                // submitTime must be a decimal string of epoch milliseconds. If it is null or not
                // a number, dateTime stays empty and the label shows only the suffix.
                dateTime = DateFormatUtil.DATE_TIME_FORMAT.format(new Date(Long.parseLong(report.submitTime)));
            } catch (Exception e) {
                L.e(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }

            submittime.setText(dateTime + "  提交");
        }
    }

    public AuthenticatePendingItemView(Context context) {
        // The row is inflated with no parent, so the layout root gets no RecyclerView params from
        // the XML. Full width and wrap-content height are set explicitly on the next line.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_pending_item, null, false));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // This must run before submitbutton is used below, because it fills that field.
        ButterFork.bind(this, itemView);
        // Show the pressed background while the submit button is held down.
        submitbutton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.icon_authenticate_submit_click);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.icon_authenticate_submit);
                }
                // Returning false does not consume the event, so normal click handling still runs
                // and OnClickSubmitButton fires.
                return false;
            }
        });

    }

    @OnClick("submitbutton")
    public void OnClickSubmitButton() {
        // The button stays disabled until onPostExecute re-enables it, so repeated taps cannot
        // start a second request while one is pending.
        submitbutton.setEnabled(false);
        new SubmitAsyncTask(submitbutton, report).execute();
        PMAnalytics.trackButtonClick("提交草稿");
    }
}
