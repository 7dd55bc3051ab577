/*
 * Holds the seller info header row, built for view type 98. ShanksViewUtil.inject fills its view
 * fields from the item view, and then the follow and ellipsis buttons get their listeners.
 * isMeasured and isClickEllipsis coordinate DetailLayoutListener with EllipsisClickListener, and
 * detailLines keeps the measured line count of the description.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.ui.view.CircleImageView;
import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MsgAdapter$SellerInfoViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder implements IMTOPDataObject {

    TextView seller_name_text;
    TextView fence_number_text;
    TextView main_deal_text;
    TextView deal_type_text;
    TextView seller_detail_text;
    CircleImageView seller_header_img;
    ImageView follow_button_img;
    ImageView followed_button_img;
    ImageView ellipsis_button;
    /**
     * Set once DetailLayoutListener has decided whether to collapse the description, so later
     * layout passes skip that work.
     */
    public boolean isMeasured;
    public boolean isClickEllipsis;
    public int detailLines;
    private android.view.View.OnClickListener ellipsisListener;
    private android.view.View.OnClickListener followListener;
    final MsgAdapter adapter;

    public MsgAdapter$SellerInfoViewHolder(MsgAdapter msgadapter, View itemView) {
        super(itemView);
        adapter = msgadapter;

        ellipsisListener = new MsgAdapter$SellerInfoViewHolder$EllipsisClickListener(this);
        followListener = new MsgAdapter$SellerInfoViewHolder$FollowClickListener(this);
        // views are bound to the fields of the same name
        ShanksViewUtil.inject(this, itemView);
        // Placed after inject, which fills the button fields; before inject they are still null.
        follow_button_img.setOnClickListener(followListener);
        ellipsis_button.setOnClickListener(ellipsisListener);
    }
}
