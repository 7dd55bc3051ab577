/*
 * Fragment listing a seller's court notices in a RecyclerView inside a pull-to-refresh view.
 * onCreate reads the seller id and registers with EventBus; onCreateView builds the adapter,
 * attaches the listeners, places the list relative to SellerInfoActivity's header and loads page
 * 1. Task4Notice and the listeners update its paging fields, and adjustBottomPadding pads the
 * footer so short lists fill the screen.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.SellerInsideTabClickEvent;
import com.taobao.auction.event.SellerTabEvent;
import com.taobao.auction.model.sellerInfo.SellerInfo;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.adapter.CourtNoticeAdapter;
import com.taobao.auction.ui.view.refresh.XRefreshableView;
import com.taobao.auction.ui.view.refresh.XTopHandlerOne;

import de.greenrobot.event.EventBus;

public class CourtNoticeFragment extends AuctionFragment {
	private static String tag = "CourtNoticeFragment";

	public CourtNoticeAdapter adapter;
	public XRefreshableView refreshView;
	RecyclerView recyclerView;
	String sellerId;
	LinearLayoutManager layoutManager;
	/**
	 * True while a page request is in flight, it keeps the scroll listener from starting
	 * overlapping loads.
	 */
	boolean loading;
	int page = 1;
	boolean hasNext = true;
	private SellerInfo sellerInfo;
	/**
	 * Whether footer padding has been set; a fresh page 1 clears it so the padding is recomputed.
	 */
	boolean atBottom;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_court_notice, container, false);
		adapter = new CourtNoticeAdapter(getActivity(), this, null);
		recyclerView = (RecyclerView) v.findViewById(R.id.llv_notice);
		refreshView = (XRefreshableView) v.findViewById(R.id.refresh_content_root);
		refreshView.setTopHandler(new XTopHandlerOne());
		refreshView.setRefreshListener(new CourtNoticeFragment$1(this));
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		// sellerInfo reaches the adapter only here, so setSellerInfo must come before the view is
		// created.
		adapter.setSellerInfo(sellerInfo);
		adapter.resetWithLoading();
		recyclerView.setOnScrollListener(new CourtNoticeFragment$2(this));

		// With the header shown, row 1 goes to the top; otherwise row 0 is pushed down by the
		// header height.
		if (SellerInfoActivity.headerShown) {
			layoutManager.scrollToPositionWithOffset(1, 0);
		} else {
			layoutManager.scrollToPositionWithOffset(0, SellerInfoActivity.headerHeight);
		}
		loading = true;
		new CourtNoticeFragment$Task4Notice(this).execute(1);
		return v;
	}

	/**
	 * For this tab's click, posts the top edge of the first child on the first tab switch, else of
	 * the second child.
	 */
	public void onEventMainThread(SellerInsideTabClickEvent event) {
		Activity activity = getActivity();
		if (((SellerInfoActivity) activity).isVisible) {
			if (event.id == R.id.fm_courtnotice) {
				int top;
				View child;
				if(SellerInfoActivity.firstTabShown){
					//第一次进行滑动的页签,高度为0
					child = layoutManager.getChildAt(0);
					SellerInfoActivity.firstTabShown = false;
				}else{
					//其余页面,高度为正
					child = layoutManager.getChildAt(1);
				}
				top = child.getTop();
				SellerTabEvent tabEvent = new SellerTabEvent(false, R.id.fm_courtnotice, top);
				EventBus.getDefault().post(tabEvent);
			}
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (recyclerView != null && !hidden) {
			// On showing, rebinds row 2 and the header, then snaps to row 1 at the header offset
			// if at the top, or anywhere while the header is hidden.
			adapter.notifyItemChanged(2);
			adapter.refreshHeader();
			int pos = layoutManager.findFirstVisibleItemPosition();
			if (pos == 0 || pos == 1) {
				layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
			}
			if (!SellerInfoActivity.headerShown && pos > 1) {
				layoutManager.scrollToPositionWithOffset(1, SellerInfoActivity.headerHeight);
			}
		}
		if (recyclerView != null && hidden) {
			recyclerView.stopScroll();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			sellerId = bundle.getString("sellerId");
		}
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void setSellerInfo(SellerInfo sellerInfo) {
		this.sellerInfo = (SellerInfo) sellerInfo.clone();
	}

	public void refresh() {
		new CourtNoticeFragment$Task4Notice(this).execute(1);
	}

	/**
	 * When the last row is visible, pads the footer by the height below the title bar minus the
	 * distance from row 2's top to the last row's top: 1800 and 600 give 1200, and a distance of
	 * 1800 or more gives 0.
	 */
	public void adjustBottomPadding() {
		int count = adapter.getItems().size();
		int pos = layoutManager.findLastVisibleItemPosition();
		if (pos == count - 1) {
			// at bottom
			View summaryView = layoutManager.findViewByPosition(count - 1);
			View header = layoutManager.findViewByPosition(2);
			View tag = layoutManager.findViewByPosition(1);
			int margin = 0;
			if (summaryView != null && header != null) {
				margin = summaryView.getTop() - header.getTop();
			}
			int totalHeight = SellerInfoActivity.screenHeight - SellerInfoActivity.titleBarHeight;
			margin = totalHeight - margin;
			if (margin <= 0) {
				margin = 0;
			}

			if (margin > 0) {
				adapter.setLoadingState(margin);
			} else {
				adapter.setLoadingState(0);
			}

			atBottom = true;
		}
	}

	public static CourtNoticeFragment newInstance(Activity activity, String sellerId) {
		CourtNoticeFragment fragment = new CourtNoticeFragment();
		// Without a seller id no arguments are set, so onCreate leaves sellerId null.
		if (sellerId != null) {
			Bundle args = new Bundle();
			args.putString("sellerId", sellerId);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	protected ViewGroup getContentContainer() {
		return refreshView;
	}
}
