package com.taobao.auction.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;


class AuctionLoginFragment$1
        implements TextWatcher
{
    final AuctionLoginFragment outerFragment;

    AuctionLoginFragment$1(AuctionLoginFragment fragment)
    {
        this.outerFragment = fragment;
    }

    /**
     * Checks both fields after any edit, so each clear button shows only while its own field has
     * text. INVISIBLE keeps the button's space in the layout, so the fields do not shift.
     */
    public void afterTextChanged(Editable editable)
    {
        if (this.outerFragment.mAccountInput.getText().length() != 0) {
            this.outerFragment.mClearUserName.setVisibility( View.VISIBLE);
        } else {
            this.outerFragment.mClearUserName.setVisibility( View.INVISIBLE);
        }
        if (this.outerFragment.mPasswordInput.getText().length() != 0) {
            this.outerFragment.mClearPassword.setVisibility( View.VISIBLE);
        } else {
            this.outerFragment.mClearPassword.setVisibility( View.INVISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
