/*
 * Lists pending authentication items. newInstance attaches an empty argument bundle. onCreate
 * builds an AuthenticatePendingListBusiness, registers this fragment as its listener and wraps its
 * data list in an AuthenticatePendingAdapter. A posted AuthenticateReport removes the equal entry
 * from that list, and after a load the footer shows only if the adapter holds items.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AuthenticatePendingListBusiness;
import com.taobao.appraisal.model.appraisal.AuthenticateReport;
import com.taobao.appraisal.ui.adapter.AuthenticatePendingAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

public class AuthenticatePendingFragment extends PMListFragment {

    private PMListBusiness             mListBusiness;
    private AuthenticatePendingAdapter mAdapter;

    public static AuthenticatePendingFragment newInstance() {
        AuthenticatePendingFragment fragment = new AuthenticatePendingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView, inflater);
        setEmptyText("亲，您目前没有待处理的宝贝，马上去看看！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new AuthenticatePendingListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new AuthenticatePendingAdapter(getActivity(),mListBusiness.getDataList());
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

    public void onEventMainThread(AuthenticateReport event) {
        // remove uses equals and returns true only if an entry was found, so a report that is not
        // in the list causes no redraw.
        if (mListBusiness.getDataList().remove(event)) {
            getListView().notifyAdapterDataSetChanged();
        }
    }

    @Override
    public void onLoadFinish() {
        // With zero items the footer is hidden; one or more items show it.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.showFooter();
        } else {
            mAdapter.hideFooter();
        }
    }

}
