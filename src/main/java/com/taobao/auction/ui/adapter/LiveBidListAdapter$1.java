package com.taobao.auction.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import pnf.this_.object.does.not.Exist;

/**
 * Runs after the position 1 shrink animation ends. It shows the marker (0 is View.VISIBLE) and
 * fades it in over 400 ms.
 */
class LiveBidListAdapter$1 implements Animator.AnimatorListener {
    final LiveBidListAdapter adapter;
    final LiveBidListAdapter$ItemHolder holder;

    LiveBidListAdapter$1(final LiveBidListAdapter adapter, final LiveBidListAdapter$ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void onAnimationStart(final Animator animation) {
        Exist.mark(Exist.check() ? 1 : 0);
    }

    public void onAnimationEnd(final Animator animation) {
        Exist.mark(Exist.check() ? 1 : 0);
        this.holder.marker.setVisibility(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.holder.marker, "alpha", new float[] { 0.0f, 1.0f });
        objectAnimator.setDuration(400L);
        objectAnimator.start();
    }

    public void onAnimationCancel(final Animator animation) {
        Exist.mark(Exist.check() ? 1 : 0);
    }

    public void onAnimationRepeat(final Animator animation) {
        Exist.mark(Exist.check() ? 1 : 0);
    }
}
