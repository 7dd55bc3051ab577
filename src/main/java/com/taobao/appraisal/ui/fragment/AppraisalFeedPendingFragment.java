/*
 * Lists pending appraisal feed items and reports their total to the hosting AppraisalFeedActivity.
 * onCreate builds the list business, registers this fragment as its listener and wraps its data
 * list in an AppraisalFeedPendingAdapter. After each load, onDataLoaded passes the business's
 * total count to the activity. A pending-data change event refreshes the list view and sets up the
 * data again.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AppraisalFeedPendingListBusiness;
import com.taobao.appraisal.event.AppraisalPendingDataChangeEvent;
import com.taobao.appraisal.ui.activity.AppraisalFeedActivity;
import com.taobao.appraisal.ui.adapter.AppraisalFeedPendingAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

public class AppraisalFeedPendingFragment extends PMListFragment {

    private PMListBusiness              mListBusiness;
    private AppraisalFeedPendingAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new AppraisalFeedPendingListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new AppraisalFeedPendingAdapter(getActivity(),mListBusiness.getDataList());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appraisal_list;
    }

    @Override
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView,inflater);
        setEmptyText(R.string.appraisal_feed_pending_empty);
    }

    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Assumes the host is an AppraisalFeedActivity, since the cast fails otherwise.
        // getActivity is null once the fragment is detached, which the check below covers.
        AppraisalFeedActivity activity = (AppraisalFeedActivity) getActivity();
        if (activity != null) {
            activity.setPendingCount(getListBusiness().getTotalCount());
        }
    }

    public void onEvent(AppraisalPendingDataChangeEvent event) {
        if (getListView() != null) {
            // Unlike the discover list, this reloads: it calls refresh on the list view, then
            // onSetupData(true).
            getListView().refresh();
            onSetupData(true);
        }
    }
}
