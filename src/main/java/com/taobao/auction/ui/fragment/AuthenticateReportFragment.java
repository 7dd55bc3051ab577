/*
 * Lists the user's appraisal reports on top of BaseAppraisalListFragment, which loads
 * AuthenticateReportListBusiness items through getBusiness into the adapter from getAdapter. Any
 * AppraisalReportEvent reloads the whole list, and each finished request shows or hides the
 * adapter's header depending on whether items exist.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AuthenticateReportListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.event.AppraisalReportEvent;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.AuthenticateReportAdapter;

public class AuthenticateReportFragment extends BaseAppraisalListFragment {

    private AuthenticateReportListBusiness listBusiness;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listBusiness = new AuthenticateReportListBusiness();
        listBusiness.setListener(this);
        AuthenticateReportAdapter adapter = new AuthenticateReportAdapter(getActivity(), listBusiness.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);

    }

    public void onEventMainThread(AppraisalReportEvent event) {
        // The event's contents are not read; any report event triggers a full reload through the
        // refreshable view.
        getRefreshableView().refresh();
    }

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        super.onViewInflated(rootView, inflater);
        setEmptyText2("亲，您还未参与过鉴宝，马上去提交宝贝鉴定！");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycle_view;
    }

    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        return listBusiness;
    }

    @Override
    protected AppraisalRecyclerViewAdapter getAdapter() {
        return recyclerAdapter;
    }

    @Override
    public void onRequestComplete() {
        // This adapter uses a header rather than a footer; it is shown only when the inner adapter
        // has at least one item.
        if (recyclerAdapter.getInnerAdapter().getItemCount() > 0) {
            ((AuthenticateReportAdapter) recyclerAdapter.getInnerAdapter()).showHeader();
        } else {
            ((AuthenticateReportAdapter) recyclerAdapter.getInnerAdapter()).hideHeader();
        }
    }

}
