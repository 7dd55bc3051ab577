package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import pnf.this_.object.does.not.Exist;

/**
 * Routes tellayout clicks to dialTel. The debouncing base drops rapid repeat clicks, so one tap
 * opens one dialog.
 */
final class AuthenticateHistoryItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final AuthenticateHistoryItemView target;

    AuthenticateHistoryItemView$$ViewInjector$1(AuthenticateHistoryItemView authenticateHistoryItemView) {
        this.target = authenticateHistoryItemView;
    }

    @Override
    public void doClick(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        this.target.dialTel();
    }
}
