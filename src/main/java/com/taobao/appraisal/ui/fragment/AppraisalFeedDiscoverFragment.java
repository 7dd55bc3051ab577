/*
 * Lists discovered appraisal feed items on top of PMListFragment. onCreate builds the list
 * business, registers this fragment as its listener and wraps the business's data list in an
 * AppraisalFeedDiscoverAdapter. getListBusiness and getAdapter hand these to the base class, so
 * both return null before onCreate has run.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalFeedDiscoverListBusiness;
import com.taobao.appraisal.event.AppraisalPendingDataChangeEvent;
import com.taobao.appraisal.ui.adapter.AppraisalFeedDiscoverAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

public class AppraisalFeedDiscoverFragment extends PMListFragment {

    private PMListBusiness              mListBusiness;
    private AppraisalFeedDiscoverAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new AppraisalFeedDiscoverListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new AppraisalFeedDiscoverAdapter(getActivity(),mListBusiness.getDataList());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appraisal_list;
    }

    @Override
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView,inflater);
        // Uses the discover-specific empty string while sharing the common list layout.
        setEmptyText(R.string.appraisal_feed_discover_empty);
    }

    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /*对eventbus的监听*/
    public void onEvent(AppraisalPendingDataChangeEvent event) {
        // Only redraws the current rows without reloading. The null check skips events that arrive
        // before the list view exists or after it is gone.
        if (getListView() != null) {
            getListView().notifyAdapterDataSetChanged();
        }
    }
}
