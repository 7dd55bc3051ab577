package com.taobao.appraisal.ui.view.item;

import android.view.View;

import butterfork.internal.DebouncingOnClickListener;

/**
 * Click listener on the submit button that forwards each click to OnClickSubmitButton.
 */
class AuthenticatePendingItemView$$ViewBinder$1 extends DebouncingOnClickListener {
    final AuthenticatePendingItemView$$ViewBinder binder;
    final AuthenticatePendingItemView target;

    AuthenticatePendingItemView$$ViewBinder$1(AuthenticatePendingItemView$$ViewBinder binder, AuthenticatePendingItemView target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.OnClickSubmitButton();
    }
}
