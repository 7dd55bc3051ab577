/*
 * Shows a seller's profile page: a header with a back button and a popup menu, two tabs whose
 * fragments depend on whether the seller type is "COURT", and a pull-to-refresh content area.
 * onCreate takes the seller id from the intent extras or from the "id" query parameter of the data
 * URI. If a cached SellerInfo exists it is bound at once and refreshed in the background;
 * otherwise the refresh view starts a load. bindSellerInfo builds the tab fragments and the share
 * action, and FollowAsyncTask toggles the follow state and notifies the fragment adapters. Most
 * page state sits in static fields, which onStop copies into instance fields and onRestart copies
 * back.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.taobao.android.extviews.BlurWrapperView;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.component.share.ShareAction;
import com.taobao.auction.event.FollowEvent;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.sellerInfo.FollowResult;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.model.sellerInfo.SellerInfoManager;
import com.taobao.auction.ui.fragment.CourtNoticeFragment;
import com.taobao.auction.ui.fragment.CourtTrendsFragment;
import com.taobao.auction.ui.fragment.TreasureItemFragment;
import com.taobao.auction.ui.fragment.TreasureTrendsFragment;
import com.taobao.auction.ui.view.PopupWindowView;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;
import com.taobao.auction.ui.view.tab.FragmentTabHelper;
import com.taobao.auction.util.PicUtil;
import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.StringUtil;

public class SellerInfoActivity extends AuctionActivity implements
		View.OnClickListener {

	// 屏幕高度与内容区域高度
	public static int screenHeight;
	/**
	 * Set in onCreate as screenHeight minus titleBarHeight minus 200dp; if dipToPx scales by a
	 * density of 3, a 1920 px screen gives 1920 - 321 - 600 = 999.
	 */
	public static int contentHeight;

	// 数据源表示
	static String sellerId;
	private static String sellerType;

	/**
	 * Last tab chosen through checkTab; defaultTabId is read only by setupFragments and is set
	 * only when the intent carries extras.
	 */
	public static int selectedTabId = R.id.tab_left;
	private static int defaultTabId = R.id.tab_left;

	// 标识滑动 header 滑动的效果的对应 header 的当前高度
	public static int headerHeight = 0;

	/**
	 * Drives tabBar visibility in onEventMainThread and onRestart.
	 */
	public static boolean headerShown = false;
	/**
	 * Cleared on the first tab selection and reset to true in onCreate.
	 */
	public static boolean firstTabShown = true;
	/**
	 * Starts from SellerInfo.follow in bindSellerInfo, is flipped after each successful follow
	 * request, and tells FollowAsyncTask whether to follow or unfollow.
	 */
	public static boolean following;

	public static int savedScrollState;
	/**
	 * Evaluated once, when the class is loaded.
	 */
	public static final int titleBarHeight = DensityUtil.dipToPx(107);

	SellerInfo sellerInfo = null;

	// 用于页面跳转时的临时数据记录
	public int savedHeaderHeight;
	public boolean savedHeaderShown = false;
	public boolean savedFirstTabShown = true;
	public int savedScrollY;
	public boolean savedFollowing;
	/**
	 * False between onStop and onRestart, so SellerTabEvents posted while this page is hidden are
	 * ignored.
	 */
	public boolean isVisible = true;

	/**
	 * Reset to 0 and applied to blurView on every onResume.
	 */
	public int blurLevel = 0;
	private BlurWrapperView blurView;

	private View tabBar;
	private TextView leftTabText, rightTabText;
	private View leftTabIndicator, rightTabIndicator;
	private View leftTab, rightTab;

	public FragmentTabHelper<Fragment> tabHelper;

	private Shanks imageLoader;

	private ShareAction shareAction;

	@Override
	protected ViewGroup getContentContainer() {
		// Returns the refresh view that onCreate assigns after setContentView.
		return refreshView;
	}

	View headerView;

	ImageView headerImage;
	PopupWindowView popupWindow;

	public SellerInfoAsyncTask sellerInfoTask;
	public XRefreshableView refreshView;

	@Override
	public View createContentView(LayoutInflater inflater) {
		// The menu button stays hidden until bindSellerInfo makes it visible, so the popup and its
		// actions are only reachable after seller data has been bound.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_sellerinfo_header, null);
		headerImage = (ImageView) headerView.findViewById(R.id.header_button);
		popupWindow = new PopupWindowView(this, headerView);
		headerImage.setVisibility(View.GONE);
		headerImage.setOnClickListener(this);
		headerView.findViewById(R.id.header_back).setOnClickListener(this);
		return headerView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_button:
			popupWindow.toggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps popup menu ids to actions: 1 shares, 2 toggles following, 3 opens the QR-code page; any
	 * other id is ignored.
	 */
	public void handleMenuAction(int actionId) {
		switch (actionId) {
		case 1:
			TBS.Page.buttonClicked("机构_分享");
			shareSeller();
			break;
		case 2:
			getBitmap();
			break;	
		case 3:
			TBS.Page.buttonClicked("机构_分享二维码");  
			getSubject();
			break;
		default:
			break;
		}
	}

	public void shareSeller() {
		if (shareAction != null) {
			shareAction.share(this);
		}
	}

	/**
	 * Opens BarcodeActivity with the seller name and the share URL; it reads sellerInfo and
	 * shareAction, both of which bindSellerInfo sets.
	 */
	public void getSubject() {
		Intent intent = new Intent();
		intent.setClass(this, BarcodeActivity.class);
		intent.putExtra(BarcodeActivity.EXTRA_TITLE_KEY, sellerInfo.name);
		intent.putExtra(BarcodeActivity.EXTRA_TEXT_KEY, shareAction
				.getShareUrl().getValue());
		startActivity(intent);
	}
	
	public BlurWrapperView getBitmapUrl() {
		return this.blurView;
	}

	/**
	 * Starts a follow/unfollow request; a new task is created on each call because an AsyncTask
	 * can be executed only once.
	 */
	public void getBitmap() {
		new FollowAsyncTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		contentHeight = screenHeight - titleBarHeight
				- DensityUtil.dipToPx(200);

		// Clears the static state so values left by an earlier instance do not carry over into
		// this page.
		headerHeight = 0;
		headerShown = false;
		savedScrollState = 0;
		firstTabShown = true;

		setContentView(R.layout.activity_sellerinfo);

		Intent intent = getIntent();

		// An id in the extras takes precedence; the data URI is only checked when that id is
		// empty, and only the extras path sets sellerType and defaultTabId.
		if (intent != null) {
			String id = intent.getStringExtra(SHOP_INFO_ID_KEY);

			if (!StringUtil.isEmpty(id)) {
				sellerId = id;
				sellerType = intent.getStringExtra(SHOP_INFO_TYPE_KEY);
				defaultTabId = intent.getIntExtra(
						SELECTED_TAB_KEY,
						R.id.tab_left);
			} else {
				Uri uri = intent.getData();

				if (uri != null) {
					// getQueryParameter throws UnsupportedOperationException for opaque URIs; both
					// caught exceptions leave sellerId unchanged.
					try {
						String algebraShopIdTemp = uri.getQueryParameter("id");
						if (algebraShopIdTemp != null) {
							sellerId = algebraShopIdTemp;
						}
					} catch (NullPointerException e) {

					} catch (UnsupportedOperationException e) {

					}
				}
			}
		}

		imageLoader = Shanks.from((FragmentActivity) this);
		blurView = (BlurWrapperView) findViewById(R.id.image);

		// Built once; the refresh listener below calls its methods directly, because an AsyncTask
		// cannot be executed a second time.
		sellerInfoTask = new SellerInfoAsyncTask(this);

		refreshView = (XRefreshableView) findViewById(R.id.refresh_list);
		refreshView.setTopHandler(new XTopHandlerOne());
		// lastResponse carries the result of onRefresh over to onRefreshComplete, which passes it
		// to the task's onPostExecute, so each manual refresh goes through the same result
		// handling as the first load.
		refreshView.setRefreshListener(new XRefreshableView.RefreshListener() {
			HttpResponse<SellerInfo> lastResponse;

			@Override
			public void onRefresh(XRefreshableView view) {
				this.lastResponse = sellerInfoTask.requestSellerInfo();
			}

			@Override
			public void onRefreshComplete(XRefreshableView view) {
				sellerInfoTask.onPostExecute(this.lastResponse);
			}
		});

		tabBar = findViewById(R.id.tabs);

		leftTabText = (TextView) tabBar
				.findViewById(R.id.tab_left_text);
		rightTabText = (TextView) tabBar
				.findViewById(R.id.tab_right_text);
		leftTabIndicator = tabBar
				.findViewById(R.id.tab_left_indicator);
		rightTabIndicator = tabBar
				.findViewById(R.id.tab_right_indicator);

		leftTab = tabBar.findViewById(R.id.tab_left);
		leftTab.setOnClickListener(tabClickListener);
		rightTab = tabBar.findViewById(R.id.tab_right);
		rightTab.setOnClickListener(tabClickListener);

		// With a cache hit the page shows data at once and then refetches; without one,
		// startRefresh shows the loading state and fetches.
		SellerInfo sellerInfo = SellerInfoManager.getInstance()
				.getCachedSellerInfo(sellerId);
		if (sellerInfo != null) {
			bindSellerInfo(sellerInfo);
			sellerInfoTask.execute();
		} else {
			refreshView.startRefresh();
		}

		// Registering last means events are only handled once the tab views exist; onDestroy
		// removes the registration.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		blurLevel = 0;
		this.blurView.setBlurLevel(blurLevel);
	}

	/**
	 * 页面重新显示时恢复顶栏状态
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		// Restores the snapshot taken in onStop and makes the tab bar visibility match the
		// restored headerShown.
		isVisible = true;

		headerHeight = savedHeaderHeight;
		headerShown = savedHeaderShown;
		firstTabShown = savedFirstTabShown;

		savedScrollState = savedScrollY;

		following = savedFollowing;

		if (headerShown) {
			tabBar.setVisibility(View.VISIBLE);
		} else {
			tabBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Setting isVisible to false here makes onEventMainThread drop events until onRestart.
		isVisible = false;

		savedHeaderHeight = headerHeight;
		savedHeaderShown = headerShown;
		savedFirstTabShown = firstTabShown;
		savedScrollY = savedScrollState;
		savedFollowing = following;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling with interrupt means AsyncTask will not call onPostExecute afterwards, so no
		// result is bound after destruction.
		sellerInfoTask.cancel(true);

		EventBus.getDefault().unregister(this);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			checkTab(v);
		}
	};

	/**
	 * Passed to showErrorWithListener so the error view can retry the load.
	 */
	View.OnClickListener refreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshView.startRefresh();
		}
	};

	/**
	 * Relies on bindSellerInfo having run, since tabHelper and sellerInfo are set there; it
	 * updates the highlight, switches the fragment and then logs the click.
	 */
	public void checkTab(View v) {
		if (firstTabShown) {
			firstTabShown = false;
		}

		selectedTabId = v.getId();

		updateTabColors(selectedTabId);

		tabHelper.switchTab(v.getId());
		trackTabClick(selectedTabId);
	}

	/**
	 * Any id other than tab_left counts as the right tab; the labels logged depend on whether the
	 * type is "COURT".
	 */
	public void trackTabClick(int tabId) {
		if ("COURT".equals(sellerInfo.type)) {
			if (tabId == R.id.tab_left) { // 左侧法院动态
				TBS.Page.buttonClicked("法院_动态");
			} else { // 右侧法院公告
				TBS.Page.buttonClicked("法院_所有公告");
			}
		} else {
			if (tabId == R.id.tab_left) { // 左侧拍卖机构动态
				TBS.Page.buttonClicked("机构_动态");
			} else { // 右侧拍卖机构全部拍品
				TBS.Page.buttonClicked("机构_所有拍品");
			}
		}
	}

	/**
	 * 设置tab页切换的状态显示
	 */
	private void updateTabColors(int checkedId) {
		leftTabText.setTextColor(getResources().getColor(
				R.color.tab_text_n));
		rightTabText.setTextColor(getResources().getColor(
				R.color.tab_text_n));

		leftTabIndicator.setVisibility(View.GONE);
		rightTabIndicator.setVisibility(View.GONE);

		if (checkedId == R.id.tab_left) {
			leftTabText.setTextColor(getResources().getColor(
					R.color.tab_text_h));
			leftTabIndicator.setVisibility(View.VISIBLE);
		} else {
			rightTabText.setTextColor(getResources().getColor(
					R.color.tab_text_h));
			rightTabIndicator.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A tabId of 0 means no tab switch. For example, height Integer.MAX_VALUE, show true and tabId
	 * 0 only shows the tab bar and keeps headerHeight as it was.
	 */
	public void onEventMainThread(SellerTabEvent event) {
		if (!isVisible) {
			return;
		}

		if (event.height != Integer.MAX_VALUE) {
			headerHeight = event.height;
		}

		headerShown = event.show;

		if (headerShown) {
			tabBar.setVisibility(View.VISIBLE);
		} else {
			tabBar.setVisibility(View.GONE);
		}

		if (event.tabId != 0) {
			if (event.tabId == R.id.tab_left) {
				checkTab(leftTab);
			} else {
				checkTab(rightTab);
			}
		}
	}

	/**
	 * A new helper is created on every call, so each successful refresh rebuilds the tabs; with a
	 * null or empty type it returns early and the helper holds no fragments.
	 */
	private void setupFragments(SellerInfo sellerInfo) {
		tabHelper = new FragmentTabHelper<Fragment>(getSupportFragmentManager(),
				R.id.fragment_container);

		if (sellerInfo == null || StringUtil.isEmpty(sellerInfo.type)) {
			return;
		}

		// Court sellers get news and notice fragments; every other non-empty type gets news and
		// item fragments, which are the fragment types FollowAsyncTask casts to.
		if ("COURT".equals(sellerInfo.type)) {
			TBS.Page.buttonClicked("所有公告");
			rightTabText.setText("所有公告");
			CourtTrendsFragment frgDynamic = CourtTrendsFragment.newInstance(
					this, SellerInfoActivity.sellerId);
			frgDynamic.setSellerInfo(sellerInfo);
			CourtNoticeFragment frgNotice = CourtNoticeFragment.newInstance(
					this, SellerInfoActivity.sellerId);
			frgNotice.setSellerInfo(sellerInfo);
			tabHelper.addFragment(R.id.tab_left, frgDynamic);
			tabHelper.addFragment(R.id.tab_right, frgNotice);
		} else {
			TBS.Page.buttonClicked("所有拍品");
			TreasureTrendsFragment sellerTrendsFragment = TreasureTrendsFragment
					.newInstance(this, SellerInfoActivity.sellerId);
			sellerTrendsFragment.setSellerInfo(sellerInfo);
			TreasureItemFragment sellerItemFragment = TreasureItemFragment
					.newInstance(this, SellerInfoActivity.sellerId);
			sellerItemFragment.setSellerInfo(sellerInfo);
			tabHelper.addFragment(R.id.tab_left, sellerTrendsFragment);
			tabHelper.addFragment(R.id.tab_right, sellerItemFragment);
		}

		tabHelper.switchTab(defaultTabId);
		updateTabColors(defaultTabId);
		trackTabClick(defaultTabId);
	}

	/**
	 * Extra keys shared by createIntent and onCreate.
	 */
	private static final String SHOP_INFO_ID_KEY = "SELLER_ID";
	private static final String SHOP_INFO_TYPE_KEY = "SELLER_TYPE";
	private static final String SELECTED_TAB_KEY = "TABLE_ID";

	public static void start2(Context context, String sellerId, String type) {
		context.startActivity(createDefaultIntent(context, sellerId, type));
	}

	/**
	 * Opens the page on the left tab.
	 */
	public static Intent createDefaultIntent(Context context, String sellerId,
			String type) {
		return createIntent(context, sellerId, type, R.id.tab_left);
	}

	public static Intent createIntent(Context context, String sellerId,
			String type, int tabId) {
		Intent intent = new Intent();
		intent.setClass(context, SellerInfoActivity.class);
		intent.putExtra(SHOP_INFO_ID_KEY, sellerId);
		intent.putExtra(SHOP_INFO_TYPE_KEY, type);
		intent.putExtra(SELECTED_TAB_KEY, tabId);
		return intent;
	}

	/**
	 * Stores the seller, copies its follow flag into the static state, rebuilds the tabs and share
	 * action, and finally shows the menu button; a false follow flag does not hide the menu option
	 * here.
	 */
	public void bindSellerInfo(SellerInfo sellerInfo) {
		this.sellerInfo = sellerInfo;

		following = sellerInfo.follow;

		if (following) {
			popupWindow.setOptionVisible(true);
		}

		setupFragments(sellerInfo);

		NetworkImageView imageView = new NetworkImageView(this);

		NetImageHelper.loadImage(imageView, PicUtil.buildSizedUrl(
				sellerInfo.headUrl, PicUtil.thumbSizes), true);

		// The share text is a mobile web address for this sellerId, whose scheme comes from
		// MtopEnv.
		shareAction = new ShareAction()
				.setTitle(sellerInfo.name)
				.setSubject(sellerInfo.desc)
				.setText(
						MtopEnv.getScheme("h5.m.auction.example")
								+ "://h5.m.auction.example/paimai/seller/sellerInfo.html?sellerId="
								+ sellerId).setBitmapUrl(sellerInfo.headUrl);

		headerImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the activity and reads its sellerInfo, so it may only run after bindSellerInfo.
	 */
	static class FollowAsyncTask extends AsyncTask<Void, Void, HttpResponse<FollowResult>> {
		final SellerInfoActivity activity;

		FollowAsyncTask(SellerInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showTaggedAlert(activity, "加载中...");
		}

		@Override
		protected HttpResponse<FollowResult> doInBackground(Void... unused) {
			// The static following flag decides whether to send an unfollow or a follow request.
			if (SellerInfoActivity.following) {
				TBS.Page.buttonClicked("机构_取消关注");
				return SellerInfoManager.getInstance().cancelFollow(
						activity.sellerInfo.id);
			} else {
				TBS.Page.buttonClicked("机构档案关注（Android）");
				return SellerInfoManager.getInstance().followSeller(
						activity.sellerInfo.id);
			}
		}

		@Override
		protected void onPostExecute(HttpResponse<FollowResult> response) {
			super.onPostExecute(response);

			// Skips all UI work, including dismissing the alert, once the activity is finishing.
			if (activity.isFinishing())
				return;

			activity.dismissAlert(activity);

			// On success it posts FollowEvent, flips following, syncs the menu option and notifies
			// the adapters of whichever fragments setupFragments created; an empty type leaves no
			// fragments, so that branch is skipped.
			if (response.success && response.data.result) {
				EventBus.getDefault().post(new FollowEvent());
				following = !following;
				if (following) {
					activity.popupWindow.setOptionVisible(true);
				} else {
					activity.popupWindow.setOptionVisible(false);
				}

				if ("COURT".equals(activity.sellerInfo.type)) {
					if (((CourtTrendsFragment) activity.tabHelper
							.getFragment(R.id.tab_left)).adapter != null) {
						((CourtTrendsFragment) activity.tabHelper
								.getFragment(R.id.tab_left)).adapter.notifyFollowChanged();
					}

					if (((CourtNoticeFragment) activity.tabHelper
							.getFragment(R.id.tab_right)).adapter != null) {
						((CourtNoticeFragment) activity.tabHelper
								.getFragment(R.id.tab_right)).adapter
								.notifyFollowChanged();
					}
				} else if (!StringUtil.isEmpty(activity.sellerInfo.type)) {
					if (((TreasureTrendsFragment) activity.tabHelper
							.getFragment(R.id.tab_left)).adapter != null) {
						((TreasureTrendsFragment) activity.tabHelper
								.getFragment(R.id.tab_left)).adapter
								.notifyFollowChanged();
					}

					if (((TreasureItemFragment) activity.tabHelper
							.getFragment(R.id.tab_right)).adapter != null) {
						((TreasureItemFragment) activity.tabHelper
								.getFragment(R.id.tab_right)).adapter
								.updateFollowState();
					}
				}
				
			} else {
				Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches seller info for the static sellerId, either when executed once from onCreate or
	 * through direct calls from the refresh listener.
	 */
	static class SellerInfoAsyncTask
			extends AsyncTask<Void, Void, HttpResponse<SellerInfo>> {
		final SellerInfoActivity activity;

		SellerInfoAsyncTask(SellerInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected HttpResponse<SellerInfo> doInBackground(Void... unused) {
			return requestSellerInfo();
		}

		protected HttpResponse<SellerInfo> requestSellerInfo() {
			return SellerInfoManager.getInstance().fetchSellerInfo(
					SellerInfoActivity.sellerId);
		}

		@Override
		protected void onPostExecute(HttpResponse<SellerInfo> response) {
			super.onPostExecute(response);

			// Avoids binding views on an activity that is finishing.
			if (activity.isFinishing())
				return;

			onSellerInfoResult(response);
		}

		/**
		 * A failed request shows the error view only when nothing has been bound yet, so cached or
		 * earlier data stays on screen.
		 */
		protected void onSellerInfoResult(HttpResponse<SellerInfo> response) {
			if (response.success) {
				activity.bindSellerInfo(response.data);
			} else if (activity.sellerInfo == null) {
				activity.showErrorWithListener(1,
						activity.refreshClickListener);
			}
		}
	}
}
