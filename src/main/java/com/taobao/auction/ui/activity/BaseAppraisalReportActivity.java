/*
 * Base for appraisal report screens. A subclass sets a layout containing every id looked up in
 * initViews, calls initViews, assigns goods, then calls bindGoods to fill the countdown, texts,
 * location and image pager. Selecting a page updates the one-based index and flips the index
 * badge. showSuccessDialog shows a dialog that closes itself after three seconds. Its dismissal
 * posts an AppraisalPendingDataChangeEvent on EventBus and finishes the activity. The login
 * callbacks do nothing.
 */
package com.taobao.auction.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taobao.auction.app.LoginListenerActivity;
import com.taobao.auction.event.AppraisalPendingDataChangeEvent;
import com.taobao.auction.model.appraisal.AppraisalGoods;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.adapter.AppraisalReportImageAdapter;
import com.taobao.auction.ui.dialog.AppraisalReportSuccessDialog;
import com.taobao.auction.ui.view.AppraisalCountdownView;
import com.taobao.auction.ui.view.Rotate3dAnimation;

import de.greenrobot.event.EventBus;

import taobao.auction.base.util.StringUtil;

public abstract class BaseAppraisalReportActivity extends LoginListenerActivity {

    protected ViewPager imagePager;
    protected AppraisalReportImageAdapter imageAdapter;

    protected AppraisalGoods goods;

    /**
     * Created at the end of initViews, after the page listener is registered. The listener only
     * reads it when a page is selected, which comes after initViews returns.
     */
    Animation flipAnimation;
    /**
     * Created lazily in showSuccessDialog and set back to null by dismissHandler, so the next call
     * builds a new dialog.
     */
    AppraisalReportSuccessDialog successDialog;
    protected AppraisalCountdownView countdownView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView locationView;
    protected View imageCountContainer;
    protected View headerView;
    protected TextView pageIndexView;
    protected View pageIndexBadge;
    protected TextView pageTotalView;
    protected View bottomView;
    protected View footerView;

    /**
     * Must run after the subclass sets its content view, since every lookup uses findViewById.
     * Must also run before bindGoods, which reads these fields.
     */
    protected void initViews() {
        View backView = findViewById(R.id.back_image_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        countdownView = (AppraisalCountdownView)findViewById(R.id.appraisal_countdown);
        titleView = (TextView)findViewById(R.id.goods_title_view);
        descView = (TextView)findViewById(R.id.goods_desc_view);
        locationView = (TextView)findViewById(R.id.location_view);
        imageCountContainer = findViewById(R.id.image_page_layout);

        headerView = findViewById(R.id.header_with_actions);
        pageIndexView = (TextView)findViewById(R.id.index_text_view);
        pageIndexBadge = findViewById(R.id.index_badge);
        pageTotalView = (TextView)findViewById(R.id.total_text_view);

        bottomView = findViewById(R.id.bottom_button_view);
        footerView = findViewById(R.id.indicator_footer);

        imagePager = (ViewPager)findViewById(R.id.images_view);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager counts from zero and the display from one, so page 0 shows "1" next to
                // the " / N" total set in bindGoods.
                pageIndexView.setText(String.valueOf(i+1));
                pageIndexBadge.startAnimation(flipAnimation);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Rotates from 0 to 180 degrees over 600 ms, pivoting at half of 15 dp, converted to
        // pixels, on both axes.
        flipAnimation = new Rotate3dAnimation(0, 180, DensityUtil.dipToPx(15.0F)/2.0F, DensityUtil.dipToPx(15.0F)/2.0F , 0, true);
        flipAnimation.setDuration(600);

    }


    /**
     * Requires goods to be set and initViews to have run. When images is null or empty, the page
     * counter is hidden and the pager gets no adapter. With five images, the total reads " / 5".
     */
    protected void bindGoods() {
        countdownView.setTime(goods.publishEndTime, AppraisalCountdownView.TimeFormat.Hour, goods.timeOffset);
        titleView.setText(goods.title);
        descView.setText(goods.desc);

        if(goods.images != null && goods.images.size() != 0) {
            pageTotalView.setText(" / " + goods.images.size());
            imageAdapter = new AppraisalReportImageAdapter(this, goods.images);
            imagePager.setAdapter(imageAdapter);

            imageCountContainer.setVisibility(View.VISIBLE);
        } else {
            imageCountContainer.setVisibility(View.GONE);
        }

        // The location view is hidden whenever StringUtil.isEmpty reports the location as empty,
        // and shown with the text otherwise.
        if(StringUtil.isEmpty(goods.location))
            locationView.setVisibility(View.GONE);
        else {
            locationView.setText(goods.location);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLoginFailed() {

    }

    /**
     * The first call creates the dialog and attaches its dismiss listener. Touching outside the
     * dialog does not close it.
     */
    protected void showSuccessDialog() {

        if(null == successDialog) {
            successDialog = new AppraisalReportSuccessDialog(this);
            successDialog.setCanceledOnTouchOutside(false);
            successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, whether by the user or by dismissHandler. It posts
                    // the current goods before closing the screen.
                    EventBus.getDefault().post(new AppraisalPendingDataChangeEvent(goods));

                    finish();
                }
            });
        } else {
            try {
                successDialog.dismiss();
            } catch(Exception e) {}
        }

        // If show throws, the exception is swallowed, and because the delayed message comes after
        // show in the same try, no auto-dismiss is scheduled.
        try {
            successDialog.show();
            // Auto-dismiss the dialog after three seconds
            dismissHandler.sendEmptyMessageDelayed(1, 3000);
        } catch(Exception e) {

        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the dismissal runs there. Message 1 is the only kind handled. It dismisses the dialog and
     * clears the field so a later call creates a fresh dialog.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    successDialog.dismiss();
                    successDialog = null;
                } catch (Exception e) {
                }
            }
        }
    };


}
