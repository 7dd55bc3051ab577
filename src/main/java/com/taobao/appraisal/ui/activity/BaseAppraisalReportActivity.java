/*
 * Provides the shared screen logic for appraisal reports on a single `AppraisalGoods` item. A
 * subclass first calls `setupViews` to bind the countdown, text, location and image-pager views.
 * It then assigns `mData` and calls `setupData` to fill those views. After a successful submit it
 * calls `showSubmitSuccessDialog`, which shows a dialog and schedules its dismissal 3000 ms later
 * through `mHandler`. Dismissing that dialog posts an `AppraisalPendingDataChangeEvent` for
 * `mData` and finishes the activity.
 */
package com.taobao.appraisal.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.event.AppraisalPendingDataChangeEvent;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.adapter.AppraisalReportImageAdapter;
import com.taobao.appraisal.ui.dialog.AppraisalReportSuccessDialog;
import com.taobao.appraisal.ui.view.AppraisalCountdownView;
import com.taobao.auction.ui.view.Rotate3dAnimation;
import com.taobao.common.app.LoginListenerActivity;
import com.taobao.common.util.DensityUtil;

import de.greenrobot.event.EventBus;
import taobao.auction.base.util.StringUtil;

public abstract class BaseAppraisalReportActivity extends LoginListenerActivity {

	/**
	 * `what` code of the delayed message that closes the success dialog.
	 */
	private static final int MSG_DISMISS_SUCCESS_DIALOG = 1;

	protected AppraisalCountdownView mCountdownTextView;
	protected TextView mTitleTextView;
	protected TextView mDescTextView;
	protected TextView mLocationTextView;

	protected View mImageRootView;
	protected View mImageIndicatorRootView;
	protected TextView mImageIndicatorTextView;
	protected View mImageIndicatorIconView;
	protected TextView mImageIndicatorCountTextView;
	protected View mImageTopMaskView;
	protected View mImageBottomMaskView;
	protected ViewPager mImageViewPager;
	protected AppraisalReportImageAdapter mImageAdapter;
	Animation mImageIndicatorAnim;

	protected AppraisalGoods mData;

	/**
	 * Closes the success dialog and clears the field, so a later `showSubmitSuccessDialog` builds
	 * a new one. Any exception from dismissing is swallowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DISMISS_SUCCESS_DIALOG) {
				try {
					mReportSuccessDialog.dismiss();
					mReportSuccessDialog = null;
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Login-state callbacks required by the base class; this base reacts to neither.
	 */
	@Override
	public void loginIn() {
	}

	@Override
	public void loginOut() {
	}

	/**
	 * Must run after the content view is set, since it only looks views up. It must also run
	 * before `setupData`, which writes into these fields.
	 */
	protected void setupViews() {
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCountdownTextView = (AppraisalCountdownView) findViewById(R.id.countdown_txt);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mDescTextView = (TextView) findViewById(R.id.desc);
		mLocationTextView = (TextView) findViewById(R.id.location);
		mImageRootView = findViewById(R.id.image_root);
		mImageIndicatorRootView = findViewById(R.id.image_indicator_root);
		mImageIndicatorTextView = (TextView) findViewById(R.id.image_indicator_text);
		mImageIndicatorIconView = findViewById(R.id.image_indicator_icon);
		mImageIndicatorCountTextView = (TextView) findViewById(R.id.image_count_text);
		mImageTopMaskView = findViewById(R.id.image_top_mask);
		mImageBottomMaskView = findViewById(R.id.image_bottom_mask);
		mImageViewPager = (ViewPager) findViewById(R.id.image_viewpager);
		mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Pages are 0-based but the indicator is 1-based. On the third image it shows "3"
				// beside the " / N" count text, and each page change replays the icon flip.
				mImageIndicatorTextView.setText(String.valueOf(position + 1));
				mImageIndicatorIconView.startAnimation(mImageIndicatorAnim);
			}
		});
		// Turns the icon 0 to 180 degrees about the center of a 15dp square, with the pivot at
		// 7.5dp converted to pixels on both axes. The flip lasts 600 ms.
		mImageIndicatorAnim = new Rotate3dAnimation(0, 180, DensityUtil.dipToPixels(15f) / 2f, DensityUtil
				.dipToPixels(15f) / 2f, 0, true);
		mImageIndicatorAnim.setDuration(600);
	}

	/**
	 * Requires `setupViews` to have run and `mData` to be non-null. The countdown uses the item's
	 * end time plus its time offset, shown in hour format.
	 */
	protected void setupData() {
		mCountdownTextView.setTime(mData.publishEndTime, AppraisalCountdownView.TimeFormat.Hour, mData.timeOffset);
		mTitleTextView.setText(mData.title);
		mDescTextView.setText(mData.desc);
		// A null or empty image list hides the whole image area. With 4 images, the count text
		// reads " / 4" and the pager gets one page per image.
		if (mData.images == null || mData.images.size() == 0) {
			mImageRootView.setVisibility(View.GONE);
		} else {
			mImageIndicatorCountTextView.setText(" / " + mData.images.size());
			mImageAdapter = new AppraisalReportImageAdapter(BaseAppraisalReportActivity.this, mData.images);
			mImageViewPager.setAdapter(mImageAdapter);
			mImageRootView.setVisibility(View.VISIBLE);
		}
		// An empty location hides its view rather than showing blank text.
		if (StringUtil.isEmpty(mData.location)) {
			mLocationTextView.setVisibility(View.GONE);
		} else {
			mLocationTextView.setText(mData.location);
			mLocationTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first call creates the dialog. A repeat call dismisses the existing one first, and if it
	 * is showing, that runs its dismiss listener before it is shown again.
	 */
	protected void showSubmitSuccessDialog() {
		if (mReportSuccessDialog == null) {
			mReportSuccessDialog = new AppraisalReportSuccessDialog(this);
			// Taps outside the dialog do not close it, leaving the delayed message as the usual
			// way it closes.
			mReportSuccessDialog.setCanceledOnTouchOutside(false);
			mReportSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Notifies event-bus subscribers that this pending item changed, then leaves
					// the report screen.
					EventBus.getDefault().post(new AppraisalPendingDataChangeEvent(mData));
					finish();
				}
			});
		} else {
			try {
				mReportSuccessDialog.dismiss();
			} catch (Exception e) {
			}
		}
		try {
			mReportSuccessDialog.show();
			// After 3000 ms, `mHandler` dismisses the dialog, which in turn posts the event and
			// finishes the activity.
			mHandler.sendEmptyMessageDelayed(MSG_DISMISS_SUCCESS_DIALOG, 3000);
		} catch (Exception e) {
		}
	}

	/**
	 * Shared by `showSubmitSuccessDialog` and `mHandler`; null means no dialog has been built
	 * since the last timed dismissal.
	 */
	AppraisalReportSuccessDialog mReportSuccessDialog;
}
