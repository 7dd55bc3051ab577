/*
 * Reveals a bid row's marker once that row finishes shrinking. The adapter attaches this listener
 * to the scaleY animator it starts for position 1, and when that animator ends the marker is made
 * visible and faded in from alpha 0 to 1 over 400 ms.
 */
package com.taobao.auction.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;


class LiveBidListAdapter$1 implements Animator.AnimatorListener {
    final LiveBidListAdapter adapter;
    final LiveBidListAdapter$ItemHolder holder;

    LiveBidListAdapter$1(final LiveBidListAdapter adapter, final LiveBidListAdapter$ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onAnimationStart(final Animator animation) {
    }

    public void onAnimationEnd(final Animator animation) {
        // 0 is View.VISIBLE; the marker has to be visible before the alpha fade can show anything.
        this.holder.marker.setVisibility(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.holder.marker, "alpha", new float[] { 0.0f, 1.0f });
        objectAnimator.setDuration(400L);
        objectAnimator.start();
    }

    public void onAnimationCancel(final Animator animation) {
    }

    public void onAnimationRepeat(final Animator animation) {
    }
}
