/*
 * Shows the confirmation screen after an appraisal request is submitted. A record id is read from
 * the launching intent, either from its extra or from the "id" query parameter of its data URI.
 * The distribution info for that id is loaded on a background task and, once it arrives, fills in
 * the submit time, appraiser, treasure name and two images. Two buttons lead to the main page tab
 * or the user's appraisal list, and tapping the treasure frame opens that treasure's report.
 */
package com.taobao.appraisal.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.distributed.DistributeInfo;
import com.taobao.appraisal.model.treasure.distributed.DistributeInfoManager;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.ShareWebActionBar;
import com.taobao.common.ui.view.CircleImageView;
import com.taobao.common.ui.view.CustomNetworkImageView;
import com.taobao.common.util.DateFormatUtil;
import com.taobao.common.util.PicUtil;
import com.taobao.common.util.UriHandler;

import java.util.Date;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.AsyncTaskUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

/**
 * 提交拍鉴请求成功之后的界面
 */
public class TreasureDistributedActivity extends AuctionActivity implements View.OnClickListener{
	protected ShareWebActionBar mActionBar;
	public static final String ID = "id";

	private long recordId;
	public static final String PAGE = "treasureDistributed";

	/**
	 * Puts the record id into the ID extra, which dealWithIntent reads first.
	 */
	public static void staticActivity(Context context, long id) {
		Intent intent = new Intent(context, TreasureDistributedActivity.class);
		intent.putExtra(ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treasure_distributed);
		findViewById(R.id.btn_go_main_page).setOnClickListener(this);
		findViewById(R.id.btn_go_my_identify).setOnClickListener(this);
		// A failure here is only logged, and the load below still runs with whatever recordId
		// holds.
		try {
			dealWithIntent(getIntent());
		} catch (Exception e) {
			L.e("TreasureDistributedActivity", "exception in dealWithIntent");
		}
        L.debug("TreasureDistributedActivity", "get message recordId " + recordId);
		AsyncTaskUtil.executeTask(new LoadDataTask(), recordId);
	}

	/**
	 * The extra wins, and the URI is consulted only when the extra is missing or negative (default
	 * -1). For example, a URI ending in ?id=123 yields 123, while ?id=abc leaves -1. A null intent
	 * leaves recordId untouched.
	 */
	private void dealWithIntent(Intent intent){
		if (intent != null) {
			recordId = intent.getLongExtra(ID, -1);
			if (recordId < 0) {
				Uri uriData = intent.getData();
				String recordIdInUri = null;
				if (uriData != null) {
					// Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs.
					// Both caught exceptions leave recordIdInUri null, so recordId stays -1.
					try {
						recordIdInUri = uriData.getQueryParameter(ID);
					} catch (NullPointerException e) {
					} catch (UnsupportedOperationException e) {
					}
					if (recordIdInUri != null) {
						try {
							recordId = Long.parseLong(recordIdInUri);
						} catch (NumberFormatException e) {
							recordId = -1;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on the main thread from onPostExecute. A successful response without data ends here
	 * with a parse-failure toast and no views filled.
	 */
	private void initView(final DistributeInfo info) {
        if(info == null) {
            toast("数据解析失败");
            return;
        }
		/** 以下初始化UI组件 **/
		TextView timeTv = (TextView) findViewById(R.id.distributed_treasure_submit_time);
		TextView appreaiserTv = (TextView) findViewById(R.id.distributed_appraiser_info);
		TextView treasureTv = (TextView) findViewById(R.id.distributed_treasure_name);
		CustomNetworkImageView appraiserIcon = (CustomNetworkImageView) findViewById(R.id.distributed_org_icon);
		CircleImageView treasureIcon = (CircleImageView) findViewById(R.id.distributed_treasure_icon);

		// submitTime is read as epoch milliseconds.
		timeTv.setText(DateFormatUtil.dotDateFormat.format(new Date(info.submitTime)) + " 提交");
		appreaiserTv.setText("评估师: " + info.appraiserNo + "号 " + info.appraiserName);
		treasureTv.setText(info.treasureDesc + "");

		NetImageHelper.displayImage(appraiserIcon,PicUtil.getSizedUrlQ90(info.orgPic, PicUtil.mediumSizes), false);
		NetImageHelper.displayImage(treasureIcon, PicUtil.getSizedUrlQ90(info.pic, PicUtil.mediumSizes), false);
		// The listener captures info, so the report opened is always the one for this record's
		// treasureId.
		findViewById(R.id.frame_treasure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PMAnalytics.trackButtonClick("受理项");
				ViewAppraisalReportActivity.start(TreasureDistributedActivity.this, info.treasureId);
			}
		});
		/** 以上为初始化UI组件 **/
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {

        mActionBar = new ShareWebActionBar(this);
        mActionBar.setTitle("受理通知");
        // INVISIBLE hides the right action but keeps its layout space.
        mActionBar.getRightView().setVisibility(View.INVISIBLE);

		return mActionBar.getContentView();
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in onCreate reach this listener, and any other id is
		// ignored.
		if(v.getId() == R.id.btn_go_main_page) {
			PMAnalytics.trackButtonClick("返回首页");
			UriHandler.openUri(v.getContext(),"auction://com.taobao.auction/ui/activity/NewMainActivity?tab=2", null);
		}else if(v.getId() == R.id.btn_go_my_identify){
			PMAnalytics.trackButtonClick("返回我的鉴定");
			AuthenticateReportActivity.launch(TreasureDistributedActivity.this, 0);
		}
	}

	/**
	 * Takes the single id passed from onCreate as recordId[0] and fetches off the main thread.
	 */
	class LoadDataTask extends AsyncTask<Long, Void, HttpResponse<DistributeInfo>> {
		@Override
		protected HttpResponse<DistributeInfo> doInBackground(Long... recordId) {
			return DistributeInfoManager.getInstance().getDistributeInfo(recordId[0]);
		}

		@Override
		protected void onPostExecute(HttpResponse<DistributeInfo> httpResponse) {
			handleInfoResponse(httpResponse);
		}

		/**
		 * Only the success flag is checked. On failure the toast is the sole feedback and the
		 * layout stays unfilled.
		 */
		protected void handleInfoResponse(HttpResponse<DistributeInfo> httpResponse) {
			if (httpResponse.success) {
				initView(httpResponse.data);
			} else {
				toast("数据获取失败");
			}
		}

	}
}
