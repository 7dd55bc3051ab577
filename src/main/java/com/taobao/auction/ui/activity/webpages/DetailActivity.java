/*
 * Shows an auction item detail page, keeps in-page navigation limited to detail pages, and enables
 * sharing once item data loads. init normalizes the "url" extra and picks a fetch by its "type"
 * query value. "2" runs TaskGov and any other non-empty value runs Task. A missing or empty type
 * runs TaskType, which fetches the item's detail type and then starts TaskGov or Task depending on
 * whether its detail API is a GovDetailRequest. Both detail tasks build a ShareAction from the
 * item's title, start price and picture and reveal the share view, or hide it on failure.
 */
package com.taobao.auction.ui.activity.webpages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.model.detail.Detail;
import com.taobao.auction.model.detail.DetailManager;
import com.taobao.auction.model.detail.DetailType;
import com.taobao.auction.model.detail.DetailWrap;
import com.taobao.auction.model.detail.GovDetail;
import com.taobao.auction.model.detail.GovDetailRequest;
import com.taobao.auction.ui.activity.common.SwipeRefreshWebViewActivity;
import com.taobao.auction.ui.fragment.common.SwipeRefreshWebFragment;
import com.taobao.auction.ui.view.webview.urlfilter.AuctionUrlFilter;
import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.common.component.share.ShareAction;
import com.taobao.common.ui.actionbar.ShareWebActionBar;
import com.taobao.common.util.DigitUtil;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.AuctionLog;
import taobao.auction.base.util.UrlUtil;

public class DetailActivity extends SwipeRefreshWebViewActivity {
	private static final String TAG = "DetailActivity";

	/**
	 * Matched against the whole URL path: "/paimai/detail/detail123.html" matches,
	 * "/paimai/list.html" does not.
	 */
	private static final String DetailPage = "/paimai/detail/detail.*\\.html";
	ShareAction shareAction;
	private ShareWebActionBar mActionBar;
	private View share;
    private String url;

	@Override
	public void setFragment(SwipeRefreshWebFragment fragment) {
		super.setFragment(fragment);
		// Links leaving the detail page open in a new activity
		fragment.setUrlFilter(new AuctionUrlFilter() {
			@Override
			public boolean handleUrl(Context context, String url) {
				Uri uri = null;
				try {
					// If parsing throws, the error is logged and false is returned, so this filter
					// does not take the link.
					uri = Uri.parse(url);
				} catch (Exception e) {
					AuctionLog.error(TAG, "", e);
					return false;
				}
				// A link that is not a detail page opens in a new activity, and returning true
				// stops this web view from loading it.
				if (!isDetailActivity(uri)) {
					startNewActivity(url);
					return true;
				}
				// Detail pages load in place.
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String url = UrlUtil.normalizeUrl(intent.getStringExtra("url"));
			// this.url was set by init during onCreate; the same normalized URL keeps the current
			// page, and a different one finishes this activity and reopens through FilterManager.
			if (!this.url.equals(url)) {
				finish();
				FilterManager.openUrl(this, url);
			}
		}
	}

	private void init(Intent intent){
        url = UrlUtil.normalizeUrl(intent.getStringExtra("url"));
        Uri uri = Uri.parse(url);
		String itemId = uri.getQueryParameter("itemId");
		String type = uri.getQueryParameter("type");
		// Type "2" selects the government-detail request; any other value selects the ordinary
		// detail request.
		if(!TextUtils.isEmpty(type)){
			if(type.equals("2")){
				new TaskGov().execute(itemId);
			}else{
				new Task().execute(itemId);
			}
		}else{
			// Type unknown: look it up first
			new TaskType().execute(itemId);
		}
	}

	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		mActionBar = new ShareWebActionBar(this);
		share = mActionBar.getRightView();
		share.setVisibility(View.GONE);
		mActionBar.setTitle("拍品详情");
		return mActionBar.getContentView();
	}

	@Override
	public void setTitle(String title) {
		// Titles that look like host names are not shown
		if(!title.matches(".+\\..+\\..+"))
			mActionBar.setTitle(title);
	}

	/**
	 * A URI with no path is treated as not a detail page.
	 */
	final boolean isDetailActivity(Uri uri) {
		String path = uri.getPath();
		return path != null && path.matches(DetailPage);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Back closes the activity outright instead of using the base class's back handling.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class TaskType extends AsyncTask<String, Void, HttpResponse>{
		/**
		 * Saved in the background step so applyDetailType can start the follow-up task with the
		 * same id.
		 */
		String itemId;
		@Override
		protected HttpResponse doInBackground(String... params) {
			return fetchDetailType(params);
		}

		@Override
		protected void onPostExecute(HttpResponse detailType) {
			applyDetailType(detailType);
		}

		protected HttpResponse<DetailType> fetchDetailType(String... params){
			itemId = params[0];
            return DetailManager.getInstance().getDetailType(itemId);
		}

		protected void applyDetailType(HttpResponse<DetailType> detailType){
			super.onPostExecute(detailType);
			// If the type fetch fails or returns no data, no detail task runs and the share view
			// stays hidden.
			if(detailType.success && detailType.data != null)
				if(detailType.data.getDetailApi(itemId) instanceof GovDetailRequest)
					new TaskGov().execute(itemId);
				else
					new Task().execute(itemId);
		}
	}

	class TaskGov extends AsyncTask<String, Void, HttpResponse>{

		@Override
		protected HttpResponse doInBackground(String... params) {
			return fetchGovDetail(params);
		}

		@Override
		protected void onPostExecute(HttpResponse govDetail) {
			applyGovDetail(govDetail);
		}

		protected HttpResponse<GovDetail> fetchGovDetail(String... params){
			return DetailManager.getInstance().getGovDetail(params[0]);
		}

		/**
		 * Government items take their share subject from startPrice and their image from pictUrl.
		 */
		protected void applyGovDetail(HttpResponse<GovDetail> govDetail) {
			super.onPostExecute(govDetail);
			if(govDetail.success && govDetail.data != null){
                shareAction = new ShareAction();
                GovDetail detail = govDetail.data;
				shareAction.setTitle(detail.title);
				shareAction.setUrl(url);
				// The subject is the start-price label followed by the price formatted by
				// DigitUtil.
				shareAction.setSubject("起拍价："+ DigitUtil.formatPrice(DetailActivity.this,detail.startPrice));
				shareAction.setBitmapUrl(detail.pictUrl);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction.share(DetailActivity.this);
                    }
                });
			}else{
                share.setVisibility(View.GONE);
			}
		}
	}

	class Task extends AsyncTask<String, Void, HttpResponse>{
		@Override
		protected HttpResponse doInBackground(String... params) {
			return fetchDetail(params);
		}

		@Override
		protected void onPostExecute(HttpResponse detail) {
			applyDetail(detail);
		}

		protected HttpResponse<DetailWrap> fetchDetail(String... params){
			return DetailManager.getInstance().getDetail(params[0]);
		}

		/**
		 * Ordinary items take their share subject from initPrice and their image from picUrl.
		 */
		protected void applyDetail(HttpResponse<DetailWrap> detailHttpResponse) {
			super.onPostExecute(detailHttpResponse);
			// The wrapped item must be present too, since every share field is read from it.
			if(detailHttpResponse.success && detailHttpResponse.data != null && detailHttpResponse.data.item != null){
                shareAction = new ShareAction();
                Detail item = detailHttpResponse.data.item;
				shareAction.setTitle(item.title);
				shareAction.setUrl(url);
				shareAction.setSubject("起拍价："+ DigitUtil.formatPrice(DetailActivity.this,item.initPrice));
				shareAction.setBitmapUrl(item.picUrl);
                share.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareAction.share(DetailActivity.this);
                    }
                });
			}else{
                share.setVisibility(View.GONE);
			}
		}
	}
}
