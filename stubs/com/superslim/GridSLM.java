package com.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the sectioned layout library's grid section: only its item layout params, which
 * carry the section layout name an item belongs to.
 */
public class GridSLM {

    public static class LayoutParams extends RecyclerView.LayoutParams {

        String sectionManager;
        /** whether the section header's start / end margins follow the section's own (kept only) */
        public boolean e = true;
        public boolean f = true;
        int headerMargin;
        int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Params for an item, copied from its current params (match parent / wrap content when none).
         */
        public static LayoutParams a(ViewGroup.LayoutParams source) {
            return new LayoutParams(source != null ? source
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Sets the section layout (e.g. {@link LinearSLM#a}).
         */
        public void c(String sectionManager) {
            this.sectionManager = sectionManager;
        }

        /** Sets the section header's margin (kept only: the stand-in draws no headers aside). */
        public void a(int headerMargin) {
            this.headerMargin = headerMargin;
        }

        /** Sets the adapter position where the item's section starts. */
        public void b(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
