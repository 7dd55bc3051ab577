/*
 * Shows a list of AuthenticateReport entries as AuthenticateReportItemView rows, and adds a
 * pull-to-refresh style header row and footer row through the AppraisalRecyclerViewAdapter header
 * and footer interfaces. Rows are created and bound through createItemView and bindItemView, using
 * the list held by BaseAppraisalAdapter. The holder built in createFooterViewHolder is kept in
 * headerHolder and starts with zero height. showHeader and hideHeader later change that height, so
 * they do nothing until that holder has been created.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.taobao.auction.R;
import com.taobao.auction.model.appraisal.AuthenticateReport;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.view.item.AuthenticateReportItemView;
import com.taobao.auction.ui.view.item.BaseAppraisalItemView;

import java.util.List;

/**
 * 鉴定报告适配器.
 */
public class AuthenticateReportAdapter extends BaseAppraisalAdapter<AuthenticateReport, AuthenticateReportItemView> implements AppraisalRecyclerViewAdapter.FooterRecyclerView,AppraisalRecyclerViewAdapter.HeaderRecyclerView{

    /**
     * 构造器.
     *
     * @param context 上下文
     * @param reports 报告列表
     */
    public AuthenticateReportAdapter(Context context, List<AuthenticateReport> reports) {
        super(context, reports);
    }

    @Override
    public AuthenticateReportItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AuthenticateReportItemView holder, int position) {
        bindItemView(holder, position);
    }

    /**
     * Builds a new row view from the adapter context. Neither parent nor viewType is used, so
     * every data row is built the same way.
     */
    public AuthenticateReportItemView createItemView(ViewGroup parent, int viewType) {
        return new AuthenticateReportItemView(getContext());
    }

    public void bindItemView(AuthenticateReportItemView holder, int position) {
        // getItem returns null when the position is at or past the end of the list, so bindReport
        // can receive null.
        holder.bindReport(position, getItem(position));
    }

    /**
     * Set only by createFooterViewHolder and read by showHeader and hideHeader. It stays null
     * until the footer holder is first created.
     */
    public RecyclerView.ViewHolder headerHolder;

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        Context context = getContext();
        // The footer holder is inflated from the pull_to_refresh_header layout with no parent. Its
        // bindData is empty because the row shows no item data.
        headerHolder = new BaseAppraisalItemView(context, LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null, false)) {
            @Override
            public void bindData(int position, Object info) {

            }
        };

        ViewGroup.LayoutParams layoutParams = headerHolder.itemView.getLayoutParams();
        // Inflating with a null root leaves the view without layout params, so the row gets full
        // width and zero height and stays hidden until showHeader is called.
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        headerHolder.itemView.setLayoutParams(layoutParams);

        return headerHolder;
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void showHeader(){
        if(headerHolder != null ){
            ViewGroup.LayoutParams layoutParams = headerHolder.itemView.getLayoutParams();
            if(layoutParams != null ){
                // Expands the row to 60 dip converted to pixels by DensityUtil; hideHeader sets
                // the height back to 0.
                layoutParams.height = DensityUtil.dipToPx(60.0F);
                headerHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public void hideHeader(){
        if(headerHolder != null ){
            ViewGroup.LayoutParams layoutParams = headerHolder.itemView.getLayoutParams();
            if(layoutParams != null ){
                layoutParams.height = 0;
                headerHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        Context context = getContext();
        // Inflated from the pull_to_refresh_footer layout. Unlike the footer holder, it is not
        // stored, so showHeader and hideHeader never resize it.
        return new BaseAppraisalItemView(context, LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null, false)) {
            @Override
            public void bindData(int position, Object info) {

            }
        };
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
