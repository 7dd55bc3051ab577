/*
 * Lists the user's draft items. onCreate builds an AuthenticateDraftListBusiness, registers this
 * fragment as its listener and wraps the business's data list in an AuthenticateDraftAdapter. A
 * posted DraftData removes the matching entry from that list. After a load, the footer is shown
 * only when the adapter has items.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AuthenticateDraftListBusiness;
import com.taobao.appraisal.model.treasure.draft.DraftData;
import com.taobao.appraisal.ui.adapter.AuthenticateDraftAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

public class AuthenticateDraftFragment extends PMListFragment {

    private PMListBusiness           mListBusiness;
    private AuthenticateDraftAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new AuthenticateDraftListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new AuthenticateDraftAdapter(getActivity(), mListBusiness.getDataList());
    }

    public static AuthenticateDraftFragment newInstance() {
        return new AuthenticateDraftFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_appraisal_list;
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
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView, inflater);
        setEmptyText("亲，您编辑中的宝贝可以在这里找到哦！");
    }

    public void onEventMainThread(DraftData data) {
        // List.remove matches by equals and returns false when nothing matched, so the list view
        // is redrawn only when an entry was actually removed. The method name follows the EventBus
        // convention for main-thread delivery.
        if (mListBusiness.getDataList().remove(data)) {
            getListView().notifyAdapterDataSetChanged();
        }
    }

    @Override
    public void onLoadFinish() {
        if (mAdapter.getItemCount() > 0) {
            mAdapter.showFooter();
        } else {
            mAdapter.hideFooter();
        }
    }

}
