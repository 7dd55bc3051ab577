/*
 * Shows one finished appraisal report as a RecyclerView row: picture, title, formatted submit
 * time, a status badge, and an invitation badge shown only when invite is 3. The constructor
 * inflates the layout, lets ButterKnife fill the fields, and fixes the invitation badge's image
 * once, so binding later only toggles its visibility. bindReport stores the report. A cell click
 * makes openDetail parse its treasureId and start ViewAppraisalReportActivity with it.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AuthenticateReport;
import com.taobao.auction.ui.activity.ViewAppraisalReportActivity;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.util.Date;

import nyanpassu.toolkit.log.Log;


import taobao.auction.base.tool.NetImageHelper;

public class AuthenticateReportItemView extends BaseAppraisalItemView {

    @InjectView(R.id.pic) NetworkImageView pic;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.submittime) TextView submittime;
    @InjectView(R.id.iv1) ImageView imageViewOne;
    @InjectView(R.id.iv2) ImageView imageViewTwo;

    private AuthenticateReport report;

    public AuthenticateReportItemView(Context context) {
        // With no parent given, the inflated root has no layout params, so the next line supplies
        // them.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_report_item, null));
        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ButterKnife.inject(this, itemView);
        // The invitation badge image is set once here and never changed; bindReport only shows or
        // hides it.
        imageViewTwo.setImageResource(R.drawable.invate_y);
    }

    @Override
    public void bind(int position, Object object) {
        bindReport(position, (AuthenticateReport) object);
    }

    public void bindReport(int position, AuthenticateReport report) {
        // A null report or the already bound instance leaves the row as it is.
        if (report != null && report != this.report) {
            this.report = report;
            String url = null;
            if (this.report.pic != null) {
                if ((url = PicUtil.buildSizedUrl(this.report.pic, PicUtil.previewSizes)) != null) {
                    // Unlike the other item views, no placeholder drawables are passed here.
                    NetImageHelper.loadImage(pic, url);
                } else {
                    NetImageHelper.loadImage(pic, this.report.pic);
                }
            } else {
                pic.setImageUrl(null, null);
                pic.setBackgroundResource(R.drawable.pic_no_151);
            }

            title.setText(this.report.props);

            String milliseconds = "";
            try {
                // If submitTime cannot be parsed or formatted, the exception is logged and an
                // empty time precedes the suffix.
                milliseconds = DateFormatUtil.dateTimeFormat.format(new Date(Long.parseLong(this.report.submitTime)));
            } catch (Exception e) {
                Log.d(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }
            submittime.setText(milliseconds + "  提交");

            // status is parsed with Integer.valueOf; a non-numeric value throws out of bind.
            switch (Integer.valueOf(this.report.status)){
                case 10:
                    imageViewOne.setImageResource(R.drawable.result_other);
                    break;
                case 20:
                    imageViewOne.setImageResource(R.drawable.result_noimages);
                    break;
                case 60:
                    imageViewOne.setImageResource(R.drawable.result_genuine);
                    break;
                case 120:
                    imageViewOne.setImageResource(R.drawable.result_charge);
                    break;
                case 240:
                    imageViewOne.setImageResource(R.drawable.result_reject);
                    break;
                case 480:
                    imageViewOne.setImageResource(R.drawable.result_fake);
                    break;
                // Any status not listed above falls back to the unknown badge, so this badge is
                // always reset on rebind.
                default:
                    imageViewOne.setImageResource(R.drawable.result_unknow);
                    break;
            }

            // invite 3 shows the badge. Every other number hides it but keeps its space.
            if (Integer.parseInt(this.report.invite) == 3) {
                if (imageViewTwo.getVisibility() != View.VISIBLE) {
                    imageViewTwo.setVisibility(View.VISIBLE);
                }
            } else {
                if (imageViewTwo.getVisibility() != View.INVISIBLE) {
                    imageViewTwo.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    @OnClick(R.id.cell)
    public void openDetail() {
        // A click before any report is bound does nothing.
        if (report != null) {
            // The id stays -1 when treasureId fails to parse; the error is logged and the screen
            // is still opened with -1.
            long treasureId = -1;
            try {
                treasureId = Long.parseLong(report.treasureId);
            } catch (Exception e) {
                Log.d(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }
            ViewAppraisalReportActivity.start(getContext(), treasureId);

            // Records a button-click statistics event after the detail screen is started.
            TBS.Page.buttonClicked("进入详情页");
        }
    }
}
