package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import pnf.this_.object.does.not.Exist;

/**
 * Routes submitbutton clicks to submit. The debouncing base drops rapid repeat clicks.
 */
final class AuthenticatePendingItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final AuthenticatePendingItemView target;

    AuthenticatePendingItemView$$ViewInjector$1(AuthenticatePendingItemView authenticatePendingItemView) {
        this.target = authenticatePendingItemView;
    }

    @Override
    public void doClick(View view) {
        Exist.b(Exist.a() ? 1 : 0);
        this.target.submit();
    }
}
