/*
 * Forwards a click on the bound view to dialTel on the held item view. Its ButterKnife debouncing
 * base drops clicks that follow each other too quickly.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;


final class AuthenticateHistoryItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final AuthenticateHistoryItemView target;

    AuthenticateHistoryItemView$$ViewInjector$1(AuthenticateHistoryItemView authenticateHistoryItemView) {
        this.target = authenticateHistoryItemView;
    }

    @Override
    public void doClick(View view) {
        this.target.dialTel();
    }
}
