/*
 * Lists the user's appraisal drafts on top of BaseAppraisalListFragment, which uses getBusiness
 * and getAdapter to load AuthenticateDraftListBusiness items into an AuthenticateDraftAdapter
 * wrapped by AppraisalRecyclerViewAdapter. A DraftData event removes the matching draft locally,
 * and each finished request toggles the adapter's footer.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AuthenticateDraftListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.model.treasure.draft.DraftData;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.AuthenticateDraftAdapter;

public class AuthenticateDraftFragment extends BaseAppraisalListFragment {

    private BaseAppraisaListBusiness listBusiness;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listBusiness = new AuthenticateDraftListBusiness();
        listBusiness.setListener(this);
        AuthenticateDraftAdapter adapter = new AuthenticateDraftAdapter(getActivity(), listBusiness.getItems());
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

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        super.onViewInflated(rootView, inflater);
        setEmptyText2("亲，您编辑中的宝贝可以在这里找到哦！");
    }

    public void onEventMainThread(DraftData event) {
        // Removal uses the list's equality test on DraftData, so only an equal draft already in
        // the list is dropped, and the view is redrawn only when something was removed.
        if (listBusiness.getItems().remove(event)) {
            recyclerAdapter.refreshAll();
        }
    }

    @Override
    public void onRequestComplete() {
        // The footer appears only when the inner adapter has at least one item, so an empty list
        // shows just the empty hint.
        if (recyclerAdapter.getInnerAdapter().getItemCount() > 0) {
            ((AuthenticateDraftAdapter) recyclerAdapter.getInnerAdapter()).showFooter();
        } else {
            ((AuthenticateDraftAdapter) recyclerAdapter.getInnerAdapter()).hideFooter();
        }
    }

}
