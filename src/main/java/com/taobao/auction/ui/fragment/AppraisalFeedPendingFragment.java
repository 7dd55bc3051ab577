/*
 * Shows the pending appraisal feed as a list screen on top of BaseAppraisalListFragment. onCreate
 * wires an AppraisalFeedPendingListBusiness to this fragment as listener and wraps an adapter over
 * its items, and the base class reaches both through getBusiness and getAdapter. After each load
 * the total count is pushed to the host activity, and a pending-data change event starts a fresh
 * load.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AppraisalFeedPendingListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.event.AppraisalPendingDataChangeEvent;
import com.taobao.auction.ui.activity.AppraisalFeedActivity;
import com.taobao.auction.ui.adapter.AppraisalFeedPendingAdapter;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;

public class AppraisalFeedPendingFragment extends BaseAppraisalListFragment
{
    private BaseAppraisaListBusiness listBusiness;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        listBusiness = new AppraisalFeedPendingListBusiness();
        listBusiness.setListener(this);
        AppraisalFeedPendingAdapter adapter = new AppraisalFeedPendingAdapter(getActivity(), listBusiness.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_base_recycle_view;
    }

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater)
    {
        super.onViewInflated(rootView, inflater);
        setEmptyTextResId(R.string.empty_order_tip);
    }

    @Override
    protected BaseAppraisaListBusiness getBusiness()
    {
        return listBusiness;
    }

    @Override
    protected AppraisalRecyclerViewAdapter getAdapter()
    {
        return recyclerAdapter;
    }

    @Override
    public void onDataLoaded()
    {
        super.onDataLoaded();
        // Expects to be hosted by AppraisalFeedActivity; the null check skips the count update
        // while the fragment is detached.
        AppraisalFeedActivity activity = (AppraisalFeedActivity) getActivity();
        if (activity != null)
        {
            activity.showCount(getBusiness().getTotalCount());
        }
    }

    public void onEvent(AppraisalPendingDataChangeEvent event)
    {
        // Unlike the discover feed, this reloads through the refreshable view rather than just
        // redrawing; nothing happens before the view exists.
        if (getRefreshableView() != null)
        {
            getRefreshableView().refresh();
            setLoading(true);
        }
    }
}
