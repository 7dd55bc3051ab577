/*
 * Shows SearchInfo results as SearchItemView rows and adds a SearchHeaderItemView header through
 * the HeaderRecyclerView hooks. The keyword from setKeyword is pushed into each row and into the
 * header when they bind, so a new keyword only shows on views bound after the call. The header is
 * bound with its own list from setSearchInfos, separate from the adapter's items.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.view.item.SearchHeaderItemView;
import com.taobao.auction.ui.view.item.SearchItemView;

import java.util.List;

public class SearchAllAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {

    /**
     * Created once, after the super constructor has returned. createHeaderViewHolder returns this
     * same instance on every call, and the badge and hide methods below act on it.
     */
    private SearchHeaderItemView headerView = new SearchHeaderItemView(getContext());
    private String keyword;
    private List<SearchInfo> searchInfos;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((SearchItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemView(parent, position);
    }

    public SearchAllAdapter(Context context, List list) {
        super(context, list);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchInfos(List<SearchInfo> searchInfos) {
        this.searchInfos = searchInfos;
    }

    public List<SearchInfo> getSearchInfos() {
        return searchInfos;
    }

    /**
     * Ignores its second argument, the view type from onCreateViewHolder, so every row is a
     * SearchItemView; the cast in onBindViewHolder relies on that.
     */
    public SearchItemView createItemView(ViewGroup parent, int position) {
        return new SearchItemView(getContext());
    }

    public void bindItemView(SearchItemView view, int position) {
        view.setKeyword(keyword);
        view.bindSearchInfo(position, (SearchInfo) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int headerPosition) {
        return headerView;
    }

    /**
     * The header is given searchInfos from setSearchInfos, not the adapter's item list.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int headerPosition) {
        ((SearchHeaderItemView) viewHolder).setKeyword(keyword);
        ((SearchHeaderItemView) viewHolder).bindResults(headerPosition, searchInfos);
    }

    public void updateHeaderPosition(int position) {
        if (headerView != null) {
            headerView.showBadge(position);
        }
    }

    public void resetHeader() {
        if (headerView != null) {
            headerView.hide();
        }
    }

    public boolean isHeaderShown() {
        return headerView != null ? headerView.isVisible() : false;
    }
}
