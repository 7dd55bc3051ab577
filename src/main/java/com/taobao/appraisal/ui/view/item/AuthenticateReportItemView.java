/*
 * Shows one submitted appraisal report as a RecyclerView row: its picture, title, submit time, a
 * status icon, and a badge when the invite code is 3. Tapping the row opens the report detail
 * screen for the report's treasure ID. The constructor inflates and binds the views and sets the
 * badge image once, so bind only shows or hides the badge.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;
import butterfork.OnClick;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AuthenticateReport;
import com.taobao.appraisal.ui.activity.ViewAppraisalReportActivity;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;

import java.util.Date;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;

public class AuthenticateReportItemView extends PMItemView<AuthenticateReport> {

    @Bind("pic")
    NetworkImageView pic;
    @Bind("title")
    TextView title;
    @Bind("submittime")
    TextView submittime;
    @Bind("imageViewOne")
    ImageView imageViewOne;
    @Bind("imageViewTwo")
    ImageView imageViewTwo;

    /**
     * The last non-null report given to bind, read by OnClickCell, and null until the first such
     * bind.
     */
    private AuthenticateReport report;

    @Override
    public void bind(int position, AuthenticateReport authenticateReport) {

        // The same instance passed again is skipped, and null keeps the earlier content.
        if (authenticateReport != null && authenticateReport != report) {
            report = authenticateReport;
            if (report.pic != null) {
                String url = PicUtil.getSizedUrlQ90(report.pic, PicUtil.ITEM_PIC_SIZE);
                if (url != null) {
                    // Unlike the pending row, these loads pass no placeholder drawables.
                    NetImageHelper.displayImage(pic, url);
                } else {
                    NetImageHelper.displayImage(pic, report.pic);
                }
            } else {
                NetImageHelper.displayImageWithDefaults(pic, null, 0, 0);
                pic.setBackgroundResource(R.drawable.default_loading_big_error_base);
            }

            title.setText(report.props);

            String dateTime = "";

            try {
                dateTime = DateFormatUtil.DATE_TIME_FORMAT.format(new Date(Long.parseLong(report.submitTime)));
            } catch (Exception e) {
                L.e(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }

            submittime.setText(dateTime + "  提交");

            // status must be a numeric string. Codes 10, 20, 60, 120, 240 and 480 each pick their
            // own icon, and any other number, for example 30, falls to the reported icon.
            switch (Integer.valueOf(report.status)) {
                case 10:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_waiting);
                    break;
                case 20:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_doing);
                    break;
                case 60:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_qualitygoods);
                    break;
                case 120:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_badgoods);
                    break;
                case 240:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_needmore);
                    break;
                case 480:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_rejected);
                    break;
                default:
                    imageViewOne.setImageResource(R.drawable.icon_authenticate_reported);
                    break;
            }

            boolean invited = false;
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so both cases log and leave invited false.
                invited = Integer.parseInt(report.invite) == 3;
            } catch (NumberFormatException e) {
                L.e(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }
            if (invited) {
                // setVisibility is called only when the state actually changes. INVISIBLE keeps
                // the badge's space, so rows with and without the badge lay out the same.
                if (imageViewTwo.getVisibility() != View.VISIBLE) {
                    imageViewTwo.setVisibility(View.VISIBLE);
                }
            } else if (imageViewTwo.getVisibility() != View.INVISIBLE) {
                imageViewTwo.setVisibility(View.INVISIBLE);
            }
        }
    }

    public AuthenticateReportItemView(Context context) {
        // This inflate call has no parent, so the RecyclerView layout params are set explicitly on
        // the next line.
        super(context, LayoutInflater.from(context).inflate(R.layout.authenticate_report_item, null));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ButterFork.bind(this, itemView);
        // The badge image never changes, so it is set once here and bind only toggles its
        // visibility.
        imageViewTwo.setImageResource(R.drawable.icon_authenticate_receive);
    }

    @OnClick("cell")
    public void OnClickCell() {
        // Clicks that arrive before any report has been bound do nothing.
        if (report != null) {
            long treasureId = -1;
            try {
                // A treasureId that does not parse is logged, and the detail screen is opened with
                // -1.
                treasureId = Long.parseLong(report.treasureId);
            } catch (Exception e) {
                L.e(AuthenticatePendingItemView.class.getSimpleName(), e.toString() + "");
            }
            ViewAppraisalReportActivity.start(getContext(), treasureId);
            PMAnalytics.trackButtonClick("进入详情页");
        }
    }
}
