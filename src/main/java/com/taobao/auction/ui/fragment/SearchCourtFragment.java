/*
 * Provides an as-you-type court search whose results fill a single list through
 * SearchCourtAdapter. A keyword may arrive in the arguments under "extra_keyword"; it is written
 * into the search field, which starts the same debounced path as typing. searchHandler receives
 * each keyword after a 300 ms pause and replaces the SearchCourtListBusiness request, with this
 * fragment as its listener. onDataLoaded then copies the items into the shared results list under
 * the fragment's monitor before handing control to the base class.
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
import android.widget.EditText;

import com.taobao.auction.R;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.SearchCourtListBusiness;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.SearchCourtAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchCourtFragment extends BaseAppraisalListFragment {
    EditText searchEdit;
    View clearButton;

    private SearchCourtAdapter adapter;
    private AppraisalRecyclerViewAdapter recyclerAdapter;
    SearchCourtListBusiness courtBusiness;
    /**
     * Initial keyword from the arguments; null when none were given.
     */
    private String keyword;

    List<SearchInfo> results = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are created before the view so the handler can refresh them as soon as it runs.
        adapter = new SearchCourtAdapter(getActivity(), results);
        recyclerAdapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);
        keyword = null;
        if (getArguments() != null) {
            keyword = getArguments().getString("extra_keyword");
        }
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
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // search only once typing has paused for 300 ms
                searchHandler.removeMessages(1);
                // Each change replaces any pending message, so only the last text typed within 300
                // ms is searched.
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
                searchEdit.setText(null);
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole activity instead of going through onBackPressed.
                getActivity().finish();
            }
        });

        // The empty-view look is set once here, and every later search reuses it.
        setEmptyText2("");
        setEmptyIconResId(R.drawable.no_search_normal);
        getEmptyView().setPaddingTop(DensityUtil.dipToPx(15.0F));
        clearRefreshListener();
        // Must stay after clearButton is found: setText fires onTextChanged, which touches
        // clearButton and posts the first search. The cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }
    }

    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same monitor that refreshResults holds while rewriting results.
            synchronized (SearchCourtFragment.this) {
                String keyword = (String) msg.obj;
                // Empty keyword: cancel the request and clear the list, hiding the empty view so a
                // cleared field shows a blank list.
                if (TextUtils.isEmpty(keyword)) {
                    if (courtBusiness != null) {
                        courtBusiness.release();
                    }
                    results.clear();
                    getAdapter().refreshAll();
                    hideEmpty();
                } else {
                    // The previous request is released before a new one takes its place in
                    // courtBusiness.
                    if (courtBusiness != null) {
                        courtBusiness.release();
                    }
                    courtBusiness = new SearchCourtListBusiness(keyword);
                    courtBusiness.setListener(SearchCourtFragment.this);
                    courtBusiness.refresh();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ui_error_full_list;
    }

    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        // Null until a non-empty keyword has been searched.
        return courtBusiness;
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
        refreshResults();
    }

    /**
     * Copies the items while holding the handler's monitor, then lets the base class refresh the
     * list. The adapter gets the keyword of the request whose items it now shows.
     */
    private void refreshResults() {
        synchronized (this) {
            results.clear();
            results.addAll(courtBusiness.getItems());
            adapter.setKeyword(courtBusiness.getKeyword());
        }
        super.onDataLoaded();
    }

    @Override
    public void onRequestFailed(String errcode, String errmsg) {
        // Only delegates, because this fragment never shows a loading overlay that would need
        // hiding.
        super.onRequestFailed(errcode, errmsg);
    }
}
