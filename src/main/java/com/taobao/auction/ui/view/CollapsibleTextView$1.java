/*
 * Click handler for a CollapsibleTextView's toggle label. It flips the item's stored state between
 * 1 (collapsed to maxLines, labelled expandText) and 2 (all lines, labelled collapseText), and
 * updates the views and the shared expandStates map together.
 */
package com.taobao.auction.ui.view;

import android.view.View;


class CollapsibleTextView$1 implements View.OnClickListener {
    final CollapsibleTextView view;

    CollapsibleTextView$1(CollapsibleTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // State 0 means the text fits, and it matches neither branch, so a click then changes
        // nothing.
        int s = (Integer) this.view.expandStates.get(this.view.itemId);
        if (s == 1) {
            this.view.contentView.setMaxLines(Integer.MAX_VALUE);
            this.view.toggleView.setVisibility(View.VISIBLE);
            this.view.toggleView.setText(this.view.collapseText);
            this.view.expandStates.put(this.view.itemId, 2);
        } else if (s == 2) {
            this.view.contentView.setMaxLines(this.view.maxLines);
            this.view.toggleView.setVisibility(View.VISIBLE);
            this.view.toggleView.setText(this.view.expandText);
            this.view.expandStates.put(this.view.itemId, 1);
        }
    }
}
