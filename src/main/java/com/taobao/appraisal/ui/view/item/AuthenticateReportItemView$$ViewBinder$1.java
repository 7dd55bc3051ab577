package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Click listener on the whole row that forwards each click to OnClickCell.
 */
class AuthenticateReportItemView$$ViewBinder$1 extends DebouncingOnClickListener {
    final AuthenticateReportItemView$$ViewBinder binder;
    final AuthenticateReportItemView target;

    AuthenticateReportItemView$$ViewBinder$1(AuthenticateReportItemView$$ViewBinder binder, AuthenticateReportItemView target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.OnClickCell();
    }
}
