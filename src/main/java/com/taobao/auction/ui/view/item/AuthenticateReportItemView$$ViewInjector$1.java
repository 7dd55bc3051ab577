/*
 * Forwards a debounced click on the row's cell view to openDetail on the held report item view.
 */
package com.taobao.auction.ui.view.item;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;


final class AuthenticateReportItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final AuthenticateReportItemView target;

    AuthenticateReportItemView$$ViewInjector$1(AuthenticateReportItemView authenticateReportItemView) {
        this.target = authenticateReportItemView;
    }

    @Override
    public void doClick(View view) {
        this.target.openDetail();
    }
}
