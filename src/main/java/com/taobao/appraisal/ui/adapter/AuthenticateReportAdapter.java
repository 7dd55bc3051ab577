/*
 * Backs a RecyclerView list of AuthenticateReport items with a fixed header and a footer, each
 * inflated from its own layout. Item rows are created as AuthenticateReportItemView holders, and
 * each is bound to the report at its position. The footer holder is kept in a field so that
 * showFooter and hideFooter can later switch its height between 60 dp and zero. Both of those
 * calls do nothing until onCreateFooter has run.
 */
package com.taobao.appraisal.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.appraisal.AuthenticateReport;
import com.taobao.appraisal.ui.view.item.AuthenticateReportItemView;
import com.taobao.common.adapter.PMAdapter;
import com.taobao.common.ui.adapter.PMFooterAdapter;
import com.taobao.common.ui.adapter.PMHeaderAdapter;
import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.DensityUtil;

import java.util.List;

public class AuthenticateReportAdapter extends PMAdapter implements PMFooterAdapter, PMHeaderAdapter {

    /**
     * Set by onCreateFooter and read by showFooter and hideFooter; it is null before the footer is
     * created, so those calls are skipped until then.
     */
    public RecyclerView.ViewHolder footerHolder;

    public AuthenticateReportAdapter(Context context, List items) {
        super(context, items);
    }

    public AuthenticateReportItemView createItemView(ViewGroup parent, int viewType) {
        return new AuthenticateReportItemView(getContext());
    }

    public void bindItemView(AuthenticateReportItemView holder, int position) {
        // The cast assumes every entry in the list is an AuthenticateReport; an entry of any other
        // type throws ClassCastException here.
        AuthenticateReport item = (AuthenticateReport) getItem(position);
        holder.bind(position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooter(ViewGroup parent, int viewType) {
        Context context = getContext();
        // Inflating with a null parent gives a view with no layout params, so the check below
        // supplies full-width params with height 0, and the footer starts hidden until showFooter
        // is called.
        footerHolder =
                new PMItemView(context, LayoutInflater.from(context).inflate(R.layout.authenticate_list_footer, null, false)) {
                    @Override
                    public void bind(int position, Object item) {
                    }
                };
        ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        footerHolder.itemView.setLayoutParams(layoutParams);
        return footerHolder;
    }

    @Override
    public void onBindFooter(RecyclerView.ViewHolder footerHolder, int position) {

    }

    /**
     * Collapses the footer to zero height while it stays in the adapter; returns early when the
     * footer has no layout params.
     */
    public void hideFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.height = 0;
            footerHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    public void showFooter() {
        if (footerHolder != null) {
            ViewGroup.LayoutParams layoutParams = footerHolder.itemView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            // 60 dp converted to pixels by DensityUtil.
            layoutParams.height = DensityUtil.dipToPx(60.0F);
            footerHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent, int viewType) {
        Context context = getContext();
        PMItemView headerHolder =
                new PMItemView(context, LayoutInflater.from(context).inflate(R.layout.authenticate_list_header, null, false)) {
                    @Override
                    public void bind(int position, Object item) {
                    }
                };
        return headerHolder;
    }

    @Override
    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        //nothing
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder returns AuthenticateReportItemView instances, so the cast matches the
        // holders made by this adapter.
        bindItemView((AuthenticateReportItemView) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

}
