/*
 * Runnable that showData posts so that adjustTailSpacing runs after a short delay.
 */
package com.taobao.auction.ui.fragment;

class CourtTrendsFragment$3 implements Runnable {
    final CourtTrendsFragment fragment;

    CourtTrendsFragment$3(CourtTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adjustTailSpacing();
    }
}
