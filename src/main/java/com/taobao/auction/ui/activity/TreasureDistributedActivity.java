/*
 * Shows the notice for one submitted item. The record id is read from the launching intent, and a
 * LoadDataTask fetches its DistributeInfo off the main thread. The result then fills the screen,
 * or an alert is shown. Two fixed buttons lead back to the main screen or to the report list. Once
 * data arrives, a further view opens the appraisal report for the item's treasureId. The action
 * bar is built in createContentView with a title and a hidden share button.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.treasure.distributed.DistributeInfo;
import com.taobao.auction.model.treasure.distributed.DistributeInfoManager;
import com.taobao.auction.ui.actionbar.ShareWebActionBar;
import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.ui.view.CustomNetworkImageView;
import com.taobao.auction.util.DateFormatUtil;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import java.util.Date;

import nyanpassu.toolkit.log.Log;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.AsyncTaskUtil;

public class TreasureDistributedActivity extends AuctionActivity implements View.OnClickListener {
    /**
     * Set by parseRecordId before the load starts; a negative value means no usable id was found.
     */
    private long recordId;
    protected ShareWebActionBar actionBar;

    /**
     * The id travels as a long extra under "id", the first source parseRecordId checks.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, TreasureDistributedActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130903131);
        this.findViewById(2131755404).setOnClickListener(this);
        this.findViewById(2131755405).setOnClickListener(this);

        // Any exception while reading the intent is only logged, so the load below still runs with
        // whatever recordId holds.
        try {
            this.parseRecordId(this.getIntent());
        } catch (Exception e) {
            Log.d("TreasureDistributedActivity", "exception in dealWithIntent");
        }

        Log.i("TreasureDistributedActivity", "get message recordId " + this.recordId);
        // The task keeps a reference to this activity and calls back into it on the main thread
        // when done.
        AsyncTaskUtil.execute(new TreasureDistributedActivity.LoadDataTask(this), new Long[]{this.recordId});
    }

    // reads the id from the extras, falling back to the "id" query parameter of the data URI
    private void parseRecordId(Intent intent) {
        if (intent != null) {
            this.recordId = intent.getLongExtra("id", -1L);
            // The extra wins; only a missing or negative extra (default -1) falls back to the URI.
            // For example, no extra and data ending in ?id=42 gives 42, while ?id=abc gives -1.
            if (this.recordId < 0L) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String id = null;

                    // Opaque URIs make getQueryParameter throw UnsupportedOperationException; both
                    // caught exceptions leave id null, so recordId stays negative.
                    try {
                        id = uri.getQueryParameter("id");
                    } catch (NullPointerException e) {
                    } catch (UnsupportedOperationException e) {
                    }

                    if (id != null) {
                        try {
                            this.recordId = Long.parseLong(id);
                        } catch (NumberFormatException e) {
                            this.recordId = -1L;
                        }
                    }
                }
            }
        }

    }

    private void showDistributeInfo(final DistributeInfo distributeInfo) {
        // A successful response with no data ends up here and shows an alert instead of filling
        // the fields.
        if (distributeInfo == null) {
            this.showAlert("数据解析失败");
        } else {
            TextView time = (TextView) this.findViewById(2131755402);
            TextView appraiser = (TextView) this.findViewById(2131755397);
            TextView desc = (TextView) this.findViewById(2131755401);
            CustomNetworkImageView org_pic = (CustomNetworkImageView) this.findViewById(2131755396);
            CircleImageView pic = (CircleImageView) this.findViewById(2131755400);
            // submitTime is taken as epoch milliseconds by the Date constructor.
            time.setText(DateFormatUtil.dotDateFormat.format(new Date(distributeInfo.submitTime)) + " 提交");
            appraiser.setText("评估师: " + distributeInfo.appraiserNo + "号 " + distributeInfo.appraiserName);
            desc.setText("" + distributeInfo.treasureDesc);
            // Both images request the list-size variant of their URL built by PicUtil.
            NetImageHelper.loadImage(org_pic, PicUtil.buildSizedUrl(distributeInfo.orgPic, PicUtil.listSizes), false);
            NetImageHelper.loadImage(pic, PicUtil.buildSizedUrl(distributeInfo.pic, PicUtil.listSizes), false);
            // The listener is attached only after data arrives, so this view does nothing until a
            // load succeeds; the final parameter captures treasureId for the report screen.
            this.findViewById(2131755399).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBS.Page.buttonClicked("受理项");
                    ViewAppraisalReportActivity.start(TreasureDistributedActivity.this, distributeInfo.treasureId);
                }
            });
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        this.actionBar = new ShareWebActionBar(this);
        this.actionBar.setTitle("受理通知");
        // Visibility 4 is View.INVISIBLE, so the share button is hidden but keeps its layout
        // space.
        this.actionBar.getShareButton().setVisibility(4);
        return this.actionBar.getContentView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131755404:
                TBS.Page.buttonClicked("返回首页");
                NewMainActivity.startWithTab(this, 1);
                break;
            case 2131755405:
                TBS.Page.buttonClicked("返回我的鉴定");
                AuthenticateReportActivity.launch(this, 0);
        }

    }

    /**
     * Static nested class, so it reaches the activity only through the field set in its
     * constructor.
     */
    static class LoadDataTask extends AsyncTask<Long, Void, HttpResponse<DistributeInfo>> {
        final TreasureDistributedActivity activity;

        LoadDataTask(TreasureDistributedActivity activity) {
            this.activity = activity;
        }

        @Override
        protected HttpResponse<DistributeInfo> doInBackground(Long... params) {
            // Runs on a background thread; only the first id in params is used.
            return this.loadDistributeInfo(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<DistributeInfo> distributeInfoHttpResponse) {
            // Runs on the main thread, where updating views is allowed.
            this.handleResult(distributeInfoHttpResponse);
        }

        protected HttpResponse<DistributeInfo> loadDistributeInfo(Long... params) {
            long recordId = params[0].longValue();
            return DistributeInfoManager.getInstance().fetchDistributeInfo(recordId);
        }

        protected void handleResult(HttpResponse<DistributeInfo> result) {
            // Only the success flag picks the branch; data is not checked here, so a null payload
            // is handled by showDistributeInfo.
            if (result.success) {
                this.activity.showDistributeInfo(result.data);
            } else {
                this.activity.showAlert("数据获取失败");
            }

        }
    }
}
