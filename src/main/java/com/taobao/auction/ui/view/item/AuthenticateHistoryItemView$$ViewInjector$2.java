/*
 * Forwards a click on the cell view to onCellClick on the held history item view. The ButterKnife
 * debouncing base filters out clicks that arrive in quick succession.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;


final class AuthenticateHistoryItemView$$ViewInjector$2 extends DebouncingOnClickListener {
    final AuthenticateHistoryItemView target;

    AuthenticateHistoryItemView$$ViewInjector$2(AuthenticateHistoryItemView authenticateHistoryItemView) {
        this.target = authenticateHistoryItemView;
    }

    @Override
    public void doClick(View view) {
        this.target.onCellClick();
    }
}
