/*
 * Abstract row view built on PMItemView with an Object item type; subclasses supply the content
 * and may override onRecycled.
 */
package com.taobao.auction.ui.view.item;

import android.content.Context;
import android.view.View;

import com.taobao.common.ui.view.PMItemView;

/**
 * Row of an appraisal list (BaseAppraisalAdapter): a PMItemView that the adapter tells when it is
 * taken off the list.
 */
public abstract class BaseAppraisalItemView extends PMItemView<Object> {

    /**
     * Passes the context and the row's view straight to PMItemView.
     */
    public BaseAppraisalItemView(Context context, View view) {
        super(context, view);
    }

    /**
     * Hook for releasing what the row holds; nothing by default.
     */
    public void onRecycled() {
    }
}
