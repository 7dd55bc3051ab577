/*
 * Runs a combined organisation and court search that is driven by what the user types. Each text
 * change is held back 300 ms through message 1 on mHandler. The handler then starts an org search
 * with this fragment as its listener. When the org results arrive, onDataLoaded chains a court
 * search with the same keyword. Only after that search succeeds or fails does setOrgResultList put
 * both result sets on screen and pick between the header and the empty view. An empty keyword
 * releases both loads and brings back the search hint. The list and both business objects are
 * changed inside blocks synchronized on the fragment instance.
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
import android.view.ViewGroup;
import android.widget.EditText;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.business.PMBusinessListener;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.util.DensityUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.SearchCourtListBusiness;
import com.taobao.subscribe.business.SearchOrgListBusiness;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.adapter.SearchAllAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends PMListFragment {

    EditText mSearchEdit;
    SearchOrgListBusiness mListBusiness;
    SearchCourtListBusiness mCourtListBusiness;
    View mSearchClearButton;
    SearchAllAdapter mAdapter;
    /**
     * The adapter receives this list in onCreate. The list is only cleared and refilled, never
     * reassigned.
     */
    List<SearchInfo> mResultList = new ArrayList<SearchInfo>();
    private View mCloseButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created here, before onSetupView calls releaseHeader on it.
        mAdapter = new SearchAllAdapter(getActivity(), mResultList);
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

                // Dropping any pending message 1 before posting a new one means only text left
                // unchanged for 300 ms is searched. For example, typing "abc" quickly gives one
                // search, for "abc".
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
                // Setting null text fires onTextChanged with empty text, which leads through the
                // handler back to the hint state.
                mSearchEdit.setText(null);
            }
        });

        mCloseButton = view.findViewById(R.id.close_btn);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        showSearchHint();
        mAdapter.releaseHeader();
        disablePullRefresh();
    }

    /**
     * The idle state has 15 dp top padding, no text and the search icon.
     */
    final void showSearchHint() {
        getEmptyView().setPaddingTop(DensityUtil.dipToPixels(15.0F));
        setEmptyText("");
        setEmptyIcon(R.mipmap.subscribe_ic_org_search_empty);
        showEmptyView();
    }

    /**
     * Shown only when both the org search and the court search came back empty.
     */
    private void showSearchEmpty() {
        getEmptyView().setPaddingTop(DensityUtil.dipToPixels(40.0F));
        setEmptyText(R.string.common_exception_search_all_empty);
        setEmptyIcon(R.mipmap.subscribe_ic_search_all_empty);
        showEmptyView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.subscribe_fragment_search_all;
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

    @Override
    public void onDataLoaded() {
        // The fragment is the org search's listener, so this runs when org results arrive. A court
        // search is then started for the same keyword, and the org results stay off screen until
        // it ends.
        mCourtListBusiness = new SearchCourtListBusiness(mListBusiness.getKeyword());
        mCourtListBusiness.setListener(new PMBusinessListener() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onDataLoaded() {
                mAdapter.setResults(mCourtListBusiness.getDataList());
                setOrgResultList();
            }

            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed court search counts as no court results, so the org results are still
                // shown.
                mAdapter.setResults((List<SearchInfo>) null);
                setOrgResultList();
            }
        });
        mCourtListBusiness.refresh();
    }

    /**
     * Called only from the court listener. It hides the loading view that the handler showed
     * before the org search.
     */
    final void setOrgResultList() {
        ((AuctionActivity)getActivity()).hideLoadingView();
        synchronized (SearchAllFragment.this) {
            mResultList.clear();
            mResultList.addAll(mListBusiness.getDataList());

            // The empty view appears only when the org list is empty and the court results are
            // null or empty. Otherwise the header gets the org count.
            if (mResultList.isEmpty() && (mAdapter.getResults() == null || mAdapter.getResults().isEmpty())) {
                mAdapter.releaseHeader();
                showSearchEmpty();
            } else {
                mAdapter.updateHeader(mResultList.size());
                hideEmptyView();
            }

            mAdapter.setKeyword(mListBusiness.getKeyword());
        }

        // Base-class handling runs after the list has been refilled. If the adapter still reports
        // a header, the empty view is hidden again.
        super.onDataLoaded();
        if (mAdapter.hasHeader()) {
            getEmptyView().hide();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        ((AuctionActivity)getActivity()).hideLoadingView();
        super.onError(errorCode, errorMessage);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (SearchAllFragment.this) {
                String keyword = (String) msg.obj;
                // A delayed message can arrive after the fragment has lost its activity or view.
                // Returning early avoids touching views that no longer exist.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                if (TextUtils.isEmpty(keyword)) {
                    if (mListBusiness != null) {
                        // Both in-flight loads are released before the results are cleared.
                        mListBusiness.release();
                    }
                    if (mCourtListBusiness != null) {
                        mCourtListBusiness.release();
                    }
                    mResultList.clear();
                    mAdapter.setResults((List<SearchInfo>) null);
                    getListView().notifyAdapterDataSetChanged();
                    mAdapter.releaseHeader();
                    showSearchHint();
                } else {
                    if (mListBusiness != null) {
                        // The previous org search is released before a new one replaces it.
                        mListBusiness.release();
                    }

                    ((AuctionActivity)getActivity()).showLoadingView((ViewGroup)
                            getView().findViewById(R.id.ui_exception_root));

                    mListBusiness = new SearchOrgListBusiness(keyword);
                    mListBusiness.setListener(SearchAllFragment.this);
                    mListBusiness.refresh();
                }
            }
        }
    };
}
