/*
 * Inflates the pending-task layout for the base view, then wires two buttons; each opens a screen
 * for this item's goods and records a button click.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.activity.AppraisalReportActivity;
import com.taobao.appraisal.ui.activity.AppraisalReportNotActivity;

import taobao.auction.base.util.PMAnalytics;

/**
 * A task the appraiser has grabbed: one button writes its report, the other declines it with a
 * reason.
 */
public class AppraisalFeedPendingItemView extends BaseAppraisalFeedItemView {

    public AppraisalFeedPendingItemView(final Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.appraisal_feed_pending_item, null));

        findView(R.id.report_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // goods is read when the button is tapped, not when the listener is made, so
                // rebinding the view to other goods needs no new listeners.
                AppraisalReportActivity.launch(getContext(), goods);
                PMAnalytics.trackButtonClick("写报告");
            }
        });
        findView(R.id.report_not_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppraisalReportNotActivity.launch(getContext(), goods);
                PMAnalytics.trackButtonClick("无法鉴定");
            }
        });
    }
}
