/*
 * Lists recommended organisations through the PMListFragment base, using an
 * OrgRecommendListBusiness as data source and listener and an OrgRecommendAdapter over that
 * business's data list. Login events refresh the list or finish the activity. A FollowEvent that
 * is null or has its flag false refreshes the list one second later and hides the exception view.
 */
package com.taobao.subscribe.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.OrgRecommendListBusiness;
import com.taobao.subscribe.event.FollowEvent;
import com.taobao.subscribe.ui.adapter.OrgRecommendAdapter;

public class OrgRecommendListFragment extends PMListFragment {

    private OrgRecommendAdapter mAdapter;

    private OrgRecommendListBusiness mListBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new OrgRecommendListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new OrgRecommendAdapter(getActivity(), mListBusiness.getDataList());
    }

    public void onEventMainThread(Boolean isLogin) {
        if (isLogin) {
            getListView().refresh();
        } else {
            getActivity().finish();
        }
    }

    public void onEventMainThread(FollowEvent event) {
        // Events with flag set are ignored, so only a null event or a false flag leads to the
        // delayed refresh.
        if (event == null || !event.flag) {
            getListView().postDelayed(new Runnable() {
                public void run() {
                    getListView().refresh();
                }
            }, 1000);
            hideException();
        }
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

}
