/*
 * Shows one appraisal feed entry that the user can grab, switching between a grab button with a
 * countdown, a failure text and a done mark according to goods.status. bindGoods picks
 * category-specific texts, then initViews maps the status to the visible views. A grab click runs
 * a background request whose result rewrites the status of the goods captured at click time, and
 * success also posts a pending-count event. The countdown is cancelled whenever the status leaves
 * 0 or the row is recycled.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.business.AppraisalFeedBusiness;
import com.taobao.auction.event.AppraisalPendingCountChangeEvent;
import com.taobao.auction.model.appraisal.AppraisalGoods;
import com.taobao.auction.ui.view.AppraisalCountdownView;
import com.taobao.auction.util.AppraisalUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import taobao.auction.base.network.HttpResponse;

public class AppraisalFeedDiscoverItemView extends BaseAppraisalFeedItemView {

    private View grabButton;
    private TextView titleText;
    private AppraisalCountdownView countdownView;
    private TextView errorText;
    private View doneView;
    private TextView hintText;
    /**
     * Category id read once at construction; bindGoods compares each item's catId with it to
     * choose the texts.
     */
    private long userCatId;

    public AppraisalFeedDiscoverItemView(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.item_view_appraisal_feed_discover, null));
        this.userCatId = AppraisalUtil.getCarCategoryId(context);
        grabButton = findView(R.id.grabAppraisalButton);
        grabButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Captures the item bound at click time, because the row may be rebound to another
                // item before the request returns.
                final AppraisalGoods clickedGoods = goods;
                AsyncTask<Void, Void, HttpResponse> task = new AsyncTask<Void, Void, HttpResponse>() {
                    @Override
                    protected void onPreExecute() {
                        // The progress alert is shown only when the view lives in an
                        // AuctionActivity; handleResponse dismisses it under the same check.
                        if (getContext() instanceof AuctionActivity) {
                            ((AuctionActivity) getContext()).showTaggedAlert(getContext(), getContext().getResources().getString(R.string.appraisal_processing));
                        }
                    }

                    protected HttpResponse doInBackground(Void... params) {
                        return requestGrab(params);
                    }

                    @Override
                    protected void onPostExecute(HttpResponse response) {
                        handleResponse(response);
                    }

                    protected HttpResponse requestGrab(Void... params) {
                        // The item that was bound when the button was clicked is the one grabbed.
                        return AppraisalFeedBusiness.grabAppraisal(clickedGoods.itemId);
                    }

                    protected void handleResponse(HttpResponse response) {
                        if (getContext() instanceof AuctionActivity) {
                            ((AuctionActivity) getContext()).dismissAlert(getContext());
                        }
                        // On success the captured item becomes status 2 (done), and the views are
                        // redrawn only if this row still shows that same object, so a rebound row
                        // keeps its new item's state.
                        if (response.success) {
                            clickedGoods.status = 2;
                            if (goods == clickedGoods) {
                                initViews();
                            }
                            // Posts an Add event so subscribers can update the pending appraisal
                            // count; it is posted even when the row has since been rebound.
                            EventBus.getDefault().post(new AppraisalPendingCountChangeEvent(AppraisalPendingCountChangeEvent.HandleType.Add));
                        } else if (TextUtils.equals("FAIL_GRP_APPRASIAL_ERROR", response.errorCode)) {
                            // This error code marks the item failed (status 1), shown as the error
                            // text; any other failure only shows a toast and leaves the status at
                            // 0, so the grab button stays.
                            clickedGoods.status = 1;
                            if (goods == clickedGoods) {
                                initViews();
                            }
                        } else {
                            Toast.makeText(getContext(), R.string.appraisal_grab_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                task.execute();

                // The analytics click is logged right after the task starts, whatever its outcome.
                TBS.Adv.ctrlClicked(CT.Button, "抢评估");
            }
        });
        titleText = (TextView) findView(R.id.titleText);
        countdownView = (AppraisalCountdownView) findView(R.id.countdownView);
        countdownView.setOnCountdownListener(new AppraisalCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownFinished() {
                // When time runs out the currently bound item is marked failed, and initViews then
                // hides the grab button and cancels the countdown.
                goods.status = 1;
                initViews();
            }
        });
        errorText = (TextView) findView(R.id.errorText);
        doneView = findView(R.id.doneText);
        hintText = (TextView) findView(R.id.hintText);
    }

    @Override
    public void bindGoods(int position, AppraisalGoods goods) {
        // A null item is ignored, so the row keeps showing whatever was bound before.
        if (goods != null) {
            super.bindGoods(position, goods);
            // Items in the stored user category get the user-category variants of the title, error
            // and hint texts; all others get the general ones.
            if (this.goods.catId == userCatId) {
                titleText.setText(R.string.appraisal_discover_user_cat);
                errorText.setText(R.string.appraisal_grabbed_error_user_cat);
                hintText.setText(R.string.appraisal_grabbed_hint_user_cat);
            } else {
                titleText.setText(R.string.appraisal_discover);
                errorText.setText(R.string.appraisal_grabbed_error);
                hintText.setText(R.string.appraisal_grabbed_hint);
            }
            initViews();
        }
    }

    final void initViews() {
        // Hides all three state views first so exactly one is shown for statuses 0, 1 and 2; any
        // other status leaves all three hidden and the countdown untouched. For example, status 2
        // shows doneView and cancels the timer.
        setViewsVisibility(View.GONE, grabButton, errorText, doneView);
        if (goods.status == 0) {  //available
            setViewsVisibility(View.VISIBLE, this.grabButton);
            // The countdown runs to publishEndTime, adjusted by the item's timeOffset, in minute
            // format.
            countdownView.setTime(goods.publishEndTime, AppraisalCountdownView.TimeFormat.Minute, goods.timeOffset);
        } else if (goods.status == 1) { //failed
            setViewsVisibility(View.VISIBLE, this.errorText);
            countdownView.cancelCountdown();
        } else if (goods.status == 2) { //success
            setViewsVisibility(View.VISIBLE, this.doneView);
            countdownView.cancelCountdown();
        }
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        // Stops the timer when the row is recycled so a running countdown does not outlive the
        // binding it was started for.
        countdownView.cancelCountdown();
    }

    @Override
    public void bind(int position, Object data) {
        // data must be an AppraisalGoods; any other type makes the cast throw ClassCastException.
        bindGoods(position, (AppraisalGoods) data);
    }
}
