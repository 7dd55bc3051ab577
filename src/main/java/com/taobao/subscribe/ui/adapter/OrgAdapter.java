/*
 * Adapts a list of SearchInfo records into OrgItemView rows and supplies one OrgCourtItemView as
 * the list header. RecyclerView's create and bind callbacks pass rows to createItemView and
 * bindItemView. The courtItemView field is shared by onCreateHeader, pauseCourt and resumeCourt,
 * so the pause and resume calls act on whichever header was created most recently.
 */
package com.taobao.subscribe.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.subscribe.model.search.SearchInfo;
import com.taobao.subscribe.ui.view.item.OrgCourtItemView;
import com.taobao.subscribe.ui.view.item.OrgItemView;

import java.util.List;

public class OrgAdapter extends PMAdapter implements PMHeaderAdapter{

    /**
     * Holds the header last returned by onCreateHeader; pauseCourt and resumeCourt change this
     * instance, not any header created before it.
     */
    private OrgCourtItemView courtItemView;

    public OrgAdapter(Context context, List dataList) {
        super(context, dataList);
        // The header view is built here. Each onCreateHeader call replaces it with a new one that
        // keeps its shown or hidden state, so a holder still attached is never handed out again.
        courtItemView = new OrgCourtItemView(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from createItemView; a holder of any other type would
        // throw ClassCastException here.
        bindItemView((OrgItemView) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemView(viewGroup, viewType);
    }

    public OrgItemView createItemView(ViewGroup viewGroup, int viewType) {
        return new OrgItemView(getContext());
    }

    public void bindItemView(OrgItemView itemView, int position) {
        // The item at this position must be a SearchInfo, or the cast throws ClassCastException.
        itemView.bind(position, (SearchInfo) getItem(position));
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        int visibility = courtItemView.itemView.getVisibility();
        courtItemView = new OrgCourtItemView(getContext());
        courtItemView.itemView.setVisibility(visibility);
        return courtItemView;
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder viewHolder, int positon) {
    }
    
    public void pauseCourt() {
        if(courtItemView != null)
            courtItemView.show();
    }
    
    public void resumeCourt() {
        if(courtItemView != null)
        courtItemView.hide();
    }

}
