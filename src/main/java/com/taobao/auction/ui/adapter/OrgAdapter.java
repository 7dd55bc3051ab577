package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.auction.model.search.SearchInfo;
import com.taobao.auction.ui.view.item.OrgCourtItemView;
import com.taobao.auction.ui.view.item.OrgItemView;

import java.util.List;

/**
 * The header is an OrgCourtItemView. Every header request creates a new one with the last shown
 * or hidden state, and startCourt and stopCourt act on the latest.
 */
public class OrgAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter.HeaderRecyclerView {
    private OrgCourtItemView courtView;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes every non-header holder comes from createItemView.
        bindItemView((OrgItemView)holder, position);
    }

    public OrgAdapter(Context context, List list) {
        super(context, list);
        this.courtView = new OrgCourtItemView(context);
    }

    public OrgItemView createItemView(ViewGroup parent, int viewType) {
        return new OrgItemView(getContext());
    }

    public void bindItemView(OrgItemView holder, int position) {
        // Every list element must be a SearchInfo, or the cast throws ClassCastException.
        holder.bindInfo(position, (SearchInfo) getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // A new view per call, so a holder still attached to the list is never handed out again;
        // it takes over the shown or hidden state of the previous one.
        int visibility = courtView.itemView.getVisibility();
        courtView = new OrgCourtItemView(getContext());
        courtView.itemView.setVisibility(visibility);
        return courtView;
    }

    /**
     * Left empty because the court header takes no per-position data.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void startCourt(){
        if(courtView != null) courtView.show();
    }
    public void stopCourt(){
        if(courtView != null) courtView.hide();
    }
}
