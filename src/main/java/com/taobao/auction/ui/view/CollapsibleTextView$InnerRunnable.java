package com.taobao.auction.ui.view;

import android.view.View;


/**
 * A {@link Runnable} that shows a {@link CollapsibleTextView} collapsed, with its expand toggle visible.
 */
class CollapsibleTextView$InnerRunnable implements Runnable {
    final CollapsibleTextView collapsibleView;
    private CollapsibleTextView target;

    public CollapsibleTextView$InnerRunnable(CollapsibleTextView collapsibleView, CollapsibleTextView target) {

        this.collapsibleView = collapsibleView;
        this.target = target;
    }

    /**
     * Runs after the layout pass that found more than maxLines lines. It shows the same view state
     * as state 1 in setData.
     */
    @Override
    public void run() {
        // maxLines is read from collapsibleView while the views come from target. The only caller
        // passes the same view for both.
        target.contentView.setMaxLines(collapsibleView.maxLines);
        target.toggleView.setVisibility(View.VISIBLE);
        target.toggleView.setText(target.expandText);
    }
}
