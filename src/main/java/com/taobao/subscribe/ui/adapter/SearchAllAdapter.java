/*
 * Lists SearchInfo results as SearchItemView rows that get the current keyword, under one
 * SearchHeaderItemView built in the constructor. onCreateHeader returns that same header every
 * time, and onBindHeader fills it with the keyword and the separate results list. updateHeader,
 * releaseHeader and hasHeader all act on this shared header, so callers should set keyword and
 * results before any binding happens.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.view.item.SearchHeaderItemView;
import com.taobao.subscribe.ui.view.item.SearchItemView;

import java.util.List;

public class SearchAllAdapter extends PMAdapter implements PMHeaderAdapter {

    private String keyword;
    /**
     * Kept apart from the adapter's item list and read only by the header; getResults returns this
     * same reference.
     */
    private List<SearchInfo> results;
    private SearchHeaderItemView headerItemView;

    public SearchAllAdapter(Context context, List dataList) {
        super(context, dataList);
        headerItemView = new SearchHeaderItemView(getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SearchItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    public void setResults(List<SearchInfo> results) {
        this.results = results;
    }
    
    public List<SearchInfo> getResults() {
        return results;
    }
    
    public SearchItemView createItemView(ViewGroup viewGroup, int viewType) {
        return new SearchItemView(getContext());
    }

    public void bindItemView(SearchItemView itemView, int position) {
        // The keyword is set before bind so the row already has it while bind fills its content.
        itemView.setKeyword(keyword);
        itemView.bind(position, (SearchInfo) getItem(position));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        // Returns the one instance made in the constructor instead of a new one, so updateHeader
        // and releaseHeader reach the header that is on screen.
        return headerItemView;
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        ((SearchHeaderItemView) viewHolder).setKeyword(keyword);
        ((SearchHeaderItemView) viewHolder).bind(position, results);
    }
    
    public void updateHeader(int count) {
        if(headerItemView != null)
            headerItemView.setOrgVisible(count);
    }
    
    public void releaseHeader() {
        if(headerItemView != null)
            headerItemView.hide();
    }
    
    public boolean hasHeader() {
        return headerItemView != null ? headerItemView.isShown() : false;
    }

}
