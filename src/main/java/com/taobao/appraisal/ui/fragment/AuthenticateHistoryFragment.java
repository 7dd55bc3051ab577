/*
 * Lists past appraisal work, filtered by an integer filter sign held in the list business. The
 * business is made in the constructor, so setfilterSign may be called before onCreate. onCreate
 * restores the sign saved under filter_sign, registers this fragment as listener and builds the
 * adapter over the business's data list. The sign also picks the empty prompt, and the footer
 * shows only when items exist.
 */
package com.taobao.appraisal.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.appraisal.R;
import com.taobao.appraisal.business.AuthenticateHistoryListBusiness;
import com.taobao.appraisal.ui.adapter.AuthenticateHistoryAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

public class AuthenticateHistoryFragment extends PMListFragment {

    private AuthenticateHistoryListBusiness mListBusiness;
    private AuthenticateHistoryAdapter      mAdapter;

    public AuthenticateHistoryFragment() {
        mListBusiness = new AuthenticateHistoryListBusiness();
    }

    public static AuthenticateHistoryFragment newInstance() {
        return new AuthenticateHistoryFragment();
    }

    @Override
    protected void onSetupView(View containerView, LayoutInflater inflater) {
        super.onSetupView(containerView, inflater);
        // Sign 0 gets the first prompt and any other value gets the second. The choice is made
        // once here, so a later setfilterSign does not change it.
        if (mListBusiness.getFilterSign() == 0) {
            setEmptyText("亲，要加油了哟，赶紧去看看最新有什么单子吧");
        }
        else {
            setEmptyText("亲，还没有用户响应哟，耐心等等吧。要不再多接几单看看");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current sign serves as the default, so a bundle without filter_sign keeps
            // whatever setfilterSign already set.
            mListBusiness.setFilterSign(savedInstanceState.getInt("filter_sign", mListBusiness.getFilterSign()));
        }
        mListBusiness.setListener(this);
        mAdapter = new AuthenticateHistoryAdapter(getActivity(), mListBusiness.getDataList());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putInt("filter_sign", mListBusiness.getFilterSign());
    }

    public int getfilterSign() {
        return mListBusiness.getFilterSign();
    }

    public void setfilterSign(int filterSign) {
        mListBusiness.setFilterSign(filterSign);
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
        super.onLoadFinish();
        if (mAdapter.getItemCount() > 0) {
            mAdapter.showFooter();
        } else {
            mAdapter.hideFooter();
        }
    }

}
