/*
 * Shows a refreshable list of organisations, using OrgListBusiness as the data source with this
 * fragment as its listener, and OrgAdapter wrapped in AppraisalRecyclerViewAdapter. The base class
 * loads and displays the list through getLayoutId, getBusiness and getAdapter. The adapter's court
 * runs only while the list has items and stops on inflation, on an empty result and on a failed
 * request.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.OrgListBusiness;
import com.taobao.auction.event.FollowEvent;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.OrgAdapter;

public class OrgListFragment extends BaseAppraisalListFragment {

    private OrgListBusiness business;
    private OrgAdapter adapter;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        business = new OrgListBusiness();
        business.setListener(this);
        adapter = new OrgAdapter(getActivity(), business.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);
    }

    /**
     * A true event refreshes the list; a false event finishes the hosting activity.
     */
    public void onEventMainThread(Boolean flag) {
        if (flag) {
            getRefreshableView().startRefresh();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The list is reset at once, and the refresh is posted to run a second later.
     */
    public void onEventMainThread(FollowEvent event) {
        getRefreshableView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRefreshableView().startRefresh();
            }
        }, 1000);
        resetList();
    }

    @Override
    protected void onViewInflated(View root, LayoutInflater inflater) {
        super.onViewInflated(root, inflater);
        adapter.stopCourt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auction_home;
    }

    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        return business;
    }

    @Override
    protected AppraisalRecyclerViewAdapter getAdapter() {
        return recyclerAdapter;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Zero items stops the court and any other count starts it, so the court tracks the latest
        // load.
        if (getBusiness().getItemCount() == 0) {
            adapter.stopCourt();
        } else {
            adapter.startCourt();
        }
    }

    @Override
    public void onRequestFailed(String status, String message) {
        super.onRequestFailed(status, message);
        adapter.stopCourt();
    }


}
