/*
 * Lists organisations through the PMListFragment base, which is given an OrgListBusiness as data
 * source and listener and an OrgAdapter built on that business's data list. A Boolean login event
 * either refreshes the list or closes the activity. A FollowEvent refreshes it one second later.
 * The adapter's court is resumed while there is no data or after an error, and paused once data
 * has loaded.
 */
package com.taobao.subscribe.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.OrgListBusiness;
import com.taobao.subscribe.event.FollowEvent;
import com.taobao.subscribe.ui.adapter.OrgAdapter;

public class OrgListFragment extends PMListFragment {

    private OrgAdapter mAdapter;

    private OrgListBusiness mListBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new OrgListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new OrgAdapter(getActivity(), mListBusiness.getDataList());
    }

    /**
     * True refreshes the list; false finishes the hosting activity.
     */
    public void onEventMainThread(Boolean isLogin) {
        if (isLogin) {
            getListView().refresh();
        } else {
            getActivity().finish();
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // The refresh runs 1000 ms after the event, while the exception view is hidden at once.
        getListView().postDelayed(new Runnable() {
            public void run() {
                getListView().refresh();
            }
        }, 1000);
        hideException();
    }

    @Override
    protected void onSetupView(View contentView, LayoutInflater inflater) {
        super.onSetupView(contentView, inflater);
        mAdapter.resumeCourt();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subscribe_fragment_appraisal_list;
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
        if (getListBusiness().getDataCount() == 0) {
            mAdapter.resumeCourt();
        } else {
            mAdapter.pauseCourt();
        }
    }

    @Override
    public void onError(String error, String userTip) {
        super.onError(error, userTip);
        mAdapter.resumeCourt();
    }

}
