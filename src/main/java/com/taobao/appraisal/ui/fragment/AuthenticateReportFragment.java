/*
 * Lists the user's authentication reports. onCreate builds an AuthenticateReportListBusiness,
 * registers this fragment as its listener and wraps its data list in an AuthenticateReportAdapter.
 * Any AppraisalReportEvent makes the list view refresh, whatever the event holds. After each load,
 * the footer is shown only when the adapter has at least one item.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AuthenticateReportListBusiness;
import com.taobao.appraisal.ui.adapter.AuthenticateReportAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.event.AppraisalReportEvent;
import com.taobao.common.ui.fragment.PMListFragment;

public class AuthenticateReportFragment extends PMListFragment {

    private AuthenticateReportAdapter mAdapter;
    private AuthenticateReportListBusiness mListBusiness;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListBusiness = new AuthenticateReportListBusiness();
        mListBusiness.setListener(this);
        mAdapter = new AuthenticateReportAdapter(getActivity(),mListBusiness.getDataList());
    }

    public void onEventMainThread(AppraisalReportEvent event) {
        // The event's contents are not read; it only triggers a refresh of the whole list. Under
        // the EventBus naming convention it is delivered on the main thread.
        getListView().refresh();
    }

    @Override
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView,inflater);
        setEmptyText("亲，您还未参与过鉴宝，马上去提交宝贝鉴定！");
    }

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static AuthenticateReportFragment newInstance() {
        return new AuthenticateReportFragment();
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
    public void onLoadFinish() {
        if (mAdapter.getItemCount() > 0) {
            mAdapter.showFooter();
        } else {
            mAdapter.hideFooter();
        }
    }
}
