/*
 * Runs an as-you-type search that fills one list from two sources: organisation results go into
 * the shared results list shown by SearchAllAdapter, and court results go to the same adapter as
 * header data. Each text change posts a delayed message to searchHandler, which either resets the
 * screen for an empty keyword or starts SearchOrgListBusiness with this fragment as its listener.
 * When organisations arrive, onDataLoaded starts SearchCourtListBusiness for the same keyword.
 * Either outcome of that second request ends in updateResults, which rebuilds the list, picks the
 * empty or content state and hides the loading overlay.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.business.AppraisalBusinessListener;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.SearchCourtListBusiness;
import com.taobao.auction.business.SearchOrgListBusiness;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.SearchAllAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends BaseAppraisalListFragment {
    EditText searchEdit;
    View clearButton;
    private View backButton;

    SearchOrgListBusiness orgBusiness;
    SearchCourtListBusiness courtBusiness;

    SearchAllAdapter adapter;
    private AppraisalRecyclerViewAdapter recyclerAdapter;

    /**
     * Backing list handed to SearchAllAdapter in onCreate; it is changed in place and guarded by
     * the fragment's monitor in searchHandler and updateResults.
     */
    List<SearchInfo> results = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built before the view exists, so onViewInflated and the handler can use
        // them right away.
        adapter = new SearchAllAdapter(getActivity(), results);
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        super.onViewInflated(view, inflater);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // clearButton is looked up only after this watcher is registered, so nothing may
                // change the text before that lookup.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // search only once typing has paused for 300 ms
                searchHandler.removeMessages(1);
                // The message carries the text as a String in obj, and 1 is the only code used.
                // Example: typing "ab" within 300 ms cancels the message for "a", so only "ab" is
                // searched.
                searchHandler.sendMessageDelayed(searchHandler.obtainMessage(1, s.toString()), 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_input_voice).setVisibility(View.GONE);
        clearButton = view.findViewById(R.id.search_clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through onTextChanged, so the empty-keyword branch of
                // searchHandler runs 300 ms later.
                searchEdit.setText(null);
            }
        });
        backButton = view.findViewById(R.id.search_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Start in the idle state, with the initial empty view, no header and the refresh listener
        // removed.
        resetSearch();
        adapter.resetHeader();
        clearRefreshListener();
    }

    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same monitor that updateResults holds while rewriting results.
            synchronized (SearchAllFragment.this) {
                String keyword = (String) msg.obj;
                // Empty keyword: drop both requests and return the list to the idle state used at
                // start-up.
                if (TextUtils.isEmpty(keyword)) {
                    if (orgBusiness != null) {
                        orgBusiness.release();
                    }
                    if (courtBusiness != null) {
                       courtBusiness.release();
                    }
                    results.clear();
                    getAdapter().refreshAll();
                    adapter.resetHeader();
                    resetSearch();
                } else {
                    // Only the organisation request is replaced here; a court request is created
                    // once organisation data arrives.
                    if (orgBusiness != null) {
                        orgBusiness.release();
                    }
                    ((AuctionActivity) getActivity()).showLoadingIn((ViewGroup) getView().findViewById(R.id.fragment_full_fragment_container));
                    // The overlay shown just above is hidden again by updateResults or
                    // onRequestFailed.
                    orgBusiness = new SearchOrgListBusiness(keyword);
                    // With this fragment as listener, its onDataLoaded and onRequestFailed receive
                    // the organisation outcome.
                    orgBusiness.setListener(SearchAllFragment.this);
                    orgBusiness.refresh();
                }
            }
        }
    };

    /**
     * Idle state shown before any search and after clearing; showNoResults uses 40 dp and a
     * different text and icon for a search that found nothing.
     */
    final void resetSearch() {
        getEmptyView().setPaddingTop(DensityUtil.dipToPx(15.0F));
        setEmptyText2("");
        setEmptyIconResId(R.drawable.no_neibour);
        showEmpty();
    }

    private void showNoResults(){
        getEmptyView().setPaddingTop(DensityUtil.dipToPx(40.0F));
        setEmptyTextResId(R.string.no_search_results);
        setEmptyIconResId(R.drawable.no_search_result);
        showEmpty();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_error_list;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending keyword so the handler does not start a search or call getView after the
        // view is gone.
        searchHandler.removeMessages(1);
        super.onDestroyView();
    }

    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        // Null until the first non-empty keyword has been searched.
        return orgBusiness;
    }

    @Override
    protected AppraisalRecyclerViewAdapter getAdapter() {
        return recyclerAdapter;
    }

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    public void onDataLoaded() {
        // once the organisations are loaded, search the courts for the same keyword
        courtBusiness = new SearchCourtListBusiness(orgBusiness.getKeyword());
        courtBusiness.setListener(new AppraisalBusinessListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDataLoaded() {
                // Court items become the adapter's header data; on failure they are set to null,
                // and both paths call updateResults so the overlay is hidden either way.
                adapter.setSearchInfos(courtBusiness.getItems());
                updateResults();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onRequestFailed(String errorCode, String errorMsg) {
                adapter.setSearchInfos((List<SearchInfo>)null);
                updateResults();
            }
        });
        courtBusiness.refresh();
    }

    /**
     * Runs once the court request ends. Example: 0 organisations and 2 courts leaves results empty
     * but header data present, so updateHeaderPosition(0) and hideEmpty run; 0 and 0 leads to
     * showNoResults.
     */
    final void updateResults() {
        ((AuctionActivity)getActivity()).hideLoading();
        synchronized (this) {
            results.clear();
            results.addAll(orgBusiness.getItems());
            if (results.isEmpty() && (adapter.getSearchInfos() == null || adapter.getSearchInfos().isEmpty())) {
                adapter.resetHeader();
                showNoResults();
            } else {
                adapter.updateHeaderPosition(results.size());
                hideEmpty();
            }
            // The adapter gets the keyword of the request whose items were just copied.
            adapter.setKeyword(orgBusiness.getKeyword());
        }
        super.onDataLoaded();
        // court results in the header count as content, so the empty view must not cover them
        if (adapter.isHeaderShown()) {
            getEmptyView().hide();
        }
    }

    @Override
    public void onRequestFailed(String errcode, String errmsg) {
        ((AuctionActivity)getActivity()).hideLoading();
        // Hides the overlay shown by searchHandler before the base class handles the failure.
        super.onRequestFailed(errcode, errmsg);
    }
}
