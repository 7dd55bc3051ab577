/*
 * Lists the user's authentication history on top of BaseAppraisalListFragment, with a list type
 * that is passed to AuthenticateHistoryListBusiness and also picks the empty hint shown. The
 * business is created with the fragment rather than in onCreate, so setListType can be called
 * right after newInstance; onCreate then registers the listener and wraps an adapter over the
 * business's items.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.AuthenticateHistoryListBusiness;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.AuthenticateHistoryAdapter;

public class AuthenticateHistoryFragment extends BaseAppraisalListFragment {

    private AppraisalRecyclerViewAdapter recyclerAdapter;
    private AuthenticateHistoryListBusiness listBusiness = new AuthenticateHistoryListBusiness();

    public static AuthenticateHistoryFragment newInstance() {
        return new AuthenticateHistoryFragment();
    }

    @Override
    protected void onViewInflated(View rootView, LayoutInflater inflater) {
        super.onViewInflated(rootView, inflater);
        // The type is read when the view is inflated, so setListType must run before then to
        // change the hint; type 0 gets the first message and every other value the second.
        if (listBusiness.getListType() == 0) {
            setEmptyText2("亲，要加油了哟，赶紧去看看最新有什么单子吧");
        } else {
            setEmptyText2("亲，还没有用户响应哟，耐心等等吧。要不再多接几单看看");
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AuthenticateHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listBusiness.setListener(this);
        AuthenticateHistoryAdapter adapter = new AuthenticateHistoryAdapter(getActivity(), listBusiness.getItems());
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);

    }

    public void setListType(int type) {
        listBusiness.setListType(type);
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
        super.onRequestComplete();
        // After the base handling, the footer is shown only when the inner adapter has items.
        if (recyclerAdapter.getInnerAdapter().getItemCount() > 0) {
            ((AuthenticateHistoryAdapter) recyclerAdapter.getInnerAdapter()).showFooter();
        } else {
            ((AuthenticateHistoryAdapter) recyclerAdapter.getInnerAdapter()).hideFooter();
        }

    }

}
