/*
 * Runs after layout to decide whether the seller description needs collapsing. Above two lines,
 * the text is cut to two lines with an ending ellipsis and the expand button is shown; otherwise
 * the button is hidden. isMeasured limits this to the first layout pass seen for each holder.
 */
package com.taobao.auction.ui.adapter;

import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.taobao.auction.ui.activity.SellerInfoActivity;

class MsgAdapter$DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MsgAdapter adapter;
    final MsgAdapter$SellerInfoViewHolder holder;

    MsgAdapter$DetailLayoutListener(MsgAdapter msgAdapter, MsgAdapter$SellerInfoViewHolder sellerInfoHolder) {
        adapter = msgAdapter;
        holder = sellerInfoHolder;
    }

    @Override
    public void onGlobalLayout() {
        if (!holder.isMeasured) {
            holder.detailLines = holder.seller_detail_text.getLineCount();
            if (holder.detailLines <= 2) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                holder.ellipsis_button.setVisibility(8);
            } else {
                holder.seller_detail_text.setMaxLines(2);
                holder.seller_detail_text.setEllipsize(TextUtils.TruncateAt.END);
                holder.ellipsis_button.setVisibility(0);
                // Marks the text as collapsed (2) in sellerType, and also in savedScrollState if
                // that is still 0. EllipsisClickListener uses 1 for expanded and 2 for collapsed.
                MsgAdapter.sellerInfoOf(adapter).sellerType = 2;
                if (SellerInfoActivity.savedScrollState == 0)
                    SellerInfoActivity.savedScrollState = 2;
            }
            holder.isMeasured = true;
        }
        // Clears the flag that EllipsisClickListener sets on click, on the next layout pass.
        if (holder.isClickEllipsis)
            holder.isClickEllipsis = false;
    }
}
