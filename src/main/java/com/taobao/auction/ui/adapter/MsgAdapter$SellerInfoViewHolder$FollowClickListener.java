/*
 * Handles the follow button. It records the click, then with a logged-in user calls getBitmap on
 * the adapter's context as a SellerInfoActivity; with no user it opens the login screen.
 */
package com.taobao.auction.ui.adapter;

import android.view.View;

import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.LoginActivity;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.statistic.TBS;

class MsgAdapter$SellerInfoViewHolder$FollowClickListener implements View.OnClickListener {

    final MsgAdapter$SellerInfoViewHolder holder;

    @Override
    public void onClick(View v) {
        TBS.Page.buttonClicked("\u5173\u6CE8");
        if (UserManager.getInstance().getUser() != null)
            ((SellerInfoActivity) MsgAdapter.contextOf(holder.adapter)).getBitmap();
        else
            LoginActivity.start(MsgAdapter.contextOf(holder.adapter));
    }

    MsgAdapter$SellerInfoViewHolder$FollowClickListener(MsgAdapter$SellerInfoViewHolder sellerInfoHolder) {
        holder = sellerInfoHolder;
    }
}
