/*
 * Shows recommended organisations through OrgRecommendListBusiness and OrgRecommendAdapter,
 * wrapped in AppraisalRecyclerViewAdapter for the base class, which loads and displays the list
 * through getLayoutId, getBusiness and getAdapter. Boolean events either refresh the list or
 * finish the activity.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;

import com.taobao.auction.R;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.OrgRecommendListBusiness;
import com.taobao.auction.event.FollowEvent;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.OrgRecommendAdapter;

public class OrgRecommendListFragment extends BaseAppraisalListFragment {

    private OrgRecommendListBusiness business;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        business = new OrgRecommendListBusiness();
        business.setListener(this);
        OrgRecommendAdapter adapter = new OrgRecommendAdapter(getActivity(), business.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);
    }

    public void onEventMainThread(Boolean flag) {
        if (flag) {
            getRefreshableView().startRefresh();
        } else {
            getActivity().finish();
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // Only a null event or one whose flag is false resets the list and then refreshes it a
        // second later; an event with flag true leaves the list as it is.
        if (event == null || !event.flag) {
            getRefreshableView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRefreshableView().startRefresh();
                }
            }, 1000);
            resetList();
        }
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

}
