/*
 * Click listener for a GoodsPreviewColumnsOne row. It passes the current title text to
 * TBS.Page.buttonClicked, then hands the stored target URL to FilterManager.handleUrl with the
 * view's context.
 */
package com.taobao.auction.ui.view;

import android.view.View;

import com.taobao.auction.ui.view.webview.urlfilter.FilterManager;
import com.taobao.statistic.TBS;


class GoodsPreviewColumnsOne$1 implements View.OnClickListener {
    final GoodsPreviewColumnsOne owner;
    final String target;

    GoodsPreviewColumnsOne$1(GoodsPreviewColumnsOne owner, String target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        TBS.Page.buttonClicked(owner.title.getText().toString());
        FilterManager.handleUrl(owner.getContext(), this.target);
    }
}
