/*
 * Click listener for the view_report item, hidden until setOptionVisible(true): it passes menu
 * action 2 to SellerInfoActivity and closes the menu.
 */
package com.taobao.auction.ui.view;

import android.view.View;

import com.taobao.auction.ui.activity.SellerInfoActivity;

class PopupWindowItemListener2 implements View.OnClickListener {
    final PopupWindowView view;

    PopupWindowItemListener2(PopupWindowView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ((SellerInfoActivity) view.context).handleMenuAction(2);
        view.popupWindow.dismiss();
    }
}
