/*
 * Click listener for the view_share menu item: it passes menu action 3 to the hosting
 * SellerInfoActivity, then closes the menu.
 */
package com.taobao.auction.ui.view;

import android.view.View;

import com.taobao.auction.ui.activity.SellerInfoActivity;

class PopupWindowItemListener3 implements View.OnClickListener {
    final PopupWindowView view;

    PopupWindowItemListener3(PopupWindowView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((SellerInfoActivity) view.context).handleMenuAction(3);
        view.popupWindow.dismiss();
    }
}
