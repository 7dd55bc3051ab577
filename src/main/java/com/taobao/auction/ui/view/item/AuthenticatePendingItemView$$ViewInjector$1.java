/*
 * Forwards a debounced click on the submit button to submit on the held pending-item view. submit
 * then disables the button and starts the upload.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;


final class AuthenticatePendingItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final AuthenticatePendingItemView target;

    AuthenticatePendingItemView$$ViewInjector$1(AuthenticatePendingItemView authenticatePendingItemView) {
        this.target = authenticatePendingItemView;
    }

    @Override
    public void doClick(View view) {
        this.target.submit();
    }
}
