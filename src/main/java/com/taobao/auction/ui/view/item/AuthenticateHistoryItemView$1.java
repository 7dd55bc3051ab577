/*
 * Placed as the dialog's listener by dialTel. On click it builds a CALL intent with a tel: URI
 * from the bound history's userTel and starts it from the item view's context.
 */
package com.taobao.auction.ui.view.item;

import android.content.Intent;
import android.net.Uri;
import android.view.View;


class AuthenticateHistoryItemView$1 implements View.OnClickListener {
    final AuthenticateHistoryItemView historyItemView;

    AuthenticateHistoryItemView$1(AuthenticateHistoryItemView historyItemView) {
        this.historyItemView = historyItemView;
    }

    @Override
    public void onClick(View view) {
        // userTel is read when the click happens, so the number comes from whatever history is
        // bound at that moment.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.historyItemView.history.userTel));
        intent.addFlags(268435456);
        this.historyItemView.getContext().startActivity(intent);
    }
}
