/*
 * Toggles the seller description between expanded and two-line collapsed form. The branch is
 * chosen by sellerInfo.spreadType. Each branch writes sellerType and
 * SellerInfoActivity.savedScrollState, with 1 for expanded and 2 for collapsed, and swaps the
 * arrow icon to match.
 */
package com.taobao.auction.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.statistic.TBS;

class MsgAdapter$SellerInfoViewHolder$EllipsisClickListener implements View.OnClickListener {

    final MsgAdapter$SellerInfoViewHolder holder;

    @Override
    public void onClick(View v) {
        // Tells DetailLayoutListener that a click happened; that listener clears the flag on the
        // next layout pass.
        holder.isClickEllipsis = true;
        if (MsgAdapter.sellerInfoOf(holder.adapter).spreadType == 2) {
            TBS.Page.buttonClicked("\u5C55\u5F00\u7B80\u4ECB");
            // 999 lines acts as no practical limit, and a null ellipsize removes the ellipsis.
            holder.seller_detail_text.setMaxLines(999);
            holder.seller_detail_text.setEllipsize(null);
            holder.ellipsis_button.setImageResource(R.drawable.detail_props_up);
            MsgAdapter.sellerInfoOf(holder.adapter).sellerType = 1;
            SellerInfoActivity.savedScrollState = 1;
        } else {
            holder.seller_detail_text.setMaxLines(2);
            holder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
            holder.ellipsis_button.setImageResource(R.drawable.detail_props_down);
            MsgAdapter.sellerInfoOf(holder.adapter).sellerType = 2;
            SellerInfoActivity.savedScrollState = 2;
        }
    }

    MsgAdapter$SellerInfoViewHolder$EllipsisClickListener(MsgAdapter$SellerInfoViewHolder sellerInfoHolder) {
        holder = sellerInfoHolder;
    }
}
