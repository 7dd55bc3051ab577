/*
 * Declares three RecyclerView holders, each implementing IMTOPDataObject, whose public view fields
 * are filled by ShanksViewUtil.injectViews from the row view. The adapter reports zero items, so
 * RecyclerView never asks it to create or bind a row.
 */
package com.taobao.auction.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.common.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

import taobao.auction.base.volley.NetworkImageView;

public class NewMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 推荐他的Item以及Holder
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public View recommend_rl;
        public ImageView follow_button;

        /**
         * The view fields stay null unless ShanksViewUtil.injectViews assigns them from itemView.
         * The same holds for the other two holders.
         */
        public RecommendViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.injectViews(this, itemView);
        }
    }

    /**
     * 我的专场Item以及Holder
     */
    public class MineViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public View mine_rl;
        public NetworkImageView seller_header_img;
        public TextView seller_name_text;
        public TextView time_update_text;
        public TextView seller_summary_text;
        public ImageView red_dot_img;

        public MineViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.injectViews(this, itemView);
        }
    }

    /**
     * 切换Item以及Holder
     */
    public class CutLineViewHolder extends RecyclerView.ViewHolder implements IMTOPDataObject {
        public ImageView cut_button;
        public TextView cut_word;

        public CutLineViewHolder(View itemView) {
            super(itemView);
            ShanksViewUtil.injectViews(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of 0, RecyclerView calls neither onCreateViewHolder nor onBindViewHolder,
        // so the null return below is never reached.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter returns 0 for every position, so all rows share a single view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
