package com.taobao.auction.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;


/**
 * Each sweep repeat, every 600 ms, flips between growing and shrinking.
 */
class CircularAnimatedDrawable$3 extends AnimatorListenerAdapter {
    final CircularAnimatedDrawable owner;

    CircularAnimatedDrawable$3(CircularAnimatedDrawable owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onAnimationRepeat(Animator animation) {
        owner.toggleDirection();
    }
}
