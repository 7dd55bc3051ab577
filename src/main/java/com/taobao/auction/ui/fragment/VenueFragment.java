/*
 * Builds the venue list screen on BaseAppraisalListFragment: VenueListBusiness loads the items,
 * VenueAdapter renders them inside an AppraisalRecyclerViewAdapter, and a superslim LayoutManager
 * lays them out. The business, both adapters and the layout manager are created in onCreate, which
 * runs before the view is built. onViewInflated wires the header, the close actions and a scroll
 * listener that fades the header and slides the list's top padding, and onDataLoaded shows or
 * hides the banner for the first page.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.VenueListBusiness;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.livevenue.VenueListResponse;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.VenueAdapter;
import com.taobao.auction.ui.view.OnFadingActionBarScrollListener;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

public class VenueFragment extends BaseAppraisalListFragment {
    View headerView;
    View backButton;
    private BaseAppraisaListBusiness business;
    private AppraisalRecyclerViewAdapter adapter;
    private VenueAdapter venueAdapter;
    private RecyclerView.LayoutManager layoutManager2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        business = new VenueListBusiness();
        business.setListener(this);
        // VenueAdapter is given business.getItems(), so it renders the list the business loads.
        venueAdapter = new VenueAdapter(getActivity(),business.getItems());
        adapter = new AppraisalRecyclerViewAdapter(getActivity(),venueAdapter);
        layoutManager2 = new LayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return layoutManager2;
    }


    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        super.onViewInflated(view, inflater);
        // Only when the base layout supplies an empty view: its params become the GridSLM form,
        // with a grey background and the venue empty text.
        if(getEmptyView() != null) {
            GridSLM.LayoutParams params = GridSLM.LayoutParams.a(getEmptyView().getLayoutParams());
            params.c(LinearSLM.a);
            getEmptyView().setLayoutParams(params);
            getEmptyView().setBackgroundColor(0xfff2f2f2);
            getEmptyView().setEmptyText(R.string.venue_no_data);
        }
        headerView = view.findViewById(R.id.header);
        // Both the seller info area and the back button close the whole activity.
        view.findViewById(R.id.seller_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueFragment.this.getActivity().finish();
            }
        });
        backButton = view.findViewById(R.id.title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VenueFragment.this.getActivity().finish();
            }
        });
        // The fade spans 176 dp of scrolling; the header's alpha follows the fade progress.
        setScrollListener(new OnFadingActionBarScrollListener(DensityUtil.dipToPx(176),layoutManager2){
            private int maxPadding = DensityUtil.dipToPx(44);
            @Override
            public void onFadeComplete() {
                backButton.setVisibility(View.GONE);
            }

            @Override
            public void onFadeReverse() {
                backButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFadeProgress(float fadingProgress,int dy,int firstItemY) {
                headerView.setAlpha(fadingProgress);
                if(fadingProgress >= 1) {
                    int padding = getRefreshableView().getPaddingTop();
                    // At density 3, maxPadding is 132 px and the step is 10 px, so padding moves
                    // 10 px per event toward 132 on downward scrolls and toward 0 on upward ones.
                    int step = (int) (maxPadding * 0.08f);
                    if(dy > 0) {
                        padding += step;
                    }
                    else {
                        padding -= step;
                    }

                    padding = Math.max(Math.min(padding,maxPadding),0);
                    getRefreshableView().setPadding(0,padding,0,0);
                    // When the first item is below the top, full padding is applied at once
                    // instead of stepping.
                    if(firstItemY > 0) {
                        getRefreshableView().setPadding(0,maxPadding,0,0);
                    }
                }
                else if(firstItemY == 0 && fadingProgress < 1) {
                    getRefreshableView().setPadding(0,0,0,0);
                }
            }
        });
    }

    @Override
    public void onDataLoaded() {
        // The banner is decided only for page one, from the last response cast to
        // VenueListResponse; it is hidden when that response or its banner is null, and the base
        // class is updated afterwards.
        if(getBusiness().getPageNum() == 1) {
            VenueListResponse response = (VenueListResponse) getBusiness().getLastResponse().d;
            if(response != null && response.banner != null) {
                venueAdapter.setBanner(response.banner);
                venueAdapter.showBanner();
            }
            else {
                venueAdapter.hideBanner();
            }

        }
        super.onDataLoaded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_venue_recycler_layout;
    }


    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        return business;
    }


    @Override
    protected AppraisalRecyclerViewAdapter getAdapter() {
        return adapter;
    }
}
