/*
 * Shows one pending draft report as a RecyclerView row with a picture, title, formatted submit
 * time and a submit button. The constructor inflates the layout, lets ButterKnife fill the fields,
 * and adds a touch listener that swaps the button's background. bind casts and delegates to
 * bindReport, which stores the report. A submit click disables the button and hands that button
 * and the stored report to a SubmitAsyncTask, which re-enables the button when the response
 * arrives.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AuthenticateReport;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.util.Date;


import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.Log;

public class AuthenticatePendingItemView extends BaseAppraisalItemView {

    @InjectView(R.id.pic) NetworkImageView pic;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.submittime) TextView submittime;
    @InjectView(R.id.submitbutton) ImageButton submitbutton;

    /**
     * The report currently shown. It is compared by reference in bindReport and sent by submit, so
     * the row must be bound before its button is pressed.
     */
    private AuthenticateReport report;

    public AuthenticatePendingItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_pending_item, null, false));
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ButterKnife.inject(this, itemView);
        // This depends on inject having already set submitbutton in the line above.
        submitbutton.setOnTouchListener(new AuthenticatePendingItemView$1(this));
    }

    @Override
    public void bind(int position, Object object) {
        bindReport(position, (AuthenticateReport) object);
    }

    public void bindReport(int position, AuthenticateReport report) {
        // A null report, or the same instance already bound, skips all view updates.
        if (report != null && this.report != report) {
            this.report = report;
            String url = null;
            // Without a picture, the image URL is cleared and only the placeholder background is
            // set; otherwise the sized preview URL is preferred over the raw one.
            if (this.report.pic != null) {
                if ((url = PicUtil.buildSizedUrl(this.report.pic, PicUtil.previewSizes)) != null) {
                    NetImageHelper.loadImageWithPlaceholders(pic, url, R.drawable.pic_no_151, R.drawable.pic_no_300);
                } else {
                    NetImageHelper.loadImageWithPlaceholders(pic, this.report.pic, R.drawable.pic_no_151, R.drawable.pic_no_300);
                }
            } else {
                pic.setImageUrl(null, null);
                pic.setBackgroundResource(R.drawable.pic_no_151);
            }

            title.setText(this.report.props);

            String milliseconds = "";
            try {
                // submitTime is parsed as epoch milliseconds. If parsing or formatting fails, the
                // text stays empty and the exception is only logged, so the row shows just the
                // suffix.
                milliseconds = DateFormatUtil.dateTimeFormat.format(new Date(Long.parseLong(this.report.submitTime)));
            } catch (Exception e) {
                Log.d(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }
            submittime.setText(milliseconds + "  提交");
        }
    }

    @OnClick(R.id.submitbutton)
    public void submit() {
        // The button is disabled first so a second submit cannot start until SubmitAsyncTask
        // re-enables it in onResult.
        submitbutton.setEnabled(false);
        new AuthenticatePendingItemView$SubmitAsyncTask(this, submitbutton, report).execute();

        // Records a button-click statistics event once the task has been started.
        TBS.Page.buttonClicked("提交草稿");
    }
}
