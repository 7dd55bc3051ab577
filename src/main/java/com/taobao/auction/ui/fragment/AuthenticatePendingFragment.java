/*
 * Lists reports awaiting the user's handling on top of BaseAppraisalListFragment, which loads
 * AuthenticatePendingListBusiness items through getBusiness into the adapter returned by
 * getAdapter. An AuthenticateReport event drops that report from the business's item list, and
 * each finished request toggles the footer.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AuthenticatePendingListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.model.appraisal.AuthenticateReport;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.AuthenticatePendingAdapter;

public class AuthenticatePendingFragment extends BaseAppraisalListFragment {

    private BaseAppraisaListBusiness listBusiness;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        super.onViewInflated(rootView, inflater);
        setEmptyText2("亲，您目前没有待处理的宝贝，马上去看看！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listBusiness = new AuthenticatePendingListBusiness();
        listBusiness.setListener(this);
        AuthenticatePendingAdapter adapter = new AuthenticatePendingAdapter(getActivity(), listBusiness.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);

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

    public void onEventMainThread(AuthenticateReport event) {
        // Removal relies on the list's equality test on AuthenticateReport; the list is redrawn
        // only if an equal report was present, so unknown or repeated events change nothing.
        if (listBusiness.getItems().remove(event)) {
            recyclerAdapter.refreshAll();
        }
    }

    @Override
    public void onRequestComplete() {
        // Shows the footer only while the inner adapter reports at least one item, hiding it for
        // an empty list.
        if (recyclerAdapter.getInnerAdapter().getItemCount() > 0) {
            ((AuthenticatePendingAdapter) recyclerAdapter.getInnerAdapter()).showFooter();
        } else {
            ((AuthenticatePendingAdapter) recyclerAdapter.getInnerAdapter()).hideFooter();
        }
    }

}
