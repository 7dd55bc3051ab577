/*
 * Shows SearchInfo results as SearchItemView rows with no header, passing the current keyword into
 * each row as it binds.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.view.item.SearchItemView;

import java.util.List;

public class SearchCourtAdapter extends BaseAppraisalAdapter {

    private String keyword;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SearchItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    public SearchCourtAdapter(Context context, List list) {
        super(context, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Every view type yields a SearchItemView, and the cast in onBindViewHolder depends on that.
     */
    public SearchItemView createItemView(ViewGroup parent, int position) {
        return new SearchItemView(getContext());
    }

    public void bindItemView(SearchItemView view, int position) {
        view.setKeyword(keyword);
        view.bindSearchInfo(position, (SearchInfo) getItem(position));
    }

}
