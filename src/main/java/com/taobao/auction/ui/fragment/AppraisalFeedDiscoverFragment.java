/*
 * Shows the discover feed as a list screen on top of BaseAppraisalListFragment, which reaches this
 * class's data and view through getBusiness and getAdapter. onCreate builds an
 * AppraisalFeedDiscoverListBusiness, registers the fragment as its listener, and hands that
 * business's item list to an AppraisalFeedDiscoverAdapter wrapped in an
 * AppraisalRecyclerViewAdapter.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AppraisalFeedDiscoverListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.event.AppraisalPendingDataChangeEvent;
import com.taobao.auction.ui.adapter.AppraisalFeedDiscoverAdapter;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;

public class AppraisalFeedDiscoverFragment extends BaseAppraisalListFragment
{

    private AppraisalRecyclerViewAdapter recyclerAdapter;
    private BaseAppraisaListBusiness listBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The business is created first because the inner adapter is built around its getItems
        // list, and both adapters need getActivity, so this runs once the fragment is attached.
        listBusiness = new AppraisalFeedDiscoverListBusiness();
        listBusiness.setListener(this);
        AppraisalFeedDiscoverAdapter adapter = new AppraisalFeedDiscoverAdapter(getActivity(),
                listBusiness.getItems());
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
        setEmptyTextResId(R.string.empty_discover_tip);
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

    /**
     * Redraws the whole list when pending appraisal data changes, without reloading it from the
     * business.
     */
    public void onEvent(AppraisalPendingDataChangeEvent event)
    {
        if (getAdapter() instanceof AppraisalRecyclerViewAdapter)
        {
            getAdapter().refreshAll();
        } else
        {
            getAdapter().notifyDataSetChanged();
        }
    }

}
