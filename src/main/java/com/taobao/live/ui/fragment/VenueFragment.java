/*
 * Shows the main venue list in a pull-to-refresh list fragment, using a sectioned layout manager.
 * A VenueListBusiness loads the pages, and the VenueAdapter shares that business's data list. As
 * the list scrolls, the top action bar fades in, and the list's top padding is adjusted so content
 * can move under the bar. When the first page arrives, the adapter's banner is started or stopped
 * before the base class handles the data.
 */
package com.taobao.live.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.superslim.GridSLM;
import com.superslim.LayoutManager;
import com.superslim.LinearSLM;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.ui.view.OnFadingActionBarScrollListener;
import com.taobao.common.util.dp2px;
import com.taobao.live.R;
import com.taobao.live.busniess.VenueListBusiness;
import com.taobao.live.model.livevenue.VenueListResponse;
import com.taobao.live.ui.adapter.VenueAdapter;

/**
 * 主会场
 */
public class VenueFragment extends PMListFragment {

    private PMListBusiness mListBusiness;
    private VenueAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    View mActionBar;
    View mBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new VenueListBusiness();
        mListBusiness.setListener(this);
        // The adapter is given the business's own data list, so pages loaded by the business show
        // up in the adapter without copying.
        mAdapter = new VenueAdapter(getActivity(), mListBusiness.getDataList());

        mLayoutManager = new LayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    protected void onSetupView(View contentView, LayoutInflater inflater) {
        super.onSetupView(contentView, inflater);

        // The empty view gets the sectioned layout's params so the layout manager accepts it as a
        // child.
        GridSLM.LayoutParams layoutParams;
        if (getEmptyView() != null) {
            layoutParams = GridSLM.LayoutParams.a(getEmptyView().getLayoutParams());
            layoutParams.c(LinearSLM.a);
            getEmptyView().setLayoutParams(layoutParams);
            getEmptyView().setBackgroundColor(0xFFF2F2F2);
            getEmptyView().setEmptyText(R.string.live_venue_empty);
        }

        getListView().getRecyclerView().setBackgroundColor(0xFFF2F2F2);

        mActionBar = contentView.findViewById(R.id.action_bar);
        // Both back buttons finish the activity. mBackButton is kept in a field so the scroll
        // listener can hide it.
        contentView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueFragment.this.getActivity().finish();
            }
        });
        mBackButton = contentView.findViewById(R.id.back2_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueFragment.this.getActivity().finish();
            }
        });

        // Fades the action bar over the first dpToPx(176) of scrolling. The extra back button is
        // hidden once scrolling passes the header and shown again on return.
        setOnScrollListener(new OnFadingActionBarScrollListener(dp2px.dpToPx(176), mLayoutManager) {

            private int actionBarHeight2 = dp2px.dpToPx(44);

            @Override
            public void onScrolledPastHeader() {
                mBackButton.setVisibility(View.GONE);
            }

            @Override
            public void onReturnedToHeader() {
                mBackButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFade(float fadeAlpha, int dyConsumed, int dyTotal) {
                mActionBar.setAlpha(fadeAlpha);
                if (fadeAlpha >= 1f) {
                    int top = getListView().getRefreshableView().getPaddingTop();

                    int delta = (int) (actionBarHeight2 * 0.08f);
                    if (dyConsumed > 0) {
                        top += delta;
                    } else {
                        top -= delta;
                    }
                    top = Math.min(top, actionBarHeight2);
                    top = Math.max(top, 0);
                    getListView().getRefreshableView().setPadding(0, top, 0, 0);
                    // Whenever the total scroll is positive, the padding is then forced to the
                    // full bar height, overriding the nudge above.
                    if (dyTotal > 0) {
                        getListView().getRefreshableView().setPadding(0, actionBarHeight2, 0, 0);
                    }
                } else {
                    // Back at the very top, with the bar not yet opaque, the padding is removed.
                    if (dyTotal == 0 && fadeAlpha < 1f) {
                        getListView().getRefreshableView().setPadding(0, 0, 0, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onDataLoaded() {
        // The banner is only reconfigured for the first page, so loading later pages leaves it
        // running as it was. It is set before super.onDataLoaded runs.
        if (getListBusiness().getCurrentPage() == 1) {
            VenueListResponse response = (VenueListResponse) getListBusiness().getResponse().data;
            if (response != null && response.banner != null) {
                mAdapter.setBanner(response.banner);
                mAdapter.startBanner();
            } else {
                mAdapter.stopBanner();
            }
        }
        super.onDataLoaded();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.live_fragment_venue;
    }

    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
