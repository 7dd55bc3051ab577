/*
 * Lists SearchInfo results as SearchItemView rows, with no header. The keyword from setKeyword is
 * handed to each row as it is bound, so rows already on screen keep the old keyword until they are
 * bound again.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.view.item.SearchItemView;

import java.util.List;

public class SearchCourtAdapter extends PMAdapter {
    
    private String keyword;

    public SearchCourtAdapter(Context context, List dataList) {
        super(context, dataList);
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
    
    public SearchItemView createItemView(ViewGroup viewGroup, int viewType) {
        return new SearchItemView(getContext());
    }

    public void bindItemView(SearchItemView itemView, int position) {
        // The keyword is set before bind so the row already has it while bind fills its content.
        itemView.setKeyword(keyword);
        itemView.bind(position, (SearchInfo) getItem(position));
    }

}
