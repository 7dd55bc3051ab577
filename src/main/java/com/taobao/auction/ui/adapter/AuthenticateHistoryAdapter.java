/*
 * Supplies authentication history rows to AppraisalRecyclerViewAdapter; implementing both callback
 * interfaces makes the wrapper add a header row and a loading footer. Each item holder is bound
 * with an AuthenticateHistory fetched from the base adapter by data index. The footer holder is
 * kept in a public field so showFooter and hideFooter can change its height later; both are no-ops
 * until the wrapper has created the footer.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AuthenticateHistory;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.view.item.AuthenticateHistoryItemView;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;

import java.util.List;

public class AuthenticateHistoryAdapter extends BaseAppraisalAdapter implements AppraisalRecyclerViewAdapter$FooterRecyclerView, AppraisalRecyclerViewAdapter$HeaderRecyclerView {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapper has already removed its header offset, so position indexes the data list
        // directly.
        AuthenticateHistoryItemView itemView = (AuthenticateHistoryItemView) holder;
       bindItemView(itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }

    public AuthenticateHistoryItemView createItemView(ViewGroup parent, int viewType){
        AuthenticateHistoryItemView itemView = new AuthenticateHistoryItemView(getContext());
        return itemView;
    }

    public void bindItemView(AuthenticateHistoryItemView itemView, int position){
        // The cast assumes every item in the base adapter's list is an AuthenticateHistory.
        itemView.bindHistory(position, (AuthenticateHistory)getItem(position));
    }


    public RecyclerView.ViewHolder footerHolder;
    public AuthenticateHistoryAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        final Context context = getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null, false);
        // Only one footer is tracked; if the footer is recreated, later show and hide calls act on
        // the newest holder.
        footerHolder = new BaseAppraisalItemView(context, itemView) {
            @Override
            public void bind(int position, Object dataObject) {
            }
        };
        // With a null parent the inflated view has no params, so it gets a zero-height one; the
        // footer is invisible until showFooter raises it.
        ViewGroup.LayoutParams params = footerHolder.itemView.getLayoutParams();
        if(params == null){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        footerHolder.itemView.setLayoutParams(params);
        return footerHolder;
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void showFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams params = footerHolder.itemView.getLayoutParams();
            if (params != null) {
                // Sets the height to 60dp in pixels and reapplies the params so the footer is laid
                // out again.
                params.height = DensityUtil.dipToPx(60.0F);
                footerHolder.itemView.setLayoutParams(params);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        final Context context = getContext();
        final View itemView = LayoutInflater.from(context).inflate(R.layout.history_header_view, null, false);
        // Empty bind because the header layout carries no per-position data; bindHeaderViewHolder
        // is empty for the same reason.
        final RecyclerView.ViewHolder headerHolder = new BaseAppraisalItemView(context, itemView) {
            @Override
            public void bind(int position, Object dataObject) {
            }
        };
        return headerHolder;
    }


    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
    public void hideFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams params = footerHolder.itemView.getLayoutParams();
            if (params != null) {
                params.height = 0;
                footerHolder.itemView.setLayoutParams(params);
            }
        }
    }
}
