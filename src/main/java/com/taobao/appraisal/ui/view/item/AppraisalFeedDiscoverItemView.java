/*
 * A feed card for one AppraisalGoods that lets the user claim an appraisal and shows its state.
 * bind chooses car or general wording by category, then calls initViews, which shows one of three
 * panels based on goods.status. A click on the button loads the goods detail in a background task
 * behind a waiting view. Success sets status to 2 and one specific error code sets it to 1; the
 * card then redraws if it still shows that item. When the countdown ends the status becomes 1, and
 * onRecycle stops the countdown.
 */
package com.taobao.appraisal.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalFeedBusiness;
import com.taobao.appraisal.model.appraisal.AppraisalGoods;
import com.taobao.appraisal.ui.view.AppraisalCountdownView;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.event.AppraisalPendingCountChangeEvent;
import com.taobao.common.util.AppraisalUtil;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.PMAnalytics;

public class AppraisalFeedDiscoverItemView extends BaseAppraisalFeedItemView {

    private TextView appraisalBtnText;
    private View appraisalBtn;
    private View appraisalSuccessView;
    private TextView appraisalSuccessText;
    private AppraisalCountdownView countdownView;
    private TextView appraisedText;
    /**
     * Category id that each bound item's catId is compared with to choose car-specific strings; it
     * is read once, at construction.
     */
    private long carCatId;

    public AppraisalFeedDiscoverItemView(final Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.appraisal_feed_discover_item, null));
        carCatId = AppraisalUtil.getCarCategoryId(context);

        appraisalBtn = findView(R.id.appraisal_btn);
        appraisalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the item now, because the card may be rebound to another item before
                // the request returns; the result is then applied to this captured item.
                final AppraisalGoods clickedGoods = goods;
                new AsyncTask<Void, Void, HttpResponse>() {


                    @Override
                    protected void onPreExecute() {
                        // The waiting view appears only when the host context is an
                        // AuctionActivity; other hosts show no indicator.
                        if (getContext() instanceof AuctionActivity) {
                            ((AuctionActivity) getContext()).showWaitingView(getContext(), getContext().getString(R.string.appraisal_wating));
                        }
                    }

                    @Override
                    protected HttpResponse doInBackground(Void... voids) {
                        // Runs off the UI thread, for the item bound when the button was clicked.
                        return AppraisalFeedBusiness.loadGoodsDetail(clickedGoods.itemId);
                    }

                    @Override
                    protected void onPostExecute(HttpResponse response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(HttpResponse response) {
                        if (getContext() instanceof AuctionActivity) {
                            ((AuctionActivity) getContext()).closeWaitingView(getContext());
                        }

                        // On success, status 2 shows the success panel and a pending-count Add
                        // event is posted.
                        if (response.success) {
                            clickedGoods.status = 2;
                            // Redraw only if this card still shows the clicked item; otherwise
                            // only that item's status changes, and the change appears when it is
                            // next bound.
                            if (goods == clickedGoods) {
                                initViews();
                            }
                            EventBus.getDefault().post(new AppraisalPendingCountChangeEvent(AppraisalPendingCountChangeEvent.HandleType.Add));
                        } else if (TextUtils.equals("FAIL_GRP_APPRASIAL_ERROR", response.retCode)) {
                            clickedGoods.status = 1;
                            if (goods == clickedGoods) {
                                initViews();
                            }
                        } else {
                            // Any other failure leaves the status unchanged, so the button stays
                            // available for another try.
                            Toast.makeText(getContext(), R.string.appraisal_toast_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();

                // Logged on every click, before the request finishes and whatever its outcome.
                PMAnalytics.trackButtonClick("抢评估");
            }
        });
        appraisalBtnText = (TextView) findView(R.id.appraisal_btn_text);


        countdownView = (AppraisalCountdownView) findView(R.id.appraisal_countdown_txt);
        countdownView.setOnCountdownListener(new AppraisalCountdownView.OnCountdownListener() {
            @Override
            public void onFinish() {
                // Once the deadline passes, the item moves to status 1 and the button is hidden.
                goods.status = 1;
                initViews();
            }
        });

        appraisedText = (TextView) findView(R.id.appraisaled_txt);

        appraisalSuccessView = findView(R.id.appraisal_success);
        appraisalSuccessText = (TextView) findView(R.id.appraisal_success_text1);
    }

    @Override
    public void bind(int position, AppraisalGoods goods) {
        // A null item is ignored, so the card keeps showing whatever it last held.
        if (goods != null) {
            super.bind(position, goods);

            if (this.goods.catId == carCatId) {
                appraisalBtnText.setText(R.string.appraisal_feed_btn_car_appraisal);
                appraisedText.setText(R.string.appraisal_feed_status_car_appraisaled);
                appraisalSuccessText.setText(R.string.appraisal_feed_status_car_appraisal_success1);
            } else {
                appraisalBtnText.setText(R.string.appraisal_feed_btn_appraisal);
                appraisedText.setText(R.string.appraisal_feed_status_appraisaled);
                appraisalSuccessText.setText(R.string.appraisal_feed_status_appraisal_success1);
            }

            initViews();
        }
    }

    // status 0 shows the button with the countdown, 1 the appraised note, 2 the success view
    final void initViews() {
        // Everything is hidden first so that only the panel matching the status is shown; a status
        // other than 0, 1 or 2 leaves all three hidden and the countdown untouched.
        setViewsVisibility(View.GONE, appraisalBtn, appraisedText, appraisalSuccessView);
        if (goods.status == 0) {
            setViewsVisibility(View.VISIBLE, appraisalBtn);
            // Restarts the countdown toward publishEndTime in minute format, adjusted by the
            // item's timeOffset.
            countdownView.setTime(goods.publishEndTime, AppraisalCountdownView.TimeFormat.Minute, goods.timeOffset);
        } else if (goods.status == 1) {
            setViewsVisibility(View.VISIBLE, appraisedText);
            countdownView.stop();
        } else if (goods.status == 2) {
            setViewsVisibility(View.VISIBLE, appraisalSuccessView);
            countdownView.stop();
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Stops the countdown so a recycled card's timer does not keep running while it is off
        // screen.
        countdownView.stop();
    }
}
