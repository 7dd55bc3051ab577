/*
 * Offers a court-only search whose input is held back 300 ms through message 1 on mHandler, which
 * then starts a SearchCourtListBusiness with this fragment as its listener. Its onDataLoaded
 * copies the results into the list that was given to the adapter. An optional "extra_keyword"
 * argument is read in onCreate and written into the edit field at the end of onSetupView. Writing
 * it there fires the text watcher, so that keyword is searched like typed text.
 */
package com.taobao.subscribe.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.util.DensityUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.SearchCourtListBusiness;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.adapter.SearchCourtAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择法庭列表
 */
public class SearchCourtFragment extends PMListFragment {

    EditText mSearchEdit;
    SearchCourtListBusiness mListBusiness;
    View mSearchClearButton;

    private SearchCourtAdapter mAdapter;

    List<SearchInfo> mResultList = new ArrayList<SearchInfo>();
    /**
     * This holds the argument value or null. It is only used to prefill the edit field.
     */
    private String mKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new SearchCourtAdapter(getActivity(), mResultList);

        mKeyword = null;
        if (getArguments() != null) {
            mKeyword = getArguments().getString("extra_keyword");
        }
    }

    @Override
    protected void onSetupView(View view, LayoutInflater inflater) {
        super.onSetupView(view, inflater);

        mSearchEdit = (EditText) view.findViewById(R.id.search_edit);
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mSearchClearButton.setVisibility(View.GONE);
                } else {
                    mSearchClearButton.setVisibility(View.VISIBLE);
                }

                // Same delay as the typed input: only text left unchanged for 300 ms starts a
                // search.
                mHandler.removeMessages(1);
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1, s.toString()), 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchEdit.setVisibility(View.VISIBLE);

        view.findViewById(R.id.search_text).setVisibility(View.GONE);

        mSearchClearButton = view.findViewById(R.id.search_clear_btn);
        mSearchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which leads to the reset
                // branch of the handler.
                mSearchEdit.setText(null);
            }
        });

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The empty view is set up once here. There is no separate "no results" look.
        setEmptyText("");
        setEmptyIcon(R.mipmap.subscribe_ic_court_search_empty);
        getEmptyView().setPaddingTop(DensityUtil.dipToPixels(15.0F));

        disablePullRefresh();

        // setText runs the watcher, so the preset keyword takes the same delayed search path.
        // setSelection puts the cursor at the end, at index 4 for a 4-character keyword.
        if (!TextUtils.isEmpty(mKeyword)) {
            mSearchEdit.setText(mKeyword);
            mSearchEdit.setSelection(mKeyword.length());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subscribe_fragment_search_court;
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
    protected boolean isLazyLoadData() {
        return true;
    }

    /**
     * Called because the fragment is set as the search's listener when the handler builds it.
     */
    @Override
    public void onDataLoaded() {
        setOrgResultList();
    }

    private void setOrgResultList() {
        synchronized (SearchCourtFragment.this) {
            mResultList.clear();
            // Refilled in place, so the list object given to the adapter stays the same.
            mResultList.addAll(mListBusiness.getDataList());

            mAdapter.setKeyword(mListBusiness.getKeyword());
        }

        // Base handling runs only after the list and keyword are updated.
        super.onDataLoaded();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (SearchCourtFragment.this) {
                String keyword = (String) msg.obj;
                if (TextUtils.isEmpty(keyword)) {
                    if (mListBusiness != null) {
                        mListBusiness.release();
                    }
                    mResultList.clear();
                    getListView().notifyAdapterDataSetChanged();
                    // With an empty keyword, the list is emptied and the empty view is hidden
                    // rather than showing the icon.
                    hideEmptyView();
                } else {
                    if (mListBusiness != null) {
                        // The previous search is released before a new one replaces it.
                        mListBusiness.release();
                    }
                    mListBusiness = new SearchCourtListBusiness(keyword);
                    mListBusiness.setListener(SearchCourtFragment.this);
                    mListBusiness.refresh();
                }
            }
        }
    };
}
